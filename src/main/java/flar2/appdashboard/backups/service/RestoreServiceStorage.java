/*
 * A storage-backed RestoreService whose startNextRestore counts one more pending restore and
 * submits a RestoreRunnable with the progress text, notification id, options and their count.
 */
package flar2.appdashboard.backups.service;

import java.util.ArrayList;

import unnamed.RestoreRunnable;
import unnamed.RestoreService;

public class RestoreServiceStorage extends RestoreService {

    public static final int NO_FLAGS = 0;

    @Override
    public final void startNextRestore() {
        String str = this.progressText;
        int i = this.notificationId;
        ArrayList arrayList = this.restoreOptions;
        int size = arrayList.size();
        remainingCount.incrementAndGet();
        executor.submit(new RestoreRunnable(this, arrayList, i, size, str, (byte) 0));
    }
}
