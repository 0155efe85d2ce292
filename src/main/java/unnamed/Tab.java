/*
 * Holds one tab's position, text, custom view and owning layout, and refreshes its item view when
 * the text changes.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class Tab {

    public int position;
    public TabItemView tabView;
    public CharSequence text;
    public View customView;
    public TabLayout tabLayout;

    public final void setText(CharSequence text) {
        boolean res;
        // no separate content description is set, so a non-empty text is used as one
        res = TextUtils.isEmpty(null) && TextUtils.isEmpty(text) ^ true;
        // For example, "Home" sets the description to "Home", while "" or null leaves the old
        // description as it was.
        if (res == true && tabView != null) {
            tabView.setContentDescription(text);
        }
        this.text = text;
        TabItemView tabView = this.tabView;
        if (tabView != null) {
            // update runs only when a view is attached, after the new text is stored.
            tabView.update();
        }
    }
}
