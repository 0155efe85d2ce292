/*
 * Reads and writes doubles, floats and booleans at raw offsets in an object through
 * sun.misc.Unsafe. Doubles and floats are stored as their long or int bit patterns. Booleans are
 * delegated to ze5, which picks between two helpers by its static flag e. Both mode branches run
 * identical code in each method. Getters take (offset, target) while putters take (target,
 * offset), so argument order must be watched.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeAccessor extends yr4 {

    /**
     * Chooses a branch in each method, though both branches do the same work.
     */
    public final byte mode;

    public UnsafeAccessor(Unsafe unsafe, byte mode) {
        // The Unsafe is passed up to yr4, and the methods here reach it through the unsafe field.
        super(unsafe);
        this.mode = mode;
    }

    @Override
    public final double getDouble(long offset, Object target) {
        switch (mode) {
            // Reads the 8 bytes at offset as a long and reinterprets them, which is the inverse of
            // putDouble.
            case 0: return Double.longBitsToDouble(unsafe.getLong(target, offset));
            default: return Double.longBitsToDouble(unsafe.getLong(target, offset));
        }
    }

    @Override
    public final float getFloat(long offset, Object target) {
        switch (mode) {
            case 0: return Float.intBitsToFloat(unsafe.getInt(target, offset));
            default: return Float.intBitsToFloat(unsafe.getInt(target, offset));
        }
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        switch (mode) {
            case 0:
                // getBoolean checks the same ze5.e flag, so a value is written and read back
                // through the matching helper pair.
                if (ze5.e) {
                    ze5.e(target, offset, value);
                } else {
                    ze5.f(target, offset, value);
                }
                break;
            default:
                if (ze5.e) {
                    ze5.e(target, offset, value);
                } else {
                    ze5.f(target, offset, value);
                }
                break;
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        switch (mode) {
            case 0: {
                // doubleToLongBits collapses every NaN to one canonical pattern, so a NaN read
                // back may differ in payload from the one written.
                long bits = Double.doubleToLongBits(value);
                unsafe.putLong(target, offset, bits);
                break;
            }
            default: {
                long bits = Double.doubleToLongBits(value);
                unsafe.putLong(target, offset, bits);
                break;
            }
        }
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        switch (mode) {
            case 0: {
                // floatToIntBits likewise collapses every NaN to a single pattern before the
                // 4-byte write.
                int bits = Float.floatToIntBits(value);
                unsafe.putInt(target, offset, bits);
                break;
            }
            default: {
                int bits = Float.floatToIntBits(value);
                unsafe.putInt(target, offset, bits);
                break;
            }
        }
    }

    @Override
    public final boolean getBoolean(long offset, Object target) {
        switch (mode) {
            case 0:
                // ze5's readers take (offset, target), the reverse of the (target, offset) order
                // its writers use above.
                return ze5.e ? ze5.i(offset, target) : ze5.j(offset, target);
            default:
                return ze5.e ? ze5.i(offset, target) : ze5.j(offset, target);
        }
    }
}
