/*
 * Holds the branches of one switch inside DispatchFunction.invoke, where target and arg are cast
 * according to kind and the branch's return value becomes the result. Most branches first call
 * getClass() on their input, which throws NullPointerException on null before any other work. Case
 * 1 builds an AppLinkInfo from a JSON object, resolving license ids through the map held in
 * target. The default branch reads work specs tagged with one fixed tag in two passes over a
 * single prepared statement. The first pass collects ids, then tagLoader fills the per-id lists,
 * and the second pass builds the entries.
 */
package unnamed;

// Library internals merged into DispatchFunction by the build, moved here unchanged: kotlin's AbstractCollection
// toString (case 0), aboutlibraries' JSON library parsing and license key (cases 1, 13), Lifecycle's
// LifecycleController observer (case 4), kotlin/okhttp lambdas (cases 5, 6 with its constructor, 8, 9, 15),
// Room's statement binding helpers (cases 10, 11) and WorkManager's generated WorkSpecDao query (default).
// Nothing in the app builds these kinds; the build uses the real libraries. Not in the build.

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class DispatchFunction_LibraryParts {
    /**
     * This constructor fixes kind 6 and keeps resultHolder as value.
     */
    public DispatchFunction(ResultHolder resultHolder, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this.kind = 6;
        this.value = resultHolder;
    }

    // cases of DispatchFunction.invoke(Object arg), switch (kind):
                case 0:
                    /**
                     * The identity check stops a collection that contains itself from recursing
                     * without end, since String.valueOf(arg) would call the same toString again.
                     */
                    return arg == (ObservedCollection) target ? "(this Collection)" : String.valueOf(arg);
                case 1:
                    LinkedHashMap licenseMap = (LinkedHashMap) target;
                    JSONObject json = (JSONObject) arg;
                    /**
                     * getClass() serves as the null check, so a null JSON object throws before
                     * parsing starts. The same pattern recurs at each getClass() call below.
                     */
                    json.getClass();
                    /**
                     * optJSONArray returns null when "licenses" is missing or is not an array, and
                     * that leads to the empty list.
                     */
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
                            // Ids missing from licenseMap add null here; the nulls are dropped in
                            // the next loop. For example, ids ["A","B"] with only "A" in the map
                            // give refList [licA, null] and licenses [licA].
                            refList.add((License) licenseMap.get(licenseId));
                        }
                    }
                    ArrayList licenses = new ArrayList();
                    for (License license : (Iterable<License>) licenseRefs) {
                        if (license != null) {
                            licenses.add(license);
                        }
                    }
                    /**
                     * The HashSet is sized from the list's size through mapCapacity, and duplicate
                     * License entries collapse in the set.
                     */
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
                            // Both developer fields are optional and become null when absent, so a
                            // developer entry can carry neither field.
                            developerList.add(new Developer(PermissionUtils.optStringOrNull("name", developerJson), PermissionUtils.optStringOrNull("organisationUrl", developerJson)));
                        }
                        developers = developerList;
                    } else {
                        developers = emptyList;
                    }
                    JSONObject organizationJson = json.optJSONObject("organization");
                    Organization organization = null;
                    /**
                     * organization stays null when the "organization" key is missing or is not an
                     * object.
                     */
                    if (organizationJson != null) {
                        String orgName = organizationJson.optString("name");
                        organization = new Organization(orgName != null ? orgName : empty, PermissionUtils.optStringOrNull("url", organizationJson));
                    }
                    JSONObject scmJson = json.optJSONObject("scm");
                    /**
                     * When "scm" is present, each of its three fields is optional on its own.
                     */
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
                            // platform and url are required: getString throws JSONException when
                            // either is missing, and that aborts parsing of the whole library.
                            fundingItems.add(new Funding(Objects.requireNonNull(fundingJson.getString("platform")), Objects.requireNonNull(fundingJson.getString("url"))));
                        }
                    }
                    Set fundingSet = IterableUtils.toSet(fundingList);
                    /**
                     * uniqueId is the one required top-level field, and name falls back to it. For
                     * example, {"uniqueId":"x"} gives name "x", empty developer and funding
                     * collections, and null organization and connection.
                     */
                    String uniqueId = json.getString("uniqueId");
                    return new AppLinkInfo(Objects.requireNonNull(uniqueId), PermissionUtils.optStringOrNull("artifactVersion", json), Objects.requireNonNull(json.optString("name", uniqueId)), PermissionUtils.optStringOrNull("description", json), PermissionUtils.optStringOrNull("website", json), developers, organization, connection, licenseSet, fundingSet, PermissionUtils.optStringOrNull("tag", json));
                case 4:
                    Controller controller = (Controller) target;
                    Resumable resumable = (Resumable) arg;
                    resumable.getClass();
                    /**
                     * The observer is built with the controller, the null-checked resumable and
                     * tag 1.
                     */
                    return new LifecycleObserver2(controller, resumable, (byte) 1);
                case 5:
                    /**
                     * arg must be an Integer, or the cast throws ClassCastException.
                     */
                    return ((IntSource) target).get((Integer) arg);
                case 6:
                    ResultHolder resultHolder = (ResultHolder) target;
                    Throwable error = (Throwable) arg;
                    /**
                     * The holder's result is cleared to null whatever the throwable is, and unit
                     * is returned.
                     */
                    resultHolder.setResult(null);
                    return unit;
                case 8:
                    IndexedNames indexedNames = (IndexedNames) target;
                    int index = (Integer) arg;
                    /**
                     * This formats one entry as "name: value". For example, index 2 with name
                     * "Host" and value "a.b" gives "Host: a.b".
                     */
                    return indexedNames.nameAt(index) + ": " + indexedNames.entryAt(index).getValue();
                case 9:
                    ListenerHolder listenerHolder = (ListenerHolder) target;
                    Listener listener = (Listener) arg;
                    listener.getClass();
                    /**
                     * This replaces any listener stored earlier, after the null check.
                     */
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
                    /**
                     * The statement is wrapped in BindAction tag 0 and handed to the nested
                     * dispatchFunction. Its result is not returned; this case returns unit.
                     */
                    dispatchFunction.invoke(new BindAction(statement, (byte) 0));
                    return unit;
                case 13:
                    LicenseKey licenseKey = (LicenseKey) target;
                    /**
                     * arg is only null-checked, and the returned key comes from target.
                     */
                    arg.getClass();
                    return licenseKey.getKey();
                case 15:
                    ((BatchSink) target).accept(arg);
                    return unit;
                default:
                    TagLoader tagLoader = (TagLoader) target;
                    DatabaseConnection databaseConnection = (DatabaseConnection) arg;
                    databaseConnection.getClass();
                    /**
                     * The later getText, getLong and getBlob indices follow this SELECT order: 0
                     * is id, 1 is state, 13 is content_uri_triggers, and 23 is worker_class_name.
                     * The single ? is the tag.
                     */
                    SqliteStatement prepare = databaseConnection.prepare("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason, worker_class_name FROM workspec WHERE id IN\n            (SELECT work_spec_id FROM worktag WHERE tag=?)");
                    try {
                        // SQLite parameters are 1-based, so index 1 binds the only placeholder.
                        prepare.bindText(1, "flar2.appdashboard.AUTOBACKUP");
                        // Both maps are keyed by work id, and each id gets its own empty list for
                        // tagLoader to fill.
                        StringKeyMap firstMap = new StringKeyMap(0);
                        StringKeyMap secondMap = new StringKeyMap(0);
                        // The first pass only reads column 0. Each id gets one list in each map,
                        // even if a row repeats.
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
                        // reset rewinds the statement with its binding kept. Without it, the
                        // second loop's step() would return false at once and the result would be
                        // empty.
                        prepare.reset();
                        // The lists must be filled before the second pass, because each
                        // WorkSpecEntry takes the list objects as they are then.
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
                            // Each requirement flag is stored as an integer, and any nonzero value
                            // counts as true.
                            boolean requiresCharging = (int) prepare.getLong(7) != 0;
                            boolean requiresDeviceIdle = (int) prepare.getLong(8) != 0;
                            boolean requiresBatteryNotLow = (int) prepare.getLong(9) != 0;
                            boolean requiresStorageNotLow = (int) prepare.getLong(10) != 0;
                            long triggerDelay = prepare.getLong(11);
                            long triggerMaxDelay = prepare.getLong(12);
                            LinkedHashSet triggers = NetworkUtils.toTriggers(prepare.getBlob(13));
                            WorkConstraints constraints = new WorkConstraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerDelay, triggerMaxDelay, triggers);
                            // The id is always present, since the first pass added every row's id.
                            // getClass() still guards against a null value.
                            Object firstValue = MapUtils.getValue(firstMap, prepare.getText(0));
                            firstValue.getClass();
                            List firstList = (List) firstValue;
                            Object secondValue = MapUtils.getValue(secondMap, prepare.getText(0));
                            secondValue.getClass();
                            List secondList = (List) secondValue;
                            // WorkSpecEntry's argument order differs from the column order; for
                            // example, initialDelay (column 14) comes before runAttemptCount
                            // (column 3).
                            workSpecs.add(new WorkSpecEntry(workId, workState, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelay, lastEnqueueTime, periodCount, generation, scheduleOverride, stopReason, firstList, workerClassName, secondList));
                        }
                        return workSpecs;
                    } finally {
                        // The finally block closes the statement on a normal return and also when
                        // a conversion or a tagLoader call throws.
                        prepare.close();
                    }
}
