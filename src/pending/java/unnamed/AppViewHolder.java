package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import flar2.appdashboard.R;

/**
 * Row holder for the app list. Tapping a row opens the options sheet for that row's app and name.
 */
public final class AppViewHolder extends RecyclerItemHolder implements View.OnClickListener {
    public final TextView titleText;
    public final TextView descText;
    public final ImageView iconView;
    public final ImageView notInstalledIcon;
    public final AppListFragment fragment;
    public final AppListAdapter2 adapter;

    public AppViewHolder(View view, AppListFragment fragment, AppListAdapter2 adapter) {
        super(view);
        titleText  = view.findViewById(R.id.title);
        descText   = view.findViewById(R.id.desc);
        TextView grantedText = view.findViewById(R.id.granted);
        iconView         = view.findViewById(R.id.icon);
        notInstalledIcon = view.findViewById(R.id.not_installed);
        this.fragment    = fragment;
        this.adapter     = adapter;
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int pos = getItemAdapterPosition();
        // Position -1 is ignored because the list below is indexed by position, and get(-1) would
        // throw. A null fragment also drops the click.
        if (pos != -1 && fragment != null) {
            AppDetails2 d = (AppDetails2) ((androidx.recyclerview.widget.AsyncListDiffer) adapter.differ).items.get(getItemAdapterPosition());
            String packageName = d.packageName;
            String appName = d.appName;
            // Only show the sheet while the fragment manager can still commit transactions
            if (!fragment.getParentFragmentManager().isStateSaved()) {
                (fragment.optionsSheet = AppOptionsSheet.newInstance(fragment, packageName, appName, false))
                        .show(fragment.getParentFragmentManager(), fragment.optionsSheet.sheetTag);
            }
        }
    }
}
