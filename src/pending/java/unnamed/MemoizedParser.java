/*
 * Carries a result back into a MessageParser. continueParse records the given result in message,
 * sets the sign bit of bitField, and re-enters parser.parse with null and this holder, returning
 * whatever that parse returns.
 */
package unnamed;

public final class MemoizedParser extends CachedStateHolder {
    public int bitField;
    public ParseCodec codec;
    public MergeTarget mergeTarget;
    public Object message;
    public final MessageParser parser;

    public MemoizedParser(MessageParser messageParser, CachedStateHolder cachedStateHolder) {
        super(cachedStateHolder);
        this.parser = messageParser;
    }

    @Override // unnamed.CachedStateHolder
    public final Object continueParse(Object result) {
        this.message = result;
        this.bitField |= Integer.MIN_VALUE;
        return this.parser.parse(null, this);
    }
}
