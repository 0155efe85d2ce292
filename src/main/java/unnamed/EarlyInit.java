package unnamed;

import java.security.Security;

import org.conscrypt.Conscrypt;

/**
 * Runs first in Application.onCreate: puts Conscrypt in front of the security providers, so the
 * app's TLS connections (backups, sign-in, sync) get its TLS stack on every Android version.
 */
public final class EarlyInit {
    private EarlyInit() {
    }

    public static void run() {
        if (Conscrypt.isAvailable()) {
            Security.insertProviderAt(Conscrypt.newProvider(), 1);
        }
    }
}
