/*
 * Binder contract for the Shizuku user service. asInterface returns the object itself within the
 * same process, or wraps the binder in Proxy. Each Proxy method writes its arguments into a Parcel
 * after the interface token, transacts with a fixed code and reads the reply. The parcel carries
 * no field names, so argument order and codes must match ShizukuProcessService exactly. Every
 * reply passes through readException, so a failure on the service side surfaces as an exception in
 * the caller.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Shizuku user service: run as shell by Shizuku (ShizukuProcessService is the server
 * side), reached from the app through {@link Proxy} over the binder Shizuku hands back.
 * Transaction codes follow the interface's declaration order, starting at 2 (1 is unused, 2 ends
 * the service process).
 */
public interface IShizukuService extends IInterface {
    /**
     * start() writes this first into every request, and asInterface uses it to find a local
     * implementation; it has to match the service side exactly.
     */
    String DESCRIPTOR = "flar2.appdashboard.shizuku.IShizukuAidlInterface";

    /**
     * Through Proxy each of these calls is a synchronous transaction that blocks the calling
     * thread until the service replies.
     */
    String runCommand(String command, long timeoutSeconds) throws RemoteException;

    String installPackage(ParcelFileDescriptor pfd, String options) throws RemoteException;

    String installApkFromZip(ParcelFileDescriptor pfd, String options) throws RemoteException;

    ArrayList<ProcessInfo> getProcessInfos() throws RemoteException;

    void uninstallPackage(int flags, String packageName) throws RemoteException;

    void installExisting(String packageName) throws RemoteException;

    List<CacheEntryParcel> getCpuHogs(int budgetMs) throws RemoteException;

    List<String> getServiceClassNames(int uid) throws RemoteException;

    List<SnapshotInfo> getRunningServices() throws RemoteException;

    List<ProcessMemoryInfo> getProcessMemoryInfos(int[] pids) throws RemoteException;

    int[] getImportanceByUid() throws RemoteException;

    /** Same as runCommand. */
    default String run(String command, long timeoutSeconds) throws RemoteException {
        return runCommand(command, timeoutSeconds);
    }

    /** Same as getProcessMemoryInfos. */
    default List<ProcessMemoryInfo> getProcesses(int[] pids) throws RemoteException {
        return getProcessMemoryInfos(pids);
    }

    /** The service seen from the app: a local service as is, else a proxy that transacts. */
    static IShizukuService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // When the service lives in this process, queryLocalInterface returns the object itself
        // and no parcels are used; otherwise it returns null and a Proxy is built.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IShizukuService) {
            return (IShizukuService) local;
        }
        return new Proxy(binder);
    }

    /**
     * The client side of every call. Each method owns its request parcel until call() recycles it,
     * and owns the reply until it has read and recycled it.
     */
    final class Proxy implements IShizukuService {
        private final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Sends data synchronously (flags 0) and returns the reply, which the caller must recycle.
         * data is recycled in every case, so it must not be reused after this call. On failure the
         * reply is recycled before the exception is rethrown.
         */
        private Parcel call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                // Rethrows any exception the service wrote into the reply, before a result is
                // read.
                reply.readException();
                return reply;
            } catch (RemoteException | RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        }

        /**
         * Every request starts with the descriptor, so anything written before it would shift
         * every read on the other side.
         */
        private static Parcel start() {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            return data;
        }

        /**
         * Reads a single string result and recycles the reply even if reading throws.
         */
        private String callForString(int code, Parcel data) throws RemoteException {
            Parcel reply = call(code, data);
            try {
                return reply.readString();
            } finally {
                reply.recycle();
            }
        }

        /**
         * A presence int comes first: 1 followed by the descriptor, or just 0 for null. The
         * reading side must follow the same order.
         */
        private static void writeFd(Parcel data, ParcelFileDescriptor pfd) {
            if (pfd != null) {
                data.writeInt(1);
                pfd.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        @Override
        public String runCommand(String command, long timeoutSeconds) throws RemoteException {
            Parcel data = start();
            data.writeString(command);
            data.writeLong(timeoutSeconds);
            // Code 3 carries the command and then the timeout as a long; the reply holds one
            // string.
            return callForString(3, data);
        }

        @Override
        public String installPackage(ParcelFileDescriptor pfd, String options) throws RemoteException {
            Parcel data = start();
            writeFd(data, pfd);
            data.writeString(options);
            // Same layout as installApkFromZip; the two differ only in code, 4 here and 5 there.
            return callForString(4, data);
        }

        @Override
        public String installApkFromZip(ParcelFileDescriptor pfd, String options) throws RemoteException {
            Parcel data = start();
            writeFd(data, pfd);
            data.writeString(options);
            return callForString(5, data);
        }

        @Override
        public ArrayList<ProcessInfo> getProcessInfos() throws RemoteException {
            // Sends no arguments beyond the token; the reply is a typed list built with
            // ProcessInfo.CREATOR.
            Parcel reply = call(6, start());
            try {
                return reply.createTypedArrayList(ProcessInfo.CREATOR);
            } finally {
                reply.recycle();
            }
        }

        @Override
        public void uninstallPackage(int flags, String packageName) throws RemoteException {
            Parcel data = start();
            // On the wire the package name comes before flags, the reverse of the parameter order,
            // and the reading side has to use this same layout.
            data.writeString(packageName);
            data.writeInt(flags);
            // There is no result, but the reply is still fetched so readException can report a
            // failure, and then it is recycled.
            call(7, data).recycle();
        }

        @Override
        public void installExisting(String packageName) throws RemoteException {
            Parcel data = start();
            data.writeString(packageName);
            // Two fixed zero ints follow the package name, and this method gives the caller no way
            // to set them.
            data.writeInt(0);
            data.writeInt(0);
            call(8, data).recycle();
        }

        @Override
        public List<CacheEntryParcel> getCpuHogs(int budgetMs) throws RemoteException {
            Parcel data = start();
            // budgetMs is the only argument; the results arrive as CacheEntryParcel objects.
            data.writeInt(budgetMs);
            Parcel reply = call(9, data);
            try {
                return reply.createTypedArrayList(CacheEntryParcel.CREATOR);
            } finally {
                reply.recycle();
            }
        }

        @Override
        public List<String> getServiceClassNames(int uid) throws RemoteException {
            Parcel data = start();
            // The uid is the only argument; the reply is a plain list of strings.
            data.writeInt(uid);
            Parcel reply = call(10, data);
            try {
                return reply.createStringArrayList();
            } finally {
                reply.recycle();
            }
        }

        @Override
        public List<SnapshotInfo> getRunningServices() throws RemoteException {
            Parcel reply = call(11, start());
            try {
                return reply.createTypedArrayList(SnapshotInfo.CREATOR);
            } finally {
                reply.recycle();
            }
        }

        @Override
        public List<ProcessMemoryInfo> getProcessMemoryInfos(int[] pids) throws RemoteException {
            Parcel data = start();
            // writeIntArray writes the length first and writes a null array as length -1, so a
            // null pids array is sent rather than rejected.
            data.writeIntArray(pids);
            Parcel reply = call(13, data);
            try {
                return reply.createTypedArrayList(ProcessMemoryInfo.CREATOR);
            } finally {
                reply.recycle();
            }
        }

        @Override
        public int[] getImportanceByUid() throws RemoteException {
            Parcel reply = call(14, start());
            try {
                // createIntArray gives null if the service wrote a null array, so callers should
                // expect null as well as an empty array.
                return reply.createIntArray();
            } finally {
                reply.recycle();
            }
        }
    }
}
