/*
 * Forwards adapter data-set notifications to one target chosen by the kind byte. For kind 0, the
 * target's dataValid flag is set to match the notification before the target re-notifies. Kind 1
 * re-shows a popup on change and dismisses it on invalidation. Kind 2 and every higher kind make
 * the same single call on their target for both notifications.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class ChangeObserver extends DataSetObserver {
    public final byte kind;
    public final Object target;

    public ChangeObserver(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onChanged() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                ((SearchViewHolder) obj).dataValid = true;
                ((SearchViewHolder) obj).notifyDataSetChanged();
                return;
            case 1:
                ComponentPopup componentPopup = (ComponentPopup) obj;
                // A popup that is not showing stays hidden, so a data change never opens it.
                if (componentPopup.popup.isShowing()) {
                    componentPopup.show();
                    return;
                }
                return;
            case 2:
                ((TabLayout) obj).i();
                return;
            default:
                ((ViewPager) obj).e();
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                ((SearchViewHolder) obj).dataValid = false;
                ((SearchViewHolder) obj).notifyDataSetInvalidated();
                return;
            case 1:
                ((ComponentPopup) obj).dismiss();
                return;
            case 2:
                ((TabLayout) obj).i();
                return;
            default:
                ((ViewPager) obj).e();
                return;
        }
    }
}
