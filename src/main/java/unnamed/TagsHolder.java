/*
 * Holds the view references of the tags card, looked up once by id from the inflated card view.
 * Binding code can then set the title and icon, fill the chip list and wire the button without
 * repeating the lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * The tags card (explore_parent_tags): title, icon, the tag chips and the new-tag button.
 */
public final class TagsHolder extends ExploreCardHolder {
    public final TextView titleView;
    public final ImageView iconView;
    public final RecyclerView recyclerView;
    public final MaterialButton actionButton;

    /**
     * Each cast assumes the layout has these ids with these view types. A missing id leaves the
     * field null; a view of another type throws ClassCastException here.
     */
    public TagsHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.parent_item_title);
        this.iconView = (ImageView) view.findViewById(R.id.icon);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        this.actionButton = (MaterialButton) view.findViewById(R.id.button);
    }
}
