package unnamed;

import java.util.ArrayList;

/**
 * Keeps one flag per repository; a FlagUpdater is built for each index and observes that
 * repository.
 */
public final class IndexedFlagsObserver extends BatchSink {

  public final DatabaseQueries callback;
  public final ArrayList flags;


  public IndexedFlagsObserver(BaseRepository[] repositories, DatabaseQueries callback) {
    super((byte) 1);
    this.callback = callback;

    int size = repositories.length;
    // Every flag starts FALSE, and list index i matches repositories[i] and the index passed to
    // its FlagUpdater.
    ArrayList flags = new ArrayList(size);

    for (int i = 0; i < size; ++i) {
      flags.add(Boolean.FALSE);
    }

    this.flags = flags;

    for (int i = 0; i < repositories.length; ++i) {
      BaseRepository repository = repositories[i];

      FlagUpdater updater = new FlagUpdater(this, i, repositories);
      this.observe(repository, new TypedListenerWrapper(updater, (byte) 0));
    }
  }
}
