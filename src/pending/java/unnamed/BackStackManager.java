/*
 * Tracks two things for one navigator: the entries on its back stack and the entries whose
 * transitions are still running. Each is kept in an IntArrayHolder and exposed through a
 * ReadOnlyFlow. Updates never edit a list or set in place; each builds a new collection from the
 * current value and hands it to compareAndSet. push and popWithTransition send an entry to the
 * manager registered for its own navigator in the dispatcher's navigatorState. markPopped and
 * markTransitionComplete clear transition marks and then call push or popWithTransition. pop
 * brings the dispatcher's back queue, entry lifecycles and visible entries up to date once an
 * entry leaves.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

public final class BackStackManager {
    public final IntArrayHolder backStack;
    public final ReadOnlyFlow backStackState;
    public final NavigationController owner;
    public final NavigatorType navigator;
    /**
     * Monitor held by addEntry and replaceEntry, so their read-modify-write cycles on the back
     * stack do not interleave.
     */
    public final FlexibleCipherHandler lock;
    public final ReadOnlyFlow transitionsInProgressState;
    /**
     * While true, pop skips republishing the back queue for an entry that is still in it.
     */
    public boolean dispatching;
    /**
     * Entries currently marked as in transition; pop, markPopped and markTransitionComplete remove
     * marks from it.
     */
    public final IntArrayHolder transitionsInProgress;

    public BackStackManager(NavigationController owner, NavigatorType navigator) {
        this.owner = owner;
        this.navigator = navigator;
        this.lock = new FlexibleCipherHandler((byte) 6);
        // Both holders start empty: the back stack as an empty list, the transitions as an empty
        // set.
        this.backStack = new IntArrayHolder(EmptyListValue.INSTANCE);
        this.transitionsInProgress = new IntArrayHolder(EmptySetValue.INSTANCE);
        this.backStackState = new ReadOnlyFlow(this.backStack);
        this.transitionsInProgressState = new ReadOnlyFlow(this.transitionsInProgress);
    }

    /**
     * The entry is appended at the end, so the newest entry is always the last element.
     */
    public final void addEntry(Event entry) {
        synchronized(this.lock) {
            IntArrayHolder backStack = this.backStack;
            backStack.compareAndSet(null, CollectionUtils.plus((Collection)backStack.getValue(), entry));
        }
    }

    /**
     * Builds the entry from the host's context and lifecycle state and the dispatcher's view
     * model; it is not added to any stack here.
     */
    public final Event createBackStackEntry(Destination destination, Bundle arguments) {
        Dispatcher2 dispatcher = this.owner.impl;
        // These getClass() calls, here and below, only force a NullPointerException when the value
        // is null.
        dispatcher.getClass();
        return EntryFactory.create(dispatcher.host.context, destination, arguments, dispatcher.getHostLifecycleState(), dispatcher.viewModel);
    }

    /**
     * Replaces the last entry whose id matches. Example: ids [a, b, a] with a new a replace index
     * 2. If no id matches, index stays -1 and ArrayList.set throws IndexOutOfBoundsException, so
     * the id must already be on the stack.
     */
    public final void replaceEntry(Event entry) {
        synchronized(this.lock) {
            ArrayList entries = CollectionUtils.toMutableList((Collection)this.backStackState.state.getValue());
            ListIterator iterator = entries.listIterator(entries.size());

            int index;
            while(true) {
                if (!iterator.hasPrevious()) {
                    index = -1;
                    break;
                }

                if (((Event)iterator.previous()).id.equals(entry.id)) {
                    // After previous(), nextIndex() is the index of the element just returned.
                    index = iterator.nextIndex();
                    break;
                }
            }

            entries.set(index, entry);
            this.backStack.compareAndSet(null, entries);
        }
    }

    /**
     * Only the manager for the entry's own navigator adds the entry. If that navigator has no
     * addToBackStackHandler, the entry is not added to this back stack.
     */
    public final void push(Event entry) {
        entry.getClass();
        Dispatcher2 dispatcher = this.owner.impl;
        dispatcher.getClass();
        NavigatorType entryNavigator = dispatcher.navigatorProvider.getNavigator(entry.destination.navigatorName);
        if (entryNavigator.equals(this.navigator)) {
            EntryCallback handler = dispatcher.addToBackStackHandler;
            if (handler != null) {
                // The handler receives the entry before the entry joins this back stack.
                handler.map(entry);
                this.addEntry(entry);
            } else {
                Objects.toString(entry.destination);
            }
        } else {
            // the entry belongs to another navigator, so its own back stack handles it
            Object state = dispatcher.navigatorState.get(entryNavigator);
            if (state != null) {
                ((BackStackManager)state).push(entry);
            } else {
                // A foreign navigator with no registered manager is reported as a failure instead
                // of being created here.
                ErrorUtils.fail(StringUtils.concat("NavigatorBackStack for ", entry.destination.navigatorName, " should already be created"));
            }
        }
    }

    public final void pop(Event entry) {
        Dispatcher2 dispatcher = this.owner.impl;
        IntArrayHolder handlers = dispatcher.visibleEntries;
        String id = entry.id;
        LinkedHashMap savedStates = dispatcher.entrySavedState;
        // Read before the flag is removed below; together with the id check it decides whether
        // invalidateSku is called.
        boolean wasSaved = Boolean.TRUE.equals(savedStates.get(entry));
        IntArrayHolder transitions = this.transitionsInProgress;
        Set<Event> set = (Set<Event>) transitions.getValue();
        set.getClass();
        // The LinkedHashSet keeps the remaining entries in their original order.
        Collection<Event> collection = new LinkedHashSet<Event>(MapUtils.mapCapacity(set.size()));
        boolean found = false;
        // drop only the first matching entry from the transitions in progress
        Iterator<Event> iterator = set.iterator();
        while (iterator.hasNext()) {
            Event item = iterator.next();
            boolean keep = true;
            if (!found) {
                // Matching uses equality here, unlike the identity checks in markPopped and
                // markTransitionComplete.
                if (ObjectUtils.areEqual(item, entry)) {
                    found = true;
                    keep = false;
                }
            }

            if (keep) {
                collection.add(item);
            }
        }

        transitions.compareAndSet(null, collection);
        savedStates.remove(entry);
        Completion backStackList = dispatcher.backQueue;
        if (!backStackList.contains(entry)) {
            dispatcher.unlinkChildFromParent(entry);
            // Only entries that have reached at least CREATED are moved to DESTROYED.
            if (entry.lifecycle.currentState.compareTo(LifecycleState.CREATED) >= 0) {
                entry.maxLifecycle = LifecycleState.DESTROYED;
                entry.updateState();
            }

            // Another entry with the same id may still be in the back queue. In that case, or when
            // state was saved, the view model is not touched.
            boolean idInBackStack = false;
            Iterator<Event> iterator1 = backStackList.iterator();
            while (iterator1.hasNext()) {
                if (iterator1.next().id.equals(id)) {
                    idInBackStack = true;
                    break;
                }
            }

            if (!idInBackStack && !wasSaved) {
                TaggedHolder holder = dispatcher.viewModel;
                if (holder != null) {
                    holder.invalidateSku(id);
                }
            }

            dispatcher.updateBackStackLifecycle();
            ArrayList list = dispatcher.populateVisibleEntries();
            handlers.getClass();
            handlers.compareAndSet(null, list);
            return;
        }

        // If the entry is still in the back queue, a copy of that queue is published to
        // currentBackStack and the visible entries are rebuilt, unless a dispatch is in progress.
        if (!this.dispatching) {
            dispatcher.updateBackStackLifecycle();
            IntArrayHolder backStackHolder = dispatcher.currentBackStack;
            ArrayList<Event> updated = new ArrayList<Event>(backStackList);
            backStackHolder.getClass();
            backStackHolder.compareAndSet(null, updated);
            ArrayList list = dispatcher.populateVisibleEntries();
            handlers.getClass();
            handlers.compareAndSet(null, list);
        }
    }

    /**
     * Compares entries by identity (==). An entry that is in transition and still on this back
     * stack returns unchanged.
     */
    public final void markPopped(Event entry) {
        IntArrayHolder backStackHolder = this.backStackState.state;
        IntArrayHolder transitions = this.transitionsInProgress;
        Iterable inProgress = (Iterable)transitions.getValue();
        boolean inTransition = false;

        // Empty collections skip the scan; an Iterable that is not a Collection is always scanned.
        if (!(inProgress instanceof Collection) || !((Collection)inProgress).isEmpty()) {
            Iterator iterator = inProgress.iterator();
            while(iterator.hasNext()) {
                if ((Event)iterator.next() == entry) {
                    inTransition = true;
                    break;
                }
            }
        }

        // an entry that is transitioning and still on the back stack is left alone
        if (inTransition) {
            Iterable entries = (Iterable)backStackHolder.getValue();
            if (!(entries instanceof Collection) || !((Collection)entries).isEmpty()) {
                Iterator iterator = entries.iterator();
                while(iterator.hasNext()) {
                    if ((Event)iterator.next() == entry) {
                        return;
                    }
                }
            }
        }

        // Clears the transition marks of the current top entry and of entry before handing entry
        // to push. Example: back stack [A, B] and entry C: the marks for B and C are removed, then
        // C is pushed.
        Event last = (Event)CollectionUtils.lastOrNull((List)backStackHolder.getValue());
        if (last != null) {
            transitions.compareAndSet(null, ManifestParser.minus((Set)transitions.getValue(), last));
        }

        transitions.compareAndSet(null, ManifestParser.minus((Set)transitions.getValue(), entry));
        this.push(entry);
    }

    public final void popWithTransition(Event entry, boolean saveState) {
        Dispatcher2 dispatcher = this.owner.impl;
        TransitionRunnable onComplete = new TransitionRunnable(this, entry, saveState);
        dispatcher.getClass();
        NavigatorType entryNavigator = dispatcher.navigatorProvider.getNavigator(entry.destination.navigatorName);
        // saveState is recorded before anything else, so the flag is already present when pop
        // reads entrySavedState.
        dispatcher.entrySavedState.put(entry, saveState);
        if (entryNavigator.equals(this.navigator)) {
            // If a popFromBackStackHandler exists, it receives the entry and the completion runs
            // at once. Without one, the entry is popped from the back queue directly.
            SignalOnce handler = dispatcher.popFromBackStackHandler;
            if (handler != null) {
                handler.map(entry);
                onComplete.complete();
            } else {
                Completion backQueue = dispatcher.backQueue;
                int index = backQueue.indexOf(entry);
                // An entry missing from the back queue causes nothing to be popped, and onComplete
                // is not run.
                if (index < 0) {
                    entry.toString();
                } else {
                    int next = index + 1;
                    // Example: back queue [A, B, C] and entry A give index 0 and next 1, which
                    // differs from the size 3. The dispatcher therefore first pops back to B's
                    // destination id, and then A itself is popped.
                    if (next != backQueue.size) {
                        dispatcher.popBackStackInternal(((Event)backQueue.get(next)).destination.impl.id, true, false);
                    }

                    Dispatcher2.popEntry(dispatcher, entry);
                    onComplete.complete();
                    dispatcher.controller.updateOnBackPressedCallbackEnabled();
                    dispatcher.dispatchOnDestinationChanged();
                }
            }
        } else {
            Object state = dispatcher.navigatorState.get(entryNavigator);
            // Throws NullPointerException when no manager is registered for the entry's navigator,
            // whereas push reports a message through ErrorUtils.
            state.getClass();
            ((BackStackManager)state).popWithTransition(entry, saveState);
        }
    }

    /**
     * Uses the same identity checks as markPopped. It clears the mark of entry and of the nearest
     * entry below it, then pops entry through popWithTransition with the same saveState.
     */
    public final void markTransitionComplete(Event entry, boolean saveState) {
        IntArrayHolder backStackHolder = this.backStackState.state;
        IntArrayHolder transitions = this.transitionsInProgress;
        Iterable<Event> inProgress = (Iterable<Event>) transitions.getValue();
        boolean containedInProgress = false;

        if (!(inProgress instanceof Collection) || !((Collection<?>) inProgress).isEmpty()) {
            Iterator<Event> it = inProgress.iterator();
            while (it.hasNext()) {
                if (it.next() == entry) {
                    containedInProgress = true;
                    break;
                }
            }
        }

        // an entry that is transitioning but no longer on the back stack is left alone
        if (containedInProgress) {
            Iterable<Event> listValues = (Iterable<Event>) backStackHolder.getValue();
            boolean backStackListContains = false;
            if (!(listValues instanceof Collection) || !((Collection<?>) listValues).isEmpty()) {
                Iterator<Event> it = listValues.iterator();
                while (it.hasNext()) {
                    if (it.next() == entry) {
                        backStackListContains = true;
                        break;
                    }
                }
            }
            if (!backStackListContains) {
                return;
            }
        }

        transitions.compareAndSet(null, ManifestParser.minus((Set) transitions.getValue(), entry));

        List<Event> backStackList = (List<Event>) backStackHolder.getValue();
        ListIterator<Event> indexed = backStackList.listIterator(backStackList.size());
        Event previousEntry;
        // find the nearest entry below the popped one
        while (true) {
            if (!indexed.hasPrevious()) {
                previousEntry = null;
                break;
            }
            Event current = indexed.previous();
            if (ObjectUtils.areEqual(current, entry)) {
                continue;
            }
            // lastIndexOf is used on each check, so for duplicated entries their last positions
            // are compared. Example: [A, B, C] with entry B: C at 2 is not below 1, B is skipped,
            // and A at 0 is chosen. For an entry not on the stack, entryIndex is -1, so no
            // candidate qualifies and previousEntry stays null.
            int candidateIndex = ((List<Event>) backStackHolder.getValue()).lastIndexOf(current);
            int entryIndex = ((List<Event>) backStackHolder.getValue()).lastIndexOf(entry);
            if (candidateIndex < entryIndex) {
                previousEntry = current;
                break;
            }
        }

        if (previousEntry != null) {
            transitions.compareAndSet(null, ManifestParser.minus((Set) transitions.getValue(), previousEntry));
        }

        this.popWithTransition(entry, saveState);
    }
}
