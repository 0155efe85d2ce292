package unnamed;

import java.util.List;

/** A tag with the apps (AppData) that carry it. */
public class AppUsageInfo {
    public final AppEntry2 tag;
    public final List apps;

    public AppUsageInfo(AppEntry2 tag, List apps) {
        this.tag = tag;
        this.apps = apps;
    }
}
