/*
 * generate runs the pipeline once: it scales the image, reads the pixels, quantizes them into
 * swatches, then hands those and the six targets to ColorPalette. The Box runs share one colors
 * array and one histogram. Each box owns a contiguous index range, and split reorders only its own
 * range, so boxes never overlap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Builds a palette from a bitmap: the image is scaled to about 112 x 112 pixels, its colors are
 * cut to 5 bits per channel and split by median cut into at most 16 boxes (largest volume first);
 * each box's average color becomes a swatch, and the filters drop unwanted colors.
 */
public final class DataRequest {
    private static final int MAX_COLORS = 16;
    private static final int RESIZE_AREA = 112 * 112;

    public final Bitmap bitmap;
    public final ArrayList<PaletteFilter> filters = new ArrayList<>();
    public final ArrayList<ColorScheme> targets = new ArrayList<>();

    public DataRequest(Bitmap bitmap) {
        this.bitmap = bitmap;
        // One filter is added by default, and a color must pass every filter in the list to be
        // kept.
        filters.add(new PaletteFilter((byte) 1));
        targets.add(ColorScheme.DEFAULT);
        targets.add(ColorScheme.DARK);
        targets.add(ColorScheme.LIGHT);
        targets.add(ColorScheme.WARM);
        targets.add(ColorScheme.COOL);
        targets.add(ColorScheme.MUTED);
    }

    public ColorPalette generate() {
        Bitmap scaled = scale(bitmap);
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        List<PaletteSwatch> swatches = quantize(pixels);
        ColorPalette palette = new ColorPalette(swatches, targets);
        palette.generate();
        return palette;
    }

