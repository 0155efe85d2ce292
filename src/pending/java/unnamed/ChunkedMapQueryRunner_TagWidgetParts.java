/*
 * Builds the icon list for a tag home-screen widget. It reads the tag id stored for widget i and
 * runs a blocking query for that tag's apps through the tag database. It then sorts the first
 * row's apps and turns each package into a TagIcon with an id, path, label and an icon URI stamped
 * with the icon file's modification time. All state is local, so each call builds and returns a
 * fresh list.
 */
package unnamed;

// App code of the tags home-screen widget, moved unchanged out of ChunkedMapQueryRunner (where R8 had
// merged it) because the widget it serves is not in the sources: flar2.appdashboard.widgets.tags
// (TagWidgetIconProvider), WidgetTagPrefs, TagIcon and TagAppsQuery do not exist and nothing calls
// loadTagIcons. Not in the build; it goes back beside the widget once that exists.

import android.app.Application;
import android.content.Context;

import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.widgets.tags.TagWidgetIconProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChunkedMapQueryRunner_TagWidgetParts {

    /**
     * Returns an empty list when the widget has no tag (-1). Any failure is swallowed, so a
     * failure partway through returns the icons gathered so far. Only the first query row is used,
     * and its apps are sorted on a copy.
     */
    public static ArrayList loadTagIcons(Context context, int i) {
        ArrayList arrayList = new ArrayList();
        // -1 is the only value treated as no tag, and any other id goes on to the query.
        int resolveIndex = WidgetTagPrefs.getTagId(context, i);
        if (resolveIndex != -1) {
            try {
                // The application context is cast to Application. If that cast fails, the outer
                // catch swallows the exception and the empty list is returned.
                AppDataDao tagDao = TagDatabase.getInstance(((Application) context.getApplicationContext()).getApplicationContext()).tagDao();
                List<AppUsageInfo> tagWithApps;
                try {
                    // A failed query becomes an empty list here. It ends as an empty result rather
                    // than reaching the outer catch.
                    tagWithApps = (List<AppUsageInfo>) ParcelWriter.runBlockingQuery(tagDao.database, true, true, new TagAppsQuery(tagDao, resolveIndex, (byte) 1));
                } catch (Exception unused) {
                    tagWithApps = Collections.emptyList();
                }
                // A null result, a result with no rows, or a first row whose apps is null all
                // leave the list empty.
                if (tagWithApps != null && !tagWithApps.isEmpty() && tagWithApps.get(0).apps != null) {
                    List<AppDetails2> list2 = new ArrayList<>(tagWithApps.get(0).apps);
                    // The sort order is whatever ComparatorByType defines for selector 27.
                    list2.sort(new ComparatorByType((byte) 27));
                    int size = list2.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        AppDetails2 appDetails2 = list2.get(i2);
                        // Null entries and entries without a package name are skipped. The result
                        // can therefore be shorter than the tag's app list.
                        if (appDetails2 != null) {
                            String str = appDetails2.packageName;
                            if (str != null) {
                                // The file is looked up for the "grid" variant at size 56. Its
                                // timestamp only feeds the URI below and is never checked for
                                // staleness.
                                File iconFile = TagWidgetIconProvider.getIconFile(context, str, "grid", 56);
                                // With no icon file, the current time is used, so the value passed
                                // to getIconUri changes on every call.
                                long currentTimeMillis = iconFile.exists() ? iconFile.lastModified() : System.currentTimeMillis();
                                TagIcon tagIcon = new TagIcon();
                                // Two package names with equal hashCode get the same id.
                                tagIcon.id = str.hashCode();
                                tagIcon.path = str;
                                String str2 = appDetails2.label;
                                if (str2 == null) {
                                    // An app without a label is shown under its package name.
                                    str2 = str;
                                }
                                tagIcon.label = str2;
                                tagIcon.modified = TagWidgetIconProvider.getIconUri(str, currentTimeMillis);
                                arrayList.add(tagIcon);
                            }
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
        return arrayList;
    }
}
