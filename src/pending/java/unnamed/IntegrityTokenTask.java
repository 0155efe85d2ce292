/*
 * Sends one integrity token request to the Play integrity service over a binder call. execute
 * builds a request bundle from the nonce, writes it with a callback binder into a parcel and sends
 * it one-way, so the answer comes back through the callback, which holds the API task source. A
 * RemoteException is logged and set as a status exception on that task source.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.Objects;

/**
 * A task to request an integrity token.
 */
public final class IntegrityTokenTask extends AsyncTask2 {

  public final IntegrityRequest request;
  public final byte[] nonce;
  public final TaskCompleter taskSource;
  public final IntegrityManager manager;

  public IntegrityTokenTask(
      IntegrityManager manager,
      TaskCompleter taskCompleter,
      byte[] nonce,
      TaskCompleter taskSourceForApi,
      IntegrityRequest request) {
    super(taskCompleter);
    this.nonce = nonce;
    this.taskSource = taskSourceForApi;
    this.request = request;
    this.manager = Objects.requireNonNull(manager);
  }

  @Override
  public final void onError(Exception throwable) {
    // An IntegrityException is wrapped in a status exception with code -9; any other error reaches
    // the base class unchanged.
    if (throwable instanceof IntegrityException) {
      super.onError(new IntegrityStatusException(-9, throwable));
    } else {
      super.onError(throwable);
    }
  }

  @Override
  public final void execute() {
    TaskCompleter taskSourceForApi = this.taskSource;
    IntegrityManager integrityManager = this.manager;
    try {
      IntegrityService integrityService = integrityManager.connection.service;
      Bundle integrityTokenRequest = IntegrityManager.buildRequestBundle(integrityManager, this.nonce);
      TokenResponseCallback callback = new TokenResponseCallback(integrityManager, taskSourceForApi);
      IntegrityServiceProxy iIntegrityService = (IntegrityServiceProxy) integrityService;
      Objects.requireNonNull(iIntegrityService);
      Parcel obtain = Parcel.obtain();
      obtain.writeInterfaceToken("com.google.android.play.core.integrity.protocol.IIntegrityService");
      int i = ParcelHelper.version;
      // AIDL writes a 1 before a present parcelable, marking the Bundle that follows as non-null.
      obtain.writeInt(1);
      integrityTokenRequest.writeToParcel(obtain, 0);
      obtain.writeStrongBinder(callback);
      try {
        // Flag 1 is FLAG_ONEWAY, so no reply parcel is passed and the call returns without waiting
        // for the service.
        iIntegrityService.remote.transact(2, obtain, null, 1);
      } finally {
        obtain.recycle();
      }
    } catch (RemoteException e) {
      PlayCoreLogger logger = integrityManager.logger;
      Object[] args = {this.request};
      // Priority 6 is Log.ERROR, so the message is only formatted when error logging is enabled
      // for the tag.
      if (Log.isLoggable("PlayCore", 6)) {
        Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "requestIntegrityToken(%s)", args), e);
      }
      taskSourceForApi.setException(new IntegrityStatusException(-100, e));
    }
  }
}
