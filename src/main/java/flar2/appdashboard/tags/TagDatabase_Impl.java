/*
 * Concrete Room database behind TagDatabase: it wraps an OpenHelper callback in the SQLite open
 * helper, tracks seven tables for invalidation and hands out one lazily created AppDataDao.
 * OpenHelper calls back into onDatabaseCreated and onDatabaseOpened. clearAllTables empties every
 * table in one transaction before compacting the file. No auto-migrations or type converters are
 * declared, so upgrades depend only on the migrations TagDatabase registers.
 */
package flar2.appdashboard.tags;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppDataDao;
import unnamed.OpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TagDatabase_Impl extends TagDatabase {
  public static final int INITIAL_VALUE;
  // Volatile for the double-checked creation in tagDao.
  public volatile AppDataDao _appDataDao;

  static {
    INITIAL_VALUE = 0;
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The same identity hash is passed as both the current and the legacy hash, so a database file
    // whose stored hash differs from it is rejected when opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenHelper(this), OpenHelper.IDENTITY_HASH, OpenHelper.IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to any of these tables notify observers; the shadow-table and view maps are empty
    // because no FTS tables or views are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "appdata", "tagdata", "devdata", "devcrossrefs", "crossRefs", "historydata", "wishlistdata");
  }

  /** Called by OpenHelper when the database file is first created. */
  public void onDatabaseCreated(SupportSQLiteDatabase db) {
    if (mCallbacks != null) {
      for (androidx.room.RoomDatabase.Callback _callback : mCallbacks) {
        _callback.onCreate(db);
      }
    }
  }

  /** Called by OpenHelper each time the database is opened. */
  public void onDatabaseOpened(SupportSQLiteDatabase db) {
    // The connection must be stored before the invalidation tracker is initialised on it.
    mDatabase = db;
    internalInitInvalidationTracker(db);
    if (mCallbacks != null) {
      for (androidx.room.RoomDatabase.Callback _callback : mCallbacks) {
        _callback.onOpen(db);
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure part-way rolls back and leaves every table
      // as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `appdata`");
      _db.execSQL("DELETE FROM `tagdata`");
      _db.execSQL("DELETE FROM `devdata`");
      _db.execSQL("DELETE FROM `devcrossrefs`");
      _db.execSQL("DELETE FROM `crossRefs`");
      _db.execSQL("DELETE FROM `historydata`");
      _db.execSQL("DELETE FROM `wishlistdata`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so even after a failed delete the WAL is checkpointed into the main file.
      // VACUUM is skipped while a caller's outer transaction is still open, because SQLite refuses
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _requiredAutoMigrationSpecs = new HashSet<>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _daoList = new HashMap<>();
    // AppDataDao is listed with no converter classes, so Room checks for none.
    _daoList.put(AppDataDao.class, Collections.emptyList());
    return _daoList;
  }

  @Override
  public final AppDataDao tagDao() {
    // One DAO per database instance: the first caller creates it under the lock, and later callers
    // return the stored object without locking.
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
