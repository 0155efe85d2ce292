/*
 * Abstract ByteBits subclass whose constructor only forwards its byte value upward.
 */
package unnamed;

public abstract class AbstractByteBase extends ByteBits {

    public AbstractByteBase(final byte value) {
        super(value);
    }
}
