/*
 * RecyclerView row holder that looks up the query text and the delete button once, when the row is
 * created, so that binding code can reuse them.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import flar2.appdashboard.R;

public final class SearchQueryViewHolder extends RecyclerView.ViewHolder {
   public final TextView queryText;
   public final View deleteButton;

   public SearchQueryViewHolder(View view) {
      super(view);
      this.queryText = (TextView)view.findViewById(R.id.query_text);
      this.deleteButton = view.findViewById(R.id.delete_button);
   }
}
