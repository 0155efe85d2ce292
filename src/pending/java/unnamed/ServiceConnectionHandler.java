package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.shizuku.ShizukuProcessService;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Routes ServiceConnection callbacks by mode to the owner's own connect and disconnect steps. The
 * owner's type must match the mode, or the cast in each branch fails.
 */
public final class ServiceConnectionHandler implements ServiceConnection {
    public final byte mode;
    public final Object owner;

    public ServiceConnectionHandler(Object obj, byte b) {
        this.mode = b;
        this.owner = obj;
    }

    /**
     * Billing client connection: always uses mode 2.
     */
    public ServiceConnectionHandler(BillingClientConnection billingClientConnection) {
        this.mode = 2;
        Objects.requireNonNull(billingClientConnection);
        this.owner = billingClientConnection;
    }

    // Unused no-op.
    private final void onComponentEvent(ComponentName componentName) {
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.mode) {
            case 0: {
                MainApp application = (MainApp) ((MainActivity) this.owner).getApplication();
                ShizukuDeathRecipient previousRecipient = ShizukuConnection.deathRecipient;
                // With a null or dead binder nothing is stored and pending tasks stay queued for a
                // later connection.
                if (iBinder != null && iBinder.pingBinder()) {
                    int initMarker = ShizukuProcessService.initMarker;
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("flar2.appdashboard.shizuku.IShizukuAidlInterface");
                    ShizukuService shizukuService;
                    if (queryLocalInterface instanceof ShizukuService) {
                        shizukuService = (ShizukuService) queryLocalInterface;
                    } else {
                        ShizukuServiceProxy shizukuServiceProxy = new ShizukuServiceProxy();
                        shizukuService = shizukuServiceProxy;
                        shizukuServiceProxy.remote = iBinder;
                    }
                    application.shizukuState.service = shizukuService;
                    // The old link is dropped before the new binder is linked, so a stale death
                    // recipient cannot fire for the new connection.
                    ShizukuConnection.unlinkBinder();
                    try {
                        ShizukuDeathRecipient deathRecipient = new ShizukuDeathRecipient(application, (byte) 0);
                        iBinder.linkToDeath(deathRecipient, 0);
                        // The recipient and binder are recorded only if linkToDeath succeeded; on
                        // failure the service is still stored but nothing is tracked for death.
                        ShizukuConnection.deathRecipient = deathRecipient;
                        ShizukuConnection.binder = iBinder;
                    } catch (Throwable e) {
                        // ignored
                    }
                    ArrayList pendingTasks = ShizukuConnection.pendingTasks;
                    ArrayList tasks;
                    // Tasks are copied and cleared under the lock but run outside it, so a task
                    // can queue new work without blocking. New work queued that way waits for the
                    // next connection.
                    synchronized (pendingTasks) {
                        if (pendingTasks.isEmpty()) {
                            return;
                        }
                        tasks = new ArrayList<>(pendingTasks);
                        pendingTasks.clear();
                    }
                    int size = tasks.size();
                    for (int i = 0; i < size; i++) {
                        Runnable runnable = (Runnable) tasks.get(i);
                        // One failing task does not stop the rest.
                        try {
                            runnable.run();
                        } catch (Throwable e) {
                            // ignored
                        }
                    }
                }
                return;
            }
            case 1: {
                AppLabelViewModel appLabelViewModel = (AppLabelViewModel) this.owner;
                int initMarker = SimpleDeferredExecutor.initMarker;
                ListService listService = null;
                // A null binder leaves listService null.
                if (iBinder != null) {
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("flar2.appdashboard.root.IRootAidlInterface");
                    if (queryLocalInterface instanceof ListService) {
                        listService = (ListService) queryLocalInterface;
                    } else {
                        RemoteListService remoteListService = new RemoteListService();
                        listService = remoteListService;
                        remoteListService.remote = iBinder;
                    }
                }
                try {
                    // On RemoteException the error is reported and observers are not notified.
                    ArrayList runningAppIds = listService.getRunningAppIds();
                    appLabelViewModel.executor.submit(new ViewModelTask(appLabelViewModel, runningAppIds, (byte) 1));
                } catch (RemoteException e) {
                    Errors.report(e);
                    return;
                }
                AppParcelImpl.notifyDataSetChanged(appLabelViewModel.mObservable);
                return;
            }
            case 2: {
                BillingClientConnection billingClientConnection = (BillingClientConnection) this.owner;
                billingClientConnection.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", new Object[]{componentName});
                // The connect work runs on the client's handler, not on this callback thread.
                ClientConnectedTask connectedTask = new ClientConnectedTask(this, iBinder);
                billingClientConnection.getHandler().post(connectedTask);
                return;
            }
            case 3: {
                BillingLog.debug("BillingClientTesting", "Billing Override Service connected.");
                BillingTestingClient billingTestingClient = (BillingTestingClient) this.owner;
                int initMarker = BillingOverrideStub.initMarker;
                BillingOverrideInterface billingOverrideInterface = null;
                if (iBinder != null) {
                    IInterface queryLocalInterface2 = iBinder.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
                    // An in-process stub is used directly; a remote binder gets wrapped in a
                    // proxy.
                    billingOverrideInterface = queryLocalInterface2 instanceof BillingOverrideInterface ? (BillingOverrideInterface) queryLocalInterface2 : new BillingOverrideProxy(iBinder, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService", (byte) 2);
                }
                billingTestingClient.service = billingOverrideInterface;
                // State 2 is set before notifying, so listeners see the service already assigned.
                billingTestingClient.connectionState = 2;
                billingTestingClient.notifyState(26);
                return;
            }
            default: {
                TestingConnection testingConnection = (TestingConnection) this.owner;
                testingConnection.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", new Object[]{componentName});
                // Like mode 2, the work is posted to the owner's handler.
                TestingConnectedTask connectedTask = new TestingConnectedTask(this, iBinder);
                testingConnection.getHandler().post(connectedTask);
                return;
            }
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.mode) {
            case 0:
                // Only mode 0 clears shared state here. Mode 1 ignores disconnects.
                ShizukuConnection.onDisconnected((MainApp) ((MainActivity) this.owner).getApplication());
                return;
            case 1:
                return;
            case 2: {
                BillingClientConnection billingClientConnection = (BillingClientConnection) this.owner;
                billingClientConnection.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", new Object[]{componentName});
                ClientDisconnectedTask disconnectedTask = new ClientDisconnectedTask(this);
                billingClientConnection.getHandler().post(disconnectedTask);
                return;
            }
            case 3: {
                BillingLog.info("BillingClientTesting", "Billing Override Service disconnected.");
                BillingTestingClient billingTestingClient = (BillingTestingClient) this.owner;
                // Clears the service and resets the state to 0; no listener is notified.
                billingTestingClient.service = null;
                billingTestingClient.connectionState = 0;
                return;
            }
            default: {
                TestingConnection testingConnection = (TestingConnection) this.owner;
                testingConnection.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", new Object[]{componentName});
                ServiceDisconnectTask disconnectTask = new ServiceDisconnectTask(this, (byte) 1);
                testingConnection.getHandler().post(disconnectTask);
                return;
            }
        }
    }
}
