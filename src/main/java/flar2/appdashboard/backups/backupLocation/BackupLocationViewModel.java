/*
 * Builds the rows on a single background thread and posts them to locations, so refreshes run one
 * at a time in call order. Device folders come from the app's persisted document-tree grants plus
 * the "pbdsfs" folder, and the uri decides which storage group each one goes into; remote rows
 * come from every registered BackupProvider. The chosen entry is taken out of its group and placed
 * second, after a header, with its disk figures filled in by current().
 */
package flar2.appdashboard.backups.backupLocation;

import android.app.Application;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;
import unnamed.BackendType;
import unnamed.BackupProvider;
import unnamed.BackupProviderRegistry;
import unnamed.FeatureFlags;
import unnamed.NetworkUtils;
import unnamed.StorageItem;

/**
 * The rows of the backup location screen (MainListAdapter list 4): under the header
 * "current_backup_location", the chosen location ("pbl") as the current card (BackendType.CURRENT,
 * its backend in the other type fields), or the empty-state row when none is chosen; then the other
 * device folders the app may use (the folders chosen in the picker, and "pbdsfs"; one no longer
 * there is disabled) under "internal_storage" / "ext_sdcard", and under "cloud" for each remote
 * provider its saved locations (the set under its getUploadTag) and one row without a location
 * that sets a new one up.
 */
public class BackupLocationViewModel extends AndroidViewModel {
    public final MutableLiveData<ArrayList<StorageItem>> locations = new MutableLiveData<>();
    /**
     * One thread, so two refreshes never build rows at the same time and their results are posted
     * in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BackupLocationViewModel(Application application) {
        super(application);
    }

    public void refresh() {
        executor.execute(this::load);
    }

    private void load() {
        Application app = getApplication();
        ArrayList<String> folders = new ArrayList<>();
        // Persisted grants survive restarts, so folders picked in earlier sessions are listed
        // again.
        for (UriPermission permission : app.getContentResolver().getPersistedUriPermissions()) {
            folders.add(permission.getUri().toString());
        }
        String chosenFolder = FeatureFlags.getString("pbdsfs");
        // Added only if it is absent, so a folder that is both granted and chosen is listed once.
        if (chosenFolder != null && !folders.contains(chosenFolder)) {
            folders.add(chosenFolder);
        }
        String pbl = FeatureFlags.getString("pbl");
        ArrayList<StorageItem> rows = new ArrayList<>();
        StorageItem chosen = null;
        for (String group : new String[] {"internal_storage", "ext_sdcard"}) {
            // Remembers where this group starts, so its header can be inserted in front of its
            // folders afterwards.
            int header = rows.size();
            for (String folder : folders) {
                // A uri containing "/tree/primary" belongs to internal_storage and any other
                // volume to ext_sdcard; the folder is skipped on the pass for the other group.
                if (!group.equals(folder.contains("/tree/primary") ? "internal_storage" : "ext_sdcard")) continue;
                StorageItem item = row(BackendType.FOLDER, NetworkUtils.getUriName(app, Uri.parse(folder)), folder);
                // A folder whose document no longer exists stays listed but is marked disabled.
                item.enabled = Tools.documentExists(app, item.uri);
                item.icon = app.getDrawable(R.drawable.ic_folder);
                // The matching folder becomes the current card instead of a group row only when
                // "pbl" is FOLDER.
                if ("FOLDER".equals(pbl) && folder.equals(chosenFolder)) chosen = item;
                else rows.add(item);
            }
            // The header is added only if the group got rows, so a group without folders shows
            // nothing, not even its header.
            if (rows.size() > header) rows.add(header, row(BackendType.HEADER, group, null));
        }
        // The cloud header is always added, since every provider adds at least its setup row
        // below.
        rows.add(row(BackendType.HEADER, "cloud", null));
        for (BackupProvider provider : BackupProviderRegistry.all()) {
            // Only the provider whose type name equals "pbl" has a current location, read from the
            // key that its getIntentKey names.
            String current = provider.type().name().equals(pbl) ? FeatureFlags.getString(provider.getIntentKey()) : null;
            for (Object saved : FeatureFlags.getStringSet(provider.getUploadTag())) {
                try {
                    // Each saved entry is an intent uri; parsing it lets the provider build a
                    // readable path for the title.
                    StorageItem item = row(provider.type(), provider.buildDisplayPath(Intent.parseUri((String) saved, 0)), (String) saved);
                    item.icon = app.getDrawable(provider.getIconRes());
                    if (saved.equals(current)) chosen = item;
                    else rows.add(item);
                } catch (Exception ignored) {
                    // A saved location that doesn't parse isn't listed.
                }
            }
            // The row with a null location is the one that sets up a new location for this
            // provider.
            rows.add(row(provider.type(), provider.displayName(), null));
        }
        // The top two rows are inserted last, after every group is built, so they always sit at
        // indexes 0 and 1.
        rows.add(0, row(BackendType.HEADER, "current_backup_location", null));
        rows.add(1, chosen == null ? row(BackendType.EMPTY, null, null) : current(chosen));
        locations.postValue(rows);
    }

    /** The chosen location as the current card, with its storage's figures (a device folder's; -1 for a remote one). */
    private static StorageItem current(StorageItem item) {
        item.category = BackendType.CURRENT;
        // -1 means there are no figures; only device folders overwrite it below.
        item.total = -1;
        if (item.type == BackendType.FOLDER) {
            java.io.File storage = android.os.Environment.getExternalStorageDirectory();
            java.util.List<String> segments = item.uri.getPathSegments();
            // For a tree like tree/1234-5678:Dir the volume id before the colon selects
            // /storage/1234-5678; primary and every other uri use the main external storage
            // directory.
            if ("com.android.externalstorage.documents".equals(item.uri.getAuthority()) && segments.size() > 1 && "tree".equals(segments.get(0))) {
                String volume = segments.get(1).split(":")[0];
                if (!volume.isEmpty() && !"primary".equals(volume)) storage = new java.io.File("/storage/" + volume);
            }
            item.total = storage.getTotalSpace();
            item.freeSpace = storage.getUsableSpace();
            // Percent used, rounded down and computed in long: a total of 64 GB with 16 GB free
            // gives 100*48/64 = 75. A zero total gives 0 instead of dividing by zero.
            item.usedProgress = item.total > 0 ? (int) (100 * (item.total - item.freeSpace) / item.total) : 0;
        }
        return item;
    }

    /** A row of this type at location (a folder's tree uri or a saved remote location's intent uri). */
    private static StorageItem row(BackendType type, String title, String location) {
        StorageItem item = new StorageItem();
        // Every type field starts with the same value; current() later changes only category.
        item.category = item.backendType = item.type = item.backend = item.provider = type;
        item.title = title;
        item.location = item.path = location;
        item.uri = location == null ? null : Uri.parse(location);
        item.enabled = true;
        return item;
    }
}
