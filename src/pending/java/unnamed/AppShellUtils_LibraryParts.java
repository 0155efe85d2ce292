/*
 * Three unrelated static helpers that share no state. decodeStream decodes a bitmap from a stream.
 * On API 34, when the options are flagged and the header reports a gainmap, it decodes in
 * ARGB_8888 and gets an immutable HARDWARE copy from copyWithGainmapFixImpl. It then recycles the
 * intermediate and sets the caller's inPreferredConfig back to HARDWARE on every exit. createSlice
 * runs a range check before wrapping a byte array in a ByteSlice. handleCoroutineException gives
 * an exception to a handler looked up in the context, or to BaseTask.handleFallback when there is
 * none or the handler fails.
 */
package unnamed;

// Library internals (Glide's GlideBitmapFactory gainmap decoding, protobuf-lite byte slices, kotlinx-coroutines'
// handleCoroutineException) that were
// merged into AppShellUtils; nothing in the app calls them. Moved here unchanged; not in the build.

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Gainmap;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class AppShellUtils_LibraryParts {

    /**
     * When the gainmap is ALPHA_8, the converted gainmap replaces it on the given bitmap itself,
     * so the input is modified. The result is a new immutable HARDWARE copy, and the input is
     * still the caller's to recycle.
     */
    public static Bitmap copyWithGainmapFixImpl(Bitmap bitmap) {
        Gainmap gainmap = bitmap.getGainmap();
        // A null gainmap, or one in any config other than ALPHA_8, leaves the bitmap untouched, so
        // only the copy below happens.
        if (gainmap != null && gainmap.getGainmapContents().getConfig() == Bitmap.Config.ALPHA_8) {
            bitmap.setGainmap(GainmapHelper.convertAlpha8(gainmap));
        }
        // The copy is taken after setGainmap, so it starts from the bitmap as converted; false
        // asks for an immutable result.
        return bitmap.copy(Bitmap.Config.HARDWARE, false);
    }

    public static ByteSlice createSlice(int length, SliceType type, byte[] bytes) {
        // The array length, 0 and the requested length go to Bounds.checkRange before
        // construction, so a failing check stops the slice from being built.
        Bounds.checkRange(bytes.length, 0L, length);
        return new ByteSlice(length, type, bytes);
    }

    public static Bitmap decodeStream(InputStream stream, BitmapFactory.Options options, ImageHeaderReader reader) {
        // Example: on API 33 or 35, or on 34 when the options are not flagged, control skips the
        // whole block and the options reach the final decode unchanged.
        int sdk = Build.VERSION.SDK_INT;
        Bitmap bitmap = null;
        // The gainmap path runs only on API 34 and only for options flagged by
        // needsGainmapWorkaround. Every other case decodes directly at the end.
        if (sdk == 34 && BitmapOptionsUtils.needsGainmapWorkaround(options)) {
            boolean hasGainmap;
            try {
                // A failure while reading the header counts as no gainmap and falls back to the
                // plain decode.
                hasGainmap = reader.hasGainmap();
                Log.isLoggable("GlideBitmapFactory", 2);
            } catch (IOException e) {
                Log.isLoggable("GlideBitmapFactory", 2);
                hasGainmap = false;
            }
            if (hasGainmap) {
                // The requested config is read before it is overwritten; every exit below writes
                // back the HARDWARE constant, which equals it once the check has passed.
                Bitmap.Config requestedConfig = options.inPreferredConfig;
                Bitmap.Config hardware = Bitmap.Config.HARDWARE;
                // This branch requires that the caller asked for a HARDWARE bitmap.
                ResourceUtils.checkArgument("", requestedConfig == hardware);
                // Decode in software first, then copy into a hardware bitmap.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                decode:
                {
                    Bitmap hardwareCopy;
                    try {
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                        // A null decode leaves the labeled block with bitmap still null, reaching
                        // the cleanup after it, which returns null.
                        if (bitmap == null) {
                            break decode;
                        }
                        hardwareCopy = copyWithGainmapFixImpl(bitmap);
                    } catch (Throwable e) {
                        // If the decode succeeded but the copy threw, the software bitmap is
                        // recycled here because the caller never receives it.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        // Every exit restores inPreferredConfig to HARDWARE, even when decoding
                        // throws, so the options object of the caller comes back as it went in.
                        options.inPreferredConfig = Bitmap.Config.HARDWARE;
                        throw e;
                    }
                    // The software bitmap is only an intermediate: once copied it is recycled and
                    // the copy is returned. Bitmap.copy can return null, and that null is passed
                    // on as is.
                    bitmap.recycle();
                    options.inPreferredConfig = hardware;
                    return hardwareCopy;
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // Restored as on the other exits, so a null result also leaves the options as the
                // caller passed them.
                options.inPreferredConfig = hardware;
                return null;
            }
        }
        return BitmapFactory.decodeStream(stream, null, options);
    }

    /**
     * A DispatcherException is unwrapped to its cause first. The handler found under
     * TypedHelper.KEY gets the exception, and with no handler the fallback gets it directly.
     */
    public static final void handleCoroutineException(FlowOperator context, Throwable exception) {
        if (exception instanceof DispatcherException) {
            exception = ((DispatcherException) exception).cause;
        }
        try {
            // The cast runs inside the try, so a value of another type throws ClassCastException
            // and is handled like a failing handler.
            UncaughtExceptionDelegate handler = (UncaughtExceptionDelegate) context.transform(TypedHelper.KEY);
            if (handler != null) {
                handler.handleUncaught(exception);
                return;
            }
        } catch (Throwable exception2) {
            // If the handler throws something else, that is wrapped with the original attached as
            // suppressed. A rethrow of the same exception is not wrapped, since a throwable cannot
            // suppress itself.
            if (exception != exception2) {
                RuntimeException newException = new RuntimeException("Exception while trying to handle coroutine exception", exception2);
                newException.addSuppressed(exception);
                exception = newException;
            }
            BaseTask.handleFallback(context, exception);
            return;
        }
        // Reached only when the lookup gave no handler; the exception, possibly unwrapped, goes to
        // the fallback unchanged.
        BaseTask.handleFallback(context, exception);
    }
}
