/*
 * Stand-in for the outside SSH client library (package ssh), which no registry serves. Written
 * from how SSHNodeConnection calls it; the work is handed on to jsch. The port is 22, or the
 * system property "ssh.port".
 */
package ssh;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SSHClient {
    private static final int CONNECT_TIMEOUT_MSEC = 30000;
    private final String hostname;
    private final String username;
    private final String password;
    private Session session;

    public SSHClient(String hostname, String username, String password) {
        this.hostname = hostname;
        this.username = username;
        this.password = password;
    }

    public void openConnection() throws IOException {
        try {
            session = new JSch().getSession(username, hostname, Integer.getInteger("ssh.port", 22));
            session.setPassword(password);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(CONNECT_TIMEOUT_MSEC);
        } catch (JSchException e) {
            throw new IOException("Failed to connect to " + username + "@" + hostname + ": " + e.getMessage(), e);
        }
    }

    public void closeConnection() {
        if (session != null) {
            session.disconnect();
            session = null;
        }
    }

    public String getUsername() {
        return username;
    }

    public String getHostname() {
        return hostname;
    }

    public SSHCommandResponse executeCommand(String command) throws IOException {
        ChannelExec channel = null;
        try {
            channel = (ChannelExec) connectedSession().openChannel("exec");
            channel.setCommand(command);
            // The commands take no input: the remote side gets an end of input at once.
            channel.setInputStream(new ByteArrayInputStream(new byte[0]));
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            channel.setErrStream(err);
            InputStream out = channel.getInputStream();
            channel.connect(CONNECT_TIMEOUT_MSEC);
            byte[] stdout = out.readAllBytes();
            while (!channel.isClosed()) {
                Thread.sleep(10);
            }
            return new SSHCommandResponse(channel.getExitStatus(), new String(stdout, StandardCharsets.UTF_8),
                    err.toString(StandardCharsets.UTF_8));
        } catch (JSchException e) {
            throw new IOException("Failed to execute '" + command + "' on " + hostname + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while executing '" + command + "' on " + hostname, e);
        } finally {
            if (channel != null) {
                channel.disconnect();
            }
        }
    }

    public void copyFile(String localPath, String remoteDir) throws IOException {
        String remotePath = remoteDir + (remoteDir.endsWith("/") ? "" : "/") + new File(localPath).getName();
        ChannelSftp sftp = openSftp();
        try {
            sftp.put(localPath, remotePath);
        } catch (SftpException e) {
            throw new IOException("Failed to copy " + localPath + " to " + hostname + ":" + remotePath + ": " + e.getMessage(), e);
        } finally {
            sftp.disconnect();
        }
    }

    public void downloadFile(String remotePath, String localPath) throws IOException {
        ChannelSftp sftp = openSftp();
        try {
            sftp.get(remotePath, localPath);
        } catch (SftpException e) {
            throw new IOException("Failed to download " + hostname + ":" + remotePath + " to " + localPath + ": " + e.getMessage(), e);
        } finally {
            sftp.disconnect();
        }
    }

    private ChannelSftp openSftp() throws IOException {
        try {
            ChannelSftp sftp = (ChannelSftp) connectedSession().openChannel("sftp");
            sftp.connect(CONNECT_TIMEOUT_MSEC);
            return sftp;
        } catch (JSchException e) {
            throw new IOException("Failed to open sftp to " + hostname + ": " + e.getMessage(), e);
        }
    }

    private Session connectedSession() throws IOException {
        if (session == null || !session.isConnected()) {
            throw new IOException("Not connected to " + hostname);
        }
        return session;
    }
}
