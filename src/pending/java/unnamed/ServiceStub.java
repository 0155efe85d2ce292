/*
 * Binder stub for RemoteInterface that answers two fixed codes itself, forwards code-1 calls to a
 * ServiceCallback and passes every other code to Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceStub extends Binder implements RemoteInterface {
    public final ServiceCallback callback;
    public ServiceStub(ServiceCallback callback) {
        super();
        this.callback = callback;
        this.attachInterface(this, RemoteInterface.DESCRIPTOR);
    }

    public static final int FLAGS = 0;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(
            int code,
            Parcel data,
            Parcel reply,
            int flags
    ) throws RemoteException {
        String descriptor = RemoteInterface.DESCRIPTOR;
        // Codes 1 to 16777215 must carry the RemoteInterface descriptor, checked by
        // enforceInterface; 1598968902 lies outside that range and is answered without the check.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        }
        // Code 16777215 replies with no exception and the integer 1, reading no arguments.
        if (code == 16777215) {
            reply.writeNoException();
            reply.writeInt(1);
            return true;
        }
        if (code != 1) return super.onTransact(code, data, reply, flags);
        // Reads an int opcode, then a Bundle that readTypedObject returns as null when absent, and
        // hands both to the callback without writing reply data.
        int opcode = data.readInt();
        Bundle bundle = data.readTypedObject(Bundle.CREATOR);
        this.callback.onResult(opcode, bundle);
        return true;
    }
}
