/*
 * Routes a switch's checked state into one of two filter flags on a SearchFilterSheet and then
 * reruns its search.
 */
package unnamed;

import android.widget.CompoundButton;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
   public final byte type;
   public final SearchFilterSheet owner;

   public SwitchCheckedListener(final SearchFilterSheet owner, final byte type) {
      this.type = type;
      this.owner = owner;
   }

   @Override
   public final void onCheckedChanged(final CompoundButton button, final boolean checked) {
      // Type 0 sets reverseSort and any other value sets compatibilityOnly; refreshSearch is
      // called after the flag is written, so it sees the new value.
      switch (this.type) {
         case 0: {
            SearchFilterSheet sheet = this.owner;
            sheet.reverseSort = checked;
            sheet.refreshSearch();
            break;
         }
         default: {
            SearchFilterSheet sheet = this.owner;
            sheet.compatibilityOnly = checked;
            sheet.refreshSearch();
         }
      }

   }
}
