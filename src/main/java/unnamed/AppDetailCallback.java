/*
 * Delivers results from background work or LiveData to an app detail screen; the fixed mode chosen
 * at construction decides how each result is applied. Mode 0 rebuilds the tag chips from a list of
 * AppResult, mode 1 sets the auto-backup switch from a set of package names, and mode 2 shows a
 * snackbar for a status string and then refreshes the view model. Mode 3 reports an extracted
 * file, and any other mode shares an APK path through a chooser. onChanged and onResult behave the
 * same, so one instance can serve as either kind of callback. Each branch works on the fragment's
 * views and fields and reaches the activity through AppContext.activityRef.
 */
package unnamed;

import androidx.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.utils.Tools;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class AppDetailCallback implements ResultCallback, Observer {
    /**
     * Selects the branch in onResult and never changes after construction; the type the result is
     * cast to depends on it.
     */
    public final byte mode;
    public final AppDetailFragment fragment;

    public AppDetailCallback(AppDetailFragment fragment, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /** The LiveData observer call: hands the value to onResult. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

    @Override
    public final void onResult(Object result) {
        // Preset to 2 so that a "CACHE_DELETED" status, whose case leaves it unchanged, shows the
        // cache-deleted message in mode 2.
        int i = 2;
        byte mode = this.mode;
        AppDetailFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                // Mode 0 expects a List of AppResult; a result of any other type fails with
                // ClassCastException.
                List tagResult = (List) result;
                // The id list and the chip group are both emptied first, so each new emission
                // replaces the previous chips and ids instead of appending to them.
                fragment.tagList.clear();
                fragment.tagsGroup.removeAllViews();
                Iterator it = tagResult.iterator();
                while (it.hasNext()) {
                    AppResult appResultSet = (AppResult) it.next();
                    // An AppResult with tags yields one chip per tag plus a trailing menu chip;
                    // one with a null or empty tag list yields a single add-tags chip instead.
                    if (appResultSet.tags != null && !appResultSet.tags.isEmpty()) {
                        Iterator it2 = appResultSet.tags.iterator();
                        while (it2.hasNext()) {
                            AppEntry2 tag = (AppEntry2) it2.next();
                            fragment.tagList.add(tag.tagId);
                            Chip tagChip = new Chip((Context) AppContext.activityRef.get(), null, R.style.tagChips);
                            // A styling failure is only logged, and the chip is still added below,
                            // possibly without its text or color.
                            try {
                                tagChip.setText(tag.name);
                                tagChip.setChipCornerRadius(Tools.dpToPx(fragment.requireContext(), 8.0f));
                                tagChip.setElevation(8.0f);
                                tagChip.setTextColor(((Context) AppContext.activityRef.get()).getColor(R.color.white));
                                tagChip.setChipBackgroundColor(ColorStateList.valueOf(tag.color));
                                tagChip.setTextAppearance(R.style.ChipTextAppearance);
                                // Tag chips use click mode 15, the trailing menu chip uses 16 and
                                // the add-tags chip uses 14, so DetailClickListener can tell which
                                // kind was tapped.
                                tagChip.setOnClickListener(new DetailClickListener(fragment, (byte) 15));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            fragment.tagsGroup.addView(tagChip);
                        }
                        Chip tagChip2 = new Chip((Context) AppContext.activityRef.get(), null, R.style.tagChips);
                        try {
                            // The text and icon tint use a color that contrasts with the theme
                            // color, which also fills the chip background.
                            int txtColor = ColorUtils2.contrastColor(fragment.themeColor);
                            tagChip2.setIconEndPadding(Tools.dpToPx(fragment.requireContext(), -16.0f));
                            tagChip2.setChipCornerRadius(Tools.dpToPx(fragment.requireContext(), 8.0f));
                            tagChip2.setElevation(8.0f);
                            tagChip2.setTextColor(txtColor);
                            tagChip2.setChipBackgroundColor(ColorStateList.valueOf(fragment.themeColor));
                            tagChip2.setChipIcon(((Context) AppContext.activityRef.get()).getDrawable(R.drawable.ic_more_vert_white_24dp));
                            tagChip2.setChipEndPadding(15.0f);
                            tagChip2.setChipStartPadding(15.0f);
                            tagChip2.setChipIconTint(ColorStateList.valueOf(txtColor));
                            tagChip2.setOnClickListener(new DetailClickListener(fragment, (byte) 16));
                            // Unlike a tag chip, this chip is added inside the try, so a failure
                            // while styling it leaves it out of the group.
                            fragment.tagsGroup.addView(tagChip2);
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                    } else {
                        Chip tagChip3 = new Chip((Context) AppContext.activityRef.get(), null, R.style.tagChips);
                        try {
                            int txtColor2 = ColorUtils2.contrastColor(fragment.themeColor);
                            tagChip3.setText(((MainActivity) AppContext.activityRef.get()).getString(R.string.tags));
                            tagChip3.setChipCornerRadius(Tools.dpToPx(fragment.requireContext(), 8.0f));
                            tagChip3.setElevation(8.0f);
                            tagChip3.setTextColor(txtColor2);
                            tagChip3.setChipBackgroundColor(ColorStateList.valueOf(fragment.themeColor));
                            tagChip3.setChipIcon(((Context) AppContext.activityRef.get()).getDrawable(R.drawable.ic_plus));
                            tagChip3.setChipIconTint(ColorStateList.valueOf(txtColor2));
                            tagChip3.setOnClickListener(new DetailClickListener(fragment, (byte) 14));
                            fragment.tagsGroup.addView(tagChip3);
                        } catch (Exception ex3) {
                            ex3.printStackTrace();
                        }
                    }
                }
                return;
            case 1:
                // Mode 1 expects a Set; the switch is on only when the set contains this app's
                // package name.
                fragment.autobackupSwitch.setChecked(((Set) result).contains(fragment.appInfo.packageName));
                return;
            case 2:
                String updateResult = (String) result;
                // Maps the status to a message index: "DATA_DELETED" gives 0, "ERROR" gives 1,
                // "CACHE_DELETED" keeps 2 and anything else gives -1. Switching on a null string
                // throws NullPointerException.
                switch (updateResult) {
                    case "DATA_DELETED":
                        i = 0;
                        break;
                    case "ERROR":
                        i = 1;
                        break;
                    case "CACHE_DELETED":
                        break;
                    default:
                        i = -1;
                        break;
                }
                String statusMessage;
                switch (i) {
                    case 0:
                        statusMessage = fragment.requireContext().getString(R.string.data_deleted);
                        break;
                    case 1:
                        statusMessage = fragment.requireContext().getString(R.string.unknown_error);
                        break;
                    case 2:
                        statusMessage = fragment.requireContext().getString(R.string.cache_deleted);
                        break;
                    default:
                        // An unrecognised status still shows a snackbar, but with empty text.
                        statusMessage = "";
                        break;
                }
                Snackbar actionSnack2 = Snackbar.make(((MainActivity) AppContext.activityRef.get()).findViewById(android.R.id.content), statusMessage, -1);
                // Anchoring to the bottom navigation view places the snackbar above that view
                // instead of over it.
                actionSnack2.setAnchorView(((MainActivity) AppContext.activityRef.get()).findViewById(R.id.bottom_navigation));
                actionSnack2.show();
                // After every status, including an unknown one, the detail data is reloaded with
                // the fragment's permission status labels.
                fragment.detailViewModel.refresh(fragment.permissionStatusLabels);
                return;
            case 3:
                // Mode 3 expects a Pair whose first element is the saved path, which is shown
                // after the "saved" text; null means the extraction failed.
                android.util.Pair extractPath = (android.util.Pair) result;
                if (extractPath != null) {
                    Snackbar actionSnack = Snackbar.make(((MainActivity) AppContext.activityRef.get()).findViewById(android.R.id.content), fragment.requireActivity().getString(R.string.saved) + " " + (String) extractPath.first, -1);
                    actionSnack.setAnchorView(((MainActivity) AppContext.activityRef.get()).findViewById(R.id.bottom_navigation));
                    // The Open action passes the whole pair to DispatchClickListener in mode 2.
                    actionSnack.setAction(fragment.getString(R.string.open).toUpperCase(Locale.getDefault()), new DispatchClickListener(fragment, extractPath, (byte) 2));
                    actionSnack.show();
                } else {
                    Toast.makeText((Context) AppContext.activityRef.get(), R.string.extraction_failed, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                // Any other mode treats the result as an APK file path, and null means the
                // extraction failed.
                String apk = (String) result;
                if (apk != null) {
                    // The file is exposed through a FileProvider content URI under a fixed
                    // authority; getUriForFile throws if no provider is configured for that
                    // authority or path, and this call sits outside the try below.
                    Uri uri = FileProvider.getUriForFile((Context) AppContext.activityRef.get(), "flar2.appdashboard.fileprovider", new File(apk));
                    Intent sendAction = new Intent(Intent.ACTION_SEND);
                    sendAction.setType("*/*");
                    sendAction.putExtra("android.intent.extra.STREAM", uri);
                    Intent shareIntent = Intent.createChooser(sendAction, fragment.requireActivity().getString(R.string.choose));
                    try {
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Each activity resolved for the chooser intent gets read and write access
                        // to the URI before the chooser starts; any exception here or in
                        // startActivity is caught, and nothing is reported.
                        List<ResolveInfo> resInfoList = fragment.packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            ((MainActivity) AppContext.activityRef.get()).grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        fragment.startActivity(shareIntent);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText((Context) AppContext.activityRef.get(), fragment.requireActivity().getString(R.string.extraction_failed), 0).show();
                }
        }
    }
}
