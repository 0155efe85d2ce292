/*
 * Keeps a kind byte and builds an insight about apps with pending updates.
 * buildUpdatesAvailableInsight acts only when the "dpd" feature flag is on. It counts entries
 * whose updateAvailable is set and returns an UPDATES_AVAILABLE Insight with a plural message and
 * that count. In every other case it returns null. isSupportedSequence returns false for any
 * input.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.viewmodel.CreationExtras;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import flar2.appdashboard.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

// Its library parts and interfaces are in FlexibleCipherHandler_LibraryParts.java.
public class FlexibleCipherHandler {
    public static FlexibleCipherHandler instance;
    public final byte kind;

    public FlexibleCipherHandler(byte b) {
        this.kind = b;
    }

    /**
     * The first argument is ignored; only the kind is kept.
     */
    public FlexibleCipherHandler(Object o, byte b) {
        this.kind = b;
    }

    public Insight buildUpdatesAvailableInsight(Context context, List list) {
        if (FeatureFlags.isEnabled("dpd")) {
            try {
                Iterator iterator = list.iterator();
                int count = 0;
                while (iterator.hasNext()) {
                    // Every element must be an AppInfo3; any other element throws
                    // ClassCastException, which the catch turns into a null result.
                    if (((AppInfo3) iterator.next()).updateAvailable) {
                        count++;
                    }
                }
                // The count serves both as the plural selector and as the format argument, so two
                // apps give the plural form showing 2.
                if (count >= 1) {
                    String quantityString = context.getResources().getQuantityString(R.plurals.insight_updates_available, count, Integer.valueOf(count));
                    InsightType updatesAvailable = InsightType.UPDATES_AVAILABLE;
                    String.valueOf(count);
                    return new Insight(updatesAvailable, quantityString, count);
                }
            } catch (Exception ex) {
            }
        }
        // Reached when the flag is off, when no entry has an update, or when an exception such as
        // one from a null list was caught.
        return null;
    }

    public boolean isSupportedSequence(CharSequence charSequence) {
        return false;
    }

}
