/*
 * Passes both constructor arguments unchanged to ScopeBase.
 */
package unnamed;

public final class ScopedName extends ScopeBase {
    public ScopedName(xe1 fragment, String targetName) {
        super(fragment, targetName);
    }
}
