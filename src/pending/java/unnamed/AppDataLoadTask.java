/*
 * Runnable that fills a SearchAppsViewModel's item list for selector 0 and just calls finish for
 * any other selector. When a tag is selected, that tag's packages are first added to the model's
 * package set. The AppDataManager app list is then sorted and mapped to one InfoItem per app
 * (label, version name, package name) before finish is called. A null app list instead delivers
 * the unfilled list to the listener.
 */
package unnamed;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppDataLoadTask implements Runnable {
    public final byte type;
    public final SearchAppsViewModel holder;

    public AppDataLoadTask(final SearchAppsViewModel holder, final byte type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void run() {
        final byte type = this.type;
        final SearchAppsViewModel holder = this.holder;
        switch (type) {
            case 0: {
                final ArrayList list = holder.items;
                final Application application = holder.application;
                final int tagId = holder.tagId;
                // A tagId of -1 skips the tag lookup and leaves the package set untouched.
                if (tagId != -1) {
                    final AppRepository repo = holder.repo;
                    List tags;
                    try {
                        final TagDao dao = (TagDao) repo.delegate;
                        tags = (List) DatabaseUtils.performBlocking(dao.database, true, true, new LoadTagsCallable(dao, tagId, (byte) 1));
                    } catch (final Exception ex) {
                        // Any exception from the blocking load counts as no tags.
                        tags = Collections.EMPTY_LIST;
                    }
                    // Remember the packages that carry the selected tag
                    if (tags != null && !tags.isEmpty()) {
                        // Only the first tag item's apps are read.
                        for (AppData appData : (List<AppData>) ((TagItem2) tags.get(0)).apps) {
                            holder.packageNames.add(appData.packageName);
                        }
                    }
                }
                final List apps = (List) AppDataManager.getInstance(application).getValue();
                if (apps == null) {
                    // The model's finish is not called on this path.
                    holder.listener.deliver(list);
                } else {
                    apps.sort(new ComparatorFactory((byte) 1));
                    for (AppDetails appDetails : (List<AppDetails>) apps) {
                        list.add(new InfoItem(IconLoader.label(application, appDetails.packageName), appDetails.getVersionName(), appDetails.packageName));
                    }
                    holder.finish();
                }
                return;
            }
            default:
                holder.finish();
                return;
        }
    }
}
