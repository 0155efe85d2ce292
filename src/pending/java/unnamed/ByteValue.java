package unnamed;

/**
 * Passes its byte to the BaseValue constructor and adds nothing else.
 */
public final class ByteValue extends BaseValue {
    public ByteValue(byte value) {
        super(value);
    }
}
