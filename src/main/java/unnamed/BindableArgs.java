/*
 * Collects SQL arguments for androidx SupportSQLiteProgram in parallel arrays indexed by bind
 * position, with types recording each slot's kind: 0 never bound, 1 null, 2 long, 3 double, 4
 * string, 5 blob. Binding a slot again with another kind leaves the earlier value in its array,
 * and only types says which array holds the current one.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteProgram;

import java.util.Arrays;
import java.util.TreeMap;

public final class BindableArgs implements SupportSQLiteProgram {
    public static final TreeMap POOL = new TreeMap();
    public final long[] longValues;
    public final double[] doubleValues;
    public final String[] stringValues;
    public final byte[][] blobValues;
    public final int[] types;
    public int referenceCount;
    public volatile String sql;

    /**
     * Bind indexes are 1-based, so capacity + 1 slots let indexes 1 to capacity fit; an index
     * above capacity throws ArrayIndexOutOfBoundsException.
     */
    public BindableArgs(int capacity) {
        int size = capacity + 1;
        this.types = new int[size];
        this.longValues = new long[size];
        this.doubleValues = new double[size];
        this.stringValues = new String[size];
        this.blobValues = new byte[size][];
    }

    @Override
    public final void bindNull(int index) {
        this.types[index] = 1;
    }

    @Override
    public final void bindDouble(int index, double value) {
        this.types[index] = 3;
        this.doubleValues[index] = value;
    }

    /**
     * Holds no resources, so closing does nothing.
     */
    @Override
    public final void close() {
    }

    @Override
    public final void bindLong(int index, long value) {
        this.types[index] = 2;
        this.longValues[index] = value;
    }

    /** Forgets every bound value (all slots back to 0, never bound). */
    @Override
    public final void clearBindings() {
        Arrays.fill(this.types, 0);
        Arrays.fill(this.longValues, 0L);
        Arrays.fill(this.doubleValues, 0.0);
        Arrays.fill(this.stringValues, null);
        Arrays.fill(this.blobValues, null);
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        this.types[index] = 5;
        this.blobValues[index] = value;
    }

    @Override
    public final void bindString(int index, String value) {
        this.types[index] = 4;
        this.stringValues[index] = value;
    }
}