    private static Bitmap scale(Bitmap bitmap) {
        int area = bitmap.getWidth() * bitmap.getHeight();
        if (area <= RESIZE_AREA) {
            return bitmap;
        }
        // Scaling both sides by the square root of the area ratio keeps the aspect: 1000 x 500
        // (500,000 px) gives a ratio of about 0.1584 and, after ceil, 159 x 80.
        double ratio = Math.sqrt(RESIZE_AREA / (double) area);
        // Ceil can push the area slightly above the target (159 x 80 = 12,720). Math.max keeps
        // each side at least 1, and false asks for no bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) Math.ceil(bitmap.getWidth() * ratio)),
                Math.max(1, (int) Math.ceil(bitmap.getHeight() * ratio)), false);
    }

    private static int quantized(int color) {
        // Keeps the top 5 bits of each channel, with red in bits 10-14, green in 5-9 and blue in
        // 0-4: (200, 100, 50) becomes 25, 12, 6, which is index 25,990.
        return ((Color.red(color) >> 3) << 10) | ((Color.green(color) >> 3) << 5) | (Color.blue(color) >> 3);
    }

    private static int red(int q) {
        return (q >> 10) & 31;
    }

    private static int green(int q) {
        return (q >> 5) & 31;
    }

    private static int blue(int q) {
        return q & 31;
    }

    private static int expanded(int q) {
        // Copies the top bits into the low ones so that 5-bit values span 0-255: 31 becomes 248 |
        // 7 = 255, and 25 becomes 200 | 6 = 206.
        return Color.rgb(red(q) << 3 | red(q) >> 2, green(q) << 3 | green(q) >> 2, blue(q) << 3 | blue(q) >> 2);
    }

    private boolean allowed(int rgb) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(rgb, hsl);
        for (PaletteFilter filter : filters) {
            if (!filter.isAllowed(rgb, hsl)) {
                return false;
            }
        }
        return true;
    }

    private List<PaletteSwatch> quantize(int[] pixels) {
        int[] histogram = new int[1 << 15];
        for (int pixel : pixels) {
            // Pixels less than half opaque are not counted.
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            histogram[quantized(pixel)]++;
        }
        int distinct = 0;
        for (int q = 0; q < histogram.length; q++) {
            // Filtered colors are zeroed so that every later step sees them as absent.
            if (histogram[q] > 0 && !allowed(expanded(q))) {
                histogram[q] = 0;
            }
            if (histogram[q] > 0) {
                distinct++;
            }
        }
        int[] colors = new int[distinct];
        int n = 0;
        for (int q = 0; q < histogram.length; q++) {
            if (histogram[q] > 0) {
                colors[n++] = q;
            }
        }
        List<PaletteSwatch> swatches = new ArrayList<>();
        // With 16 or fewer colors, each kept color is its own swatch with its pixel count. No
        // colors at all, as in a fully transparent image, gives an empty list.
        if (distinct <= MAX_COLORS) {
            for (int q : colors) {
                swatches.add(new PaletteSwatch(expanded(q), histogram[q]));
            }
            return swatches;
        }
        PriorityQueue<Box> queue = new PriorityQueue<>(MAX_COLORS, (a, b) -> Integer.compare(b.volume(), a.volume()));
        queue.add(new Box(colors, histogram, 0, distinct - 1));
        while (queue.size() < MAX_COLORS) {
            Box box = queue.poll();
            // The queue polls the largest volume first. A box with two or more distinct colors has
            // a volume of at least 2, so a single-color box at the head means no box can be split.
            if (box == null || !box.canSplit()) {
                if (box != null) {
                    queue.add(box);
                }
                break;
            }
            // The polled box shrank in split, so it is added again to be placed by its new volume.
            queue.add(box.split());
            queue.add(box);
        }
        // PriorityQueue iteration follows no particular order, so swatches are not sorted by
        // volume. Boxes whose average fails a filter are dropped, so fewer than 16 may remain.
        for (Box box : queue) {
            PaletteSwatch swatch = box.average();
            if (allowed(swatch.rgb)) {
                swatches.add(swatch);
            }
        }
        return swatches;
    }

    /** A run of colors[lower..upper] and the channel ranges it spans. */
    private static final class Box {
        final int[] colors;
        final int[] histogram;
        final int lower;
        int upper;
        int minR, maxR, minG, maxG, minB, maxB;

        Box(int[] colors, int[] histogram, int lower, int upper) {
            this.colors = colors;
            this.histogram = histogram;
            this.lower = lower;
            this.upper = upper;
            fit();
        }

        void fit() {
            minR = minG = minB = Integer.MAX_VALUE;
            maxR = maxG = maxB = Integer.MIN_VALUE;
            for (int i = lower; i <= upper; i++) {
                int q = colors[i];
                minR = Math.min(minR, red(q));
                maxR = Math.max(maxR, red(q));
                minG = Math.min(minG, green(q));
                maxG = Math.max(maxG, green(q));
                minB = Math.min(minB, blue(q));
                maxB = Math.max(maxB, blue(q));
            }
        }

        int volume() {
            // The +1 counts inclusive bounds, so a single color has volume 1.
            return (maxR - minR + 1) * (maxG - minG + 1) * (maxB - minB + 1);
        }

        boolean canSplit() {
            return upper - lower + 1 > 1;
        }

        /** Splits at the population median of the widest channel; returns the upper part. */
        Box split() {
            int rangeR = maxR - minR;
            int rangeG = maxG - minG;
            int rangeB = maxB - minB;
            // Ties favour red, then green.
            final int channel = rangeR >= rangeG && rangeR >= rangeB ? 0 : rangeG >= rangeB ? 1 : 2;
            Integer[] run = new Integer[upper - lower + 1];
            for (int i = lower; i <= upper; i++) {
                run[i - lower] = colors[i];
            }
            Arrays.sort(run, (a, b) -> Integer.compare(component(a, channel), component(b, channel)));
            for (int i = lower; i <= upper; i++) {
                colors[i] = run[i - lower];
            }
            int total = 0;
            for (int i = lower; i <= upper; i++) {
                total += histogram[colors[i]];
            }
            int count = 0;
            int splitPoint = lower;
            for (int i = lower; i <= upper; i++) {
                count += histogram[colors[i]];
                // The split is the median by pixel count: counts 10, 1, 1 (total 12, half 6) stop
                // at the first color, giving {10} and {1, 1}.
                if (count >= total / 2) {
                    // Capping at upper - 1 keeps the upper box non-empty: counts 1, 1, 10 would
                    // stop at the last color, so they split into {1, 1} and {10}.
                    splitPoint = Math.min(upper - 1, i);
                    break;
                }
            }
            Box upperBox = new Box(colors, histogram, splitPoint + 1, upper);
            this.upper = splitPoint;
            fit();
            return upperBox;
        }

        static int component(int q, int channel) {
            return channel == 0 ? red(q) : channel == 1 ? green(q) : blue(q);
        }

        PaletteSwatch average() {
            long r = 0, g = 0, b = 0;
            int population = 0;
            for (int i = lower; i <= upper; i++) {
                int q = colors[i];
                int count = histogram[q];
                population += count;
                // The sums are long, so large counts times channel values cannot overflow an int.
                r += (long) count * red(q);
                g += (long) count * green(q);
                b += (long) count * blue(q);
            }
            // population is never 0, since only colors with a positive count are in a box. For
            // example, 5-bit red 31 three times and 0 once gives 93 / 4 = 23.25, which rounds to
            // 23 and expands to 189.
            int rr = Math.round(r / (float) population);
            int gg = Math.round(g / (float) population);
            int bb = Math.round(b / (float) population);
            return new PaletteSwatch(Color.rgb(rr << 3 | rr >> 2, gg << 3 | gg >> 2, bb << 3 | bb >> 2), population);
        }
    }
}
