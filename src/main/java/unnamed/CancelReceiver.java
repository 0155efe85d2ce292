/*
 * Forwards each received broadcast to the object it was created for, along with the registration
 * kind, so one receiver class serves several owners.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver that hands each broadcast to its owner, tagged with the kind the owner
 * registered it for (0 install result, 2 backup result, 3/6 cancel, 5 refresh, 7 destination).
 * The owner implements {@link Owner}, or is the app details screen ({@link DetailCallbacks}).
 */
public final class CancelReceiver extends BroadcastReceiver {
    /** What an owner of a CancelReceiver does with the broadcasts it receives. */
    public interface Owner {
        void onBroadcast(byte kind, Context context, Intent intent);
    }

    public final Object owner;
    public final byte kind;
    public final boolean flag;

    public CancelReceiver(Object owner, byte kind) {
        // flag defaults to true; it is stored but not read in onReceive.
        this(owner, kind, true);
    }

    public CancelReceiver(Object owner, byte kind, boolean flag) {
        this.owner = owner;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An owner implementing Owner takes precedence; a DetailCallbacks owner gets only the
        // intent's extras, and an owner of neither type receives nothing.
        if (owner instanceof Owner) {
            ((Owner) owner).onBroadcast(kind, context, intent);
        } else if (owner instanceof DetailCallbacks) {
            // The app details screen (kind 2): a finished backup reloads its backups card.
            ((DetailCallbacks) owner).onBackupFinished(intent.getExtras());
        }
    }
}
