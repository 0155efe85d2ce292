/*
 * Handles clicks for several screens in one onClick. The byte actionId picks a branch, which casts
 * target and argument to the types it needs. Depending on the branch, it navigates from the
 * explore screen, launches an app, steps through manifest search hits, opens an options sheet, or
 * opens the store subscriptions page. Most failures inside a branch are caught and dropped, so a
 * failed click usually does nothing visible. Two branches keep state across clicks: case 9 uses
 * the static ManifestActivity.lastPosition cursor, and case 19 uses the fragment's lastActionTime
 * debounce.
 */
package unnamed;

import flar2.appdashboard.manifest.ManifestActivity;


import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.PaywallActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.explore.insights.InsightAppsFragment;
import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.manifest.ManifestFragment;
import flar2.appdashboard.memory.MemoryFragment;
import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;
import flar2.appdashboard.notInstalled.NotInstalledFragment;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.permissions.PermissionsFragment;
import flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidgetConfigureActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Out of the build: ClickActionListener actions 4, 5, 9, 19 and 28, moved unchanged out of
 * ClickActionListener. They need absent classes (ExploreClickHandler, InsightItem,
 * AppDetailFragment2, ManifestActivity, SearchState, NotInstalledViewHolder, NotInstalledEntry,
 * SubscriptionScreen) and no code builds these actions. Restore each case when its screen exists.
 *
 * Original class comment:
 * One listener class serves many screens: actionId picks the branch, and target and argument are
 * cast to whatever that branch expects. A mismatched pairing throws ClassCastException only when
 * the view is clicked, not when the listener is built.
 */
final class ClickActionListener_ScreenParts {
    /**
     * Only 4, 5, 9, 19 and 28 have branches, and any other value makes onClick return without
     * doing anything.
     */
    public final byte actionId = 0;
    /**
     * Cast per branch: case 4 expects an ExploreClickHandler, 5 an AppDetailFragment2, 9 a
     * ManifestActivity, 19 a SearchState and 28 a SubscriptionScreen.
     */
    public Object target;
    /**
     * Cast per branch: case 4 expects an InsightItem, 5 a PackageManager, 9 a List of hit
     * positions, 19 a NotInstalledViewHolder and 28 the purchase token String.
     */
    public Object argument;

