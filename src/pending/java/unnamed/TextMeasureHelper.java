package unnamed;

import android.content.Context;
import android.text.TextPaint;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class TextMeasureHelper {
    public TextStyle appearance;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final TextPaint paint = new TextPaint(1);
    public final FontChangeCallback callbacks = new FontChangeCallback(this, (byte) 1);
    public float textWidth;
    public float textAscent;
    public boolean dirty = true;
    /**
     * A weak reference lets the host view be collected even while this helper is still referenced.
     */
    public WeakReference viewRef = new WeakReference(null);

    public TextMeasureHelper(TextHost host) {
        viewRef = new WeakReference(host);
    }

    public final void measureText(String str) {
        float f;
        float measureText;
        TextPaint textPaint = paint;
        // A null string measures as 0 width and 0 ascent.
        if (str == null) {
            f = 0.0F;
        } else {
            f = textPaint.measureText(str, 0, str.length());
        }
        textWidth = f;
        if (str == null) {
            measureText = 0.0F;
        } else {
            // Font metrics report ascent as a negative value, so abs gives the positive height
            // above the baseline.
            measureText = Math.abs(textPaint.getFontMetrics().ascent);
        }
        textAscent = measureText;
        // Clearing dirty marks the stored width and ascent as matching the current paint until the
        // appearance changes again.
        dirty = false;
    }

    public final void updateAppearance(TextStyle textAppearance, Context context) {
        Reference ref;
        // Nothing happens when the same appearance object is passed again.
        if (appearance != textAppearance) {
            appearance = textAppearance;
            ref = viewRef;
            // A null appearance is stored but leaves the paint and the dirty flag unchanged; the
            // host is still notified below.
            if (textAppearance != null) {
                textAppearance.applyFont(context, paint, callbacks);
                TextHost view = (TextHost) ref.get();
                if (view != null) {
                    // The host's current drawable state is copied into the paint before
                    // applyToPaint runs.
                    paint.drawableState = view.getState();
                }
                textAppearance.applyToPaint(context, paint, callbacks);
                dirty = true;
            }
            TextHost view = (TextHost) ref.get();
            if (view != null) {
                view.onTextSizeChange();
                view.onStateChange(view.getState());
            }
        }
    }
}
