/*
 * Runs one of two jobs for a SearchViewModel, chosen by mode. Mode 0 only republishes. Any other
 * value loads app records from AppInfoRepository, sorts them, appends one NamedItem per record to
 * the model's items list and then publishes. A null load result posts the items list as it stands
 * straight to itemsLiveData, without publish.
 */
package unnamed;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class AppLoadRunnable
implements Runnable {
    public final SearchViewModel owner;
    public final byte mode;

    public AppLoadRunnable(SearchViewModel owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        SearchViewModel owner = this.owner;
        switch (b) {
            case 0: {
                owner.publish();
                break;
            }
            default: {
                ArrayList<NamedItem> list = owner.items;
                Application application = owner.getApplication();
                List<AppInfo3> list2 = (List<AppInfo3>) AppInfoRepository.getInstance(application).load();
                if (list2 == null) {
                    owner.itemsLiveData.postValue(list);
                    return;
                }
                // New entries are added after the ones already in owner.items, in the order this
                // sort leaves them.
                list2.sort(new SizeComparator((byte) 2));
                for (AppInfo3 appInfo3 : list2) {
                    list.add(new NamedItem(ArrayUtil.resolve(application, appInfo3.packageName), appInfo3.getTitle(), appInfo3.packageName));
                }
                owner.publish();
            }
        }
    }
}
