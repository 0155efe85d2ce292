/*
 * Reads and maintains app rows in a Room SQLite database. Three loaders fill caller-supplied maps
 * keyed by app, tag or developer id with rows joined through a junction table, and a fourth
 * replaces each package-name key's value with the matching app row. All four share one pattern:
 * they return on an empty map and hand maps over 999 keys to a chunking helper with a
 * CallbackDispatcher2 bound to this DAO and connection. Otherwise they build an IN list sized to
 * the map, bind keys in map order and step the rows into the caller's map in place. The remaining
 * methods run a checkpoint, a cleanup delete and a lookup through AppHelpers.performSuspending,
 * and expose a LiveData that recomputes when crossRefs, appdata or tagdata change.
 */
package unnamed;

import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class AppDataDao {

    /**
     * The Room database that every performSuspending call and the invalidation tracker run
     * against; the constructor stores a TagDatabase here under the wider RoomDatabase type.
     */
    public final androidx.room.RoomDatabase database;

    /**
     * Seven task handles that differ only by the byte passed to their constructor, 3 through 9 in
     * field order.
     */
    public final TaskHandle developerTaskA;
    public final TaskHandle tagTaskA;
    public final TaskHandle tagTaskB;
    public final TaskHandle tagTaskC;
    public final TaskHandle tagTaskD;
    public final TaskHandle tagTaskE;
    public final TaskHandle tagTaskF;

    /**
     * Six lock handles, also told apart only by their byte: lockA and lockB take 4 and 5, and
     * lockC through lockF take 0 through 3.
     */
    public final LockHandle lockA;
    public final LockHandle lockB;
    public final LockHandle lockC;
    public final LockHandle lockD;
    public final LockHandle lockE;
    public final LockHandle lockF;

    /**
     * Builds all thirteen handles eagerly, so each instance owns its own handle objects; no
     * database work happens during construction.
     */
    public AppDataDao(TagDatabase database) {
        this.database = database;
        this.developerTaskA = new TaskHandle((byte) 3);
        this.tagTaskA = new TaskHandle((byte) 4);
        this.tagTaskB = new TaskHandle((byte) 5);
        this.tagTaskC = new TaskHandle((byte) 6);
        this.tagTaskD = new TaskHandle((byte) 7);
        this.tagTaskE = new TaskHandle((byte) 8);
        this.tagTaskF = new TaskHandle((byte) 9);

        this.lockA = new LockHandle((byte) 4);
        this.lockB = new LockHandle((byte) 5);
        this.lockC = new LockHandle((byte) 0);
        this.lockD = new LockHandle((byte) 1);
        this.lockE = new LockHandle((byte) 2);
        this.lockF = new LockHandle((byte) 3);
    }

    /**
     * Fills appIdMap in place. Each key is an app id, and each value must be an ArrayList that
     * receives one AppEntry2 per tag joined to that app through crossRefs. Entries are appended,
     * so earlier list contents stay. For example, an app with three tags gains three entries. A
     * key whose value is null is skipped silently.
     */
    public final void loadTagsByAppIds(DatabaseConnection connection, androidx.collection.LongSparseArray appIdMap) {
        if (appIdMap.isEmpty()) return;

        // A SQLite statement has long been capped at 999 bound parameters by default, so larger
        // maps are not queried here. fetchInChunks receives the whole map and a dispatcher
        // carrying this DAO, the connection and mode byte 1, and the splitting happens there.
        if (appIdMap.size() > 999) {
            CachedBytes.fetchInChunks(appIdMap, new CallbackDispatcher2(this, connection, (byte) 1));
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `tagdata`.`tagid` AS `tagid`,`tagdata`.`name` AS `name`,`tagdata`.`color` AS `color`,`tagdata`.`viewType` AS `viewType`,_junction.`appid` FROM `crossRefs` AS _junction INNER JOIN `tagdata` ON (_junction.`tagid` = `tagdata`.`tagid`) WHERE _junction.`appid` IN (");

        // The placeholder count is the map size, matching the bind loop below, which binds
        // keyAt(i) at index i + 1; three keys bind at indices 1, 2 and 3.
        NetworkUtils.appendPlaceholders(appIdMap.size(), builder);

        builder.append(")");

        String sql = builder.toString();
        SqliteStatement statement = connection.prepare(sql);

        // Bind indices are 1-based while keyAt is 0-based, hence the separate counter; keys bind
        // in the sparse array's ascending key order.
        int bindIndex = 1;
        for (int i = 0; i < appIdMap.size(); i++) {
            long appId = appIdMap.keyAt(i);
            // bindLongAt takes the value first and the index second, the reverse of the bindText
            // call in loadAppsByPackageNames.
            statement.bindLongAt(appId, bindIndex);
            bindIndex++;
        }

        try {

            while (statement.step()) {
                // Column 4 is the junction's appid, which follows the four tagdata columns at 0 to
                // 3; it selects which list the row belongs to.
                long appId = statement.getLong(4);
                // The value must be an ArrayList; any other type throws ClassCastException at this
                // cast.
                ArrayList<AppEntry2> tags = (ArrayList<AppEntry2>) appIdMap.get(appId);
                if (tags == null) continue;

                AppEntry2 tag = new AppEntry2();
                // tagId, color and viewType are read without a NULL check and narrowed from long
                // to int; only name keeps SQL NULL as a Java null.
                tag.tagId = (int) statement.getLong(0);
                tag.name = statement.isNull(1) ? null : statement.getText(1);
                tag.color = (int) statement.getLong(2);
                tag.viewType = (int) statement.getLong(3);

                tags.add(tag);
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Has the same in-place contract as loadTagsByAppIds but is keyed by tag id, and the chunked
     * path uses mode byte 2. Each tag's ArrayList gains one AppData per app linked to it in
     * crossRefs. An app linked to tags 5 and 9 yields two rows and two separate AppData objects,
     * one in each list.
     */
    public final void loadAppsByTagIds(DatabaseConnection connection, androidx.collection.LongSparseArray tagIdMap) {
        if (tagIdMap.isEmpty()) return;

        if (tagIdMap.size() > 999) {
            CachedBytes.fetchInChunks(tagIdMap, new CallbackDispatcher2(this, connection, (byte) 2));
            return;
        }

        StringBuilder builder = new StringBuilder();
        // The 54 appdata columns occupy indices 0 to 53 in exactly this order, and the reader
        // below addresses them by position. Adding, removing or reordering a column here means
        // shifting every index below, including the junction index 54.
        builder.append("SELECT `appdata`.`appid` AS `appid`,`appdata`.`packagename` AS `packagename`,`appdata`.`appname` AS `appname`,`appdata`.`installdate` AS `installdate`,`appdata`.`uninstalldate` AS `uninstalldate`,`appdata`.`icon` AS `icon`,`appdata`.`iconpath` AS `iconpath`,`appdata`.`notes` AS `notes`,`appdata`.`stars` AS `stars`,`appdata`.`userrating` AS `userrating`,`appdata`.`timestamp` AS `timestamp`,`appdata`.`category` AS `category`,`appdata`.`downloads` AS `downloads`,`appdata`.`numreviews` AS `numreviews`,`appdata`.`numratings` AS `numratings`,`appdata`.`rating` AS `rating`,`appdata`.`devid` AS `devid`,`appdata`.`website` AS `website`,`appdata`.`privacypolicy` AS `privacypolicy`,`appdata`.`summary` AS `summary`,`appdata`.`contentrating` AS `contentrating`,`appdata`.`paid` AS `paid`,`appdata`.`hasads` AS `hasads`,`appdata`.`updatechanges` AS `updatechanges`,`appdata`.`updatedate` AS `updatedate`,`appdata`.`updateversion` AS `updateversion`,`appdata`.`releasedate` AS `releasedate`,`appdata`.`categoryid` AS `categoryid`,`appdata`.`iconurl` AS `iconurl`,`appdata`.`installedVersionCode` AS `installedVersionCode`,`appdata`.`latestCompatibleVersionCode` AS `latestCompatibleVersionCode`,`appdata`.`latestOverallVersionCode` AS `latestOverallVersionCode`,`appdata`.`latestVersionName` AS `latestVersionName`,`appdata`.`histogram1` AS `histogram1`,`appdata`.`histogram2` AS `histogram2`,`appdata`.`histogram3` AS `histogram3`,`appdata`.`histogram4` AS `histogram4`,`appdata`.`histogram5` AS `histogram5`,`appdata`.`priceText` AS `priceText`,`appdata`.`price` AS `price`,`appdata`.`offersIAP` AS `offersIAP`,`appdata`.`iapRange` AS `iapRange`,`appdata`.`dateRemoved` AS `dateRemoved`,`appdata`.`updatedRecently` AS `updatedRecently`,`appdata`.`becameFree` AS `becameFree`,`appdata`.`priceDropped` AS `priceDropped`,`appdata`.`oldPrice` AS `oldPrice`,`appdata`.`newPrice` AS `newPrice`,`appdata`.`ratingDelta7d` AS `ratingDelta7d`,`appdata`.`downloadDelta7d` AS `downloadDelta7d`,`appdata`.`downloadTrend` AS `downloadTrend`,`appdata`.`onSale` AS `onSale`,`appdata`.`originalPrice` AS `originalPrice`,`appdata`.`discountEndDate` AS `discountEndDate`");

        builder.append(",");
        builder.append("_junction.`tagid`");
        builder.append(" FROM `crossRefs` AS _junction INNER JOIN `appdata` ON (_junction.`appid` = `appdata`.`appid`)");
        builder.append(" WHERE _junction.`tagid` IN (");

        NetworkUtils.appendPlaceholders(tagIdMap.size(), builder);

        builder.append(")");

        String sql = builder.toString();
        SqliteStatement statement = connection.prepare(sql);

        int bindIndex = 1;
        for (int i=0; i < tagIdMap.size(); i++) {
            long tagId = tagIdMap.keyAt(i);
            statement.bindLongAt(tagId, bindIndex);
            bindIndex++;
        }

        try {

            while (statement.step()) {
                // Index 54 is the junction's tagid, the first column after the 54 appdata columns.
                long tagId = statement.getLong(54);
                ArrayList<AppData> apps = (ArrayList<AppData>) tagIdMap.get(tagId);
                if (apps == null) continue;

                // packagename, appname and both dates are read first because AppData takes them as
                // constructor arguments; every other field is assigned afterwards.
                boolean packageNameNull = statement.isNull(1);
                String packageName = (!packageNameNull) ? statement.getText(1) : null;

                boolean appNameNull = statement.isNull(2);
                String appName = (!appNameNull) ? statement.getText(2) : null;

                long installDate = statement.getLong(3);
                long uninstallDate = statement.getLong(4);

                AppData appData = new AppData(packageName, appName, installDate, uninstallDate);
                appData.appId = (int) statement.getLong(0);
                appData.icon = statement.isNull(5) ? null : statement.getBlob(5);
                appData.iconPath = statement.isNull(6) ? null : statement.getText(6);
                appData.notes = statement.isNull(7) ? null : statement.getText(7);
                appData.stars = (int) statement.getLong(8);
                appData.userRating = statement.isNull(9) ? null : statement.getText(9);
                appData.timestamp = statement.getLong(10);
                appData.category = statement.isNull(11) ? null : statement.getText(11);
                appData.downloads = statement.isNull(12) ? null : statement.getText(12);
                appData.numReviews = statement.isNull(13) ? null : statement.getText(13);
                appData.numRatings = statement.isNull(14) ? null : statement.getText(14);
                appData.rating = statement.isNull(15) ? null : statement.getText(15);
                appData.devId = (int) statement.getLong(16);
                appData.website = statement.isNull(17) ? null : statement.getText(17);
                appData.privacyPolicy = statement.isNull(18) ? null : statement.getText(18);
                appData.summary = statement.isNull(19) ? null : statement.getText(19);
                appData.contentRating = statement.isNull(20) ? null : statement.getText(20);
                // Boolean columns are stored as integers and any nonzero value reads as true, so 2
                // or -1 become true just as 1 does.
                appData.paid = ((int) statement.getLong(21)) != 0;
                appData.hasAds = ((int) statement.getLong(22)) != 0;
                appData.updateChanges = statement.isNull(23) ? null : statement.getText(23);
                appData.updateDate = statement.getLong(24);
                appData.updateVersion = statement.isNull(25) ? null : statement.getText(25);
                appData.releaseDate = statement.isNull(26) ? null : statement.getText(26);
                appData.categoryId = statement.isNull(27) ? null : statement.getText(27);
                appData.iconUrl = statement.isNull(28) ? null : statement.getText(28);
                appData.installedVersionCode = statement.getLong(29);
                appData.latestCompatibleVersionCode = statement.getLong(30);
                appData.latestOverallVersionCode = statement.getLong(31);
                appData.latestVersionName = statement.isNull(32) ? null : statement.getText(32);
                appData.histogram1 = statement.getLong(33);
                appData.histogram2 = statement.getLong(34);
                appData.histogram3 = statement.getLong(35);
                appData.histogram4 = statement.getLong(36);
                appData.histogram5 = statement.getLong(37);
                appData.priceText = statement.isNull(38) ? null : statement.getText(38);
                // Numeric columns read without an isNull check have no null state in the result;
                // only the columns wrapped in isNull checks can yield null.
                appData.price = statement.getDouble(39);
                appData.offersIAP = ((int) statement.getLong(40)) != 0;
                appData.iapRange = statement.isNull(41) ? null : statement.getText(41);
                appData.dateRemoved = statement.getLong(42);
                // Tri-state flag: the Integer step keeps SQL NULL as a null Boolean instead of
                // collapsing it to false, so NULL gives null, 0 gives false and 1 gives true.
                Integer val43 = statement.isNull(43) ? null : (int) statement.getLong(43);
                appData.updatedRecently = val43 == null ? null : val43 != 0;
                Integer val44 = statement.isNull(44) ? null : (int) statement.getLong(44);
                appData.becameFree = val44 == null ? null : val44 != 0;
                Integer val45 = statement.isNull(45) ? null : (int) statement.getLong(45);
                appData.priceDropped = val45 == null ? null : val45 != 0;
                // These nullable doubles, and the nullable long a few fields below, are boxed so
                // that NULL stays distinct from 0.0 or 0.
                appData.oldPrice = statement.isNull(46) ? null : statement.getDouble(46);
                appData.newPrice = statement.isNull(47) ? null : statement.getDouble(47);
                appData.ratingDelta7d = statement.isNull(48) ? null : statement.getDouble(48);
                appData.downloadDelta7d = statement.isNull(49) ? null : statement.getLong(49);
                appData.downloadTrend = statement.isNull(50) ? null : statement.getText(50);
                Integer val51 = statement.isNull(51) ? null : (int) statement.getLong(51);
                appData.onSale = val51 == null ? null : val51 != 0;
                appData.originalPrice = statement.isNull(52) ? null : statement.getDouble(52);
                appData.discountEndDate = statement.isNull(53) ? null : statement.getText(53);
                // The AppData is appended to the tag's list; existing entries are kept.
                apps.add(appData);
            }
        } finally {
            statement.close();
        }

    }

    /**
     * Developer variant: it reads the devcrossrefs junction instead of crossRefs and uses mode
     * byte 0 on the chunked path. Its row reader is identical to the one in loadAppsByTagIds.
     */
    public final void loadAppsByDeveloperIds(DatabaseConnection connection, androidx.collection.LongSparseArray devIdMap) {
        if (devIdMap.isEmpty()) return;

        if (devIdMap.size() > 999) {
            CachedBytes.fetchInChunks(devIdMap, new CallbackDispatcher2(this, connection, (byte) 0));
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `appdata`.`appid` AS `appid`,`appdata`.`packagename` AS `packagename`,`appdata`.`appname` AS `appname`,`appdata`.`installdate` AS `installdate`,`appdata`.`uninstalldate` AS `uninstalldate`,`appdata`.`icon` AS `icon`,`appdata`.`iconpath` AS `iconpath`,`appdata`.`notes` AS `notes`,`appdata`.`stars` AS `stars`,`appdata`.`userrating` AS `userrating`,`appdata`.`timestamp` AS `timestamp`,`appdata`.`category` AS `category`,`appdata`.`downloads` AS `downloads`,`appdata`.`numreviews` AS `numreviews`,`appdata`.`numratings` AS `numratings`,`appdata`.`rating` AS `rating`,`appdata`.`devid` AS `devid`,`appdata`.`website` AS `website`,`appdata`.`privacypolicy` AS `privacypolicy`,`appdata`.`summary` AS `summary`,`appdata`.`contentrating` AS `contentrating`,`appdata`.`paid` AS `paid`,`appdata`.`hasads` AS `hasads`,`appdata`.`updatechanges` AS `updatechanges`,`appdata`.`updatedate` AS `updatedate`,`appdata`.`updateversion` AS `updateversion`,`appdata`.`releasedate` AS `releasedate`,`appdata`.`categoryid` AS `categoryid`,`appdata`.`iconurl` AS `iconurl`,`appdata`.`installedVersionCode` AS `installedVersionCode`,`appdata`.`latestCompatibleVersionCode` AS `latestCompatibleVersionCode`,`appdata`.`latestOverallVersionCode` AS `latestOverallVersionCode`,`appdata`.`latestVersionName` AS `latestVersionName`,`appdata`.`histogram1` AS `histogram1`,`appdata`.`histogram2` AS `histogram2`,`appdata`.`histogram3` AS `histogram3`,`appdata`.`histogram4` AS `histogram4`,`appdata`.`histogram5` AS `histogram5`,`appdata`.`priceText` AS `priceText`,`appdata`.`price` AS `price`,`appdata`.`offersIAP` AS `offersIAP`,`appdata`.`iapRange` AS `iapRange`,`appdata`.`dateRemoved` AS `dateRemoved`,`appdata`.`updatedRecently` AS `updatedRecently`,`appdata`.`becameFree` AS `becameFree`,`appdata`.`priceDropped` AS `priceDropped`,`appdata`.`oldPrice` AS `oldPrice`,`appdata`.`newPrice` AS `newPrice`,`appdata`.`ratingDelta7d` AS `ratingDelta7d`,`appdata`.`downloadDelta7d` AS `downloadDelta7d`,`appdata`.`downloadTrend` AS `downloadTrend`,`appdata`.`onSale` AS `onSale`,`appdata`.`originalPrice` AS `originalPrice`,`appdata`.`discountEndDate` AS `discountEndDate`");

        builder.append(",");
        // The junction column is devid here, still at index 54 because the appdata column list is
        // unchanged.
        builder.append("_junction.`devid`");
        builder.append(" FROM `devcrossrefs` AS _junction INNER JOIN `appdata` ON (_junction.`appid` = `appdata`.`appid`)");
        builder.append(" WHERE _junction.`devid` IN (");

        NetworkUtils.appendPlaceholders(devIdMap.size(), builder);

        builder.append(")");

        String sql = builder.toString();
        SqliteStatement statement = connection.prepare(sql);

        int bindIndex = 1;
        for (int i=0; i < devIdMap.size(); i++) {
            long devId = devIdMap.keyAt(i);
            statement.bindLongAt(devId, bindIndex);
            bindIndex++;
        }

        try {

            while (statement.step()) {
                // The grouping key comes from the junction's devid at index 54, not from
                // appdata.devid at index 16; the two are read separately.
                long devId = statement.getLong(54);
                ArrayList<AppData> apps = (ArrayList<AppData>) devIdMap.get(devId);
                if (apps == null) continue;

                boolean packageNameNull = statement.isNull(1);
                String packageName = (!packageNameNull) ? statement.getText(1) : null;

                boolean appNameNull = statement.isNull(2);
                String appName = (!appNameNull) ? statement.getText(2) : null;

                long installDate = statement.getLong(3);
                long uninstallDate = statement.getLong(4);

                AppData appData = new AppData(packageName, appName, installDate, uninstallDate);
                // appId and devId are narrowed from the stored long to int, so values outside int
                // range would wrap.
                appData.appId = (int) statement.getLong(0);
                appData.icon = statement.isNull(5) ? null : statement.getBlob(5);
                appData.iconPath = statement.isNull(6) ? null : statement.getText(6);
                appData.notes = statement.isNull(7) ? null : statement.getText(7);
                appData.stars = (int) statement.getLong(8);
                appData.userRating = statement.isNull(9) ? null : statement.getText(9);
                appData.timestamp = statement.getLong(10);
                appData.category = statement.isNull(11) ? null : statement.getText(11);
                appData.downloads = statement.isNull(12) ? null : statement.getText(12);
                appData.numReviews = statement.isNull(13) ? null : statement.getText(13);
                appData.numRatings = statement.isNull(14) ? null : statement.getText(14);
                appData.rating = statement.isNull(15) ? null : statement.getText(15);
                appData.devId = (int) statement.getLong(16);
                appData.website = statement.isNull(17) ? null : statement.getText(17);
                appData.privacyPolicy = statement.isNull(18) ? null : statement.getText(18);
                appData.summary = statement.isNull(19) ? null : statement.getText(19);
                appData.contentRating = statement.isNull(20) ? null : statement.getText(20);
                appData.paid = ((int) statement.getLong(21)) != 0;
                appData.hasAds = ((int) statement.getLong(22)) != 0;
                appData.updateChanges = statement.isNull(23) ? null : statement.getText(23);
                appData.updateDate = statement.getLong(24);
                appData.updateVersion = statement.isNull(25) ? null : statement.getText(25);
                appData.releaseDate = statement.isNull(26) ? null : statement.getText(26);
                appData.categoryId = statement.isNull(27) ? null : statement.getText(27);
                appData.iconUrl = statement.isNull(28) ? null : statement.getText(28);
                appData.installedVersionCode = statement.getLong(29);
                appData.latestCompatibleVersionCode = statement.getLong(30);
                appData.latestOverallVersionCode = statement.getLong(31);
                appData.latestVersionName = statement.isNull(32) ? null : statement.getText(32);
                appData.histogram1 = statement.getLong(33);
                appData.histogram2 = statement.getLong(34);
                appData.histogram3 = statement.getLong(35);
                appData.histogram4 = statement.getLong(36);
                appData.histogram5 = statement.getLong(37);
                appData.priceText = statement.isNull(38) ? null : statement.getText(38);
                appData.price = statement.getDouble(39);
                appData.offersIAP = ((int) statement.getLong(40)) != 0;
                appData.iapRange = statement.isNull(41) ? null : statement.getText(41);
                appData.dateRemoved = statement.getLong(42);
                Integer val43 = statement.isNull(43) ? null : (int) statement.getLong(43);
                appData.updatedRecently = val43 == null ? null : val43 != 0;
                Integer val44 = statement.isNull(44) ? null : (int) statement.getLong(44);
                appData.becameFree = val44 == null ? null : val44 != 0;
                Integer val45 = statement.isNull(45) ? null : (int) statement.getLong(45);
                appData.priceDropped = val45 == null ? null : val45 != 0;
                appData.oldPrice = statement.isNull(46) ? null : statement.getDouble(46);
                appData.newPrice = statement.isNull(47) ? null : statement.getDouble(47);
                appData.ratingDelta7d = statement.isNull(48) ? null : statement.getDouble(48);
                appData.downloadDelta7d = statement.isNull(49) ? null : statement.getLong(49);
                appData.downloadTrend = statement.isNull(50) ? null : statement.getText(50);
                Integer val51 = statement.isNull(51) ? null : (int) statement.getLong(51);
                appData.onSale = val51 == null ? null : val51 != 0;
                appData.originalPrice = statement.isNull(52) ? null : statement.getDouble(52);
                appData.discountEndDate = statement.isNull(53) ? null : statement.getText(53);
                apps.add(appData);
            }
        } finally {
            statement.close();
        }

    }

    /**
     * Unlike the id loaders, this method replaces values in a map keyed by package name. Each key
     * that matches an appdata row gets that row's AppData through put. Keys with no row keep
     * whatever value they already had. The chunked path uses mode byte 3.
     */
    public final void loadAppsByPackageNames(DatabaseConnection connection, androidx.collection.ArrayMap packageMap) {
        // The keySet view is taken before the emptiness check and is iterated only once, during
        // binding.
        java.util.Set packages = packageMap.keySet();
        if (packageMap.isEmpty()) return;

        // Same 999-parameter split as the id loaders, done by Room's recursiveFetchArrayMap over the same map.
        if (packageMap.size() > 999) {
            CallbackDispatcher2 loader = new CallbackDispatcher2(this, connection, (byte) 3);
            androidx.room.util.RelationUtil.recursiveFetchArrayMap(packageMap, false, chunk -> {
                loader.map(chunk);
                return kotlin.Unit.INSTANCE;
            });
            return;
        }

        StringBuilder builder = new StringBuilder();
        // There is no junction here; the query reads appdata directly, so no trailing key column
        // is added and the match key is the packagename column itself.
        builder.append("SELECT `appid`,`packagename`,`appname`,`installdate`,`uninstalldate`,`icon`,`iconpath`,`notes`,`stars`,`userrating`,`timestamp`,`category`,`downloads`,`numreviews`,`numratings`,`rating`,`devid`,`website`,`privacypolicy`,`summary`,`contentrating`,`paid`,`hasads`,`updatechanges`,`updatedate`,`updateversion`,`releasedate`,`categoryid`,`iconurl`,`installedVersionCode`,`latestCompatibleVersionCode`,`latestOverallVersionCode`,`latestVersionName`,`histogram1`,`histogram2`,`histogram3`,`histogram4`,`histogram5`,`priceText`,`price`,`offersIAP`,`iapRange`,`dateRemoved`,`updatedRecently`,`becameFree`,`priceDropped`,`oldPrice`,`newPrice`,`ratingDelta7d`,`downloadDelta7d`,`downloadTrend`,`onSale`,`originalPrice`,`discountEndDate` FROM `appdata` WHERE `packagename` IN (");

        NetworkUtils.appendPlaceholders(packageMap.size(), builder);

        builder.append(")");

        String sql = builder.toString();
        SqliteStatement statement = connection.prepare(sql);

        int bindIndex = 1;
        // Keys bind in the ArrayMap's iteration order. A null key binds SQL NULL, which never
        // equals anything under IN, so it cannot produce a row.
        for (Iterator packageIterator = packages.iterator(); packageIterator.hasNext(); ++bindIndex) {
            String packageName = (String) packageIterator.next();
            if (packageName == null) {
                statement.bindNull(bindIndex);
            } else {
                statement.bindText(bindIndex, packageName);
            }
        }

        try {
            // The package column is located by name rather than by fixed index. If the result
            // lacks that column, the method returns without touching the map, and the finally
            // block still closes the statement.
            int packageNameColumnIndex = PackageUtils.columnIndexOf(statement, "packagename");
            if (packageNameColumnIndex == -1) return;

            while (statement.step()) {
                boolean packageNull = statement.isNull(packageNameColumnIndex);
                String packageName = (!packageNull) ? statement.getText(packageNameColumnIndex) : null;

                // Rows with a null or unrequested package name are skipped; without this check,
                // put below could add keys the caller never asked for.
                if (packageName == null || !packageMap.containsKey(packageName)) continue;

                boolean packageNameNull = statement.isNull(1);
                String appName = (!packageNameNull) ? statement.getText(1) : null;

                boolean appNameNull = statement.isNull(2);
                String appGroup = (!appNameNull) ? statement.getText(2) : null;

                long installDate = statement.getLong(3);
                long uninstallDate = statement.getLong(4);

                // AppData receives column 1 (held in appName) and column 2 (held in appGroup) in
                // the same argument positions the id loaders use.
                AppData appData = new AppData(appName, appGroup, installDate, uninstallDate);
                appData.appId = (int) statement.getLong(0);
                appData.icon = statement.isNull(5) ? null : statement.getBlob(5);
                appData.iconPath = statement.isNull(6) ? null : statement.getText(6);
                appData.notes = statement.isNull(7) ? null : statement.getText(7);
                appData.stars = (int) statement.getLong(8);
                appData.userRating = statement.isNull(9) ? null : statement.getText(9);
                appData.timestamp = statement.getLong(10);
                appData.category = statement.isNull(11) ? null : statement.getText(11);
                appData.downloads = statement.isNull(12) ? null : statement.getText(12);
                appData.numReviews = statement.isNull(13) ? null : statement.getText(13);
                appData.numRatings = statement.isNull(14) ? null : statement.getText(14);
                appData.rating = statement.isNull(15) ? null : statement.getText(15);
                appData.devId = (int) statement.getLong(16);
                appData.website = statement.isNull(17) ? null : statement.getText(17);
                appData.privacyPolicy = statement.isNull(18) ? null : statement.getText(18);
                appData.summary = statement.isNull(19) ? null : statement.getText(19);
                appData.contentRating = statement.isNull(20) ? null : statement.getText(20);
                appData.paid = ((int) statement.getLong(21)) != 0;
                appData.hasAds = ((int) statement.getLong(22)) != 0;
                appData.updateChanges = statement.isNull(23) ? null : statement.getText(23);
                appData.updateDate = statement.getLong(24);
                appData.updateVersion = statement.isNull(25) ? null : statement.getText(25);
                appData.releaseDate = statement.isNull(26) ? null : statement.getText(26);
                appData.categoryId = statement.isNull(27) ? null : statement.getText(27);
                appData.iconUrl = statement.isNull(28) ? null : statement.getText(28);
                appData.installedVersionCode = statement.getLong(29);
                appData.latestCompatibleVersionCode = statement.getLong(30);
                appData.latestOverallVersionCode = statement.getLong(31);
                appData.latestVersionName = statement.isNull(32) ? null : statement.getText(32);
                appData.histogram1 = statement.getLong(33);
                appData.histogram2 = statement.getLong(34);
                appData.histogram3 = statement.getLong(35);
                appData.histogram4 = statement.getLong(36);
                appData.histogram5 = statement.getLong(37);
                appData.priceText = statement.isNull(38) ? null : statement.getText(38);
                appData.price = statement.getDouble(39);
                appData.offersIAP = ((int) statement.getLong(40)) != 0;
                appData.iapRange = statement.isNull(41) ? null : statement.getText(41);
                appData.dateRemoved = statement.getLong(42);
                Integer val43 = statement.isNull(43) ? null : (int) statement.getLong(43);
                appData.updatedRecently = val43 == null ? null : val43 != 0;
                Integer val44 = statement.isNull(44) ? null : (int) statement.getLong(44);
                appData.becameFree = val44 == null ? null : val44 != 0;
                Integer val45 = statement.isNull(45) ? null : (int) statement.getLong(45);
                appData.priceDropped = val45 == null ? null : val45 != 0;
                appData.oldPrice = statement.isNull(46) ? null : statement.getDouble(46);
                appData.newPrice = statement.isNull(47) ? null : statement.getDouble(47);
                appData.ratingDelta7d = statement.isNull(48) ? null : statement.getDouble(48);
                appData.downloadDelta7d = statement.isNull(49) ? null : statement.getLong(49);
                appData.downloadTrend = statement.isNull(50) ? null : statement.getText(50);
                Integer val51 = statement.isNull(51) ? null : (int) statement.getLong(51);
                appData.onSale = val51 == null ? null : val51 != 0;
                appData.originalPrice = statement.isNull(52) ? null : statement.getDouble(52);
                appData.discountEndDate = statement.isNull(53) ? null : statement.getText(53);

                // If two rows share a package name, the later row overwrites the earlier one, so
                // each key ends with one AppData; put on an existing key leaves the map's size
                // unchanged.
                packageMap.put(packageName, appData);
            }
        } finally {
            statement.close();
        }

    }

    /**
     * Runs SQLite's wal_checkpoint in TRUNCATE mode, which copies the write-ahead log into the
     * main database file and then truncates the log file.
     */
    public final void walCheckpoint(Object writer) {
        String sql = "PRAGMA wal_checkpoint(TRUNCATE)";

        // BindableArgs.POOL is shared, so the entry is taken under its monitor. ceilingEntry(0)
        // returns the entry with the smallest key at or above 0. Removing it before use keeps any
        // other caller from taking the same instance.
        TreeMap map = BindableArgs.POOL;
        BindableArgs bindable;
        reuse:
        {
            synchronized (map) {
                Map.Entry entry = map.ceilingEntry(0);
                if (entry != null) {
                    map.remove(entry.getKey());
                    bindable = (BindableArgs) entry.getValue();
                    // A reused instance gets its SQL replaced and its reference count reset to 0,
                    // so no state from its previous use carries over.
                    bindable.sql = sql;
                    bindable.referenceCount = 0;
                    break reuse;
                }
            }
            // When the pool is empty, a fresh instance is built with argument 0 and given the same
            // SQL and count as on the reuse path.
            bindable = new BindableArgs(0);

            bindable.sql = sql;
            bindable.referenceCount = 0;
        }

        String sql0 = bindable.sql;
        // Both branches above assign sql, so with the code as it stands this throw is not reached.
        if (sql0 == null) {
            KeyFactory2.throwIllegalState("Required value was null.");
        }

        // The pooled args are wrapped with mode byte 12 into the function a StatementTask runs
        // with the SQL; the task then goes into a DbActionFunction with mode byte 10.
        DispatchFunction function = new DispatchFunction((Object) bindable, (byte) 12);
        StatementTask task = new StatementTask(sql0, function);

        // Runs with flags true and false, the same pair findAppByPackageName passes, whereas
        // deleteUnusedApps passes false and true.
        AppHelpers.performSuspending(database, true, false, new DbActionFunction(sql0, task, (byte) 10));
    }

    /**
     * Deletes appdata rows that the caller's list does not name and that nothing else refers to. A
     * row survives if its package is in the list, in wishlistdata or in historydata, if its appid
     * appears in crossRefs, or if its notes are non-empty. For example, with the list [a, b], an
     * untagged row c with no notes that is absent from wishlist and history is deleted, while a
     * row d with notes "x" stays.
     */
    public final void deleteUnusedApps(ArrayList appDataList) {
        int packageCount = appDataList.size();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM appdata WHERE packagename NOT IN (");
        // Only the placeholder count comes from the list here; the list itself travels to
        // DbActionFunction with mode byte 14, so its elements are bound there.
        NetworkUtils.appendPlaceholders(packageCount, builder);
        // Under standard SQL semantics, if the bound list or either package-name subquery yields a
        // NULL, that NOT IN test is never true and no row is deleted.
        builder.append(") AND packagename NOT IN (SELECT packagename FROM wishlistdata) AND appid NOT IN (SELECT appid FROM crossRefs) AND (notes IS NULL OR notes = '') AND packagename NOT IN (SELECT packagename FROM historydata)");

        String sql = builder.toString();
        DbActionFunction function = new DbActionFunction(sql, appDataList, (byte) 14);
        AppHelpers.performSuspending(database, false, true, function);
    }

    public final AppData findAppByPackageName(String packageName) {
        // Looks up one app through a StoreQueries action with mode byte 7, run with the same flags
        // as walCheckpoint; the result is cast to AppData.
        return (AppData) AppHelpers.performSuspending(database, true, false, new StoreQueries(packageName, (byte) 7));
    }

    /**
     * Room re-runs the mapper whenever any of the three named tables is invalidated, so the list
     * must cover every table the CursorMapper reads, or changes to a missing table will not
     * refresh observers. The true argument asks Room to run the query inside a transaction.
     */
    public final androidx.lifecycle.LiveData observeAppTables() {
        // Room 2.6.1 takes a Callable: the mapper runs on a connection over the writable database.
        return database.getInvalidationTracker().createLiveData(new String[]{"crossRefs", "appdata", "tagdata"}, true,
                () -> new CursorMapper(this, (byte) 0).map(new SupportDatabaseConnection(database.getOpenHelper().getWritableDatabase())));
    }
}
