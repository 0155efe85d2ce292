/*
 * One-shot encoder context. The first setTag or setEnabled call writes its value through the
 * delegate, using the current writer and isNested flag, and any second call throws
 * EncodeException.
 */
package unnamed;

import java.io.IOException;

public final class ContextValueEncoder implements ChainableConfig {
    public final d73 delegate;
    /**
     * Set before the delegate call, so even a write that throws uses up the single value.
     */
    public boolean hasEncodedValue = false;
    public boolean isNested = false;
    /**
     * Starts as null and is passed to the delegate as is, so it must be assigned before any value
     * is set.
     */
    public j91 writer;

    public ContextValueEncoder(d73 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final ChainableConfig setTag(String str) throws IOException {
        if (!this.hasEncodedValue) {
            this.hasEncodedValue = true;
            this.delegate.encodeValue(this.writer, str, this.isNested);
            return this;
        }
        throw new EncodeException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ChainableConfig setEnabled(boolean z) throws IOException {
        if (!this.hasEncodedValue) {
            this.hasEncodedValue = true;
            this.delegate.encodeInt(this.writer, z ? 1 : 0, this.isNested);
            return this;
        }
        throw new EncodeException("Cannot encode a second value in the ValueEncoderContext");
    }
}
