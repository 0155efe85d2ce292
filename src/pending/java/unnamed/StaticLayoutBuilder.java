/*
 * Collects text, paint, width and layout options, and build turns them into a StaticLayout through
 * StaticLayout.Builder. Options are public fields set between construction and build. build
 * applies line spacing only when it differs from the defaults and hyphenation only for multi-line
 * text. When an owner is set, it copies the break strategy from the owner's target
 * TextInputLayout.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

public final
class StaticLayoutBuilder {
    public LayoutConfigurer owner;
    public final TextPaint paint;
    public final int width;
    public Layout.Alignment alignment;
    public int maxLines = Integer.MAX_VALUE;
    public TextUtils.TruncateAt ellipsize;
    public boolean includePad = true;
    public float lineSpacingAdd = 0.0f;
    public float lineSpacingMult = 1.0f;
    public int hyphenationFrequency = 1;
    /**
     * Exclusive end index of the text to lay out. It starts at the full length, and build clamps
     * it to the text actually laid out, which may have been ellipsized.
     */
    public int end;
    public CharSequence text;
    public boolean rtl;

    public StaticLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
    }

    public final StaticLayout build() {
        if (this.text == null) {
            this.text = "";
        }

        // Negative widths are treated as 0.
        int textWidth = Math.max(0, this.width);
        CharSequence text = this.text;
        // A single line is shortened with an ellipsis to fit the width before layout.
        if (this.maxLines == 1) {
            text = TextUtils.ellipsize(this.text, this.paint, textWidth, this.ellipsize);
        }

        // Example: an end of 40 with text ellipsized to 12 characters gives an end of 12, keeping
        // the range inside the text. build writes this back into the field, as it does with
        // alignment below, so the change carries over to later builds.
        this.end = Math.min(text.length(), this.end);
        // Single-line right-to-left text uses the opposite alignment.
        if (this.rtl && this.maxLines == 1) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, this.end, this.paint, textWidth);
        builder.setAlignment(this.alignment);
        builder.setIncludePad(this.includePad);
        builder.setTextDirection(this.rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (this.ellipsize != null) {
            builder.setEllipsize(this.ellipsize);
        }

        builder.setMaxLines(this.maxLines);
        if (this.lineSpacingAdd != 0.0f || this.lineSpacingMult != 1.0f) {
            builder.setLineSpacing(this.lineSpacingAdd, this.lineSpacingMult);
        }

        // Hyphenation is set only when more than one line is allowed.
        if (this.maxLines > 1) {
            builder.setHyphenationFrequency(this.hyphenationFrequency);
        }

        if (this.owner != null) {
            TextInputLayout layout = (TextInputLayout) ((LayoutConfigurerImpl) this.owner).target;
            builder.setBreakStrategy(layout.K2.getBreakStrategy());
        }

        return builder.build();
    }
}
