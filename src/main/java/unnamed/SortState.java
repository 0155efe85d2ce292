/*
 * Holds the developers-list state across configuration changes. Setting query makes switchMap
 * replace the database source with one for the new text. Each value that source emits reaches
 * devList's mediator, which calls rebuild. rebuild runs three steps on the shared thread pool, one
 * after another: LoadTagsTask fills groups from items, then SortAndNotifyTask kind 0 runs, then
 * kind 1. If a step throws, the later steps are skipped.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import flar2.appdashboard.MainApp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * View model of the developers list (DevListFragment). query selects the developer rows from the
 * database (items: AppInfoEntity, a developer with their apps); each new result is filtered into
 * groups (LoadTagsTask), sorted and posted to devList (SortAndNotifyTask, ApplyResultsTask).
 * sortOrder 0 sorts by app count, 1 by name; reversed ("drs") flips it.
 */
public class SortState extends AndroidViewModel {
    /**
     * Gives locale-aware string comparison for the default locale, fixed when the class loads.
     */
    public static final Collator COLLATOR = Collator.getInstance();
    public static final Collator collator = COLLATOR;

    public final Application application;
    public final AppRepository2 repository;
    public final ClosableThreadPool executor = MainApp.threadPool;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The search text. */
    public final MutableLiveData<String> query = new MutableLiveData<>("");
    public final MutableLiveData<String> searchQuery = query;
    /** The developer rows for the query (List of AppInfoEntity). */
    public final LiveData items;
    /** The filtered rows, rebuilt by LoadTagsTask. */
    public final ArrayList groups = new ArrayList();
    /** Packages whose apps are kept even when not installed. */
    public final Set<String> packageFilter = new HashSet<>();
    /** The sorted rows shown. */
    public final MediatorLiveData devList = new MediatorLiveData();
    /** True while the list is being rebuilt; made by DevListFragment when null. */
    public MutableLiveData updating;
    public final MutableLiveData<Boolean> filterActive = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Integer> sortOrder;
    public final MutableLiveData filter = new MutableLiveData();
    /** Selection actions posted by the list. */
    public final MutableLiveData sink = new MutableLiveData();
    public boolean reversed;

    public SortState(Application application) {
        super(application);
        this.application = application;
        this.repository = new AppRepository2(application);
        this.sortOrder = new MutableLiveData<>(0);
        // Read only at construction; later changes to the preference reach this field only if it
        // is assigned again.
        this.reversed = Prefs.getBoolean("drs");
        // DispatchFunction kind 3 maps each query text to the LiveData of its rows. switchMap
        // drops the old source when the text changes, so rows of a stale query are not delivered.
        this.items = Transformations.switchMap(query, (kotlin.jvm.functions.Function1) new DispatchFunction(this, (byte) 3)::invoke);
        // The emitted value is ignored, since LoadTagsTask is handed items itself.
        this.devList.addSource(items, value -> rebuild());
    }

    /** Filters, sorts and posts the rows on the executor, in that order. */
    public final void rebuild() {
        if (updating != null) updating.postValue(Boolean.TRUE);
        // Each thenRunAsync stage starts only after the previous stage completes normally.
        CompletableFuture.supplyAsync(new LoadTagsTask(this, items), executor)
                .thenRunAsync(new SortAndNotifyTask(this, (byte) 0), executor)
                .thenRunAsync(new SortAndNotifyTask(this, (byte) 1), executor);
    }
}
