/*
 * A context element that pairs a ThreadLocal with a value, keyed by a ThreadLocalKey built from
 * that ThreadLocal. transform returns this element only for its own key and null otherwise. then
 * returns EmptyContext for its own key and itself for any other. apply calls the given context's
 * invoke with this element, and compose joins it with another operator through
 * ObjectUtils.combine.
 */
package unnamed;

public final class ThreadLocalElement implements FlowCollector {

    public final Object value;
    public final ThreadLocal threadLocal;
    public final ThreadLocalKey key;

    public ThreadLocalElement(final Object value, final ThreadLocal threadLocal) {
        this.value = value;
        this.threadLocal = threadLocal;
        this.key = new ThreadLocalKey(threadLocal);
    }

    @Override
    public final FlowOperator then(final FlowInput flowInput) {
        return this.key.equals(flowInput) ? EmptyContext.INSTANCE : this;
    }

    @Override
    public final FlowInput getKey() {
        return this.key;
    }

    @Override
    public final Object apply(final Object o, final ContinuationContext continuationContext) {
        return continuationContext.invoke(o, this);
    }

    @Override
    public final FlowOperator compose(final FlowOperator flowOperator) {
        return ObjectUtils.combine(this, flowOperator);
    }

    @Override
    public final String toString() {
        return "ThreadLocal(value=" + this.value + ", threadLocal = " + this.threadLocal + ")";
    }

    @Override
    public final FlowCollector transform(final FlowInput flowInput) {
        if (this.key.equals(flowInput)) {
            return this;
        }
        return null;
    }
}
