/*
 * Opens an authenticated SSH session with sshj during construction, then hands out an SFTP client
 * and path-normalized file and directory objects tied to this session. connect and getSftpClient
 * share one monitor, so a lazy reconnect replaces client and sftpClient under the same lock that
 * builds them. A given host key is pinned; otherwise host key checks go to SftpHostKeyVerifier,
 * which receives this instance.
 */
package unnamed;

import java.io.IOException;
import java.security.Security;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.sftp.RemoteResourceInfo;
import net.schmizz.sshj.sftp.SFTPClient;
import net.schmizz.sshj.userauth.UserAuthException;
import net.schmizz.sshj.userauth.keyprovider.KeyProvider;
import net.schmizz.sshj.userauth.password.PasswordUtils;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class SftpFileSystem implements RemoteSession {
	public final String host;
	public final int port;
	public final String username;
	public final String password;
	public final String keyPath;
	public final String keyPassphrase;
	/**
	 * While null, connect hands host key checks to SftpHostKeyVerifier instead of pinning a key.
	 */
	public volatile String hostKey;
	public SSHClient client;
	public SFTPClient sftpClient;

	static {
		// Swaps any provider named "BC" for a new BouncyCastleProvider added at the end of the
		// provider list; failures are swallowed so class loading still succeeds.
		try {
			Security.removeProvider("BC");
			Security.addProvider(new BouncyCastleProvider());
		} catch (Throwable ignored) {}
	}

	public SftpFileSystem(final String host, final int port, final String username, final String password,
                   final String keyPath, final String keyPassphrase, final String hostKey) throws IOException {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.keyPath = keyPath;
		this.keyPassphrase = keyPassphrase;

		// An empty string counts as null, so the verifier path is used.
		if (hostKey != null && !hostKey.isEmpty())
			this.hostKey = hostKey;

		// A connection or authentication failure propagates out of the constructor.
		connect();
	}

	/**
	 * Walks sftpClient directly, so it never reconnects; an exception ends the listing at the
	 * level where it happens and the partial sum is kept, e.g. 0 if the first listing fails.
	 */
	public final long directorySize(final String path) {
		long total = 0;
		try {
			for (RemoteResourceInfo r: sftpClient.ls(path)) {
				if (r.isDirectory()) {
					total += directorySize(r.getPath());
				} else {
					total += r.getAttributes().getSize();
				}
			}
		} catch (Exception ignored) {}
		return total;
	}

	public final synchronized void connect() throws IOException {
		SSHClient ssh = new SSHClient();
		// Both values are milliseconds: 30 s to connect, 60 s socket timeout.
		ssh.setConnectTimeout(30000);
		ssh.setTimeout(60000);
		if (hostKey == null) {
			ssh.addHostKeyVerifier(new SftpHostKeyVerifier(this));
		} else {
			// sshj then accepts only a server key matching this fingerprint string.
			ssh.addHostKeyVerifier(hostKey);
		}
		try {
			ssh.connect(host, port);
			if (keyPath != null && !keyPath.isEmpty()) {
				KeyProvider kp = ssh.loadKeys(keyPath, null,
						keyPassphrase != null && !keyPassphrase.isEmpty()
								? PasswordUtils.createOneOff(keyPassphrase.toCharArray()) : null);
				try {
					ssh.authPublickey(username, kp);
				} catch (UserAuthException e) {
					if (password != null && !password.isEmpty()) {
						ssh.authPassword(username, password);
					} else {
						throw e;
					}
				}
			} else {
				// Without a key path, password auth always runs, using an empty string for a null
				// password.
				ssh.authPassword(username, password != null ? password : "");
			}
			// The fields are set only after authentication succeeds, so a failed connect leaves
			// the previous client and sftpClient in place.
			sftpClient = ssh.newSFTPClient();
			client = ssh;
		} catch (IOException|RuntimeException ex) {
			// The half-open client is disconnected, ignoring errors, before the original exception
			// is rethrown.
			try { ssh.disconnect(); } catch (Exception ignored) {}
			throw ex;
		}
	}

	public final void close() throws IOException {
		// Errors closing the SFTP channel are ignored so disconnect still runs; disconnect errors
		// propagate.
		try { sftpClient.close(); } catch (Exception ignored) {}
		client.disconnect();
	}

	public final DocumentNode directory(final String path) {
		return new SftpRemoteFile(this, SftpRemoteFile.normalizePath(path));
	}

	/**
	 * Sharing the monitor with connect means concurrent callers cannot reconnect at the same time.
	 */
	public final synchronized SFTPClient getSftpClient() {
		// Reconnects lazily; an IOException is wrapped in RuntimeException.
		if (client == null || !client.isConnected()) {
			try {
				connect();
			} catch (IOException e) {
				throw new RuntimeException("reconnect to " + host + " failed", e);
			}
		}
		return sftpClient;
	}

	/**
	 * Remote capacity is never queried; both space methods report Long.MAX_VALUE.
	 */
	public final long totalSpace() {
		return Long.MAX_VALUE;
	}

	public final long freeSpace() {
		return Long.MAX_VALUE;
	}

	public final BackupItem2 file(final String path) {
		return new SftpFile(this, SftpRemoteFile.normalizePath(path));
	}
}
