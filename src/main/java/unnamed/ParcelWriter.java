/*
 * Static helpers in four unrelated groups that share no state. The parcel group writes the format
 * ParcelReader reads: fixed-size fields through writeHeader, variable ones through beginField, the
 * data, then finishField with the returned position. The document group wraps one ContentResolver
 * query, the bit and word group forwards to BouncyCastle's Interleave and Nat, and the last runs a
 * Room query synchronously. Many methods are aliases calling one helper.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.RoomDatabase;

import org.bouncycastle.math.raw.Interleave;
import org.bouncycastle.math.raw.Nat;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Static helpers the build gathered in one class: the field writer of safe parcels (a header
 * int (size << 16 | id), or 0xFFFF0000 | id followed by the size, then the field's data),
 * document queries of the Storage Access Framework, the bit and word operations of the binary
 * and prime field arithmetic, and a blocking Room query.
 */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    // ---- safe parcel fields ----

    /**
     * Header of a field of known size.
     */
    public static void writeHeader(Parcel parcel, int id, int size) {
        // Size 0xFFFF cannot go in the short form, because a high half of 0xFFFF tells the reader
        // the size follows in the next int. Example: id 2 with size 8 gives the one int
        // 0x00080002.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    /**
     * writeFieldHeader and writeFixedHeader are aliases of writeHeader; exactly size bytes of data
     * must follow.
     */
    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        writeHeader(parcel, id, size);
    }

    public static void writeFixedHeader(Parcel parcel, int id, int size) {
        writeHeader(parcel, id, size);
    }

    /**
     * Starts a field whose size is known only once written: the header takes a long size that
     * beginning's end call fills in. Returns the position of the data.
     */
    public static int beginField(Parcel parcel, int id) {
        // Always the long form, since the size is not yet known; the 0 is a placeholder that
        // finishField overwrites.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * beginHeader, beginObject and beginObjectHeader are aliases; each must be closed by one of
     * the finish or end methods with the returned position.
     */
    public static int beginHeader(Parcel parcel, int id) {
        return beginField(parcel, id);
    }

    public static int beginObject(Parcel parcel, int id) {
        return beginField(parcel, id);
    }

    public static int beginObjectHeader(Parcel parcel, int id) {
        return beginField(parcel, id);
    }

    /**
     * Writes the size of the data from start to the current position into the header begun by
     * beginField, and leaves the position at the end.
     */
    public static void finishField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is beginField's placeholder. Example: begun at 100, the header sits at 100,
        // the size at 104, start is 108; data ending at 120 writes 12 at 104 and returns to 120.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void finishHeader(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    public static void finishObject(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    public static void endHeader(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    /**
     * A null value writes no field.
     */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        // The recorded size covers all that Parcel.writeString wrote, padding included, which
        // ParcelReader.readString uses to jump to the field's end.
        int start = beginField(parcel, id);
        parcel.writeString(value);
        finishField(parcel, start);
    }

    public static void writeStringList(Parcel parcel, int id, List<String> value) {
        if (value == null) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeStringList(value);
        finishField(parcel, start);
    }

    public static void writeList(Parcel parcel, int id, List value) {
        if (value == null) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeList(value);
        finishField(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value) {
        if (value == null) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeBundle(value);
        finishField(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        finishField(parcel, start);
    }

    /**
     * The count, then for each element 0 when null, else its size and its data.
     */
    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginField(parcel, id);
        // The count is written even for an empty array, so a non-null empty array still yields a
        // field holding 0.
        parcel.writeInt(value.length);
        for (T item : value) {
            if (item == null) {
                parcel.writeInt(0);
            } else {
                // An item's size is unknown before it is written, so 1 holds its place and is
                // replaced by the item's byte count, the same back-patching finishField does for
                // the whole field.
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int itemStart = parcel.dataPosition();
                item.writeToParcel(parcel, flags);
                int itemEnd = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(itemEnd - itemStart);
                parcel.setDataPosition(itemEnd);
            }
        }
        finishField(parcel, start);
    }

    // ---- documents ----

    /**
     * The string in the column of the document, or null when the query fails or gives nothing.
     */
    public static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            // Only the one column is asked for; a null cursor, no rows or a null value give null,
            // and any exception from the query or read is swallowed.
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every return path, the exception one included, so the cursor is not left
            // open.
            closeQuietly(cursor);
        }
    }

    public static String queryColumn(Context context, Uri uri, String column) {
        return queryString(context, uri, column);
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        closeQuietly(cursor);
    }

    // ---- binary field bits ----

    /**
     * Separates the even bits of x into the low 32 bits and the odd bits into the high 32.
     */
    public static long expandBits(long x) {
        // spread and unshuffle make the same call. Example: 0b0110 has even bit 2 and odd bit 1,
        // giving 0x0000000100000002.
        return Interleave.unshuffle(x);
    }

    public static long spread(long x) {
        return Interleave.unshuffle(x);
    }

    public static long unshuffle(long x) {
        return Interleave.unshuffle(x);
    }

    /**
     * Spreads the bits of the first len limbs of x over 2 * len limbs of zz (a squaring in
     * GF(2)[x] before reduction).
     */
    public static void expandBits(int len, long[] x, long[] zz) {
        // Bit i of each limb moves to bit 2i with zeros between, so zz needs at least 2 * len
        // limbs; a limb 0b11 becomes 0b101. squareLongs makes the same call.
        Interleave.expand64To128(x, 0, len, zz, 0);
    }

    public static void squareLongs(int len, long[] x, long[] zz) {
        Interleave.expand64To128(x, 0, len, zz, 0);
    }

    // ---- prime field words ----

    /**
     * Adds x into the len words of z and returns the carry.
     */
    public static int addWordTo(int len, int x, int[] z) {
        // Example: len 2, z {0xFFFFFFFF, 0} and x 1 leave z {0, 1} and return 0.
        return Nat.addWordTo(len, x, z);
    }

    /**
     * Adds one to z from word pos on and returns the carry.
     */
    public static int incrementTail(int len, int pos, int[] z) {
        // The parameter order differs from Nat.incAt, which takes z before pos; decrementLimbs
        // reorders the same way for Nat.decAt.
        return Nat.incAt(len, z, pos);
    }

    /**
     * Takes one from z from word pos on and returns the borrow (-1 or 0).
     */
    public static int decrementLimbs(int len, int pos, int[] z) {
        return Nat.decAt(len, z, pos);
    }

    /**
     * z = x << 1 | c over len words; returns the bit shifted out.
     */
    public static int shiftLeftOneBit(int len, int c, int[] x, int[] z) {
        return Nat.shiftUpBit(len, x, c, z);
    }

    // ---- others ----

    /**
     * Job states of this project are stored unboxed, so the state is the value.
     */
    public static Object unboxState(Object state) {
        return state;
    }

    /**
     * Runs the query on the calling thread, inside a transaction when inTransaction is set.
     */
    public static <T> T runBlockingQuery(RoomDatabase database, boolean readOnly, boolean inTransaction, Callable<T> query) {
        // Unchecked exceptions pass through unchanged; checked ones from Callable.call are wrapped
        // in RuntimeException, so callers need no throws clause.
        try {
            if (inTransaction) {
                return database.runInTransaction(query);
            }
            return query.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
