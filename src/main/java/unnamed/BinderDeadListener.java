/*
 * Clears PermissionChecker.service when the Shizuku binder dies, dropping the stale connection
 * reference.
 */
package unnamed;

import rikka.shizuku.Shizuku;

/** Shizuku went away: the app's user service connection through it is gone too. */
public final class BinderDeadListener implements Shizuku.OnBinderDeadListener {
    @Override
    public void onBinderDead() {
        PermissionChecker.service = null;
    }
}
