/*
 * Reads a text appearance style into fields and applies it to a TextPaint. The constructor reads
 * two styleable arrays by index: size, colors, style, typeface index, font resource, shadow,
 * letter spacing and font variation settings. A typeface is chosen in order of preference: the
 * font resource loaded at once, then a family name declared in the font XML, then the style's
 * family name, then the generic family named by the typeface index. fontLoaded records that no
 * further loading is needed. applyFont applies the best typeface available now, and when the font
 * resource is not ready it starts an asynchronous load whose callback can update the paint later.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

public final class TextAppearance {
    public final String fontFamilyName;
    public final float shadowRadius;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final ColorStateList textColor;
    public final int textStyle;
    /**
     * 1 selects sans serif, 2 serif and 3 monospace; any other value selects Typeface.DEFAULT.
     */
    public final int typefaceIndex;
    public final int fontResId;
    public String fontVariationSettings;
    public float textSize;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public Typeface typeface;
    /**
     * Becomes true once a final typeface is set or loading has been given up. fontLookupDone
     * limits the font XML family-name lookup to one attempt per instance.
     */
    public boolean fontLoaded = false;
    public boolean fontLookupDone = false;

    public TextAppearance(Context ctx, int resId) {
        TypedArray a = ctx.obtainStyledAttributes(resId, TextStyleables.TEXT_APPEARANCE);
        this.textSize = a.getDimension(0, 0.0f);
        this.textColor = FeatureFlags.getColorStateList(ctx, a, 3);
        FeatureFlags.getColorStateList(ctx, a, 4);
        FeatureFlags.getColorStateList(ctx, a, 5);
        this.textStyle = a.getInt(2, 0);
        // Defaults to 1, so sans serif is used when the attribute is absent.
        this.typefaceIndex = a.getInt(1, 1);
        // Font attribute at index 12 takes precedence over the one at index 10
        int fontAttr = a.hasValue(12) ? 12 : 10;
        this.fontResId = a.getResourceId(fontAttr, 0);
        this.fontFamilyName = a.getString(fontAttr);
        a.getBoolean(14, false);
        this.shadowColor = FeatureFlags.getColorStateList(ctx, a, 6);
        this.shadowDx = a.getFloat(7, 0.0f);
        this.shadowDy = a.getFloat(8, 0.0f);
        this.shadowRadius = a.getFloat(9, 0.0f);
        a.recycle();
        TypedArray aux = ctx.obtainStyledAttributes(resId, StyleableIds.MATERIAL_TEXT_APPEARANCE);
        this.hasLetterSpacing = aux.hasValue(0);
        this.letterSpacing = aux.getFloat(0, 0.0f);
        // Index 3 is preferred over index 1 when both are present.
        this.fontVariationSettings = aux.getString(aux.hasValue(3) ? 3 : 1);
        aux.recycle();
    }

    /**
     * Keeps any typeface already set. Otherwise it tries the family name with textStyle, then the
     * index family. For example, with no family name, index 3 and style 1, the result is bold
     * monospace.
     */
    public final void resolveTypeface() {
        Typeface fallback = this.typeface;
        int style = this.textStyle;
        if (fallback == null) {
            String family = this.fontFamilyName;
            if (family != null) {
                Typeface resolved = Typeface.create(family, style);
                this.typeface = resolved;
                fallback = resolved;
            }
        }
        if (fallback == null) {
            switch (this.typefaceIndex) {
                case 3:
                    fallback = Typeface.MONOSPACE;
                    break;
                case 2:
                    fallback = Typeface.SERIF;
                    break;
                case 1:
                    fallback = Typeface.SANS_SERIF;
                    break;
                default:
                    fallback = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(fallback, style);
        }
    }

    /**
     * Tries a synchronous load first and otherwise falls back at once. Without a font resource,
     * the current typeface is reported immediately. With one, loadFont is started with a
     * FontChangeCallback, and a restricted context reports failure -4 through that callback.
     */
    public final void loadFontAsync(Context context, AppHelpers compat) {
        if (!tryLoadFontSync(context)) {
            resolveTypeface();
        }
        int resId = this.fontResId;
        if (resId == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            compat.setTypefaceStyle(this.typeface, true);
            return;
        }
        try {
            FontChangeCallback cb = new FontChangeCallback(this, compat);
            ThreadLocal tv = FontResourceLoader.threadTypedValue;
            if (!context.isRestricted()) {
                FontResourceLoader.loadFont(context, resId, new TypedValue(), 0, cb, false, false);
            } else {
                cb.notifyFailure(-4);
            }
        } catch (Resources.NotFoundException e) {
            this.fontLoaded = true;
            compat.setMaxLinesLimit(1);
        } catch (Exception ex) {
            this.fontLoaded = true;
            compat.setMaxLinesLimit(-3);
        }
    }

    /**
     * Returns true once a typeface is final. First it loads the resource without a callback, then
     * it makes a single lookup of the family name declared in the font XML.
     */
    public final boolean tryLoadFontSync(Context ctx) {
        Typeface xmlTypeface;
        if (this.fontLoaded) return true;
        int resId = this.fontResId;
        if (resId != 0) {
            int style = this.textStyle;
            Typeface styledTypeface = null;

            ThreadLocal tv = FontResourceLoader.threadTypedValue;
            if (ctx.isRestricted()) {
                styledTypeface = null;
            } else {
                styledTypeface = FontResourceLoader.loadFont(ctx, resId, new TypedValue(), 0, null, false, true);
            }
            if (styledTypeface != null) {
                this.typeface = styledTypeface;
                this.fontLoaded = true;
                return true;
            }

            if (!this.fontLookupDone) {
                this.fontLookupDone = true;

                Resources res = ctx.getResources();
                String fontFamily = null;
                {
                    // Read the family name declared in a <font-family> XML resource
                    if (resId != 0 && res.getResourceTypeName(resId).equals("font")) {
                        try {
                            XmlPullParser parser = res.getXml(resId);
                            int event;
                            // Advances with next until a font-family start tag or the end of the
                            // document. Any parse error is swallowed and leaves fontFamily null.
                            while ((event = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                                if (event == XmlPullParser.START_TAG && parser.getName().equals("font-family")) {
                                    TypedArray ta = res.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.FONT_FAMILY);
                                    fontFamily = ta.getString(7);
                                    ta.recycle();
                                    break;
                                }
                                parser.next();
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }

                if (fontFamily != null) {
                    Typeface vendorTypeface = Typeface.create(fontFamily, 0);
                    // Typeface.create returns DEFAULT for a family name it does not know, so
                    // DEFAULT is treated as not found.
                    if (vendorTypeface != Typeface.DEFAULT) {
                        xmlTypeface = Typeface.create(vendorTypeface, style);
                    } else {
                        xmlTypeface = null;
                    }
                } else {
                    xmlTypeface = null;
                }
            } else {
                xmlTypeface = null;
            }

            if (xmlTypeface != null) {
                this.typeface = xmlTypeface;
                this.fontLoaded = true;
                return true;
            }
        }
        return false;
    }

    public final void applyToPaint(Context ctx, TextPaint tp, AppHelpers compat) {
        applyFont(ctx, tp, compat);
        ColorStateList colors = this.textColor;
        // -16777216 is 0xFF000000, opaque black, used when there is no color list. The shadow
        // color below defaults to 0, fully transparent.
        int defaultColor = colors != null ? colors.getDefaultColor() : -16777216;
        int finalColor = (colors != null)
                ? colors.getColorForState(tp.drawableState, defaultColor)
                : defaultColor;
        tp.setColor(finalColor);
        ColorStateList sColor = this.shadowColor;
        int sDefault = sColor != null ? sColor.getDefaultColor() : 0;
        int sColorState = (sColor != null)
                ? sColor.getColorForState(tp.drawableState, sDefault)
                : sDefault;
        tp.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, sColorState);
    }

    /**
     * If the font is ready it is applied directly. Otherwise the fallback typeface is applied now,
     * and PaintFontCallback receives the asynchronous load's result for this paint.
     */
    public final void applyFont(Context ctx, TextPaint tp, AppHelpers compat) {
        if (tryLoadFontSync(ctx) && this.fontLoaded) {
            Typeface tfa = this.typeface;
            if (tfa != null) {
                applyTypefaceToPaint(ctx, tp, tfa);
                return;
            }
        }
        // Use a fallback typeface until the font resource has loaded
        resolveTypeface();
        applyTypefaceToPaint(ctx, tp, this.typeface);
        loadFontAsync(ctx, new PaintFontCallback(this, ctx, tp, compat));
    }

    public final void applyTypefaceToPaint(Context ctx, TextPaint paint, Typeface tfa) {
        Typeface adjusted = PackageUtils.adjustTypefaceWeight(ctx.getResources().getConfiguration(), tfa);
        if (adjusted != null) tfa = adjusted;
        paint.setTypeface(tfa);
        // Styles requested but missing from the typeface are faked
        int diff = this.textStyle & ~tfa.getStyle();
        paint.setFakeBoldText((diff & 1) != 0);
        paint.setTextSkewX((diff & 2) != 0 ? -0.25f : 0.0f);
        paint.setTextSize(this.textSize);
        paint.setFontVariationSettings(null);
        paint.setFontVariationSettings(this.fontVariationSettings);
        // Letter spacing is changed only when the style defines it; otherwise the paint's current
        // spacing is left as it is.
        if (this.hasLetterSpacing) {
            paint.setLetterSpacing(this.letterSpacing);
        }
    }
}
