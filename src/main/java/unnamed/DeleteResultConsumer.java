/*
 * Handles the Boolean outcome of a delete on behalf of an AppStorageSheet. It picks a success
 * string or an unknown-error string, posts that string to the UI thread through
 * ShowMessageRunnable, and then submits a TaskDispatcher2 with code 25 to the view model's
 * executor. Both branches run the same steps and differ only in the success string and the byte
 * given to ShowMessageRunnable.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

import flar2.appdashboard.R;

import java.util.function.Consumer;

public final class DeleteResultConsumer implements Consumer {

    public final byte mode;
    public final AppStorageSheet owner;
    public final StorageViewModel manager;
    public final int index;

    public DeleteResultConsumer(AppStorageSheet callback, StorageViewModel adapter, int i, byte mode) {
        this.mode = mode;
        this.owner = callback;
        this.manager = adapter;
        this.index = i;
    }

    @Override
    public final void accept(Object obj) {
        byte mode = this.mode;
        int i = this.index;
        StorageViewModel adapter = this.manager;
        AppStorageSheet callback = this.owner;
        // The cast assumes a Boolean result, and a null result throws at booleanValue() below.
        Boolean isSuccess = (Boolean) obj;
        // mode 0 reports a cleared cache, any other mode cleared app data
        switch (mode) {
            case 0:
                String message = isSuccess.booleanValue() ? this.owner.requireActivity().getString(R.string.cache_deleted) : this.owner.requireActivity().getString(R.string.unknown_error);
                // The message goes through runOnUiThread so it is shown on the main thread,
                // whatever thread delivers the result; requireActivity() throws if the sheet is no
                // longer attached.
                this.owner.requireActivity().runOnUiThread(new ShowMessageRunnable(callback, message, (byte) 0));
                ApplicationInfo applicationInfo = callback.appInfo;
                // The follow-up task is submitted whether or not the delete succeeded, and it
                // carries the stored index unchanged.
                adapter.executor.submit(new TaskDispatcher2(adapter, applicationInfo, i, (byte) 25));
                return;
            default:
                String message2 = isSuccess.booleanValue() ? this.owner.requireActivity().getString(R.string.data_deleted) : this.owner.requireActivity().getString(R.string.unknown_error);
                this.owner.requireActivity().runOnUiThread(new ShowMessageRunnable(callback, message2, (byte) 1));
                ApplicationInfo applicationInfo2 = callback.appInfo;
                adapter.executor.submit(new TaskDispatcher2(adapter, applicationInfo2, i, (byte) 25));
                return;
        }
    }
}
