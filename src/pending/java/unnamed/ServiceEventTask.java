/*
 * Runs one of three actions on an n92 status for a px3 event, chosen by kind. Kind 0 records a
 * resolved service under the status lock and notifies status.a, 1 hands the event to status.b, and
 * anything else goes to status.c.
 */
package unnamed;

public final class ServiceEventTask implements Runnable {
    public final byte kind;
    public final n92 status;
    public final px3 event;

    public ServiceEventTask(n92 status, px3 event, byte kind) {
        this.kind = kind;
        this.status = status;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                n92 listenerStatus = this.status;
                px3 serviceEvent = this.event;
                synchronized (listenerStatus) {
                    rx3 info = serviceEvent.c;
                    if (info != null && info.n()) {
                        // Entries are keyed by b and a joined with a dot; for example, b "x" and a
                        // "y" give "x.y".
                        String key = serviceEvent.b + "." + serviceEvent.a;
                        rx3 previous = (rx3) listenerStatus.d.get(key);
                        // When n92.a accepts the new and stored info, only a log line is written
                        // and no listener call is made.
                        if (n92.a(info, previous)) {
                            listenerStatus.c.A("Service Resolved called for a service already resolved: {}", serviceEvent);
                        } else {
                            // The listener is called only when putIfAbsent finds no entry or
                            // replace finds the exact previous value, so a store that loses to a
                            // concurrent change skips the call.
                            if (previous == null) {
                                if (listenerStatus.d.putIfAbsent(key, info.clone()) == null) {
                                    ((tz1) listenerStatus.a).a(serviceEvent);
                                }
                            } else if (listenerStatus.d.replace(key, previous, info.clone())) {
                                ((tz1) listenerStatus.a).a(serviceEvent);
                            }
                            
                        }
                        
                    } else {
                        listenerStatus.c.d("Service Resolved called for an unresolved event: {}", serviceEvent);
                    }
                }
                return;
            case 1:
                this.status.b(this.event);
                return;
            default:
                this.status.c(this.event);
                return;
        }
    }
}
