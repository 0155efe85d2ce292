/*
 * Carries a kind, an owner object and a long. Two constructors fill them with different meanings:
 * a quality, URL and version code, or result bytes, version code and type. onError needs owner to
 * be a SearchFragment.
 */
package unnamed;

import flar2.appdashboard.search.SearchFragment;

import java.net.URL;

public final class SearchResultHandler {
    public int kind;
    public Object owner;
    public long timestamp;

    public SearchResultHandler(int quality, URL downloadUrl, long versionCode) {
        this.kind = quality;
        this.owner = downloadUrl;
        this.timestamp = versionCode;
    }

    public SearchResultHandler(byte[] result, long versionCode, int type) {
        this.timestamp = versionCode;
        this.kind = type;
        this.owner = result;
    }

    public SearchResultHandler() {
    }

    public void onError(Exception e) {
        SearchFragment searchFragment = (SearchFragment) this.owner;
        // requireActivity throws once the fragment is detached, so errors arriving then are
        // dropped.
        if (searchFragment.isAdded()) {
            searchFragment.requireActivity().runOnUiThread(new ErrorPoster(
                    this, this.timestamp, e, (byte) 0));
        }
    }
}
