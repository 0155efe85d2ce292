/*
 * Gives a fragment lazily created lifecycle and saved-state objects. I, Q and e each call
 * initialize first. The first such call builds the lifecycle and the saved-state controller, calls
 * w on the controller, and then runs task, exactly once. t uses the fragment's own factory when it
 * differs from g3; otherwise it caches a qr3 built from the Application. u returns extras holding
 * the Application, the fragment, this holder and, when set, X.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

public final class FragmentViewModelHolder implements gp1, or3, kw4 {

    public t72 lifecycle = null;
    public SavedStateController savedStateController = null;

    public final AppFragment fragment;
    public final jw4 store;
    public final BackgroundTask task;
    public ViewModelFactory defaultFactory;

    public FragmentViewModelHolder(AppFragment fragment, jw4 vmStore, BackgroundTask initTask) {
        this.fragment = fragment;
        store = vmStore;
        task = initTask;
    }

    @Override
    public final jw4 I() {
        initialize();
        return store;
    }

    @Override
    public final t72 Q() {
        initialize();
        return lifecycle;
    }

    /**
     * Does not call initialize: lifecycle must already have been created by one of the getters.
     */
    public final void handleLifecycleEvent(LifecycleEvent event) {
        lifecycle.d(event);
    }

    public final void initialize() {
        if (lifecycle == null) {
            lifecycle = new t72(this);
            nr3 owner = new nr3(this, new OwnerAction(this, (byte) 15));
            savedStateController = new SavedStateController(owner, (byte) 20);
            savedStateController.w();
            task.run();
        }
    }

    @Override
    public final SavedStateController e() {
        initialize();
        return (SavedStateController) savedStateController.c_2;
    }

    @Override
    public final ViewModelFactory t() {
        AppFragment f = fragment;
        // A fragment factory that differs from g3 is cached and returned as is; the qr3 below is
        // built only once, on the first call that finds g3.
        ViewModelFactory factory = f.t();
        if (factory != f.g3) {
            defaultFactory = factory;
            return factory;
        }
        if (defaultFactory == null) {
            Context context = f.requireContext().getApplicationContext();
            Application application = null;
            // Unwraps ContextWrappers until it reaches an Application. If the chain ends at a
            // context that is not a wrapper, application stays null and qr3 receives null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Application) {
                    application = (Application) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            defaultFactory = new qr3(application, f, f.X);
        }
        return defaultFactory;
    }

    @Override
    public final LinkedHashCopy u() {
        AppFragment f = fragment;
        LinkedHashCopy extras = new LinkedHashCopy(0);
        Context context = f.requireContext().getApplicationContext();
        Application application = null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Application) {
                application = (Application) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // With no Application found, this entry is left out instead of being stored as null.
        if (application != null) {
            extras.a.put(fw4.d, application);
        }
        extras.a.put(ir3.a, f);
        extras.a.put(ir3.b, this);
        if (f.X != null) {
            extras.a.put(ir3.c_2, f.X);
        }
        return extras;
    }
}
