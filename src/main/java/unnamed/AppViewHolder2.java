/*
 * Holds public references to the views of one app row (icon, title, subtitle, rating bar, badge,
 * menu and status icons, their containers and the two icon faces) so callers can fill the row
 * directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AppViewHolder2 extends RecyclerItemHolder {
   public View container;
   public ImageView icon;
   public TextView title;
   public TextView subtitle;
   public RatingBar ratingBar;
   public ImageView badge;
   public ImageView menuIcon;
   public ImageView statusIcon;
   public RelativeLayout iconContainer;
   public RelativeLayout infoContainer;
   public RelativeLayout actionContainer;
   /** The back (checked) and front (icon) faces of the flipping icon. */
   public RelativeLayout iconBack;
   public RelativeLayout iconFront;
   /**
    * Plain selection state kept beside the views; nothing in this class reads or changes it.
    */
   public boolean checked;

   public AppViewHolder2(View view) {
      super(view);
   }
}
