/*
 * A list node that attaches a cancellable handler to one job and can detach itself from that job's
 * state. The job field must be set before getJob, toString or unlinkFromJob runs, otherwise getJob
 * reports it uninitialized. Subclasses supply onCancelled. unlinkFromJob reads the job's state and
 * uses Unsafe compare-and-swap either to reset a state that is this node alone to the shared empty
 * active state, or to mark this node's successor as removed.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class CompletableJobNode extends LinkedNode implements DisposeHandle, IncompleteState {
    public JobBase job;

    public final JobBase getJob() {
        JobBase job = this.job;
        if (job != null) {
            return job;
        }
        LateInitChecks.throwUninitialized("job");
        // throw null gives the method an ending the compiler accepts, and it raises
        // NullPointerException if ever reached.
        throw null;
    }

    @Override
    public final boolean handlesException() {
        return true;
    }

    public boolean isCancellable() {
        return true;
    }

    public abstract void onCancelled(Throwable cause);

    @Override
    public final NullSentinel getParentHandle() {
        return null;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + DebugText.hexAddress(this) + "[job@" + DebugText.hexAddress(getJob()) + ']';
    }

    @Override
    public final void unlinkFromJob() {
        JobBase job = getJob();
        // Each pass rereads the state, so when a swap loses a race the new state is classified
        // again instead of being overwritten.
        while (true) {
            Object state = job.getStateValue();
            if (state instanceof CompletableJobNode) {
                // Another node holds the job's state, so this node is not attached there and
                // nothing changes.
                if (state != this) {
                    return;
                }
                // This node is the job's only state: reset it to the empty active state
                EmptyState emptyActive = JobConstants.EMPTY_ACTIVE;
                Unsafe unsafe;
                long stateOffset;
                do {
                    unsafe = UnsafeAccess.UNSAFE;
                    stateOffset = JobBase.STATE_OFFSET;
                    if (unsafe.compareAndSwapObject(job, stateOffset, state, emptyActive)) {
                        return;
                    }
                } while (unsafe.getObjectVolatile(job, stateOffset) == state);
            } else if (state instanceof IncompleteState) {
                // States whose getParentHandle returns null are left unchanged.
                if (((IncompleteState) state).getParentHandle() == null) {
                    return;
                }
                // Unlink this node from the list by marking its next pointer as removed
                while (true) {
                    Object next = getNextNode();
                    // A removed marker as next means this node has already been unlinked.
                    if (next instanceof RemovedMarker) {
                        return;
                    }
                    if (next != this) {
                        LinkedNode nextNode = (LinkedNode) next;
                        Unsafe unsafe2 = UnsafeAccess.UNSAFE;
                        long removedOffset = LinkedNode.REMOVED_REF_OFFSET;
                        // The marker for nextNode is kept in its removed-reference field and
                        // created only when that field is empty, so repeated attempts reuse one
                        // marker.
                        RemovedMarker removed = (RemovedMarker) unsafe2.getObjectVolatile(nextNode, removedOffset);
                        if (removed == null) {
                            removed = new RemovedMarker(nextNode);
                            unsafe2.putObjectVolatile(nextNode, removedOffset, removed);
                        }
                        Unsafe unsafe3;
                        long nextOffset;
                        do {
                            unsafe3 = UnsafeAccess.UNSAFE;
                            nextOffset = LinkedNode.NEXT_OFFSET;
                            if (unsafe3.compareAndSwapObject(this, nextOffset, next, removed)) {
                                // fixPrevious on the successor runs only after this node's next
                                // pointer has been swapped to the marker.
                                nextNode.fixPrevious();
                                return;
                            }
                        } while (unsafe3.getObjectVolatile(this, nextOffset) == next);
                    } else {
                        return;
                    }
                }
            } else {
                return;
            }
        }
    }
}
