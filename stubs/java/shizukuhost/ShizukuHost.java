// Stand-in for the Shizuku host app's server (a device service, not rebuilt). It answers the Shizuku API's
// calls with a set server version and permission, starts a requested user service's class in this process
// and hands its binder to the connection, and runs no command on this machine.
package shizukuhost;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuApplication;
import moe.shizuku.server.IShizukuService;
import moe.shizuku.server.IShizukuServiceConnection;
import rikka.shizuku.Shizuku;
import rikka.shizuku.ShizukuApiConstants;

public class ShizukuHost extends IShizukuService.Stub {
    /** The uid Shizuku's server runs as when started through adb (the shell user). */
    public static final int SHELL_UID = 2000;

    public final Context context;
    public final int version;
    public final boolean granted;
    /** The user-service requests received (their argument bundles), in order. */
    public final List<Bundle> userServiceRequests = new ArrayList<>();
    public final List<IBinder> userServices = new ArrayList<>();

    public ShizukuHost(Context context, int version, boolean granted) {
        this.context = context;
        this.version = version;
        this.granted = granted;
    }

    /** Hands the host's binder to the app, as the Shizuku app does through the app's ShizukuProvider. */
    public static ShizukuHost deliver(Context context, int version, boolean granted) {
        ShizukuHost host = new ShizukuHost(context, version, granted);
        Shizuku.onBinderReceived(host.asBinder(), context.getPackageName());
        return host;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public int getUid() {
        return SHELL_UID;
    }

    @Override
    public int checkPermission(String permission) {
        // Ignores the permission name and gives 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED)
        // from the fixed flag, where Shizuku's server checks the name.
        return granted ? 0 : -1;
    }

    @Override
    public IRemoteProcess newProcess(String[] cmd, String[] env, String dir) throws RemoteException {
        throw new RemoteException("the Shizuku stand-in runs no commands");
    }

    @Override
    public String getSELinuxContext() {
        return "u:r:shell:s0";
    }

    @Override
    public String getSystemProperty(String name, String defaultValue) {
        // Always the default, where Shizuku's server reads the real property.
        return defaultValue;
    }

    @Override
    public void setSystemProperty(String name, String value) {
    }

    @Override
    public int addUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException {
        userServiceRequests.add(args);
        if (args.getBoolean(ShizukuApiConstants.USER_SERVICE_ARG_NO_CREATE, false)) {
            return 0;
        }
        ComponentName component = args.getParcelable(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT);
        IBinder service;
        try {
            // Loads and constructs the class in this process and connects at once, where Shizuku's
            // server starts the user service in a separate process.
            Class<?> type = Class.forName(component.getClassName());
            Object instance;
            try {
                instance = type.getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                instance = type.getConstructor().newInstance();
            }
            service = (IBinder) instance;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new RemoteException("user service " + component + " could not start: " + e);
        }
        userServices.add(service);
        connection.connected(service);
        return 0;
    }

    @Override
    public int removeUserService(IShizukuServiceConnection connection, Bundle args) {
        // Bundle does not override equals, so only the same Bundle object is removed; the binder
        // stays in userServices and nothing is stopped.
        userServiceRequests.remove(args);
        return 0;
    }

    /**
     * Shows no dialog and sends no result, where Shizuku asks the user.
     */
    @Override
    public void requestPermission(int requestCode) {
    }

    @Override
    public boolean checkSelfPermission() {
        return granted;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale() {
        return false;
    }

    @Override
    public void attachApplication(IShizukuApplication application, Bundle args) throws RemoteException {
        Bundle reply = new Bundle();
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, SHELL_UID);
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, version);
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_PATCH_VERSION, 0);
        reply.putString(ShizukuApiConstants.BIND_APPLICATION_SERVER_SECONTEXT, getSELinuxContext());
        reply.putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, granted);
        reply.putBoolean(ShizukuApiConstants.BIND_APPLICATION_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, false);
        application.bindApplication(reply);
    }

    @Override
    public void exit() {
    }

    @Override
    public void attachUserService(IBinder binder, Bundle options) {
    }

    @Override
    public void dispatchPackageChanged(Intent intent) {
    }

    @Override
    public boolean isHidden(int uid) {
        return false;
    }

    @Override
    public void dispatchPermissionConfirmationResult(int requestUid, int requestPid, int requestCode, Bundle data) {
    }

    @Override
    public int getFlagsForUid(int uid, int mask) {
        return 0;
    }

    @Override
    public void updateFlagsForUid(int uid, int mask, int value) {
    }
}
