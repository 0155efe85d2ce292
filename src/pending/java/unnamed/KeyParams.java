/*
 * Protobuf-lite style message with two fields, an int key size and a nested KeyParameters, backed
 * by a shared default instance that is registered when the class loads. parseFrom and newBuilder
 * both start from that default instance, and the runtime reaches the message's constructor,
 * builder, field names and parser through dynamicMethod.
 */
package unnamed;

public final class KeyParams extends ProtoMessage {
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static final KeyParams DEFAULT_INSTANCE;
    private int keySize_;
    private KeyParameters params_;

    private static volatile MessageParser PARSER;

    public final void clearKeySize() {
        // Resets the key size to 32 rather than to zero.
        this.keySize_ = 32;
    }

    public final void setParams(KeyParameters value) {
        this.params_ = value;
    }

    static {
        KeyParams defaultInstance = new KeyParams();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(KeyParams.class, defaultInstance);
    }

    public static KeyParams parseFrom(ProtoBytes data, ProtoExtensions extensionRegistry) throws ProtoParseException {
        return (KeyParams) ProtoMessage.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KeyParamsBuilder newBuilder() {
        KeyParams keyParams = DEFAULT_INSTANCE;
        BaseMessage builder = keyParams.createBuilder();
        return (KeyParamsBuilder) builder;
    }

    @Override
    public final Object dynamicMethod(int method) {
        byte value = 1;
        MessageParser messageParser = null;
        // Dispatches on the ordinal of the requested operation; an ordinal outside 0 to 6 goes to
        // ErrorUtils.fail and then returns null.
        switch (OrdinalUtils.ordinal(method)) {
            case 0:
                return Byte.valueOf(value);
            case 1:
                return null;
            case 2:
                // These strings name the private fields exactly, so renaming a field means
                // updating its string here.
                Object[] fields = new Object[2];
                fields[0] = "keySize_";
                fields[1] = "params_";
                KeyParams keyParams = DEFAULT_INSTANCE;
                ServiceProvider serviceProvider = new ServiceProvider(keyParams, "", fields);
                return serviceProvider;
            case 3:
                return new KeyParams();
            case 4:
                return new KeyParamsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked creation: the volatile PARSER is read once without locking, and
                // only on a miss does a thread lock the class, recheck and create it, so the field
                // is set at most once.
                MessageParser current = PARSER;
                if (current != null) {
                    return current;
                }
                synchronized (KeyParams.class) {
                    messageParser = PARSER;
                    if (messageParser == null) {
                        messageParser = new KeyParamsParser();
                        PARSER = messageParser;
                    }
                }
                return messageParser;
            default:
                ErrorUtils.fail();
                return null;
        }
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    /**
     * An unset params field reads as KeyParameters.getDefaultInstance() instead of null.
     */
    public final KeyParameters getParams() {
        KeyParameters keyParameters = this.params_;
        if (keyParameters == null) {
            keyParameters = KeyParameters.getDefaultInstance();
        }
        return keyParameters;
    }
}
