package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class CacheEntryParcel implements Parcelable {
    public static final Parcelable.Creator<CacheEntryParcel> CREATOR = new ParcelCreator((byte) 12);
    public long accessedAt;
    public long createdAt;
    public boolean dirty;
    public int epoch;
    public long expiresAt;
    public int flags;
    public int footerSize;
    public int headerSize;
    public int hits;
    public int kind;
    public String path;
    public int state;
    public float ratio;
    public String keyName;
    public int count;
    public int misses;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.kind);
        parcel.writeInt(this.flags);
        parcel.writeString(this.keyName);
        parcel.writeString(this.path);
        parcel.writeFloat(this.ratio);
        parcel.writeInt(this.count);
        parcel.writeInt(this.headerSize);
        parcel.writeInt(this.footerSize);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        parcel.writeByte((byte) (this.dirty ? 1 : 0));
        parcel.writeInt(this.state);
        parcel.writeInt(this.epoch);
        parcel.writeLong(this.createdAt);
        parcel.writeLong(this.accessedAt);
        parcel.writeLong(this.expiresAt);
        parcel.writeInt(this.hits);
        parcel.writeInt(this.misses);
    }
}
