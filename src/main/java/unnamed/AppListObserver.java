/*
 * Reacts to values pushed through androidx Observer.onChanged and turns each one into a UI change
 * on one of two fragments. An instance built with an AppListFragment reads that fragment's views
 * and adapter, and the mode fixed at construction picks how the value is handled. An instance
 * built for an AppsFragment sends every value to showPermissionApps instead, which rebuilds the
 * permission app rows and ends that screen's loading state. Each branch casts the incoming value
 * to the type it expects, so an observer must be attached to data of the matching type. The
 * selection branch also reaches the activity through AppContext.activityRef to start and finish a
 * contextual action mode.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.applist.View.AppListFragment;

import androidx.lifecycle.Observer;
import com.google.android.material.snackbar.Snackbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.permissionsSummary.apps.AppsFragment;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One observer per fragment and mode: 0 refresh state, 1 selection map, 2 indexes to reset, 3 file
 * to share, 4 text to copy, and anything else a status event. The permissions app list has its own
 * constructor (mode -1).
 */
public final class AppListObserver implements Observer {
    /**
     * Picks the onChanged branch for instances built with an AppListFragment. For the permissions
     * constructor it is -1, but onChanged never reads it there because appsFragment is checked
     * first.
     */
    public final byte mode;
    public final AppListFragment fragment;
    // Permissions app list (mode -1): the screen, its list views and the trusted packages.
    public final AppsFragment appsFragment;
    public final View rootView;
    public final AppListAdapter2 appsAdapter;
    public final HashSet trustedPackages;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final View progressBar;

    /**
     * Leaves every permissions-list field null, so onChanged takes the mode switch. A mode outside
     * 0 to 4, even -1, lands in the status event branch.
     */
    public AppListObserver(AppListFragment appListFragment, byte mode) {
        this.mode = mode;
        this.fragment = appListFragment;
        this.appsFragment = null;
        this.rootView = null;
        this.appsAdapter = null;
        this.trustedPackages = null;
        this.swipeRefreshLayout = null;
        this.progressBar = null;
    }

    /**
     * showPermissionApps uses the adapter, root view, progress bar and refresh layout without null
     * checks, so all four must be non-null.
     */
    public AppListObserver(AppsFragment appsFragment, View rootView, AppListAdapter2 adapter, HashSet trustedPackages,
                           SwipeRefreshLayout swipeRefreshLayout, View progressBar) {
        this.mode = -1;
        this.fragment = null;
        this.appsFragment = appsFragment;
        this.rootView = rootView;
        this.appsAdapter = adapter;
        this.trustedPackages = trustedPackages;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressBar = progressBar;
    }

