/*
 * RecyclerView attach listener that throws IllegalStateException as soon as a page whose layout is
 * not match_parent in both dimensions is attached.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class MatchParentChecker implements RecyclerView.OnChildAttachStateChangeListener {


   @Override
   public final void onChildViewAttachedToWindow(View view) {
      ViewGroup.MarginLayoutParams info = (RecyclerView.LayoutParams) view.getLayoutParams();
      // -1 is MATCH_PARENT, so a page that is wrap_content or a fixed size in either dimension
      // fails when it is attached.
      if (info.width != -1 || info.height != -1) {
         KeyFactory2.throwIllegalState("Pages must fill the whole ViewPager2 (use match_parent)");
      }

   }


   @Override
   public final void onChildViewDetachedFromWindow(View view) {
   }
}
