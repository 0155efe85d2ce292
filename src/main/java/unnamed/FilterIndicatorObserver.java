/*
 * A screen binds it to a LiveData. kind is stored, but onChanged ignores it.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

/** Shows its indicator view while the observed value is true (Boolean), hides it otherwise. */
public final class FilterIndicatorObserver implements Observer<Object> {
    public final View indicator;
    public final int kind;

    public FilterIndicatorObserver(View indicator, int kind) {
        this.indicator = indicator;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // A null indicator makes every update do nothing.
        if (indicator != null) {
            // Null or any non-Boolean value hides the view. GONE also gives up its layout space.
            indicator.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
        }
    }
}
