/*
 * A timer task that, while its DnsManager is neither canceled nor closed, logs a debug line and
 * tells the manager to reap its record cache.
 */
package unnamed;

public final class RecordReaperTask extends TimerTaskBase {
    public final Logger3 logger;

    @Override
    public final String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecordReaper(");
        DnsManager m = owner;
        // A null owner gives "RecordReaper()".
        sb.append(m != null ? m.name : "");
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void run() {
        DnsManager mgr = owner;
        if (!mgr.isCanceled() && !mgr.isClosed()) {
            String name = describe();
            logger.debug("{}.run() JmDNS reaping cache", name);
            mgr.reapCache();
        }
    }

    public RecordReaperTask(DnsManager manager) {
        super(manager);
        this.logger = LoggerFactory.getLogger(RecordReaperTask.class);
    }
}
