/*
 * Runs an AppDataMapper against the database of the DAO that holds the repository's delegate,
 * through AppHelpers.performSuspending. Mode 0 builds the mapper with kind 2. Every other mode
 * uses kind 1. Any exception is swallowed, including a ClassCastException when the delegate is not
 * an AppDataDao, so a failed update leaves no trace for the caller.
 */
package unnamed;

public final class ConditionalUpdateTask implements Runnable {
  public final byte mode;
  public final AppRepository2 holder;
  public final AppEntry2 callback;

  public ConditionalUpdateTask(AppRepository2 holder, AppEntry2 callback, byte mode) {
    this.mode = mode;
    this.holder = holder;
    this.callback = callback;
  }

  @Override
  public final void run() {
    byte mode = this.mode;
    AppEntry2 callback = this.callback;
    AppRepository2 holder = this.holder;

    switch (mode) {
      case 0:
        try {
          AppDataDao dao = (AppDataDao) holder.delegate;
          AppHelpers.performSuspending(dao.database, false, true, new AppDataMapper(dao, callback, (byte) 2));

        } catch (Exception exception) {

        }
        break;

      case 1:
      // Any mode other than 0 lands here, not only mode 1.
      default:
        try {
          AppDataDao dao = (AppDataDao) holder.delegate;
          AppHelpers.performSuspending(dao.database, false, true, new AppDataMapper(dao, callback, (byte) 1));
        } catch (Exception exception) {

        }
        break;
    }
  }
}
