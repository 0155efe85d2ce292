/*
 * Client-side binder proxy. getAccount writes the interface token, sends transaction 2 and lets
 * readException rethrow any error reported by the remote side. It then reads an Account from the
 * reply using Account.CREATOR. The request parcel is always recycled. The reply is recycled on a
 * runtime failure, or after the Account has been read.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AccountAccessorProxy implements AccountAccessor, IInterface {
    public final IBinder binder;

    public AccountAccessorProxy(IBinder b) {
        this.binder = b;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Account getAccount() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.common.internal.IAccountAccessor");
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(2, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        Account account = (Account) ParcelReader.readParcelable(reply, Account.CREATOR);
        reply.recycle();
        return account;
    }
}
