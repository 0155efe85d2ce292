/*
 * Only the selected position matters; scroll callbacks keep the base class's empty defaults.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import flar2.appdashboard.taskmgr2.TaskManagerFragment;

/** Task manager pages: the expand/collapse toggle applies to the processes page only. */
public final class PageListener extends ViewPager2.OnPageChangeCallback {
    public final TaskManagerFragment fragment;
    public final byte mode;

    public PageListener(TaskManagerFragment fragment, byte mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onPageSelected(int position) {
        // With no toggle on the fragment the change is ignored, and the visibility is only set
        // again on a later page change.
        if (fragment.expandToggle != null) {
            fragment.expandToggle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
