package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Routes ServiceConnection callbacks by mode to the owner's own connect and disconnect steps. The
 * owner's type must match the mode, or the cast in each branch fails. Mode 0 is MainActivity's
 * Shizuku user service connection (held by PermissionChecker), the only mode the app creates.
 * (Mode 1 served a root list service that no code binds any more, and modes 2 and up were the
 * billing library's own connections; the billing client is now a stand-in that binds nothing.)
 */
public final class ServiceConnectionHandler implements ServiceConnection {
    public final byte mode;
    public final Object owner;

    public ServiceConnectionHandler(Object obj, byte b) {
        this.mode = b;
        this.owner = obj;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.mode) {
            case 0: {
                PermissionChecker.onConnected(iBinder);
                return;
            }
            default:
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.mode) {
            case 0:
                PermissionChecker.onDisconnected(componentName);
                return;
            default:
                return;
        }
    }
}
