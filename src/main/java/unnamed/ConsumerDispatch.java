/*
 * Routes change notifications from observable data to the matching screen update, so one Observer
 * class serves many screens. The kind byte picks a branch of onChanged. Each branch casts target
 * to the fragment, adapter or sheet that owns the change, casts view to the widget it updates, and
 * casts the delivered value to the type that branch expects. The branches rebuild RecyclerView
 * adapters, refresh selection counts and check boxes, post status text, and animate panels in and
 * out. Any kind without its own case, including 0, 3, 10, 13 and 22, falls to the default branch,
 * so the kind, target and view given to the constructor must agree or a cast fails at the first
 * notification.
 */
package unnamed;

import androidx.lifecycle.Observer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.explore.insights.InsightAppsFragment;
import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.permissionsSummary.apps.AppsFragment;
import flar2.appdashboard.permissionsSummary.search.PermissionsSearchFragment;
import flar2.appdashboard.utils.Tools;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds an owner object and a second object to a kind code, and none of the three can change after
 * construction, so an instance always runs the same branch.
 */
public final class ConsumerDispatch implements Observer {
    /**
     * The object whose fields and methods a branch reads or calls; it is a fragment or sheet in
     * most kinds, but an AppListAdapter2 in kinds 8, 24 and 25 and an ObserverList in kind 26.
     */
    public final Object target;
    /**
     * Usually the widget a branch updates, but kind 18 reads it as an InsightType, kind 23 as a
     * MultiViewAdapter and kind 26 as another Observer to forward to.
     */
    public final Object view;
    /**
     * Nothing validates it, so an unknown value quietly takes the default branch.
     */
    public final byte kind;   // discriminator

