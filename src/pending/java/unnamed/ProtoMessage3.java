/*
 * A message type with three fields whose dispatch answers by request number. 1 gives byte 1, 3
 * gives message info over the default instance, 4 a new instance, 5 a bd5 over the default, and 6
 * the default itself.
 */
package unnamed;

public final class ProtoMessage3 extends GeneratedMessageBase {
    private int number_;
    private int kind_;
    private String label_ = "";

    @Override
    public final Object dispatch(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", id5.h, ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage3();
            case 4:
                return new bd5(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // throw null raises a NullPointerException, so request 2 and any unlisted number
                // fail.
                throw null;
        }
    }

    private static final ProtoMessage3 DEFAULT_INSTANCE;

    static {
        // The default instance is built and registered with GeneratedMessageBase when the class
        // loads.
        DEFAULT_INSTANCE = new ProtoMessage3();
        GeneratedMessageBase.f(ProtoMessage3.class, DEFAULT_INSTANCE);
    }
}
