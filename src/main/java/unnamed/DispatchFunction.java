/*
 * Routes each invoke call to a behaviour fixed by the kind byte, casting the stored value and the
 * argument to the types that branch expects. Kind 2 starts a background search on the shared
 * thread pool. Kinds 3 and 7 return Room LiveData of app rows, filtered when a search string is
 * given. Kind 12 binds typed values onto a SQLite statement. Kind 14 asks the launcher to pin a
 * shortcut for a section or a tag, then refreshes the UI. Every throwable from a branch is
 * rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/* One-argument function whose behaviour is selected by {@code kind}. */
public final class DispatchFunction implements Invokable, kotlin.jvm.functions.Function1 {
    /**
     * Chooses which branch invoke runs: only 2, 3, 7, 12 and 14 are handled, and any other value
     * throws when invoked.
     */
    public final byte kind;
    /**
     * The receiver for the chosen branch, cast per kind: AppListViewModel for 2, SortState for 3,
     * AppSortViewModel for 7, BindableArgs for 12 and AppDataSource for 14. A mismatch surfaces as
     * a ClassCastException from invoke.
     */
    public final Object value;

    public DispatchFunction(Object value, byte kind) {
        this.kind = kind;
        this.value = value;
    }


    /**
     * Casts arg to the type the kind expects: String for 2, 3 and 7, SqliteStatement for 12 and
     * ShortcutEntry for 14. It returns LiveData for the query kinds and kotlin.Unit for the kinds
     * that act through side effects, but the Errors.fail paths return null instead.
     */
    @Override
    public final Object invoke(Object arg) {
        try {
            byte kind = this.kind;
            String empty = "";
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            Object target = this.value;
            switch (kind) {
                case 2:
                    AppListViewModel viewModel = (AppListViewModel) target;
                    String query = (String) arg;
                    androidx.lifecycle.MutableLiveData liveValue = new androidx.lifecycle.MutableLiveData();
                    // The LiveData is returned at once, before the task has run. BackgroundTask5
                    // is handed the same object along with the query and the byte 6.
                    MainApp.threadPool.submit(new BackgroundTask5(viewModel, query, liveValue, (byte) 6));
                    return liveValue;
                case 3:
                    SortState sortState = (SortState) target;
                    String searchText = (String) arg;
                    Collator collator = SortState.COLLATOR;
                    AppRepository2 repository = sortState.repository;
                    androidx.lifecycle.LiveData result;
                    // A null, empty or "%%" search text means no filter, so the whole joined list
                    // is loaded. For example "cam" takes the search branch, while "%%" takes the
                    // unfiltered one.
                    if (searchText != null && !searchText.isEmpty() && !searchText.equals("%%")) {
                        // getClass() only forces a NullPointerException when repository is null,
                        // before delegate is read.
                        repository.getClass();
                        try {
                            AppDataDao appDataDao = (AppDataDao) repository.delegate;
                            // The LiveData recomputes whenever any of the three listed tables is
                            // invalidated, and the true flag makes each recomputation run inside a
                            // database transaction.
                            result = appDataDao.database.getInvalidationTracker().createLiveData(new String[]{"devcrossrefs", "appdata", "devdata"}, true, () -> new DatabaseQueryTask(appDataDao, searchText, (byte) 2).map(new SupportDatabaseConnection(appDataDao.database.getOpenHelper().getWritableDatabase())));
                        } catch (Exception e) {
                            // If the DAO cast or the LiveData setup throws, callers still receive
                            // LiveData holding an empty list rather than an exception.
                            result = new androidx.lifecycle.MutableLiveData(new ArrayList());
                        }
                    } else {
                        repository.getClass();
                        try {
                            AppDataDao appDataDao = (AppDataDao) repository.delegate;
                            // Uses the same three tables and transaction flag as the search
                            // branch, but CursorMapper loads rows without a filter.
                            result = appDataDao.database.getInvalidationTracker().createLiveData(new String[]{"devcrossrefs", "appdata", "devdata"}, true, () -> new CursorMapper(appDataDao, (byte) 2).map(new SupportDatabaseConnection(appDataDao.database.getOpenHelper().getWritableDatabase())));
                        } catch (Exception e) {
                            result = new androidx.lifecycle.MutableLiveData(new ArrayList());
                        }
                    }
                    return result;
                case 7:
                    AppSortViewModel searchState = (AppSortViewModel) target;
                    String searchFilter = (String) arg;
                    Collator searchCollator = AppSortViewModel.COLLATOR;
                    AppRepository2 searchRepository = searchState.prefs;
                    androidx.lifecycle.LiveData searchResult;
                    // Unlike kind 3, only the appdata table is watched and the query runs outside
                    // a transaction. With no usable filter, the repository's getAllApps LiveData
                    // is returned directly, with no try/catch around it.
                    if (searchFilter != null && !searchFilter.equals("") && !searchFilter.equals("%%")) {
                        searchRepository.getClass();
                        try {
                            // QueryTask receives the raw filter text and the byte 18, and any
                            // exception while building the LiveData falls back to an empty list
                            // below.
                            searchResult = ((AppDataDao) searchRepository.delegate).database.getInvalidationTracker().createLiveData(new String[]{"appdata"}, false, new QueryTask(searchFilter, (byte) 18));
                        } catch (Exception e) {
                            searchResult = new androidx.lifecycle.MutableLiveData(new ArrayList());
                        }
                    } else {
                        searchResult = searchRepository.getAllApps();
                    }
                    return searchResult;
                case 12:
                    BindableArgs bindableArgs = (BindableArgs) target;
                    SqliteStatement bindStatement = (SqliteStatement) arg;
                    bindStatement.getClass();
                    // Positions are 1-based, as SQLite binding requires, so slot 0 of each value
                    // array is never read. A referenceCount of zero or less binds nothing and
                    // returns Unit.
                    int argCount = bindableArgs.referenceCount;
                    if (1 <= argCount) {
                        int position = 1;
                        while (true) {
                            // Type codes map to binders as follows: 1 null, 2 long, 3 double, 4
                            // text and 5 blob, and any other code leaves the position unbound. For
                            // example, types {_,2,4,1} with count 3 bind a long at 1, text at 2
                            // and null at 3.
                            int type = bindableArgs.types[position];
                            if (type != 1) {
                                if (type != 2) {
                                    if (type != 3) {
                                        if (type != 4) {
                                            if (type == 5) {
                                                byte[] blobValue = bindableArgs.blobValues[position];
                                                // A null blob or text value is reported through
                                                // Errors.fail, and invoke then returns null, leaving
                                                // every later position unbound.
                                                if (blobValue == null) {
                                                    Errors.fail("Required value was null.");
                                                    return null;
                                                }
                                                bindStatement.bindBlob(position, blobValue);
                                            }
                                        } else {
                                            String textValue = bindableArgs.stringValues[position];
                                            if (textValue == null) {
                                                Errors.fail("Required value was null.");
                                                return null;
                                            }
                                            bindStatement.bindText(position, textValue);
                                        }
                                    } else {
                                        bindStatement.bindDouble(position, bindableArgs.doubleValues[position]);
                                    }
                                } else {
                                    // bindLongAt takes the value first and the position second,
                                    // the reverse of the other binders.
                                    bindStatement.bindLongAt(bindableArgs.longValues[position], position);
                                }
                            } else {
                                bindStatement.bindNull(position);
                            }
                            // The loop exits right after binding the last position, so position
                            // argCount itself is bound.
                            if (position == argCount) {
                                return unit;
                            }
                            position++;
                        }
                    }
                    return unit;
                case 14:
                    AppDataSource appDataSource = (AppDataSource) target;
                    ShortcutEntry shortcutEntry = (ShortcutEntry) arg;
                    // Entries are dispatched by concrete type. A divider requests nothing but
                    // still reaches the UI update, while any other unknown subclass throws
                    // NoWhenBranchMatchedException before the update.
                    if (!(shortcutEntry instanceof ShortcutItem)) {
                        if (!(shortcutEntry instanceof TagItem)) {
                            if (!(shortcutEntry instanceof ShortcutDivider)) {
                                throw new kotlin.NoWhenBranchMatchedException();
                            }
                        } else {
                            Context context = appDataSource.getContext();
                            TagItem tagItem = (TagItem) shortcutEntry;
                            int tagId = tagItem.id;
                            String tagName = tagItem.name;
                            int colorId = tagItem.colorId;
                            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                            // Pinning is only attempted when the launcher supports it; otherwise
                            // nothing is requested and only the UI refresh below happens.
                            if (shortcutManager.isRequestPinShortcutSupported()) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("myapp://flar2.appdashboard/tag/" + tagId + "/" + Uri.encode(tagName) + "/" + colorId));
                                intent.setPackage(context.getPackageName());
                                intent.setFlags(268468224);
                                Icon tagIcon = Icon.createWithAdaptiveBitmap(ColorUtils.loadBitmap(new IconRequest(context, colorId)));
                                tagIcon.getClass();
                                // The shortcut id embeds the tag id, for example tag_shortcut_7,
                                // so pinning the same tag again reuses one id.
                                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, "tag_shortcut_" + tagId).setShortLabel(tagName).setLongLabel("Open " + tagName + " tag").setIcon(tagIcon).setIntent(intent).build();
                                shortcutInfo.getClass();
                                try {
                                    // An IllegalArgumentException from the request is swallowed,
                                    // so a rejected pin gives the caller no error.
                                    shortcutManager.requestPinShortcut(shortcutInfo, null);
                                } catch (IllegalArgumentException ignored) {
                                }
                            }
                        }
                    } else {
                        Context context = appDataSource.getContext();
                        String shortcutKey = ((ShortcutItem) shortcutEntry).key;
                        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                        if (shortcutManager.isRequestPinShortcutSupported()) {
                            // These are the app list URI and icon. The switch below overrides them
                            // per key, and an unknown key keeps them, with the Apps label.
                            int iconRes = R.mipmap.ic_shortcut_applist;
                            String uri = "myapp://flar2.appdashboard/applist";
                            String label;
                            switch (shortcutKey) {
                                case "applist":
                                    label = context.getString(R.string.apps);
                                    label.getClass();
                                    break;
                                case "backups":
                                    label = context.getString(R.string.backups);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/backups";
                                    iconRes = R.mipmap.ic_shortcut_backups;
                                    break;
                                case "developers":
                                    label = context.getString(R.string.developers);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/developers";
                                    iconRes = R.mipmap.ic_shortcut_developers;
                                    break;
                                case "history":
                                    label = context.getString(R.string.history);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/history";
                                    iconRes = R.mipmap.ic_shortcut_history;
                                    break;
                                case "large":
                                    label = context.getString(R.string.large_apps);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/large";
                                    iconRes = R.mipmap.ic_shortcut_large;
                                    break;
                                case "notes":
                                    label = context.getString(R.string.notes);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/notes";
                                    iconRes = R.mipmap.ic_shortcut_notes;
                                    break;
                                case "permissions":
                                    label = context.getString(R.string.permissions);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/permissions";
                                    iconRes = R.mipmap.ic_shortcut_perms;
                                    break;
                                case "running":
                                    label = context.getString(R.string.running_apps);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/running";
                                    iconRes = R.mipmap.ic_shortcut_running;
                                    break;
                                case "tags":
                                    label = context.getString(R.string.tags);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/tags";
                                    iconRes = R.mipmap.ic_shortcut_tags;
                                    break;
                                case "tools":
                                    label = context.getString(R.string.tools);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/tools";
                                    iconRes = R.mipmap.ic_shortcut_tools;
                                    break;
                                case "uninstalled":
                                    label = context.getString(R.string.uninstalled);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/uninstalled";
                                    iconRes = R.mipmap.ic_shortcut_uninstalled;
                                    break;
                                case "unused":
                                    label = context.getString(R.string.unused_apps);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/unused";
                                    iconRes = R.mipmap.ic_shortcut_unused;
                                    break;
                                case "updated":
                                    label = context.getString(R.string.updated);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/updated";
                                    iconRes = R.mipmap.ic_shortcut_updated;
                                    break;
                                case "usage":
                                    label = context.getString(R.string.usage);
                                    label.getClass();
                                    uri = "myapp://flar2.appdashboard/usage";
                                    iconRes = R.mipmap.ic_shortcut_usage;
                                    break;
                                default:
                                    label = context.getString(R.string.apps);
                                    label.getClass();
                                    break;
                            }
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                            intent.setPackage(context.getPackageName());
                            intent.setFlags(268468224);
                            // The shortcut id is the key itself, and the long label puts the
                            // localized open string before the label. For example, key "notes"
                            // yields id notes, pointing at the notes URI.
                            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutKey).setShortLabel(label).setLongLabel(context.getString(R.string.open) + " " + label).setIcon(Icon.createWithResource(context, iconRes)).setIntent(intent).build();
                            shortcutInfo.getClass();
                            try {
                                shortcutManager.requestPinShortcut(shortcutInfo, null);
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                    }
                    // Runs after every handled entry type, whether or not a shortcut was supported
                    // or requested.
                    appDataSource.updateUi(false, false);
                    return unit;
                default:
                    // The other kinds were library internals, moved to DispatchFunction_LibraryParts.
                    throw new IllegalStateException("kind " + kind);
            }
        } catch (Throwable thrown) {
            // Rethrows checked and unchecked throwables alike without wrapping them; the throw
            // keyword is only there because sneakyThrow itself throws and never returns.
            throw sneakyThrow(thrown);
        }
    }

    /* Rethrows any throwable, checked ones included, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception pass as if it were unchecked, because
        // generic type parameters are erased at runtime.
        throw (T) thrown;
    }
}
