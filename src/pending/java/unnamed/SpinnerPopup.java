/*
 * Drop-down popup for an AppSpinner: it keeps the title, adapter and offset that the spinner sets
 * and shows a list anchored to the spinner. setSize measures the width and x offset through
 * computeContentWidth, builds the list in single-choice mode and applies its two arguments as the
 * list's text direction and alignment. It then checks the spinner's current selection in the list.
 * If the popup was not already showing, it adds a global layout listener to the spinner and passes
 * that listener to a dismiss listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import flar2.appdashboard.R;

public final class SpinnerPopup extends SpinnerOwner implements PopupWindowControl {
    public CharSequence hint;
    public DropDownAdapter adapter;
    public int horizontalOffset;
    public final AppSpinner spinner;
    public final Rect tempRect = new Rect();

    public SpinnerPopup(AppSpinner spinner, Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.spinnerStyle, 0);
        this.spinner = spinner;
        // The popup anchors to the spinner and is made modal and focusable so it takes input while
        // open; item clicks go to ItemClickListener3 in mode 0.
        this.anchor = spinner;
        this.modal = true;
        this.popupWindow.setFocusable(true);
        this.itemClickListener = new ItemClickListener3(this, (byte) 0);
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.hint = title;
    }

    @Override
    public final void setVerticalOffset(int horizontalOffset) {
        // The stored value is the horizontal offset that computeContentWidth adds when positioning
        // the popup.
        this.horizontalOffset = horizontalOffset;
    }

    @Override
    public final void setSize(int heightPx, int widthPx) {
        PopupWindow popup = this.popupWindow;
        // Captured before the rebuild, so the layout listener is added only when the popup was not
        // already showing, not when an open popup is refreshed.
        boolean showing = popup.isShowing();
        this.computeContentWidth();
        // Mode 2 is INPUT_METHOD_NOT_NEEDED, so the popup does not interact with the soft
        // keyboard.
        popup.setInputMethodMode(2);
        this.buildDropDown();
        PopupList dropDownList = this.dropDownList;
        dropDownList.setChoiceMode(1);
        dropDownList.setTextDirection(heightPx);
        dropDownList.setTextAlignment(widthPx);
        AppSpinner spinner = this.spinner;
        int selectedItemPosition = spinner.getSelectedItemPosition();
        PopupList popupList = this.dropDownList;
        // The selection is synced only when the popup is showing and the list exists; otherwise
        // nothing is checked.
        if (popup.isShowing() && popupList != null) {
            popupList.setListSelectionHidden(false);
            popupList.setSelection(selectedItemPosition);
            if (popupList.getChoiceMode() != 0) {
                popupList.setItemChecked(selectedItemPosition, true);
            }
        }
        if (!showing) {
            ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
            if (viewTreeObserver != null) {
                GlobalLayoutListener listener = new GlobalLayoutListener(this, (byte) 2);
                viewTreeObserver.addOnGlobalLayoutListener(listener);
                popup.setOnDismissListener(new DismissListener2(this, listener));
            }
        }
    }

    @Override
    public final CharSequence getTitle() {
        return this.hint;
    }

    @Override
    public final void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = (DropDownAdapter) adapter;
    }

    // Sizes the popup from the spinner's drop-down width setting and positions it for the layout direction.
    public final void computeContentWidth() {
        PopupWindow popup = this.popupWindow;
        Drawable background = popup.getBackground();
        AppSpinner spinner = this.spinner;
        // The background's padding is written into the spinner's own padding rect, which the
        // display-width cap below also reads.
        Rect padding = this.spinner.padding;
        int rightPadding;
        if (background != null) {
            background.getPadding(padding);
            // Layout direction 1 is right-to-left; there the popup shifts by the right padding,
            // otherwise it shifts back by the left padding, so the background's inset lines the
            // content up with the spinner.
            if (spinner.getLayoutDirection() == 1) {
                rightPadding = padding.right;
            } else {
                rightPadding = -padding.left;
            }
        } else {
            rightPadding = 0;
            padding.right = 0;
            padding.left = 0;
        }
        int spinnerPaddingLeft = spinner.getPaddingLeft();
        int spinnerPaddingRight = spinner.getPaddingRight();
        int spinnerWidth = spinner.getWidth();
        int dropDownWidth = this.spinner.dropDownWidth;
        // -2 is wrap content: the measured width is capped at the display width minus the
        // background padding but is never narrower than the spinner's inner width. For example,
        // content 500 on a 1080 display with 8 px of padding each side gives a cap of 1064; a 300
        // px spinner with 16 px of padding each side gives a minimum of 268, so the width is 500.
        if (dropDownWidth == -2) {
            int contentWidth = this.spinner.measureContentWidth(this.adapter, popup.getBackground());
            int screenWidth = this.spinner.getContext().getResources().getDisplayMetrics().widthPixels - padding.left - padding.right;
            if (contentWidth > screenWidth) {
                contentWidth = screenWidth;
            }
            this.setWidth(Math.max(contentWidth, spinnerWidth - spinnerPaddingLeft - spinnerPaddingRight));
        } else if (dropDownWidth == -1) {
            // -1 is match parent: the spinner's width less its own padding.
            this.setWidth(spinnerWidth - spinnerPaddingLeft - spinnerPaddingRight);
        } else {
            this.setWidth(dropDownWidth);
        }
        // In right-to-left the popup's right edge is aligned to the spinner's inner right edge:
        // width 300, right padding 16, popup 200, offset 0 and background right padding 8 give 300
        // - 16 - 200 + 8 = 92. Left-to-right adds the left padding and offset instead, for example
        // 16 + 0 - 8 = 8.
        if (spinner.getLayoutDirection() == 1) {
            rightPadding = spinnerWidth - spinnerPaddingRight - this.popupWidth - this.horizontalOffset + rightPadding;
        } else {
            rightPadding = spinnerPaddingLeft + this.horizontalOffset + rightPadding;
        }
        this.xOffset = rightPadding;
    }
}
