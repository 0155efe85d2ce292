/*
 * JSON adapter for floating-point numbers: kind 0 reads and writes double values, and any other
 * kind uses float. A JSON null reads as null, and a null value writes a JSON null. With
 * strictNumbers set, values are passed to NumberChecks.checkFinite before they are written.
 */
package unnamed;

import java.io.IOException;

public final class NumberTypeAdapter extends TypeAdapter {
    public final byte kind;
    public final boolean strictNumbers;

    public NumberTypeAdapter(byte valueKind, boolean strict) {
        super();
        this.kind = valueKind;
        this.strictNumbers = strict;
    }

    @Override
    public final Object read(JsonInput reader) {
        switch (this.kind) {
            case 0: {
                // token 9 is a JSON null
                if (reader.peek() == 9) {
                    reader.nextNull();
                    return null;
                }
                return reader.nextDouble();
            }
            default: {
                if (reader.peek() == 9) {
                    reader.nextNull();
                    return null;
                }
                // The value is read as a double and then narrowed, so precision beyond float is
                // lost; 0.1 becomes the nearest float, not exactly 0.1.
                return Float.valueOf((float) reader.nextDouble());
            }
        }
    }

    @Override
    public final void write(JsonOutput writer, Object value) throws IOException {
        switch (this.kind) {
            case 0: {
                Number number = (Number) value;
                if (number == null) {
                    writer.nullValue();
                    return;
                }
                double d = number.doubleValue();
                if (this.strictNumbers) {
                    NumberChecks.checkFinite(d);
                }
                writer.writeDeferredName();
                // Writing is allowed when the writer's strictness is 1 or when d is finite; NaN or
                // an infinity under any other strictness throws below.
                boolean special = writer.strictness == 1 || !Double.isNaN(d) && !Double.isInfinite(d);
                if (special) {
                    writer.beforeValue();
                    // The double goes out as Double.toString text, after beforeValue and the
                    // deferred name have been handled.
                    writer.out.append(Double.toString(d));
                    return;
                }
                throw new IllegalArgumentException("Numeric values must be finite, but was " + d);
            }
            default: {
                Number number = (Number) value;
                if (number == null) {
                    writer.nullValue();
                    return;
                }
                float f = number.floatValue();
                if (this.strictNumbers) {
                    NumberChecks.checkFinite(f);
                }
                // A value that is already a Float is passed on as it is; any other Number is boxed
                // again from its float value.
                Number toWrite = (number instanceof Float) ? number : Float.valueOf(f);
                writer.value(toWrite);
                return;
            }
        }
    }
}
