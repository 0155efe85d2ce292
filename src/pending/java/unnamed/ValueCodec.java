/*
 * Encodes and decodes three value layouts chosen by kind: 0 an IntValue, 1 a LongValue, and any
 * other kind a CompositeValue of four parts plus an extra number. getSize, serialize and resolve
 * all switch on the same kind, and resolve reads fields back in the order serialize writes them.
 */
package unnamed;

public final class ValueCodec implements ValueSerializer, ResultSource {
    public final byte kind;

    public ValueCodec(byte kind) {
            this.kind = kind;
    }

    @Override
    public final int getSize() {
        switch (kind) {
            case 0: return 16;
            case 1: return 19;
            default: return 4;
        }
    }

    @Override
    public final void serialize(TypedHelper value, PacketWriter writer) {
        switch (kind) {
            // The int is widened and masked to its low 32 bits as unsigned; for example, -1 is
            // written as 4294967295.
            case 0: writer.writeUnsignedLong(((IntValue) (Object) value).value & 0xffffffffL); return;
            case 1: writer.writeSignedLong(((LongValue) (Object) value).value); return;
            default: {
                CompositeValue cv = (CompositeValue) (Object) value;
                KeyCodec.writePart(cv.first, writer);
                KeyCodec.writePart(cv.second, writer);
                KeyCodec.writePart(cv.third, writer);
                KeyCodec.writePart(cv.fourth, writer);
                writer.writeUnsignedLong(cv.extra);
                // A zero follows the extra field; resolve skips 4 bytes at this point instead of
                // reading it.
                writer.writeUnsignedLong(0L);
                return;
            }
        }
    }

    @Override
    public final Marker resolve(ValueInput s) throws SmbException {
        switch (this.kind) {
            case 0: {
                long raw = s.reader.readUnsigned(s);
                IntValue result = new IntValue();
                // The unsigned read is narrowed to int, so 4294967295 comes back as -1, undoing
                // the mask applied in serialize.
                result.value = (int) raw;
                return result;
            }
            case 1: {
                long raw = s.reader.readSigned(s);
                LongValue result = new LongValue();
                result.value = raw;
                return result;
            }
            default: {
                ValuePart p1 = KeyCodec.readPart(s);
                ValuePart p2 = KeyCodec.readPart(s);
                ValuePart p3 = KeyCodec.readPart(s);
                ValuePart p4 = KeyCodec.readPart(s);
                long extra = s.reader.readUnsigned(s);
                s.skip(4);
                return new CompositeValue(p1, p2, p3, p4, extra);
            }
        }
    }
}
