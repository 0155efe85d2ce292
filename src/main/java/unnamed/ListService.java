/*
 * Binder interface exposing one list query that can fail across processes.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface ListService extends IInterface {
   ArrayList getItems() throws RemoteException;
}
