/*
 * Static readers for field-tagged parcels, used in a fixed order: readObjectHeader returns the
 * end, the caller reads each field's header int and passes it to a typed reader or skipField, and
 * ensureAtEnd checks the reads stopped exactly at that end.
 */
package unnamed;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * Reads the field-tagged parcel layout that Play services' parcelables use: each field starts with
 * an int header (low 16 bits the field id, high 16 bits the size, or 0xFFFF and the size in the
 * next int); an object starts with field id 20293 and its total size.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    public static int readSize(Parcel parcel, int header) {
        // Example: header 0x00040003 is field 3 of size 4; a high half of 0xFFFF means the size is
        // the next int, which this call then consumes.
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Reads an object header and returns the position where the object ends. */
    public static int readObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if ((char) header != 20293) {
            throw new RuntimeException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // end < start catches an int overflow from a huge or negative size; end > dataSize catches
        // a size past the parcel's data.
        if (end < start || end > parcel.dataSize()) {
            throw new RuntimeException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipField(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + readSize(parcel, header));
    }

    public static void ensureSize(Parcel parcel, int header, int required) {
        int size = readSize(parcel, header);
        if (size != required) {
            throw new RuntimeException("Expected size " + required + " got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
    }

    public static int readInt(Parcel parcel, int header) {
        ensureSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        ensureSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        // A zero size means no string was written; the position is left just after the header.
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        // Jumping to the declared end skips padding or extra bytes in the field, whatever
        // readString consumed.
        parcel.setDataPosition(position + size);
        return value;
    }

    public static ArrayList<String> readStringList(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new RuntimeException("Overread allowed size end=" + end);
        }
    }
}
