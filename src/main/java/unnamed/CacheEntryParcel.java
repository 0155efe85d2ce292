package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One process row of a CPU sample taken in the Shizuku process (pid, uid, command line, package,
 * CPU share of the interval and /proc figures), sent across the binder.
 */
public final class CacheEntryParcel implements Parcelable {
    public static final Parcelable.Creator<CacheEntryParcel> CREATOR = new Parcelable.Creator<CacheEntryParcel>() {
        @Override
        public CacheEntryParcel createFromParcel(Parcel parcel) {
            CacheEntryParcel entry = new CacheEntryParcel();
            entry.pid = parcel.readInt();
            entry.uid = parcel.readInt();
            entry.name = parcel.readString();
            entry.packageName = parcel.readString();
            entry.cpuPercent = parcel.readFloat();
            entry.rss = parcel.readInt();
            entry.pss = parcel.readInt();
            entry.priority = parcel.readInt();
            entry.topApp = parcel.readByte() != (byte) 0;
            entry.state = parcel.readInt();
            entry.threadCount = parcel.readInt();
            entry.startTime = parcel.readLong();
            entry.userTime = parcel.readLong();
            entry.majorFaults = parcel.readLong();
            entry.swap = parcel.readInt();
            entry.peakRss = parcel.readInt();
            return entry;
        }

        @Override
        public CacheEntryParcel[] newArray(int size) {
            return new CacheEntryParcel[size];
        }
    };
    // utime + stime in clock ticks.
    public long userTime;
    // Start time in clock ticks after boot.
    public long startTime;
    public boolean topApp;
    public int threadCount;
    public long majorFaults;
    public int uid;
    // oom_score_adj; Integer.MIN_VALUE when unreadable.
    public int priority;
    public int pss;
    public int swap;
    public int pid;
    public String packageName;
    public int state;
    public float cpuPercent;
    public String name;
    public int rss;
    public int peakRss;
    // Not sent by the service: stime is counted in userTime, and nice is not sampled.
    public long systemTime;
    public int nice;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.pid);
        parcel.writeInt(this.uid);
        parcel.writeString(this.name);
        parcel.writeString(this.packageName);
        parcel.writeFloat(this.cpuPercent);
        parcel.writeInt(this.rss);
        parcel.writeInt(this.pss);
        parcel.writeInt(this.priority);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        parcel.writeByte((byte) (this.topApp ? 1 : 0));
        parcel.writeInt(this.state);
        parcel.writeInt(this.threadCount);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.userTime);
        parcel.writeLong(this.majorFaults);
        parcel.writeInt(this.swap);
        parcel.writeInt(this.peakRss);
    }
}
