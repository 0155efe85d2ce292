/*
 * A WorkManager job that only broadcasts update requests to the widget providers. It reports
 * success whether or not any widget was placed, so the periodic work keeps its schedule.
 */
package unnamed;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

/** The periodic widget refresh: every placed widget of the app updates itself. */
public class WidgetRefreshWorker extends Worker {
    public WidgetRefreshWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        WidgetAppearanceHelper.refreshAll(getApplicationContext());
        return Result.success();
    }
}
