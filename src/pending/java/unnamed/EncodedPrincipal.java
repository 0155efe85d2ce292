/*
 * A Principal built from a PrincipalSource's x value; getEncoded returns encode's result, and if
 * encode throws IOException it passes the exception to ErrorHandler.handle and returns null.
 */
package unnamed;

import java.io.IOException;
import java.security.Principal;

public final class EncodedPrincipal extends BasePrincipal implements Principal {
    public EncodedPrincipal(PrincipalSource principalSource) {
        super(principalSource.x);
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return encode("");
        } catch (IOException e) {
            ErrorHandler.handle(e);
            return null;
        }
    }
}
