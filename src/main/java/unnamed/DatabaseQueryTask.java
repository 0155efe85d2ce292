/*
 * Runs one of five SELECT lookups on a connection supplied by the caller and turns the rows into
 * result objects. A byte code fixed at construction picks the lookup. Every lookup has the same
 * two-pass shape. It prepares the statement and binds the single string argument, then steps
 * through all rows once to collect the distinct non-null ids into a LongSparseArray of empty
 * lists. It then rewinds the statement and hands that map to an AppDataDao method, and steps again
 * to build one result per row, taking that row's list from the map. Each prepared statement is
 * closed in a finally block while the connection stays with the caller, and any throwable raised
 * on the way reaches the caller of map without wrapping.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The three fields are final and set only by the constructor, so one instance always runs the same
 * query with the same argument. Each call to map prepares and closes its own statement, so nothing
 * from one call carries over to the next.
 */
public final class DatabaseQueryTask implements Mapper {
    /**
     * Selects the lookup in map. Codes 0 and 3 query appdata by package name, 1 queries tagdata by
     * name and 2 searches devdata with LIKE. Every other value, including negatives and 4 through
     * 127, looks up devdata by exact name.
     */
    public final byte queryType;

    /**
     * Supplies the second-pass loaders loadAppsByTagIds, loadAppsByDeveloperIds and
     * loadTagsByAppIds. Each is given the same connection this task received, so both queries of a
     * lookup run on that one connection.
     */
    public final AppDataDao dao;

    /**
     * The only query argument. Whatever its name, code 1 compares it with tagdata.name, code 2 and
     * the default compare it with devdata.name, and only codes 0 and 3 compare it with
     * appdata.packagename.
     */
    public final String packageName;

    /**
     * Stores the arguments without checking them. A null dao only surfaces later, when a lookup
     * reaches its DAO call after the first pass has already stepped through every row.
     */
    public DatabaseQueryTask(final AppDataDao dao, final String packageName, final byte queryType) {
        this.queryType = queryType;
        this.dao = dao;
        this.packageName = packageName;
    }

