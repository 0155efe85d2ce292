/*
 * Performs one of two loads for an AppDataViewModel, chosen by the type byte. Type 0 queries the
 * repository's DAO for the view model's tag id and posts the result to appDataLive. Any other type
 * sorts the apps of the first crossRefs entry and publishes the entry through loadState and its
 * app count through pendingResults.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListLoaderTask implements Runnable {
    public final byte type;
    public final AppDataViewModel owner;

    public ListLoaderTask(AppDataViewModel owner, byte type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        byte typeByte = this.type;
        AppDataViewModel ownerObj = this.owner;
        switch (typeByte) {
            case 0: {
                ObservableHolder target = ownerObj.appDataLive;
                AppRepository2 repo = ownerObj.repository;
                int tagId = ownerObj.tagId;
                // Acts as a null check, so a null repository throws NullPointerException before
                // any query starts.
                repo.getClass();
                List result;
                try {
                    AppDataDao dao = (AppDataDao) repo.delegate;
                    result = new QueryTask(dao, tagId, (byte) 0).call();
                } catch (Exception ignored) {
                    // A failed query still posts an empty list, so observers always receive a
                    // value.
                    result = Collections.EMPTY_LIST;
                }
                // Runs on the view model's executor, so the value is posted to the main thread.
                target.postValue(result);
                return;
            }
            default: {
                List ownerList = (List) ownerObj.crossRefs.getValue();
                if (ownerList != null && !ownerList.isEmpty()) {
                    // Sorts a copy with ComparatorByType mode 24, then swaps the copy into the
                    // first entry in place of its old list.
                    ArrayList appsCopy = new ArrayList(((AppUsageInfo) ownerList.get(0)).apps);
                    appsCopy.sort(new ComparatorByType((byte) 24));
                    ((AppUsageInfo) ownerList.get(0)).apps = appsCopy;
                    ownerObj.loadState.setValue(ownerList);
                    // The count is the sorted list's size, e.g. 3 apps gives 3. With null or empty
                    // crossRefs only loadState changes, to an empty list.
                    ownerObj.pendingResults.setValue(appsCopy.size());
                } else {
                    ownerObj.loadState.setValue(Collections.EMPTY_LIST);
                }
            }
        }
    }
}
