/*
 * Sends one process entry across the binder as a Parcelable. writeToParcel writes pid, name and
 * PSS in that order, and CREATOR reads them back in the same order into a new instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A running process as the Shizuku service reports it: pid, name and memory (PSS) in MB. */
public class ProcessInfo implements Parcelable {
    public int pid;
    public String processName;
    public int pssMb;

    public ProcessInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeString(processName);
        dest.writeInt(pssMb);
    }

    public static final Parcelable.Creator<ProcessInfo> CREATOR = new Parcelable.Creator<ProcessInfo>() {
        @Override
        public ProcessInfo createFromParcel(Parcel in) {
            // Reads must follow the write order exactly; reordering either side shifts every field
            // after it.
            ProcessInfo info = new ProcessInfo();
            info.pid = in.readInt();
            info.processName = in.readString();
            info.pssMb = in.readInt();
            return info;
        }

        @Override
        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };
}
