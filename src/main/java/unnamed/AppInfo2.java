/*
 * Carries one restorable backup between components. writeToParcel and CREATOR must write and read
 * the same fields in the same order: five strings and an int, five Uris as values, then sourceId.
 * The icon and backupId are not written, so a copy read back from a parcel has both null.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app backup found at a backup location, as offered for restore: its label and versions, the
 * folder it sits in (sourceId) and the uri of each part. Parcelled into the restore service's
 * intent; the icon stays behind (a Drawable cannot be parcelled).
 */
public class AppInfo2 implements Parcelable {
    public Drawable icon;
    public String label;
    public String packageName;
    public String versionName;
    public String installedVersion;
    public String date;
    public int status;
    public Uri apkUri;
    public Uri dataUri;
    public Uri externalUri;
    public Uri obbUri;
    public Uri deviceProtectedUri;
    public String sourceId;
    /** The Drive id of the backup folder sourceId names, set by DriveDownloadTask (not parcelled). */
    public String backupId;

    public AppInfo2() {
    }

    /**
     * deviceProtectedUri and backupId are not constructor arguments; they stay null until set.
     */
    public AppInfo2(Drawable icon, String label, String packageName, String versionName,
                    String installedVersion, String date, int status, Uri apkUri, Uri dataUri,
                    Uri externalUri, Uri obbUri, String sourceId) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
        this.versionName = versionName;
        this.installedVersion = installedVersion;
        this.date = date;
        this.status = status;
        this.apkUri = apkUri;
        this.dataUri = dataUri;
        this.externalUri = externalUri;
        this.obbUri = obbUri;
        this.sourceId = sourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeString(installedVersion);
        dest.writeString(date);
        dest.writeInt(status);
        // writeValue tags each Uri with its type and writes a null as a null marker, so missing
        // parts survive the round trip.
        dest.writeValue(apkUri);
        dest.writeValue(dataUri);
        dest.writeValue(externalUri);
        dest.writeValue(obbUri);
        dest.writeValue(deviceProtectedUri);
        dest.writeString(sourceId);
    }

    public static final Parcelable.Creator<AppInfo2> CREATOR = new Parcelable.Creator<AppInfo2>() {
        @Override
        public AppInfo2 createFromParcel(Parcel in) {
            AppInfo2 info = new AppInfo2();
            info.label = in.readString();
            info.packageName = in.readString();
            info.versionName = in.readString();
            info.installedVersion = in.readString();
            info.date = in.readString();
            info.status = in.readInt();
            // readValue needs a class loader that can load Uri, so the loader of the Uri class
            // itself is used.
            ClassLoader loader = Uri.class.getClassLoader();
            info.apkUri = (Uri) in.readValue(loader);
            info.dataUri = (Uri) in.readValue(loader);
            info.externalUri = (Uri) in.readValue(loader);
            info.obbUri = (Uri) in.readValue(loader);
            info.deviceProtectedUri = (Uri) in.readValue(loader);
            // Read last, matching its position in writeToParcel; moving a field on only one side
            // shifts every later read.
            info.sourceId = in.readString();
            return info;
        }

        @Override
        public AppInfo2[] newArray(int size) {
            // Required by Parcelable for arrays; all the slots start null.
            return new AppInfo2[size];
        }
    };
}
