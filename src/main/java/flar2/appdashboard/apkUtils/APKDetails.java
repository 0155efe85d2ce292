/*
 * Holds one APK's original and base paths with its parsed ApplicationInfo, PackageInfo and
 * PackageType, plus an icon and a color that are set later through setters. It can cross a Parcel:
 * writeToParcel and the Parcel constructor handle the same five fields in the same order. appIcon
 * and color are never written, so a copy rebuilt from a Parcel has a null icon and a color of 0
 * until they are set again.
 */
package flar2.appdashboard.apkUtils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApkDetailsCreator;
import unnamed.PackageType;

public class APKDetails implements Parcelable {
    /**
     * The framework looks this field up by name to rebuild an APKDetails from a Parcel.
     */
    public static final Creator<APKDetails> CREATOR = new ApkDetailsCreator((byte) 1);
    private Drawable appIcon;
    private ApplicationInfo applicationInfo;
    private int color;
    private PackageInfo packageInfo;
    private PackageType packageType;
    private String pathBase;
    private String pathOrig;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would, for example, hand the base path to pathOrig. The three readValue calls need class
     * loaders that can find their types.
     */
    public APKDetails(Parcel in) {
        this.pathOrig = in.readString();
        this.pathBase = in.readString();
        this.applicationInfo = (ApplicationInfo) in.readValue(ApplicationInfo.class.getClassLoader());
        this.packageInfo = (PackageInfo) in.readValue(PackageInfo.class.getClassLoader());
        this.packageType = (PackageType) in.readValue(PackageType.class.getClassLoader());
    }

    public APKDetails(String pathOrig, String pathBase, ApplicationInfo applicationInfo, PackageInfo packageInfo, PackageType packageType) {
        this.pathOrig = pathOrig;
        this.pathBase = pathBase;
        this.applicationInfo = applicationInfo;
        this.packageInfo = packageInfo;
        this.packageType = packageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Drawable getAppIcon() {
        return this.appIcon;
    }

    public ApplicationInfo getApplicationInfo() {
        return this.applicationInfo;
    }

    public int getColor() {
        return this.color;
    }

    public PackageInfo getPackageInfo() {
        return this.packageInfo;
    }

    public PackageType getPackageType() {
        return this.packageType;
    }

    public String getPathBase() {
        return this.pathBase;
    }

    public String getPathOrig() {
        return this.pathOrig;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPackageType(PackageType packageType) {
        this.packageType = packageType;
    }

    public void setPathBase(String pathBase) {
        this.pathBase = pathBase;
    }

    public void setPathOrig(String pathOrig) {
        this.pathOrig = pathOrig;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. writeValue tags each object with
        // its type, so readValue can rebuild it, including a null value.
        dest.writeString(this.pathOrig);
        dest.writeString(this.pathBase);
        dest.writeValue(this.applicationInfo);
        dest.writeValue(this.packageInfo);
        dest.writeValue(this.packageType);
    }
}
