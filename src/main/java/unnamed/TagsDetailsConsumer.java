/*
 * Turns results of background work into UI on a TagsDetailsFragment: snackbars, share choosers,
 * sheets, uninstall prompts, selection-bar updates and list refreshes. The kind byte fixed at
 * construction picks one branch of onResult, and the result object must have the type that branch
 * casts to. One instance can be called directly as a ResultCallback or registered as a LiveData
 * Observer, whose onChanged forwards to onResult. Branches reach the activity through
 * requireActivity or requireContext, and some use the activity in AppContext.activityRef instead,
 * so both must be present when a result arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TagsDetailsConsumer implements ResultCallback, androidx.lifecycle.Observer<Object> {
    /** As a LiveData observer: each new value is a result. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

    /**
     * Selects the branch of onResult and the expected result type: 0 String code, 1 Integer
     * status, 2 File, 3, 4 and 6 ArrayList, 5 Uri, 7 String[] of package names, 8 String path, 9
     * Map, and any other value a List of Integer positions.
     */
    public final byte kind;
    public final TagsDetailsFragment fragment;

    public TagsDetailsConsumer(TagsDetailsFragment fragment, byte b) {
        this.kind = b;
        this.fragment = fragment;
    }

    @Override // unnamed.ResultCallback
    public final void onResult(Object resultObj) {
        byte b = this.kind;
        TagsDetailsFragment fragment = this.fragment;
        switch (b) {
            case 0:
                // Codes other than the seven listed give an empty message, and the snackbar is
                // still shown.
                String result = (String) resultObj;
                String message = result.equals("CACHE_DELETED") ? fragment.requireActivity().getString(R.string.cache_deleted) : result.equals("DATA_DELETED") ? fragment.requireActivity().getString(R.string.data_deleted) : result.equals("ERROR") ? fragment.requireActivity().getString(R.string.unknown_error) : result.equals("APPS_HIDDEN") ? fragment.requireActivity().getString(R.string.hidden) : result.equals("APPS_UNHIDDEN") ? fragment.requireActivity().getString(R.string.unhidden) : result.equals("APPS_DISABLED") ? fragment.requireActivity().getString(R.string.disabled) : result.equals("APPS_ENABLED") ? fragment.requireActivity().getString(R.string.enabled) : "";
                Snackbar g = Snackbar.make(fragment.requireActivity().findViewById(android.R.id.content), message, -1);
                // Anchoring to the bottom navigation view places the snackbar above it instead of
                // over it.
                g.setAnchorView(fragment.requireActivity().findViewById(R.id.bottom_navigation));
                g.show();
                return;
            case 1:
                // Status 2 selects failure and 1 selects already-exists; every other value,
                // including 0, keeps the completion message.
                Integer num = (Integer) resultObj;
                String message2 = fragment.requireActivity().getString(R.string.backup_complete);
                if (num.intValue() == 2) {
                    message2 = fragment.requireActivity().getString(R.string.backup_failed);
                } else if (num.intValue() == 1) {
                    message2 = fragment.requireActivity().getString(R.string.backup_exists);
                }
                Snackbar g2 = Snackbar.make(fragment.requireActivity().findViewById(android.R.id.content), message2, -1);
                g2.setAnchorView(fragment.requireActivity().findViewById(R.id.bottom_navigation));
                g2.show();
                return;
            case 2:
                File file = (File) resultObj;
                // The file goes out as a content URI from the app's FileProvider authority, not as
                // a raw file path.
                Uri fileUri = FileProvider.getUriForFile(fragment.requireContext(), "flar2.appdashboard.fileprovider", file);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.STREAM", fileUri);
                Intent createChooser = Intent.createChooser(intent, fragment.requireActivity().getString(R.string.choose));
                try {
                    createChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Every package that resolves the chooser gets a URI permission grant before
                    // the chooser starts, so the picked target can open the stream; any exception
                    // here or in startActivity ends the branch with no feedback.
                    Iterator it = fragment.requireContext().getPackageManager().queryIntentActivities(createChooser, 65536).iterator();
                    while (it.hasNext()) {
                        String packageName = ((ResolveInfo) it.next()).activityInfo.packageName;
                        fragment.requireContext().grantUriPermission(packageName, fileUri, 3);
                    }
                    fragment.startActivity(createChooser);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 3:
                // createForUri gets a null first argument and the list; case 6 repeats this exact
                // call under the same tag.
                RestoreOptionsSheet.createForUri(null, (ArrayList) resultObj).show(fragment.requireActivity().getSupportFragmentManager(), "restore");
                return;
            case 4:
                ListDialogFragment.newInstance((ArrayList) resultObj).show(fragment.requireActivity().getSupportFragmentManager(), "TAG");
                return;
            case 5:
                Uri uri = (Uri) resultObj;
                // The message joins the saved label with the display form of the URI, and the Open
                // action passes that same URI to ClickDispatcher with kind 9.
                Snackbar g3 = Snackbar.make(fragment.requireActivity().findViewById(android.R.id.content), fragment.requireActivity().getString(R.string.saved) + " " + NetworkUtils.getDisplayPath(fragment.requireContext(), uri), -1);
                g3.setAction(fragment.requireActivity().getString(R.string.open), new ClickDispatcher(fragment, uri, (byte) 9));
                g3.setAnchorView(fragment.requireActivity().findViewById(R.id.bottom_navigation));
                g3.show();
                return;
            case 6:
                RestoreOptionsSheet.createForUri(null, (ArrayList) resultObj).show(fragment.requireActivity().getSupportFragmentManager(), "restore");
                return;
            case 7:
                String[] packageNames = (String[]) resultObj;
                // A null or empty array does nothing.
                if (packageNames == null || packageNames.length == 0) {
                    return;
                }
                int length = packageNames.length;
                // Flag "pr" is checked before "ps"; both build the same confirmation dialog and
                // differ only in the mode byte given to UninstallConfirmListener, 0 or 1.
                if (FeatureFlags.isEnabled("pr")) {
                    // Several packages use the count form, e.g. three packages give
                    // uninstall_dialog_msg with 3; one package uses its app label instead.
                    String dialogMessage = length > 1 ? fragment.requireActivity().getString(R.string.uninstall_dialog_msg, Integer.valueOf(length)) : fragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, AppUtils.getAppLabel(fragment.requireContext(), packageNames[0]));
                    // The dialog is built on the activity held in AppContext.activityRef, not on
                    // the fragment's own activity.
                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) AppContext.activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    AlertParams alertParams2 = builder.params;
                    alertParams2.iconId = R.mipmap.ic_launcher;
                    builder.setTitle(R.string.app_name);
                    builder.setNegativeButton(fragment.requireActivity().getString(android.R.string.cancel), null);
                    builder.setPositiveButton(fragment.requireActivity().getString(R.string.uninstall), new UninstallConfirmListener(fragment, packageNames, (byte) 0));
                    alertParams2.message = dialogMessage;
                    fragment.activeDialog = builder.create();
                    // The dialog is stored even when not shown; it is shown only if the fragment is added
                    // and its state is not saved.
                    if (!fragment.isAdded() || fragment.isStateSaved()) {
                        return;
                    }
                    fragment.activeDialog.show();
                    return;
                } else if (FeatureFlags.isEnabled("ps")) {
                    String dialogMessage = length > 1 ? fragment.requireActivity().getString(R.string.uninstall_dialog_msg, Integer.valueOf(length)) : fragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, AppUtils.getAppLabel(fragment.requireContext(), packageNames[0]));
                    AlertDialogBuilder builder2 = new AlertDialogBuilder((Context) AppContext.activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    AlertParams alertParams3 = builder2.params;
                    alertParams3.iconId = R.mipmap.ic_launcher;
                    builder2.setTitle(R.string.app_name);
                    builder2.setNegativeButton(fragment.requireActivity().getString(android.R.string.cancel), null);
                    builder2.setPositiveButton(fragment.requireActivity().getString(R.string.uninstall), new UninstallConfirmListener(fragment, packageNames, (byte) 1));
                    alertParams3.message = dialogMessage;
                    fragment.activeDialog = builder2.create();
                    if (!fragment.isAdded() || fragment.isStateSaved()) {
                        return;
                    }
                    fragment.activeDialog.show();
                    return;
                } else {
                    // With neither flag set, one system delete request starts per package; the
                    // first ActivityNotFoundException shows a toast and the remaining packages are
                    // skipped.
                    for (String packageName : packageNames) {
                        Intent intent2 = new Intent("android.intent.action.DELETE", Uri.parse("package:" + packageName));
                        intent2.putExtra("android.intent.extra.RETURN_RESULT", true);
                        try {
                            fragment.startActivityForResult(intent2, 324);
                        } catch (ActivityNotFoundException unused2) {
                            Toast.makeText(fragment.requireContext(), R.string.activity_not_found, 0).show();
                            return;
                        }
                    }
                    return;
                }
            case 8:
                String path = (String) resultObj;
                if (path != null) {
                    // Same sharing flow as case 2, except that the URI, the grants and the failure
                    // toast use the activity in AppContext.activityRef.
                    Uri extractedUri = FileProvider.getUriForFile((Context) AppContext.activityRef.get(), "flar2.appdashboard.fileprovider", new File(path));
                    Intent intent3 = new Intent("android.intent.action.SEND");
                    intent3.setType("*/*");
                    intent3.putExtra("android.intent.extra.STREAM", extractedUri);
                    Intent createChooser2 = Intent.createChooser(intent3, fragment.requireActivity().getString(R.string.choose));
                    try {
                        createChooser2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Iterator it2 = fragment.requireContext().getPackageManager().queryIntentActivities(createChooser2, 65536).iterator();
                        while (it2.hasNext()) {
                            String packageName = ((ResolveInfo) it2.next()).activityInfo.packageName;
                            ((MainActivity) AppContext.activityRef.get()).grantUriPermission(packageName, extractedUri, 3);
                        }
                        fragment.startActivity(createChooser2);
                        return;
                    } catch (Exception unused3) {
                        return;
                    }
                }
                // Reached only for a null path.
                Toast.makeText((Context) AppContext.activityRef.get(), fragment.requireActivity().getString(R.string.extraction_failed), 0).show();
                return;
            case 9:
                Map map = (Map) resultObj;
                // A null or empty selection hides the action bar and reports the hide. A non-empty
                // one shows the bar only on the change from GONE, so onSelectionShown runs once
                // per appearance, while the count text is refreshed on every call, e.g. a map of 3
                // entries sets actionmode_n_selected with 3.
                if (map == null || map.isEmpty()) {
                    fragment.actionModeView.setVisibility(View.GONE);
                    ActionModeHelper.onSelectionHidden((Activity) AppContext.activityRef.get());
                    return;
                }
                if (fragment.actionModeView.getVisibility() == View.GONE) {
                    fragment.actionModeView.setVisibility(View.VISIBLE);
                    ActionModeHelper.onSelectionShown((Activity) AppContext.activityRef.get());
                }
                fragment.actionModeCount.setText(fragment.getString(R.string.actionmode_n_selected, Integer.valueOf(map.size())));
                return;
            default:
                // Positions outside the adapter's range, read once before the loop, are skipped,
                // e.g. with 5 items the list [2, 7, -1] refreshes only item 2. The Boolean.FALSE
                // payload requests a partial rebind of each item rather than a full one.
                List list = (List) resultObj;
                if (list == null || list.isEmpty()) {
                    return;
                }
                int c = fragment.adapter.getItemCount();
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    int intValue = ((Integer) it3.next()).intValue();
                    if (intValue >= 0 && intValue < c) {
                        fragment.adapter.notifyItemChanged(intValue, Boolean.FALSE);
                    }
                }
                return;
        }
    }
}
