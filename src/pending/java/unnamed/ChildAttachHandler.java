/*
 * Handles a fragment event by finding the back stack entry, an Event in
 * stateHolder.backStackState, whose id equals the fragment's M2 value, and when one is found wires
 * the fragment to that entry through owner. Wiring registers an EntryLifecycleCallback wrapped in
 * a TypedListenerWrapper on fragment.f3, adds owner's lifecycleObserver to fragment.d3, then calls
 * owner.attach. Without a match nothing changes.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public final class ChildAttachHandler implements EventListener {
    public final BackStackManager stateHolder;
    public final Controller owner;

    public ChildAttachHandler(BackStackManager stateHolderViewModel, Controller owner) {
        this.stateHolder = stateHolderViewModel;
        this.owner = owner;
    }

    @Override
    public final void onEvent(final FragmentManager fragmentManager, final Fragment fragment) {
        Object obj;
        // getClass() throws NullPointerException for a null fragmentManager, so a null argument
        // fails here before any lookup.
        fragmentManager.getClass();

        BackStackManager stateHolderViewModel = this.stateHolder;
        List list = (List) stateHolderViewModel.backStackState.flow.getValue();
        // Starting at size and walking backward makes the newest matching entry win when ids
        // repeat; an empty list ends with null.
        ListIterator listIterator = list.listIterator(list.size());

        // Find the newest entry whose id matches the fragment's tag
        while (true) {
            if (!listIterator.hasPrevious()) {
                obj = null;
                break;
            } else {
                obj = listIterator.previous();
                if (((Event) obj).id.equals(fragment.M2)) {
                    break;
                }
            }
        }

        Event event = (Event) obj;

        boolean loggingEnabled = Controller.isLoggingEnabled();

        if (loggingEnabled) {
            FragmentManager fragmentManager2 = this.owner.fragmentManager;
            fragment.toString();
            Objects.toString(event);
            Objects.toString(fragmentManager2);
        }

        if (event != null) {
            BaseRepository fragmentLifecycleRegistry = fragment.f3;

            EntryLifecycleCallback callback = new EntryLifecycleCallback(fragment, this.owner, event, (byte) 0);

            TypedListenerWrapper typedListenerWrapper = new TypedListenerWrapper(callback, (byte) 1);

            fragmentLifecycleRegistry.observe(fragment, typedListenerWrapper);
            fragment.d3.addObserver(this.owner.lifecycleObserver);
            this.owner.attach(fragment, event, stateHolderViewModel);
        }
    }
}
