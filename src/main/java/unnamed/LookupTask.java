/*
 * Runs one of a fixed set of single-parameter SQL lookups, updates or deletes against a database
 * connection, or one string join, picked by a small kind code set at construction. The caller
 * builds a LookupTask with an argument string and a kind, then passes a SupportDatabaseConnection
 * to map (or a String for kind 4). map switches on the kind, prepares the statement, binds the
 * argument as the parameter, steps through the rows and turns them into plain values, lists or
 * entity objects. Kinds 13 to 28, apart from 26, delegate to private helpers that read the same
 * two fields. Any exception thrown along the way reaches the caller unchanged through sneakyThrow,
 * even checked ones.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Instances hold only the two final fields set in the constructor, and map writes to no field, so
 * one instance can be run on several connections and gives the same query each time.
 */
public final class LookupTask implements Mapper {
    /**
     * Selects the branch in map: codes 0 through 28 each have their own case, and any other byte
     * value, negative ones included, falls to the default tag cross-reference delete.
     */
    public final byte kind;

    /**
     * The single value bound into each statement's placeholder; the keyword search binds it into
     * both of its placeholders, and kind 4 uses it as a string prefix instead of as a query
     * parameter.
     */
    public final String argument;

    public LookupTask(String str, byte kind) {
        this.kind = kind;
        this.argument = str;
    }

