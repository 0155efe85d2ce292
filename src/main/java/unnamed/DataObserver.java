/*
 * One observer class serves three screens. target and extra are cast according to mode, so a
 * mismatched pair fails with a ClassCastException on the first change.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import flar2.appdashboard.explore.insights.InsightAppsFragment;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveData observer of the insight and wishlist screens; mode picks the action:
 * 18 reloads the insight list when the installed apps change, 24 shows a new wishlist,
 * 25 shows the filter indicator while a filter is active.
 */
public final class DataObserver implements Observer<Object> {
    public final byte mode;
    public final Object target;
    public final Object extra;

    public DataObserver(Object target, byte mode) {
        this(target, null, mode);
    }

    public DataObserver(Object target, Object extra, byte mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.mode) {
            // The changed value is ignored; the reload uses the InsightType passed in as extra.
            case 18:
                ((InsightAppsFragment) this.target).loadInsights((InsightType) this.extra);
                return;
            case 24: {
                WishlistFragment fragment = (WishlistFragment) this.target;
                // Before the adapter exists, the list is dropped; a null list becomes an empty
                // one.
                if (fragment.adapter != null) {
                    fragment.adapter.setItems(value == null ? new ArrayList() : (List) value);
                }
                return;
            }
            // Boolean.TRUE.equals treats null like false and hides the view.
            case 25:
                ((View) this.target).setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
                return;
            // Any other mode does nothing.
            default:
                return;
        }
    }
}
