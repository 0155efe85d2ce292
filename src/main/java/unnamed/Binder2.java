/*
 * A Binder that serves as its own IInterface; subclasses supply the process list, and asBinder
 * returns this object itself.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;

/**
 * Service side of the app's root process interface ("flar2.appdashboard.root.IRootAidlInterface"):
 * a Binder that is its own interface and lists the running processes.
 */
public abstract class Binder2 extends Binder implements IInterface {

    public abstract ArrayList getProcesses();

    @Override
    public IBinder asBinder() {
        return this;
    }
}
