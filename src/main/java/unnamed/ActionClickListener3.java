/*
 * Dispatches one tap on a tag options sheet, choosing the action by the byte kind fixed at
 * construction. Most kinds pass the sheet's title, and for kinds 2, 3, 5 and 9 also its mode, to
 * one listener method and then dismiss the sheet. Kind 10 only dismisses. Kind 11 does not
 * dismiss; it packs the tag's name, id and chip color into a Bundle and navigates to the tag
 * details destination. Any kind above 12 takes the default branch and calls onLabelChanged.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import flar2.appdashboard.R;

public final class ActionClickListener3 implements View.OnClickListener {
   /**
    * Picks the branch in onClick; 0 to 12 each have their own case.
    */
   public final byte kind;
   public final TagOptionsSheet sheet;

   public ActionClickListener3(TagOptionsSheet sheet, byte kind) {
      this.kind = kind;
      this.sheet = sheet;
   }

   @Override
   public final void onClick(View view) {
      byte kind = this.kind;
      TagOptionsSheet sheet = this.sheet;
      // The branches read title and mode when the click happens, not when the listener is built,
      // so later changes to the sheet are used.
      switch (kind) {
         case 0:
            sheet.listener.onWarningShown(sheet.title);
            sheet.dismiss();
            break;
         case 1:
            sheet.listener.onHintShown(sheet.title);
            sheet.dismiss();
            break;
         case 2:
            sheet.listener.onCountChanged(sheet.mode, sheet.title);
            sheet.dismiss();
            break;
         case 3:
            sheet.listener.onItemUpdated(sheet.mode, sheet.title);
            sheet.dismiss();
            break;
         case 4:
            sheet.listener.onTitleChanged(sheet.title);
            sheet.dismiss();
            break;
         case 5:
            sheet.listener.onStatusChanged(sheet.mode, sheet.title);
            sheet.dismiss();
            break;
         case 6:
            sheet.listener.onMessageShown(sheet.title);
            sheet.dismiss();
            break;
         case 7:
            sheet.listener.onErrorShown(sheet.title);
            sheet.dismiss();
            break;
         case 8:
            sheet.listener.onDetailShown(sheet.title);
            sheet.dismiss();
            break;
         case 9:
            sheet.listener.onProgressUpdate(sheet.mode, sheet.title);
            sheet.dismiss();
            break;
         case 10:
            sheet.dismiss();
            break;
         case 11:
            Bundle args = new Bundle();
            String tagName = sheet.title;
            // A null title leaves the "tagname" key out of the Bundle, so the destination must
            // handle it being absent.
            if (tagName != null) {
               args.putString("tagname", tagName);
            }

            args.putInt("tagid", sheet.index);
            args.putInt("color", sheet.chipColors.getDefaultColor());

            try {
               // Navigation needs the sheet attached and holding a view. Any exception from the
               // lookup or from navigate is caught and dropped, and the sheet stays open.
               if (sheet.isAdded()) {
                  if (sheet.getView() != null) {
                     androidx.navigation.NavController controller = androidx.navigation.fragment.NavHostFragment.findNavController(sheet);
                     controller.navigate(R.id.action_global_to_tagsDetails, args, null, null);
                  }
               }
            } catch (Exception e) {
            }
            break;
         case 12:
            sheet.listener.onSubtitleChanged(sheet.title);
            sheet.dismiss();
            break;
         default:
            sheet.listener.onLabelChanged(sheet.title);
            sheet.dismiss();
            break;
      }
   }
}
