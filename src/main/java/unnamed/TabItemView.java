/*
 * Shows one tab: either its custom view, attached beside the built-in text view, or that text view
 * with the tab's text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view of one Tab: shows the tab's custom view when it has one, else its text.
 */
public final class TabItemView extends LinearLayout {
    public Tab tab;
    public final TextView textView;

    public TabItemView(Context context) {
        super(context);
        this.textView = new TextView(context);
        this.addView(this.textView);
    }

    /**
     * Refreshes the view from its tab.
     */
    public final void update() {
        Tab tab = this.tab;
        View custom = tab != null ? tab.customView : null;
        if (custom != null) {
            // Checking the parent keeps repeated updates from adding the same view twice.
            if (custom.getParent() != this) {
                this.addView(custom);
            }
            this.textView.setVisibility(View.GONE);
        } else {
            // A missing tab, or one without text, leaves the label empty.
            this.textView.setText(tab != null ? tab.text : null);
            this.textView.setVisibility(View.VISIBLE);
        }
    }
}
