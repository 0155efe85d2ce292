/*
 * Sets one source, passed as a plain Object, on either a MediaExtractor or a
 * MediaMetadataRetriever.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public interface MediaSourceHandler {
    void applyToExtractor(MediaExtractor extractor, Object source) throws IOException;
    void applyToRetriever(MediaMetadataRetriever retriever, Object source);
}