    /**
     * Dispatches on kind and returns the branch's result boxed as Object: a List, Boolean, Long,
     * Integer, String, byte[], entity object, Unit or null, depending on the case. The caller must
     * know which type to expect for the kind it built. Each database branch casts obj to
     * SupportDatabaseConnection and kind 4 casts it to String, so passing the wrong type raises
     * ClassCastException, which the outer catch rethrows unchanged.
     */
    @Override
    public final Object map(Object obj) {
        // Everything sits inside this try so that any Throwable, checked or not, from prepare,
        // bind, step, the column getters or close reaches the catch below.
        try {
            Object result;
            byte kind = this.kind;
            String str = this.argument;
            // Starts at 0 and only case 8 writes it, so a tag name with no row yields Integer 0
            // rather than null.
            int i = 0;
            switch (kind) {
                // Collects every work_spec_id whose dependency row names the argument as
                // prerequisite, in whatever order the database returns them; no match gives an
                // empty list, not null.
                case 0: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                    try {
                        // Kinds 0 to 5 bind with bindText directly and have no null branch, unlike
                        // the later cases, which call bindNull when the argument is null.
                        statement.bindText(1, str);
                        ArrayList arrayList = new ArrayList();
                        // Each successful step moves to the next row; the loop ends when step
                        // returns false, after the last row or at once if there are none.
                        while (statement.step()) {
                            arrayList.add(statement.getText(0));
                        }
                        return arrayList;
                    } finally {
                        // Runs after the return above as well as on an exception, so the prepared
                        // statement is closed on every path out of this case.
                        statement.close();
                    }
                }
                // COUNT(*)>0 makes SQL produce 1 or 0, which is read as a long and narrowed to int
                // before the test, so this returns true when at least one dependency row has the
                // argument as its prerequisite.
                case 1: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                    try {
                        statement.bindText(1, str);
                        // An aggregate query without GROUP BY yields exactly one row, so step
                        // should succeed; the step check still gives false if no row comes back.
                        if (statement.step() && ((int) statement.getLong(0)) != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        return Boolean.valueOf((boolean) result);
                    } finally {
                        statement.close();
                    }
                }
                // Returns true when the work spec named by the argument has no dependency whose
                // prerequisite spec has a state other than 2. Example: prerequisites in states 2
                // and 2 give a count of 0, so true; one prerequisite in state 1 gives a count of
                // 1, so false. A spec with no dependency rows also gives true.
                case 2: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                    try {
                        statement.bindText(1, str);
                        if (statement.step() && ((int) statement.getLong(0)) != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        return Boolean.valueOf((boolean) result);
                    } finally {
                        statement.close();
                    }
                }
                // Reads the long_value stored under the argument key; both a missing row and a
                // NULL column return null, so callers cannot tell those two cases apart.
                case 3: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("SELECT long_value FROM Preference where `key`=?");
                    try {
                        statement.bindText(1, str);
                        if (statement.step()) {
                            if (statement.isNull(0)) {
                                return null;
                            }
                            result = Long.valueOf(statement.getLong(0));
                            return result;
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                // Works on a String input rather than a connection. A blank input (empty or
                // whitespace only, per Kotlin's isBlank) yields whichever of input and argument is
                // longer, with ties going to the input; otherwise the argument is prefixed.
                // Example with argument "ab": input " " has length 1, which is less than 2, so
                // "ab" is returned; input "   " has length 3, so "   " is returned; input "x"
                // gives "abx".
                case 4: {
                    String str2 = (String) obj;
                    if (kotlin.text.StringsKt.isBlank(str2)) {
                        if (str2.length() < str.length()) {
                            return str;
                        }
                        return str2;
                    }
                    return str.concat(str2);
                }
                // Deletes every SystemIdInfo row for the work spec id given as the argument; step
                // is called once because a DELETE produces no result rows.
                case 5: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("DELETE FROM SystemIdInfo where work_spec_id=?");
                    try {
                        statement.bindText(1, str);
                        statement.step();
                        // This delete signals completion with Unit.INSTANCE instead of null, unlike the
                        // other write cases.
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        statement.close();
                    }
                }
                // Fetches the stored icon bytes for a package name, or null if the package has no
                // row or its icon column is NULL.
                case 6: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("SELECT icon FROM appdata WHERE packagename = (?)");
                    try {
                        // From here on, each case binds SQL NULL when the argument is null; with
                        // "= (?)" such a comparison matches no row, so the lookup ends up in its
                        // no-row branch.
                        if (str == null) statement.bindNull(1);
                        else statement.bindText(1, str);
                        if (statement.step()) {
                            if (statement.isNull(0)) {
                                return null;
                            }
                            result = statement.getBlob(0);
                            return result;
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                // Loads the full appdata row for one package name into an AppData, or returns null
                // when no row matches.
                case 7: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("SELECT * FROM appdata WHERE packagename = (?)");
                    try {
                        if (str == null) statement.bindNull(1);
                        else statement.bindText(1, str);
                        // Because the query is SELECT *, positions are looked up by column name
                        // instead of being hard-coded, so the mapping does not depend on the
                        // table's column order.
                        int appidIndex = PackageUtils.columnIndexOf(statement, "appid");
                        int packagenameIndex = PackageUtils.columnIndexOf(statement, "packagename");
                        int appnameIndex = PackageUtils.columnIndexOf(statement, "appname");
                        int installdateIndex = PackageUtils.columnIndexOf(statement, "installdate");
                        int uninstalldateIndex = PackageUtils.columnIndexOf(statement, "uninstalldate");
                        int iconIndex = PackageUtils.columnIndexOf(statement, "icon");
                        int iconpathIndex = PackageUtils.columnIndexOf(statement, "iconpath");
                        int notesIndex = PackageUtils.columnIndexOf(statement, "notes");
                        int starsIndex = PackageUtils.columnIndexOf(statement, "stars");
                        int userratingIndex = PackageUtils.columnIndexOf(statement, "userrating");
                        int timestampIndex = PackageUtils.columnIndexOf(statement, "timestamp");
                        int categoryIndex = PackageUtils.columnIndexOf(statement, "category");
                        int downloadsIndex = PackageUtils.columnIndexOf(statement, "downloads");
                        int numreviewsIndex = PackageUtils.columnIndexOf(statement, "numreviews");
                        int numratingsIndex = PackageUtils.columnIndexOf(statement, "numratings");
                        int ratingIndex = PackageUtils.columnIndexOf(statement, "rating");
                        int devidIndex = PackageUtils.columnIndexOf(statement, "devid");
                        int websiteIndex = PackageUtils.columnIndexOf(statement, "website");
                        int privacypolicyIndex = PackageUtils.columnIndexOf(statement, "privacypolicy");
                        int summaryIndex = PackageUtils.columnIndexOf(statement, "summary");
                        int contentratingIndex = PackageUtils.columnIndexOf(statement, "contentrating");
                        int paidIndex = PackageUtils.columnIndexOf(statement, "paid");
                        int hasadsIndex = PackageUtils.columnIndexOf(statement, "hasads");
                        int updatechangesIndex = PackageUtils.columnIndexOf(statement, "updatechanges");
                        int updatedateIndex = PackageUtils.columnIndexOf(statement, "updatedate");
                        int updateversionIndex = PackageUtils.columnIndexOf(statement, "updateversion");
                        int releasedateIndex = PackageUtils.columnIndexOf(statement, "releasedate");
                        int categoryidIndex = PackageUtils.columnIndexOf(statement, "categoryid");
                        int iconurlIndex = PackageUtils.columnIndexOf(statement, "iconurl");
                        int installedVersionCodeIndex = PackageUtils.columnIndexOf(statement, "installedVersionCode");
                        int latestCompatibleVersionCodeIndex = PackageUtils.columnIndexOf(statement, "latestCompatibleVersionCode");
                        int latestOverallVersionCodeIndex = PackageUtils.columnIndexOf(statement, "latestOverallVersionCode");
                        int latestVersionNameIndex = PackageUtils.columnIndexOf(statement, "latestVersionName");
                        int histogram1Index = PackageUtils.columnIndexOf(statement, "histogram1");
                        int histogram2Index = PackageUtils.columnIndexOf(statement, "histogram2");
                        int histogram3Index = PackageUtils.columnIndexOf(statement, "histogram3");
                        int histogram4Index = PackageUtils.columnIndexOf(statement, "histogram4");
                        int histogram5Index = PackageUtils.columnIndexOf(statement, "histogram5");
                        int priceTextIndex = PackageUtils.columnIndexOf(statement, "priceText");
                        int priceIndex = PackageUtils.columnIndexOf(statement, "price");
                        int offersIAPIndex = PackageUtils.columnIndexOf(statement, "offersIAP");
                        int iapRangeIndex = PackageUtils.columnIndexOf(statement, "iapRange");
                        int dateRemovedIndex = PackageUtils.columnIndexOf(statement, "dateRemoved");
                        int updatedRecentlyIndex = PackageUtils.columnIndexOf(statement, "updatedRecently");
                        int becameFreeIndex = PackageUtils.columnIndexOf(statement, "becameFree");
                        int priceDroppedIndex = PackageUtils.columnIndexOf(statement, "priceDropped");
                        int oldPriceIndex = PackageUtils.columnIndexOf(statement, "oldPrice");
                        int newPriceIndex = PackageUtils.columnIndexOf(statement, "newPrice");
                        int ratingDelta7dIndex = PackageUtils.columnIndexOf(statement, "ratingDelta7d");
                        int downloadDelta7dIndex = PackageUtils.columnIndexOf(statement, "downloadDelta7d");
                        int downloadTrendIndex = PackageUtils.columnIndexOf(statement, "downloadTrend");
                        int onSaleIndex = PackageUtils.columnIndexOf(statement, "onSale");
                        int originalPriceIndex = PackageUtils.columnIndexOf(statement, "originalPrice");
                        int discountEndDateIndex = PackageUtils.columnIndexOf(statement, "discountEndDate");
                        // Stays null unless a row is found, which gives the null result for an
                        // unknown package.
                        AppData app = null;
                        // Only the first matching row is read; any further rows for the same
                        // package name are ignored.
                        if (statement.step()) {
                            String packageName = statement.isNull(packagenameIndex) ? null : statement.getText(packagenameIndex);
                            String appName = statement.isNull(appnameIndex) ? null : statement.getText(appnameIndex);
                            long installDate = statement.getLong(installdateIndex);
                            long uninstallDate = statement.getLong(uninstalldateIndex);
                            // The constructor takes these four values; every other field is
                            // assigned afterwards from its own column.
                            app = new AppData(packageName, appName, installDate, uninstallDate);
                            // Integer columns read through getLong and cast to int keep only the
                            // low 32 bits of the value, as with every (int) cast in this class.
                            app.appId = (int) statement.getLong(appidIndex);
                            app.icon = statement.isNull(iconIndex) ? null : statement.getBlob(iconIndex);
                            app.iconPath = statement.isNull(iconpathIndex) ? null : statement.getText(iconpathIndex);
                            app.notes = statement.isNull(notesIndex) ? null : statement.getText(notesIndex);
                            app.stars = (int) statement.getLong(starsIndex);
                            app.userRating = statement.isNull(userratingIndex) ? null : statement.getText(userratingIndex);
                            app.timestamp = statement.getLong(timestampIndex);
                            app.category = statement.isNull(categoryIndex) ? null : statement.getText(categoryIndex);
                            app.downloads = statement.isNull(downloadsIndex) ? null : statement.getText(downloadsIndex);
                            app.numReviews = statement.isNull(numreviewsIndex) ? null : statement.getText(numreviewsIndex);
                            app.numRatings = statement.isNull(numratingsIndex) ? null : statement.getText(numratingsIndex);
                            app.rating = statement.isNull(ratingIndex) ? null : statement.getText(ratingIndex);
                            app.devId = (int) statement.getLong(devidIndex);
                            app.website = statement.isNull(websiteIndex) ? null : statement.getText(websiteIndex);
                            app.privacyPolicy = statement.isNull(privacypolicyIndex) ? null : statement.getText(privacypolicyIndex);
                            app.summary = statement.isNull(summaryIndex) ? null : statement.getText(summaryIndex);
                            app.contentRating = statement.isNull(contentratingIndex) ? null : statement.getText(contentratingIndex);
                            // Flags are stored as integers and become true for any value other
                            // than 0 after the int cast; for example 1 gives true, while
                            // 4294967296 narrows to 0 and gives false.
                            app.paid = ((int) statement.getLong(paidIndex)) != 0;
                            app.hasAds = ((int) statement.getLong(hasadsIndex)) != 0;
                            app.updateChanges = statement.isNull(updatechangesIndex) ? null : statement.getText(updatechangesIndex);
                            app.updateDate = statement.getLong(updatedateIndex);
                            app.updateVersion = statement.isNull(updateversionIndex) ? null : statement.getText(updateversionIndex);
                            app.releaseDate = statement.isNull(releasedateIndex) ? null : statement.getText(releasedateIndex);
                            app.categoryId = statement.isNull(categoryidIndex) ? null : statement.getText(categoryidIndex);
                            app.iconUrl = statement.isNull(iconurlIndex) ? null : statement.getText(iconurlIndex);
                            app.installedVersionCode = statement.getLong(installedVersionCodeIndex);
                            app.latestCompatibleVersionCode = statement.getLong(latestCompatibleVersionCodeIndex);
                            app.latestOverallVersionCode = statement.getLong(latestOverallVersionCodeIndex);
                            app.latestVersionName = statement.isNull(latestVersionNameIndex) ? null : statement.getText(latestVersionNameIndex);
                            app.histogram1 = statement.getLong(histogram1Index);
                            app.histogram2 = statement.getLong(histogram2Index);
                            app.histogram3 = statement.getLong(histogram3Index);
                            app.histogram4 = statement.getLong(histogram4Index);
                            app.histogram5 = statement.getLong(histogram5Index);
                            app.priceText = statement.isNull(priceTextIndex) ? null : statement.getText(priceTextIndex);
                            app.price = statement.getDouble(priceIndex);
                            app.offersIAP = ((int) statement.getLong(offersIAPIndex)) != 0;
                            app.iapRange = statement.isNull(iapRangeIndex) ? null : statement.getText(iapRangeIndex);
                            app.dateRemoved = statement.getLong(dateRemovedIndex);
                            // These wrapper-typed flags keep three states: a NULL column maps to
                            // null, otherwise to true or false by the same nonzero rule as paid
                            // and hasAds.
                            app.updatedRecently = statement.isNull(updatedRecentlyIndex) ? null : Boolean.valueOf(((int) statement.getLong(updatedRecentlyIndex)) != 0);
                            app.becameFree = statement.isNull(becameFreeIndex) ? null : Boolean.valueOf(((int) statement.getLong(becameFreeIndex)) != 0);
                            app.priceDropped = statement.isNull(priceDroppedIndex) ? null : Boolean.valueOf(((int) statement.getLong(priceDroppedIndex)) != 0);
                            // Nullable numeric columns are boxed only when present, so a NULL
                            // price change stays null instead of becoming 0.0.
                            app.oldPrice = statement.isNull(oldPriceIndex) ? null : Double.valueOf(statement.getDouble(oldPriceIndex));
                            app.newPrice = statement.isNull(newPriceIndex) ? null : Double.valueOf(statement.getDouble(newPriceIndex));
                            app.ratingDelta7d = statement.isNull(ratingDelta7dIndex) ? null : Double.valueOf(statement.getDouble(ratingDelta7dIndex));
                            app.downloadDelta7d = statement.isNull(downloadDelta7dIndex) ? null : Long.valueOf(statement.getLong(downloadDelta7dIndex));
                            app.downloadTrend = statement.isNull(downloadTrendIndex) ? null : statement.getText(downloadTrendIndex);
                            app.onSale = statement.isNull(onSaleIndex) ? null : Boolean.valueOf(((int) statement.getLong(onSaleIndex)) != 0);
                            app.originalPrice = statement.isNull(originalPriceIndex) ? null : Double.valueOf(statement.getDouble(originalPriceIndex));
                            app.discountEndDate = statement.isNull(discountEndDateIndex) ? null : statement.getText(discountEndDateIndex);
                        }
                        return app;
                    } finally {
                        statement.close();
                    }
                }
                // Returns the tagid for a tag name as an Integer, taken from the first matching
                // row, or 0 when the name has no row.
                case 8: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("SELECT tagid FROM tagdata WHERE name = (?)");
                    try {
                        if (str == null) statement.bindNull(1);
                        else statement.bindText(1, str);
                        if (statement.step()) {
                            i = (int) statement.getLong(0);
                        }
                        return Integer.valueOf(i);
                    } finally {
                        statement.close();
                    }
                }
                // Returns the iconurl text for a package, or null for a missing row or NULL
                // column.
                case 9: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("SELECT iconurl FROM appdata WHERE packagename = (?)");
                    try {
                        if (str == null) statement.bindNull(1);
                        else statement.bindText(1, str);
                        if (statement.step()) {
                            if (statement.isNull(0)) {
                                return null;
                            }
                            result = statement.getText(0);
                            return result;
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                // Clears the stored icon blob of every devdata row whose name matches the
                // argument; it always returns null, whether or not any row changed.
                case 10: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("UPDATE devdata SET icon=NULL WHERE name = ?");
                    try {
                        if (str == null) statement.bindNull(1);
                        else statement.bindText(1, str);
                        statement.step();
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                // Returns the userrating column as text for a package, or null for a missing row
                // or NULL value.
                case 11: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("SELECT userrating FROM appdata WHERE packagename = (?)");
                    try {
                        if (str == null) statement.bindNull(1);
                        else statement.bindText(1, str);
                        if (statement.step()) {
                            if (statement.isNull(0)) {
                                return null;
                            }
                            result = statement.getText(0);
                            return result;
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                // Builds one TagRecord per historydata row for the package, in the order the
                // database returns them; the same query and mapping as queryHistory under kind 23.
                case 12: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("SELECT * FROM historydata WHERE packagename = (?)");
                    try {
                        if (str == null) statement.bindNull(1);
                        else statement.bindText(1, str);
                        int historyidIndex = PackageUtils.columnIndexOf(statement, "historyid");
                        int packagenameIndex = PackageUtils.columnIndexOf(statement, "packagename");
                        int appnameIndex = PackageUtils.columnIndexOf(statement, "appname");
                        int uninstallIndex = PackageUtils.columnIndexOf(statement, "uninstall");
                        int updateIndex = PackageUtils.columnIndexOf(statement, "update");
                        int reinstallIndex = PackageUtils.columnIndexOf(statement, "reinstall");
                        int downgradeIndex = PackageUtils.columnIndexOf(statement, "downgrade");
                        int timestampIndex = PackageUtils.columnIndexOf(statement, "timestamp");
                        int versionIndex = PackageUtils.columnIndexOf(statement, "version");
                        int versioncodeIndex = PackageUtils.columnIndexOf(statement, "versioncode");
                        ArrayList arrayList = new ArrayList();
                        // Every matching row is read, not just the first, so a package with
                        // several history entries yields several records; none gives an empty
                        // list.
                        while (statement.step()) {
                            String packageName = statement.isNull(packagenameIndex) ? null : statement.getText(packagenameIndex);
                            String appName = statement.isNull(appnameIndex) ? null : statement.getText(appnameIndex);
                            boolean uninstall = ((int) statement.getLong(uninstallIndex)) != 0;
                            boolean update = ((int) statement.getLong(updateIndex)) != 0;
                            boolean reinstall = ((int) statement.getLong(reinstallIndex)) != 0;
                            boolean downgrade = ((int) statement.getLong(downgradeIndex)) != 0;
                            long timestamp = statement.getLong(timestampIndex);
                            String version = statement.isNull(versionIndex) ? null : statement.getText(versionIndex);
                            long versionCode = statement.getLong(versioncodeIndex);
                            // The constructor's argument order differs from the order the columns
                            // were read: timestamp comes third, before the four flags, then
                            // version and versionCode.
                            TagRecord tagRecord = new TagRecord(packageName, appName, timestamp, uninstall, update, reinstall, downgrade, version, versionCode);
                            tagRecord.historyId = (int) statement.getLong(historyidIndex);
                            arrayList.add(tagRecord);
                        }
                        return arrayList;
                    } finally {
                        statement.close();
                    }
                }
                // Kinds 13 through 28 hand off to a private helper that rereads argument itself;
                // 26 is the one kind in that range handled inline.
                case 13:
                    return queryNotes(obj);
                case 14:
                    return isWishlisted(obj);
                case 15:
                    return querySummary(obj);
                case 16:
                    return queryPackagesByTag(obj);
                case 17:
                    return queryWishlistItem(obj);
                case 18:
                    return queryAppsByKeyword(obj);
                case 19:
                    return queryRating(obj);
                case 20:
                    return queryDevIcon(obj);
                case 21:
                    return queryDeveloper(obj);
                case 22:
                    return queryAppId(obj);
                case 23:
                    return queryHistory(obj);
                case 24:
                    return queryTag(obj);
                case 25:
                    return queryCategory(obj);
                // Clears the icon blob for every appdata row with the given package name and
                // returns null.
                case 26: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("UPDATE appdata SET icon=NULL WHERE packagename = ?");
                    try {
                        if (str == null) statement.bindNull(1);
                        else statement.bindText(1, str);
                        statement.step();
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 27:
                    return queryDevId(obj);
                case 28:
                    return deleteWishlistItem(obj);
                // Reached for kind 29 and above and for negative kinds; it removes every crossRefs
                // row linking apps to the tag with this name, found through the tagdata subquery,
                // and then leaves the switch.
                default: {
                    SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
                    SupportDatabaseStatement statement = connection.prepare("DELETE FROM crossRefs WHERE tagid = (SELECT tagid FROM tagdata WHERE name = ?)");
                    try {
                        if (str == null) statement.bindNull(1);
                        else statement.bindText(1, str);
                        // If no tag has this name, the subquery yields NULL, tagid = NULL matches
                        // nothing, and the delete removes no rows.
                        statement.step();
                    } finally {
                        statement.close();
                    }
                }
            }
            // Only the default branch gets here; all numbered cases return from inside the switch.
            return null;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword is only there so the compiler
            // sees this path end, and the original exception object is what reaches the caller.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it, as the query helpers may throw checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are not checked at run time, so the cast always succeeds and the throwable
        // is thrown as it is, without being wrapped.
        throw (T) thrown;
    }

    /**
     * Removes every wishlistdata row for the package name and returns null, whether or not any row
     * existed.
     */
    private final Object deleteWishlistItem(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("DELETE FROM wishlistdata WHERE packagename = ?");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the category text stored for a package, or null if there is no row or the column is
     * NULL.
     */
    private final Object queryCategory(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT category FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            if (statement.step()) {
                if (statement.isNull(0)) {
                    return null;
                }
                return statement.getText(0);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Reads at most one wishlist row for the package, because of LIMIT 1, into an AppInfo; returns
     * null when the package is not on the wishlist.
     */
    private final Object queryWishlistItem(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT * FROM wishlistdata WHERE packagename = ? LIMIT 1");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            int packagenameIndex = PackageUtils.columnIndexOf(statement, "packagename");
            int addedAtIndex = PackageUtils.columnIndexOf(statement, "addedAt");
            int archivedIndex = PackageUtils.columnIndexOf(statement, "archived");
            int sourceIndex = PackageUtils.columnIndexOf(statement, "source");
            if (statement.step()) {
                String packageName = statement.isNull(packagenameIndex) ? null : statement.getText(packagenameIndex);
                long addedAt = statement.getLong(addedAtIndex);
                // archived is stored as an integer and is true for any nonzero value; addedAt is
                // read without a NULL check.
                boolean archived = ((int) statement.getLong(archivedIndex)) != 0;
                String source = statement.isNull(sourceIndex) ? null : statement.getText(sourceIndex);
                return new AppInfo(packageName, addedAt, archived, source);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the rating column of appdata as a String, not a number, or null for a missing row or
     * NULL value.
     */
    private final Object queryRating(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT rating FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            if (statement.step()) {
                if (statement.isNull(0)) {
                    return null;
                }
                return statement.getText(0);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Maps the first devdata row with the given name into a DeveloperEntity, or returns null if
     * the name has no row.
     */
    private final Object queryDeveloper(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT * FROM devdata WHERE name = (?)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            int devidIndex = PackageUtils.columnIndexOf(statement, "devid");
            int nameIndex = PackageUtils.columnIndexOf(statement, "name");
            int profileurlIndex = PackageUtils.columnIndexOf(statement, "profileurl");
            int countryIndex = PackageUtils.columnIndexOf(statement, "country");
            int timestampIndex = PackageUtils.columnIndexOf(statement, "timestamp");
            int websiteIndex = PackageUtils.columnIndexOf(statement, "website");
            int summaryIndex = PackageUtils.columnIndexOf(statement, "summary");
            int iconIndex = PackageUtils.columnIndexOf(statement, "icon");
            int iconpathIndex = PackageUtils.columnIndexOf(statement, "iconpath");
            int iconurlIndex = PackageUtils.columnIndexOf(statement, "iconurl");
            int totalAppsIndex = PackageUtils.columnIndexOf(statement, "totalApps");
            int totalInstallsIndex = PackageUtils.columnIndexOf(statement, "totalInstalls");
            int avgRatingIndex = PackageUtils.columnIndexOf(statement, "avgRating");
            int totalRatingsIndex = PackageUtils.columnIndexOf(statement, "totalRatings");
            int recentDownloadsIndex = PackageUtils.columnIndexOf(statement, "recentDownloads");
            // Left null unless step finds a row, which gives the null result.
            DeveloperEntity developerEntity = null;
            if (statement.step()) {
                DeveloperEntity developer = new DeveloperEntity();
                developer.devId = (int) statement.getLong(devidIndex);
                developer.name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                developer.profileUrl = statement.isNull(profileurlIndex) ? null : statement.getText(profileurlIndex);
                developer.country = statement.isNull(countryIndex) ? null : statement.getText(countryIndex);
                developer.timestamp = statement.getLong(timestampIndex);
                developer.website = statement.isNull(websiteIndex) ? null : statement.getText(websiteIndex);
                developer.summary = statement.isNull(summaryIndex) ? null : statement.getText(summaryIndex);
                developer.icon = statement.isNull(iconIndex) ? null : statement.getBlob(iconIndex);
                developer.iconPath = statement.isNull(iconpathIndex) ? null : statement.getText(iconpathIndex);
                developer.iconUrl = statement.isNull(iconurlIndex) ? null : statement.getText(iconurlIndex);
                developer.totalApps = (int) statement.getLong(totalAppsIndex);
                developer.totalInstalls = statement.getLong(totalInstallsIndex);
                // avgRating is read as text while the other totals are read as longs, with
                // totalApps narrowed to int.
                developer.avgRating = statement.isNull(avgRatingIndex) ? null : statement.getText(avgRatingIndex);
                developer.totalRatings = statement.getLong(totalRatingsIndex);
                developer.recentDownloads = statement.getLong(recentDownloadsIndex);
                developerEntity = developer;
            }
            return developerEntity;
        } finally {
            statement.close();
        }
    }

    /**
     * Searches appdata for rows whose app name or package name matches the argument as a LIKE
     * pattern, ignoring case, and returns a list of AppData sorted by app name, descending.
     */
    private final Object queryAppsByKeyword(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        // The column list is explicit, so the reads below use fixed positions 0 to 49 that must
        // stay aligned with this order. The icon, onSale, originalPrice and discountEndDate
        // columns are not selected, so those AppData fields are not assigned here.
        SupportDatabaseStatement statement = connection.prepare("SELECT appid, packagename, appname, installdate, uninstalldate, iconpath, notes, stars, userrating, timestamp, category, downloads, numreviews, numratings, rating, devid, website, privacypolicy, summary, contentrating, paid, hasads, updatechanges, updatedate, updateversion, releasedate, categoryid, iconurl, installedVersionCode, latestCompatibleVersionCode, latestOverallVersionCode, latestVersionName, histogram1, histogram2, histogram3, histogram4, histogram5, priceText, price, offersIAP, iapRange, dateRemoved, updatedRecently, becameFree, priceDropped, oldPrice, newPrice, ratingDelta7d, downloadDelta7d, downloadTrend FROM appdata WHERE LOWER(appname) like LOWER(?) or LOWER(packagename) like LOWER(?) ORDER BY appname DESC");
        try {
            // The same argument fills both placeholders and is used as the pattern as is; any % or
            // _ wildcards must already be in it, and with none it matches only a whole name,
            // ignoring case through LOWER.
            statement.bindText(1, str);
            statement.bindText(2, str);
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                // Positions start at 1 here because position 0 is appid, which is read after the
                // constructor call.
                String packageName = statement.isNull(1) ? null : statement.getText(1);
                String appName = statement.isNull(2) ? null : statement.getText(2);
                long installDate = statement.getLong(3);
                long uninstallDate = statement.getLong(4);
                AppData app = new AppData(packageName, appName, installDate, uninstallDate);
                app.appId = (int) statement.getLong(0);
                app.iconPath = statement.isNull(5) ? null : statement.getText(5);
                app.notes = statement.isNull(6) ? null : statement.getText(6);
                app.stars = (int) statement.getLong(7);
                app.userRating = statement.isNull(8) ? null : statement.getText(8);
                app.timestamp = statement.getLong(9);
                app.category = statement.isNull(10) ? null : statement.getText(10);
                app.downloads = statement.isNull(11) ? null : statement.getText(11);
                app.numReviews = statement.isNull(12) ? null : statement.getText(12);
                app.numRatings = statement.isNull(13) ? null : statement.getText(13);
                app.rating = statement.isNull(14) ? null : statement.getText(14);
                app.devId = (int) statement.getLong(15);
                app.website = statement.isNull(16) ? null : statement.getText(16);
                app.privacyPolicy = statement.isNull(17) ? null : statement.getText(17);
                app.summary = statement.isNull(18) ? null : statement.getText(18);
                app.contentRating = statement.isNull(19) ? null : statement.getText(19);
                app.paid = ((int) statement.getLong(20)) != 0;
                app.hasAds = ((int) statement.getLong(21)) != 0;
                app.updateChanges = statement.isNull(22) ? null : statement.getText(22);
                app.updateDate = statement.getLong(23);
                app.updateVersion = statement.isNull(24) ? null : statement.getText(24);
                app.releaseDate = statement.isNull(25) ? null : statement.getText(25);
                app.categoryId = statement.isNull(26) ? null : statement.getText(26);
                app.iconUrl = statement.isNull(27) ? null : statement.getText(27);
                app.installedVersionCode = statement.getLong(28);
                app.latestCompatibleVersionCode = statement.getLong(29);
                app.latestOverallVersionCode = statement.getLong(30);
                app.latestVersionName = statement.isNull(31) ? null : statement.getText(31);
                app.histogram1 = statement.getLong(32);
                app.histogram2 = statement.getLong(33);
                app.histogram3 = statement.getLong(34);
                app.histogram4 = statement.getLong(35);
                app.histogram5 = statement.getLong(36);
                app.priceText = statement.isNull(37) ? null : statement.getText(37);
                app.price = statement.getDouble(38);
                app.offersIAP = ((int) statement.getLong(39)) != 0;
                app.iapRange = statement.isNull(40) ? null : statement.getText(40);
                app.dateRemoved = statement.getLong(41);
                // Same three-state rule as the single-app lookup: NULL stays null, otherwise any
                // nonzero int becomes true.
                app.updatedRecently = statement.isNull(42) ? null : Boolean.valueOf(((int) statement.getLong(42)) != 0);
                app.becameFree = statement.isNull(43) ? null : Boolean.valueOf(((int) statement.getLong(43)) != 0);
                app.priceDropped = statement.isNull(44) ? null : Boolean.valueOf(((int) statement.getLong(44)) != 0);
                app.oldPrice = statement.isNull(45) ? null : Double.valueOf(statement.getDouble(45));
                app.newPrice = statement.isNull(46) ? null : Double.valueOf(statement.getDouble(46));
                app.ratingDelta7d = statement.isNull(47) ? null : Double.valueOf(statement.getDouble(47));
                app.downloadDelta7d = statement.isNull(48) ? null : Long.valueOf(statement.getLong(48));
                app.downloadTrend = statement.isNull(49) ? null : statement.getText(49);
                // Every matching row becomes its own AppData; no match gives an empty list.
                arrayList.add(app);
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Reads the first tagdata row with the given name into an AppEntry2, or returns null when no
     * tag has that name.
     */
    private final Object queryTag(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT * FROM tagdata WHERE name = (?)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            int tagidIndex = PackageUtils.columnIndexOf(statement, "tagid");
            int nameIndex = PackageUtils.columnIndexOf(statement, "name");
            int colorIndex = PackageUtils.columnIndexOf(statement, "color");
            int viewTypeIndex = PackageUtils.columnIndexOf(statement, "viewType");
            if (statement.step()) {
                AppEntry2 appEntry2 = new AppEntry2();
                appEntry2.tagId = (int) statement.getLong(tagidIndex);
                appEntry2.name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                appEntry2.color = (int) statement.getLong(colorIndex);
                appEntry2.viewType = (int) statement.getLong(viewTypeIndex);
                return appEntry2;
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns every historydata row for the package as TagRecord objects, in the order the
     * database returns them; the same SQL and mapping as kind 12.
     */
    private final Object queryHistory(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT * FROM historydata WHERE packagename = (?)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            int historyidIndex = PackageUtils.columnIndexOf(statement, "historyid");
            int packagenameIndex = PackageUtils.columnIndexOf(statement, "packagename");
            int appnameIndex = PackageUtils.columnIndexOf(statement, "appname");
            int uninstallIndex = PackageUtils.columnIndexOf(statement, "uninstall");
            int updateIndex = PackageUtils.columnIndexOf(statement, "update");
            int reinstallIndex = PackageUtils.columnIndexOf(statement, "reinstall");
            int downgradeIndex = PackageUtils.columnIndexOf(statement, "downgrade");
            int timestampIndex = PackageUtils.columnIndexOf(statement, "timestamp");
            int versionIndex = PackageUtils.columnIndexOf(statement, "version");
            int versioncodeIndex = PackageUtils.columnIndexOf(statement, "versioncode");
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                String packageName = statement.isNull(packagenameIndex) ? null : statement.getText(packagenameIndex);
                String appName = statement.isNull(appnameIndex) ? null : statement.getText(appnameIndex);
                boolean uninstall = ((int) statement.getLong(uninstallIndex)) != 0;
                boolean update = ((int) statement.getLong(updateIndex)) != 0;
                boolean reinstall = ((int) statement.getLong(reinstallIndex)) != 0;
                boolean downgrade = ((int) statement.getLong(downgradeIndex)) != 0;
                long timestamp = statement.getLong(timestampIndex);
                String version = statement.isNull(versionIndex) ? null : statement.getText(versionIndex);
                long versionCode = statement.getLong(versioncodeIndex);
                TagRecord tagRecord = new TagRecord(packageName, appName, timestamp, uninstall, update, reinstall, downgrade, version, versionCode);
                tagRecord.historyId = (int) statement.getLong(historyidIndex);
                arrayList.add(tagRecord);
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the devid stored for a package as an Integer, or 0 when the package has no row.
     */
    private final Object queryDevId(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT devid FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            // step's result chooses between the column value and the fallback 0, so an unknown
            // package gives 0 rather than null.
            return Integer.valueOf(statement.step() ? (int) statement.getLong(0) : 0);
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the summary text for a package, or null for a missing row or NULL column.
     */
    private final Object querySummary(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT summary FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            if (statement.step()) {
                if (statement.isNull(0)) {
                    return null;
                }
                return statement.getText(0);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Lists the package names of all apps linked to the named tag through crossRefs, joining
     * appdata to crossRefs on appid and crossRefs to tagdata on tagid.
     */
    private final Object queryPackagesByTag(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT appdata.packagename FROM appdata INNER JOIN crossRefs ON appdata.appid = crossRefs.appid INNER JOIN tagdata ON crossRefs.tagid = tagdata.tagid WHERE tagdata.name = ?");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                // NULL package names are added as null entries rather than skipped, so the list
                // size equals the number of joined rows.
                arrayList.add(statement.isNull(0) ? null : statement.getText(0));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the developer icon bytes for a developer name, or null when there is no row or the
     * icon is NULL.
     */
    private final Object queryDevIcon(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT icon FROM devdata WHERE name = (?)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            if (statement.step()) {
                if (statement.isNull(0)) {
                    return null;
                }
                return statement.getBlob(0);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the appid for a package as an Integer, with 0 standing for no matching row, as in
     * queryDevId.
     */
    private final Object queryAppId(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT appid FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            return Integer.valueOf(statement.step() ? (int) statement.getLong(0) : 0);
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the notes text stored for a package, or null for a missing row or NULL column.
     */
    private final Object queryNotes(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT notes FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            if (statement.step()) {
                if (statement.isNull(0)) {
                    return null;
                }
                return statement.getText(0);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Answers whether the package has a wishlist row that is not archived; rows with archived
     * other than 0 do not count.
     */
    private final Object isWishlisted(Object obj) throws Exception {
        SupportDatabaseConnection connection = (SupportDatabaseConnection) obj;
        String str = this.argument;
        SupportDatabaseStatement statement = connection.prepare("SELECT EXISTS (SELECT 1 FROM wishlistdata WHERE packagename = ? AND archived = 0)");
        try {
            if (str == null) statement.bindNull(1);
            else statement.bindText(1, str);
            // EXISTS always yields one row holding 1 or 0, so this is true only when such a
            // wishlist row is present; a failed step also gives false.
            return Boolean.valueOf(statement.step() && ((int) statement.getLong(0)) != 0);
        } finally {
            statement.close();
        }
    }
}
