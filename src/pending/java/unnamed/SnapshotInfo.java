package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SnapshotInfo implements Parcelable {
	public static final Creator<SnapshotInfo> CREATOR = new ParcelCreator((byte) 17);
	public boolean expanded;
	public int sourceType;
	public int columnIndex;
	public int count;
	public int flags;
	public int rowIndex;

	public long lastModified;
	public long size;

	public String mimeType;
	public String path;
	public String title;

	public boolean hidden;
	public int depth;

	public final int describeContents() {
		return 0;
	}

	/**
	 * Field order here is the wire format; CREATOR must read the same sequence back, with each
	 * boolean written as a single byte 1 or 0.
	 */
	public final void writeToParcel(final Parcel out, final int flags) {
		out.writeInt(sourceType);
		// The parameter named flags shadows the field, hence this.flags.
		out.writeInt(this.flags);
		out.writeString(title);
		out.writeString(path);
		out.writeString(mimeType);
		out.writeByte(hidden ? (byte) 1 : 0);
		out.writeByte(expanded ? (byte) 1 : 0);
		out.writeInt(count);
		out.writeLong(lastModified);
		out.writeLong(size);
		out.writeInt(rowIndex);
		out.writeInt(columnIndex);
		out.writeInt(depth);
	}
}
