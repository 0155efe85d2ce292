/*
 * View holder wrapping one AppCompatTextView; setTextSize passes the unit and size straight to
 * that view.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextViewHolder extends BaseViewHolder {
    public final AppCompatTextView textView;

    public TextViewHolder(AppCompatTextView appCompatTextView) {
        super(appCompatTextView);
        this.textView = appCompatTextView;
    }

    @Override
    public final void setTextSize(int i, float f) {
        this.textView.setTextSize(i, f);
    }
}
