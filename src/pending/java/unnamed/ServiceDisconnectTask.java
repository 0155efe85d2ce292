/*
 * Ends use of a bound service in one of two ways chosen by mode. Mode 0 treats owner as a
 * ServiceConnector and, under its lock, either drops one active call or unbinds and clears the
 * service, connection and bound flag before calling onDisconnected. Any other mode treats owner as
 * a ServiceConnectionHandler and detaches the death recipient from its connector's remote binder.
 */
package unnamed;

public final class ServiceDisconnectTask extends ServiceTask {
    public final byte mode;
    public final Object owner;

    public ServiceDisconnectTask(Object owner, byte mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override // unnamed.ServiceTask
    public final void execute() {
        switch (mode) {
            case 0:
                Object obj = ((ServiceConnector) owner).lock;
                synchronized (obj) {
                    // only unbind once no other call still holds the connection
                    if (((ServiceConnector) owner).activeCalls.get() <= 0 || ((ServiceConnector) owner).activeCalls.decrementAndGet() <= 0) {
                        ServiceConnector connector = (ServiceConnector) owner;
                        // With no service held nothing is unbound, but onDisconnected still runs.
                        if (connector.service != null) {
                            connector.logger.d("Unbind from service.");
                            ServiceConnector unbinding = (ServiceConnector) owner;
                            unbinding.context.unbindService(unbinding.connection);
                            ServiceConnector cleared = (ServiceConnector) owner;
                            cleared.bound = false;
                            cleared.service = null;
                            cleared.connection = null;
                        }
                        ((ServiceConnector) owner).onDisconnected();
                    } else {
                        ((ServiceConnector) owner).logger.d("Leaving the connection open for other ongoing calls.");
                    }
                }
                return;
            default:
                ServiceConnector linked = (ServiceConnector) ((ServiceConnectionHandler) owner).target;
                // Unlinking reads service, so service and bound are cleared only after it. This
                // branch neither unbinds nor clears connection.
                linked.logger.d("unlinkToDeath");
                ((ServiceProxy) linked.service).remote.unlinkToDeath(linked.deathRecipient, 0);
                linked.service = null;
                linked.bound = false;
                return;
        }
    }
}
