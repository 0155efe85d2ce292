/*
 * Parcelable holder of one process's memory figures. The Parcel constructor, used by CREATOR,
 * reads sixteen ints in exactly the order writeToParcel writes them, so both sides must change
 * together. The fields are public and are set directly by whoever builds an instance with the
 * empty constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Memory figures of one process, in KB, sent across the Shizuku binder. */
public final class ProcessMemoryInfo implements Parcelable {
    public static final Parcelable.Creator<ProcessMemoryInfo> CREATOR = new Parcelable.Creator<ProcessMemoryInfo>() {
        @Override
        public ProcessMemoryInfo createFromParcel(Parcel in) {
            return new ProcessMemoryInfo(in);
        }

        @Override
        public ProcessMemoryInfo[] newArray(int size) {
            return new ProcessMemoryInfo[size];
        }
    };

    public int pid;
    public int totalPss;
    public int totalSwap;
    public int javaHeap;
    public int nativeHeap;
    public int code;
    public int stack;
    public int graphics;
    public int privateOther;
    public int system;
    public int pss;
    public int privateDirty;
    public int privateClean;
    public int sharedDirty;
    public int sharedClean;
    public int swapPss;

    public ProcessMemoryInfo() {
    }

    /**
     * Reads in write order: pid, the totals, the breakdown by kind, then pss, the private and
     * shared dirty and clean sizes, and swapPss.
     */
    public ProcessMemoryInfo(Parcel in) {
        pid = in.readInt();
        totalPss = in.readInt();
        totalSwap = in.readInt();
        javaHeap = in.readInt();
        nativeHeap = in.readInt();
        code = in.readInt();
        stack = in.readInt();
        graphics = in.readInt();
        privateOther = in.readInt();
        system = in.readInt();
        pss = in.readInt();
        privateDirty = in.readInt();
        privateClean = in.readInt();
        sharedDirty = in.readInt();
        sharedClean = in.readInt();
        swapPss = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeInt(totalPss);
        dest.writeInt(totalSwap);
        dest.writeInt(javaHeap);
        dest.writeInt(nativeHeap);
        dest.writeInt(code);
        dest.writeInt(stack);
        dest.writeInt(graphics);
        dest.writeInt(privateOther);
        dest.writeInt(system);
        // pss is the total PSS when only totalPss was filled in.
        dest.writeInt(pss != 0 ? pss : totalPss);
        dest.writeInt(privateDirty);
        dest.writeInt(privateClean);
        dest.writeInt(sharedDirty);
        dest.writeInt(sharedClean);
        dest.writeInt(swapPss);
    }
}
