/*
 * Queues a background data refresh on the app's shared thread pool whenever WorkManager runs this
 * worker, using the repository singleton obtained from the application context.
 */
package flar2.appdashboard.playData;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import flar2.appdashboard.MainApp;

import unnamed.DataRefreshTask;
import unnamed.PlayDataRepository;

public class PlayDataRefreshWorker extends Worker {

    public PlayDataRefreshWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        PlayDataRepository provider = PlayDataRepository.getInstance(getApplicationContext());
        // The task is only queued here, so doWork returns success as soon as the submission
        // returns, without waiting for the refresh to run or seeing how it ends.
        MainApp.threadPool.submit(new DataRefreshTask(provider, (byte) 0));
        return Result.success();
    }
}
