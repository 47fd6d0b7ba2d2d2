/*
 * Holds the installer's current InstallationState, starting at upload. Reads and writes
 * synchronize on this instance, and each write wakes any thread waiting on its monitor.
 */
package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.InstallationState;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class StateService {

    private InstallationState installationState = InstallationState.upload;

    public synchronized InstallationState getInstallationState() {
        return installationState;
    }

    public synchronized void setInstallationState(InstallationState installationState) {
        this.installationState = installationState;
        notifyAll();
    }
}
