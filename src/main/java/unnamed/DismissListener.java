/*
 * Forwards a dialog's dismissal to its owning fragment.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DismissListener implements DialogInterface.OnDismissListener {
   public final DialogFragment fragment;

   public DismissListener(DialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      DialogFragment owner = this.fragment;
      // The fragment's current dialog, not the argument, is passed on; with no dialog the
      // dismissal is ignored.
      if (owner.getDialog() != null) {
         owner.onDismiss(owner.getDialog());
      }
   }
}
