/*
 * Updates fontState when the font changes and passes the change on to fontController. A new
 * typeface is re-created with the style in fontState.d. Both handlers set fontState.n to true.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontChangeCallback extends ViewModelUtils {

    public final eg4 fontState;
    public final AppHelpers fontController;

    public FontChangeCallback(eg4 fontState, AppHelpers fontController) {
        this.fontState = fontState;
        this.fontController = fontController;
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        fontState.p = Typeface.create(typeface, fontState.d);
        fontState.n = true;
        fontController.setTypefaceStyle(fontState.p, false);
    }

    @Override
    public final void onSizeChanged(int sizePx) {
        fontState.n = true;
        fontController.setMaxLinesLimit(sizePx);
    }
}
