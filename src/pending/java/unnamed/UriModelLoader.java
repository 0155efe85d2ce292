/*
 * Accepts Uri models whose scheme is file, content or android.resource. For those it builds load
 * data that pairs a UriKey with a fetcher chosen by the factory's mode. Modes 0 and 1 create a
 * ContentUriFetcher of that kind, and any other mode creates a ResolverUriFetcher. Each fetcher
 * receives the factory's resolver and flag.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriModelLoader implements ResourceLoader {
    /**
     * Schemes are compared exactly and case-sensitively. A Uri with a null scheme is not contained
     * in the set, so it is not handled.
     */
    public static final Set<String> LOCAL_SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT, ContentResolver.SCHEME_ANDROID_RESOURCE)));
    public final ContentFetcherFactory config;

    public UriModelLoader(ContentFetcherFactory config) {
        this.config = config;
    }

    @Override
    public final boolean handles(Object model) {
        // The model must be a Uri. Anything else fails with ClassCastException.
        Uri uri = (Uri) model;
        return LOCAL_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public final FetchData buildLoadData(Object model,
                           int width,
                           int height,
                           Options2 options) {
        Uri uri = (Uri) model;
        // The cache key depends only on the Uri.
        UriKey objectKey = new UriKey(uri);
        ContentFetcher fetcher;
        switch (config.mode) {
            case 0 -> { ContentResolver resolver1 = config.resolver; boolean flag1 = config.flag; fetcher = new ContentUriFetcher(resolver1, uri, flag1, (byte) 0); }
            case 1 -> { ContentResolver resolver2 = config.resolver; boolean flag2 = config.flag; fetcher = new ContentUriFetcher(resolver2, uri, flag2, (byte) 1); }
            default -> { ContentResolver resolver = config.resolver; boolean flag = config.flag; fetcher = new ResolverUriFetcher(resolver, uri, flag); }
        }

        return new FetchData(objectKey, fetcher);
    }
}
