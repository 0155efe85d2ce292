/*
 * Operations a schema supplies for one generated message type: creating instances, merging from a
 * byte array range, writing out, and computing size, hash, equality and initialization state.
 */
package unnamed;

public interface MessageSchema3 {
    void assign(Object obj, Object obj2);

    int computeHash(GeneratedMessageBase generatedMessageBase);

    int computeSizeOf(MessageItem item);

    void dispatch(Object obj);

    boolean isEquivalent(GeneratedMessageBase generatedMessageBase, GeneratedMessageBase generatedMessageBase2);

    boolean isInitialized(Object obj);

    void writeTo(Object obj, AppRepository2 repository2) throws InvalidProtocolException;

    GeneratedMessageBase newInstance();

    void mergeFrom(Object obj, byte[] bytes, int i, int i2, TimedValue timedValue) throws ObfuscatedIOException;
}
