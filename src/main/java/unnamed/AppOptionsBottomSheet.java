/*
 * Bottom sheet of actions for one app package, set up from its fragment arguments and shaped by
 * the fragment that hosts it. The factories store the package, name and changelog fields in the
 * arguments, and onCreate reads them back. onCreateView then resolves the package, fills the
 * header, loads the icon and takes its dominant colour, shows or hides rows by install state and
 * host type, and wires the click listeners. Listener kinds come back into onDispatchClick,
 * onOptionClick and onChange, and a tag cross-ref observer keeps items current. The host lives
 * only in a field, so a recreated sheet has none and closes itself in onCreate.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.NotesFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.permissionsSummary.apps.AppsFragment;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.unusedApps.UnusedAppsFragment;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.ArrayList;

public class AppOptionsBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements UninstallClickListener.Target, OptionClickListener.ColorOwner, DispatchClickListener.Owner, ChangeListener.Owner {
    /**
     * Set in onCreateView: the real record when the package resolves, otherwise a blank one
     * carrying only packageName, so later code finds it non-null either way.
     */
    public ApplicationInfo applicationInfo;

    /**
     * Held only in this field, never in the arguments; a system-recreated instance goes through
     * the no-argument constructor and gets null here.
     */
    public final AppActionCallback host;
    public String packageName;
    public String appName;
    public boolean showChangelog;
    public String changelogText;
    /**
     * Filled only when the arguments carry a "tagname" entry; untag in onDispatchClick acts only
     * while it is non-null.
     */
    public String tagName;

    /**
     * Arguments keep the package, name and changelog flag across recreation; no changelog text is
     * stored, so onCreate reads changelogText as null.
     */
    public static AppOptionsBottomSheet newInstance(AppActionCallback host, String packageName, String appName, boolean showChangelog) {
        Bundle bundle = new Bundle();
        bundle.putString("packagename", packageName);
        bundle.putString("appname", appName);
        bundle.putBoolean("changelog", showChangelog);

        AppOptionsBottomSheet fragment = new AppOptionsBottomSheet(host);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Shows the options sheet of an app, with fragment as its host when it is an AppActionCallback. */
    public static void showOptions(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment fragment,
                                   android.content.Context context, String packageName, String appName) {
        // Any other fragment, or null, gives a null host. Host-specific row rules then fall to the
        // final else branch, and notes navigation has no host to navigate from.
        AppActionCallback host = fragment instanceof AppActionCallback ? (AppActionCallback) fragment : null;
        newInstance(host, packageName, appName, false).show(fm, "app_options");
    }

    /**
     * The changelog flag is forced true. Text is stored only when non-null, so a null here reaches
     * onCreateView as null and starts the background changelog load.
     */
    public static AppOptionsBottomSheet newChangelogInstance(AppActionCallback host, String packageName, String appName, String changelogText) {
        Bundle bundle = new Bundle();
        bundle.putString("packagename", packageName);
        bundle.putString("appname", appName);
        bundle.putBoolean("changelog", true);
        if (changelogText != null) {
            bundle.putString("changelog_text", changelogText);
        }

        AppOptionsBottomSheet fragment = new AppOptionsBottomSheet(host);
        fragment.setArguments(bundle);
        return fragment;
    }

    public AppOptionsBottomSheet() {
        this.host = null;
    }

    public AppOptionsBottomSheet(AppActionCallback host) {
        this.host = host;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // DialogFragment.show commits a fragment transaction, which throws once state is saved;
        // here the call is dropped silently instead.
        if (manager.isStateSaved()) return;
        super.show(manager, tag);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation host is null, because the no-argument constructor was used, so the
        // sheet closes rather than run without callbacks; a first launch with a null host is not
        // dismissed here.
        if (savedInstanceState != null && this.host == null) {
            dismiss();
            return;
        }

        // Bundle.getString returns null for absent keys, so changelogText and tagName stay null
        // unless provided.
        if (getArguments() != null) {
            packageName = getArguments().getString("packagename");
            appName = getArguments().getString("appname");
            showChangelog = getArguments().getBoolean("changelog");

            changelogText = getArguments().getString("changelog_text");

            tagName = getArguments().getString("tagname");
        }
    }

    /**
     * Tag ids of this app, refilled by onChange each time the cross-ref observer fires.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Dismissed and cleared by onDestroyView while still showing.
     */
    public AlertDialog dialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.explore_app_options_bottomsheet, container, false);

        try {
            // getDialog() returns null when the sheet is not shown as a dialog; any exception is
            // printed so the view is still built.
            getDialog().setOnShowListener(new DialogShowListener((byte) 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PackageManager packageManager = getActivity().getPackageManager();
        boolean installed;
        try {
            // A missing package is not an error: a placeholder holding just the package name is
            // used and installed becomes false, which drives the header text and the rows hidden
            // below.
            applicationInfo = packageManager.getApplicationInfo(packageName, 8192);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = new ApplicationInfo();
            applicationInfo.packageName = packageName;
            installed = false;
        }

        final TextView titleText = view.findViewById(R.id.title);
        titleText.setText(appName);

        final TextView versionText = view.findViewById(R.id.version);
        if (installed) {
            // With the "pals" flag on, the header shows the package name in place of a version.
            if (FeatureFlags.isEnabled("pals")) {
                versionText.setText(applicationInfo.packageName);
            } else {
                String versionName;
                try {
                    versionName = packageManager.getPackageInfo(applicationInfo.packageName, 8192).versionName;
                    // E.g. versionName "2.1" gives the version string, a space and "2.1". A null
                    // versionName falls back to the archived string when ArchiveUtils reports the
                    // app archived, otherwise to the package name.
                    if (versionName != null) {
                        versionText.setText(getActivity().getString(R.string.version) + " " + versionName);
                    } else {
                        if (ArchiveUtils.isArchived(packageManager.getApplicationInfo(applicationInfo.packageName, 8192))) {
                            versionText.setText(getActivity().getString(R.string.archived));
                        } else {
                            versionText.setText(applicationInfo.packageName);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    versionText.setText(applicationInfo.packageName);
                }
            }
        } else {
            versionText.setText(requireContext().getString(R.string.not_installed));
        }

        final View open = view.findViewById(R.id.open);
        final View details = view.findViewById(R.id.details);
        final View settings = view.findViewById(R.id.settings);
        final View newtag = view.findViewById(R.id.newtag);
        final View backup = view.findViewById(R.id.backup);
        final View share = view.findViewById(R.id.share);
        final View notes = view.findViewById(R.id.notes);
        final View tag = view.findViewById(R.id.tags);
        final View uninstall = view.findViewById(R.id.uninstall);
        final View wipe = view.findViewById(R.id.wipe);
        final View untag = view.findViewById(R.id.untag);

        ImageView icon = view.findViewById(R.id.icon);
        FragmentActivity activity = getActivity();
        // The image loader comes from the activity's ViewModelStore, so it lives as long as the
        // activity. The key built below matches the default key ViewModelProvider uses for a
        // class.
        ViewModelStore viewModelStore = activity.getViewModelStore();
        ViewModelProvider.Factory modelStore = activity.getDefaultViewModelProviderFactory();
        CreationExtras creationExtras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, modelStore, creationExtras);
        KClass kClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String canonicalName = kClass.getQualifiedName();
        // A null qualified name (local or anonymous class) goes to the error branch at the end
        // instead.
        if (canonicalName != null) {
            FeatureFlags.loadAppIcon(viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName), GlideImageLoader.class).glide, icon, packageName);

            // The colour is read from whatever drawable the icon holds after loadAppIcon returns.
            // It tints the title here and is reused for the notes listener and the changelog link
            // colour.
            int color = Tools.getDominantColor(requireContext(), icon.getDrawable());
            titleText.setTextColor(color);
            ClosableThreadPool threadpool = MainApp.threadPool;
            // Runs on the shared MainApp pool with this sheet, the install state, the version text
            // and the root view.
            threadpool.execute(new WebDavCertificateTask(this, installed, versionText, view));

            // Rows that need an installed package are hidden, along with the bottom divider.
            if (!installed) {
                titleText.setText(appName);
                open.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                settings.setVisibility(View.GONE);
                backup.setVisibility(View.GONE);
                uninstall.setVisibility(View.GONE);
                wipe.setVisibility(View.GONE);
                newtag.setOnClickListener(new AppActionClickListener2(this, (byte) 0));
                view.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
            }

            // The app's own package gets no backup row.
            if (packageName.equals("flar2.appdashboard")) {
                backup.setVisibility(View.GONE);
            }

            // Without a launch intent the open row is dimmed to 30% alpha and gets no listener, so
            // taps on it do nothing.
            if (packageManager.getLaunchIntentForPackage(packageName) == null) {
                open.setAlpha(.3f);
            } else {
                open.setOnClickListener(new DispatchClickListener(this, packageManager, (byte) 6));
            }

            share.setOnClickListener(new AppActionClickListener2(this, (byte) 1));

            // Untag starts hidden; of the branches below, only the WishlistFragment one shows it
            // again.
            untag.setVisibility(View.GONE);

            // Hosts are tested in order and the first match wins. Every branch except
            // LargeAppsFragment hides wipe, so only that host gives wipe a listener (kind 2).
            if (this.host instanceof LargeAppsFragment) {
                newtag.setVisibility(View.GONE);
                backup.setVisibility(View.GONE);
                tag.setVisibility(View.GONE);
                open.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                wipe.setOnClickListener(new AppActionClickListener2(this, (byte) 2));
            } else if (this.host instanceof UnusedAppsFragment) {
                backup.setVisibility(View.GONE);
                wipe.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
            } else if (this.host instanceof NotesFragment) {
                wipe.setVisibility(View.GONE);
                notes.setVisibility(View.GONE);
            } else if (this.host instanceof AppsFragment) {
                backup.setVisibility(View.GONE);
                wipe.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
            } else if (this.host instanceof flar2.appdashboard.explore.insights.InsightAppsFragment) {
                backup.setVisibility(View.GONE);
                wipe.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
            } else if (this.host instanceof TagsDetailsFragment) {
                wipe.setVisibility(View.GONE);

            } else if (this.host instanceof TagsFragment) {
                wipe.setVisibility(View.GONE);
            // The SpecialAccessFragment branch is in AppOptionsBottomSheet_ScreenParts.java (absent screen).
            } else if (this.host instanceof NotesSummaryFragment) {
                backup.setVisibility(View.GONE);
                wipe.setVisibility(View.GONE);
            } else if (this.host instanceof WishlistFragment) {
                backup.setVisibility(View.GONE);
                wipe.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                if (installed) {
                    settings.setVisibility(View.VISIBLE);
                    uninstall.setVisibility(View.VISIBLE);
                    if (getActivity().getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                        open.setVisibility(View.VISIBLE);
                    }
                }
                details.setVisibility(View.VISIBLE);
                notes.setVisibility(View.VISIBLE);
                newtag.setVisibility(View.VISIBLE);
                tag.setVisibility(View.VISIBLE);
                view.findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
                untag.setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.untag_icon)).setImageResource(R.drawable.ic_watchlist_remove);
                ((TextView) view.findViewById(R.id.untag_text)).setText(R.string.remove_from_wishlist);
                untag.setOnClickListener(new AppActionClickListener2(this, (byte) 3));
            } else {
                wipe.setVisibility(View.GONE);
            }

            // TagsViewModel is scoped to this sheet's own ViewModelStore, unlike the
            // activity-scoped image loader.
            ViewModelStore viewModelStore1 = getViewModelStore();
            ViewModelProvider.Factory modelStore1 = getDefaultViewModelProviderFactory();
            CreationExtras creationExtras1 = getDefaultViewModelCreationExtras();
            ViewModelProvider viewModelProvider1 = new ViewModelProvider(viewModelStore1, modelStore1, creationExtras1);
            KClass kClass1 = Reflection.getOrCreateKotlinClass(TagsViewModel.class);
            String canonicalName1 = kClass1.getQualifiedName();
            if (canonicalName1 != null) {
                TagsViewModel tagsViewModel = viewModelProvider1.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName1), TagsViewModel.class);
                if (applicationInfo != null) {
                    // Observed with this fragment as lifecycle owner; each update reaches onChange
                    // as kind 5, which refills items.
                    tagsViewModel.queryCrossRefs(applicationInfo.packageName).observe(this, new ChangeListener(this, (byte) 5));
                }

                // Details gets a different listener kind when the package is not installed.
                if (installed) {
                    details.setOnClickListener(new AppActionClickListener2(this, (byte) 4));
                } else {
                    details.setOnClickListener(new AppActionClickListener2(this, (byte) 5));
                }

                settings.setOnClickListener(new AppActionClickListener2(this, (byte) 6));
                newtag.setOnClickListener(new AppActionClickListener2(this, (byte) 7));
                backup.setOnClickListener(new AppActionClickListener2(this, (byte) 8));
                // Notes is the one row handled by onOptionClick, which receives the icon colour
                // taken above.
                notes.setOnClickListener(new OptionClickListener(this, color, (byte) 1));
                tag.setOnClickListener(new AppActionClickListener2(this, (byte) 9));
                uninstall.setOnClickListener(new AppActionClickListener2(this, (byte) 10));

                // Keeps the wishlist listener set above; for other hosts, untag routes to
                // onDispatchClick kind 7 with the tag view model.
                if (!(this.host instanceof WishlistFragment)) {
                    untag.setOnClickListener(new DispatchClickListener(this, tagsViewModel, (byte) 7));
                }

                if (showChangelog) {
                    TextView changeLog = view.findViewById(R.id.changelog_text);
                    View divider = view.findViewById(R.id.changelog_divider);
                    View changeCard = view.findViewById(R.id.changelog);
                    View subtitle = view.findViewById(R.id.changelog_title);

                    changeLog.setLinkTextColor(color);

                    // There are three cases. Real text is rendered as compact HTML into the card,
                    // and null starts a background load on the pool. The literal "null" or an
                    // empty string leaves the card as the layout has it. E.g. newInstance leaves
                    // changelogText null, so a sheet made with showChangelog true loads it in the
                    // background.
                    if (changelogText != null && !changelogText.equals("null") && !changelogText.isEmpty()) {
                        changeCard.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        changeLog.setText(Html.fromHtml(changelogText, Html.FROM_HTML_MODE_COMPACT));
                        // A changelog containing a <b> tag hides the separate subtitle view.
                        if (subtitle != null && changelogText.contains("<b>")) {
                            subtitle.setVisibility(View.GONE);
                        }
                    } else if (changelogText == null) {
                        threadpool.submit(new AppTaskRunnable(this, changeCard, divider, changeLog, (byte) 0));
                    }
                }

                return view;
            } else {
                // Reached only if TagsViewModel has no qualified name; the error text goes to
                // KeyFactory2.throwIllegalArgumentText and null is returned.
                KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
                return null;
            }
        } else {
            KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
            return null;
        }
    }

    /** Kind 5: the app's tags changed; items holds their ids for the tag picker. */
    @Override
    public final void onChange(byte kind, Object value) {
        AppResult.collectTagIds(value, items);
    }

    /**
     * Kind 6: "open" starts the app (value: the PackageManager). Kind 7: "untag" takes the app out
     * of the tag the sheet was opened from (tagName), in the background. Both close the sheet.
     */
    @Override
    public final void onDispatchClick(byte kind, Object value, View clicked) {
        // Clicks arriving after the sheet is detached are dropped before any context is used.
        if (!isAdded()) {
            return;
        }
        if (kind == 6) {
            // The launch intent is looked up again at click time and NEW_TASK is added; a failing
            // startActivity is printed rather than crashing.
            android.content.Intent launch = ((PackageManager) value).getLaunchIntentForPackage(packageName);
            if (launch != null) {
                launch.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(launch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (kind == 7 && tagName != null) {
            // The application context and copies of the fields are captured, so the background
            // statement holds no reference to the fragment.
            final android.content.Context appContext = requireContext().getApplicationContext();
            final String tag = tagName;
            final String pkg = packageName;
            // Runs on TagDatabase's single-thread executor. The DELETE removes only the cross-refs
            // joining a tag of this name to an app of this package, with both values bound as
            // parameters.
            flar2.appdashboard.tags.TagDatabase.singleThreadExecutor.execute(() ->
                    flar2.appdashboard.tags.TagDatabase.getInstance(appContext).getOpenHelper().getWritableDatabase().execSQL(
                            "DELETE FROM crossRefs WHERE tagid IN (SELECT tagid FROM tagdata WHERE name = ?)"
                                    + " AND appid IN (SELECT appid FROM appdata WHERE packagename = ?)", new Object[]{tag, pkg}));
        }
        // Every kind ends here, including kind 7 with a null tagName, which only closes the sheet.
        dismiss();
    }

    @Override
    public final void onDestroyView() {
        // The fragment's own teardown runs first. The inner dialog is dismissed and cleared only
        // while it is showing.
        super.onDestroyView();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Kind 1, the notes row: opens the app's notes screen from the host fragment with the icon's
     * colour, then closes the sheet.
     */
    @Override
    public void onOptionClick(int kind, int color, View view) {
        if (kind != 1) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("packagename", packageName);
            bundle.putString("appname", appName);
            bundle.putInt("color", color);
            // Navigation goes through the host's NavController; any exception while navigating is
            // printed, and the sheet is still dismissed.
            NavHostFragment.findNavController((androidx.fragment.app.Fragment) host).navigate(R.id.action_appDetailFragment2_to_notesFragment, bundle, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    @Override
    public java.util.List<String> getPackagesToUninstall() {
        // The uninstall target is only this sheet's package, as an immutable one-element list.
        return java.util.Collections.singletonList(packageName);
    }

    /** The sheet closes once the uninstall has started. */
    @Override
    public void onUninstallStarted() {
        // isAdded keeps a sheet that is already removed from being dismissed again.
        if (isAdded()) {
            dismiss();
        }
    }
}
