/*
 * Keeps the bound Shizuku user service in static volatile fields shared by every caller. bind
 * records its arguments; onConnected installs the binder and a death recipient and then drains
 * queued tasks. onDisconnected, release and the death recipient clear the service again. reconnect
 * depends on an earlier bind, and without stored arguments it only releases.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;

import flar2.appdashboard.MainApp;

import rikka.shizuku.Shizuku;

/**
 * The app's Shizuku user service (ShizukuProcessService run by Shizuku as shell): the binder
 * MainActivity's connection received, wrapped as IShizukuService. Tasks queued while no service
 * is bound run once it connects; a dead binder clears it, and reconnect binds again with the
 * arguments and connection of the last bind.
 */
public final class PermissionChecker {
    /**
     * Null whenever no live binder is connected, so readers have to check it on every use, since
     * the death recipient can clear it from a binder thread.
     */
    public static volatile IShizukuService service;
    public static volatile IBinder binder;
    public static volatile Shizuku.UserServiceArgs lastArgs;
    public static volatile ServiceConnection lastConnection;
    /**
     * Guarded by its own monitor; it holds tasks submitted while service was null.
     */
    public static final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Kept so unlink can remove it from the old binder before a new binder replaces it.
     */
    private static IBinder.DeathRecipient deathRecipient;

    private PermissionChecker() {
    }

    /** The bound service, or null when none is bound. */
    public static IShizukuService getService(Context context) {
        return service;
    }

    /** Binds the user service through Shizuku and remembers how, for reconnect. */
    public static void bind(Shizuku.UserServiceArgs args, ServiceConnection connection) {
        lastArgs = args;
        lastConnection = connection;
        Shizuku.bindUserService(args, connection);
    }

    /** The connection received the service's binder. */
    public static void onConnected(IBinder iBinder) {
        // pingBinder returning false means the service process is already gone, so nothing is
        // installed and queued tasks stay queued.
        if (iBinder == null || !iBinder.pingBinder()) {
            return;
        }
        service = IShizukuService.asInterface(iBinder);
        // Removes the recipient from any earlier binder, so that binder's death no longer clears
        // the newly set service.
        unlink();
        try {
            IBinder.DeathRecipient recipient = () -> {
                service = null;
                binder = null;
            };
            iBinder.linkToDeath(recipient, 0);
            deathRecipient = recipient;
            // binder is set only after linkToDeath succeeds; if linking throws, service stays set
            // but no recipient watches it.
            binder = iBinder;
        } catch (Throwable e) {
        }
        ArrayList<Runnable> tasks;
        synchronized (pendingTasks) {
            if (pendingTasks.isEmpty()) {
                return;
            }
            // The queue is copied and cleared inside the lock, then run outside it, so
            // runWhenConnected callers on other threads aren't blocked while tasks run; a failing
            // task is swallowed and the rest still run.
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Runnable task : tasks) {
            try {
                task.run();
            } catch (Throwable e) {
            }
        }
    }

    public static void onDisconnected(ComponentName name) {
        unlink();
        service = null;
    }

    /** Runs the task now when the service is bound, else once it connects. */
    public static void runWhenConnected(Runnable task) {
        if (service != null) {
            // When bound, the task runs on the caller's thread; a queued task instead runs on
            // whichever thread delivers onConnected.
            task.run();
            return;
        }
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    /** Drops the service (the activity is going away). */
    public static void release(MainApp app) {
        unlink();
        service = null;
    }

    /** The service died or failed: drop it and bind again as last time. */
    public static void reconnect(MainApp app) {
        // release leaves lastArgs and lastConnection untouched, which is what lets the bind below
        // reuse them.
        release(app);
        Shizuku.UserServiceArgs args = lastArgs;
        ServiceConnection connection = lastConnection;
        if (args != null && connection != null) {
            try {
                Shizuku.bindUserService(args, connection);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static void unlink() {
        // The fields are read once into locals, so the check and the unlink use the same pair.
        IBinder old = binder;
        IBinder.DeathRecipient recipient = deathRecipient;
        if (old != null && recipient != null) {
            try {
                old.unlinkToDeath(recipient, 0);
            } catch (Throwable e) {
            }
        }
        binder = null;
        deathRecipient = null;
    }
}
