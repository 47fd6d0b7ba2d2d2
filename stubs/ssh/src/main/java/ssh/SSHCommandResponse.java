/*
 * Stand-in for the outside SSH client library's command result (package ssh), which no registry
 * serves. Written from how SSHNodeConnection reads it.
 */
package ssh;

public class SSHCommandResponse {
    private final int exitCode;
    private final String response;
    private final String error;

    public SSHCommandResponse(int exitCode, String response, String error) {
        this.exitCode = exitCode;
        this.response = response == null ? "" : response;
        this.error = error == null ? "" : error;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getResponse() {
        return response;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "SSHCommandResponse{exitCode=" + exitCode + ", response='" + response + "', error='" + error + "'}";
    }
}
