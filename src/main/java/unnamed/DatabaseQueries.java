/*
 * Provides one Mapper whose map method switches on a byte kind fixed at construction. Some kinds
 * unwrap a Context or View, test a list, format a map entry or return the input. The others run a
 * fixed SQL query on a SupportDatabaseConnection and build a new list with one element per row.
 * Each query path prepares one statement, steps through all rows, and closes the statement in a
 * finally block whether reading ends normally or throws. Any Throwable escaping a case is rethrown
 * unchanged through sneakyThrow, so map declares no checked exception.
 */
package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import androidx.room.RoomDatabase;
import androidx.work.impl.WorkDatabase;

import flar2.appdashboard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class DatabaseQueries implements Mapper {
    // selects which mapping map() performs
    public final byte kind;

    /**
     * Kinds 0 to 28 have their own case. Any other value falls to the default branch, the
     * crossRefs join query. (The library kinds 2, 5, 6, 8-10, 13, 14, 16, 17 and 19 are in
     * DatabaseQueries_LibraryParts.)
     */
    public DatabaseQueries(byte kind) {
        this.kind = kind;
    }

    /**
     * Fixes kind to 17; map has no case 17, so an instance built this way runs the default
     * crossRefs join query.
     */
    public DatabaseQueries(RoomDatabase appRoomDatabase) {
        this.kind = 17;
    }

    /**
     * Reads every appdata row into an AppData list by column position, 0 to 49, in the exact order
     * of the SELECT list. Adding or reordering a column in the query means shifting every index
     * after it. Package name, app name and the two dates go to the constructor, and all other
     * columns are assigned as fields afterwards.
     */
    private final Object queryUninstalledApps(Object obj) throws Exception {
        SupportDatabaseStatement statement = ((SupportDatabaseConnection) obj).prepare("SELECT appid, packagename, appname, installdate, uninstalldate, iconpath, notes, stars, userrating, timestamp, category, downloads, numreviews, numratings, rating, devid, website, privacypolicy, summary, contentrating, paid, hasads, updatechanges, updatedate, updateversion, releasedate, categoryid, iconurl, installedVersionCode, latestCompatibleVersionCode, latestOverallVersionCode, latestVersionName, histogram1, histogram2, histogram3, histogram4, histogram5, priceText, price, offersIAP, iapRange, dateRemoved, updatedRecently, becameFree, priceDropped, oldPrice, newPrice, ratingDelta7d, downloadDelta7d, downloadTrend FROM appdata");
        try {
            ArrayList<AppData> list = new ArrayList<AppData>();
            while (statement.step()) {
                // Text columns are tested with isNull first so a SQL NULL becomes a Java null
                // rather than reaching getText.
                String text = statement.isNull(1) ? null : statement.getText(1);
                String text2 = statement.isNull(2) ? null : statement.getText(2);
                long installDate = statement.getLong(3);
                long uninstallDate = statement.getLong(4);
                AppData appData = new AppData(text, text2, installDate, uninstallDate);
                // The stored long is narrowed to int by a cast, which keeps only its low 32 bits;
                // devid and stars are read the same way.
                appData.appId = (int) statement.getLong(0);
                appData.iconPath = statement.isNull(5) ? null : statement.getText(5);
                appData.notes = statement.isNull(6) ? null : statement.getText(6);
                appData.stars = (int) statement.getLong(7);
                appData.userRating = statement.isNull(8) ? null : statement.getText(8);
                appData.timestamp = statement.getLong(9);
                appData.category = statement.isNull(10) ? null : statement.getText(10);
                appData.downloads = statement.isNull(11) ? null : statement.getText(11);
                appData.numReviews = statement.isNull(12) ? null : statement.getText(12);
                appData.numRatings = statement.isNull(13) ? null : statement.getText(13);
                appData.rating = statement.isNull(14) ? null : statement.getText(14);
                appData.devId = (int) statement.getLong(15);
                appData.website = statement.isNull(16) ? null : statement.getText(16);
                appData.privacyPolicy = statement.isNull(17) ? null : statement.getText(17);
                appData.summary = statement.isNull(18) ? null : statement.getText(18);
                appData.contentRating = statement.isNull(19) ? null : statement.getText(19);
                // Booleans are stored as integers, and any nonzero value reads as true, so 1 and 2
                // both give true and only 0 gives false.
                appData.paid = ((int) statement.getLong(20)) != 0;
                appData.hasAds = ((int) statement.getLong(21)) != 0;
                appData.updateChanges = statement.isNull(22) ? null : statement.getText(22);
                appData.updateDate = statement.getLong(23);
                appData.updateVersion = statement.isNull(24) ? null : statement.getText(24);
                appData.releaseDate = statement.isNull(25) ? null : statement.getText(25);
                appData.categoryId = statement.isNull(26) ? null : statement.getText(26);
                appData.iconUrl = statement.isNull(27) ? null : statement.getText(27);
                appData.installedVersionCode = statement.getLong(28);
                appData.latestCompatibleVersionCode = statement.getLong(29);
                appData.latestOverallVersionCode = statement.getLong(30);
                appData.latestVersionName = statement.isNull(31) ? null : statement.getText(31);
                appData.histogram1 = statement.getLong(32);
                appData.histogram2 = statement.getLong(33);
                appData.histogram3 = statement.getLong(34);
                appData.histogram4 = statement.getLong(35);
                appData.histogram5 = statement.getLong(36);
                appData.priceText = statement.isNull(37) ? null : statement.getText(37);
                appData.price = statement.getDouble(38);
                appData.offersIAP = ((int) statement.getLong(39)) != 0;
                appData.iapRange = statement.isNull(40) ? null : statement.getText(40);
                appData.dateRemoved = statement.getLong(41);
                // These three flags are nullable Boolean: a NULL column stays null instead of
                // becoming false, so unknown and false stay distinct.
                appData.updatedRecently = statement.isNull(42) ? null : Boolean.valueOf(((int) statement.getLong(42)) != 0);
                appData.becameFree = statement.isNull(43) ? null : Boolean.valueOf(((int) statement.getLong(43)) != 0);
                appData.priceDropped = statement.isNull(44) ? null : Boolean.valueOf(((int) statement.getLong(44)) != 0);
                // Nullable numeric columns are boxed only when present, so a NULL oldPrice or
                // delta yields null instead of 0.
                appData.oldPrice = statement.isNull(45) ? null : Double.valueOf(statement.getDouble(45));
                appData.newPrice = statement.isNull(46) ? null : Double.valueOf(statement.getDouble(46));
                appData.ratingDelta7d = statement.isNull(47) ? null : Double.valueOf(statement.getDouble(47));
                appData.downloadDelta7d = statement.isNull(48) ? null : Long.valueOf(statement.getLong(48));
                appData.downloadTrend = statement.isNull(49) ? null : statement.getText(49);
                list.add(appData);
            }
            return list;
        } finally {
            statement.close();
        }
    }

    @Override
    public final Object map(Object obj) {
        try {
            switch (this.kind) {
                // Returns the base context one wrapper level down, or null when the context is not
                // a ContextWrapper; kinds 7 and 11 give the same result.
                case 0: {
                    Context context = (Context) obj;
                    // Calling getClass makes a null context fail at once with NullPointerException
                    // instead of returning null; the other non-query cases guard their argument
                    // the same way.
                    context.getClass();
                    return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
                }
                case 1:
                    // True when some element equals Boolean.TRUE. An empty list, or one holding
                    // only FALSE or null elements, gives false.
                    return Boolean.valueOf(((List) obj).contains(Boolean.TRUE));
                case 3: {
                    // Formats an entry as key, space, colon, space, value; the key must be a
                    // String or the cast throws.
                    Map.Entry entry = (Map.Entry) obj;
                    entry.getClass();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // Object arrays are expanded element by element, so a value of {1, 2} under
                    // key mode gives "mode : [1, 2]" rather than the array's identity string.
                    // Primitive arrays are not Object[] and are left as they are.
                    if (value instanceof Object[]) {
                        value = Arrays.toString((Object[]) value);
                        value.getClass();
                    }
                    return ((String) key) + " : " + value;
                }
                case 4:
                    // Identity mapping: the input, null included, is returned unchanged.
                    return obj;
                case 7: {
                    Context context = (Context) obj;
                    context.getClass();
                    return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
                }
                case 11: {
                    Context context = (Context) obj;
                    context.getClass();
                    ContextWrapper contextWrapper = context instanceof ContextWrapper ? (ContextWrapper) context : null;
                    return contextWrapper != null ? contextWrapper.getBaseContext() : null;
                }
                case 12: {
                    Context context = (Context) obj;
                    context.getClass();
                    // Only a context that is itself an Activity is returned; a wrapper around an
                    // Activity is not unwrapped and gives null.
                    return context instanceof Activity ? (Activity) context : null;
                }
                case 15: {
                    View view = (View) obj;
                    view.getClass();
                    // Returns the parent only when it is a View, so a detached view or a root
                    // whose parent is a non-View ViewParent gives null.
                    ViewParent viewParent = view.getParent();
                    return viewParent instanceof View ? (View) viewParent : null;
                }
                case 18:
                    // True exactly when the input is null; this case does not check the argument's
                    // type.
                    return Boolean.valueOf(obj == null);
                case 20: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    connection.getClass();
                    // DISTINCT leaves one entry per work_spec_id, even when SystemIdInfo holds
                    // several rows for it.
                    SupportDatabaseStatement statement = connection.prepare("SELECT DISTINCT work_spec_id FROM SystemIdInfo");
                    try {
                        ArrayList<String> list = new ArrayList<String>();
                        while (statement.step()) {
                            list.add(statement.getText(0));
                        }
                        return list;
                    } finally {
                        statement.close();
                    }
                }
                case 21:
                case 24: {
                    // Kinds 21 and 24 share this body. SELECT * leaves column order to the table,
                    // so each index is looked up by name once before the loop instead of being
                    // hard-coded.
                    SupportDatabaseStatement statement = ((SupportDatabaseConnection) obj).prepare("SELECT * FROM tagdata");
                    String tagId = "tagid";
                    String name = "name";
                    String color = "color";
                    String viewType = "viewType";
                    try {
                        int tagIdIndex = PackageUtils.columnIndexOf(statement, tagId);
                        int nameIndex = PackageUtils.columnIndexOf(statement, name);
                        int colorIndex = PackageUtils.columnIndexOf(statement, color);
                        int viewTypeIndex = PackageUtils.columnIndexOf(statement, viewType);
                        ArrayList<AppEntry2> list = new ArrayList<AppEntry2>();
                        while (statement.step()) {
                            AppEntry2 tagData = new AppEntry2();
                            // Only name may be null; tagid, color and viewType are narrowed from
                            // long to int.
                            tagData.tagId = (int) statement.getLong(tagIdIndex);
                            tagData.name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                            tagData.color = (int) statement.getLong(colorIndex);
                            tagData.viewType = (int) statement.getLong(viewTypeIndex);
                            list.add(tagData);
                        }
                        return list;
                    } finally {
                        statement.close();
                    }
                }
                case 22: {
                    // Returns only developer rows whose icon is set; a row with a NULL name still
                    // adds a null entry, so the list size equals the row count.
                    SupportDatabaseStatement statement = ((SupportDatabaseConnection) obj).prepare("SELECT name FROM devdata WHERE icon IS NOT NULL");
                    try {
                        ArrayList<String> list = new ArrayList<String>();
                        while (statement.step()) {
                            list.add(statement.isNull(0) ? null : statement.getText(0));
                        }
                        return list;
                    } finally {
                        statement.close();
                    }
                }
                case 23: {
                    // Same query and row mapping as queryUninstalledApps, which case 26 calls; any
                    // change to the column list must be made in both copies to keep them in step.
                    SupportDatabaseStatement statement = ((SupportDatabaseConnection) obj).prepare("SELECT appid, packagename, appname, installdate, uninstalldate, iconpath, notes, stars, userrating, timestamp, category, downloads, numreviews, numratings, rating, devid, website, privacypolicy, summary, contentrating, paid, hasads, updatechanges, updatedate, updateversion, releasedate, categoryid, iconurl, installedVersionCode, latestCompatibleVersionCode, latestOverallVersionCode, latestVersionName, histogram1, histogram2, histogram3, histogram4, histogram5, priceText, price, offersIAP, iapRange, dateRemoved, updatedRecently, becameFree, priceDropped, oldPrice, newPrice, ratingDelta7d, downloadDelta7d, downloadTrend FROM appdata");
                    try {
                        ArrayList<AppData> list = new ArrayList<AppData>();
                        while (statement.step()) {
                            String text = statement.isNull(1) ? null : statement.getText(1);
                            String text2 = statement.isNull(2) ? null : statement.getText(2);
                            long installDate = statement.getLong(3);
                            long uninstallDate = statement.getLong(4);
                            AppData appData = new AppData(text, text2, installDate, uninstallDate);
                            appData.appId = (int) statement.getLong(0);
                            appData.iconPath = statement.isNull(5) ? null : statement.getText(5);
                            appData.notes = statement.isNull(6) ? null : statement.getText(6);
                            appData.stars = (int) statement.getLong(7);
                            appData.userRating = statement.isNull(8) ? null : statement.getText(8);
                            appData.timestamp = statement.getLong(9);
                            appData.category = statement.isNull(10) ? null : statement.getText(10);
                            appData.downloads = statement.isNull(11) ? null : statement.getText(11);
                            appData.numReviews = statement.isNull(12) ? null : statement.getText(12);
                            appData.numRatings = statement.isNull(13) ? null : statement.getText(13);
                            appData.rating = statement.isNull(14) ? null : statement.getText(14);
                            appData.devId = (int) statement.getLong(15);
                            appData.website = statement.isNull(16) ? null : statement.getText(16);
                            appData.privacyPolicy = statement.isNull(17) ? null : statement.getText(17);
                            appData.summary = statement.isNull(18) ? null : statement.getText(18);
                            appData.contentRating = statement.isNull(19) ? null : statement.getText(19);
                            appData.paid = ((int) statement.getLong(20)) != 0;
                            appData.hasAds = ((int) statement.getLong(21)) != 0;
                            appData.updateChanges = statement.isNull(22) ? null : statement.getText(22);
                            appData.updateDate = statement.getLong(23);
                            appData.updateVersion = statement.isNull(24) ? null : statement.getText(24);
                            appData.releaseDate = statement.isNull(25) ? null : statement.getText(25);
                            appData.categoryId = statement.isNull(26) ? null : statement.getText(26);
                            appData.iconUrl = statement.isNull(27) ? null : statement.getText(27);
                            appData.installedVersionCode = statement.getLong(28);
                            appData.latestCompatibleVersionCode = statement.getLong(29);
                            appData.latestOverallVersionCode = statement.getLong(30);
                            appData.latestVersionName = statement.isNull(31) ? null : statement.getText(31);
                            appData.histogram1 = statement.getLong(32);
                            appData.histogram2 = statement.getLong(33);
                            appData.histogram3 = statement.getLong(34);
                            appData.histogram4 = statement.getLong(35);
                            appData.histogram5 = statement.getLong(36);
                            appData.priceText = statement.isNull(37) ? null : statement.getText(37);
                            appData.price = statement.getDouble(38);
                            appData.offersIAP = ((int) statement.getLong(39)) != 0;
                            appData.iapRange = statement.isNull(40) ? null : statement.getText(40);
                            appData.dateRemoved = statement.getLong(41);
                            appData.updatedRecently = statement.isNull(42) ? null : Boolean.valueOf(((int) statement.getLong(42)) != 0);
                            appData.becameFree = statement.isNull(43) ? null : Boolean.valueOf(((int) statement.getLong(43)) != 0);
                            appData.priceDropped = statement.isNull(44) ? null : Boolean.valueOf(((int) statement.getLong(44)) != 0);
                            appData.oldPrice = statement.isNull(45) ? null : Double.valueOf(statement.getDouble(45));
                            appData.newPrice = statement.isNull(46) ? null : Double.valueOf(statement.getDouble(46));
                            appData.ratingDelta7d = statement.isNull(47) ? null : Double.valueOf(statement.getDouble(47));
                            appData.downloadDelta7d = statement.isNull(48) ? null : Long.valueOf(statement.getLong(48));
                            appData.downloadTrend = statement.isNull(49) ? null : statement.getText(49);
                            list.add(appData);
                        }
                        return list;
                    } finally {
                        statement.close();
                    }
                }
                case 25: {
                    // Package names of appdata rows that have an icon; a NULL package name still
                    // adds a null entry.
                    SupportDatabaseStatement statement = ((SupportDatabaseConnection) obj).prepare("SELECT packagename FROM appdata WHERE icon IS NOT NULL");
                    try {
                        ArrayList<String> list = new ArrayList<String>();
                        while (statement.step()) {
                            list.add(statement.isNull(0) ? null : statement.getText(0));
                        }
                        return list;
                    } finally {
                        statement.close();
                    }
                }
                case 26:
                    // Returns the same list contents as case 23, built by the shared helper.
                    return queryUninstalledApps(obj);
                case 27: {
                    // Like the tagdata case, historydata is read with SELECT * and its columns are
                    // resolved by name. Each row's package name, app name, timestamp, four event
                    // flags, version text and version code go to the TagRecord constructor, and
                    // historyid is set after construction.
                    SupportDatabaseStatement statement = ((SupportDatabaseConnection) obj).prepare("SELECT * FROM historydata");
                    String historyId = "historyid";
                    String packageName = "packagename";
                    String appName = "appname";
                    String uninstall = "uninstall";
                    String update = "update";
                    String reinstall = "reinstall";
                    String downgrade = "downgrade";
                    String timestamp = "timestamp";
                    String versionColumn = "version";
                    String versionCode = "versioncode";
                    try {
                        int historyIdIndex = PackageUtils.columnIndexOf(statement, historyId);
                        int packageNameIndex = PackageUtils.columnIndexOf(statement, packageName);
                        int appNameIndex = PackageUtils.columnIndexOf(statement, appName);
                        int uninstallIndex = PackageUtils.columnIndexOf(statement, uninstall);
                        int updateIndex = PackageUtils.columnIndexOf(statement, update);
                        int reinstallIndex = PackageUtils.columnIndexOf(statement, reinstall);
                        int downgradeIndex = PackageUtils.columnIndexOf(statement, downgrade);
                        int timestampIndex = PackageUtils.columnIndexOf(statement, timestamp);
                        int versionIndex = PackageUtils.columnIndexOf(statement, versionColumn);
                        int versionCodeIndex = PackageUtils.columnIndexOf(statement, versionCode);
                        ArrayList<TagRecord> list = new ArrayList<TagRecord>();
                        while (statement.step()) {
                            String packageNameText = statement.isNull(packageNameIndex) ? null : statement.getText(packageNameIndex);
                            String appNameText = statement.isNull(appNameIndex) ? null : statement.getText(appNameIndex);
                            // Each event flag is read independently as nonzero equals true, so one
                            // row may carry more than one flag.
                            boolean isUninstall = ((int) statement.getLong(uninstallIndex)) != 0;
                            boolean isUpdate = ((int) statement.getLong(updateIndex)) != 0;
                            boolean isReinstall = ((int) statement.getLong(reinstallIndex)) != 0;
                            boolean isDowngrade = ((int) statement.getLong(downgradeIndex)) != 0;
                            long time = statement.getLong(timestampIndex);
                            String versionText = statement.isNull(versionIndex) ? null : statement.getText(versionIndex);
                            long versionCodeValue = statement.getLong(versionCodeIndex);
                            TagRecord historyEntry = new TagRecord(packageNameText, appNameText, time, isUninstall, isUpdate, isReinstall, isDowngrade, versionText, versionCodeValue);
                            historyEntry.historyId = (int) statement.getLong(historyIdIndex);
                            list.add(historyEntry);
                        }
                        return list;
                    } finally {
                        statement.close();
                    }
                }
                case 28: {
                    // Only wishlist rows with archived exactly 0 are returned; any other stored
                    // value excludes the row.
                    SupportDatabaseStatement statement = ((SupportDatabaseConnection) obj).prepare("SELECT packagename FROM wishlistdata WHERE archived = 0");
                    try {
                        ArrayList<String> list = new ArrayList<String>();
                        while (statement.step()) {
                            list.add(statement.isNull(0) ? null : statement.getText(0));
                        }
                        return list;
                    } finally {
                        statement.close();
                    }
                }
                // Every kind without its own case lands here, including 17 from the database
                // constructor and any negative byte. The inner join drops crossRefs rows whose
                // appid matches no appdata row, so links to apps absent from appdata are not
                // returned.
                default: {
                    // queries all CrossRef rows (tag ↔ package associations)
                    SupportDatabaseStatement statement = ((SupportDatabaseConnection) obj).prepare("SELECT crossRefs.tagid, appdata.packagename FROM crossRefs INNER JOIN appdata ON crossRefs.appid = appdata.appid");
                    try {
                        ArrayList<CrossRef> list = new ArrayList<CrossRef>();
                        while (statement.step()) {
                            CrossRef crossRef = new CrossRef();
                            // tagid is narrowed from long to int, and a NULL package name is kept
                            // as null rather than skipping the row.
                            crossRef.tagId = (int) statement.getLong(0);
                            if (statement.isNull(1)) {
                                crossRef.packagename = null;
                            } else {
                                crossRef.packagename = statement.getText(1);
                            }
                            list.add(crossRef);
                        }
                        return list;
                    } finally {
                        statement.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave map as they are, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (e.g. from closing a statement) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic type erasure turns the cast to T into a no-op at runtime, so the original
        // throwable is thrown as is. The RuntimeException return type only lets callers write
        // throw sneakyThrow(...), and nothing is ever returned.
        throw (T) thrown;
    }
}
