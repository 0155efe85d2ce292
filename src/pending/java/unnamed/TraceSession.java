/*
 * Records one traced request's owner, start time and id, with a creation timestamp and a LogInfo
 * built from the start time's decimal text; only elapsed can change after construction.
 */
package unnamed;

import java.util.Date;
import java.util.UUID;

public final class TraceSession {
    public final Date created;
    public long elapsed;
    public final LogInfo format;
    public final RequestEntry owner;
    public final long startTime;
    public final UUID uuid;

    public TraceSession(RequestEntry requestEntry, long j, UUID uuid) {
        this.owner = requestEntry;
        this.startTime = j;
        this.uuid = uuid;
        this.created = new Date();
        this.format = new LogInfo(String.valueOf(j));
    }
}
