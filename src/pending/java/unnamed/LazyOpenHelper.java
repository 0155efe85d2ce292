/*
 * Database configuration that creates its SupportDatabaseHelper lazily, through a
 * SynchronizedLazy2 wrapping a DispatchTask bound to this object. getWritableDatabase forces the
 * helper into existence. close and setWriteAheadLoggingEnabled act on the helper only if it
 * already exists, so neither one creates it. The write-ahead flag is also recorded in
 * writeAheadLogging either way.
 */
package unnamed;

import android.content.Context;

public final class LazyOpenHelper implements DatabaseConfig {
  public final KeyGenerator callback;
  public final Context context;
  public final SynchronizedLazy2 delegate;
  public final String databaseName;
  public final boolean ownsDatabase;
  public final boolean useWal;
  public boolean writeAheadLogging;

  public LazyOpenHelper(Context context, String str, KeyGenerator openHelperCallback, boolean z,
                        boolean z2) {
    this.context = context;
    this.databaseName = str;
    this.callback = openHelperCallback;
    this.useWal = z;
    this.ownsDatabase = z2;
    // Kind 3 selects the task action that builds the helper from this configuration when the lazy
    // value is first read.
    DispatchTask dispatchTask = new DispatchTask(this, (byte) 3);
    this.delegate = new SynchronizedLazy2(dispatchTask);
  }

  @Override // unnamed.DatabaseConfig
  public final SupportDatabase getWritableDatabase() {
    // The first call builds the helper; passing true requests a writable database.
    return

        ((SupportDatabaseHelper) this.delegate.getValue()).getDatabase(true);
  }

  @Override // unnamed.DatabaseConfig, java.io.Closeable, java.lang.AutoCloseable
  public final void close() {
    // Comparing against the UNINITIALIZED sentinel avoids building a helper only to close it.
    if (this.delegate.cachedValue !=
            UninitializedLazyImpl.UNINITIALIZED) {
      ((SupportDatabaseHelper) this.delegate.getValue()).close();
    }
  }

  @Override // unnamed.DatabaseConfig
  public final String getDatabaseName() {
    return this.databaseName;
  }

  @Override // unnamed.DatabaseConfig
  public final void setWriteAheadLoggingEnabled(boolean z) {
    if (this.delegate.cachedValue !=
            UninitializedLazyImpl.UNINITIALIZED) {
      ((SupportDatabaseHelper) this.delegate.getValue()).setWriteAheadLoggingEnabled(z);
    }
    // The flag is stored even when no helper exists yet.
    this.writeAheadLogging = z;
  }
}
