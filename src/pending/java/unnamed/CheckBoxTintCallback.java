/*
 * Keeps a checkbox's animated drawable tinted while it animates. At start, the drawable is given
 * the single colour that E2 gives for I2, falling back to E2's default colour. At end, E2 itself
 * is applied as the tint list. If E2 is null, neither callback changes the drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxTintCallback extends Animatable2.AnimationCallback {
    public final CheckBoxHolder holder;

    public CheckBoxTintCallback(CheckBoxHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        MaterialCheckBox checkBox = holder.checkBox;
        ColorStateList tintList = checkBox.E2;

        if (tintList != null) drawable.setTintList(tintList);
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        MaterialCheckBox checkBox = holder.checkBox;
        ColorStateList tintList = checkBox.E2;

        if (tintList != null) drawable.setTint(tintList.getColorForState(checkBox.I2, tintList.getDefaultColor()));
    }
}
