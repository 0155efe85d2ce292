/*
 * Turns a database connection into a list of row objects, using one of three queries chosen by
 * type: tag rows with their app lists, unarchived wishlist rows with app details, and developer
 * rows with their app lists. Each branch walks the statement twice. The first pass only collects
 * row keys into a map. The dao then fills that map in one call, the statement is reset, and the
 * second pass builds each result, pairing the row with what the dao stored under its key. The
 * statement is closed in a finally block however the branch ends.
 */
package unnamed;

import java.util.ArrayList;

public final class CursorMapper implements Mapper {

  /**
   * Selects the query: 1 and 3 read wishlistdata, 2 reads devdata, and 0 or any other value (say
   * 7) reads tagdata.
   */
  public final byte type;
  /**
   * Supplies the batch loaders that fill each branch's key map between the two passes.
   */
  public final AppDataDao dao;

  public CursorMapper(AppDataDao dao, byte type) {
    this.type = type;
    this.dao = dao;
  }

  @Override
  public final Object map(Object obj) {
    byte t = type;
    AppDataDao d = dao;
    switch (t) {
      case 0 -> {
        DatabaseConnection conn = (DatabaseConnection) obj;
        SqliteStatement stmt = conn.prepare("SELECT * FROM tagdata");
  try {
    // Column indices are looked up once, before any step, and reused by both passes over the same
    // statement.
    int colTagId = StatementColumns.getColumnIndexOrThrow(stmt, "tagid");
    int colName = StatementColumns.getColumnIndexOrThrow(stmt, "name");
    int colColor = StatementColumns.getColumnIndexOrThrow(stmt, "color");
    int colViewType = StatementColumns.getColumnIndexOrThrow(stmt, "viewType");

    // Maps each tag id to a list, which starts empty and is filled by the dao.
    androidx.collection.LongSparseArray appsByTag = new androidx.collection.LongSparseArray();
    // The first pass only gathers distinct non-null tag ids. Two rows with tagid 5 produce one
    // key, because containsKey stops a second list from replacing the first.
    while (stmt.step()) {
      Long tagId = stmt.isNull(colTagId) ? null : stmt.getLong(colTagId);
      if (tagId != null && !appsByTag.containsKey(tagId.longValue())) {
        appsByTag.put(tagId.longValue(), new ArrayList());
      }
    }
    // Rewinds the statement so the second loop reads the same rows from the start. Without it, the
    // next step would be past the last row and the result would be empty.
    stmt.reset();
    // Fills the per-tag lists for every collected id in one call. It must run before the second
    // pass, which reads those lists.
    d.loadAppsByTagIds(conn, appsByTag);

    var result = new ArrayList<AppUsageInfo>();
    while (stmt.step()) {
      AppEntry2 item;
      // A row whose four columns are all null still adds an entry, but with a null item.
      if (stmt.isNull(colTagId) && stmt.isNull(colName) && stmt.isNull(colColor) && stmt.isNull(colViewType)) {
        item = null;
      } else {
        item = new AppEntry2();
        item.tagId = (int) stmt.getLong(colTagId);
        item.name = stmt.isNull(colName) ? null : stmt.getText(colName);
        item.color = (int) stmt.getLong(colColor);
        item.viewType = (int) stmt.getLong(colViewType);
      }
      Long tagId = stmt.isNull(colTagId) ? null : stmt.getLong(colTagId);
      // Rows with the same tag id get the same list object from the map. A row with a null tag id
      // gets its own fresh empty list.
      ArrayList apps = tagId != null ? (ArrayList) appsByTag.get(tagId.longValue()) : new ArrayList();
      result.add(new AppUsageInfo(item, apps));
    }
    return result;
  } finally {
    // Runs on normal return and on any exception from column lookup or the dao, so the statement
    // is never left open by this method.
    stmt.close();
  }
      }
      case 1 -> {
        DatabaseConnection conn = (DatabaseConnection) obj;
        // Throws NullPointerException here if dao is null, before any statement is prepared.
        d.getClass();
        // Only rows with archived = 0 are read, newest addedAt first, and the result keeps that
        // order.
        SqliteStatement stmt = conn.prepare("SELECT * FROM wishlistdata WHERE archived = 0 ORDER BY addedAt DESC");
  try {
    int colPkg = StatementColumns.getColumnIndexOrThrow(stmt, "packagename");
    int colAdded = StatementColumns.getColumnIndexOrThrow(stmt, "addedAt");
    int colArchived = StatementColumns.getColumnIndexOrThrow(stmt, "archived");
    int colSource = StatementColumns.getColumnIndexOrThrow(stmt, "source");

    // Keys are package names and values start as null placeholders for the dao to replace. A
    // duplicate name just puts null again, so each name appears once.
    androidx.collection.ArrayMap appsByPkg = new androidx.collection.ArrayMap(0);
    while (stmt.step()) {
      String pkg = stmt.isNull(colPkg) ? null : stmt.getText(colPkg);
      if (pkg != null) {
        appsByPkg.put(pkg, null);
      }
    }
    stmt.reset();
    // Replaces the placeholders with app details in a single call, before the second pass reads
    // them.
    d.loadAppsByPackageNames(conn, appsByPkg);

    var result = new ArrayList<AppRecord>();
    while (stmt.step()) {
      AppInfo appInfo;
      if (stmt.isNull(colPkg) && stmt.isNull(colAdded) && stmt.isNull(colArchived) && stmt.isNull(colSource)) {
        appInfo = null;
      } else {
        String pkgVal = stmt.isNull(colPkg) ? null : stmt.getText(colPkg);
        long addedVal = stmt.getLong(colAdded);
        // archived is stored as an integer, and any nonzero value becomes true.
        boolean archivedVal = (int) stmt.getLong(colArchived) != 0;
        String sourceVal = stmt.isNull(colSource) ? null : stmt.getText(colSource);
        appInfo = new AppInfo(pkgVal, addedVal, archivedVal, sourceVal);
      }
      String pkgKey = stmt.isNull(colPkg) ? null : stmt.getText(colPkg);
      // details stays null when the row has no package name or when the dao left that key's
      // placeholder null.
      AppData details = pkgKey != null ? (AppData) appsByPkg.get(pkgKey) : null;
      AppRecord pair = new AppRecord();
      pair.info = appInfo;
      pair.data = details;
      result.add(pair);
    }
    return result;
  } finally {
    stmt.close();
  }
      }
      case 2 -> {
        DatabaseConnection conn = (DatabaseConnection) obj;
        d.getClass();
        // Developer rows come back ordered by name, descending.
        SqliteStatement stmt = conn.prepare("SELECT * FROM devdata ORDER BY name DESC");
  try {
    int colId = StatementColumns.getColumnIndexOrThrow(stmt, "devid");
    int colName = StatementColumns.getColumnIndexOrThrow(stmt, "name");
    int colProfileUrl = StatementColumns.getColumnIndexOrThrow(stmt, "profileurl");
    int colCountry = StatementColumns.getColumnIndexOrThrow(stmt, "country");
    int colTimestamp = StatementColumns.getColumnIndexOrThrow(stmt, "timestamp");
    int colWebsite = StatementColumns.getColumnIndexOrThrow(stmt, "website");
    int colSummary = StatementColumns.getColumnIndexOrThrow(stmt, "summary");
    int colIcon = StatementColumns.getColumnIndexOrThrow(stmt, "icon");
    int colIconPath = StatementColumns.getColumnIndexOrThrow(stmt, "iconpath");
    int colIconUrl = StatementColumns.getColumnIndexOrThrow(stmt, "iconurl");
    int colTotalApps = StatementColumns.getColumnIndexOrThrow(stmt, "totalApps");
    int colTotalInstalls = StatementColumns.getColumnIndexOrThrow(stmt, "totalInstalls");
    int colAvgRating = StatementColumns.getColumnIndexOrThrow(stmt, "avgRating");
    int colTotalRatings = StatementColumns.getColumnIndexOrThrow(stmt, "totalRatings");
    int colRecentDownloads = StatementColumns.getColumnIndexOrThrow(stmt, "recentDownloads");

    androidx.collection.LongSparseArray appsByDevId = new androidx.collection.LongSparseArray();
    while (stmt.step()) {
      // Collects distinct non-null developer ids, following the same first-pass pattern as the tag
      // branch.
      Long devId = stmt.isNull(colId) ? null : stmt.getLong(colId);
      if (devId != null && !appsByDevId.containsKey(devId.longValue())) {
        appsByDevId.put(devId.longValue(), new ArrayList());
      }
    }
    stmt.reset();
    d.loadAppsByDeveloperIds(conn, appsByDevId);

    var result = new ArrayList<AppInfoEntity>();
    while (stmt.step()) {
      DeveloperEntity developer;
      // Only a row with all fifteen columns null gets a null developer. Any single non-null column
      // yields a populated entity.
      if (stmt.isNull(colId) && stmt.isNull(colName) && stmt.isNull(colProfileUrl) && stmt.isNull(colCountry) && stmt.isNull(colTimestamp) && stmt.isNull(colWebsite) && stmt.isNull(colSummary) && stmt.isNull(colIcon) && stmt.isNull(colIconPath) && stmt.isNull(colIconUrl) && stmt.isNull(colTotalApps) && stmt.isNull(colTotalInstalls) && stmt.isNull(colAvgRating) && stmt.isNull(colTotalRatings) && stmt.isNull(colRecentDownloads)) {
        developer = null;
      } else {
        developer = new DeveloperEntity();
        developer.devId = (int) stmt.getLong(colId);
        developer.name = stmt.isNull(colName) ? null : stmt.getText(colName);
        developer.profileUrl = stmt.isNull(colProfileUrl) ? null : stmt.getText(colProfileUrl);
        developer.country = stmt.isNull(colCountry) ? null : stmt.getText(colCountry);
        developer.timestamp = stmt.getLong(colTimestamp);
        developer.website = stmt.isNull(colWebsite) ? null : stmt.getText(colWebsite);
        developer.summary = stmt.isNull(colSummary) ? null : stmt.getText(colSummary);
        // icon is read as a blob, while iconPath and iconUrl are read as text.
        developer.icon = stmt.isNull(colIcon) ? null : stmt.getBlob(colIcon);
        developer.iconPath = stmt.isNull(colIconPath) ? null : stmt.getText(colIconPath);
        developer.iconUrl = stmt.isNull(colIconUrl) ? null : stmt.getText(colIconUrl);
        developer.totalApps = (int) stmt.getLong(colTotalApps);
        developer.totalInstalls = stmt.getLong(colTotalInstalls);
        // avgRating is read as text, not as a number.
        developer.avgRating = stmt.isNull(colAvgRating) ? null : stmt.getText(colAvgRating);
        developer.totalRatings = stmt.getLong(colTotalRatings);
        developer.recentDownloads = stmt.getLong(colRecentDownloads);
      }
      Long devId = stmt.isNull(colId) ? null : stmt.getLong(colId);
      // As in the tag branch, rows sharing a developer id share one list, and a null id gets a
      // fresh empty list.
      ArrayList apps = devId != null ? (ArrayList) appsByDevId.get(devId.longValue()) : new ArrayList();
      var info = new AppInfoEntity();
      info.developer = developer;
      info.apps = apps;
      result.add(info);
    }
    return result;
  } finally {
    stmt.close();
  }
      }
      // Runs the same query and builds the same AppRecord list as type 1.
      case 3 -> {
        DatabaseConnection conn = (DatabaseConnection) obj;
        d.getClass();
        SqliteStatement stmt = conn.prepare("SELECT * FROM wishlistdata WHERE archived = 0 ORDER BY addedAt DESC");
  try {
    int colPkg = StatementColumns.getColumnIndexOrThrow(stmt, "packagename");
    int colAdded = StatementColumns.getColumnIndexOrThrow(stmt, "addedAt");
    int colArchived = StatementColumns.getColumnIndexOrThrow(stmt, "archived");
    int colSource = StatementColumns.getColumnIndexOrThrow(stmt, "source");

    androidx.collection.ArrayMap appsByPkg = new androidx.collection.ArrayMap(0);
    while (stmt.step()) {
      String pkg = stmt.isNull(colPkg) ? null : stmt.getText(colPkg);
      if (pkg != null) {
        appsByPkg.put(pkg, null);
      }
    }
    stmt.reset();
    d.loadAppsByPackageNames(conn, appsByPkg);

    var result = new ArrayList<AppRecord>();
    while (stmt.step()) {
      AppInfo appInfo;
      if (stmt.isNull(colPkg) && stmt.isNull(colAdded) && stmt.isNull(colArchived) && stmt.isNull(colSource)) {
        appInfo = null;
      } else {
        String pkgVal = stmt.isNull(colPkg) ? null : stmt.getText(colPkg);
        long addedVal = stmt.getLong(colAdded);
        boolean archivedVal = (int) stmt.getLong(colArchived) != 0;
        String sourceVal = stmt.isNull(colSource) ? null : stmt.getText(colSource);
        appInfo = new AppInfo(pkgVal, addedVal, archivedVal, sourceVal);
      }
      String pkgKey = stmt.isNull(colPkg) ? null : stmt.getText(colPkg);
      AppData details = pkgKey != null ? (AppData) appsByPkg.get(pkgKey) : null;
      AppRecord pair = new AppRecord();
      pair.info = appInfo;
      pair.data = details;
      result.add(pair);
    }
    return result;
  } finally {
    stmt.close();
  }
      }
      // Covers every type value other than 1, 2 and 3, and runs the same tagdata mapping as case
      // 0. Unlike case 0, it checks the dao for null first.
      default -> {
        DatabaseConnection conn = (DatabaseConnection) obj;
        d.getClass();
        SqliteStatement stmt = conn.prepare("SELECT * FROM tagdata");
  try {
    int colTagId = StatementColumns.getColumnIndexOrThrow(stmt, "tagid");
    int colName = StatementColumns.getColumnIndexOrThrow(stmt, "name");
    int colColor = StatementColumns.getColumnIndexOrThrow(stmt, "color");
    int colViewType = StatementColumns.getColumnIndexOrThrow(stmt, "viewType");

    androidx.collection.LongSparseArray appsByTag = new androidx.collection.LongSparseArray();
    while (stmt.step()) {
      Long tagId = stmt.isNull(colTagId) ? null : stmt.getLong(colTagId);
      if (tagId != null && !appsByTag.containsKey(tagId.longValue())) {
        appsByTag.put(tagId.longValue(), new ArrayList());
      }
    }
    stmt.reset();
    d.loadAppsByTagIds(conn, appsByTag);

    var result = new ArrayList<AppUsageInfo>();
    while (stmt.step()) {
      AppEntry2 item;
      if (stmt.isNull(colTagId) && stmt.isNull(colName) && stmt.isNull(colColor) && stmt.isNull(colViewType)) {
        item = null;
      } else {
        item = new AppEntry2();
        item.tagId = (int) stmt.getLong(colTagId);
        item.name = stmt.isNull(colName) ? null : stmt.getText(colName);
        item.color = (int) stmt.getLong(colColor);
        item.viewType = (int) stmt.getLong(colViewType);
      }
      Long tagId = stmt.isNull(colTagId) ? null : stmt.getLong(colTagId);
      ArrayList apps = tagId != null ? (ArrayList) appsByTag.get(tagId.longValue()) : new ArrayList();
      result.add(new AppUsageInfo(item, apps));
    }
    return result;
  } finally {
    stmt.close();
  }
      }
    }
  }
}
