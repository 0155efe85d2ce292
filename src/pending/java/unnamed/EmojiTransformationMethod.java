/*
 * Chains after an optional delegate transformation. The delegate rewrites the text first, then the
 * result goes through a01 processing when a01.a().b() is 1, and focus changes are simply
 * forwarded.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod delegate;

    public EmojiTransformationMethod(TransformationMethod method) {
        this.delegate = method;
    }

    @Override
    public final CharSequence getTransformation(CharSequence text, View view) {
        // In the layout editor preview the text is returned untouched, skipping even the delegate.
        if (view.isInEditMode()) {
            return text;
        }
        if (delegate != null) {
            text = delegate.getTransformation(text, view);
        }
        // Null text from the delegate is returned as is instead of being processed.
        if (text != null && a01.a().b() == 1) {
            return a01.a().e(text, 0, text.length());
        }
        return text;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence text, boolean focused,
                                     int direction, Rect previousFocusedRect) {
        if (delegate != null) {
            delegate.onFocusChanged(view, text, focused, direction, previousFocusedRect);
        }
    }
}
