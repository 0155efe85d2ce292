/*
 * ListView adapter over the tags list held by TagWidgetConfigActivity. Every call reads that list
 * directly, so the counts and rows always follow its current contents. Each row shows the tag's
 * name and a fixed tag icon tinted with the tag's color. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import flar2.appdashboard.R;
import flar2.appdashboard.widgets.tags.TagWidgetConfigActivity;

public final class TagConfigAdapter extends BaseAdapter {

    public final TagWidgetConfigActivity activity;

    public TagConfigAdapter(TagWidgetConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.tags.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.tags.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids come from each entry's own id, so ids stay tied to tags rather than to
        // positions.
        return ((AppEntry2) this.activity.tags.get(position)).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TagWidgetConfigActivity activity = this.activity;
        ViewHolder holder;
        View row;
        // Only a fresh row is inflated and has its views looked up. A recycled row already carries
        // its holder, which getTag returns.
        if (convertView == null) {
            row = activity.getLayoutInflater().inflate(R.layout.item_tag_widget_config, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) row.findViewById(R.id.tag_icon);
            holder.name = (TextView) row.findViewById(R.id.tag_name);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        AppEntry2 tag = (AppEntry2) this.activity.tags.get(position);
        TextView nameView = holder.name;
        String tagName = tag.name;
        // A null tag name is shown as an empty label.
        if (tagName == null) {
            tagName = "";
        }
        nameView.setText(tagName);
        holder.icon.setImageResource(R.drawable.ic_action_tags_solid);
        holder.icon.setColorFilter(tag.color);
        return row;
    }
}
