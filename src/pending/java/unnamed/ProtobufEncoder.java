/*
 * Serializes values into the protobuf wire format on an OutputStream, picking an encoding from
 * each value's runtime type. Strings and byte arrays become length-delimited fields, doubles and
 * floats fixed 64- and 32-bit fields, and other numbers and booleans integer fields. Maps become
 * repeated entry messages and collections repeated fields. Other objects go through registered
 * encoders, IntWrapper or enum ordinals, or a nested message. Field numbers come from the Protobuf
 * annotation in each FieldDescriptor, and nested encoders write back through this same instance
 * while output is redirected.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufEncoder implements DataWriter {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Fixed descriptors tag the key as field 1 and the value as field 2, matching protobuf's
     * map-entry layout.
     */
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    /**
     * Encoder that encodeValue passes to encodeMessage for each map entry.
     */
    public static final NoNullEncoder NO_NULL_ENCODER;
    /**
     * A single mutable context that is reused for value encoders; encodeValue resets its fields
     * before each use.
     */
    public final ContextValueEncoder context = new ContextValueEncoder(this);
    /**
     * Not final because encodeMessage temporarily replaces it with a byte counter.
     */
    public OutputStream output;
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;

    static {
        final ProtobufImpl keyTag = new ProtobufImpl(1);
        final HashMap keyProperties = new HashMap<>();
        keyProperties.put(Protobuf.class, keyTag);
        KEY_DESCRIPTOR = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyProperties)));
        final ProtobufImpl valueTag = new ProtobufImpl(2);
        final HashMap valueProperties = new HashMap<>();
        valueProperties.put(Protobuf.class, valueTag);
        VALUE_DESCRIPTOR = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueProperties)));
        NO_NULL_ENCODER = new NoNullEncoder((byte) 1);
    }

    public ProtobufEncoder(final ByteArrayOutputStream output, final HashMap objectEncoders, final HashMap valueEncoders) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
    }

    /**
     * Reads the field number from the descriptor's Protobuf annotation; a descriptor without one
     * fails with CodecMalformedException.
     */
    public static int getFieldTag(final FieldDescriptor obj) {
        final Protobuf protobuf = (Protobuf) obj.annotations.get(Protobuf.class);
        if (protobuf == null) {
            throw new CodecMalformedException("Field has no @Protobuf config");
        }
        return protobuf.tag();
    }

    @Override
    public final DataWriter add(final FieldDescriptor fieldDescriptor, final Object o) throws IOException {
        // Values added directly skip defaults: null, empty strings or arrays, zero numbers, false
        // and empty nested messages write nothing.
        this.encodeValue(fieldDescriptor, o, true);
        return this;
    }

    public final void encodeInt(final FieldDescriptor fieldDescriptor, final int n, final boolean b) throws IOException {
        // With skipping on, zero is omitted entirely, including its tag.
        if (b && n == 0) {
            return;
        }
        final Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
        if (protobuf == null) {
            throw new CodecMalformedException("Field has no @Protobuf config");
        }
        // The intEncoding ordinal selects 0 for a plain varint, 1 for a ZigZag varint and 2 for
        // fixed 32-bit little-endian; any other ordinal writes nothing. Tag 3 gives the key 3<<3 =
        // 24, with wire type 0.
        final int ordinal = protobuf.intEncoding().ordinal();
        if (ordinal == 0) {
            this.writeVarint32(protobuf.tag() << 3);
            // writeVarint32 shifts unsigned, so a negative int is written as five bytes; -1
            // becomes FF FF FF FF 0F.
            this.writeVarint32(n);
            return;
        }
        if (ordinal == 1) {
            // ZigZag encoding
            this.writeVarint32(protobuf.tag() << 3);
            // For -1, (-1<<1)^(-1>>31) = -2 ^ -1 = 1, and 1 maps to 2, so small magnitudes stay at
            // one byte.
            this.writeVarint32(n << 1 ^ n >> 31);
            return;
        }
        if (ordinal == 2) {
            // Wire type 5 marks a fixed 32-bit payload.
            this.writeVarint32(protobuf.tag() << 3 | 0x5);
            this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(n).array());
        }
    }

    public final void encodeLong(final FieldDescriptor fieldDescriptor, final long lhs, final boolean b) throws IOException {
        if (b && lhs == 0L) {
            return;
        }
        final Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
        if (protobuf == null) {
            throw new CodecMalformedException("Field has no @Protobuf config");
        }
        final int ordinal = protobuf.intEncoding().ordinal();
        if (ordinal == 0) {
            this.writeVarint32(protobuf.tag() << 3);
            // Negative longs go through writeVarint64 and take ten bytes.
            this.writeVarint64(lhs);
            return;
        }
        if (ordinal == 1) {
            // ZigZag encoding
            this.writeVarint32(protobuf.tag() << 3);
            // 64-bit ZigZag maps -1 to 1, 1 to 2, and Long.MIN_VALUE to all ones.
            this.writeVarint64(lhs >> 63 ^ lhs << 1);
            return;
        }
        if (ordinal == 2) {
            // Wire type 1 marks a fixed 64-bit payload.
            this.writeVarint32(protobuf.tag() << 3 | 0x1);
            this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(lhs).array());
        }
    }

    @Override
    public final DataWriter add(final FieldDescriptor fieldDescriptor, final long n) throws IOException {
        this.encodeLong(fieldDescriptor, n, true);
        return this;
    }

    public final void encodeValue(final FieldDescriptor fieldDescriptor, final Object o, final boolean skipDefault) throws IOException {
        if (o == null) {
            return;
        }
        if (o instanceof CharSequence) {
            final CharSequence charSequence = (CharSequence) o;
            // Written as key, UTF-8 byte count, then the bytes; the count is in bytes, so "é"
            // gives a length of 2.
            if (!skipDefault || charSequence.length() != 0) {
                this.writeVarint32(getFieldTag(fieldDescriptor) << 3 | 0x2);
                final byte[] bytes = charSequence.toString().getBytes(UTF_8);
                this.writeVarint32(bytes.length);
                this.output.write(bytes);
            }
            return;
        }
        // Elements are written with skipDefault false, so zero or empty elements still appear; an
        // empty collection writes nothing.
        if (o instanceof Collection) {
            for (final Object item : (Collection) o) {
                this.encodeValue(fieldDescriptor, item, false);
            }
            return;
        }
        if (o instanceof Map) {
            // Each entry becomes its own nested message under the same field tag, and it is
            // written even when empty.
            for (final Object entry : ((Map) o).entrySet()) {
                this.encodeMessage(NO_NULL_ENCODER, fieldDescriptor, entry, false);
            }
            return;
        }
        if (o instanceof Double) {
            final double doubleValue = (Double) o;
            // -0.0 compares equal to 0.0 and is skipped too, while NaN is written.
            if (!skipDefault || doubleValue != 0.0) {
                this.writeVarint32(getFieldTag(fieldDescriptor) << 3 | 0x1);
                this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
            }
            return;
        }
        if (o instanceof Float) {
            final float floatValue = (Float) o;
            if (!skipDefault || floatValue != 0.0f) {
                this.writeVarint32(getFieldTag(fieldDescriptor) << 3 | 0x5);
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
            return;
        }
        // All remaining Number types, Integer and Long included, are converted to long and written
        // through encodeLong.
        if (o instanceof Number) {
            this.encodeLong(fieldDescriptor, ((Number) o).longValue(), skipDefault);
            return;
        }
        if (o instanceof Boolean) {
            // true is written as 1 and false as 0.
            this.encodeInt(fieldDescriptor, ((Boolean) o) ? 1 : 0, skipDefault);
            return;
        }
        if (!(o instanceof byte[])) {
            // Lookup is by exact runtime class, so a subclass of a registered type does not match.
            final TypedEncoder value = (TypedEncoder) this.objectEncoders.get(o.getClass());
            if (value != null) {
                this.encodeMessage(value, fieldDescriptor, o, skipDefault);
                return;
            }
            final CacheableMarker value2 = (ValueEncoder) this.valueEncoders.get(o.getClass());
            if (value2 != null) {
                final ContextValueEncoder context = this.context;
                // The shared context is pointed at this field and skip flag before the value
                // encoder receives it.
                context.hasEncodedValue = false;
                context.writer = fieldDescriptor;
                context.isNested = skipDefault;
                value2.encode(o, context);
                return;
            }
            if (o instanceof IntWrapper) {
                // IntWrapper values and enums always skip zero, whatever skipDefault says, so an
                // enum's first constant is never written.
                this.encodeInt(fieldDescriptor, ((IntWrapper) o).a, true);
                return;
            }
            if (o instanceof Enum) {
                this.encodeInt(fieldDescriptor, ((Enum) o).ordinal(), true);
                return;
            }
            // Any other object is encoded as a nested message with emptyProvider.
            this.encodeMessage(ByteUtils.emptyProvider, fieldDescriptor, o, skipDefault);
            return;
        }
        // Byte arrays follow the string layout, using their raw bytes.
        final byte[] array = (byte[]) o;
        if (!skipDefault || array.length != 0) {
            this.writeVarint32(getFieldTag(fieldDescriptor) << 3 | 0x2);
            this.writeVarint32(array.length);
            this.output.write(array);
        }
    }

    /**
     * Writes a length-delimited nested message: the encoder runs once against a
     * byte counter to get the size, then again against the real output.
     */
    public final void encodeMessage(final TypedEncoder typedEncoder, final FieldDescriptor fieldDescriptor, final Object o, final boolean skipDefault) throws IOException {
        final long count;
        try (final ByteCountingStream byteCountingStream = new ByteCountingStream()) {
            byteCountingStream.count = 0L;
            final OutputStream original = this.output;
            this.output = byteCountingStream;
            try {
                typedEncoder.encode(o, this);
            } finally {
                // Restoring in finally puts the real stream back even when the encoder throws.
                this.output = original;
            }
            count = byteCountingStream.count;
        }
        // An empty message is dropped only when skipDefault is set.
        if (skipDefault && count == 0L) {
            return;
        }
        this.writeVarint32(getFieldTag(fieldDescriptor) << 3 | 0x2);
        this.writeVarint64(count);
        // Second pass on the real output: the encoder must produce the same bytes as the counting
        // pass, or the length prefix is wrong.
        typedEncoder.encode(o, this);
    }

    public final void writeVarint32(int n) throws IOException {
        // Writes seven bits per byte, low group first, with the high bit set while more groups
        // follow; 300 gives 0xAC 0x02.
        while ((n & 0xFFFFFF80) != 0x0L) {
            this.output.write((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        this.output.write(n & 0x7F);
    }

    public final void writeVarint64(long n) throws IOException {
        // Same scheme for longs; because the shift is unsigned, a negative value ends after ten
        // bytes.
        while ((0xFFFFFFFFFFFFFF80L & n) != 0x0L) {
            this.output.write((int) n & 0x7F | 0x80);
            n >>>= 7;
        }
        this.output.write((int) n & 0x7F);
    }
}
