/*
 * Caches the nine child views of one list row, looked up once when the holder is built so binding
 * code can reuse them. Each cast assumes the layout gives that id to a view of that type, and an
 * id missing from the layout leaves its field null.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import flar2.appdashboard.R;

public final class AppViewHolder3 extends RecyclerView.ViewHolder {
   public final ImageView addButton;
   public final ProgressBar addProgress;
   public final ImageView adFreeIcon;
   public final ImageView icon;
   public final ImageView iapIcon;
   public final TextView title;
   public final TextView developer;
   public final TextView meta;
   public final TextView summary;

   public AppViewHolder3(View view) {
      super(view);
      this.icon = (ImageView) view.findViewById(R.id.app_icon);
      this.title = (TextView) view.findViewById(R.id.app_title);
      this.developer = (TextView) view.findViewById(R.id.app_developer);
      this.meta = (TextView) view.findViewById(R.id.app_meta);
      this.summary = (TextView) view.findViewById(R.id.app_summary);
      this.iapIcon = (ImageView) view.findViewById(R.id.icon_iap);
      this.adFreeIcon = (ImageView) view.findViewById(R.id.icon_adfree);
      this.addButton = (ImageView) view.findViewById(R.id.add_button);
      this.addProgress = (ProgressBar) view.findViewById(R.id.add_progress);
   }
}
