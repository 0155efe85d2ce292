/*
 * Declares a and c returning Class, and b taking a t84 and possibly throwing
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface s43 {
    Class a();

    Object b(t84 input) throws GeneralSecurityException;

    Class c();
}
