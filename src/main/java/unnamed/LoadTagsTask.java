/*
 * Rebuilds the owner's shared groups list from the tag groups currently held by the LiveData. Each
 * group is first filtered down to apps that are still known to the app repository, appear in the
 * owner's packageFilter, or have a positive timestamp. The whole rebuild happens inside a lock on
 * groups, so other code locking the same list never sees it half-filled. The Supplier result is
 * always null; the task is run for its effect on owner.groups.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public final class LoadTagsTask implements Supplier {
    public final SortState owner;
    public final LiveData loader;

    public LoadTagsTask(SortState owner, LiveData loader) {
        this.owner = owner;
        this.loader = loader;
    }

    @Override
    public final Object get() {
        SortState owner = this.owner;
        LiveData loader = this.loader;
        Collator collator = SortState.COLLATOR;
        synchronized (owner.groups) {
            // Clearing first means that a null LiveData value leaves groups empty rather than
            // stale.
            owner.groups.clear();
            try {
                List list = (List) loader.getValue();
                if (list != null) {
                    // Package names of every non-null app known to AppInfoRepository, used for the
                    // lookup below.
                    HashSet<String> chain = new HashSet<>();
                    Application application = owner.application;
                    List all = (List) AppInfoRepository.getInstance(application).getValue();
                    if (all != null) {
                        Iterator it = all.iterator();
                        while (it.hasNext()) {
                            AppInfo3 appInfo = (AppInfo3) it.next();
                            if (appInfo != null) {
                                String str = appInfo.packageName;
                                if (str != null) {
                                    chain.add(str);
                                }
                            }
                        }
                    }
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        AppInfoEntity entity = (AppInfoEntity) it2.next();
                        ArrayList arrayList = new ArrayList();
                        List<AppData> arrayList2 = entity.apps;
                        int size = arrayList2.size();
                        int i = 0;
                        while (i < size) {
                            AppData app = arrayList2.get(i);
                            i++;
                            // An app is kept if any one test passes. For example, an uninstalled
                            // package with timestamp 0 that is absent from packageFilter is
                            // dropped.
                            if (chain.contains(app.packageName) || owner.packageFilter.contains(app.packageName) || app.timestamp > 0) {
                                arrayList.add(app);
                            }
                        }
                        // Replaces each entity's app list in place, so the objects held by the
                        // LiveData are changed too.
                        entity.apps = arrayList;
                    }
                    // On a NullPointerException before this line, groups stays empty, although
                    // some entities may already have been filtered.
                    owner.groups.addAll(list);
                }
            } catch (NullPointerException unused) {
            }
        }
        return null;
    }
}