    /**
     * Mode -1: the rows of the permissions app list for the screen's category. Trusted apps list
     * the trusted packages stored now ("ppts"); the two risk categories take the scan's row with
     * the category's label, so they follow each new scan (the map they were passed serves only
     * until a scan is there); another category passed with its own app map lists that map;
     * otherwise the scan's row with the category's label gives the apps. Risk rows (kind 2),
     * trusted rows (kind 4) and plain app rows (kind 1) are sorted by label.
     */
    public final void showPermissionApps(List scan) {
        AppsFragment f = this.appsFragment;
        // Returns before requireContext, which throws IllegalStateException for a fragment that is
        // not added; the progress bar and refresh indicator are then left as they are.
        if (!f.isAdded()) {
            return;
        }
        Context context = f.requireContext();
        String category = f.category;
        ArrayList<PermissionAppItem> rows = new ArrayList<>();
        if ("TRUSTED_APPS".equals(category)) {
            // The stored set is read on every call and the scan argument plays no part here; these
            // rows get a package, a label and kind 4, but no access state or granted permissions.
            for (Object pkg : FeatureFlags.getStringSet("ppts")) {
                PermissionAppItem row = new PermissionAppItem();
                row.packageName = (String) pkg;
                row.label = AppUtils.getAppLabel(context, (String) pkg);
                row.kind = 4;
                rows.add(row);
            }
        } else {
            // Kind 2 for the two risk categories, kind 1 for any other category that is not
            // TRUSTED_APPS.
            byte kind = ("HIGH_RISK".equals(category) || "MEDIUM_RISK".equals(category)) ? (byte) 2 : (byte) 1;
            Map apps = f.appPermissionMap;
            // Example: for HIGH_RISK with a passed map and a scan holding an entry labelled
            // HIGH_RISK, that entry's map replaces the passed one. With a null scan or no matching
            // label the passed map stays, and if that map is null no rows are built. Consulting
            // the scan calls category.equals, so category must be non-null here.
            if ((apps == null || kind == 2) && scan != null) {
                for (Object item : scan) {
                    GroupEntry entry = (GroupEntry) item;
                    if (entry != null && category.equals(entry.label)) {
                        apps = entry.getEntries();
                        // Only the first entry whose label matches is used.
                        break;
                    }
                }
            }
            if (apps != null) {
                for (Object value : apps.values()) {
                    TrackedItem tracked = (TrackedItem) value;
                    PermissionAppItem row = new PermissionAppItem();
                    // A tracked item holds the package name as its label and the app label as its key.
                    row.packageName = tracked.label;
                    row.label = tracked.key;
                    row.accessState = tracked.status;
                    // The listener collection is copied into a new HashSet, so duplicates collapse
                    // and later changes to that collection do not reach the row.
                    row.grantedPermissions = new HashSet(tracked.getListeners());
                    row.kind = kind;
                    rows.add(row);
                }
            }
        }
        // Gives locale-aware ordering from the default Collator; String.valueOf makes a null label
        // compare as the text null instead of throwing.
        Collator collator = Collator.getInstance();
        rows.sort((a, b) -> collator.compare(String.valueOf(a.label), String.valueOf(b.label)));
        appsAdapter.setItems(rows);
        View empty = rootView.findViewById(R.id.no_data);
        if (empty != null) {
            // The empty-state view shows only when there are no rows, and a layout without no_data
            // is tolerated.
            empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Loading indicators are cleared after every call on an added fragment, including one that
        // built no rows.
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void onChanged(Object obj) {
        byte mode = this.mode;
        if (this.appsFragment != null) {
            showPermissionApps((List) obj);
            return;
        }
        AppListFragment appListFragment = this.fragment;
        switch (mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                // The value is unboxed, so it must be a non-null Boolean.
                appListFragment.swipeRefreshLayout.setRefreshing(bool);
                return;
            case 1:
                Map map = (Map) obj;
                boolean isEmpty = map.isEmpty();
                View view = appListFragment.actionModeView;
                // A non-empty selection shows the contextual bar; an empty one hides it and
                // finishes the action mode.
                if (!isEmpty) {
                    // The enter animation runs only on the hidden-to-shown transition, so later
                    // selections just update the count.
                    if (view.getVisibility() == View.GONE) {
                        view.setVisibility(View.VISIBLE);
                        appListFragment.searchIconView.setImageDrawable(((Context) AppContext.activityRef.get()).getDrawable(R.drawable.magnifier_to_line));
                        ((AnimatedVectorDrawable) appListFragment.searchIconView.getDrawable()).start();
                        AnimationSet animationSet = new AnimationSet(true);
                        // The toolbar widens from 100% to 110% horizontally around its centre
                        // (type 1 is Animation.RELATIVE_TO_SELF, pivot 0.5, 0.5) while the next
                        // animation lifts it 13.5 px, both over 300 ms.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                        scaleAnimation.setDuration(300L);
                        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -13.5f);
                        translateAnimation.setDuration(300L);
                        new AlphaAnimation(1.0f, 0.0f).setDuration(300L);
                        animationSet.addAnimation(scaleAnimation);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.setInterpolator(new DecelerateInterpolator());
                        appListFragment.toolbar.startAnimation(animationSet);
                        AnimationSet animationSet2 = new AnimationSet(true);
                        // The action bar grows from 90% to full size around its centre and fades
                        // in over the same 300 ms.
                        ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, 1, 0.5f, 1, 0.5f);
                        scaleAnimation2.setDuration(300L);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnimation.setDuration(300L);
                        animationSet2.addAnimation(scaleAnimation2);
                        animationSet2.addAnimation(alphaAnimation);
                        animationSet2.setInterpolator(new DecelerateInterpolator());
                        appListFragment.actionModeView.startAnimation(animationSet2);
                        // The contextual bar layout is installed before the action mode starts.
                        ActionModeHelper.setContextualBar((Activity) AppContext.activityRef.get(), appListFragment.getLayoutInflater(), R.layout.applist_contextual_action_bar);
                        ActionModeHelper.startActionMode((Activity) AppContext.activityRef.get());
                    }
                    // Shows the selection size; for example, a map of 3 entries formats
                    // actionmode_n_selected with 3.
                    appListFragment.actionModeCountView.setText(appListFragment.getString(R.string.actionmode_n_selected, Integer.valueOf(map.size())));
                    return;
                }
                view.setVisibility(View.GONE);
                try {
                    // If the drawable lookup throws IllegalArgumentException, the icon keeps its
                    // current drawable and hiding goes on.
                    appListFragment.searchIconView.setImageDrawable(((Context) AppContext.activityRef.get()).getDrawable(R.drawable.line_to_magnifier));
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                }
                ((AnimatedVectorDrawable) appListFragment.searchIconView.getDrawable()).start();
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation2.setDuration(300L);
                alphaAnimation2.setFillAfter(true);
                AnimationSet animationSet3 = new AnimationSet(true);
                ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.0f, 0.9f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleAnimation3.setDuration(300L);
                TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 13.0f);
                translateAnimation2.setDuration(300L);
                AlphaAnimation alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation3.setDuration(300L);
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape the
                // horizontal shrink is left out, so the bar only fades out and slides down 13 px.
                if (appListFragment.requireActivity().getResources().getConfiguration().orientation != 2) {
                    animationSet3.addAnimation(scaleAnimation3);
                }
                animationSet3.addAnimation(alphaAnimation3);
                animationSet3.addAnimation(translateAnimation2);
                animationSet3.setInterpolator(new DecelerateInterpolator());
                appListFragment.actionModeView.startAnimation(animationSet3);
                // The action mode is finished right after the exit animation starts, without
                // waiting for it to end.
                ActionModeHelper.finishActionMode((Activity) AppContext.activityRef.get());
                return;
            case 2:
                List<Integer> list = (List) obj;
                if (list == null || list.isEmpty()) {
                    return;
                }
                int itemCount = appListFragment.appListAdapter.getItemCount();
                for (Integer num : list) {
                    int intValue = num.intValue();
                    // Indexes outside the adapter's current range are skipped. With 5 items, -1
                    // and 5 are ignored, and 0 to 4 are re-bound with Boolean.FALSE passed as the
                    // change payload.
                    if (intValue >= 0 && intValue < itemCount) {
                        appListFragment.appListAdapter.notifyItemChanged(intValue, Boolean.FALSE);
                    }
                }
                return;
            case 3:
                File file = (File) obj;
                // The file must lie under a path configured for this authority, or getUriForFile
                // throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(appListFragment.requireContext(), "flar2.appdashboard.fileprovider", file);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.STREAM", uri);
                Intent chooser = Intent.createChooser(intent, appListFragment.requireActivity().getString(R.string.choose));
                try {
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Context context = appListFragment.requireContext();
                    PackageManager packageManager = appListFragment.packageManager;
                    // The package manager is fetched once and cached on the fragment for later
                    // shares.
                    if (packageManager == null) {
                        packageManager = context.getPackageManager();
                        appListFragment.packageManager = packageManager;
                    }
                    // 65536 is PackageManager.MATCH_DEFAULT_ONLY. Every package resolving the
                    // chooser intent is granted flag 3, read plus write URI permission (1 | 2),
                    // before the chooser starts.
                    Iterator<ResolveInfo> it = packageManager.queryIntentActivities(chooser, 65536).iterator();
                    while (it.hasNext()) {
                        String packageName = it.next().activityInfo.packageName;
                        appListFragment.requireContext().grantUriPermission(packageName, uri, 3);
                    }
                    appListFragment.startActivity(chooser);
                    return;
                } catch (Exception unused) {
                    // Any failure while granting or starting ends the share with no message.
                    return;
                }
            case 4:
                String text = (String) obj;
                // Null or empty text copies nothing and shows no toast.
                if (text == null || text.isEmpty()) {
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) appListFragment.requireContext().getSystemService("clipboard");
                if (clipboardManager != null) {
                    // The clip is labelled AppDash, and toast duration 0 is Toast.LENGTH_SHORT.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("AppDash", text));
                    Toast.makeText(appListFragment.requireContext(), R.string.copied_to_clipboard, 0).show();
                    return;
                }
                return;
            default:
                String event = (String) obj;
                // Any event other than PERFORMING_BACKUP leaves the message empty, so the snackbar
                // shows no text.
                String message = "";
                if (event.equals("PERFORMING_BACKUP")) {
                    message = this.fragment.requireContext().getString(R.string.performing_backups);
                }
                // Duration -1 is Snackbar.LENGTH_SHORT, and anchoring to the bottom navigation
                // places the bar above it.
                Snackbar snackbar = Snackbar.make(((MainActivity) AppContext.activityRef.get()).findViewById(android.R.id.content), message, -1);
                snackbar.setAnchorView(((MainActivity) AppContext.activityRef.get()).findViewById(R.id.bottom_navigation));
                snackbar.show();
                return;
        }
    }
}
