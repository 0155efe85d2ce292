/*
 * Immutable field description: name, separator char, flags byte and index, where the
 * three-argument constructor sets index to -1.
 */
package unnamed;

public final class FieldSpec {
    public final String name;
    public final char separator;
    public final byte flags;
    public final int index;

    public FieldSpec(String name, int i, int i2) {
        this.name = name;
        // The casts keep only the low 16 bits of i and the low 8 bits of i2.
        this.separator = (char) i;
        this.flags = (byte) i2;
        this.index = -1;
    }

    public FieldSpec(String str, int i, int i2, int i3) {
        this.name = str;
        this.separator = (char) i;
        this.flags = (byte) i2;
        this.index = i3;
    }
}
