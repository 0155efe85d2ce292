/*
 * Binder client that sends a string array to the remote object as transaction 1, prefixed by
 * PackageService.DESCRIPTOR.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PackageServiceProxy implements PackageService {
   public IBinder remote;

   public final IBinder asBinder() {
      return this.remote;
   }

   public final void sendStrings(String[] strings) throws RemoteException {
      String descriptor = PackageService.DESCRIPTOR;
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken(descriptor);
         data.writeStringArray(strings);
         // Flag 1 is IBinder.FLAG_ONEWAY and no reply parcel is passed, so the call returns
         // without waiting for the remote side.
         this.remote.transact(1, data, (Parcel)null, 1);
      } finally {
         // The request parcel is recycled even when transact throws.
         data.recycle();
      }

   }
}
