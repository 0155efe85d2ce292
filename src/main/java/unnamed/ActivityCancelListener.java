/*
 * Dialog cancel listener base that requires each subclass to supply the non-null Activity it
 * belongs to.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

public abstract class ActivityCancelListener implements DialogInterface.OnCancelListener {
    @NonNull
    public abstract Activity getActivity();
}
