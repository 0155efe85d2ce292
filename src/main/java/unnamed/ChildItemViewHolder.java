/*
 * Holds the title, summary, icon and progress views of one child row, looked up once by id when
 * the holder is created so that binding can reuse them.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import flar2.appdashboard.R;

public class ChildItemViewHolder extends RecyclerView.ViewHolder {
   public final TextView titleView;
   public final TextView summaryView;
   public final ImageView iconView;
   public final ProgressBar progressView;

   /**
    * Each lookup is cast to a fixed view type, so the inflated layout must have these ids with
    * matching types, or the cast fails here.
    */
   public ChildItemViewHolder(View view) {
      super(view);
      this.titleView = (TextView)view.findViewById(R.id.child_item_title);
      this.summaryView = (TextView)view.findViewById(R.id.child_item_summary);
      this.iconView = (ImageView)view.findViewById(R.id.img_child_item);
      this.progressView = (ProgressBar)view.findViewById(R.id.child_item_graph);
   }
}
