/*
 * Row holder for a component list. It keeps the row's text and icon views as fields. Clicks on the
 * row are forwarded to a ComponentsFragment as the row's adapter position.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends RecyclerItemHolder implements View.OnClickListener {

  public TextView nameText;
  public TextView versionText;
  public TextView sourceText;
  public ImageView iconView;
  public TextView dateText;
  public TextView sizeText;
  public TextView statusText;
  public TextView summaryText;

  public ComponentsFragment clickListener;


  @Override
  public final void onClick(View view) {
    // When no listener is set the click is ignored. Any exception thrown while opening the
    // component is swallowed, so a click on a stale row cannot crash the list.
    try {
      ComponentsFragment listener = this.clickListener;
      if (listener != null) {
        listener.openComponent(this.getItemAdapterPosition());
      }
    } catch (Exception e) {
    }
  }

  public ItemViewHolder(View itemView) {
    super(itemView);
  }
}
