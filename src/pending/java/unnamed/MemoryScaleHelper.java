/*
 * Holds the activity manager, a wrapper of the display metrics, and a memory scale factor for a
 * context. The scale starts at 1 and is set to 0 on devices the system reports as low-RAM.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryScaleHelper {
    public final ActivityManager activityManager;
    public final Context context;
    public final DisplaySize displayMetricsInfo;
    public float memoryScale = 1.0f;

    public MemoryScaleHelper(Context context) {
        this.context = context;
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.displayMetricsInfo = new DisplaySize(context.getResources().getDisplayMetrics());
        if (this.activityManager.isLowRamDevice()) {
            this.memoryScale = 0.0f;
        }
    }
}
