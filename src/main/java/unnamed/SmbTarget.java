/*
 * Holds what is needed to open an SMB session. connect builds a new SmbSession on every call,
 * which opens a fresh connection that the caller must close.
 */
package unnamed;

import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;

import java.io.IOException;

/**
 * Where and how to reach an SMB share: host, port (as typed, may be empty), share name,
 * credentials and client settings. connect() opens a session on the share.
 */
public final class SmbTarget {
    public final String host;
    public final String port;
    public final String shareName;
    public final AuthenticationContext credentials;
    public final SmbConfig config;

    public SmbTarget(String host, String port, String shareName, AuthenticationContext credentials, SmbConfig config) {
        this.host = host;
        this.port = port;
        this.shareName = shareName;
        this.credentials = credentials;
        this.config = config;
    }

    /** A missing or unparsable port means the SMB default, 445. */
    public int portNumber() {
        try {
            // " 139 " is trimmed and gives 139. A null port throws inside the try and, like "abc",
            // falls back to 445.
            return Integer.parseInt(port.trim());
        } catch (Exception e) {
            return SmbTestTask.SMB_PORT;
        }
    }

    public SmbSession connect() throws IOException {
        return new SmbSession(this);
    }
}