    /**
     * Stores the three values unchanged; nothing is checked here, so a mismatch shows only when
     * onChanged first casts or dereferences them.
     */
    public ConsumerDispatch(final Object target, final Object view, final byte kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onChanged(final Object value) {
        // Each case casts value itself, and a value of the wrong type throws ClassCastException
        // out of onChanged; null is tested only in kinds 2, 4, 5, 8, 17, 19, 23, 24 and 25.
        switch (this.kind) {
            case 1: {
                SearchAppsDialogFragment fragment2 = (SearchAppsDialogFragment) this.target;
                TextView countView = (TextView) this.view;
                Map<Object, Object> selection = (Map<Object, Object>) value;
                // An empty map prints a literal 0 and a non-empty one prints its size, e.g. three
                // entries give "3 " followed by the lowercased selected string.
                if (!selection.isEmpty()) {
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached, so a notification arriving after detach stops here.
                    countView.setText(selection.size() + " " + fragment2.requireActivity().getString(R.string.selected).toLowerCase());
                } else {
                    countView.setText("0 " + fragment2.requireActivity().getString(R.string.selected).toLowerCase());
                }
                break;
            }
            case 2: {
                AppSearchDialogFragment fragment3 = (AppSearchDialogFragment) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;
                List items = (List) value;
                // A null list keeps whatever adapter the view already has, so stale rows
                // stay visible.
                if (items != null) {
                    final Context context = fragment3.requireContext();
                    // Every non-null list builds a new PackageInfoAdapter with the fragment as its
                    // third argument, replacing the previous adapter instead of updating it.
                    recyclerView.setAdapter((RecyclerView.Adapter) new PackageInfoAdapter(context, items, fragment3));
                }
                break;
            }
            case 4: {
                AppDetailFragment fragment5 = (AppDetailFragment) this.target;
                TextView developerView = (TextView) this.view;
                DeveloperEntity developerEntity = (DeveloperEntity) value;
                // packageNameView comes from the fragment, not from this.view; both views show the
                // developer name and each gets its own ClickHandler2, byte 0 for the package name
                // view and 1 for the developer view.
                TextView packageNameView = fragment5.packageNameView;
                if (developerEntity != null) {
                    packageNameView.setText(developerEntity.name);
                    fragment5.packageNameView.setOnClickListener(new ClickHandler2(fragment5, developerEntity, (byte)0));
                    developerView.setText(developerEntity.name);
                    developerView.setTextColor(fragment5.themeColor);
                    developerView.setOnClickListener(new ClickHandler2(fragment5, developerEntity, (byte)1));
                    break;
                } else {
                    // Without a developer only the fragment's package name view is hidden; the
                    // developer view in this.view keeps whatever text and listener it already had.
                    packageNameView.setVisibility(View.GONE);
                    break;
                }
            }
            case 5: {
                AppDetailFragment fragment6 = (AppDetailFragment) this.target;
                View loading = (View) this.view;
                ApplicationInfo appInfo = (ApplicationInfo) value;
                // The field is overwritten before the null test, so a null delivery also clears
                // the fragment's appInfo for anything that reads it later.
                fragment6.appInfo = appInfo;
                if (appInfo == null) {
                    // Title and app name are left as they were; only the version view changes to
                    // the not-installed text.
                    fragment6.versionView.setText((CharSequence)fragment6.requireContext().getString(R.string.not_installed));
                } else {
                    String versionName;
                    try {
                        // The label lookup runs first: if it throws NullPointerException, the
                        // placeholder inside the loading view is shown and the case ends, skipping
                        // both the version lookup and updateVersionText.
                        fragment6.appName = fragment6.packageManager.getApplicationLabel(appInfo).toString();
                        fragment6.titleView.setText((CharSequence)fragment6.appName);
                        versionName = null;
                    } catch (NullPointerException e) {
                        loading.findViewById(R.id.placeholder).setVisibility(View.VISIBLE);
                        break;
                    }
                    try {
                        // Passes flag value 8192; if the package is not found the exception is
                        // ignored and versionName stays null, and updateVersionText receives that
                        // null.
                        versionName = fragment6.requireContext().getPackageManager().getPackageInfo(appInfo.packageName, 8192).versionName;
                    } catch (PackageManager.NameNotFoundException ignored) {}
                    fragment6.updateVersionText(appInfo.packageName, versionName);
                }
                break;
            }
            case 6: {
                AppOptionsSheet appOptionsSheet = (AppOptionsSheet) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;
                List items = (List) value;
                // The list must not be null, since size() is called on it; because of the
                // short-circuit, usage access is checked only when there are rows, and the list is
                // hidden when either test fails.
                if (items.size() != 0 && Tools.hasUsageStatsAccess(appOptionsSheet.requireContext())) {
                    final androidx.fragment.app.FragmentActivity activity = appOptionsSheet.getActivity();
                    recyclerView.setAdapter((RecyclerView.Adapter) new PackageInfoAdapter(activity, items));
                    // Fades from transparent to opaque over 400 ms after an 80 ms start offset, so
                    // the list is fully shown about 480 ms after this call.
                    final AlphaAnimation startAnimation = new AlphaAnimation(0.0f, 1.0f);
                    startAnimation.setInterpolator(new DecelerateInterpolator());
                    startAnimation.setDuration(400L);
                    startAnimation.setStartOffset(80L);
                    // Made visible before the animation starts, since a GONE view would not draw
                    // the fade.
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.startAnimation((Animation) startAnimation);
                    break;
                } else {
                    recyclerView.setVisibility(View.GONE);
                    break;
                }
            }
            case 7: {
                AppOptionsSheet2 appOptionsSheet2 = (AppOptionsSheet2) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;
                List items = (List) value;
                // Same rules as kind 6. The adapter gets its activity from requireActivity instead of getActivity.
                if (items.size() != 0 && Tools.hasUsageStatsAccess(appOptionsSheet2.requireContext())) {
                    final androidx.fragment.app.FragmentActivity activity = appOptionsSheet2.requireActivity();
                    recyclerView.setAdapter((RecyclerView.Adapter) new PackageInfoAdapter(activity, items));
                    // Same timing as kind 6: an 80 ms offset followed by a 400 ms decelerating
                    // fade-in.
                    final AlphaAnimation startAnimation2 = new AlphaAnimation(0.0f, 1.0f);
                    startAnimation2.setInterpolator(new DecelerateInterpolator());
                    startAnimation2.setDuration(400L);
                    startAnimation2.setStartOffset(80L);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.startAnimation((Animation) startAnimation2);
                    break;
                } else {
                    recyclerView.setVisibility(View.GONE);
                    break;
                }
            }
            case 8: {
                AppListAdapter2 appListAdapter2 = (AppListAdapter2) this.target;
                MaterialCheckBox materialCheckBox = (MaterialCheckBox) this.view;
                final List<Integer> list2 = (List<Integer>) value;
                // Each Integer is an adapter position; notifyItemChanged with payload 0 rebinds
                // just those rows with a payload, and the select-all box is cleared afterwards,
                // while a null or empty list leaves both untouched.
                if (list2 != null && !list2.isEmpty()) {
                    for (Integer position : list2) {
                        appListAdapter2.notifyItemChanged(position, 0);
                    }
                    materialCheckBox.setChecked(false);
                    break;
                }
                break;
            }
            case 9: {
                AppsFragment appsFragment = (AppsFragment) this.target;
                FloatingActionButton floatingActionButton = (FloatingActionButton) this.view;
                Map<Object, Object> list3 = (Map<Object, Object>) value;
                // A non-empty selection enters action mode; the animations and enterActionMode run
                // only on the transition, while actionModeView is still GONE, but the count text
                // is refreshed on every notification.
                if (!list3.isEmpty()) {
                    if (appsFragment.actionModeView.getVisibility() == View.GONE) {
                        appsFragment.actionModeView.setVisibility(View.VISIBLE);
                        // In trusted mode the floating action button is hidden while items are
                        // selected and shown again once the selection empties.
                        if (appsFragment.trustedMode) {
                            floatingActionButton.hide();
                        }
                        final AnimationSet animationSet = new AnimationSet(true);
                        // Toolbar exit: it narrows horizontally to 80% over 100 ms while fading
                        // out over 200 ms, with both pivots at the middle of the view.
                        final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.8f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                        scaleAnimation2.setDuration(100L);
                        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(200L);
                        animationSet.addAnimation((Animation)scaleAnimation2);
                        animationSet.addAnimation((Animation)alphaAnimation);
                        animationSet.setInterpolator(new DecelerateInterpolator());
                        // No fillAfter is set, so once the 200 ms end the toolbar is drawn
                        // normally again underneath the action bar.
                        appsFragment.toolbar.startAnimation((Animation)animationSet);
                        final AnimationSet animationSet2 = new AnimationSet(true);
                        // Action bar entry: it grows from 95% to full size while fading in over
                        // 300 ms, pivoted on its centre.
                        final ScaleAnimation scaleAnimation3 = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, 1, 0.5f, 1, 0.5f);
                        scaleAnimation3.setDuration(300L);
                        final AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnimation2.setDuration(300L);
                        animationSet2.addAnimation((Animation)scaleAnimation3);
                        animationSet2.addAnimation((Animation)alphaAnimation2);
                        animationSet2.setInterpolator(new DecelerateInterpolator());
                        final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
                        translateAnimation.setDuration(100L);
                        translateAnimation.setInterpolator(new DecelerateInterpolator());
                        final AnimationSet animationSet3 = new AnimationSet(true);
                        animationSet3.addAnimation((Animation)translateAnimation);
                        animationSet3.addAnimation((Animation)alphaAnimation2);
                        appsFragment.actionModeView.startAnimation((Animation)animationSet2);
                        ActionModeHelper.enterActionMode(appsFragment.requireActivity());
                    }
                    // Example: four entries in the map give "4 " followed by the lowercased
                    // selected string.
                    final String string4 = list3.size() + " " + appsFragment.requireActivity().getString(R.string.selected).toLowerCase();
                    appsFragment.actionModeCount.setText((CharSequence)string4);
                } else {
                    // Runs on every empty notification, even when action mode has already been
                    // left and the bar is already GONE.
                    ActionModeHelper.exitActionMode(appsFragment.requireActivity());
                    if (appsFragment.trustedMode) {
                        floatingActionButton.show();
                    }
                    appsFragment.actionModeView.setVisibility(View.GONE);
                    final AlphaAnimation alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation3.setDuration(200L);
                    alphaAnimation3.setInterpolator(new DecelerateInterpolator());
                    final TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 200.0f);
                    translateAnimation2.setDuration(100L);
                    translateAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
                    final AnimationSet animationSet4 = new AnimationSet(true);
                    animationSet4.addAnimation((Animation)translateAnimation2);
                    animationSet4.addAnimation((Animation)alphaAnimation3);
                    // The bar is set GONE just before this 200 ms fade-out is started on it.
                    appsFragment.actionModeView.startAnimation((Animation)alphaAnimation3);
                }
                break;
            }
            case 11: {
                WishlistFilterSheet2 wishlistFilterSheet2 = (WishlistFilterSheet2) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;
                List items = (List) value;
                // The adapter gets a fresh copy of the repository ids as its selection, so changes
                // it makes to that list do not alter wishlistRepository.ids.
                recyclerView.setAdapter(new IdAdapter(
                        wishlistFilterSheet2.requireActivity(),
                        items,
                        new ArrayList(wishlistFilterSheet2.wishlistRepository.ids),
                        wishlistFilterSheet2
                ));
                break;
            }
            case 12: {
                BackupFragment backupFragment = (BackupFragment) this.target;
                MaterialButton view = (MaterialButton) this.view;
                String value2 = (String) value;
                // Only NO_INTERNET and NO_WIFI clear this flag, because they swap the button for
                // the network error view and post no snackbar.
                boolean show = true;
                // Known status codes become localized strings, and any other string is posted in
                // the snackbar exactly as received; switching on a null String throws
                // NullPointerException.
                switch (value2) {
                    case "RESTORING":
                        value2 = backupFragment.requireActivity().getString(R.string.restoring);
                        break;
                    case "RESTORE_FAILED":
                        value2 = backupFragment.requireActivity().getString(R.string.restore_failed);
                        break;
                    case "PERFORMING_BACKUPS":
                        value2 = backupFragment.requireActivity().getString(R.string.performing_backups);
                        break;
                    // Unlike NO_INTERNET and NO_WIFI, this code shows the error view and also
                    // posts a snackbar.
                    case "CHECK_NETWORK":
                        value2 = backupFragment.requireActivity().getString(R.string.check_network);
                        backupFragment.networkErrorView.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        break;
                    case "BACKUPS_DELETED":
                        value2 = backupFragment.requireActivity().getString(R.string.backups_deleted);
                        break;
                    case "NO_INTERNET":
                        value2 = backupFragment.requireActivity().getString(R.string.check_network);
                        backupFragment.networkErrorView.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        show = false;
                        break;
                    case "NO_WIFI":
                        value2 = backupFragment.requireActivity().getString(R.string.check_network);
                        backupFragment.networkErrorView.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        show = false;
                        break;
                    case "DELETE_FAILED":
                        value2 = backupFragment.requireActivity().getString(R.string.delete_failed);
                        break;
                    case "OLD_BACKUPS_DELETED":
                        value2 = backupFragment.requireActivity().getString(R.string.old_backups_deleted);
                        break;
                    default:
                        break;
                }
                if (show) {
                    // The snackbar is built on the content view of the activity returned by
                    // AppContext.mainActivity.get(), not on this fragment, and is anchored to that
                    // activity's bottom navigation so it sits above it.
                    com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(((MainActivity) AppContext.mainActivity.get()).findViewById(android.R.id.content)
                            , value2, -1);
                    snackbar.setAnchorView(((MainActivity) AppContext.mainActivity.get()).findViewById(R.id.bottom_navigation));
                    snackbar.show();
                }

                break;
            }
            case 14: {
                WishlistFilterSheet3 wishlistFilterSheet3 = (WishlistFilterSheet3) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;
                List items = (List) value;
                final androidx.fragment.app.FragmentActivity activity = wishlistFilterSheet3.requireActivity();
                // The tag store ids are copied into a new list before they are handed to the
                // adapter as the selection.
                final List selection = new ArrayList(wishlistFilterSheet3.tagStore.ids);
                recyclerView.setAdapter((RecyclerView.Adapter) new IdAdapter(activity, items, selection, wishlistFilterSheet3));
                break;
            }

            case 15: {
                AppOptionsBottomSheet activeFragment = (AppOptionsBottomSheet) this.target;
                LinearLayout linearLayout2 = (LinearLayout) this.view;
                List events = (List) value;
                // Sorted with SizeComparator mode 28 and then reversed, so rows appear in the
                // opposite of that comparator's order.
                Collections.sort(events, new SizeComparator((byte)28));
                Collections.reverse(events);
                // The formatter and the three tint colours are fetched once, before the loop, and
                // reused for every row.
                final DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
                final int red    = activeFragment.requireContext().getColor(R.color.google_red);
                final int yellow = activeFragment.requireContext().getColor(R.color.google_yellow);
                final int blue   = activeFragment.requireContext().getColor(R.color.google_blue);

                // n indexes the sorted list, so an event dropped by the date test still counts
                // toward the last-position test below.
                for (int n = 0; n < events.size(); ++n) {
                    TagRecord tagRecord = (TagRecord) events.get(n);
                    long timestamp = tagRecord.timestamp;
                    final boolean uninstalled = tagRecord.uninstalled;
                    // Skip events dated before the end of 2015
                    if (timestamp >= 1451538000000L) {
                        // Inflated against linearLayout2 only for its layout params; the row is
                        // attached later by addView.
                        View historyView = activeFragment.getLayoutInflater().inflate(R.layout.history_stepper, (ViewGroup) linearLayout2, false);
                        TextView textView2 = (TextView) historyView.findViewById(R.id.title);
                        ImageView imageView = (ImageView) historyView.findViewById(R.id.step_icon);
                        TextView textView3 = (TextView) historyView.findViewById(R.id.version);
                        // Priority runs uninstalled, downgraded, reinstalled, updated, then
                        // installed. Uninstalls and downgrades use the red tint, and uninstall
                        // rows also hide their version line. Reinstalls use yellow, updates use
                        // blue, and installed rows keep the inflated icon.
                        if (uninstalled) {
                            textView2.setText(activeFragment.getString(R.string.uninstalled));
                            Resources resources = activeFragment.getResources();
                            // Drawables are loaded with a null theme, so theme attributes inside
                            // them are not resolved.
                            imageView.setImageDrawable(resources.getDrawable(R.drawable.ic_uninstall2, (Resources.Theme)null));
                            imageView.setImageTintList(ColorStateList.valueOf(red));
                            textView3.setVisibility(View.GONE);
                        } else {
                            boolean downgrade = tagRecord.downgraded;
                            if (downgrade) {
                                textView2.setText(activeFragment.getString(R.string.downgrade));
                                Resources resources2 = activeFragment.getResources();
                                imageView.setImageDrawable(resources2.getDrawable(R.drawable.ic_downgrade, (Resources.Theme)null));
                                imageView.setImageTintList(ColorStateList.valueOf(red));
                            } else {
                                boolean reinstalled = tagRecord.reinstalled;
                                if (reinstalled) {
                                    textView2.setText(activeFragment.getString(R.string.reinstalled));
                                    Resources resources3 = activeFragment.getResources();
                                    imageView.setImageDrawable(resources3.getDrawable(R.drawable.ic_reinstall, (Resources.Theme)null));
                                    imageView.setImageTintList(ColorStateList.valueOf(yellow));
                                } else {
                                    boolean updated = tagRecord.updated;
                                    if (updated) {
                                        textView2.setText(activeFragment.getString(R.string.updated));
                                        Resources resources4 = activeFragment.getResources();
                                        imageView.setImageDrawable(resources4.getDrawable(R.drawable.ic_update, (Resources.Theme)null));
                                        imageView.setImageTintList(ColorStateList.valueOf(blue));
                                    } else if (!reinstalled && !updated) {
                                        textView2.setText(activeFragment.getString(R.string.installed));
                                    }
                                }
                            }
                        }
                        // Written even for uninstalled rows, whose version view is already GONE.
                        textView3.setText(activeFragment.getString(R.string.version) + " " + tagRecord.versionName);
                        TextView textView4 = (TextView) historyView.findViewById(R.id.date);
                        long eventTime = tagRecord.timestamp;
                        textView4.setText((CharSequence) dateTimeInstance.format(new Date(eventTime)));
                        //determine installer
                        if (!uninstalled && AppUtils.isPackageInstalled(activeFragment.requireContext(), activeFragment.packageName)) {
                            try {
                                String s = Tools.getInstallerInfo(activeFragment.requireContext(), activeFragment.packageName).first;
                                if (s != null && !s.isEmpty()) {
                                    TextView installerView = (TextView) historyView.findViewById(R.id.installer);
                                    installerView.setText((CharSequence) s);
                                    installerView.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignored) {}
                        }
                        // Only the event at the final index hides its step connector; if that
                        // event fell before the date cutoff, no shown row hides it.
                        if (n == events.size() - 1) {
                            historyView.findViewById(R.id.step).setVisibility(View.GONE);
                        }
                        linearLayout2.addView(historyView);
                    }
                }
            }
            break;
            case 16: {
                HistoryDialogFragment historyDialogFragment = (HistoryDialogFragment) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;
                List items = (List) value;
                Context context = historyDialogFragment.requireContext();
                PackageInfoAdapter adapter = new PackageInfoAdapter(context, items);
                // primaryColor is set before setAdapter, so the very first bind already uses the
                // dialog's colour.
                adapter.primaryColor = historyDialogFragment.color;
                recyclerView.setAdapter(adapter);
                break;
            }
            case 17: {
                IgnoredAppsFragment ignoredAppsFragment = (IgnoredAppsFragment) this.target;
                MaterialCheckBox checkBox = (MaterialCheckBox) this.view;
                final List<Integer> ids = (List<Integer>) value;
                // Same rule as kind 8, applied to the fragment's adapter; a null element in the
                // list would throw when it is unboxed to int.
                if (ids != null && !ids.isEmpty()) {
                    for (final int position : ids) {
                        ignoredAppsFragment.adapter.notifyItemChanged(position, 0);
                    }
                    checkBox.setChecked(false);
                }
                break;
            }
            case 18: {
                final InsightAppsFragment insightAppsFragment = (InsightAppsFragment)this.target;
                final InsightType insightType = (InsightType)this.view;
                final List<Object> insightApps = (List<Object>)value;
                // The delivered list is not read. The notification only calls loadInsights with
                // the InsightType held in view, and only while the adapter's auxiliary set is
                // empty; auxiliary must be a HashSet or the cast throws.
                if (((HashSet)insightAppsFragment.adapter.auxiliary).size() == 0) {
                    insightAppsFragment.loadInsights(insightType);
                    break;
                }
                break;
            }
            case 19: {
                LargeAppsFragment largeAppsFragment = (LargeAppsFragment) this.target;
                MaterialCheckBox checkBox2 = (MaterialCheckBox) this.view;
                // QueryManager.count delivers an Integer, not positions: only a list is walked.
                final List<Integer> ids2 = value instanceof List ? (List<Integer>) value : null;
                if (ids2 != null && !ids2.isEmpty()) {
                    for (final int position2 : ids2) {
                        largeAppsFragment.adapter.notifyItemChanged(position2, 0);
                    }
                    checkBox2.setChecked(false);
                }
                break;
            }
            case 20: {
                NewTagBottomSheet newTagBottomSheet = (NewTagBottomSheet) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;
                // The delivered list is stored on the sheet first, so the sheet's tags field and
                // the new adapter get the same list object; no selection and no listener are
                // passed.
                newTagBottomSheet.tags = (List) value;
                final androidx.fragment.app.FragmentActivity activity = newTagBottomSheet.requireActivity();
                final List tags = newTagBottomSheet.tags;
                recyclerView.setAdapter((RecyclerView.Adapter) new IdAdapter(activity, tags, null, null));
                break;
            }
            case 21: {
                WishlistFilterSheet wishlistFilterSheet = (WishlistFilterSheet) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;
                List items = (List) value;
                androidx.fragment.app.FragmentActivity activity = wishlistFilterSheet.requireActivity();
                FilterState tagFilter = wishlistFilterSheet.tagFilter;
                // Stored ids are strings; the adapter expects integers
                ArrayList<Integer> selectedIds = new ArrayList<>();
                // Integer.valueOf throws NumberFormatException on any id that is not a decimal
                // integer: "7" becomes 7, but "a7" aborts the whole update before any adapter is
                // set.
                for (String id : tagFilter.selectedTagIds) {
                    selectedIds.add(Integer.valueOf(id));
                }
                recyclerView.setAdapter(new IdAdapter(
                        activity,
                        items,
                        (List) selectedIds,
                        wishlistFilterSheet
                ));
                break;
            }
            case 23: {
                PermissionsSearchFragment fragment = (PermissionsSearchFragment) this.target;
                MultiViewAdapter adapter = (MultiViewAdapter) this.view;
                List<Object> results = (List<Object>) value;
                // A result list hides the progress bar and is submitted as a new copy; null
                // submits an empty list and leaves the progress bar as it was.
                if (results != null) {
                    fragment.progressBar.setVisibility(View.GONE);
                    adapter.submitList(new ArrayList(results));
                } else {
                    adapter.submitList(new ArrayList<>(Collections.emptyList()));
                }
                break;
            }
            case 24: {
                final AppListAdapter2 appListAdapter22 = (AppListAdapter2)this.target;
                View loadingView = (View)this.view;
                final List<Object> newMappings = (List<Object>)value;
                // The adapter's items must be a CopyOnWriteArrayList, and they are snapshotted
                // before any change so the diff compares the old rows with the new ones.
                CopyOnWriteArrayList internalList = (CopyOnWriteArrayList)appListAdapter22.items;
                if (newMappings != null) {
                    final List<Object> oldList = new ArrayList<Object>(internalList);
                    final ListDiffCallback request = new ListDiffCallback((oldList), (List)newMappings, (byte)5);
                    // The diff runs on this thread against the snapshot; the list is replaced
                    // before the result is dispatched, so that the adapter's counts match the
                    // notifications it receives.
                    final androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(request);
                    internalList.clear();
                    internalList.addAll(newMappings);
                    diffResult.dispatchUpdatesTo(appListAdapter22);
                }
                // Hidden whether or not a list arrived.
                loadingView.setVisibility(View.GONE);
                break;
            }

            case 25: {
                AppListAdapter2 listAdapter = (AppListAdapter2) this.target;
                MaterialCheckBox selectAll = (MaterialCheckBox) this.view;
                // QueryManager.emptyState delivers a Boolean, not positions: only a list is walked.
                List<Integer> selected = value instanceof List ? (List<Integer>) value : null;
                if (selected != null && !selected.isEmpty()) {
                    for (int pos : selected) {
                        listAdapter.notifyItemChanged(pos, 0);
                    }
                    selectAll.setChecked(false);
                }
                break;
            }
            case 26: {
                ObserverList observers = (ObserverList) this.target;
                Observer callback = (Observer) this.view;
                // compareAndSet flips pending from true to false atomically, so a single delivery
                // is forwarded each time pending is set: with pending true and two values
                // arriving, the first is forwarded and the second dropped.
                if (observers.pending.compareAndSet(true, false)) {
                    callback.onChanged(value);
                }
                break;
            }
            case 27: {
                UsageTagOptionsSheet sheet = (UsageTagOptionsSheet) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;
                List data = (List) value;
                // The list must be non-null. It is hidden when empty or when the feature check
                // fails. The success path makes it visible again.
                if (data.size() != 0 && Tools.hasUsageStatsAccess(sheet.requireActivity())) {
                    recyclerView.setVisibility(View.VISIBLE);
                    UsageGraphAdapter adapter3 = sheet.usageAdapter;
                    int launches = sheet.launches;
                    // The adapter's own list is refilled in place, and the launch count is then
                    // written into the first chart's entry at index 7 and into its count field.
                    // Any exception, for example from fewer than eight entries, is swallowed after
                    // the list was already replaced, and notifyItemChanged(0) is then skipped.
                    CopyOnWriteArrayList items = adapter3.items;
                    try {
                        items.clear();
                        items.addAll(data);
                        ((DailyUsage) ((UsageChartData) items.get(0)).entries.get(7)).launchCount = launches;
                        ((UsageChartData) items.get(0)).count = launches;
                        adapter3.notifyItemChanged(0);
                    } catch (Exception e7) {}
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                TagsBottomSheetFragment fragment3 = (TagsBottomSheetFragment) this.target;
                RecyclerView recyclerView3 = (RecyclerView) this.view;
                List data3 = (List) value;
                IdAdapter adapter2;
                if (fragment3.appNames != null) {
                    // Several apps at once: the delivered tags are the rows, none is checked, and
                    // the sheet applies a toggle to every app in appNames (the build's adapter took
                    // the app names here; IdAdapter's rows must be the AppEntry2 tags).
                    adapter2 = new IdAdapter(
                            fragment3.requireActivity(),
                            data3,
                            new ArrayList(),
                            fragment3
                    );
                    recyclerView3.setAdapter((RecyclerView.Adapter) adapter2);
                    break;
                }
                // With a single app, the sheet's tagIds list itself becomes the checked set, with
                // no copy, unlike kinds 11 and 14.
                adapter2 = new IdAdapter(
                        fragment3.requireActivity(),
                        data3,
                        (List) fragment3.tagIds,
                        fragment3
                );
                recyclerView3.setAdapter((RecyclerView.Adapter) adapter2);
                break;
            }
        }
    }
}
