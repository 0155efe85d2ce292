/*
 * Rebuilds a contextual action bar row when its width changes, using the action list stored on the
 * row as a view tag. When no list is stored, it only redistributes the child widths.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import flar2.appdashboard.R;

/**
 * Added once to a contextual action bar row (kind 0). When the row's width changes (rotation,
 * resize) the items kept on the row's cab_actions_tag are rebuilt for the new width, after the
 * current layout pass.
 */
public final class TaggedLayoutListener implements View.OnLayoutChangeListener {
    public final LinearLayout layout;
    public final byte kind;

    public TaggedLayoutListener(LinearLayout layout, byte kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Height-only changes and re-layouts at the same width are ignored. For example, a width
        // change from 1080 to 2340 px on rotation passes, while 1080 to 1080 returns.
        if (right - left == oldRight - oldLeft) {
            return;
        }
        Object actions = layout.getTag(R.id.cab_actions_tag);
        if (actions instanceof List) {
            layout.post(() -> AppShellUtils.populateCabActions(layout, (List) actions));
        } else {
            // When no list is stored (the tag is null or some other type), the items are kept and
            // only their widths are evened out.
            layout.post(new TaggedViewRunnable(layout, (byte) 20));
        }
    }
}
