/*
 * Acts as a coroutine-context element that sends work elsewhere: dispatch hands blocks to
 * DefaultDispatchers.DEFAULT, while dispatchYield goes through AppHelpers.dispatchSafely. y looks
 * the element up by key and F removes it. Both accept either the plain TypedHelper.ELEMENT_KEY or
 * an ElementKey, whose elementCaster decides whether this instance counts. limitedParallelism
 * checks its argument first, then wraps this dispatcher in a LimitedDispatcher.
 */
package unnamed;

// A copy of kotlinx-coroutines' CoroutineDispatcher (1.7.3: Key, dispatch/dispatchYield to the default dispatcher,
// isDispatchNeeded, limitedParallelism, the element get/minusKey of its key, toString), moved here unchanged out of
// TaskDispatcher, which now extends the real kotlinx.coroutines.CoroutineDispatcher. Not in the build.

final class TaskDispatcher_LibraryParts /* was: public abstract class TaskDispatcher extends ContextElementBase implements yf0 */ {

    public static final ElementKey Key = new ElementKey(TypedHelper.ELEMENT_KEY, new DatabaseQueries((byte) 2));

    public TaskDispatcher() {
        super(TypedHelper.ELEMENT_KEY);
    }

    public void dispatch(ag0 context, Runnable block) {
        DefaultDispatchers.DEFAULT.dispatch(context, block);
    }

    public void dispatchYield(ag0 context, Runnable block) {
        AppHelpers.dispatchSafely(this, context, block);
    }

    public boolean isDispatchNeeded(ag0 context) {
        // Every dispatcher needs a dispatch except subclasses of BaseDispatcher.
        return !(this instanceof BaseDispatcher);
    }

    public TaskDispatcher limitedParallelism(int parallelism) {
        // Rejects a non-positive parallelism before any wrapper is created.
        AppHelpers.requirePositiveParallelism(parallelism);
        return new LimitedDispatcher(this, parallelism);
    }

    @Override
    public final yf0 y(FlowInput key) {
        // An ElementKey applies only if it is this element's own key or has it as its base key.
        // Even then, a null from elementCaster means no match.
        if (key instanceof ElementKey) {
            ElementKey elementKey = (ElementKey) key;
            FlowInput ownKey = this.key;
            if (ownKey != elementKey && elementKey.baseKey != ownKey) {
                return null;
            }
            yf0 element = (yf0) elementKey.elementCaster.j(this);
            if (element != null) {
                return element;
            }
        } else if (TypedHelper.ELEMENT_KEY == key) {
            return this;
        }
        return null;
    }

    @Override
    public final ag0 F(FlowInput key) {
        // Uses the same matching rules as y, but a key that does not apply returns this context
        // unchanged instead of null.
        if (key instanceof ElementKey) {
            ElementKey elementKey = (ElementKey) key;
            FlowInput ownKey = this.key;
            if (ownKey != elementKey && elementKey.baseKey != ownKey) {
                return this;
            }
            if ((yf0) elementKey.elementCaster.j(this) == null) {
                return this;
            }
        } else if (TypedHelper.ELEMENT_KEY != key) {
            return this;
        }
        // Removing this element's own key leaves an empty context
        return EmptyContext.INSTANCE;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + HexUtil.toHexString(this);
    }
}
