/*
 * Turns each app list from source into pie counts off the calling thread: onSourceChanged copies
 * the list, then a task on the shared thread pool reads each user app's requested permissions,
 * picks its riskiest one and posts a finished LoadResult through liveData.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's permissions card (view kind 18). source is the installed
 * apps; each new list counts the user apps by the riskiest permission they ask for: high
 * (PermissionUtils.HIGH_RISK), medium (another dangerous one) or low. The card is a pie of those
 * counts whose slices carry their category (the apps screen's title; low has none), posted to
 * liveData. riskLabels holds the names ExploreFragment gives the categories.
 */
public class PermissionsCardViewModel extends AndroidViewModel implements SourceObserver.Owner {
    /**
     * Not created in this class; it has to be assigned before the first list arrives, since the
     * worker posts to it.
     */
    public MediatorLiveData liveData;
    public final LiveData source;
    public final ExecutorService executor = MainApp.threadPool;
    public HashMap<String, String> riskLabels;

    public PermissionsCardViewModel(Application application) {
        super(application);
        this.source = AppInfoRepository.getInstance(application);
    }

    @Override
    public void onSourceChanged(byte kind, Object value) {
        if (value == null) {
            return;
        }
        // Copied before the hand-off, so adding to or removing from the source's list afterwards
        // cannot disturb the loop on the worker.
        final ArrayList apps = new ArrayList((List) value);
        executor.submit(() -> {
            HashSet<String> high = new HashSet<>(PermissionUtils.getHighRiskPermissions());
            HashSet<String> dangerous = new HashSet<>(PermissionUtils.dangerousPermissions());
            int[] counts = new int[3];
            for (Object item : apps) {
                AppInfo3 app = (AppInfo3) item;
                if (app.isSystemApp()) {
                    continue;
                }
                // Index 0 is high, 1 medium and 2 low, and Math.min keeps the riskiest seen.
                // Example: INTERNET, READ_CALENDAR and CAMERA give 2, then 1, then 0, so the app
                // counts as high; a package no longer installed, or one requesting nothing, stays
                // at 2, low.
                int risk = 2;
                try {
                    String[] requested = getApplication().getPackageManager().getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                    for (String permission : requested == null ? new String[0] : requested) {
                        risk = Math.min(risk, high.contains(permission) ? 0 : dangerous.contains(permission) ? 1 : 2);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                counts[risk]++;
            }
            String[] categories = {"HIGH_RISK", "MEDIUM_RISK", null};
            int[] colors = {R.color.stop_sign_red, R.color.golden, R.color.google_green};
            ArrayList<Entry> slices = new ArrayList<>();
            ArrayList<Integer> sliceColors = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // Empty categories get no slice and no colour, which keeps both lists aligned;
                // with no user apps the pie is empty.
                if (counts[i] > 0) {
                    slices.add(new Entry(i, counts[i], categories[i]));
                    sliceColors.add(getApplication().getColor(colors[i]));
                }
            }
            PieDataSet dataSet = new PieDataSet(slices, null);
            dataSet.setColors(sliceColors);
            // The slices go into the result's own list as well as into the pie data.
            LoadResult result = new LoadResult(new ArrayList(slices), 18);
            result.pieData = new PieData(dataSet);
            liveData.postValue(result);
        });
    }
}
