package unnamed;

public final class ProtoBuilderWrapper extends KgDelegateBase
{
    public ProtoBuilderWrapper(GeneratedMessageBase proto)
    {
        super(proto);
    }

    public final void setSize(int size)
    {
        // Every setter calls ensureBuilt before writing to message; a message that is not an
        // OptionsPayload throws ClassCastException.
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
