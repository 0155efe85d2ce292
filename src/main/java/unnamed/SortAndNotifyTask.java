/*
 * Runs one of two jobs on a SortState, chosen by the byte passed in. Job 0 copies the shared group
 * list, sorts it by the current sort order and hands the result back on the SortState's handler.
 * Any other value walks the shared list and runs AppTools.execute for each entry's developer icon
 * path.
 */
package unnamed;

import android.app.Application;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

public final class SortAndNotifyTask implements Runnable {
    public final byte switching_field;
    public final SortState this_;

    public SortAndNotifyTask(SortState byPackageName, byte i) {
        this.switching_field = i;
        this.this_ = byPackageName;
    }

    @Override
    public final void run() {
        int i = this.switching_field;
        SortState byPackageName = this.this_;
        switch (i) {
            case 0:
                Collator collator = SortState.collator;
                ArrayList arrayList;
                // Copying under the lock lets the sort run without holding it, so other users of
                // groups are not blocked.
                synchronized (byPackageName.groups) {
                    arrayList = new ArrayList(byPackageName.groups);
                }
                Integer order = byPackageName.sortOrder.getValue();
                int i2 = order != null ? order : 0;
                // Order 0 sorts with comparator 22 and reverses unless reversed is set; order 1
                // sorts with comparator 23 and reverses only when set; any other order leaves the
                // copy unsorted. A null order counts as 0.
                if (i2 != 0) {
                    if (i2 == 1) {
                        arrayList.sort(new SortComparator((byte) 23));
                        if (byPackageName.reversed) {
                            Collections.reverse(arrayList);
                        }
                    }
                } else {
                    arrayList.sort(new SortComparator((byte) 22));
                    if (!byPackageName.reversed) {
                        Collections.reverse(arrayList);
                    }
                }
                // The sorted copy is applied through the handler, so the update happens on that
                // handler's thread.
                byPackageName.handler.post(new ApplyResultsTask(byPackageName, arrayList, (byte) 0));
                break;
            default:
                Collator collator2 = SortState.collator;
                // The lock is held for the whole loop; each entry's failure is caught on its own,
                // so one bad entry does not stop the rest.
                synchronized (byPackageName.groups) {
                    ArrayList items = byPackageName.groups;
                    int size = items.size();
                    for (int i3 = 0; i3 < size; i3++) {
                        AppInfoEntity entry = (AppInfoEntity) items.get(i3);
                        try {
                            Application application = byPackageName.application;
                            application.getClass();
                            AppTools.execute(application, entry.developer.iconPath);
                        } catch (Exception unused) {
                        }
                    }
                }
                break;
        }
    }
}
