/*
 * Routes back presses to lifecycle-bound handlers through a BackDispatcher that is created lazily.
 * addCallback skips an owner that is already destroyed. Otherwise it wraps the registry and owner
 * in a handler, adds the handler disabled to the registry, and puts it at the front of the
 * dispatcher's queue. It then ties the handler to the owner's lifecycle with an observer, and
 * stores the observer's removal as a closeable in the registry. registerDispatcher connects a
 * platform OnBackInvokedDispatcher by registering two BackInvokedCallback objects with the
 * dispatcher's helper.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackCallbackOwner {

    public final Runnable onBackPressed;
    public final SynchronizedLazy2 dispatcherLazy;

    public BackCallbackOwner(Runnable onBackPressed) {
        this.onBackPressed = onBackPressed;
        // SynchronizedLazy2 defers building the dispatcher until getDispatcher first runs.
        final DispatchTask dispatchTask = new DispatchTask(this, (byte) 10);
        this.dispatcherLazy = new SynchronizedLazy2(dispatchTask);
    }

    public final void addCallback(final BackCallbackRegistry registry, final LifecycleHost owner) {
        LifecycleTracker lifecycle = owner.getLifecycle();
        // Nothing is registered for a destroyed owner, so no observer or handler outlives it.
        if (lifecycle.state == LifecycleState.DESTROYED) {
            return;
        }
        BackPressedCallbackInfo callbackInfo = new BackPressedCallbackInfo(registry, owner);
        BackCallbackHandler backPressedCallback = new BackCallbackHandler(registry, callbackInfo);
        ((ArrayList) registry.handlers).add(backPressedCallback);
        backPressedCallback.setEnabled(false);
        final DispatcherHelper dispatcherHelper = this.getDispatcher().helper;
        dispatcherHelper.getClass();
        // The set add returns false for a handler that is already registered, so a duplicate is
        // not queued again.
        if (((LinkedHashSet) dispatcherHelper.registered).add(backPressedCallback)) {
            BackDispatcherCore mCore = (BackDispatcherCore) dispatcherHelper.core;
            // A handler already bound to a provider is rejected before it can join a second queue.
            if (backPressedCallback.provider != null) {
                ArgumentChecks.throwFormatted("Handler '", backPressedCallback, "' is already registered with a dispatcher");
                return;
            }
            // addFirst places the newest handler at the head of the queue, and refresh runs only
            // after provider is set, so the core sees the bound handler.
            mCore.queue.addFirst(backPressedCallback);
            backPressedCallback.provider = dispatcherHelper;
            mCore.refresh();
        }
        BackLifecycleObserver observer = new BackLifecycleObserver(backPressedCallback, this, lifecycle);
        lifecycle.addObserver(observer);
        // Closing this entry from the registry detaches the observer from the lifecycle.
        AutoCloseable closeable = () -> {
            lifecycle.removeObserver(observer);
        };

        ((CopyOnWriteArrayList) registry.closeables).add(closeable);
    }

    public final BackDispatcher getDispatcher() {
        return (BackDispatcher) this.dispatcherLazy.getValue();
    }

    public final void onBackPressed() {
        this.getDispatcher().handleBack();
    }

    public final void registerDispatcher(OnBackInvokedDispatcher invoker) {
        final OnBackInvokedDispatcher dispatcher = invoker;
        final BackDispatcher owner = this.getDispatcher();
        BackInvokedCallback callback = new BackInvokedCallback(dispatcher, 0);
        owner.helper.register(callback, 1);

        final BackDispatcher owner2 = this.getDispatcher();
        BackInvokedCallback callback2 = new BackInvokedCallback(dispatcher, 1000000);
        owner2.helper.register(callback2, 0);
    }
}
