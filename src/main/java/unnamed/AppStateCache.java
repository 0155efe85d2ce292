/*
 * Keeps a map from package name to a flag that is true when the app is disabled, hidden or
 * suspended. The map is rebuilt from AppInfoRepository's list and published as this LiveData's
 * value. The constructor registers a SourceObserver on the repository, whose changes reach
 * onSourceChanged and so call refresh, and it runs one refresh at once.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.MediatorLiveData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AppStateCache extends MediatorLiveData<Object> implements SourceObserver.Owner {

    public static AppStateCache instance;

    public final AppInfoRepository database;
    public final HashMap enabledStates;
    public boolean refreshing = false;

    public AppStateCache(Context context) {
        super();
        this.database = AppInfoRepository.getInstance(context);
        this.addSource(this.database, new SourceObserver(this, (byte) 14));
        this.enabledStates = new HashMap();
        this.refresh();
    }

    public final void refresh() {
        // The refreshing flag drops calls made while a rebuild is already running, such as a call
        // reached again from observers notified by setValue.
        if (this.refreshing) {
            return;
        }
        this.refreshing = true;
        try {
            List list = (List) this.database.getValue();
            try {
                HashMap map = this.enabledStates;
                // A null list keeps the previous map but still publishes it. An app whose fields
                // throw NullPointerException is left out. The same HashMap instance is cleared and
                // reused, so observers keep the one live reference.
                if (list != null) {
                    map.clear();
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        AppInfo3 app = (AppInfo3) iterator.next();
                        try {
                            map.put(app.packageName, !app.applicationInfo.enabled || app.hidden || app.isSuspended());
                        } catch (NullPointerException ignored) {
                        }
                    }
                }
                this.setValue(map);
            } catch (Exception exception) {
            }
            this.refreshing = false;
        } catch (Exception exception3) {
            this.refreshing = false;
        }
    }

    /** The repository changed: rebuild the map. */
    @Override
    public final void onSourceChanged(byte kind, Object value) {
        refresh();
    }
}
