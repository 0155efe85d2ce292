/*
 * Combines several LiveData sources into one MediatorLiveData. It keeps a Boolean flag for each
 * source, stored at the source's array index and starting at false. It gives each source a
 * FlagUpdater that knows that index and the full source array.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import java.util.ArrayList;

public final class IndexedFlagsObserver extends MediatorLiveData {

  public final DatabaseQueries callback;
  public final ArrayList flags;


  public IndexedFlagsObserver(LiveData[] repositories, DatabaseQueries callback) {
    super();
    this.callback = callback;

    int size = repositories.length;
    ArrayList flags = new ArrayList(size);

    // The list is filled before any source is added, so every index already exists when an updater
    // first writes to it.
    for (int i = 0; i < size; ++i) {
      flags.add(Boolean.FALSE);
    }

    this.flags = flags;

    for (int i = 0; i < repositories.length; ++i) {
      LiveData repository = repositories[i];

      FlagUpdater updater = new FlagUpdater(this, i, repositories);
      // MediatorLiveData only listens to a source while it has active observers itself.
      this.addSource(repository, updater);
    }
  }
}