    public final void onClick(android.view.View view) {
        switch (actionId) {
            case 4: {
                // These casts and the handler lookup sit outside the try. A wrong target or
                // argument type, or a null item, therefore throws out of onClick.
                ExploreClickHandler clickHandler = (ExploreClickHandler) target;
                InsightItem item = (InsightItem) argument;
                ExploreRefreshHandler h = (ExploreRefreshHandler) clickHandler.handler;
                // A click arriving with no handler attached is dropped.
                if (h == null) return;
                String pkg = item.packageName;
                ExploreFragment exploreFragment = h.fragment;
                // Any navigation failure, including a null type when pkg is also null, is caught
                // and ignored.
                try {
                    // Navigation is skipped unless both checks pass.
                    if (!exploreFragment.isAdded() || exploreFragment.getView() == null)
                        return;
                    // The controller is looked up only after the added and view checks, so it
                    // always belongs to a fragment that is on screen.
                    androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(exploreFragment);
                    InsightType type = item.type;

                    // An item with a package name always opens app details, and its type is never
                    // consulted.
                    if (pkg != null) {
                        Bundle args = new Bundle();
                        args.putString("packagename", pkg);
                        navController.navigate(R.id.action_exploreFragment_to_appDetailFragment, args, null, null);
                    } else {
                        // Routing depends on enum ordinals, so reordering InsightType constants
                        // changes where each insight opens. Ordinals not listed here, 14 and
                        // above, do nothing.
                        switch (type.ordinal()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                            case 12:
                            case 13: {
                                Bundle args = new Bundle();
                                // The constant's name, not its ordinal, is passed to the insight
                                // list.
                                args.putString("insight_type", type.name());
                                navController.navigate(R.id.action_explore_to_insightAppsFragment, args, null, null);
                                break;
                            }
                            case 4: {
                                // Ordinal 4 calls a fragment method with "HIGH_RISK" and null
                                // instead of navigating through the controller.
                                exploreFragment.openAppsWithPermission("HIGH_RISK", null);
                                break;
                            }
                            case 8:
                                // Ordinals 8 to 11 each go to a fixed destination with no
                                // arguments.
                                navController.navigate(R.id.action_explore_to_batteryOptimizationFragment, null, null, null);
                                break;
                            case 9:
                                navController.navigate(R.id.action_explore_to_runningFragment2, null, null, null);
                                break;
                            case 10:
                                navController.navigate(R.id.action_explore_to_largeAppsFragment, null, null, null);
                                break;
                            case 11:
                                navController.navigate(R.id.action_explore_to_unusedAppsFragment2, null, null, null);
                                break;
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 5: {
                // As in case 4, these casts run before the try, so a type mismatch escapes
                // onClick.
                AppDetailFragment2 appDetailFragment2 = (AppDetailFragment2) target;
                PackageManager packageManager = (PackageManager) argument;
                try {
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(appDetailFragment2.packageName);
                    // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. getLaunchIntentForPackage
                    // returns null for a package with no launcher entry, so this line then throws
                    // and the catch drops the launch.
                    launchIntent.setFlags(0x10000000);
                    appDetailFragment2.startActivity(launchIntent);
                } catch (Exception e) {
                }
                // Runs whether or not the launch succeeded.
                appDetailFragment2.refreshState();
                return;
            }
            case 9: {
                ManifestActivity activity = (ManifestActivity) target;
                // Each element is a position of a search hit. An empty list sends every tap to the
                // wrap-round branch.
                List<Integer> indexList = (List<Integer>) argument;
                // Both fields below are static. The cursor is shared by every instance and
                // outlives the activity.
                int currentPosition = ManifestActivity.lastPosition;
                // All scrolling and text updates go to the activity reached through
                // searchHelper.host, not directly to target.
                ManifestActivity activityState = (ManifestActivity) activity.searchHelper.host;

                boolean found = false;
                // Takes the first hit greater than the last one shown. That is the next hit only
                // when indexList is ascending.
                for (Integer position : indexList) {
                    if (position > ManifestActivity.lastPosition) {
                        // The chosen hit is handed to viewModel.i0 before the cursor and label are
                        // updated.
                        activityState.viewModel.i0(position);
                        ManifestActivity.lastPosition = position;
                        // indexOf is zero-based, hence the +1. The int addition happens before the
                        // string joins. For hits [4, 9, 15] with lastPosition 4, this scrolls to 9
                        // and shows "2 of 3".
                        String positionText = indexList.indexOf(position) + 1 + " " +
                                activityState.getString(R.string.of) + " " +
                                indexList.size();
                        activityState.lifetimeCard.setText(positionText);
                        found = true;
                        break;
                    }
                }
                // Wraps round: scrolls to 0 and resets the cursor, so the next tap takes the first
                // hit above 0. An empty indexList shows "1 of 0".
                if (!found) {
                    // Position 0 is used even when 0 is not a hit, yet the label still reads "1 of
                    // n". For hits [4, 9, 15], this shows "1 of 3".
                    activityState.viewModel.i0(0);
                    ManifestActivity.lastPosition = 0;
                    String positionText = 1 + " " +
                            activityState.getString(R.string.of) + " " +
                            indexList.size();
                    activityState.lifetimeCard.setText(positionText);
                }
                return;
            }
            case 19: {
                SearchState state = (SearchState) target;
                androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder = (NotInstalledViewHolder) argument;
                // The differ is read outside the try, so a wrong type for state.differ throws out
                // of onClick.
                androidx.recyclerview.widget.AsyncListDiffer differ = (androidx.recyclerview.widget.AsyncListDiffer) state.differ;
                try {
                    int position = viewHolder.getBindingAdapterPosition();
                    // getBindingAdapterPosition returns -1 for a holder that is no longer bound,
                    // and a stale position can exceed the current list. Both cases end the click
                    // here.
                    if (position < 0 || position >= differ.getCurrentList().size()) return;
                    // The row is read from the differ's current list, so it matches what the
                    // adapter shows at that moment.
                    NotInstalledEntry item = (NotInstalledEntry) differ.getCurrentList().get(position);
                    NotInstalledFragment fragment = (NotInstalledFragment) state.fragment;
                    String packageName = item.app.packageName;
                    String appName = item.app.appName;
                    // Taps within 500 ms of the last accepted one are ignored. The timestamp moves
                    // only for accepted taps, and elapsedRealtime is unaffected by wall-clock
                    // changes.
                    if (SystemClock.elapsedRealtime() - fragment.lastActionTime < 500) return;
                    fragment.lastActionTime = SystemClock.elapsedRealtime();
                    Context context = fragment.requireContext();
                    // The options sheet gets the parent fragment manager, the fragment and that
                    // app's package name and label.
                    AppOptionsBottomSheet.showOptions(fragment.getParentFragmentManager(), fragment, context, packageName, appName);
                } catch (Exception ignored) {
                }
                return;
            }
            case 28: {
                SubscriptionScreen screen = (SubscriptionScreen) target;
                // The token is used as the sku query value, and the app's own package name is
                // added alongside it.
                final String purchaseToken = (String) argument;
                // The sheet is closed before the browser intent is sent.
                screen.dismiss();

                try {
                    // A null purchaseToken is concatenated as the text "null".
                    String subscriptionUrl = "https://play.google.com/store/account/subscriptions?sku=" + purchaseToken + "&package=" + screen.requireContext().getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionUrl));
                    screen.startActivity(intent);
                } catch (Exception e) {
                    // The general subscriptions page is the fallback when building or starting the
                    // specific page fails.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                    // This fallback start sits outside any try. If it also fails, the exception
                    // leaves onClick, after the sheet has already been dismissed.
                    screen.startActivity(intent);
                }
                return;
            }
        }
    }
}
