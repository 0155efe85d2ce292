/*
 * Runs one database step for a stored AppData. Kind picks which prepared DAO operation runs on the
 * given connection. Kind 2 ignores the connection; it queues a DatabaseTask for the app id and
 * then a kind-3 FlowAction, and returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class FlowAction implements Mapper {
    public final byte kind;
    public final AppDataDao host;
    public final AppData payload;

    public FlowAction(AppDataDao dao, AppData data, byte kind) {
        this.kind = kind;
        host = dao;
        payload = data;
    }

    @Override
    public final Object map(Object input) {
        byte kind = this.kind;
        AppData payload = this.payload;
        AppDataDao host = this.host;
        DatabaseConnection conn = (DatabaseConnection) input;
        switch (kind) {
            // Only kind 0 returns the operation's result; kinds 1 and 3 return null.
            case 0: return host.tagTaskC.execute(conn, payload);
            case 1: host.lockE.execute(conn, payload); return null;
            case 2: {
                AppHelpers.performSuspending(host.database, false, true, new DatabaseTask((byte) 2, payload.appId));
                AppHelpers.performSuspending(host.database, false, true, new FlowAction(host, payload, (byte) 3));
                return Unit.INSTANCE;
            }
            // kind 3, scheduled above, runs this branch
            default: host.lockB.execute(conn, payload); return null;
        }
    }
}
