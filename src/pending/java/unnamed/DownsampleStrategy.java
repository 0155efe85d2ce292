/*
 * Chooses how far an image is scaled to meet a requested size. Each constant carries a type code,
 * and both methods switch on that code. getScaleFactor returns the factor, and
 * getSampleSizeRounding returns a rounding code. OPTION wraps DEFAULT, which is CENTER_OUTSIDE,
 * under a fixed key.
 */
package unnamed;

public final class DownsampleStrategy {

    public static final DownsampleStrategy FIT_CENTER = new DownsampleStrategy((byte) 2);
    public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy((byte) 0);
    public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy((byte) 1);
    public static final DownsampleStrategy NONE = new DownsampleStrategy((byte) 3);

    public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;
    public static final boolean IS_BITMAP_FACTORY_SCALING_SUPPORTED = true;
    public static final Option OPTION = Option.memory("com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", DEFAULT);


    /**
     * With IS_BITMAP_FACTORY_SCALING_SUPPORTED fixed at true, every branch returns 2; FIT_CENTER's
     * 1 occurs only when that flag is false.
     */
    public final int getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        switch (type) {
            case 2:
                return IS_BITMAP_FACTORY_SCALING_SUPPORTED ? 2 : 1;
            case 0:
                float exactScaleFactor = getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
                return exactScaleFactor == 1.f ? 2 : FIT_CENTER.getSampleSizeRounding(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
            case 1:
                return 2;
            default:
                return 2;
        }
    }

    public final float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        switch (type) {
            case 2:
                if (IS_BITMAP_FACTORY_SCALING_SUPPORTED) {
                    // Example: source 400x200 and request 100x100 give min(0.25, 0.5) = 0.25, so
                    // the whole image fits inside the request.
                    return Math.min((float) requestedWidth / sourceWidth, (float) requestedHeight / sourceHeight);
                } else {
                    // Integer ratios rounded to a power of two: 400/100=4 and 200/100=2 give max
                    // 4, which is 1/4. A source smaller than the request gives 0 and so 1.
                    int widthPercentage = sourceWidth / requestedWidth;
                    int heightPercentage = sourceHeight / requestedHeight;
                    int maxPercentage = Math.max(widthPercentage, heightPercentage);
                    return maxPercentage == 0 ? 1.f : 1.f / (float) Integer.highestOneBit(maxPercentage);
                }
            case 0:
                // Capped at 1 so the image never grows: 50x50 into 100x100 gives FIT_CENTER 2.0,
                // which returns as 1.0.
                return Math.min(1.f, FIT_CENTER.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight));
            case 1:
                // The larger ratio makes the image cover both sides: 400x200 into 100x100 gives
                // 0.5, so 200x100.
                return Math.max((float) requestedWidth / (float) sourceWidth, (float) requestedHeight / (float) sourceHeight);
            case 3:
                return 1.f;
            default:
                return 1.f;
        }
    }

    /**
     * Codes 0 to 3 match the constants; any other value takes the defaults, rounding 2 and factor
     * 1.
     */
    public final byte type;

    public DownsampleStrategy(byte type) {
        this.type = type;
    }
}
