/*
 * Immutable row model built once per app for the list adapter. The caller prepares all the styled
 * text; the constructor takes name and enabled from the AppInfo3 and turns the favorite flag into
 * the icons list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import flar2.appdashboard.R;

/**
 * One row of the app list: the app, its highlighted name, the sort-mode line (subtitle), the
 * package or display name line (summary) and its tags. A starred (favorite) app gets a star icon
 * before its name; hasExtra puts a star before the subtitle (a rating).
 */
public final class AppStatusItem {
    public final AppInfo3 source;
    public final String name;
    public final boolean enabled;
    public final CharSequence title;
    public final CharSequence subtitle;
    public final CharSequence summary;
    public final boolean hasExtra;
    /**
     * Drawable resource ids drawn before the title. The list starts empty and receives the star
     * only when favorite is true.
     */
    public final ArrayList<Integer> icons = new ArrayList<>();
    /**
     * Holds the caller's tags list by reference, as passed.
     */
    public final List details;

    public AppStatusItem(AppInfo3 source, CharSequence title, CharSequence subtitle, CharSequence summary, boolean favorite, boolean hasExtra, List tags) {
        this.source = source;
        // name is the package name, not a display label, and identifies the row.
        this.name = source.packageName;
        this.enabled = source.applicationInfo.enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.hasExtra = hasExtra;
        if (favorite) {
            icons.add(R.drawable.ic_star_small);
        }
        this.details = tags;
    }
}
