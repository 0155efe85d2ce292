/*
 * Handles taps on explore cards by the kind chosen when the listener was made. Most kinds set a
 * persistent FeatureFlags boolean and then empty the card's adapter. Others navigate, switch the
 * bottom tab, open system screens or ask the fragment for a permission. Each tap first checks that
 * the adapter's fragment is still attached, so a tap after the screen is gone does nothing. The
 * root check runs off the main thread on AppExecutors and posts its outcome back to the main
 * looper.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;

import java.util.ArrayList;

/**
 * Buttons of the explore screen's cards (AppListAdapter2 mode 2: each card is its own adapter, and
 * adapter.fragment is the ExploreFragment). kind names the button:
 * 0 root-denied card "dismiss" (never show the root card again: "phr"), 1 root-denied "okay",
 * 29 root card "okay" (ask for root: a su shell that runs "id"; granted turns "pr" on),
 * 9 Shizuku-denied "dismiss" ("phs"), 18 Shizuku-denied "okay",
 * 2 large apps "more", 3 permissions card "more", 4 install APKs (document picker, result 323),
 * 5 trial card "later" (taken off the screen until the next view), 6 trial "okay" (not shown again: "phtc"),
 * 7 app count card (apps tab), 8 and 10 storage cards "more" (system storage settings),
 * 11 memory "more" (running apps), 12 and 20 new tag, 19 tags icon (tags tab),
 * 21 MIUI card "settings" (MIUI autostart settings), 22 its close,
 * 23 data disclosure "okay" (store data on: "dpd", card done: "phdm2"), 24 its close ("phdm2"),
 * 25 notification card button (ask POST_NOTIFICATIONS), 26 its close ("phnc"),
 * 27 network and 28 usage card settings icons (usage access settings).
 * 14 and 15 new & updated row and arrow (the new & updated screen), 16 and 17 recently
 * uninstalled row and arrow (the history), 13 updates available "about" (the explanation the
 * insight's screen shows).
 * A card is hidden by emptying its adapter.
 */
public final class ExploreActionListener implements View.OnClickListener {
    public final AppListAdapter2 adapter;
    public final byte kind;

    public ExploreActionListener(AppListAdapter2 adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    /**
     * Emptying the items leaves the adapter in place with nothing to draw. Kind 5 differs: it
     * removes the adapter from the fragment's concat adapter.
     */
    static void hideCard(AppListAdapter2 adapter) {
        adapter.setItems(new ArrayList());
    }

    /**
     * Skipped when the fragment is detached. NavController.navigate throws
     * IllegalArgumentException when the action is not valid from the current destination, and
     * findNavController throws IllegalStateException when no controller is found. Both are
     * ignored.
     */
    static void navigate(ExploreFragment fragment, int actionId) {
        try {
            if (fragment.isAdded()) {
                NavHostFragment.findNavController(fragment).navigate(actionId);
            }
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            // Not on the explore destination any more (double tap): nothing to do.
        }
    }

    /**
     * Setting the selected item on the bottom navigation acts like a tap on that tab. A null
     * activity or a missing view makes this do nothing.
     */
    static void selectTab(Activity activity, int itemId) {
        if (activity == null) {
            return;
        }
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        if (nav != null) {
            nav.setSelectedItemId(itemId);
        }
    }

    @Override
    public final void onClick(View view) {
        // The cast expects the adapter to have been built by the explore screen. A null or
        // detached fragment ends the tap.
        ExploreFragment fragment = (ExploreFragment) adapter.fragment;
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        switch (kind) {
            case 0:
                FeatureFlags.putBoolean("phr", true);
                hideCard(adapter);
                return;
            case 1:
            case 18:
                hideCard(adapter);
                return;
            case 9:
                FeatureFlags.putBoolean("phs", true);
                hideCard(adapter);
                return;
            case 29: {
                // These copies are what the lambdas keep. The application context lets the toast
                // still be shown after the fragment is gone.
                final AppListAdapter2 card = adapter;
                final android.content.Context context = fragment.requireContext().getApplicationContext();
                AppExecutors.EXECUTOR.execute(() -> {
                    boolean granted;
                    try {
                        // A successful run of id through a root shell counts as granted. Any
                        // exception counts as denied.
                        granted = ShellJob.create(true, "id").exec().isSuccess();
                    } catch (Exception e) {
                        granted = false;
                    }
                    final boolean rootGranted = granted;
                    // Flag writes, adapter changes and toasts run on the main thread. This path
                    // does not check the fragment again, so the card is emptied even if the
                    // fragment has detached meanwhile.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (rootGranted) {
                            FeatureFlags.putBoolean("pr", true);
                            hideCard(card);
                        } else {
                            Toast.makeText(context, R.string.root_denied, Toast.LENGTH_LONG).show();
                        }
                    });
                });
                return;
            }
            case 2:
                navigate(fragment, R.id.action_explore_to_largeAppsFragment);
                return;
            case 3:
                fragment.openAppsWithPermission("HIGH_RISK", null);
                return;
            case 4: {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/vnd.android.package-archive");
                try {
                    // The chosen APK comes back in the fragment's onActivityResult with request
                    // code 323.
                    fragment.startActivityForResult(intent, 323);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.requireContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 5:
                // No flag is written here.
                fragment.concatAdapter.removeAdapter(adapter);
                return;
            case 6:
                FeatureFlags.putBoolean("phtc", true);
                hideCard(adapter);
                return;
            case 7:
                selectTab(fragment.getActivity(), R.id.action_apps);
                return;
            case 8:
            case 10:
                fragment.openStorageSettings();
                return;
            case 11:
                navigate(fragment, R.id.action_explore_to_runningFragment2);
                return;
            case 12:
            case 20:
                try {
                    // show throws IllegalStateException after the fragment manager has saved its
                    // state. That error and any other one simply drop the sheet.
                    new NewTagBottomSheet().show(fragment.getParentFragmentManager(), "TAG");
                } catch (Exception ignored) {
                }
                return;
            case 19:
                selectTab(fragment.getActivity(), R.id.action_tags);
                return;
            case 23:
                FeatureFlags.putBoolean("dpd", true);
                FeatureFlags.putBoolean("phdm2", true);
                hideCard(adapter);
                return;
            case 24:
                FeatureFlags.putBoolean("phdm2", true);
                hideCard(adapter);
                return;
            case 21: {
                Intent intent = new Intent();
                // An explicit component in the MIUI security app. Where it does not exist,
                // startActivity throws and a not-found toast is shown instead.
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(fragment.requireContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 22:
                hideCard(adapter);
                return;
            case 25:
                // These permission kinds leave the card showing; it is not hidden.
                fragment.requestPermission("android.permission.POST_NOTIFICATIONS");
                return;
            case 26:
                FeatureFlags.setFlag("phnc", true);
                hideCard(adapter);
                return;
            case 27:
            case 28:
                fragment.requestPermission("android.permission.PACKAGE_USAGE_STATS");
                return;
            case 14:
            case 15:
                navigate(fragment, R.id.action_exploreFragment_to_NewAndUpdatedFragment);
                return;
            case 16:
            case 17:
                navigate(fragment, R.id.action_explore_to_historyFragment);
                return;
            case 13:
                InsightMenuListener.explain(fragment.requireContext(), InsightType.UPDATES_AVAILABLE);
                return;
            default:
                return;
        }
    }
}
