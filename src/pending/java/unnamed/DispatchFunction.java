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
public final class DispatchFunction implements Invokable {
    public final byte kind;
    public final Object value;

    public DispatchFunction(Object value, byte kind) {
        this.kind = kind;
        this.value = value;
    }

    public DispatchFunction(ResultHolder resultHolder, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this.kind = 6;
        this.value = resultHolder;
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            byte kind = this.kind;
            String empty = "";
            UnitValue unit = UnitValue.INSTANCE;
            Object target = this.value;
            switch (kind) {
                case 0:
                    return arg == (ObservedCollection) target ? "(this Collection)" : String.valueOf(arg);
                case 1:
                    LinkedHashMap licenseMap = (LinkedHashMap) target;
                    JSONObject json = (JSONObject) arg;
                    json.getClass();
                    JSONArray licenseArray = json.optJSONArray("licenses");
                    List emptyList = ListDefaults.EMPTY;
                    Iterable licenseRefs;
                    if (licenseArray == null) {
                        licenseRefs = emptyList;
                    } else {
                        ArrayList refList = new ArrayList();
                        licenseRefs = refList;
                        int length = licenseArray.length();
                        for (int i = 0; i < length; i++) {
                            String licenseId = licenseArray.getString(i);
                            licenseId.getClass();
                            refList.add((License) licenseMap.get(licenseId));
                        }
                    }
                    ArrayList licenses = new ArrayList();
                    for (License license : (Iterable<License>) licenseRefs) {
                        if (license != null) {
                            licenses.add(license);
                        }
                    }
                    HashSet licenseSet = new HashSet(MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(licenses, 12)));
                    IterableUtils.toCollection(licenses, licenseSet);
                    JSONArray developerArray = json.optJSONArray("developers");
                    List developers;
                    if (developerArray != null) {
                        ArrayList developerList = new ArrayList();
                        int length = developerArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject developerJson = developerArray.getJSONObject(i);
                            developerJson.getClass();
                            developerList.add(new Developer(PermissionUtils.optStringOrNull("name", developerJson), PermissionUtils.optStringOrNull("organisationUrl", developerJson)));
                        }
                        developers = developerList;
                    } else {
                        developers = emptyList;
                    }
                    JSONObject organizationJson = json.optJSONObject("organization");
                    Organization organization = null;
                    if (organizationJson != null) {
                        String orgName = organizationJson.optString("name");
                        organization = new Organization(orgName != null ? orgName : empty, PermissionUtils.optStringOrNull("url", organizationJson));
                    }
                    JSONObject scmJson = json.optJSONObject("scm");
                    Connection connection = scmJson != null
                            ? new Connection(PermissionUtils.optStringOrNull("connection", scmJson), PermissionUtils.optStringOrNull("developerConnection", scmJson), PermissionUtils.optStringOrNull("url", scmJson))
                            : null;
                    JSONArray fundingArray = json.optJSONArray("funding");
                    List fundingList = emptyList;
                    if (fundingArray != null) {
                        ArrayList fundingItems = new ArrayList();
                        fundingList = fundingItems;
                        int length = fundingArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject fundingJson = fundingArray.getJSONObject(i);
                            fundingJson.getClass();
                            fundingItems.add(new Funding(Objects.requireNonNull(fundingJson.getString("platform")), Objects.requireNonNull(fundingJson.getString("url"))));
                        }
                    }
                    Set fundingSet = IterableUtils.toSet(fundingList);
                    String uniqueId = json.getString("uniqueId");
                    return new AppLinkInfo(Objects.requireNonNull(uniqueId), PermissionUtils.optStringOrNull("artifactVersion", json), Objects.requireNonNull(json.optString("name", uniqueId)), PermissionUtils.optStringOrNull("description", json), PermissionUtils.optStringOrNull("website", json), developers, organization, connection, licenseSet, fundingSet, PermissionUtils.optStringOrNull("tag", json));
                case 2:
                    AppListViewModel viewModel = (AppListViewModel) target;
                    String query = (String) arg;
                    boolean sorted = AppListViewModel.sorted;
                    MutableLiveValue liveValue = new MutableLiveValue();
                    MainApp.threadPool.submit(new BackgroundTask5(viewModel, query, liveValue, (byte) 6));
                    return liveValue;
                case 3:
                    SortState sortState = (SortState) target;
                    String searchText = (String) arg;
                    Collator collator = SortState.COLLATOR;
                    AppRepository2 repository = sortState.repository;
                    LiveValue result;
                    if (searchText != null && !searchText.isEmpty() && !searchText.equals("%%")) {
                        repository.getClass();
                        try {
                            AppDataDao appDataDao = (AppDataDao) repository.delegate;
                            result = appDataDao.database.getQueryExecutor().createLiveData(new String[]{"devcrossrefs", "appdata", "devdata"}, true, new DatabaseQueryTask(appDataDao, searchText, (byte) 2));
                        } catch (Exception e) {
                            result = new MutableLiveValue(new ArrayList());
                        }
                    } else {
                        repository.getClass();
                        try {
                            AppDataDao appDataDao = (AppDataDao) repository.delegate;
                            result = appDataDao.database.getQueryExecutor().createLiveData(new String[]{"devcrossrefs", "appdata", "devdata"}, true, new DatabaseLoadTask(appDataDao, (byte) 2));
                        } catch (Exception e) {
                            result = new MutableLiveValue(new ArrayList());
                        }
                    }
                    return result;
                case 4:
                    Controller controller = (Controller) target;
                    Resumable resumable = (Resumable) arg;
                    resumable.getClass();
                    return new LifecycleObserver2(controller, resumable, (byte) 1);
                case 5:
                    return ((IntSource) target).get((Integer) arg);
                case 6:
                    ResultHolder resultHolder = (ResultHolder) target;
                    Throwable error = (Throwable) arg;
                    resultHolder.setResult(null);
                    return unit;
                case 7:
                    AppSearchState searchState = (AppSearchState) target;
                    String searchFilter = (String) arg;
                    Collator searchCollator = AppSearchState.COLLATOR;
                    AppRepository2 searchRepository = searchState.repository;
                    LiveValue searchResult;
                    if (searchFilter != null && !searchFilter.equals("") && !searchFilter.equals("%%")) {
                        searchRepository.getClass();
                        try {
                            searchResult = ((AppDataDao) searchRepository.delegate).database.getQueryExecutor().createLiveData(new String[]{"appdata"}, false, new QueryTask(searchFilter, (byte) 18));
                        } catch (Exception e) {
                            searchResult = new MutableLiveValue(new ArrayList());
                        }
                    } else {
                        searchResult = searchRepository.getAllApps();
                    }
                    return searchResult;
                case 8:
                    IndexedNames indexedNames = (IndexedNames) target;
                    int index = (Integer) arg;
                    return indexedNames.nameAt(index) + ": " + indexedNames.entryAt(index).getValue();
                case 9:
                    ListenerHolder listenerHolder = (ListenerHolder) target;
                    Listener listener = (Listener) arg;
                    listener.getClass();
                    listenerHolder.listener = listener;
                    return unit;
                case 10:
                    ValueSupplier valueSupplier = (ValueSupplier) target;
                    ((DatabaseConnection) arg).getClass();
                    return valueSupplier.get();
                case 11:
                    DispatchFunction dispatchFunction = (DispatchFunction) target;
                    SqliteStatement statement = (SqliteStatement) arg;
                    statement.getClass();
                    dispatchFunction.invoke(new BindAction(statement, (byte) 0));
                    return unit;
                case 12:
                    BindableArgs bindableArgs = (BindableArgs) target;
                    SqliteStatement bindStatement = (SqliteStatement) arg;
                    bindStatement.getClass();
                    int argCount = bindableArgs.referenceCount;
                    if (1 <= argCount) {
                        int position = 1;
                        while (true) {
                            int type = bindableArgs.types[position];
                            if (type != 1) {
                                if (type != 2) {
                                    if (type != 3) {
                                        if (type != 4) {
                                            if (type == 5) {
                                                byte[] blobValue = bindableArgs.blobValues[position];
                                                if (blobValue == null) {
                                                    Checks.throwIllegalState("Required value was null.");
                                                    return null;
                                                }
                                                bindStatement.bindBlob(position, blobValue);
                                            }
                                        } else {
                                            String textValue = bindableArgs.stringValues[position];
                                            if (textValue == null) {
                                                Checks.throwIllegalState("Required value was null.");
                                                return null;
                                            }
                                            bindStatement.bindText(position, textValue);
                                        }
                                    } else {
                                        bindStatement.bindDouble(position, bindableArgs.doubleValues[position]);
                                    }
                                } else {
                                    bindStatement.bindLongAt(bindableArgs.longValues[position], position);
                                }
                            } else {
                                bindStatement.bindNull(position);
                            }
                            if (position == argCount) {
                                return unit;
                            }
                            position++;
                        }
                    }
                    return unit;
                case 13:
                    LicenseKey licenseKey = (LicenseKey) target;
                    arg.getClass();
                    return licenseKey.getKey();
                case 14:
                    AppDataSource appDataSource = (AppDataSource) target;
                    ShortcutEntry shortcutEntry = (ShortcutEntry) arg;
                    if (!(shortcutEntry instanceof ShortcutItem)) {
                        if (!(shortcutEntry instanceof TagItem)) {
                            if (!(shortcutEntry instanceof ShortcutDivider)) {
                                throw new UnmatchedBranchException();
                            }
                        } else {
                            Context context = appDataSource.getContext();
                            TagItem tagItem = (TagItem) shortcutEntry;
                            int tagId = tagItem.id;
                            String tagName = tagItem.name;
                            int colorId = tagItem.colorId;
                            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                            if (shortcutManager.isRequestPinShortcutSupported()) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("myapp://flar2.appdashboard/tag/" + tagId + "/" + Uri.encode(tagName) + "/" + colorId));
                                intent.setPackage(context.getPackageName());
                                intent.setFlags(268468224);
                                Icon tagIcon = Icon.createWithAdaptiveBitmap(ColorUtils.loadBitmap(new IconRequest(context, colorId)));
                                tagIcon.getClass();
                                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, StringUtils.concat("tag_shortcut_", tagId)).setShortLabel(tagName).setLongLabel("Open " + tagName + " tag").setIcon(tagIcon).setIntent(intent).build();
                                shortcutInfo.getClass();
                                try {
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
                            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutKey).setShortLabel(label).setLongLabel(context.getString(R.string.open) + " " + label).setIcon(Icon.createWithResource(context, iconRes)).setIntent(intent).build();
                            shortcutInfo.getClass();
                            try {
                                shortcutManager.requestPinShortcut(shortcutInfo, null);
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                    }
                    appDataSource.updateUi(false, false);
                    return unit;
                case 15:
                    ((BatchSink) target).accept(arg);
                    return unit;
                default:
                    TagLoader tagLoader = (TagLoader) target;
                    DatabaseConnection databaseConnection = (DatabaseConnection) arg;
                    databaseConnection.getClass();
                    SqliteStatement prepare = databaseConnection.prepare("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason, worker_class_name FROM workspec WHERE id IN\n            (SELECT work_spec_id FROM worktag WHERE tag=?)");
                    try {
                        prepare.bindText(1, "flar2.appdashboard.AUTOBACKUP");
                        StringKeyMap firstMap = new StringKeyMap(0);
                        StringKeyMap secondMap = new StringKeyMap(0);
                        while (prepare.step()) {
                            String firstKey = prepare.getText(0);
                            if (!firstMap.containsKey(firstKey)) {
                                firstMap.put(firstKey, new ArrayList());
                            }
                            String secondKey = prepare.getText(0);
                            if (!secondMap.containsKey(secondKey)) {
                                secondMap.put(secondKey, new ArrayList());
                            }
                        }
                        prepare.reset();
                        tagLoader.fillFirst(databaseConnection, firstMap);
                        tagLoader.fillSecond(databaseConnection, secondMap);
                        ArrayList workSpecs = new ArrayList();
                        while (prepare.step()) {
                            String workId = prepare.getText(0);
                            WorkState workState = NetworkUtils.toWorkState((int) prepare.getLong(1));
                            byte[] outputBlob = prepare.getBlob(2);
                            DataHolder emptyData = DataHolder.EMPTY;
                            DataHolder output = DataSerializer.fromBytes(outputBlob);
                            int runAttemptCount = (int) prepare.getLong(3);
                            int generation = (int) prepare.getLong(4);
                            long initialDelay = prepare.getLong(14);
                            long intervalDuration = prepare.getLong(15);
                            long flexDuration = prepare.getLong(16);
                            BackoffMode backoffPolicy = NetworkUtils.toBackoffPolicy((int) prepare.getLong(17));
                            long backoffDelay = prepare.getLong(18);
                            long lastEnqueueTime = prepare.getLong(19);
                            int periodCount = (int) prepare.getLong(20);
                            long scheduleOverride = prepare.getLong(21);
                            int stopReason = (int) prepare.getLong(22);
                            String workerClassName = prepare.getText(23);
                            NetworkKind networkType = NetworkUtils.toNetworkType((int) prepare.getLong(5));
                            NetworkRequestSpec networkRequest = NetworkUtils.toConstraints(prepare.getBlob(6));
                            boolean requiresCharging = (int) prepare.getLong(7) != 0;
                            boolean requiresDeviceIdle = (int) prepare.getLong(8) != 0;
                            boolean requiresBatteryNotLow = (int) prepare.getLong(9) != 0;
                            boolean requiresStorageNotLow = (int) prepare.getLong(10) != 0;
                            long triggerDelay = prepare.getLong(11);
                            long triggerMaxDelay = prepare.getLong(12);
                            LinkedHashSet triggers = NetworkUtils.toTriggers(prepare.getBlob(13));
                            WorkConstraints constraints = new WorkConstraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerDelay, triggerMaxDelay, triggers);
                            Object firstValue = MapUtils.getValue(firstMap, prepare.getText(0));
                            firstValue.getClass();
                            List firstList = (List) firstValue;
                            Object secondValue = MapUtils.getValue(secondMap, prepare.getText(0));
                            secondValue.getClass();
                            List secondList = (List) secondValue;
                            workSpecs.add(new WorkSpecEntry(workId, workState, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelay, lastEnqueueTime, periodCount, generation, scheduleOverride, stopReason, firstList, workerClassName, secondList));
                        }
                        return workSpecs;
                    } finally {
                        prepare.close();
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /* Rethrows any throwable, checked ones included, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
