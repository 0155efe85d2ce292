/*
 * Builds a table, indexed by Lifecycle.Event ordinal, that turns ON_CREATE, ON_RESUME, ON_STOP and
 * ON_DESTROY into cases 1 to 4, while every other event keeps 0.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * Maps lifecycle event constants to the case numbers used when switching over them.
 */
public abstract class LifecycleEventSwitchMap {
    public static final int[] $SwitchMap$unnamed$LifecycleEvent;

    static {
        int[] cases = new int[Lifecycle.Event.values().length];
        // Each store sits in its own try, so a constant absent from the runtime enum leaves its
        // slot at 0 instead of failing class initialisation.
        try {
            cases[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[Lifecycle.Event.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[Lifecycle.Event.ON_DESTROY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$unnamed$LifecycleEvent = cases;
    }
}
