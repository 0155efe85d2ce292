package unnamed;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.List;

public final class AppItem {
    public final boolean autoBackup;
    public final ArrayList<Integer> icons;
    public final AppInfo3 info;
    public final String name;
    public final CharSequence subtitle;
    public final CharSequence title;
    public final CharSequence summary;
    public final boolean selected;
    public final List extras;
    public final boolean enabled;

    public AppItem(AppInfo3 appInfo3, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, boolean z, boolean z2, List list) {
        Integer valueOf = Integer.valueOf(R.drawable.ic_system_small);
        Integer valueOf2 = Integer.valueOf(R.drawable.ic_autobackup_icon);
        this.info = appInfo3;
        this.name = appInfo3.name;
        this.title = charSequence;
        this.subtitle = charSequence2;
        this.summary = charSequence3;
        boolean c = appInfo3.isSystemApp();
        this.autoBackup = z;
        this.icons = new ArrayList<>();
        this.selected = z2;
        this.extras = list;
        this.enabled = true;
        if (c && z) {
            this.icons.add(valueOf2);
            this.icons.add(valueOf);
        } else if (c) {
            this.icons.add(valueOf);
        } else if (z) {
            this.icons.add(valueOf2);
        }
    }
}
