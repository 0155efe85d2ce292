/*
 * Connection to one bound service, identified by a ConnectionKey inside a ServiceHolder.
 * bindWithTimeout builds the intent, binds through the holder's jobKey and posts a delayed timeout
 * message on success. The connect and disconnect callbacks cancel that message under holder.lock,
 * store the binder, forward the event to every registered connection and update state. A failed
 * intent build returns the exception's result; a refused bind returns code 16.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executor;

public final class BoundServiceConnection implements ServiceConnection {
    public final ServiceHolder holder;
    public final ConnectionKey connectionKey;

    public IBinder binder;
    public ComponentName componentName;
    public byte state; // 1=connected, 2=disconnected, 3=binding
    public boolean bound;
    /**
     * Client connections registered with this one; each gets the connect and disconnect events
     * forwarded while holder.lock is held.
     */
    public final HashMap connections;

    public BoundServiceConnection(ServiceHolder holder, ConnectionKey connectionKey) {
        this.holder = holder;
        this.connectionKey = connectionKey;
        this.connections = new HashMap();
        this.state = 2;
    }

    public final BindResult bindWithTimeout(String instanceTag, Executor callbackExecutor) {
        Intent intent;
        try {
            intent = IntentFactory.create(holder.context, connectionKey);
        } catch (BindException e) {
            return e.result;
        }

        // Marked as binding before the bind call, so state reflects the attempt while it runs.
        state = 3;

        StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        // On API 31 and above the VM policy is relaxed through VmPolicyHelper for the bind. The
        // finally block restores the caller's policy whether the bind succeeds, fails or throws.
        if (Build.VERSION.SDK_INT >= 31) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder(oldPolicy);
            builder = VmPolicyHelper.apply(builder);
            StrictMode.setVmPolicy(builder.build());
        }

        try {
            ServiceHolder holder = this.holder;
            JobKey jobKey = holder.jobKey;
            Context context = holder.context;
            ConnectionKey key = this.connectionKey;

            bound = jobKey.bind(context, instanceTag, intent, this, callbackExecutor);
            if (bound) {
                // Message 1 carrying this key is the bind timeout, removed again by
                // onServiceConnected and onServiceDisconnected. Handler.removeMessages matches the
                // object by identity, so the same key instance must be used.
                Message message = holder.handler.obtainMessage(1, key);
                holder.handler.sendMessageDelayed(message, holder.timeoutMillis);
                return BindResult.PENDING;
            }

            // A refused bind still calls unbind, as the platform expects after bindService;
            // IllegalArgumentException for an unregistered connection is ignored.
            state = 2;
            try {
                holder.jobKey.unbind(holder.context, this);
            } catch (IllegalArgumentException ignored) {
            }
            return new BindResult(16, null, null);
        } finally {
            StrictMode.setVmPolicy(oldPolicy);
        }
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        // A dead binding is handled exactly like a disconnect.
        onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        ServiceHolder holder = this.holder;
        synchronized (holder.lock) {
            holder.handler.removeMessages(1, connectionKey);
            this.binder = binder;
            this.componentName = componentName;
            for (ServiceConnection conn : (Collection<ServiceConnection>) this.connections.values()) {
                conn.onServiceConnected(componentName, binder);
            }
            // State becomes connected only after every registered connection has been notified.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ServiceHolder holder = this.holder;
        synchronized (holder.lock) {
            holder.handler.removeMessages(1, connectionKey);
            this.binder = null;
            this.componentName = componentName;
            for (ServiceConnection conn : (Collection<ServiceConnection>) this.connections.values()) {
                conn.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }
}
