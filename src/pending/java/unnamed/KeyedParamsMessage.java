/*
 * A lite protocol message with an int version (field 1), a byte-string key value (field 2) and a
 * nested params message (field 3). A shared default instance, registered with LiteMessage when the
 * class loads, backs newBuilder, parseFrom and the dynamicMethod cases. Unset fields read as zero,
 * empty bytes or the params default instance.
 */
package unnamed;

final public class KeyedParamsMessage extends LiteMessage {
    private static final KeyedParamsMessage DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static volatile MessageParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private ImmutableBytes keyValue_ = ImmutableBytes.EMPTY;
    private MessageParams params_;
    private int version_;

    static {
        // DEFAULT_INSTANCE is assigned before registration, so the registered object is the same
        // one the methods below use.
        KeyedParamsMessage defaultInstance = new KeyedParamsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(KeyedParamsMessage.class, defaultInstance);
    }

    public static CloneableWrapper newBuilder() {
        return (CloneableWrapper) KeyedParamsMessage.DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyedParamsMessage parseFrom(ImmutableBytes data, ExtensionLookup extensionRegistryLite) throws ProtoParseException {
        return (KeyedParamsMessage) LiteMessage.parseMessage(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public final void setKeyValue(ByteArrayBytes value) {
        this.keyValue_ = value;
    }

    public final void setParams(MessageParams value) {
        // getClass() on a null value throws NullPointerException, so params_ is never set to null
        // here; setKeyValue makes no such check.
        value.getClass();
        this.params_ = value;
    }

    public final void clearVersion() {
        this.version_ = 0;
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (Ordinals.indexOf(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The field names appear in field-number order: version, key value, params.
                return new ServiceProvider(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_", "params_"});
            case 3:
                return new KeyedParamsMessage();
            case 4:
                return new CloneableWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked lazy creation. The volatile PARSER makes the stored parser
                // visible to other threads, and the second read inside the lock stops two threads
                // that both saw null from each storing a parser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyedParamsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new InstanceParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                Errors.unsupported();
                return null;
        }
    }

    public final ImmutableBytes getKeyValue() {
        return this.keyValue_;
    }

    public final MessageParams getParams() {
        MessageParams params = this.params_;
        return params == null ? MessageParams.getDefaultInstance() : params;
    }

    public final int getVersion() {
        return this.version_;
    }
}
