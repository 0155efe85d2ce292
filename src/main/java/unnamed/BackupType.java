/*
 * Names the four parts of a backup, each tied to the string resource that labels it.
 */
package unnamed;

import flar2.appdashboard.R;

/** The parts of an app backup, each with the label string shown for it. */
public enum BackupType {
    APK(R.string.apk),
    DATA(R.string.data),
    EXT(R.string.ext),
    OBB(R.string.obb);

    public final int labelRes;

    BackupType(int labelRes) {
        this.labelRes = labelRes;
    }
}
