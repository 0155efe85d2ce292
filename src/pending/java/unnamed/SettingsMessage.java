/*
 * Message type with two int fields and a shared default instance, registered with
 * GeneratedMessageBase when the class loads. dispatchMethod answers the base class's requests by
 * operation number.
 */
package unnamed;

public final class SettingsMessage extends GeneratedMessageBase {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private int flags_;
    private int count_;

    static {
        SettingsMessage message = new SettingsMessage();
        DEFAULT_INSTANCE = message;
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage.class, message);
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int operation) {
        // operation minus 1 selects the answer: 0 returns byte 1, 2 returns schema info, 3 a new
        // message, 4 a builder and 5 the default instance. For example, operation 4 gives i = 3
        // and a new SettingsMessage.
        int i = operation - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            // Any other operation, such as 2 (i = 1), ends in a
                            // NullPointerException.
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new SettingsMessage();
            }
            Object[] arr = new Object[]{"", "", ValueVerifiers.instance};
            SettingsMessage instance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(instance, "", arr);
        }
        return (byte) 1;
    }
}
