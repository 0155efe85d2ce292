/*
 * View model for one package's details screen. The constructor derives the user id, creates the
 * tag repository and the three card loaders, and seeds packageInfoSource with the package name;
 * the fragment fills in the mediators later. Reloads go through reload, which submits
 * AppDetailsLoader to a four-thread pool owned here, and results arrive on the live data fields
 * through postValue. For a package that is not installed, applyTags builds the permission card
 * from the store's permission names instead. onCleared shuts the pool down, so no task may be
 * submitted after the view model is cleared.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * View model of the app details screen (AppDetailFragment) for one package. The background loads
 * run on its own executor: AppDetailsLoader builds the info, storage and permission lists,
 * LoadAppInfoTask the store data, history, directories and components, and the three
 * NetworkStatsLoader holders the network, usage and backup cards.
 */
public class AppDetailsState extends AndroidViewModel {
    public final Application application;
    public final Context context;
    public final PackageManager packageManager;
    /** The package shown; for a package that is not installed only packageName is set. */
    public final ApplicationInfo appInfo;
    public final int color;
    public final int userId;
    /**
     * Owned by this view model: at most four loads run at once, further tasks wait in the queue,
     * and onCleared shuts the pool down.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    /** Medium date with short time, in the locale current when the view model is created. */
    public final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
    public final AppRepository2 repository;
    /** The status labels ("ALLOWED", "NOT_ALLOWED", "SPECIAL_ACCESS", "NONE") of the last load. */
    public Map paramsMap;

    /** Holds the package name; the details list reloads on each value. */
    public final MutableLiveData packageInfoSource;
    /** The store-data source: the name of each package whose store data was written. */
    public final LiveData playStoreData;

    // Made by the fragment the first time its view is built.
    public MediatorLiveData packageDetails;
    public MediatorLiveData developerInfo;
    public MediatorLiveData playStoreDetails;
    public MediatorLiveData rating;
    public MutableLiveData publicIntents;
    /** The app's directories (LoadAppInfoTask kind 7); the fragment observes it before the load. */
    public MutableLiveData directories = new MutableLiveData();

    public final MutableLiveData permissions = new MutableLiveData();
    public final MutableLiveData history = new MutableLiveData();
    public final MutableLiveData storageSize = new MutableLiveData();
    /** The set of packages in the auto-backup list. */
    public final MutableLiveData runningTask = new MutableLiveData();
    /** The result of a clear data / clear cache action ("DATA_DELETED", "CACHE_DELETED", "ERROR"). */
    public final MutableLiveData iconData = new MutableLiveData();
    public final MutableLiveData appLabel = new MutableLiveData();
    /** The result of an APK or icon export (null when it failed). */
    public final MutableLiveData exportStatus = new MutableLiveData();
    /** The path of the file made for sharing (null when it failed). */
    public final MutableLiveData statusMessage = new MutableLiveData();

    public final NetworkStatsLoader networkStats;
    public final NetworkStatsLoader usageStats;
    public final NetworkStatsLoader backups;

    /** Store permission items of a package that is not installed, applied once. */
    public Map packageItemMap;
    public boolean packageItemsLoaded;

    public AppDetailsState(Application application, ApplicationInfo appInfo, int color) {
        super(application);
        this.application = application;
        this.context = application;
        this.packageManager = application.getPackageManager();
        this.appInfo = appInfo;
        this.color = color;
        // The user id: uids run in ranges of 100000 per user.
        this.userId = Process.myUid() / 100000;
        this.repository = new AppRepository2(application);
        // Seeded with the package name so observers get a value as soon as they subscribe.
        this.packageInfoSource = new MutableLiveData(appInfo.packageName);
        // Taken from the PlayDataRepository singleton, so every details screen observes the same
        // stream of store writes.
        this.playStoreData = PlayDataRepository.getInstance(application).packageData;
        // Three separate loaders for the same package, one per card, so each card loads
        // independently.
        this.networkStats = new NetworkStatsLoader(application, appInfo);
        this.usageStats = new NetworkStatsLoader(application, appInfo);
        this.backups = new NetworkStatsLoader(application, appInfo);
    }

    /** Reloads the details, storage and permission lists with these status labels. */
    public final void reload(Map labels) {
        // Submits and returns at once; the labels reach AppDetailsLoader with kind 0, and the
        // results arrive later on the live data fields.
        executor.submit(new AppDetailsLoader(this, labels, (byte) 0));
    }

    /** Same as reload. */
    public final void refresh(Map labels) {
        reload(labels);
    }

    /** Same as reload. */
    public final void updateLabels(Map labels) {
        reload(labels);
    }

    /** The store permission list of a package that is not installed, as its permission card. */
    public final void applyPackageItems(List items, Map labels) {
        applyTags(items, labels);
    }

    /**
     * Builds the permission card of a package that is not installed from the permission names the
     * store lists for it: one line per permission, with its label where the system knows one.
     */
    public final void applyTags(List names, Map labels) {
        StringBuilder builder = new StringBuilder();
        // Null entries are skipped; other entries go through toString, so non-String names also
        // work.
        for (Object name : names) {
            if (name == null) {
                continue;
            }
            // When no label is found, the raw permission name is shown instead.
            String label = PermissionUtils.getPermissionLabel(context, name.toString());
            // Each line is HTML: a bullet, a non-breaking space, the text and a break. Example:
            // one name whose label is L gives "&#8226;&nbspL<br>".
            builder.append("&#8226;&nbsp").append(label != null ? label : name.toString()).append("<br>");
        }
        // An empty or all-null list shows the NONE label instead; with no labels map the card
        // holds only a line break.
        if (builder.length() == 0) {
            builder.append(labels != null ? (String) labels.get("NONE") : "").append("<br>");
        }
        ArrayList items = new ArrayList();
        // One item of type 15 holds the whole card, so the posted list always has exactly one
        // entry.
        items.add(new NamedItem(15, null, builder.toString()));
        // postValue lets this run off the main thread.
        permissions.postValue(items);
    }

    @Override
    protected void onCleared() {
        // shutdown lets queued and running loads finish but rejects new ones; a later submit
        // throws RejectedExecutionException.
        executor.shutdown();
    }
}
