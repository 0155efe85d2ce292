/*
 * Mutable holder for a shortcut's label, activity, icon, timestamp and package, with no logic.
 */
package unnamed;

import android.net.Uri;

public final class ShortcutInfo2 {
   public String label;
   public String activityName;
   public Uri iconUri;
   public long timestamp;
   public String packageName;
   public int iconResId;
}
