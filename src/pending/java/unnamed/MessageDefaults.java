package unnamed;

public final class MessageDefaults extends GeneratedMessageBase {
    private static final MessageDefaults defaultInstance;

    static {
        MessageDefaults messageDefaults = new MessageDefaults();
        defaultInstance = messageDefaults;
        GeneratedMessageBase.registerDefault(MessageDefaults.class, messageDefaults);
    }

    public static MessageDefaults getDefaultInstance() {
        return defaultInstance;
    }

    // operation codes are 1-based; unsupported ones throw
    @Override // unnamed.GeneratedMessageBase
    public final Object dispatch(int operation) {
        int index = operation - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            throw null;
                        }
                        return defaultInstance;
                    }
                    return new MessageBuilder(defaultInstance);
                }
                return new MessageDefaults();
            }
            return new MessageLayout(defaultInstance, "\u0004\0", null);
        }
        return (byte) 1;
    }
}
