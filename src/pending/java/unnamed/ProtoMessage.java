/*
 * A message type built on GeneratedMessageBase. Its static block creates one default instance and
 * registers it under ProtoMessage.class.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageBase {
    // Field names are resolved reflectively by the message schema
    private int zzd;
    private String zzg = "";
    private int zzf;
    private ProtoList zze = ProtoLists.EMPTY;

    @Override
    public final Object dynamicMethod(int method) {
        // The request number minus one selects the reply: 1 gives byte 1, 3 a schema object built
        // from the default instance, 4 a fresh message, 5 a holder of the default and 6 the
        // default itself.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", ""};
                return new te5(
                        DEFAULT_INSTANCE,
                        "",
                        objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new CloneableHolder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    private static final ProtoMessage DEFAULT_INSTANCE;
    static {
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage.class, protoMessage);
    }
}
