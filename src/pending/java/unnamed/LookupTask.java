package unnamed;

import java.util.ArrayList;

/**
 * A single immutable Mapper that bundles many database operations, each taking one parameter. kind
 * selects the operation, and argument is the only value bound into its SQL. For every kind except
 * 4, map treats obj as the connection. For kind 4, obj must be a String.
 */
public final class LookupTask implements Mapper {
    public final byte kind;

    public final String argument;

    /**
     * The argument comes first and kind second, the reverse of the field order.
     */
    public LookupTask(String str, byte kind) {
        this.kind = kind;
        this.argument = str;
    }

    @Override
    public final Object map(Object obj) {
        try {
            Object result;
            byte kind = this.kind;
            String str = this.argument;
            // Only case 8 uses i, as the value returned when no tag has the given name.
            int i = 0;
            switch (kind) {
                case 0: {
                    fq3 connection = (fq3) obj;
                    // Returns the ids of every work spec that depends on the given prerequisite,
                    // or an empty list when there are none.
                    mq3 statement = connection.M("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                    try {
                        statement.C(1, str);
                        ArrayList arrayList = new ArrayList();
                        while (statement.I()) {
                            arrayList.add(statement.j(0));
                        }
                        return arrayList;
                    } finally {
                        statement.close();
                    }
                }
                case 1: {
                    fq3 connection = (fq3) obj;
                    mq3 statement = connection.M("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                    try {
                        statement.C(1, str);
                        // COUNT(*)>0 yields a single row holding 0 or 1, which is read here as a
                        // boolean.
                        if (statement.I() && ((int) statement.getLong(0)) != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        return Boolean.valueOf((boolean) result);
                    } finally {
                        statement.close();
                    }
                }
                case 2: {
                    fq3 connection = (fq3) obj;
                    // True when the work spec has no prerequisite whose state is other than 2.
                    // That includes a work spec with no dependency rows at all. A prerequisite id
                    // with no workspec row is not in the subquery, so it does not block the
                    // result.
                    mq3 statement = connection.M("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                    try {
                        statement.C(1, str);
                        // COUNT(*)=0 yields 1 when nothing blocks, so a non-zero value means true.
                        if (statement.I() && ((int) statement.getLong(0)) != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        return Boolean.valueOf((boolean) result);
                    } finally {
                        statement.close();
                    }
                }
                case 3: {
                    fq3 connection = (fq3) obj;
                    mq3 statement = connection.M("SELECT long_value FROM Preference where `key`=?");
                    try {
                        statement.C(1, str);
                        // A missing key and a stored NULL both give null, so callers cannot tell
                        // the two apart.
                        if (statement.I()) {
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
                case 4: {
                    // In this case obj is a String, not a connection, and this is the only case
                    // that does not touch the database.
                    String str2 = (String) obj;
                    // When the test passes, the longer of the two strings is returned, and a tie
                    // goes to the input. Otherwise the argument is put in front of the input. For
                    // example, argument "ab" with input "xyz" gives "xyz" when the test passes and
                    // "abxyz" when it fails.
                    if (StringUtils2.test(str2)) {
                        if (str2.length() < str.length()) {
                            return str;
                        }
                        return str2;
                    }
                    return str.concat(str2);
                }
                case 5: {
                    fq3 connection = (fq3) obj;
                    // Removes the rows for the given work spec id. Matching zero rows is not an
                    // error.
                    mq3 statement = connection.M("DELETE FROM SystemIdInfo where work_spec_id=?");
                    try {
                        statement.C(1, str);
                        statement.getViewModelStore();
                        // This delete signals completion with er4.a instead of null, unlike the
                        // other write cases.
                        return er4.a;
                    } finally {
                        statement.close();
                    }
                }
                case 6: {
                    fq3 connection = (fq3) obj;
                    mq3 statement = connection.M("SELECT icon FROM appdata WHERE packagename = (?)");
                    try {
                        // In SQL a NULL parameter never compares equal under `=`. A null argument
                        // therefore finds no row, and each lookup of this form falls through to
                        // its null or 0 result.
                        if (str == null) statement.b(1);
                        else statement.C(1, str);
                        if (statement.I()) {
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
                case 7: {
                    fq3 connection = (fq3) obj;
                    mq3 statement = connection.M("SELECT * FROM appdata WHERE packagename = (?)");
                    try {
                        if (str == null) statement.b(1);
                        else statement.C(1, str);
                        // Indexes are looked up by column name because SELECT * leaves each
                        // column's position to the table definition.
                        int appidIndex = p31.v(statement, "appid");
                        int packagenameIndex = p31.v(statement, "packagename");
                        int appnameIndex = p31.v(statement, "appname");
                        int installdateIndex = p31.v(statement, "installdate");
                        int uninstalldateIndex = p31.v(statement, "uninstalldate");
                        int iconIndex = p31.v(statement, "icon");
                        int iconpathIndex = p31.v(statement, "iconpath");
                        int notesIndex = p31.v(statement, "notes");
                        int starsIndex = p31.v(statement, "stars");
                        int userratingIndex = p31.v(statement, "userrating");
                        int timestampIndex = p31.v(statement, "timestamp");
                        int categoryIndex = p31.v(statement, "category");
                        int downloadsIndex = p31.v(statement, "downloads");
                        int numreviewsIndex = p31.v(statement, "numreviews");
                        int numratingsIndex = p31.v(statement, "numratings");
                        int ratingIndex = p31.v(statement, "rating");
                        int devidIndex = p31.v(statement, "devid");
                        int websiteIndex = p31.v(statement, "website");
                        int privacypolicyIndex = p31.v(statement, "privacypolicy");
                        int summaryIndex = p31.v(statement, "summary");
                        int contentratingIndex = p31.v(statement, "contentrating");
                        int paidIndex = p31.v(statement, "paid");
                        int hasadsIndex = p31.v(statement, "hasads");
                        int updatechangesIndex = p31.v(statement, "updatechanges");
                        int updatedateIndex = p31.v(statement, "updatedate");
                        int updateversionIndex = p31.v(statement, "updateversion");
                        int releasedateIndex = p31.v(statement, "releasedate");
                        int categoryidIndex = p31.v(statement, "categoryid");
                        int iconurlIndex = p31.v(statement, "iconurl");
                        int installedVersionCodeIndex = p31.v(statement, "installedVersionCode");
                        int latestCompatibleVersionCodeIndex = p31.v(statement, "latestCompatibleVersionCode");
                        int latestOverallVersionCodeIndex = p31.v(statement, "latestOverallVersionCode");
                        int latestVersionNameIndex = p31.v(statement, "latestVersionName");
                        int histogram1Index = p31.v(statement, "histogram1");
                        int histogram2Index = p31.v(statement, "histogram2");
                        int histogram3Index = p31.v(statement, "histogram3");
                        int histogram4Index = p31.v(statement, "histogram4");
                        int histogram5Index = p31.v(statement, "histogram5");
                        int priceTextIndex = p31.v(statement, "priceText");
                        int priceIndex = p31.v(statement, "price");
                        int offersIAPIndex = p31.v(statement, "offersIAP");
                        int iapRangeIndex = p31.v(statement, "iapRange");
                        int dateRemovedIndex = p31.v(statement, "dateRemoved");
                        int updatedRecentlyIndex = p31.v(statement, "updatedRecently");
                        int becameFreeIndex = p31.v(statement, "becameFree");
                        int priceDroppedIndex = p31.v(statement, "priceDropped");
                        int oldPriceIndex = p31.v(statement, "oldPrice");
                        int newPriceIndex = p31.v(statement, "newPrice");
                        int ratingDelta7dIndex = p31.v(statement, "ratingDelta7d");
                        int downloadDelta7dIndex = p31.v(statement, "downloadDelta7d");
                        int downloadTrendIndex = p31.v(statement, "downloadTrend");
                        int onSaleIndex = p31.v(statement, "onSale");
                        int originalPriceIndex = p31.v(statement, "originalPrice");
                        int discountEndDateIndex = p31.v(statement, "discountEndDate");
                        // Only the first matching row is turned into an object. The result stays
                        // null when the package has no row.
                        AppDetails2 app = null;
                        if (statement.I()) {
                            // Text, blob and boxed columns are checked for SQL NULL so that an
                            // absent value stays null. Primitive fields are read without that
                            // check.
                            String packageName = statement.isNull(packagenameIndex) ? null : statement.j(packagenameIndex);
                            String appName = statement.isNull(appnameIndex) ? null : statement.j(appnameIndex);
                            long installDate = statement.getLong(installdateIndex);
                            long uninstallDate = statement.getLong(uninstalldateIndex);
                            app = new AppDetails2(packageName, appName, installDate, uninstallDate);
                            app.appid = (int) statement.getLong(appidIndex);
                            app.icon = statement.isNull(iconIndex) ? null : statement.getBlob(iconIndex);
                            app.iconpath = statement.isNull(iconpathIndex) ? null : statement.j(iconpathIndex);
                            app.notes = statement.isNull(notesIndex) ? null : statement.j(notesIndex);
                            app.stars = (int) statement.getLong(starsIndex);
                            app.userrating = statement.isNull(userratingIndex) ? null : statement.j(userratingIndex);
                            app.timestamp = statement.getLong(timestampIndex);
                            app.category = statement.isNull(categoryIndex) ? null : statement.j(categoryIndex);
                            app.downloads = statement.isNull(downloadsIndex) ? null : statement.j(downloadsIndex);
                            app.numreviews = statement.isNull(numreviewsIndex) ? null : statement.j(numreviewsIndex);
                            app.numratings = statement.isNull(numratingsIndex) ? null : statement.j(numratingsIndex);
                            app.rating = statement.isNull(ratingIndex) ? null : statement.j(ratingIndex);
                            app.devid = (int) statement.getLong(devidIndex);
                            app.website = statement.isNull(websiteIndex) ? null : statement.j(websiteIndex);
                            app.privacypolicy = statement.isNull(privacypolicyIndex) ? null : statement.j(privacypolicyIndex);
                            app.summary = statement.isNull(summaryIndex) ? null : statement.j(summaryIndex);
                            app.contentrating = statement.isNull(contentratingIndex) ? null : statement.j(contentratingIndex);
                            app.paid = ((int) statement.getLong(paidIndex)) != 0;
                            app.hasads = ((int) statement.getLong(hasadsIndex)) != 0;
                            app.updatechanges = statement.isNull(updatechangesIndex) ? null : statement.j(updatechangesIndex);
                            app.updatedate = statement.getLong(updatedateIndex);
                            app.updateversion = statement.isNull(updateversionIndex) ? null : statement.j(updateversionIndex);
                            app.releasedate = statement.isNull(releasedateIndex) ? null : statement.j(releasedateIndex);
                            app.categoryid = statement.isNull(categoryidIndex) ? null : statement.j(categoryidIndex);
                            app.iconurl = statement.isNull(iconurlIndex) ? null : statement.j(iconurlIndex);
                            app.installedVersionCode = statement.getLong(installedVersionCodeIndex);
                            app.latestCompatibleVersionCode = statement.getLong(latestCompatibleVersionCodeIndex);
                            app.latestOverallVersionCode = statement.getLong(latestOverallVersionCodeIndex);
                            app.latestVersionName = statement.isNull(latestVersionNameIndex) ? null : statement.j(latestVersionNameIndex);
                            app.histogram1 = statement.getLong(histogram1Index);
                            app.histogram2 = statement.getLong(histogram2Index);
                            app.histogram3 = statement.getLong(histogram3Index);
                            app.histogram4 = statement.getLong(histogram4Index);
                            app.histogram5 = statement.getLong(histogram5Index);
                            app.priceText = statement.isNull(priceTextIndex) ? null : statement.j(priceTextIndex);
                            app.price = statement.getDouble(priceIndex);
                            app.offersIAP = ((int) statement.getLong(offersIAPIndex)) != 0;
                            app.iapRange = statement.isNull(iapRangeIndex) ? null : statement.j(iapRangeIndex);
                            app.dateRemoved = statement.getLong(dateRemovedIndex);
                            // The boxed Boolean, Double and Long fields keep NULL distinct from
                            // false or 0, unlike paid and hasads above, which collapse it.
                            app.updatedRecently = statement.isNull(updatedRecentlyIndex) ? null : Boolean.valueOf(((int) statement.getLong(updatedRecentlyIndex)) != 0);
                            app.becameFree = statement.isNull(becameFreeIndex) ? null : Boolean.valueOf(((int) statement.getLong(becameFreeIndex)) != 0);
                            app.priceDropped = statement.isNull(priceDroppedIndex) ? null : Boolean.valueOf(((int) statement.getLong(priceDroppedIndex)) != 0);
                            app.oldPrice = statement.isNull(oldPriceIndex) ? null : Double.valueOf(statement.getDouble(oldPriceIndex));
                            app.newPrice = statement.isNull(newPriceIndex) ? null : Double.valueOf(statement.getDouble(newPriceIndex));
                            app.ratingDelta7d = statement.isNull(ratingDelta7dIndex) ? null : Double.valueOf(statement.getDouble(ratingDelta7dIndex));
                            app.downloadDelta7d = statement.isNull(downloadDelta7dIndex) ? null : Long.valueOf(statement.getLong(downloadDelta7dIndex));
                            app.downloadTrend = statement.isNull(downloadTrendIndex) ? null : statement.j(downloadTrendIndex);
                            app.onSale = statement.isNull(onSaleIndex) ? null : Boolean.valueOf(((int) statement.getLong(onSaleIndex)) != 0);
                            app.originalPrice = statement.isNull(originalPriceIndex) ? null : Double.valueOf(statement.getDouble(originalPriceIndex));
                            app.discountEndDate = statement.isNull(discountEndDateIndex) ? null : statement.j(discountEndDateIndex);
                        }
                        return app;
                    } finally {
                        statement.close();
                    }
                }
                case 8: {
                    fq3 connection = (fq3) obj;
                    mq3 statement = connection.M("SELECT tagid FROM tagdata WHERE name = (?)");
                    try {
                        if (str == null) statement.b(1);
                        else statement.C(1, str);
                        if (statement.I()) {
                            // The tag id replaces the default 0, so 0 also stands for "no tag with
                            // this name".
                            i = (int) statement.getLong(0);
                        }
                        return Integer.valueOf(i);
                    } finally {
                        statement.close();
                    }
                }
                case 9: {
                    fq3 connection = (fq3) obj;
                    mq3 statement = connection.M("SELECT iconurl FROM appdata WHERE packagename = (?)");
                    try {
                        if (str == null) statement.b(1);
                        else statement.C(1, str);
                        if (statement.I()) {
                            if (statement.isNull(0)) {
                                return null;
                            }
                            result = statement.j(0);
                            return result;
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 10: {
                    fq3 connection = (fq3) obj;
                    // Clears the stored icon of the named developer and leaves the rest of the row
                    // untouched. Returns null however many rows changed.
                    mq3 statement = connection.M("UPDATE devdata SET icon=NULL WHERE name = ?");
                    try {
                        if (str == null) statement.b(1);
                        else statement.C(1, str);
                        statement.getViewModelStore();
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 11: {
                    fq3 connection = (fq3) obj;
                    mq3 statement = connection.M("SELECT userrating FROM appdata WHERE packagename = (?)");
                    try {
                        if (str == null) statement.b(1);
                        else statement.C(1, str);
                        if (statement.I()) {
                            if (statement.isNull(0)) {
                                return null;
                            }
                            result = statement.j(0);
                            return result;
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 12: {
                    fq3 connection = (fq3) obj;
                    // This is the same query and mapping as queryHistory (kind 23), so the two
                    // must be kept in step.
                    mq3 statement = connection.M("SELECT * FROM historydata WHERE packagename = (?)");
                    try {
                        if (str == null) statement.b(1);
                        else statement.C(1, str);
                        int historyidIndex = p31.v(statement, "historyid");
                        int packagenameIndex = p31.v(statement, "packagename");
                        int appnameIndex = p31.v(statement, "appname");
                        int uninstallIndex = p31.v(statement, "uninstall");
                        int updateIndex = p31.v(statement, "update");
                        int reinstallIndex = p31.v(statement, "reinstall");
                        int downgradeIndex = p31.v(statement, "downgrade");
                        int timestampIndex = p31.v(statement, "timestamp");
                        int versionIndex = p31.v(statement, "version");
                        int versioncodeIndex = p31.v(statement, "versioncode");
                        // The list holds every history row for the package, in the order the
                        // database returns them, and is empty when there are none.
                        ArrayList arrayList = new ArrayList();
                        while (statement.I()) {
                            String packageName = statement.isNull(packagenameIndex) ? null : statement.j(packagenameIndex);
                            String appName = statement.isNull(appnameIndex) ? null : statement.j(appnameIndex);
                            boolean uninstall = ((int) statement.getLong(uninstallIndex)) != 0;
                            boolean update = ((int) statement.getLong(updateIndex)) != 0;
                            boolean reinstall = ((int) statement.getLong(reinstallIndex)) != 0;
                            boolean downgrade = ((int) statement.getLong(downgradeIndex)) != 0;
                            long timestamp = statement.getLong(timestampIndex);
                            String version = statement.isNull(versionIndex) ? null : statement.j(versionIndex);
                            long versionCode = statement.getLong(versioncodeIndex);
                            TagRecord tagRecord = new TagRecord(packageName, appName, timestamp, uninstall, update, reinstall, downgrade, version, versionCode);
                            tagRecord.historyid = (int) statement.getLong(historyidIndex);
                            arrayList.add(tagRecord);
                        }
                        return arrayList;
                    } finally {
                        statement.close();
                    }
                }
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
                case 26: {
                    fq3 connection = (fq3) obj;
                    // Clears an app's stored icon, keyed by package name, and leaves the other
                    // columns untouched.
                    mq3 statement = connection.M("UPDATE appdata SET icon=NULL WHERE packagename = ?");
                    try {
                        if (str == null) statement.b(1);
                        else statement.C(1, str);
                        statement.getViewModelStore();
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 27:
                    return queryDevId(obj);
                case 28:
                    return deleteWishlistItem(obj);
                // Every kind not listed above runs this delete, including negative byte values and
                // anything above 28. It removes the tag's links in crossRefs but leaves the
                // tagdata row itself. For an unknown name the subquery yields NULL, which matches
                // no tagid, so nothing is deleted. Execution then leaves the switch and returns
                // null.
                default: {
                    fq3 connection = (fq3) obj;
                    mq3 statement = connection.M("DELETE FROM crossRefs WHERE tagid = (SELECT tagid FROM tagdata WHERE name = ?)");
                    try {
                        if (str == null) statement.b(1);
                        else statement.C(1, str);
                        statement.getViewModelStore();
                    } finally {
                        statement.close();
                    }
                }
            }
            // Only the default case reaches this point. Every other case returns from inside its
            // own block.
            return null;
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves map unwrapped and unchanged. The finally block
            // of the failing case has already closed its statement by the time this rethrow runs.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it, as the query helpers may throw checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as it is, with no
        // ClassCastException and no wrapping. The RuntimeException return type is never produced.
        // It exists only so that callers can write throw in front of the call.
        throw (T) thrown;
    }

    /**
     * Removes the wishlist entry for the package whatever its archived state, and returns null.
     */
    private final Object deleteWishlistItem(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("DELETE FROM wishlistdata WHERE packagename = ?");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            statement.getViewModelStore();
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the category text for the package. The result is null both when no row exists and
     * when the column is NULL.
     */
    private final Object queryCategory(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT category FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            if (statement.I()) {
                if (statement.isNull(0)) {
                    return null;
                }
                return statement.j(0);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * LIMIT 1 caps the result at one entry, and only that entry is built. Returns null when the
     * package is not on the wishlist.
     */
    private final Object queryWishlistItem(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT * FROM wishlistdata WHERE packagename = ? LIMIT 1");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            int packagenameIndex = p31.v(statement, "packagename");
            int addedAtIndex = p31.v(statement, "addedAt");
            int archivedIndex = p31.v(statement, "archived");
            int sourceIndex = p31.v(statement, "source");
            if (statement.I()) {
                String packageName = statement.isNull(packagenameIndex) ? null : statement.j(packagenameIndex);
                long addedAt = statement.getLong(addedAtIndex);
                boolean archived = ((int) statement.getLong(archivedIndex)) != 0;
                String source = statement.isNull(sourceIndex) ? null : statement.j(sourceIndex);
                return new AppInfo(packageName, addedAt, archived, source);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the rating text for the package, or null for a missing row or a NULL value.
     */
    private final Object queryRating(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT rating FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            if (statement.I()) {
                if (statement.isNull(0)) {
                    return null;
                }
                return statement.j(0);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Builds the first devdata row with this name, or returns null when there is none.
     */
    private final Object queryDeveloper(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT * FROM devdata WHERE name = (?)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            int devidIndex = p31.v(statement, "devid");
            int nameIndex = p31.v(statement, "name");
            int profileurlIndex = p31.v(statement, "profileurl");
            int countryIndex = p31.v(statement, "country");
            int timestampIndex = p31.v(statement, "timestamp");
            int websiteIndex = p31.v(statement, "website");
            int summaryIndex = p31.v(statement, "summary");
            int iconIndex = p31.v(statement, "icon");
            int iconpathIndex = p31.v(statement, "iconpath");
            int iconurlIndex = p31.v(statement, "iconurl");
            int totalAppsIndex = p31.v(statement, "totalApps");
            int totalInstallsIndex = p31.v(statement, "totalInstalls");
            int avgRatingIndex = p31.v(statement, "avgRating");
            int totalRatingsIndex = p31.v(statement, "totalRatings");
            int recentDownloadsIndex = p31.v(statement, "recentDownloads");
            DeveloperEntity developerEntity = null;
            if (statement.I()) {
                DeveloperEntity developer = new DeveloperEntity();
                developer.devid = (int) statement.getLong(devidIndex);
                developer.name = statement.isNull(nameIndex) ? null : statement.j(nameIndex);
                developer.profileurl = statement.isNull(profileurlIndex) ? null : statement.j(profileurlIndex);
                developer.country = statement.isNull(countryIndex) ? null : statement.j(countryIndex);
                developer.timestamp = statement.getLong(timestampIndex);
                developer.website = statement.isNull(websiteIndex) ? null : statement.j(websiteIndex);
                developer.summary = statement.isNull(summaryIndex) ? null : statement.j(summaryIndex);
                developer.icon = statement.isNull(iconIndex) ? null : statement.getBlob(iconIndex);
                developer.iconpath = statement.isNull(iconpathIndex) ? null : statement.j(iconpathIndex);
                developer.iconurl = statement.isNull(iconurlIndex) ? null : statement.j(iconurlIndex);
                developer.totalApps = (int) statement.getLong(totalAppsIndex);
                developer.totalInstalls = statement.getLong(totalInstallsIndex);
                developer.avgRating = statement.isNull(avgRatingIndex) ? null : statement.j(avgRatingIndex);
                developer.totalRatings = statement.getLong(totalRatingsIndex);
                developer.recentDownloads = statement.getLong(recentDownloadsIndex);
                developerEntity = developer;
            }
            return developerEntity;
        } finally {
            statement.close();
        }
    }

    private final Object queryAppsByKeyword(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        // The positions read below follow this column list, not the table layout: appid is 0,
        // packagename 1, and so on up to downloadTrend at 49. Inserting a column anywhere in the
        // list shifts every later index. icon, onSale, originalPrice and discountEndDate are not
        // selected, so those fields keep their defaults on the returned objects.
        mq3 statement = connection.M("SELECT appid, packagename, appname, installdate, uninstalldate, iconpath, notes, stars, userrating, timestamp, category, downloads, numreviews, numratings, rating, devid, website, privacypolicy, summary, contentrating, paid, hasads, updatechanges, updatedate, updateversion, releasedate, categoryid, iconurl, installedVersionCode, latestCompatibleVersionCode, latestOverallVersionCode, latestVersionName, histogram1, histogram2, histogram3, histogram4, histogram5, priceText, price, offersIAP, iapRange, dateRemoved, updatedRecently, becameFree, priceDropped, oldPrice, newPrice, ratingDelta7d, downloadDelta7d, downloadTrend FROM appdata WHERE LOWER(appname) like LOWER(?) or LOWER(packagename) like LOWER(?) ORDER BY appname DESC");
        try {
            // The same argument fills both placeholders, so a row matches on either its name or
            // its package name. The argument is the LIKE pattern exactly as given, so any % or _
            // wildcards must already be in it. For example, "%cam%" matches the appname "Camera"
            // because both sides are lowercased. Without wildcards, only the whole lowercased
            // value matches.
            statement.C(1, str);
            statement.C(2, str);
            ArrayList arrayList = new ArrayList();
            while (statement.I()) {
                String packageName = statement.isNull(1) ? null : statement.j(1);
                String appName = statement.isNull(2) ? null : statement.j(2);
                long installDate = statement.getLong(3);
                long uninstallDate = statement.getLong(4);
                AppDetails2 app = new AppDetails2(packageName, appName, installDate, uninstallDate);
                app.appid = (int) statement.getLong(0);
                app.iconpath = statement.isNull(5) ? null : statement.j(5);
                app.notes = statement.isNull(6) ? null : statement.j(6);
                app.stars = (int) statement.getLong(7);
                app.userrating = statement.isNull(8) ? null : statement.j(8);
                app.timestamp = statement.getLong(9);
                app.category = statement.isNull(10) ? null : statement.j(10);
                app.downloads = statement.isNull(11) ? null : statement.j(11);
                app.numreviews = statement.isNull(12) ? null : statement.j(12);
                app.numratings = statement.isNull(13) ? null : statement.j(13);
                app.rating = statement.isNull(14) ? null : statement.j(14);
                app.devid = (int) statement.getLong(15);
                app.website = statement.isNull(16) ? null : statement.j(16);
                app.privacypolicy = statement.isNull(17) ? null : statement.j(17);
                app.summary = statement.isNull(18) ? null : statement.j(18);
                app.contentrating = statement.isNull(19) ? null : statement.j(19);
                app.paid = ((int) statement.getLong(20)) != 0;
                app.hasads = ((int) statement.getLong(21)) != 0;
                app.updatechanges = statement.isNull(22) ? null : statement.j(22);
                app.updatedate = statement.getLong(23);
                app.updateversion = statement.isNull(24) ? null : statement.j(24);
                app.releasedate = statement.isNull(25) ? null : statement.j(25);
                app.categoryid = statement.isNull(26) ? null : statement.j(26);
                app.iconurl = statement.isNull(27) ? null : statement.j(27);
                app.installedVersionCode = statement.getLong(28);
                app.latestCompatibleVersionCode = statement.getLong(29);
                app.latestOverallVersionCode = statement.getLong(30);
                app.latestVersionName = statement.isNull(31) ? null : statement.j(31);
                app.histogram1 = statement.getLong(32);
                app.histogram2 = statement.getLong(33);
                app.histogram3 = statement.getLong(34);
                app.histogram4 = statement.getLong(35);
                app.histogram5 = statement.getLong(36);
                app.priceText = statement.isNull(37) ? null : statement.j(37);
                app.price = statement.getDouble(38);
                app.offersIAP = ((int) statement.getLong(39)) != 0;
                app.iapRange = statement.isNull(40) ? null : statement.j(40);
                app.dateRemoved = statement.getLong(41);
                app.updatedRecently = statement.isNull(42) ? null : Boolean.valueOf(((int) statement.getLong(42)) != 0);
                app.becameFree = statement.isNull(43) ? null : Boolean.valueOf(((int) statement.getLong(43)) != 0);
                app.priceDropped = statement.isNull(44) ? null : Boolean.valueOf(((int) statement.getLong(44)) != 0);
                app.oldPrice = statement.isNull(45) ? null : Double.valueOf(statement.getDouble(45));
                app.newPrice = statement.isNull(46) ? null : Double.valueOf(statement.getDouble(46));
                app.ratingDelta7d = statement.isNull(47) ? null : Double.valueOf(statement.getDouble(47));
                app.downloadDelta7d = statement.isNull(48) ? null : Long.valueOf(statement.getLong(48));
                app.downloadTrend = statement.isNull(49) ? null : statement.j(49);
                arrayList.add(app);
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Builds the first tagdata row with this name as an AppEntry2, or returns null when no tag has
     * that name.
     */
    private final Object queryTag(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT * FROM tagdata WHERE name = (?)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            int tagidIndex = p31.v(statement, "tagid");
            int nameIndex = p31.v(statement, "name");
            int colorIndex = p31.v(statement, "color");
            int viewTypeIndex = p31.v(statement, "viewType");
            if (statement.I()) {
                AppEntry2 appEntry2 = new AppEntry2();
                appEntry2.tagid = (int) statement.getLong(tagidIndex);
                appEntry2.name = statement.isNull(nameIndex) ? null : statement.j(nameIndex);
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
     * Returns every history row for the package as a TagRecord, with historyid set after
     * construction. Keep this in step with kind 12.
     */
    private final Object queryHistory(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT * FROM historydata WHERE packagename = (?)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            int historyidIndex = p31.v(statement, "historyid");
            int packagenameIndex = p31.v(statement, "packagename");
            int appnameIndex = p31.v(statement, "appname");
            int uninstallIndex = p31.v(statement, "uninstall");
            int updateIndex = p31.v(statement, "update");
            int reinstallIndex = p31.v(statement, "reinstall");
            int downgradeIndex = p31.v(statement, "downgrade");
            int timestampIndex = p31.v(statement, "timestamp");
            int versionIndex = p31.v(statement, "version");
            int versioncodeIndex = p31.v(statement, "versioncode");
            ArrayList arrayList = new ArrayList();
            while (statement.I()) {
                String packageName = statement.isNull(packagenameIndex) ? null : statement.j(packagenameIndex);
                String appName = statement.isNull(appnameIndex) ? null : statement.j(appnameIndex);
                boolean uninstall = ((int) statement.getLong(uninstallIndex)) != 0;
                boolean update = ((int) statement.getLong(updateIndex)) != 0;
                boolean reinstall = ((int) statement.getLong(reinstallIndex)) != 0;
                boolean downgrade = ((int) statement.getLong(downgradeIndex)) != 0;
                long timestamp = statement.getLong(timestampIndex);
                String version = statement.isNull(versionIndex) ? null : statement.j(versionIndex);
                long versionCode = statement.getLong(versioncodeIndex);
                TagRecord tagRecord = new TagRecord(packageName, appName, timestamp, uninstall, update, reinstall, downgrade, version, versionCode);
                tagRecord.historyid = (int) statement.getLong(historyidIndex);
                arrayList.add(tagRecord);
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns 0 both for a missing package and for an app whose devid is 0.
     */
    private final Object queryDevId(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT devid FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            return Integer.valueOf(statement.I() ? (int) statement.getLong(0) : 0);
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the summary text for the package, or null for a missing row or a NULL value.
     */
    private final Object querySummary(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT summary FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            if (statement.I()) {
                if (statement.isNull(0)) {
                    return null;
                }
                return statement.j(0);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the package names of every app linked to the tag through crossRefs. An entry is null
     * where packagename is NULL, and the list is empty for an unknown tag.
     */
    private final Object queryPackagesByTag(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT appdata.packagename FROM appdata INNER JOIN crossRefs ON appdata.appid = crossRefs.appid INNER JOIN tagdata ON crossRefs.tagid = tagdata.tagid WHERE tagdata.name = ?");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            ArrayList arrayList = new ArrayList();
            while (statement.I()) {
                arrayList.add(statement.isNull(0) ? null : statement.j(0));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the developer icon bytes, or null when the developer is missing or has no icon.
     */
    private final Object queryDevIcon(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT icon FROM devdata WHERE name = (?)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            if (statement.I()) {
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
     * Returns 0 when the package has no row, so 0 doubles as "not found".
     */
    private final Object queryAppId(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT appid FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            return Integer.valueOf(statement.I() ? (int) statement.getLong(0) : 0);
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the notes text for the package, or null for a missing row or a NULL value.
     */
    private final Object queryNotes(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT notes FROM appdata WHERE packagename = (?)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            if (statement.I()) {
                if (statement.isNull(0)) {
                    return null;
                }
                return statement.j(0);
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * EXISTS yields a single row holding 0 or 1. Archived entries do not count, so a package whose
     * only entries are archived reads as not wishlisted.
     */
    private final Object isWishlisted(Object obj) throws Exception {
        fq3 connection = (fq3) obj;
        String str = this.argument;
        mq3 statement = connection.M("SELECT EXISTS (SELECT 1 FROM wishlistdata WHERE packagename = ? AND archived = 0)");
        try {
            if (str == null) statement.b(1);
            else statement.C(1, str);
            return Boolean.valueOf(statement.I() && ((int) statement.getLong(0)) != 0);
        } finally {
            statement.close();
        }
    }
}
