/*
 * Plain record with no logic beyond the back-event constructor.
 */
package unnamed;

import android.os.Build;
import android.window.BackEvent;

/**
 * Parcelable record of a selection span (firstValue, secondValue, flag, values; written and read
 * by ParcelCreator kind 19), also made from a predictive back event (touch position, progress and
 * swipe edge).
 */
public final class SelectionItem {
    public int firstValue;
    public int secondValue;
    public boolean flag;
    public int[] values;

    public float touchX;
    public float touchY;
    public float progress;
    public int swipeEdge;

    public SelectionItem() {
    }

    public SelectionItem(BackEvent backEvent) {
        // BackEvent's getters need API 34; on older versions the four fields stay 0.
        if (Build.VERSION.SDK_INT >= 34) {
            this.touchX = backEvent.getTouchX();
            this.touchY = backEvent.getTouchY();
            this.progress = backEvent.getProgress();
            this.swipeEdge = backEvent.getSwipeEdge();
        }
    }
}