    /**
     * Each loader casts the argument to DatabaseConnection, so any other object fails there with
     * ClassCastException, which the catch passes on as is. The runtime type of the result depends
     * on queryType: ArrayList of AppResult for 0 and 3, ArrayList of AppUsageInfo for 1, ArrayList
     * of AppInfoEntity for 2, and a single AppInfoEntity or null otherwise.
     */
    @Override
    public final Object map(final Object connection) {
        // Two loaders declare throws Exception, but map declares no checked exceptions. Catching
        // Throwable and handing it to sneakyThrow lets those checked exceptions leave map
        // unwrapped, with their original type and stack trace.
        try {
            switch (queryType) {
                // Cases 0 and 3 lead to loaders with the same SQL, the same tag lookup and the
                // same mapping, so for one argument they return lists of the same shape and
                // content.
                case 0:
                    return loadAppsByPackage(connection);
                case 1:
                    return loadAppsForCategory(connection);
                case 2:
                    return loadDevelopersByName(connection);
                case 3:
                    return loadAppsForPackage(connection);
                // Reached for any code outside 0 to 3. A byte such as -1 or 4 lands here and
                // returns at most one developer result rather than a list.
                default:
                    return loadDeveloper(connection);
            }
        } catch (final Throwable thrown) {
            // sneakyThrow never returns normally. The throw keyword only tells the compiler this
            // branch ends here, so no return statement is needed after the try.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so nothing is converted. With T
        // inferred as RuntimeException at the call site, the compiler asks for no throws clause,
        // yet the original object, checked or not, is what propagates.
        throw (T) thrown;
    }

    /**
     * Returns one AppUsageInfo per tagdata row whose name equals the argument. Each pairs the
     * row's AppEntry2, or null, with the list that loadAppsByTagIds received for that row's tagid.
     * With no matching rows the result is an empty list, and the DAO is still called, with an
     * empty map.
     */
    private Object loadAppsForCategory(final Object connection) {
        // A connection of another type fails this cast before any SQL is prepared, so no statement
        // is left open.
        final DatabaseConnection _connection = (DatabaseConnection) connection;
        final AppDataDao _dao = dao;
        // The parentheses around the placeholder change nothing. The = comparison finds only names
        // equal to the argument, with no pattern matching.
        final String _sql = "SELECT * FROM tagdata WHERE name = (?)";
        // The statement is prepared before the try, and everything after this line runs inside it,
        // so the finally close runs even when binding, stepping or the DAO call throws.
        final SqliteStatement _stmt = _connection.prepareStatement(_sql);
        try {
            int _argIndex = 1;
            // A null argument goes to bindNull instead of bindText. Since name = NULL is never
            // true in SQL, no row matches and the result is an empty list.
            if (packageName == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, packageName);
            }
            // The indices are resolved by column name once, before any step, so the reads below do
            // not depend on the column order that SELECT * returns.
            final int _cursorIndexOfTagid = StatementColumns.getColumnIndex(_stmt, "tagid");
            final int _cursorIndexOfName = StatementColumns.getColumnIndex(_stmt, "name");
            final int _cursorIndexOfColor = StatementColumns.getColumnIndex(_stmt, "color");
            final int _cursorIndexOfViewType = StatementColumns.getColumnIndex(_stmt, "viewType");
            // Maps each tagid to the list that will hold its related rows. Raw types are used, so
            // the element type is set only by what the DAO puts in.
            final androidx.collection.LongSparseArray _collectionApps = new androidx.collection.LongSparseArray();
            // First pass: only tagid is read, to gather every distinct non-null id, so the DAO
            // receives all ids in one call instead of one call per row.
            while (_stmt.step()) {
                final Long _tmpKey;
                if (_stmt.isNull(_cursorIndexOfTagid)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _stmt.getLong(_cursorIndexOfTagid);
                }
                // containsKey keeps the first list for a repeated id. Two rows with tagid 7 give a
                // single key 7 and one list that both result items later share. Null ids add no
                // key.
                if (_tmpKey != null && !_collectionApps.containsKey(_tmpKey)) {
                    _collectionApps.put(_tmpKey, new ArrayList<>());
                }
            }
            // Rewinds the statement so the second loop steps through the same result rows again
            // from the start.
            _stmt.reset();
            // Must run between the two passes. It is given the map holding one list per id, and
            // the second pass hands out those same list objects, so anything the DAO put into them
            // before this point is what the results carry.
            _dao.loadAppsByTagIds(_connection, _collectionApps);
            final ArrayList<AppUsageInfo> _result = new ArrayList<AppUsageInfo>();
            while (_stmt.step()) {
                final AppEntry2 _item_1;
                // A row whose four columns are all null maps to a null entry rather than an
                // AppEntry2 full of zeros. Any single non-null column makes a full object.
                if (_stmt.isNull(_cursorIndexOfTagid) && _stmt.isNull(_cursorIndexOfName)
                        && _stmt.isNull(_cursorIndexOfColor) && _stmt.isNull(_cursorIndexOfViewType)) {
                    _item_1 = null;
                } else {
                    _item_1 = new AppEntry2();
                    // The long column is narrowed to int, keeping only the low 32 bits. A tagid of
                    // 5 stays 5, while 2147483648 becomes -2147483648. color and viewType are
                    // narrowed the same way.
                    _item_1.tagId = (int) _stmt.getLong(_cursorIndexOfTagid);
                    // Text columns are checked with isNull first and stay null when empty, while
                    // the integer columns are read directly.
                    _item_1.name = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    _item_1.color = (int) _stmt.getLong(_cursorIndexOfColor);
                    _item_1.viewType = (int) _stmt.getLong(_cursorIndexOfViewType);
                }
                // The key is read again for this row because the first pass kept only the map, not
                // the per-row values.
                final Long _tmpKey_1;
                if (_stmt.isNull(_cursorIndexOfTagid)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _stmt.getLong(_cursorIndexOfTagid);
                }
                // For a non-null id the list is the map entry the first pass created, so equal ids
                // get the same list object. A null id gets a fresh empty list that no other item
                // shares.
                final ArrayList _tmpItem = _tmpKey_1 != null
                        ? (ArrayList) _collectionApps.get(_tmpKey_1.longValue())
                        : new ArrayList<>();
                // Built even when _item_1 is null, so the result has exactly one entry per row, in
                // the order the statement returns them.
                final AppUsageInfo _item = new AppUsageInfo(_item_1, _tmpItem);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on a normal return and on any exception, so each call releases the one
            // statement it prepared.
            _stmt.close();
        }
    }

    /**
     * Returns one AppInfoEntity per devdata row whose name matches the argument as a LIKE pattern.
     * Each item holds the developer entity, or null, and the list that loadAppsByDeveloperIds
     * received for its devid.
     */
    private Object loadDevelopersByName(final Object connection) {
        final DatabaseConnection _connection = (DatabaseConnection) connection;
        final AppDataDao _dao = dao;
        // The argument is used as the pattern unchanged, so wildcards come only from the caller:
        // "acme" matches only names equal to it apart from case, while "%acme%" matches any name
        // containing it. The second clause lowercases both sides before comparing. ORDER BY name
        // DESC puts "Zeta" before "Alpha".
        final String _sql = "SELECT * FROM devdata WHERE name LIKE (?) or LOWER(name) like LOWER(?) ORDER BY name DESC";
        final SqliteStatement _stmt = _connection.prepareStatement(_sql);
        try {
            // There is no null branch here. The SQL has two placeholders, numbered 1 and 2, and
            // both receive the same text.
            _stmt.bindText(1, packageName);
            _stmt.bindText(2, packageName);
            // Fifteen column indices are resolved once. The whole-row null test below checks every
            // one of them.
            final int _cursorIndexOfDevid = StatementColumns.getColumnIndex(_stmt, "devid");
            final int _cursorIndexOfName = StatementColumns.getColumnIndex(_stmt, "name");
            final int _cursorIndexOfProfileurl = StatementColumns.getColumnIndex(_stmt, "profileurl");
            final int _cursorIndexOfCountry = StatementColumns.getColumnIndex(_stmt, "country");
            final int _cursorIndexOfTimestamp = StatementColumns.getColumnIndex(_stmt, "timestamp");
            final int _cursorIndexOfWebsite = StatementColumns.getColumnIndex(_stmt, "website");
            final int _cursorIndexOfSummary = StatementColumns.getColumnIndex(_stmt, "summary");
            final int _cursorIndexOfIcon = StatementColumns.getColumnIndex(_stmt, "icon");
            final int _cursorIndexOfIconpath = StatementColumns.getColumnIndex(_stmt, "iconpath");
            final int _cursorIndexOfIconurl = StatementColumns.getColumnIndex(_stmt, "iconurl");
            final int _cursorIndexOfTotalApps = StatementColumns.getColumnIndex(_stmt, "totalApps");
            final int _cursorIndexOfTotalInstalls = StatementColumns.getColumnIndex(_stmt, "totalInstalls");
            final int _cursorIndexOfAvgRating = StatementColumns.getColumnIndex(_stmt, "avgRating");
            final int _cursorIndexOfTotalRatings = StatementColumns.getColumnIndex(_stmt, "totalRatings");
            final int _cursorIndexOfRecentDownloads = StatementColumns.getColumnIndex(_stmt, "recentDownloads");
            // Keyed by devid, and filled on the first pass the same way as the tag map in
            // loadAppsForCategory.
            final androidx.collection.LongSparseArray _collectionApps = new androidx.collection.LongSparseArray();
            while (_stmt.step()) {
                final Long _tmpKey;
                if (_stmt.isNull(_cursorIndexOfDevid)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _stmt.getLong(_cursorIndexOfDevid);
                }
                // Repeated devids collapse to one key, so two rows with devid 3 share one apps
                // list.
                if (_tmpKey != null && !_collectionApps.containsKey(_tmpKey)) {
                    _collectionApps.put(_tmpKey, new ArrayList<>());
                }
            }
            _stmt.reset();
            // Receives the map before the second pass. The lists it is given are the ones attached
            // to the results below.
            _dao.loadAppsByDeveloperIds(_connection, _collectionApps);
            final ArrayList<AppInfoEntity> _result = new ArrayList<AppInfoEntity>();
            while (_stmt.step()) {
                final DeveloperEntity _tmpDev;
                // Only a row whose fifteen columns are all null becomes a null developer.
                // Otherwise a DeveloperEntity is built, even when most of its fields end up null.
                if (_stmt.isNull(_cursorIndexOfDevid) && _stmt.isNull(_cursorIndexOfName) && _stmt.isNull(_cursorIndexOfProfileurl) && _stmt.isNull(_cursorIndexOfCountry) && _stmt.isNull(_cursorIndexOfTimestamp) && _stmt.isNull(_cursorIndexOfWebsite) && _stmt.isNull(_cursorIndexOfSummary) && _stmt.isNull(_cursorIndexOfIcon) && _stmt.isNull(_cursorIndexOfIconpath) && _stmt.isNull(_cursorIndexOfIconurl) && _stmt.isNull(_cursorIndexOfTotalApps) && _stmt.isNull(_cursorIndexOfTotalInstalls) && _stmt.isNull(_cursorIndexOfAvgRating) && _stmt.isNull(_cursorIndexOfTotalRatings) && _stmt.isNull(_cursorIndexOfRecentDownloads)) {
                    _tmpDev = null;
                } else {
                    _tmpDev = new DeveloperEntity();
                    // devid is narrowed to int, while timestamp, totalInstalls, totalRatings and
                    // recentDownloads stay long.
                    _tmpDev.devId = (int) _stmt.getLong(_cursorIndexOfDevid);
                    _tmpDev.name = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    _tmpDev.profileUrl = _stmt.isNull(_cursorIndexOfProfileurl) ? null : _stmt.getText(_cursorIndexOfProfileurl);
                    _tmpDev.country = _stmt.isNull(_cursorIndexOfCountry) ? null : _stmt.getText(_cursorIndexOfCountry);
                    _tmpDev.timestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                    _tmpDev.website = _stmt.isNull(_cursorIndexOfWebsite) ? null : _stmt.getText(_cursorIndexOfWebsite);
                    _tmpDev.summary = _stmt.isNull(_cursorIndexOfSummary) ? null : _stmt.getText(_cursorIndexOfSummary);
                    // icon is read as a blob into a byte array. The other nullable fields of the
                    // developer are read as text.
                    _tmpDev.icon = _stmt.isNull(_cursorIndexOfIcon) ? null : _stmt.getBlob(_cursorIndexOfIcon);
                    _tmpDev.iconPath = _stmt.isNull(_cursorIndexOfIconpath) ? null : _stmt.getText(_cursorIndexOfIconpath);
                    _tmpDev.iconUrl = _stmt.isNull(_cursorIndexOfIconurl) ? null : _stmt.getText(_cursorIndexOfIconurl);
                    // totalApps is narrowed to int like devid. Values past Integer.MAX_VALUE wrap
                    // to negatives.
                    _tmpDev.totalApps = (int) _stmt.getLong(_cursorIndexOfTotalApps);
                    _tmpDev.totalInstalls = _stmt.getLong(_cursorIndexOfTotalInstalls);
                    // avgRating is stored as text rather than as a number, so its format is
                    // whatever the column holds.
                    _tmpDev.avgRating = _stmt.isNull(_cursorIndexOfAvgRating) ? null : _stmt.getText(_cursorIndexOfAvgRating);
                    _tmpDev.totalRatings = _stmt.getLong(_cursorIndexOfTotalRatings);
                    _tmpDev.recentDownloads = _stmt.getLong(_cursorIndexOfRecentDownloads);
                }
                final Long _tmpKey_1;
                if (_stmt.isNull(_cursorIndexOfDevid)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _stmt.getLong(_cursorIndexOfDevid);
                }
                // get unboxes the Long key. Because the first pass put an entry under every
                // non-null devid, a result's apps list is that shared entry.
                final ArrayList _tmpApps;
                if (_tmpKey_1 != null) {
                    _tmpApps = (ArrayList) _collectionApps.get(_tmpKey_1);
                } else {
                    _tmpApps = new ArrayList<>();
                }
                // A new item is made for every row, so the result's length equals the number of
                // matched rows.
                final AppInfoEntity _item = new AppInfoEntity();
                _item.developer = _tmpDev;
                _item.apps = _tmpApps;
                _result.add(_item);
            }
            // The list keeps the SQL order, descending by name. No matches give an empty list.
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Looks up developers whose name equals the argument and returns only the first row, as one
     * AppInfoEntity, or null when no row matches. All matching rows still take part in the first
     * pass, so the DAO gets every devid found even though only one is returned.
     */
    private Object loadDeveloper(final Object connection) {
        final DatabaseConnection _connection = (DatabaseConnection) connection;
        final AppDataDao _dao = dao;
        // An exact = match on devdata.name, unlike the LIKE search in loadDevelopersByName.
        final String _sql = "SELECT * FROM devdata WHERE name = (?)";
        final SqliteStatement _stmt = _connection.prepareStatement(_sql);
        try {
            int _argIndex = 1;
            // A null argument binds SQL NULL. name = NULL matches nothing, so the method returns
            // null.
            if (packageName == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, packageName);
            }
            final int _cursorIndexOfDevid = StatementColumns.getColumnIndex(_stmt, "devid");
            final int _cursorIndexOfName = StatementColumns.getColumnIndex(_stmt, "name");
            final int _cursorIndexOfProfileurl = StatementColumns.getColumnIndex(_stmt, "profileurl");
            final int _cursorIndexOfCountry = StatementColumns.getColumnIndex(_stmt, "country");
            final int _cursorIndexOfTimestamp = StatementColumns.getColumnIndex(_stmt, "timestamp");
            final int _cursorIndexOfWebsite = StatementColumns.getColumnIndex(_stmt, "website");
            final int _cursorIndexOfSummary = StatementColumns.getColumnIndex(_stmt, "summary");
            final int _cursorIndexOfIcon = StatementColumns.getColumnIndex(_stmt, "icon");
            final int _cursorIndexOfIconpath = StatementColumns.getColumnIndex(_stmt, "iconpath");
            final int _cursorIndexOfIconurl = StatementColumns.getColumnIndex(_stmt, "iconurl");
            final int _cursorIndexOfTotalApps = StatementColumns.getColumnIndex(_stmt, "totalApps");
            final int _cursorIndexOfTotalInstalls = StatementColumns.getColumnIndex(_stmt, "totalInstalls");
            final int _cursorIndexOfAvgRating = StatementColumns.getColumnIndex(_stmt, "avgRating");
            final int _cursorIndexOfTotalRatings = StatementColumns.getColumnIndex(_stmt, "totalRatings");
            final int _cursorIndexOfRecentDownloads = StatementColumns.getColumnIndex(_stmt, "recentDownloads");
            // Filled from every matching row, not only from the row that is returned.
            final androidx.collection.LongSparseArray _collectionApps = new androidx.collection.LongSparseArray();
            while (_stmt.step()) {
                final Long _tmpKey;
                if (_stmt.isNull(_cursorIndexOfDevid)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _stmt.getLong(_cursorIndexOfDevid);
                }
                if (_tmpKey != null && !_collectionApps.containsKey(_tmpKey)) {
                    _collectionApps.put(_tmpKey, new ArrayList<>());
                }
            }
            // Rewinding lets the single step below land on the first row again.
            _stmt.reset();
            // Called even when no row matched, in which case the map is empty.
            _dao.loadAppsByDeveloperIds(_connection, _collectionApps);
            // Stays null when the second pass finds no row.
            AppInfoEntity _result = null;
            // An if rather than a while: at most one row is mapped, and later rows are neither
            // read nor reported.
            if (_stmt.step()) {
                final DeveloperEntity _tmpDev;
                // A first row with all fifteen columns null still produces an AppInfoEntity, but
                // its developer is null, so callers can get a non-null result with a null
                // developer.
                if (_stmt.isNull(_cursorIndexOfDevid) && _stmt.isNull(_cursorIndexOfName) && _stmt.isNull(_cursorIndexOfProfileurl) && _stmt.isNull(_cursorIndexOfCountry) && _stmt.isNull(_cursorIndexOfTimestamp) && _stmt.isNull(_cursorIndexOfWebsite) && _stmt.isNull(_cursorIndexOfSummary) && _stmt.isNull(_cursorIndexOfIcon) && _stmt.isNull(_cursorIndexOfIconpath) && _stmt.isNull(_cursorIndexOfIconurl) && _stmt.isNull(_cursorIndexOfTotalApps) && _stmt.isNull(_cursorIndexOfTotalInstalls) && _stmt.isNull(_cursorIndexOfAvgRating) && _stmt.isNull(_cursorIndexOfTotalRatings) && _stmt.isNull(_cursorIndexOfRecentDownloads)) {
                    _tmpDev = null;
                } else {
                    _tmpDev = new DeveloperEntity();
                    _tmpDev.devId = (int) _stmt.getLong(_cursorIndexOfDevid);
                    _tmpDev.name = _stmt.isNull(_cursorIndexOfName) ? null : _stmt.getText(_cursorIndexOfName);
                    _tmpDev.profileUrl = _stmt.isNull(_cursorIndexOfProfileurl) ? null : _stmt.getText(_cursorIndexOfProfileurl);
                    _tmpDev.country = _stmt.isNull(_cursorIndexOfCountry) ? null : _stmt.getText(_cursorIndexOfCountry);
                    _tmpDev.timestamp = _stmt.getLong(_cursorIndexOfTimestamp);
                    _tmpDev.website = _stmt.isNull(_cursorIndexOfWebsite) ? null : _stmt.getText(_cursorIndexOfWebsite);
                    _tmpDev.summary = _stmt.isNull(_cursorIndexOfSummary) ? null : _stmt.getText(_cursorIndexOfSummary);
                    _tmpDev.icon = _stmt.isNull(_cursorIndexOfIcon) ? null : _stmt.getBlob(_cursorIndexOfIcon);
                    _tmpDev.iconPath = _stmt.isNull(_cursorIndexOfIconpath) ? null : _stmt.getText(_cursorIndexOfIconpath);
                    _tmpDev.iconUrl = _stmt.isNull(_cursorIndexOfIconurl) ? null : _stmt.getText(_cursorIndexOfIconurl);
                    _tmpDev.totalApps = (int) _stmt.getLong(_cursorIndexOfTotalApps);
                    _tmpDev.totalInstalls = _stmt.getLong(_cursorIndexOfTotalInstalls);
                    _tmpDev.avgRating = _stmt.isNull(_cursorIndexOfAvgRating) ? null : _stmt.getText(_cursorIndexOfAvgRating);
                    _tmpDev.totalRatings = _stmt.getLong(_cursorIndexOfTotalRatings);
                    _tmpDev.recentDownloads = _stmt.getLong(_cursorIndexOfRecentDownloads);
                }
                final ArrayList _tmpApps;
                final Long _tmpKey_1;
                if (_stmt.isNull(_cursorIndexOfDevid)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _stmt.getLong(_cursorIndexOfDevid);
                }
                // The explicit longValue performs the same unboxing that loadDevelopersByName does
                // implicitly.
                if (_tmpKey_1 != null) {
                    _tmpApps = (ArrayList) _collectionApps.get(_tmpKey_1.longValue());
                } else {
                    _tmpApps = new ArrayList<>();
                }
                // Created only inside the if, so a result exists exactly when a row was stepped
                // to.
                _result = new AppInfoEntity();
                _result.developer = _tmpDev;
                _result.apps = _tmpApps;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Looks up appdata by package name and returns one AppResult per matching row. Each AppResult
     * gets null as its first argument and, as its second, the list that loadTagsByAppIds received
     * for the row's appid. Of each row, only its appid affects the result.
     */
    private Object loadAppsForPackage(final Object connection) throws Exception {
        final DatabaseConnection _connection = (DatabaseConnection) connection;
        final AppDataDao _dao = dao;
        // The same query as loadAppsByPackage. packagename is compared with =, so only an exact
        // match counts.
        final String _sql = "SELECT * FROM appdata WHERE packagename = (?)";
        final SqliteStatement _stmt = _connection.prepareStatement(_sql);
        try {
            // A null package name binds NULL here, and the list comes back empty.
            int _argIndex = 1;
            if (packageName == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, packageName);
            }
            // Fifty-four column indices are resolved, covering every column read below, though the
            // result keeps only what appid selects.
            final int _cursorIndexOfAppid = StatementColumns.getColumnIndex(_stmt, "appid");
            final int _cursorIndexOfPackagename = StatementColumns.getColumnIndex(_stmt, "packagename");
            final int _cursorIndexOfAppname = StatementColumns.getColumnIndex(_stmt, "appname");
            final int _cursorIndexOfInstalldate = StatementColumns.getColumnIndex(_stmt, "installdate");
            final int _cursorIndexOfUninstalldate = StatementColumns.getColumnIndex(_stmt, "uninstalldate");
            final int _cursorIndexOfIcon = StatementColumns.getColumnIndex(_stmt, "icon");
            final int _cursorIndexOfIconpath = StatementColumns.getColumnIndex(_stmt, "iconpath");
            final int _cursorIndexOfNotes = StatementColumns.getColumnIndex(_stmt, "notes");
            final int _cursorIndexOfStars = StatementColumns.getColumnIndex(_stmt, "stars");
            final int _cursorIndexOfUserrating = StatementColumns.getColumnIndex(_stmt, "userrating");
            final int _cursorIndexOfTimestamp = StatementColumns.getColumnIndex(_stmt, "timestamp");
            final int _cursorIndexOfCategory = StatementColumns.getColumnIndex(_stmt, "category");
            final int _cursorIndexOfDownloads = StatementColumns.getColumnIndex(_stmt, "downloads");
            final int _cursorIndexOfNumreviews = StatementColumns.getColumnIndex(_stmt, "numreviews");
            final int _cursorIndexOfNumratings = StatementColumns.getColumnIndex(_stmt, "numratings");
            final int _cursorIndexOfRating = StatementColumns.getColumnIndex(_stmt, "rating");
            final int _cursorIndexOfDevid = StatementColumns.getColumnIndex(_stmt, "devid");
            final int _cursorIndexOfWebsite = StatementColumns.getColumnIndex(_stmt, "website");
            final int _cursorIndexOfPrivacypolicy = StatementColumns.getColumnIndex(_stmt, "privacypolicy");
            final int _cursorIndexOfSummary = StatementColumns.getColumnIndex(_stmt, "summary");
            final int _cursorIndexOfContentrating = StatementColumns.getColumnIndex(_stmt, "contentrating");
            final int _cursorIndexOfPaid = StatementColumns.getColumnIndex(_stmt, "paid");
            final int _cursorIndexOfHasads = StatementColumns.getColumnIndex(_stmt, "hasads");
            final int _cursorIndexOfUpdatechanges = StatementColumns.getColumnIndex(_stmt, "updatechanges");
            final int _cursorIndexOfUpdatedate = StatementColumns.getColumnIndex(_stmt, "updatedate");
            final int _cursorIndexOfUpdateversion = StatementColumns.getColumnIndex(_stmt, "updateversion");
            final int _cursorIndexOfReleasedate = StatementColumns.getColumnIndex(_stmt, "releasedate");
            final int _cursorIndexOfCategoryid = StatementColumns.getColumnIndex(_stmt, "categoryid");
            final int _cursorIndexOfIconurl = StatementColumns.getColumnIndex(_stmt, "iconurl");
            final int _cursorIndexOfInstalledVersionCode = StatementColumns.getColumnIndex(_stmt, "installedVersionCode");
            final int _cursorIndexOfLatestCompatibleVersionCode = StatementColumns.getColumnIndex(_stmt, "latestCompatibleVersionCode");
            final int _cursorIndexOfLatestOverallVersionCode = StatementColumns.getColumnIndex(_stmt, "latestOverallVersionCode");
            final int _cursorIndexOfLatestVersionName = StatementColumns.getColumnIndex(_stmt, "latestVersionName");
            final int _cursorIndexOfHistogram1 = StatementColumns.getColumnIndex(_stmt, "histogram1");
            final int _cursorIndexOfHistogram2 = StatementColumns.getColumnIndex(_stmt, "histogram2");
            final int _cursorIndexOfHistogram3 = StatementColumns.getColumnIndex(_stmt, "histogram3");
            final int _cursorIndexOfHistogram4 = StatementColumns.getColumnIndex(_stmt, "histogram4");
            final int _cursorIndexOfHistogram5 = StatementColumns.getColumnIndex(_stmt, "histogram5");
            final int _cursorIndexOfPriceText = StatementColumns.getColumnIndex(_stmt, "priceText");
            final int _cursorIndexOfPrice = StatementColumns.getColumnIndex(_stmt, "price");
            final int _cursorIndexOfOffersIAP = StatementColumns.getColumnIndex(_stmt, "offersIAP");
            final int _cursorIndexOfIapRange = StatementColumns.getColumnIndex(_stmt, "iapRange");
            final int _cursorIndexOfDateRemoved = StatementColumns.getColumnIndex(_stmt, "dateRemoved");
            final int _cursorIndexOfUpdatedRecently = StatementColumns.getColumnIndex(_stmt, "updatedRecently");
            final int _cursorIndexOfBecameFree = StatementColumns.getColumnIndex(_stmt, "becameFree");
            final int _cursorIndexOfPriceDropped = StatementColumns.getColumnIndex(_stmt, "priceDropped");
            final int _cursorIndexOfOldPrice = StatementColumns.getColumnIndex(_stmt, "oldPrice");
            final int _cursorIndexOfNewPrice = StatementColumns.getColumnIndex(_stmt, "newPrice");
            final int _cursorIndexOfRatingDelta7d = StatementColumns.getColumnIndex(_stmt, "ratingDelta7d");
            final int _cursorIndexOfDownloadDelta7d = StatementColumns.getColumnIndex(_stmt, "downloadDelta7d");
            final int _cursorIndexOfDownloadTrend = StatementColumns.getColumnIndex(_stmt, "downloadTrend");
            final int _cursorIndexOfOnSale = StatementColumns.getColumnIndex(_stmt, "onSale");
            final int _cursorIndexOfOriginalPrice = StatementColumns.getColumnIndex(_stmt, "originalPrice");
            final int _cursorIndexOfDiscountEndDate = StatementColumns.getColumnIndex(_stmt, "discountEndDate");
            // Keyed by appid. Each value becomes the tag list of one or more results.
            final androidx.collection.LongSparseArray _collectionTags = new androidx.collection.LongSparseArray();
            while (_stmt.step()) {
                final Long _tmpKey;
                if (_stmt.isNull(_cursorIndexOfAppid)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _stmt.getLong(_cursorIndexOfAppid);
                }
                // Duplicate appids keep one list, and rows without an appid add no key.
                if (_tmpKey != null && !_collectionTags.containsKey(_tmpKey)) {
                    _collectionTags.put(_tmpKey, new ArrayList<>());
                }
            }
            // Rewinds the statement so the mapping loop sees the same rows the key loop saw.
            _stmt.reset();
            // Given the map between the passes, so the tag lists exist before any AppResult is
            // built around them.
            _dao.loadTagsByAppIds(_connection, _collectionTags);
            final ArrayList<AppResult> _result = new ArrayList<AppResult>();
            // Second pass: one AppResult per row, including rows where every column is null.
            while (_stmt.step()) {
                // Row values are read but not kept; only the tag list is mapped.
                if (!_stmt.isNull(_cursorIndexOfAppid) || !_stmt.isNull(_cursorIndexOfPackagename) || !_stmt.isNull(_cursorIndexOfAppname)
                        || !_stmt.isNull(_cursorIndexOfInstalldate) || !_stmt.isNull(_cursorIndexOfUninstalldate) || !_stmt.isNull(_cursorIndexOfIcon)
                        || !_stmt.isNull(_cursorIndexOfIconpath) || !_stmt.isNull(_cursorIndexOfNotes) || !_stmt.isNull(_cursorIndexOfStars)
                        || !_stmt.isNull(_cursorIndexOfUserrating) || !_stmt.isNull(_cursorIndexOfTimestamp) || !_stmt.isNull(_cursorIndexOfCategory)
                        || !_stmt.isNull(_cursorIndexOfDownloads) || !_stmt.isNull(_cursorIndexOfNumreviews) || !_stmt.isNull(_cursorIndexOfNumratings)
                        || !_stmt.isNull(_cursorIndexOfRating) || !_stmt.isNull(_cursorIndexOfDevid) || !_stmt.isNull(_cursorIndexOfWebsite)
                        || !_stmt.isNull(_cursorIndexOfPrivacypolicy) || !_stmt.isNull(_cursorIndexOfSummary) || !_stmt.isNull(_cursorIndexOfContentrating)
                        || !_stmt.isNull(_cursorIndexOfPaid) || !_stmt.isNull(_cursorIndexOfHasads) || !_stmt.isNull(_cursorIndexOfUpdatechanges)
                        || !_stmt.isNull(_cursorIndexOfUpdatedate) || !_stmt.isNull(_cursorIndexOfUpdateversion) || !_stmt.isNull(_cursorIndexOfReleasedate)
                        || !_stmt.isNull(_cursorIndexOfCategoryid) || !_stmt.isNull(_cursorIndexOfIconurl) || !_stmt.isNull(_cursorIndexOfInstalledVersionCode)
                        || !_stmt.isNull(_cursorIndexOfLatestCompatibleVersionCode) || !_stmt.isNull(_cursorIndexOfLatestOverallVersionCode)
                        || !_stmt.isNull(_cursorIndexOfLatestVersionName) || !_stmt.isNull(_cursorIndexOfHistogram1) || !_stmt.isNull(_cursorIndexOfHistogram2)
                        || !_stmt.isNull(_cursorIndexOfHistogram3) || !_stmt.isNull(_cursorIndexOfHistogram4) || !_stmt.isNull(_cursorIndexOfHistogram5)
                        || !_stmt.isNull(_cursorIndexOfPriceText) || !_stmt.isNull(_cursorIndexOfPrice) || !_stmt.isNull(_cursorIndexOfOffersIAP)
                        || !_stmt.isNull(_cursorIndexOfIapRange) || !_stmt.isNull(_cursorIndexOfDateRemoved) || !_stmt.isNull(_cursorIndexOfUpdatedRecently)
                        || !_stmt.isNull(_cursorIndexOfBecameFree) || !_stmt.isNull(_cursorIndexOfPriceDropped) || !_stmt.isNull(_cursorIndexOfOldPrice)
                        || !_stmt.isNull(_cursorIndexOfNewPrice) || !_stmt.isNull(_cursorIndexOfRatingDelta7d) || !_stmt.isNull(_cursorIndexOfDownloadDelta7d)
                        || !_stmt.isNull(_cursorIndexOfDownloadTrend) || !_stmt.isNull(_cursorIndexOfOnSale) || !_stmt.isNull(_cursorIndexOfOriginalPrice)
                        || !_stmt.isNull(_cursorIndexOfDiscountEndDate)) {
                    // Text, blob and most real columns are read only when not null. Most integer
                    // columns are read without a check, while updatedRecently, becameFree,
                    // priceDropped, downloadDelta7d and onSale are checked first.
                    if (!_stmt.isNull(_cursorIndexOfPackagename)) {
                        _stmt.getText(_cursorIndexOfPackagename);
                    }
                    if (!_stmt.isNull(_cursorIndexOfAppname)) {
                        _stmt.getText(_cursorIndexOfAppname);
                    }
                    _stmt.getLong(_cursorIndexOfInstalldate);
                    _stmt.getLong(_cursorIndexOfUninstalldate);
                    _stmt.getLong(_cursorIndexOfAppid);
                    if (!_stmt.isNull(_cursorIndexOfIcon)) {
                        _stmt.getBlob(_cursorIndexOfIcon);
                    }
                    if (!_stmt.isNull(_cursorIndexOfIconpath)) {
                        _stmt.getText(_cursorIndexOfIconpath);
                    }
                    if (!_stmt.isNull(_cursorIndexOfNotes)) {
                        _stmt.getText(_cursorIndexOfNotes);
                    }
                    _stmt.getLong(_cursorIndexOfStars);
                    if (!_stmt.isNull(_cursorIndexOfUserrating)) {
                        _stmt.getText(_cursorIndexOfUserrating);
                    }
                    _stmt.getLong(_cursorIndexOfTimestamp);
                    if (!_stmt.isNull(_cursorIndexOfCategory)) {
                        _stmt.getText(_cursorIndexOfCategory);
                    }
                    if (!_stmt.isNull(_cursorIndexOfDownloads)) {
                        _stmt.getText(_cursorIndexOfDownloads);
                    }
                    if (!_stmt.isNull(_cursorIndexOfNumreviews)) {
                        _stmt.getText(_cursorIndexOfNumreviews);
                    }
                    if (!_stmt.isNull(_cursorIndexOfNumratings)) {
                        _stmt.getText(_cursorIndexOfNumratings);
                    }
                    if (!_stmt.isNull(_cursorIndexOfRating)) {
                        _stmt.getText(_cursorIndexOfRating);
                    }
                    _stmt.getLong(_cursorIndexOfDevid);
                    if (!_stmt.isNull(_cursorIndexOfWebsite)) {
                        _stmt.getText(_cursorIndexOfWebsite);
                    }
                    if (!_stmt.isNull(_cursorIndexOfPrivacypolicy)) {
                        _stmt.getText(_cursorIndexOfPrivacypolicy);
                    }
                    if (!_stmt.isNull(_cursorIndexOfSummary)) {
                        _stmt.getText(_cursorIndexOfSummary);
                    }
                    if (!_stmt.isNull(_cursorIndexOfContentrating)) {
                        _stmt.getText(_cursorIndexOfContentrating);
                    }
                    _stmt.getLong(_cursorIndexOfPaid);
                    _stmt.getLong(_cursorIndexOfHasads);
                    if (!_stmt.isNull(_cursorIndexOfUpdatechanges)) {
                        _stmt.getText(_cursorIndexOfUpdatechanges);
                    }
                    _stmt.getLong(_cursorIndexOfUpdatedate);
                    if (!_stmt.isNull(_cursorIndexOfUpdateversion)) {
                        _stmt.getText(_cursorIndexOfUpdateversion);
                    }
                    if (!_stmt.isNull(_cursorIndexOfReleasedate)) {
                        _stmt.getText(_cursorIndexOfReleasedate);
                    }
                    if (!_stmt.isNull(_cursorIndexOfCategoryid)) {
                        _stmt.getText(_cursorIndexOfCategoryid);
                    }
                    if (!_stmt.isNull(_cursorIndexOfIconurl)) {
                        _stmt.getText(_cursorIndexOfIconurl);
                    }
                    _stmt.getLong(_cursorIndexOfInstalledVersionCode);
                    _stmt.getLong(_cursorIndexOfLatestCompatibleVersionCode);
                    _stmt.getLong(_cursorIndexOfLatestOverallVersionCode);
                    if (!_stmt.isNull(_cursorIndexOfLatestVersionName)) {
                        _stmt.getText(_cursorIndexOfLatestVersionName);
                    }
                    _stmt.getLong(_cursorIndexOfHistogram1);
                    _stmt.getLong(_cursorIndexOfHistogram2);
                    _stmt.getLong(_cursorIndexOfHistogram3);
                    _stmt.getLong(_cursorIndexOfHistogram4);
                    _stmt.getLong(_cursorIndexOfHistogram5);
                    if (!_stmt.isNull(_cursorIndexOfPriceText)) {
                        _stmt.getText(_cursorIndexOfPriceText);
                    }
                    // price is the one real column read without a null check. oldPrice, newPrice,
                    // ratingDelta7d and originalPrice below are checked first.
                    _stmt.getDouble(_cursorIndexOfPrice);
                    _stmt.getLong(_cursorIndexOfOffersIAP);
                    if (!_stmt.isNull(_cursorIndexOfIapRange)) {
                        _stmt.getText(_cursorIndexOfIapRange);
                    }
                    _stmt.getLong(_cursorIndexOfDateRemoved);
                    if (!_stmt.isNull(_cursorIndexOfUpdatedRecently)) {
                        _stmt.getLong(_cursorIndexOfUpdatedRecently);
                    }
                    if (!_stmt.isNull(_cursorIndexOfBecameFree)) {
                        _stmt.getLong(_cursorIndexOfBecameFree);
                    }
                    if (!_stmt.isNull(_cursorIndexOfPriceDropped)) {
                        _stmt.getLong(_cursorIndexOfPriceDropped);
                    }
                    if (!_stmt.isNull(_cursorIndexOfOldPrice)) {
                        _stmt.getDouble(_cursorIndexOfOldPrice);
                    }
                    if (!_stmt.isNull(_cursorIndexOfNewPrice)) {
                        _stmt.getDouble(_cursorIndexOfNewPrice);
                    }
                    if (!_stmt.isNull(_cursorIndexOfRatingDelta7d)) {
                        _stmt.getDouble(_cursorIndexOfRatingDelta7d);
                    }
                    if (!_stmt.isNull(_cursorIndexOfDownloadDelta7d)) {
                        _stmt.getLong(_cursorIndexOfDownloadDelta7d);
                    }
                    if (!_stmt.isNull(_cursorIndexOfDownloadTrend)) {
                        _stmt.getText(_cursorIndexOfDownloadTrend);
                    }
                    if (!_stmt.isNull(_cursorIndexOfOnSale)) {
                        _stmt.getLong(_cursorIndexOfOnSale);
                    }
                    if (!_stmt.isNull(_cursorIndexOfOriginalPrice)) {
                        _stmt.getDouble(_cursorIndexOfOriginalPrice);
                    }
                    if (!_stmt.isNull(_cursorIndexOfDiscountEndDate)) {
                        _stmt.getText(_cursorIndexOfDiscountEndDate);
                    }
                }
                // appid is read again here, outside the all-null test, so the tag lookup happens
                // for every row. An all-null row then gets a fresh empty list.
                final Long _tmpKey_1;
                if (_stmt.isNull(_cursorIndexOfAppid)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _stmt.getLong(_cursorIndexOfAppid);
                }
                // For a non-null appid the list is the entry created in the first pass, and
                // repeated appids share it.
                final ArrayList _tmpTags;
                if (_tmpKey_1 != null) {
                    _tmpTags = (ArrayList) _collectionTags.get(_tmpKey_1);
                } else {
                    _tmpTags = new ArrayList<>();
                }
                // The first constructor argument is always null in this loader, so only the tag
                // list varies between items.
                final AppResult _item = new AppResult(null, _tmpTags);
                _result.add(_item);
            }
            // Empty when no appdata row has that package name.
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Reached for code 0. Its SQL, binding, two passes and mapping match loadAppsForPackage, so
     * each AppResult again holds null and the tag list for its appid.
     */
    private Object loadAppsByPackage(final Object connection) throws Exception {
        final DatabaseConnection _connection = (DatabaseConnection) connection;
        final AppDataDao _dao = dao;
        // One placeholder. A null package name binds NULL and yields an empty list.
        final String _sql = "SELECT * FROM appdata WHERE packagename = (?)";
        final SqliteStatement _stmt = _connection.prepareStatement(_sql);
        try {
            int _argIndex = 1;
            if (packageName == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, packageName);
            }
            final int _cursorIndexOfAppid = StatementColumns.getColumnIndex(_stmt, "appid");
            final int _cursorIndexOfPackagename = StatementColumns.getColumnIndex(_stmt, "packagename");
            final int _cursorIndexOfAppname = StatementColumns.getColumnIndex(_stmt, "appname");
            final int _cursorIndexOfInstalldate = StatementColumns.getColumnIndex(_stmt, "installdate");
            final int _cursorIndexOfUninstalldate = StatementColumns.getColumnIndex(_stmt, "uninstalldate");
            final int _cursorIndexOfIcon = StatementColumns.getColumnIndex(_stmt, "icon");
            final int _cursorIndexOfIconpath = StatementColumns.getColumnIndex(_stmt, "iconpath");
            final int _cursorIndexOfNotes = StatementColumns.getColumnIndex(_stmt, "notes");
            final int _cursorIndexOfStars = StatementColumns.getColumnIndex(_stmt, "stars");
            final int _cursorIndexOfUserrating = StatementColumns.getColumnIndex(_stmt, "userrating");
            final int _cursorIndexOfTimestamp = StatementColumns.getColumnIndex(_stmt, "timestamp");
            final int _cursorIndexOfCategory = StatementColumns.getColumnIndex(_stmt, "category");
            final int _cursorIndexOfDownloads = StatementColumns.getColumnIndex(_stmt, "downloads");
            final int _cursorIndexOfNumreviews = StatementColumns.getColumnIndex(_stmt, "numreviews");
            final int _cursorIndexOfNumratings = StatementColumns.getColumnIndex(_stmt, "numratings");
            final int _cursorIndexOfRating = StatementColumns.getColumnIndex(_stmt, "rating");
            final int _cursorIndexOfDevid = StatementColumns.getColumnIndex(_stmt, "devid");
            final int _cursorIndexOfWebsite = StatementColumns.getColumnIndex(_stmt, "website");
            final int _cursorIndexOfPrivacypolicy = StatementColumns.getColumnIndex(_stmt, "privacypolicy");
            final int _cursorIndexOfSummary = StatementColumns.getColumnIndex(_stmt, "summary");
            final int _cursorIndexOfContentrating = StatementColumns.getColumnIndex(_stmt, "contentrating");
            final int _cursorIndexOfPaid = StatementColumns.getColumnIndex(_stmt, "paid");
            final int _cursorIndexOfHasads = StatementColumns.getColumnIndex(_stmt, "hasads");
            final int _cursorIndexOfUpdatechanges = StatementColumns.getColumnIndex(_stmt, "updatechanges");
            final int _cursorIndexOfUpdatedate = StatementColumns.getColumnIndex(_stmt, "updatedate");
            final int _cursorIndexOfUpdateversion = StatementColumns.getColumnIndex(_stmt, "updateversion");
            final int _cursorIndexOfReleasedate = StatementColumns.getColumnIndex(_stmt, "releasedate");
            final int _cursorIndexOfCategoryid = StatementColumns.getColumnIndex(_stmt, "categoryid");
            final int _cursorIndexOfIconurl = StatementColumns.getColumnIndex(_stmt, "iconurl");
            final int _cursorIndexOfInstalledVersionCode = StatementColumns.getColumnIndex(_stmt, "installedVersionCode");
            final int _cursorIndexOfLatestCompatibleVersionCode = StatementColumns.getColumnIndex(_stmt, "latestCompatibleVersionCode");
            final int _cursorIndexOfLatestOverallVersionCode = StatementColumns.getColumnIndex(_stmt, "latestOverallVersionCode");
            final int _cursorIndexOfLatestVersionName = StatementColumns.getColumnIndex(_stmt, "latestVersionName");
            final int _cursorIndexOfHistogram1 = StatementColumns.getColumnIndex(_stmt, "histogram1");
            final int _cursorIndexOfHistogram2 = StatementColumns.getColumnIndex(_stmt, "histogram2");
            final int _cursorIndexOfHistogram3 = StatementColumns.getColumnIndex(_stmt, "histogram3");
            final int _cursorIndexOfHistogram4 = StatementColumns.getColumnIndex(_stmt, "histogram4");
            final int _cursorIndexOfHistogram5 = StatementColumns.getColumnIndex(_stmt, "histogram5");
            final int _cursorIndexOfPriceText = StatementColumns.getColumnIndex(_stmt, "priceText");
            final int _cursorIndexOfPrice = StatementColumns.getColumnIndex(_stmt, "price");
            final int _cursorIndexOfOffersIAP = StatementColumns.getColumnIndex(_stmt, "offersIAP");
            final int _cursorIndexOfIapRange = StatementColumns.getColumnIndex(_stmt, "iapRange");
            final int _cursorIndexOfDateRemoved = StatementColumns.getColumnIndex(_stmt, "dateRemoved");
            final int _cursorIndexOfUpdatedRecently = StatementColumns.getColumnIndex(_stmt, "updatedRecently");
            final int _cursorIndexOfBecameFree = StatementColumns.getColumnIndex(_stmt, "becameFree");
            final int _cursorIndexOfPriceDropped = StatementColumns.getColumnIndex(_stmt, "priceDropped");
            final int _cursorIndexOfOldPrice = StatementColumns.getColumnIndex(_stmt, "oldPrice");
            final int _cursorIndexOfNewPrice = StatementColumns.getColumnIndex(_stmt, "newPrice");
            final int _cursorIndexOfRatingDelta7d = StatementColumns.getColumnIndex(_stmt, "ratingDelta7d");
            final int _cursorIndexOfDownloadDelta7d = StatementColumns.getColumnIndex(_stmt, "downloadDelta7d");
            final int _cursorIndexOfDownloadTrend = StatementColumns.getColumnIndex(_stmt, "downloadTrend");
            final int _cursorIndexOfOnSale = StatementColumns.getColumnIndex(_stmt, "onSale");
            final int _cursorIndexOfOriginalPrice = StatementColumns.getColumnIndex(_stmt, "originalPrice");
            final int _cursorIndexOfDiscountEndDate = StatementColumns.getColumnIndex(_stmt, "discountEndDate");
            // One entry per distinct non-null appid, each created as an empty list.
            final androidx.collection.LongSparseArray _collectionTags = new androidx.collection.LongSparseArray();
            while (_stmt.step()) {
                final Long _tmpKey;
                if (_stmt.isNull(_cursorIndexOfAppid)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _stmt.getLong(_cursorIndexOfAppid);
                }
                if (_tmpKey != null && !_collectionTags.containsKey(_tmpKey)) {
                    _collectionTags.put(_tmpKey, new ArrayList<>());
                }
            }
            // Rewinds so the mapping loop below reads the rows a second time.
            _stmt.reset();
            // Passed the connection this method received, so the tag query runs on the same
            // connection.
            _dao.loadTagsByAppIds(_connection, _collectionTags);
            final ArrayList<AppResult> _result = new ArrayList<AppResult>();
            // Each row adds exactly one item, so the list length equals the row count.
            while (_stmt.step()) {
                // Row values are read but not kept; only the tag list is mapped.
                if (!_stmt.isNull(_cursorIndexOfAppid) || !_stmt.isNull(_cursorIndexOfPackagename) || !_stmt.isNull(_cursorIndexOfAppname)
                        || !_stmt.isNull(_cursorIndexOfInstalldate) || !_stmt.isNull(_cursorIndexOfUninstalldate) || !_stmt.isNull(_cursorIndexOfIcon)
                        || !_stmt.isNull(_cursorIndexOfIconpath) || !_stmt.isNull(_cursorIndexOfNotes) || !_stmt.isNull(_cursorIndexOfStars)
                        || !_stmt.isNull(_cursorIndexOfUserrating) || !_stmt.isNull(_cursorIndexOfTimestamp) || !_stmt.isNull(_cursorIndexOfCategory)
                        || !_stmt.isNull(_cursorIndexOfDownloads) || !_stmt.isNull(_cursorIndexOfNumreviews) || !_stmt.isNull(_cursorIndexOfNumratings)
                        || !_stmt.isNull(_cursorIndexOfRating) || !_stmt.isNull(_cursorIndexOfDevid) || !_stmt.isNull(_cursorIndexOfWebsite)
                        || !_stmt.isNull(_cursorIndexOfPrivacypolicy) || !_stmt.isNull(_cursorIndexOfSummary) || !_stmt.isNull(_cursorIndexOfContentrating)
                        || !_stmt.isNull(_cursorIndexOfPaid) || !_stmt.isNull(_cursorIndexOfHasads) || !_stmt.isNull(_cursorIndexOfUpdatechanges)
                        || !_stmt.isNull(_cursorIndexOfUpdatedate) || !_stmt.isNull(_cursorIndexOfUpdateversion) || !_stmt.isNull(_cursorIndexOfReleasedate)
                        || !_stmt.isNull(_cursorIndexOfCategoryid) || !_stmt.isNull(_cursorIndexOfIconurl) || !_stmt.isNull(_cursorIndexOfInstalledVersionCode)
                        || !_stmt.isNull(_cursorIndexOfLatestCompatibleVersionCode) || !_stmt.isNull(_cursorIndexOfLatestOverallVersionCode)
                        || !_stmt.isNull(_cursorIndexOfLatestVersionName) || !_stmt.isNull(_cursorIndexOfHistogram1) || !_stmt.isNull(_cursorIndexOfHistogram2)
                        || !_stmt.isNull(_cursorIndexOfHistogram3) || !_stmt.isNull(_cursorIndexOfHistogram4) || !_stmt.isNull(_cursorIndexOfHistogram5)
                        || !_stmt.isNull(_cursorIndexOfPriceText) || !_stmt.isNull(_cursorIndexOfPrice) || !_stmt.isNull(_cursorIndexOfOffersIAP)
                        || !_stmt.isNull(_cursorIndexOfIapRange) || !_stmt.isNull(_cursorIndexOfDateRemoved) || !_stmt.isNull(_cursorIndexOfUpdatedRecently)
                        || !_stmt.isNull(_cursorIndexOfBecameFree) || !_stmt.isNull(_cursorIndexOfPriceDropped) || !_stmt.isNull(_cursorIndexOfOldPrice)
                        || !_stmt.isNull(_cursorIndexOfNewPrice) || !_stmt.isNull(_cursorIndexOfRatingDelta7d) || !_stmt.isNull(_cursorIndexOfDownloadDelta7d)
                        || !_stmt.isNull(_cursorIndexOfDownloadTrend) || !_stmt.isNull(_cursorIndexOfOnSale) || !_stmt.isNull(_cursorIndexOfOriginalPrice)
                        || !_stmt.isNull(_cursorIndexOfDiscountEndDate)) {
                    // Reads follow the same checks as in loadAppsForPackage: price and most
                    // integer columns are read unchecked, and the remaining columns are checked
                    // with isNull first.
                    if (!_stmt.isNull(_cursorIndexOfPackagename)) {
                        _stmt.getText(_cursorIndexOfPackagename);
                    }
                    if (!_stmt.isNull(_cursorIndexOfAppname)) {
                        _stmt.getText(_cursorIndexOfAppname);
                    }
                    _stmt.getLong(_cursorIndexOfInstalldate);
                    _stmt.getLong(_cursorIndexOfUninstalldate);
                    _stmt.getLong(_cursorIndexOfAppid);
                    if (!_stmt.isNull(_cursorIndexOfIcon)) {
                        _stmt.getBlob(_cursorIndexOfIcon);
                    }
                    if (!_stmt.isNull(_cursorIndexOfIconpath)) {
                        _stmt.getText(_cursorIndexOfIconpath);
                    }
                    if (!_stmt.isNull(_cursorIndexOfNotes)) {
                        _stmt.getText(_cursorIndexOfNotes);
                    }
                    _stmt.getLong(_cursorIndexOfStars);
                    if (!_stmt.isNull(_cursorIndexOfUserrating)) {
                        _stmt.getText(_cursorIndexOfUserrating);
                    }
                    _stmt.getLong(_cursorIndexOfTimestamp);
                    if (!_stmt.isNull(_cursorIndexOfCategory)) {
                        _stmt.getText(_cursorIndexOfCategory);
                    }
                    if (!_stmt.isNull(_cursorIndexOfDownloads)) {
                        _stmt.getText(_cursorIndexOfDownloads);
                    }
                    if (!_stmt.isNull(_cursorIndexOfNumreviews)) {
                        _stmt.getText(_cursorIndexOfNumreviews);
                    }
                    if (!_stmt.isNull(_cursorIndexOfNumratings)) {
                        _stmt.getText(_cursorIndexOfNumratings);
                    }
                    if (!_stmt.isNull(_cursorIndexOfRating)) {
                        _stmt.getText(_cursorIndexOfRating);
                    }
                    _stmt.getLong(_cursorIndexOfDevid);
                    if (!_stmt.isNull(_cursorIndexOfWebsite)) {
                        _stmt.getText(_cursorIndexOfWebsite);
                    }
                    if (!_stmt.isNull(_cursorIndexOfPrivacypolicy)) {
                        _stmt.getText(_cursorIndexOfPrivacypolicy);
                    }
                    if (!_stmt.isNull(_cursorIndexOfSummary)) {
                        _stmt.getText(_cursorIndexOfSummary);
                    }
                    if (!_stmt.isNull(_cursorIndexOfContentrating)) {
                        _stmt.getText(_cursorIndexOfContentrating);
                    }
                    _stmt.getLong(_cursorIndexOfPaid);
                    _stmt.getLong(_cursorIndexOfHasads);
                    if (!_stmt.isNull(_cursorIndexOfUpdatechanges)) {
                        _stmt.getText(_cursorIndexOfUpdatechanges);
                    }
                    _stmt.getLong(_cursorIndexOfUpdatedate);
                    if (!_stmt.isNull(_cursorIndexOfUpdateversion)) {
                        _stmt.getText(_cursorIndexOfUpdateversion);
                    }
                    if (!_stmt.isNull(_cursorIndexOfReleasedate)) {
                        _stmt.getText(_cursorIndexOfReleasedate);
                    }
                    if (!_stmt.isNull(_cursorIndexOfCategoryid)) {
                        _stmt.getText(_cursorIndexOfCategoryid);
                    }
                    if (!_stmt.isNull(_cursorIndexOfIconurl)) {
                        _stmt.getText(_cursorIndexOfIconurl);
                    }
                    _stmt.getLong(_cursorIndexOfInstalledVersionCode);
                    _stmt.getLong(_cursorIndexOfLatestCompatibleVersionCode);
                    _stmt.getLong(_cursorIndexOfLatestOverallVersionCode);
                    if (!_stmt.isNull(_cursorIndexOfLatestVersionName)) {
                        _stmt.getText(_cursorIndexOfLatestVersionName);
                    }
                    _stmt.getLong(_cursorIndexOfHistogram1);
                    _stmt.getLong(_cursorIndexOfHistogram2);
                    _stmt.getLong(_cursorIndexOfHistogram3);
                    _stmt.getLong(_cursorIndexOfHistogram4);
                    _stmt.getLong(_cursorIndexOfHistogram5);
                    if (!_stmt.isNull(_cursorIndexOfPriceText)) {
                        _stmt.getText(_cursorIndexOfPriceText);
                    }
                    _stmt.getDouble(_cursorIndexOfPrice);
                    _stmt.getLong(_cursorIndexOfOffersIAP);
                    if (!_stmt.isNull(_cursorIndexOfIapRange)) {
                        _stmt.getText(_cursorIndexOfIapRange);
                    }
                    _stmt.getLong(_cursorIndexOfDateRemoved);
                    if (!_stmt.isNull(_cursorIndexOfUpdatedRecently)) {
                        _stmt.getLong(_cursorIndexOfUpdatedRecently);
                    }
                    if (!_stmt.isNull(_cursorIndexOfBecameFree)) {
                        _stmt.getLong(_cursorIndexOfBecameFree);
                    }
                    if (!_stmt.isNull(_cursorIndexOfPriceDropped)) {
                        _stmt.getLong(_cursorIndexOfPriceDropped);
                    }
                    if (!_stmt.isNull(_cursorIndexOfOldPrice)) {
                        _stmt.getDouble(_cursorIndexOfOldPrice);
                    }
                    if (!_stmt.isNull(_cursorIndexOfNewPrice)) {
                        _stmt.getDouble(_cursorIndexOfNewPrice);
                    }
                    if (!_stmt.isNull(_cursorIndexOfRatingDelta7d)) {
                        _stmt.getDouble(_cursorIndexOfRatingDelta7d);
                    }
                    if (!_stmt.isNull(_cursorIndexOfDownloadDelta7d)) {
                        _stmt.getLong(_cursorIndexOfDownloadDelta7d);
                    }
                    if (!_stmt.isNull(_cursorIndexOfDownloadTrend)) {
                        _stmt.getText(_cursorIndexOfDownloadTrend);
                    }
                    if (!_stmt.isNull(_cursorIndexOfOnSale)) {
                        _stmt.getLong(_cursorIndexOfOnSale);
                    }
                    if (!_stmt.isNull(_cursorIndexOfOriginalPrice)) {
                        _stmt.getDouble(_cursorIndexOfOriginalPrice);
                    }
                    if (!_stmt.isNull(_cursorIndexOfDiscountEndDate)) {
                        _stmt.getText(_cursorIndexOfDiscountEndDate);
                    }
                }
                // appid decides the tag list. No map key was added for a null appid, so such rows
                // take the fresh-list branch below.
                final Long _tmpKey_1;
                if (_stmt.isNull(_cursorIndexOfAppid)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _stmt.getLong(_cursorIndexOfAppid);
                }
                // A repeated appid returns the same list object to several items.
                final ArrayList _tmpTags;
                if (_tmpKey_1 != null) {
                    _tmpTags = (ArrayList) _collectionTags.get(_tmpKey_1);
                } else {
                    _tmpTags = new ArrayList<>();
                }
                // null fills the first slot of every AppResult built here.
                final AppResult _item = new AppResult(null, _tmpTags);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed on every path, including when loadTagsByAppIds throws.
            _stmt.close();
        }
    }
}
