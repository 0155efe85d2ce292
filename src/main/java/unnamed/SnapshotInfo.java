package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One running service, as the Shizuku service reports it: sourceType the uid, flags the pid,
 * title the package, path the service class, mimeType the process name, hidden whether it runs
 * in the foreground, expanded whether it was started, count its clients, lastModified and size
 * its active-since and last-activity times, rowIndex its flags, columnIndex its crash count and
 * depth the PSS (KB) of its process.
 */
public final class SnapshotInfo implements Parcelable {
	public static final Creator<SnapshotInfo> CREATOR = new Creator<SnapshotInfo>() {
		@Override
		public SnapshotInfo createFromParcel(Parcel parcel) {
			SnapshotInfo snapshotInfo = new SnapshotInfo();
			snapshotInfo.sourceType = parcel.readInt();
			snapshotInfo.flags = parcel.readInt();
			snapshotInfo.title = parcel.readString();
			snapshotInfo.path = parcel.readString();
			snapshotInfo.mimeType = parcel.readString();
			snapshotInfo.hidden = parcel.readByte() != (byte) 0;
			snapshotInfo.expanded = parcel.readByte() != (byte) 0;
			snapshotInfo.count = parcel.readInt();
			snapshotInfo.lastModified = parcel.readLong();
			snapshotInfo.size = parcel.readLong();
			snapshotInfo.rowIndex = parcel.readInt();
			snapshotInfo.columnIndex = parcel.readInt();
			snapshotInfo.depth = parcel.readInt();
			return snapshotInfo;
		}

		@Override
		public SnapshotInfo[] newArray(int size) {
			return new SnapshotInfo[size];
		}
	};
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
