/*
 * Runs a CategoryAction against the database of the AppDataDao held in holder.delegate, as a
 * blocking query. The mode sets the action's kind: mode 0 gives kind 1, and any other mode gives
 * kind 0.
 */
package unnamed;

public final class ConnectionTaskRunnable implements Runnable {
	public final byte mode;
	public final AppRepository2 holder;
	public final CategoryLink callback;

	public ConnectionTaskRunnable(AppRepository2 holder, CategoryLink callback, byte mode) {
		this.mode = mode;
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				try {
					AppDataDao dao1 = ((AppDataDao) this.holder.delegate);
					// Any exception from the cast or the query is caught and dropped, so run never
					// throws to its caller.
					ParcelWriter.runBlockingQuery(dao1.database, false, true, new CategoryAction(dao1, this.callback, (byte) 1));
				} catch (Exception ignored) {}
				break;
			default:
				try {
					AppDataDao dao = ((AppDataDao) this.holder.delegate);
					ParcelWriter.runBlockingQuery(dao.database, false, true, new CategoryAction(dao, this.callback, (byte) 0));
				} catch (Exception ignored) {}
				break;
		}
	}

}
