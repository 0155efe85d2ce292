package unnamed;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
   public final xr0 fragment;

   public DismissListener(xr0 fragment) {
      this.fragment = fragment;
   }

   /**
    * Forwards the dismiss to the fragment only when its x3 is set.
    */
   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      xr0 owner = this.fragment;
      if (owner.x3 != null) {
         owner.onDismiss(owner.x3);
      }
   }
}
