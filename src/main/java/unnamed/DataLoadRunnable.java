/*
 * Reads the repository's current list once, without waiting for a load. rows is filled by this run
 * and handed as a whole to postValue.
 */
package unnamed;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 13, the statistics screen's load (StatisticsFragment, the only caller): counts the apps the
 * repository holds into user and system apps and adds a label/value row (NamedItem, as
 * PackageInfoAdapter shows them) for each and for the total to rows, then posts rows to the view
 * model's statistics. Before the repository's first load it holds no apps, and every count is 0.
 */
public final class DataLoadRunnable implements Runnable {
    public final int kind;
    public final StatisticsViewModel viewModel;
    public final ArrayList rows;

    public DataLoadRunnable(int kind, StatisticsViewModel viewModel, ArrayList rows) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.rows = rows;
    }

    @Override
    public void run() {
        List apps = (List) viewModel.repository.getApps();
        int user = 0;
        int system = 0;
        if (apps != null) {
            // Iterates a copy, so changes the repository makes after the copy do not reach the
            // loop. For example, 80 user and 20 system apps give rows of 80, 20 and 100.
            for (Object app : new ArrayList(apps)) {
                if (((AppInfo3) app).isSystem()) {
                    system++;
                } else {
                    user++;
                }
            }
        }
        rows.add(new NamedItem(R.string.user_apps, String.valueOf(user), false));
        rows.add(new NamedItem(R.string.system_apps, String.valueOf(system), false));
        rows.add(new NamedItem(R.string.total, String.valueOf(user + system), false));
        // postValue lets this run off the main thread; observers receive the same rows list that
        // was filled here.
        viewModel.statistics.postValue(rows);
    }
}
