/*
 * One client of a ClientRegistry, reached through an IBinder. It wraps the binder both in its
 * ServiceBinder superclass and in a Messenger, and it keeps the integer id under which the
 * registry stores it. unregister removes that id from the registry and detaches the client from
 * every connection holder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.Map;

public final class ClientConnection extends ServiceBinder {

    public final int clientId;
    public final ClientRegistry registry;
    public final Messenger messenger;

    /**
     * A RemoteException thrown by the superclass constructor aborts creation.
     */
    public ClientConnection(ClientRegistry registry, IBinder iBinder, int i) throws RemoteException {
        super(iBinder);
        this.registry = registry;
        this.messenger = new Messenger(iBinder);
        this.clientId = i;
    }

    /**
     * Drops this client from the registry and detaches it from every holder.
     */
    @Override
    public final void unregister() {
        ClientRegistry clientRegistry = registry;
        clientRegistry.clientsById.remove(clientId);
        Iterator iterator = clientRegistry.holders.entrySet().iterator();
        while (iterator.hasNext()) {
            ServiceConnectionHolder holder = (ServiceConnectionHolder) ((Map.Entry) iterator.next()).getValue();
            // A negative id empties every holder's connections before the detach call.
            if (clientId < 0) {
                holder.connections.clear();
            }
            // The task wraps the same live iterator that drives this loop, and detach receives the
            // holder, the client id and that task.
            clientRegistry.detach(holder, clientId, new BackgroundTask(iterator, (byte) 26));
        }
    }
}
