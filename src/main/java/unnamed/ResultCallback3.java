/*
 * Reacts to results for a DataLoader, with the mode picking the reaction; neither branch reads the
 * delivered value beyond casting it.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ResultCallback3 implements ResultCallback {
    public final byte mode;
    public final DataLoader target;

    public ResultCallback3(DataLoader target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onResult(Object object) {
        byte mode = this.mode;
        DataLoader target = this.target;
        switch (mode) {
            case 0:
                List list = (List) object;
                // A list result only schedules a BackgroundTask in mode 12 on the loader's scope.
                target.scope.submit(new BackgroundTask(target, (byte) 12));
                return;
            default:
                String text = (String) object;
                // Any other mode runs doWithCopyList on the loader's current list, skipping it
                // while copyList is null.
                CopyOnWriteArrayList copyList = target.copyList;
                if (copyList != null) {
                    target.doWithCopyList(copyList);
                }
                return;
        }
    }
}
