/*
 * Names a document reached either by a Uri or by a DocumentNode. getUri returns a parsed empty
 * Uri, rather than null, when no Uri was given.
 */
package unnamed;

import android.net.Uri;

public final class UriHolder {
    public Uri uri;
    public final String name;
    public DocumentNode source;

    public UriHolder(Uri uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    public UriHolder(DocumentNode source, String name) {
        this.source = source;
        this.name = name;
    }

    public Uri getUri() {
        return uri == null ? Uri.parse("") : uri;
    }
}
