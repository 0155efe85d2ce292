/*
 * Handles a dialog button press by running the action chosen by kind on target, cast to the type
 * that kind expects. Kinds 0, 2 and 7 dismiss their dialog. Kind 1 adds the selected keys to the
 * "ppia" string set, clears the selection and posts a fragment result. Kinds 4 and 5 uninstall the
 * shown package through ResourceUtils when flag "pr" or "ps" is set, or else through the system
 * delete intent. Kind 6 saves the explore section order, kind 8 opens a directory picker, kind 9
 * runs SaveTask, and kind 10 stores a picker value.
 */
package unnamed;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.NumberPicker;
import android.widget.Toast;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.ApkDetailActivity;
import flar2.appdashboard.appDetail.ApkDetailFragment;
import flar2.appdashboard.appDetail.NotesFragment;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.explore.ExploreFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The target must match the type its kind casts to; a mismatch throws ClassCastException when the
 * button is pressed.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public DialogClickHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind){
            case 0:
                AbiDialogFragment fragment0 = (AbiDialogFragment) this.target;
                fragment0.dismiss();
                break;
            case 1:
                SearchAppsDialogFragment fragment1 = (SearchAppsDialogFragment) this.target;

                // The stored set is extended with every selected key, each cast to String, and
                // written back. This must happen before flush clears the selection.
                Set<String> installers = FeatureFlags.getStringSet("ppia");
                for (Object key : new ArrayList<>(fragment1.selectionModel.tagIndex.keySet())) {
                    installers.add((String) key);
                }
                FeatureFlags.putStringSet("ppia", installers);
                // The picked apps are added: the shared selection is cleared for the list.
                fragment1.selectionModel.flush();
                Bundle bundle = new Bundle();
                // The bundle is empty; the result only signals the listener registered under this
                // key.
                fragment1.getParentFragmentManager().setFragmentResult("AddIgnoredAppDialogFragment.result", bundle);

                break;
            case 2:
                AppSearchDialogFragment fragment2 = (AppSearchDialogFragment) this.target;
                fragment2.dismiss();
                break;
            case 4:
                ApkDetailActivity activity = (ApkDetailActivity)this.target;
                // "pr" is checked first, so when both flags are set the Shizuku path is not taken.
                if (FeatureFlags.getBoolean("pr")) {
                    ResourceUtils.uninstallPackages(
                            activity.getApplicationContext(),
                            Collections.singletonList(activity.applicationInfo.packageName)
                    );
                } else if (FeatureFlags.getBoolean("ps")) {
                    ResourceUtils.uninstallWithShizuku(
                            activity.getApplication(),
                            Collections.singletonList(activity.applicationInfo.packageName)
                    );
                } else {
                    Intent deleteIntent = new Intent(
                            "android.intent.action.DELETE",
                            Uri.parse("package:" + activity.applicationInfo.packageName)
                    );
                    // Asks the uninstaller to report its outcome, which comes back to
                    // onActivityResult with request code 328; the fragment path below uses 326.
                    deleteIntent.putExtra("android.intent.extra.RETURN_RESULT", true);

                    try {
                        activity.startActivityForResult(deleteIntent, 328);
                    } catch (ActivityNotFoundException e) {
                        // The toast is shown when no activity on the device handles the delete
                        // intent.
                        Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 5:
                ApkDetailFragment fragment5 = (ApkDetailFragment) this.target;
                if (FeatureFlags.getBoolean("pr")) {
                    Context context0 = fragment5.requireContext().getApplicationContext();
                    ResourceUtils.uninstallPackages(context0, Collections.singletonList(fragment5.appInfo.packageName));
                } else if (FeatureFlags.getBoolean("ps")) {
                    Application app = fragment5.requireActivity().getApplication();
                    ResourceUtils.uninstallWithShizuku(app, Collections.singletonList(fragment5.appInfo.packageName));
                } else {
                    // Use the standard uninstall intent
                    Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + fragment5.appInfo.packageName));
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    try {
                        fragment5.startActivityForResult(intent, 326);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(fragment5.requireContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 6:
                ExploreSettingsDialogFragment fragment6 = (ExploreSettingsDialogFragment) this.target;
                ArrayList<String> result = new ArrayList<>();

                SettingsAdapter settingsAdapter = fragment6.adapter;

                ArrayList<SettingItem> data = new ArrayList<>(settingsAdapter.items);
                // An empty adapter writes nothing and does not navigate.
                if (!data.isEmpty()) {
                    try {
                        // If the first item is "appsummaryadapter" and enabled, it stays ahead of
                        // the default keys; otherwise the defaults lead and enabled items follow
                        // in adapter order. For example, [appsummaryadapter on, x on, y off] saves
                        // "appsummaryadapter;<defaults>;x".
                        if (data.get(0).key.equals("appsummaryadapter") && data.get(0).enabled) {
                            result.add("appsummaryadapter");
                            result.addAll(SettingItem.defaultKeys);
                            data.remove(0);
                        } else {
                            result.addAll(SettingItem.defaultKeys);
                        }

                        for (SettingItem item : data) {
                            if (item.enabled) {
                                result.add(item.key);
                            }
                        }

                        // The order is stored as one ';'-joined string.
                        FeatureFlags.putString("pecl", TextUtils.join(";", result));

                        ExploreFragment fragment = fragment6.exploreFragment;
                        // Navigation runs only while the explore fragment is attached and has a
                        // view; it moves from the explore screen to itself so the new order is
                        // shown.
                        if (fragment.isAdded() && fragment.getView() != null) {
                            NavigationHelper.findNavController(fragment).navigate(R.id.action_exploreFragment_to_exploreFragment,
                                    null,
                                    null,
                                    null
                            );
                        }
                    } catch (Exception ignored) {}
                }
                break;
            case 7:
                HistoryDialogFragment fragment7 = (HistoryDialogFragment)this.target;
                fragment7.dismiss();
                break;
            case 8:
                NotesFragment fragment8 = (NotesFragment)this.target;
                try {
                    Intent myIntent = Tools.buildDocumentTreeIntent(fragment8.requireContext());
                    // The picker result returns to the notes fragment with request code 329.
                    fragment8.startActivityForResult(myIntent, 329);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment8.requireActivity(), fragment8.requireActivity().getString(R.string.directory_warning), Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                NotesSummaryFragment fragment9 = (NotesSummaryFragment)this.target;
                SettingsState viewModel = fragment9.notesViewModel;
                // The save runs on the view model's executor, not on the thread that delivers the
                // click.
                viewModel.executor.execute(new SaveTask(viewModel, (byte)1));
                break;
            case 10:
                NumberPicker picker = (NumberPicker)this.target;
                // putInt takes the value first and the key second.
                FeatureFlags.putInt(picker.getValue(), "pbm");
                break;
            default:
                // Kinds 3, 11 and above 11 (absent TagSettingsDialogFragment, PlayDataFragment,
                // TagWidgetConfigActivity) are in DialogClickHandler_ScreenParts until those screens exist.
                break;
        }
    }
}
