/*
 * Single-method callback. The row's data arrives as plain values, so the receiver needs no access
 * to the adapter.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/** Told which app row was picked, with the row's label, icon and figures. */
public interface AppClickListener {
    void onAppSelected(String packageName, String label, Drawable icon, int versionCode, int category, int packageSize);
}
