/*
 * Process-wide singleton holding an atomic reference, plus a shared MonitoringClient kept in the
 * static field LOCK.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class Holder {
    public static final Holder INSTANCE = new Holder();
    public static final MonitoringClient LOCK = new MonitoringClient();
    public final AtomicReference ref = new AtomicReference();
}
