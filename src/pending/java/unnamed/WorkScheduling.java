/*
 * Static helpers that, inside one database transaction, fetch three lists of work through
 * QueryCallback kinds 5, 9 and 11, and stamp the first and third lists with the current time
 * through setScheduledAt. After the transaction ends, the stamped work goes to the holders whose
 * isEmpty() is true, and the kind 9 list goes to the others.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class WorkScheduling {

    static {
        Logger2.createTag("Schedulers");
    }

    /**
     * An empty items list does nothing; otherwise every holder whose isEmpty() equals matchesEmpty
     * receives the same array.
     */
    public static void notifySchedulers(List<ChangeItem> items, List<ListActions> builder, boolean matchesEmpty) {
        if (!items.isEmpty()) {
            ChangeItem[] array = items.toArray(new ChangeItem[items.size()]);
            for (ListActions listHolder : builder) {
                if (listHolder.isEmpty() == matchesEmpty) {
                    listHolder.addItems(array);
                }
            }
        }
    }

    public static void markScheduled(ChangeDao dao, ByteWriter sharedState, List<ChangeItem> items) {
        if (items.size() > 0) {
            // All items share one timestamp taken before the loop.
            long timestamp = System.currentTimeMillis();
            for (ChangeItem item : items) {
                dao.setScheduledAt(item.id, timestamp);
            }
        }
    }


    public static void scheduleEligible(ExecutorSettings settings, WorkDatabase listeners, List eligibleWork) {
        // A null or empty holder list returns before the database is touched.
        if (eligibleWork != null && !eligibleWork.isEmpty()) {
            ChangeDao dao = listeners.A();
            List eligibleUnfilteredWork = new ArrayList();
            listeners.beginTransaction();
            List stepBWork;
            List stepCWork;

            try {
                AppRoomDatabase database = dao.db;
                AppRoomDatabase db = dao.db;
                List needsProcessing = (List) AppHelpers.performSuspending(database, true, false, new QueryCallback((byte) 5));
                markScheduled(dao, settings.sharedState, needsProcessing);
                stepBWork = (List) AppHelpers.performSuspending(db, true, false, new QueryCallback((byte) 9));
                stepCWork = (List) AppHelpers.performSuspending(db, true, false, new QueryCallback((byte) 11));
                markScheduled(dao, settings.sharedState, stepCWork);
                // The combined list holds the kind 11 results first, then the kind 5 results.
                stepCWork.addAll(needsProcessing);
                eligibleUnfilteredWork.addAll(stepCWork);
                listeners.setTransactionSuccessful();
            } finally {
                // If a query throws, the transaction ends without being marked successful, so the
                // setScheduledAt stamps are rolled back and no holder is notified.
                listeners.endTransaction();
            }
            // Holders are notified only after the transaction has ended.
            notifySchedulers(eligibleUnfilteredWork, eligibleWork, true);
            notifySchedulers(stepBWork, eligibleWork, false);
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
