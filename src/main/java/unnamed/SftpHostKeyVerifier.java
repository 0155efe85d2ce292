/*
 * sshj calls verify during the handshake. This implementation records the server key's fingerprint
 * on the file system object and returns true, so the connection goes ahead. findExistingAlgorithms
 * returns an empty list, so no host key algorithm is preferred from stored keys.
 */
package unnamed;

import net.schmizz.sshj.common.SecurityUtils;
import net.schmizz.sshj.transport.verification.HostKeyVerifier;

import java.security.PublicKey;
import java.util.Collections;
import java.util.List;

/**
 * Used while no host key is saved for an SFTP location: any server key is accepted, and its
 * fingerprint is kept in the file system's hostKey so the location can be saved with it. Later
 * connections then check the server against that fingerprint.
 */
public final class SftpHostKeyVerifier implements HostKeyVerifier {
    public final SftpFileSystem fileSystem;

    public SftpHostKeyVerifier(SftpFileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    @Override
    public boolean verify(String hostname, int port, PublicKey key) {
        // The fingerprint is overwritten on every call, so the last key verified is the one kept.
        fileSystem.hostKey = SecurityUtils.getFingerprint(key);
        return true;
    }

    @Override
    public List<String> findExistingAlgorithms(String hostname, int port) {
        return Collections.emptyList();
    }
}
