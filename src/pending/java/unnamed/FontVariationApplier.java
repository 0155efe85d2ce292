/*
 * Applies a font-variation settings string to a TextView's paint typeface, shifting the weight
 * axis by the system font weight adjustment, and hands the resulting Typeface to consumer. Results
 * are looked up and stored through hf.a under a gf built from the base typeface, the unadjusted
 * settings and the adjustment, so a repeated call skips the rebuild. lastTypeface holds the last
 * typeface produced; if the paint's current typeface differs, the paint was changed elsewhere and
 * its typeface becomes the base instead of fontTypeface.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.util.Objects;

public final class FontVariationApplier {
    public final af0 consumer;
    public Typeface fontTypeface;
    public String lastSettings;
    public Typeface lastTypeface;
    public final TextView textView;

    public FontVariationApplier(TextView view, af0 consumer) {
        this.textView = view;
        this.consumer = consumer;
    }

    public final boolean applyFontVariationSettings(String settings) {
        String adjustedSettings = settings;
        Typeface base = this.fontTypeface;
        TextView textView = this.textView;
        Paint paint = textView.getPaint();
        if (this.lastTypeface != paint.getTypeface()) {
            Log.w("FontVarSettings",
                    "getPaint().getTypeface() changed unexpectedly. App code should not modify the result of getPaint().");
            base = paint.getTypeface();
        }
        int weightAdjustment = 0;
        // The adjustment is read only on API 31 and later; older releases and Integer.MAX_VALUE
        // both count as no adjustment.
        if (Build.VERSION.SDK_INT >= 31) {
            weightAdjustment = textView.getContext().getResources().getConfiguration().fontWeightAdjustment;
            if (weightAdjustment == Integer.MAX_VALUE) {
                weightAdjustment = 0;
            }
        }
        if (weightAdjustment == Integer.MAX_VALUE) {
            weightAdjustment = 0;
        }

        // The key holds the settings as passed, so a stored typeface already includes the weight
        // adjustment for that key.
        gf key = new gf(base, settings, weightAdjustment);
        qb2 cache = hf.a;
        Typeface cached = (Typeface) cache.c(key);

        if (cached == null) {
            Paint scratch = hf.b;
            // One scratch Paint, created on first use and stored in hf.b, is reused by every later
            // call.
            if (scratch == null) {
                scratch = new Paint();
                hf.b = scratch;
            }

            // Unparseable settings are applied as given, without the weight adjustment
            adjustWeight:
            if (weightAdjustment != 0) {
                FontVariationAxis[] axes;
                if (TextUtils.isEmpty(settings)) {
                    axes = new FontVariationAxis[0];
                } else {
                    axes = FontVariationAxis.fromFontVariationSettings(settings);
                    if (axes == null) {
                        break adjustWeight;
                    }
                }
                boolean foundWeight = false;
                for (int i = 0; i < axes.length; i++) {
                    FontVariationAxis axis = axes[i];
                    if ("wght".equals(axis.getTag())) {
                        float baseWeight = axis.getStyleValue();
                        float newWeight;
                        // The new weight is clamped to 1..1000, e.g. 700 with +300 gives 1000, 700
                        // with +400 also gives 1000, and 100 with -200 gives 1.
                        if (baseWeight + (float) weightAdjustment >= 1.0f) {
                            newWeight = Math.min(baseWeight + (float) weightAdjustment, 1000.0f);
                        } else {
                            newWeight = 1.0f;
                        }
                        axes[i] = new FontVariationAxis("wght", newWeight);
                        foundWeight = true;
                    }
                }
                // Settings without a wght axis get one derived from a default of 400, e.g. an
                // adjustment of +300 appends wght 700.
                if (!foundWeight) {
                    FontVariationAxis[] newAxes = new FontVariationAxis[axes.length + 1];
                    System.arraycopy(axes, 0, newAxes, 0, axes.length);
                    float defaultWeight;
                    if (400.0f + (float) weightAdjustment >= 1.0f) {
                        defaultWeight = Math.min(400 + (float) weightAdjustment, 1000.0f);
                    } else {
                        defaultWeight = 1.0f;
                    }
                    newAxes[axes.length] = new FontVariationAxis("wght", defaultWeight);
                    axes = newAxes;
                }
                adjustedSettings = FontVariationAxis.toFontVariationSettings(axes);
            }
            // Clearing first forces the paint to rebuild the typeface for identical settings
            if (Objects.equals(scratch.getFontVariationSettings(), adjustedSettings)) {
                scratch.setFontVariationSettings(null);
            }
            scratch.setTypeface(base);
            // When the paint rejects the settings nothing is stored, the consumer is not called
            // and the method returns false.
            if (scratch.setFontVariationSettings(adjustedSettings)) {
                cached = scratch.getTypeface();
                cache.d(key, cached);
            } else {
                cached = null;
            }
        }

        // lastSettings keeps the caller's string, not the weight-adjusted one.
        if (cached != null) {
            this.lastTypeface = cached;
            this.consumer.accept(cached);
            this.lastSettings = settings;
            return true;
        }
        return false;
    }
}
