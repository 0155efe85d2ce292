/*
 * IInterface that holds the remote IBinder and returns it from asBinder. It defines no transaction
 * calls of its own.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceProxy implements RemoteService, IInterface {

  public final IBinder remote;


  public ServiceProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }
}
