/*
 * The same structure as KeyedParamsMessage, but params is field 2, the key value is field 3, and
 * the builder type is KeyedParamsV2Builder. The default instance is created in its field
 * initializer and registered in the static block. It backs newBuilder, parseFrom and every
 * dynamicMethod case, and unset params read as the MessageV2Params default.
 */
package unnamed;

final public class KeyedParamsV2Message extends LiteMessage {
    private static final KeyedParamsV2Message DEFAULT_INSTANCE = new KeyedParamsV2Message();
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static volatile MessageParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private ImmutableBytes keyValue_ = ImmutableBytes.EMPTY;
    private MessageV2Params params_;
    private int version_;

    static {
        LiteMessage.registerDefaultInstance(KeyedParamsV2Message.class, DEFAULT_INSTANCE);
    }

    public static KeyedParamsV2Builder newBuilder() {
        return (KeyedParamsV2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyedParamsV2Message parseFrom(ImmutableBytes data, ExtensionLookup extensionRegistryLite) throws ProtoParseException {
        return (KeyedParamsV2Message) LiteMessage.parseMessage(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public final void setKeyValue(ByteArrayBytes value) {
        // Unlike setParams, this accepts null, and getKeyValue then returns null instead of the
        // empty default.
        this.keyValue_ = value;
    }

    public final void setParams(MessageV2Params value) {
        // Calling getClass() rejects null with a NullPointerException before the assignment.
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
                // The names follow field-number order, which here puts params_ (2) before
                // keyValue_ (3).
                return new ServiceProvider(DEFAULT_INSTANCE, "", new Object[]{"version_", "params_", "keyValue_"});
            case 3:
                return new KeyedParamsV2Message();
            case 4:
                return new KeyedParamsV2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile field and a second null check under the class lock ensure that only
                // one parser is ever stored, even when several threads ask at once.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyedParamsV2Message.class) {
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

    public final MessageV2Params getParams() {
        MessageV2Params params = this.params_;
        return params == null ? MessageV2Params.getDefaultInstance() : params;
    }

    public final int getVersion() {
        return this.version_;
    }
}
