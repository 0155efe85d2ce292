/*
 * Finds each view of a services-page row once, when the holder is made, so binding a recycled row
 * only sets text, images and visibility on these fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

/** A package's row on the task manager's services page (item_service_group). */
public final class ServiceGroupViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final ImageView icon;
    public final TextView appName;
    public final TextView servicesCount;
    public final TextView memory;
    public final TextView runtime;
    /**
     * Typed as a plain View, so only generic View methods such as visibility are reachable through
     * this field.
     */
    public final View foregroundBadge;

    public ServiceGroupViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        icon = itemView.findViewById(R.id.icon);
        appName = itemView.findViewById(R.id.app_name);
        servicesCount = itemView.findViewById(R.id.services_count);
        memory = itemView.findViewById(R.id.memory);
        runtime = itemView.findViewById(R.id.runtime);
        foregroundBadge = itemView.findViewById(R.id.foreground_badge);
    }
}
