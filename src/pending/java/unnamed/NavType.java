/*
 * Base for navigation argument types: each has a name, a nullability flag and methods to store a
 * value in a Bundle, read it back, turn it into a string and resolve a default. The static block
 * builds the shared instances, scalar kinds as NonArrayNavType and array kinds as ArrayNavType,
 * each chosen by a byte code. The base get reads the value as a Parcelable array and
 * getDefaultValue refuses defaults, so subclasses holding other values override these.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

public abstract class NavType {
    public final boolean isNullable;
    public static final NonArrayNavType BoolType;
    public static final NonArrayNavType FloatType;
    public static final NonArrayNavType IntType;
    public static final NonArrayNavType LongType;
    public static final NonArrayNavType NullableIntType;
    public static final NonArrayNavType ParcelableType;
    public static final ArrayNavType BoolArrayType;
    public static final ArrayNavType FloatArrayType;
    public static final ArrayNavType IntArrayType;
    public static final ArrayNavType LongArrayType;
    public static final ArrayNavType NullableBoolArrayType;
    public static final ArrayNavType NullableFloatArrayType;
    public static final ArrayNavType NullableIntArrayType;
    public static final ArrayNavType NullableLongArrayType;
    public static final ArrayNavType ParcelableArrayType;
    public static final ArrayNavType StringArrayType;

    public NavType(boolean isNullable) {
        this.isNullable = isNullable;
    }

    public abstract String getName();

    public Object get(Bundle bundle, String key) {
        // Calling getClass() here only forces a NullPointerException when bundle is null, before
        // any lookup.
        bundle.getClass();
        return (Parcelable[])bundle.get(key);
    }

    public Object getDefaultValue(String key) {
        // Same null check on key; the method then always throws, so a subclass that supports
        // defaults must override it.
        key.getClass();
        throw new UnsupportedOperationException("Arrays don't support default values.");
    }

    /**
     * Ignores the given value and delegates to getDefaultValue, so in the base class this throws
     * too.
     */
    public Object resolveDefault(String key, Object value) {
        return this.getDefaultValue(key);
    }

    public abstract void put(Bundle bundle, String key, Object value);

    public String valueToString(Object value) {
        return String.valueOf(value);
    }

    @Override
    public final String toString() {
        return this.getName();
    }

    static {
        // The second argument becomes isNullable: among the scalar types only ParcelableType
        // passes true, and every array type passes true.
        BoolType = new NonArrayNavType((byte) 3, false);
        FloatType = new NonArrayNavType((byte) 4, false);
        IntType = new NonArrayNavType((byte) 2, false);
        LongType = new NonArrayNavType((byte) 1, false);
        NullableIntType = new NonArrayNavType((byte) 0, false);
        ParcelableType = new NonArrayNavType((byte) 5, true);
        BoolArrayType = new ArrayNavType((byte) 2, true);
        FloatArrayType = new ArrayNavType((byte) 6, true);
        IntArrayType = new ArrayNavType((byte) 4, true);
        LongArrayType = new ArrayNavType((byte) 5, true);
        NullableBoolArrayType = new ArrayNavType((byte) 9, true);
        NullableFloatArrayType = new ArrayNavType((byte) 8, true);
        NullableIntArrayType = new ArrayNavType((byte) 0, true);
        NullableLongArrayType = new ArrayNavType((byte) 1, true);
        ParcelableArrayType = new ArrayNavType((byte) 3, true);
        StringArrayType = new ArrayNavType((byte) 7, true);
    }
}
