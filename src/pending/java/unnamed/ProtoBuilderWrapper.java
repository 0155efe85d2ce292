/*
 * Wraps a pl1 message: provide returns the default instance held by ProtoBuilder, and clone
 * returns the result of toBuilder. The nested OptionsBuilder edits an OptionsPayload through
 * static setters and calls ensureBuilt before each one.
 */
package unnamed;

public final class ProtoBuilderWrapper extends ProtoBuilder implements ResultProvider {
    @Override
    public final pl1 provide() {
        pl1 message = this.defaultInstance;
        return message;
    }

    @Override
    public final Object clone() {
        Object copy = this.toBuilder();
        return copy;
    }

    public ProtoBuilderWrapper(pl1 message) {
        super(message);
    }

    // The second copy of this name (from ProtoBuilderWrapper.2.java), a class of its own, kept here nested.
    public static final class OptionsBuilder extends KgDelegateBase
    {
        public OptionsBuilder(GeneratedMessageBase proto)
        {
            super(proto);
        }

        /**
         * Every mutator here calls ensureBuilt first, so each change lands on the message that
         * ensureBuilt leaves in place.
         */
        public final void setSize(int size)
        {
            ensureBuilt();
            OptionsPayload.setSize((OptionsPayload)message, size);
        }

        public final void setMode(int mode)
        {
            ensureBuilt();
            OptionsPayload.setMode((OptionsPayload)message, mode);
        }

        public final void setTimestamp(long t)
        {
            ensureBuilt();
            OptionsPayload.setTimestamp((OptionsPayload)message, t);
        }

        public final void clear()
        {
            ensureBuilt();
            OptionsPayload.clear((OptionsPayload)message);
        }

        public final void setName(String value)
        {
            ensureBuilt();
            OptionsPayload.setName((OptionsPayload)message, value);
        }

        public final void reset()
        {
            ensureBuilt();
            OptionsPayload.reset((OptionsPayload)message);
        }
    }
}
