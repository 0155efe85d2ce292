/*
 * Iterator that pulls values from a producer step that can be resumed. The byte state tracks
 * progress: 0 needs the producer, 1 is draining a delegated iterator, 2 has an element of that
 * iterator ready, 3 holds a ready nextValue, and 4 is done. The loop sets state 5 before resuming
 * nextStep, and state 5 reports failure if it remains. hasNext resumes the producer until a value
 * is ready or the sequence ends. next consumes what hasNext prepared, and dispatch moves the state
 * to 4.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator, Dispatcher, Iterable2 {
    public byte state;
    public Iterator iterator;
    public Object nextValue;
    public Dispatcher nextStep;

    public final RuntimeException stateError() {
        byte current = this.state;
        // State 4 yields NoSuchElementException; state 5 and any unknown state yield
        // IllegalStateException.
        if (current != 4) {
            RuntimeException runtimeException;
            if (current == 5) {
                runtimeException = new IllegalStateException("Iterator has failed.");
            } else {
                runtimeException = new IllegalStateException("Unexpected state of the iterator: " + this.state);
            }
            return runtimeException;
        } else {
            return new NoSuchElementException();
        }
    }

    @Override
    public final FlowOperator getRequest() {
        return EmptyContext.INSTANCE;
    }

    @Override
    public final void dispatch(Object result) {
        PermissionUtils.throwOnFailure(result);
        this.state = 4;
    }

    @Override
    public final boolean hasNext() {
        while (true) {
            byte current = this.state;
            if (current != 0) {
                if (current != 1) {
                    if (current == 2) {
                        return true;
                    }

                    if (current == 3) {
                        break;
                    }

                    if (current == 4) {
                        return false;
                    }

                    throw this.stateError();
                }

                if (iterator.hasNext()) {
                    this.state = 2;
                    break;
                }

                // In state 1, an exhausted iterator is dropped and control falls through to resume
                // the producer.
                iterator = null;
            }

            // Resume the producer until it yields a value or finishes.
            this.state = 5;
            Dispatcher step = this.nextStep;
            // nextStep is cleared before dispatch, so the loop cannot resume the same step twice.
            step.getClass();
            this.nextStep = null;
            step.dispatch(UnitValue.INSTANCE);
        }

        return true;
    }

    @Override
    public final Object next() {
        byte current = this.state;
        Object value;
        if (current != 0 && current != 1) {
            if (current == 2) {
                // The state returns to 1 so that the next hasNext asks the delegated iterator
                // again.
                this.state = 1;
                value = iterator.next();
            } else {
                if (current != 3) {
                    throw this.stateError();
                }

                this.state = 0;
                value = this.nextValue;
                // nextValue is cleared so the consumed value is not retained.
                this.nextValue = null;
            }

            return value;
        } else {
            // States 0 and 1 have nothing ready, so hasNext prepares state 2 or 3 and next then
            // recurses once.
            if (this.hasNext()) {
                return this.next();
            } else {
                IteratorErrors.throwNoSuchElement();
                return null;
            }
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
