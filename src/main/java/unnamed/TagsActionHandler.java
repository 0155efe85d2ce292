/*
 * Turns results delivered to a TagsFragment into UI actions, with the byte type given at
 * construction deciding how each result is read. The handler can be passed as a ResultCallback or
 * registered as a LiveData observer, and both paths end in onResult. onResult casts the value to
 * what its case expects (Uri, String[], String, Boolean, ArrayList, List, Integer or File) and
 * then shows a Snackbar, a confirmation dialog, a share chooser, a sheet, or changes the
 * visibility of the fragment's views. A non-null value of the wrong type for the handler's type
 * fails with ClassCastException.
 */
package unnamed;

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
import flar2.appdashboard.tags.TagFragment.TagsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TagsActionHandler implements ResultCallback, androidx.lifecycle.Observer<Object> {
    /** As a LiveData observer: each new value is a result. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

    /**
     * Chooses the branch in onResult: 0 to 9 each have a case and any other value takes the
     * default file-sharing branch; it is fixed per instance, so one handler serves one kind of
     * result.
     */
    public final byte type;
    /**
     * Every branch reaches the fragment through requireActivity or requireContext, which throw
     * IllegalStateException if the fragment is no longer attached when a result arrives.
     */
    public final TagsFragment fragment;

    public TagsActionHandler(TagsFragment fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        byte b = this.type;
        TagsFragment tagsFragment = this.fragment;
        // Each case returns right after its action, so no case falls through into the next.
        switch (b) {
            case 0:
                Uri uri = (Uri) obj;
                // Text is the saved string, a space, then the name NetworkUtils.getUriName gives
                // for the Uri; the Open action passes the same Uri to ClickDispatcher with type
                // 10.
                Snackbar snackbar = Snackbar.make(tagsFragment.requireActivity().findViewById(android.R.id.content), tagsFragment.requireActivity().getString(R.string.saved) + " " + NetworkUtils.getUriName(tagsFragment.requireContext(), uri), -1);
                snackbar.setAction(R.string.open, new ClickDispatcher(tagsFragment, uri, (byte) 10));
                // Anchoring to the bottom navigation makes the bar appear above it instead of
                // covering it.
                snackbar.setAnchorView(tagsFragment.requireActivity().findViewById(R.id.bottom_navigation));
                snackbar.show();
                return;
            case 1:
                String[] strArr = (String[]) obj;
                // A null or empty package list does nothing, so no dialog with a count of zero is
                // built.
                if (strArr == null || strArr.length == 0) {
                    return;
                }
                final int length = strArr.length;
                // Three uninstall modes: with flag "pr" a confirmation dialog whose positive
                // button uses InstallProgressDialogController type 0; without "ps" one system
                // uninstall request per package; otherwise the same dialog with controller type 1.
                if (FeatureFlags.isEnabled("pr")) {
                    // For several packages the message carries the count, e.g. 3 packages give
                    // uninstall_dialog_msg with 3; a single package is named by its label from
                    // AppUtils.getAppLabel.
                    String string = length > 1 ? tagsFragment.requireActivity().getString(R.string.uninstall_dialog_msg, Integer.valueOf(length)) : tagsFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, AppUtils.getAppLabel(tagsFragment.requireContext(), strArr[0]));
                    Context context = (Context) AppContext.activityRef.get();
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context, R.style.AppTheme_AlertDialogTheme);
                    AlertParams alertParams = alertDialogBuilder.params;
                    alertParams.iconId = R.mipmap.ic_launcher;
                    alertDialogBuilder.setTitle(R.string.app_name);
                    alertDialogBuilder.setNegativeButton(tagsFragment.requireActivity().getString(android.R.string.cancel), null);
                    alertDialogBuilder.setPositiveButton(tagsFragment.requireActivity().getString(R.string.uninstall), new InstallProgressDialogController(tagsFragment, strArr, (byte) 0));
                    alertParams.message = string;
                    // The dialog is stored in currentDialog before the attach check, so it is
                    // created and kept even when it is not shown.
                    tagsFragment.currentDialog = alertDialogBuilder.create();
                    // Showing only while added and before state is saved avoids opening a window
                    // for a detached fragment or after onSaveInstanceState; otherwise the dialog
                    // is built but stays hidden.
                    if (tagsFragment.isAdded() && !tagsFragment.isStateSaved()) {
                        tagsFragment.currentDialog.show();
                        return;
                    }
                    return;
                }
                if (!FeatureFlags.isEnabled("ps")) {
                    int length2 = strArr.length;
                    int i = 0;
                    // The index advances only after a successful start, so the first
                    // ActivityNotFoundException ends the loop: later packages get no request and a
                    // single toast appears.
                    while (i < length2) {
                        String str = strArr[i];
                        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + str));
                        // RETURN_RESULT asks the system uninstaller to report the outcome, which
                        // comes back to the fragment's onActivityResult with request code 323.
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        try {
                            tagsFragment.startActivityForResult(intent, 323);
                            i++;
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(tagsFragment.requireContext(), R.string.activity_not_found, 0).show();
                            return;
                        }
                    }
                    return;
                }
                String string2 = length > 1 ? tagsFragment.requireActivity().getString(R.string.uninstall_dialog_msg, Integer.valueOf(length)) : tagsFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, AppUtils.getAppLabel(tagsFragment.requireContext(), strArr[0]));
                Context context2 = (Context) AppContext.activityRef.get();
                AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(context2, R.style.AppTheme_AlertDialogTheme);
                AlertParams alertParams2 = alertDialogBuilder2.params;
                alertParams2.iconId = R.mipmap.ic_launcher;
                alertDialogBuilder2.setTitle(R.string.app_name);
                alertDialogBuilder2.setNegativeButton(tagsFragment.requireActivity().getString(android.R.string.cancel), null);
                // Same dialog as the "pr" branch except that the controller is created with type
                // 1.
                alertDialogBuilder2.setPositiveButton(tagsFragment.requireActivity().getString(R.string.uninstall), new InstallProgressDialogController(tagsFragment, strArr, (byte) 1));
                alertParams2.message = string2;
                tagsFragment.currentDialog = alertDialogBuilder2.create();
                if (tagsFragment.isAdded() && !tagsFragment.isStateSaved()) {
                    tagsFragment.currentDialog.show();
                    return;
                }
                return;
            case 2:
                String str2 = (String) obj;
                // A null path means no file to share; only the extraction_failed toast is shown.
                if (str2 != null) {
                    Context context3 = (Context) AppContext.activityRef.get();
                    File file = new File(str2);
                    // getUriForFile throws IllegalArgumentException for a file outside the
                    // provider's configured paths, and this call sits outside the try, so that
                    // error propagates to the caller.
                    Uri shareUri = FileProvider.getUriForFile(context3, "flar2.appdashboard.fileprovider", file);
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("*/*");
                    intent2.putExtra("android.intent.extra.STREAM", shareUri);
                    Intent chooser = Intent.createChooser(intent2, tagsFragment.requireActivity().getString(R.string.choose));
                    try {
                        // setFlags replaces any flags already on the chooser intent with NEW_TASK
                        // alone.
                        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Each package returned by the query for the chooser intent is granted
                        // access to the content Uri through the MainActivity held in
                        // AppContext.activityRef.
                        Iterator<ResolveInfo> it = tagsFragment.requireContext().getPackageManager().queryIntentActivities(chooser, 65536).iterator();
                        while (it.hasNext()) {
                            ((MainActivity) AppContext.activityRef.get()).grantUriPermission(it.next().activityInfo.packageName, shareUri, 3);
                        }
                        // Any exception from granting or starting the chooser is swallowed, so the
                        // user gets no message.
                        tagsFragment.startActivity(chooser);
                    } catch (Exception unused2) {
                    }
                } else {
                    Toast.makeText((Context) AppContext.activityRef.get(), tagsFragment.requireActivity().getString(R.string.extraction_failed), 0).show();
                }
                return;
            case 3:
                // True makes the filter indicator visible, false removes it from layout with GONE
                // rather than INVISIBLE; a null value throws NullPointerException when unboxed.
                if (((Boolean) obj).booleanValue()) {
                    tagsFragment.filterIndicator.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tagsFragment.filterIndicator.setVisibility(View.GONE);
                    return;
                }
            case 4:
                // Types 4 and 6 do the same thing: open a RestoreOptionsSheet for the list with a
                // null Uri, tagged "restore".
                RestoreOptionsSheet.createForUri(null, (ArrayList) obj).show(tagsFragment.requireActivity().getSupportFragmentManager(), "restore");
                return;
            case 5:
                // Shows the list in a ListDialogFragment on the activity's fragment manager under
                // the tag "TAG".
                ListDialogFragment.newInstance((ArrayList) obj).show(tagsFragment.requireActivity().getSupportFragmentManager(), "TAG");
                return;
            case 6:
                RestoreOptionsSheet.createForUri(null, (ArrayList) obj).show(tagsFragment.requireActivity().getSupportFragmentManager(), "restore");
                return;
            case 7:
                List list = (List) obj;
                // Only a non-empty list hides the progress view and stops the refresh spinner; a
                // null or empty list leaves both as they are.
                if (list != null && !list.isEmpty()) {
                    tagsFragment.progressView.setVisibility(View.GONE);
                    ArrayList arrayList = new ArrayList();
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        AppUsageInfo appUsageInfo = (AppUsageInfo) it2.next();
                        // Sorting is in place with ComparatorByType type 28, so it reorders the
                        // apps of the objects in the received list itself.
                        appUsageInfo.apps.sort(new ComparatorByType((byte) 28));
                        arrayList.add(appUsageInfo);
                    }
                    tagsFragment.swipeRefresh.setRefreshing(false);
                }
                return;
            case 8:
                String str3 = (String) obj;
                String string3 = "";
                // Maps a status code to its message; an unknown code leaves the Snackbar text
                // empty, and a null value throws NullPointerException on equals.
                if (str3.equals("CACHE_DELETED")) {
                    string3 = tagsFragment.requireActivity().getString(R.string.cache_deleted);
                } else if (str3.equals("DATA_DELETED")) {
                    string3 = tagsFragment.requireActivity().getString(R.string.data_deleted);
                } else if (str3.equals("ERROR")) {
                    string3 = tagsFragment.requireActivity().getString(R.string.unknown_error);
                } else if (str3.equals("APPS_HIDDEN")) {
                    string3 = tagsFragment.requireActivity().getString(R.string.hidden);
                } else if (str3.equals("APPS_UNHIDDEN")) {
                    string3 = tagsFragment.requireActivity().getString(R.string.unhidden);
                } else if (str3.equals("APPS_DISABLED")) {
                    string3 = tagsFragment.requireActivity().getString(R.string.disabled);
                } else if (str3.equals("APPS_ENABLED")) {
                    string3 = tagsFragment.requireActivity().getString(R.string.enabled);
                }
                Snackbar snackbar2 = Snackbar.make(tagsFragment.requireActivity().findViewById(android.R.id.content), string3, -1);
                snackbar2.setAnchorView(tagsFragment.requireActivity().findViewById(R.id.bottom_navigation));
                snackbar2.show();
                return;
            case 9:
                Integer num = (Integer) obj;
                String string4 = tagsFragment.requireActivity().getString(R.string.backup_complete);
                // Result code 2 means failed and 1 means a backup already exists; any other value,
                // 0 included, reports completion.
                if (num.intValue() == 2) {
                    string4 = tagsFragment.requireActivity().getString(R.string.backup_failed);
                } else if (num.intValue() == 1) {
                    string4 = tagsFragment.requireActivity().getString(R.string.backup_exists);
                }
                Snackbar snackbar3 = Snackbar.make(tagsFragment.requireActivity().findViewById(android.R.id.content), string4, -1);
                snackbar3.setAnchorView(tagsFragment.requireActivity().findViewById(R.id.bottom_navigation));
                snackbar3.show();
                return;
            default:
                // Shares the File the way case 2 does, but takes the context and package manager
                // from the fragment and grants through the fragment's context; the value goes to
                // getUriForFile without a check.
                File file2 = (File) obj;
                Uri fileUri = FileProvider.getUriForFile(tagsFragment.requireContext(), "flar2.appdashboard.fileprovider", file2);
                Intent intent3 = new Intent("android.intent.action.SEND");
                intent3.setType("*/*");
                intent3.putExtra("android.intent.extra.STREAM", fileUri);
                Intent chooser2 = Intent.createChooser(intent3, tagsFragment.requireActivity().getString(R.string.choose));
                try {
                    chooser2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Iterator<ResolveInfo> it3 = tagsFragment.packageManager.queryIntentActivities(chooser2, 65536).iterator();
                    while (it3.hasNext()) {
                        tagsFragment.requireContext().grantUriPermission(it3.next().activityInfo.packageName, fileUri, 3);
                    }
                    tagsFragment.startActivity(chooser2);
                } catch (Exception unused3) {
                }
                return;
        }
    }
}
