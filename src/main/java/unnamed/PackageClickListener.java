/*
 * Sends a click either to a package info row's link or to a screen about one package. The
 * constructor used decides the path: an adapter owner reads the row at position, while a fragment
 * owner chooses by action. Every launch goes through start, which ignores a null intent and
 * swallows launch failures, so a click never throws out of onClick.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import flar2.appdashboard.components.View.ComponentsActivity;

/**
 * Clicks tied to one package or one info row.
 * Privacy screen (fragment, packageName): 1 opens the system app info page, 2 opens the app's
 * components screen.
 * Package info list (adapter, holder, position, context): 0 (public intent card) and 1 (link row)
 * start the row's link intent.
 */
public final class PackageClickListener implements View.OnClickListener {
    public final Object owner;
    public final String packageName;
    public final Object holder;
    public final int position;
    public final Context context;
    public final byte action;

    public PackageClickListener(Fragment fragment, String packageName, byte action) {
        this.owner = fragment;
        this.packageName = packageName;
        this.holder = null;
        this.position = -1;
        this.context = null;
        this.action = action;
    }

    public PackageClickListener(PackageInfoAdapter adapter, Object holder, int position, Context context, byte action) {
        this.owner = adapter;
        this.packageName = null;
        this.holder = holder;
        this.position = position;
        this.context = context;
        this.action = action;
    }

    public static void start(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // The flag goes on a copy so the intent stored in the row stays unchanged;
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start one, and failures
        // such as no matching activity are ignored.
        Intent copy = new Intent(intent);
        copy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(copy);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onClick(View view) {
        if (owner instanceof PackageInfoAdapter) {
            PackageInfoAdapter adapter = (PackageInfoAdapter) owner;
            // The list can change after the listener is bound, so an out-of-range position does
            // nothing; action is not read on this path.
            if (position < 0 || position >= adapter.items.size()) {
                return;
            }
            NamedItem item = (NamedItem) adapter.items.get(position);
            if (item != null) {
                start(context, item.link);
            }
            return;
        }
        Fragment fragment = (Fragment) owner;
        // requireContext throws once the fragment is detached, so late clicks stop here.
        if (!fragment.isAdded()) {
            return;
        }
        Context ctx = fragment.requireContext();
        switch (action) {
            case 1:
                start(ctx, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
                return;
            // Every action other than 1 opens the components screen; a package that is no longer
            // installed makes getApplicationInfo throw, and the click then does nothing.
            default:
                try {
                    ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(packageName, 0);
                    Intent intent = new Intent(ctx, ComponentsActivity.class);
                    intent.putExtra("appinfo", info);
                    intent.putExtra("appname", AppUtils.getAppLabel(ctx, packageName));
                    fragment.startActivity(intent);
                } catch (Exception ignored) {
                }
        }
    }
}
