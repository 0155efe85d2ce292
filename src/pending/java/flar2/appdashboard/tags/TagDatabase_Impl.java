package flar2.appdashboard.tags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppDataDao;
import unnamed.LambdaCarrier;
import unnamed.OpenHelper;
import unnamed.OpenHelperFactory;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TagDatabase_Impl extends TagDatabase {
  public static final int INITIAL_VALUE;
  public volatile AppDataDao _appDataDao;

  static {
    INITIAL_VALUE = 0;
  }

  @Override
  public final LambdaCarrier createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These tables are handed to the invalidation tracker. No shadow tables or views are
    // registered, so both maps stay empty.
    return new LambdaCarrier(this, _shadowTablesMap, _viewTables, "appdata", "tagdata", "devdata", "devcrossrefs", "crossRefs", "historydata", "wishlistdata");
  }

  @Override
  public final OpenHelperFactory createOpenHelper() {
    final OpenHelperFactory _openHelper = new OpenHelper(this);
    return _openHelper;
  }

  @Override
  public final List getAutoMigrations(final LinkedHashMap autoMigrationSpecsMap) {
    // No auto-migrations. Every upgrade goes through the manual migrations added in
    // TagDatabase.getInstance.
    return new ArrayList<>();
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final Set _requiredAutoMigrationSpecs = new HashSet<>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  public final Map getDaoMap() {
    final Map _daoList = new HashMap<>();
    // The DAO is mapped to an empty list.
    _daoList.put(AppDataDao.class, Collections.EMPTY_LIST);
    return _daoList;
  }

  // Creates the DAO lazily, at most once per database. The fast path reads the volatile field
  // without locking. The second null check inside the lock stops two threads from both creating
  // one.
  @Override
  public final AppDataDao tagDao() {
    if (_appDataDao != null) {
      return _appDataDao;
    } else {
      synchronized(this) {
        if(_appDataDao == null) {
          _appDataDao = new AppDataDao(this);
        }
        return _appDataDao;
      }
    }
  }
}
