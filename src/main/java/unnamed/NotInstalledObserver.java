/*
 * Receives results for the not-installed apps screen, and type chooses how a value is handled.
 * Type 0 reacts to the selection map by showing or hiding the action bar, with animations and a
 * morphing search icon. Type 1 clears row selection, type 2 shares a zip file through a content
 * URI, type 3 shows a snackbar and type 4 applies a search query. Any other type drives the
 * pull-to-refresh spinner. Each case casts value to the kind it expects, so a value of the wrong
 * kind throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.notInstalled.NotInstalledFragment;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class NotInstalledObserver implements ResultCallback {
    public final NotInstalledFragment fragment;
    public final byte type;

    public NotInstalledObserver(NotInstalledFragment fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object value) {
        switch (type) {
            case 0 -> {
                Map selectedItems = (Map) value;
                if (!selectedItems.isEmpty()) {
                    // The entry animation runs only when the bar goes from hidden to visible.
                    // Later selection changes while the bar is shown only update the count below.
                    if (fragment.actionModeBar.getVisibility() == View.GONE) {
                        fragment.actionModeBar.setVisibility(View.VISIBLE);
                        // Swaps in the magnifier-to-line vector and starts it, so the search icon
                        // morphs as action mode begins. The drawable must be an
                        // AnimatedVectorDrawable for the cast to hold.
                        fragment.searchIcon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.magnifier_to_line));
                        AnimatedVectorDrawable avd = (AnimatedVectorDrawable) fragment.searchIcon.getDrawable();
                        avd.start();

                        // Passing true makes the children share the set's interpolator, so the
                        // DecelerateInterpolator set below applies to all of them.
                        AnimationSet toolbarSet = new AnimationSet(true);
                        // Widens the toolbar from 1 to 1.1 horizontally about its centre (pivot
                        // 0.5 of its own size), while its height stays at 1.
                        Animation scaleDown = new ScaleAnimation(
                                1f, 1.1f, 1f, 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f
                        );
                        scaleDown.setDuration(300);
                        // Shifts the toolbar 13.5 pixels upward over the same 300 ms.
                        Animation moveUp = new TranslateAnimation(
                                0, 0,
                                0, -13.5f
                        );
                        moveUp.setDuration(300);
                        Animation fadeOut = new AlphaAnimation(1f, 0f);
                        fadeOut.setDuration(300);
                        toolbarSet.addAnimation(scaleDown);
                        toolbarSet.addAnimation(moveUp);
                        toolbarSet.setInterpolator(new DecelerateInterpolator());
                        fragment.toolbar.startAnimation(toolbarSet);

                        AnimationSet actionSet = new AnimationSet(true);
                        // The action bar grows from 90% to full size in both axes about its
                        // centre, while fading from transparent to opaque.
                        Animation scaleUp = new ScaleAnimation(
                                .9f, 1f, .9f, 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f
                        );
                        scaleUp.setDuration(300);
                        Animation fadeIn = new AlphaAnimation(0f, 1f);
                        fadeIn.setDuration(300);

                        actionSet.addAnimation(scaleUp);
                        actionSet.addAnimation(fadeIn);
                        actionSet.setInterpolator(new DecelerateInterpolator());
                        fragment.actionModeBar.startAnimation(actionSet);
                    }
                    fragment.actionModeCount.setText(String.valueOf(selectedItems.size()));
                } else {
                    // An empty map ends action mode: the bar is hidden at once and the icon morphs
                    // back from line to magnifier.
                    fragment.actionModeBar.setVisibility(View.GONE);
                    // An IllegalArgumentException here is logged and the code goes on, so the
                    // start below runs on whatever drawable the icon already holds.
                    try {
                        fragment.searchIcon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.line_to_magnifier));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    AnimatedVectorDrawable avd = (AnimatedVectorDrawable) fragment.searchIcon.getDrawable();
                    avd.start();

                    Animation fadeIn = new AlphaAnimation(0f, 1f);
                    fadeIn.setDuration(300);
                    fadeIn.setFillAfter(true);

                    AnimationSet toolbarSet = new AnimationSet(true);
                    Animation scaleUp = new ScaleAnimation(
                            1f, .9f, 1f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    scaleUp.setDuration(300);
                    Animation moveDown = new TranslateAnimation(
                            0, 0,
                            0, 13
                    );
                    moveDown.setDuration(300);
                    Animation fadeOut = new AlphaAnimation(1f, 0f);
                    fadeOut.setDuration(300);

                    // In landscape the horizontal shrink to 0.9 is left out, so the bar only fades
                    // and moves 13 pixels down.
                    if (fragment.requireActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        toolbarSet.addAnimation(scaleUp);
                    }
                    toolbarSet.addAnimation(fadeOut);
                    toolbarSet.addAnimation(moveDown);
                    toolbarSet.setInterpolator(new DecelerateInterpolator());
                    fragment.actionModeBar.startAnimation(toolbarSet);
                }
            }
            case 1 -> {
                List<Integer> selectedItems = (List<Integer>) value;
                if (selectedItems == null || selectedItems.isEmpty()) {
                    return;
                }
                int itemCount = fragment.adapter.getItemCount();
                for (Integer position : selectedItems) {
                    // Positions outside 0 to itemCount-1 are skipped. For example, with 5 items a
                    // stored 7 is ignored, so stale indices from a shrunk list never reach
                    // setSelected.
                    if (position >= 0 && position < itemCount) {
                        fragment.adapter.setSelected(position, Boolean.FALSE);
                    }
                }
            }
            case 2 -> {
                File zipFile = (File) value;

                // The file is exposed through the app's FileProvider authority. That authority
                // must declare a path covering zipFile, or getUriForFile throws
                // IllegalArgumentException outside the try.
                Uri fileUri = FileProvider.getUriForFile(fragment.requireContext(), "flar2.appdashboard.fileprovider", zipFile);

                Intent shareIntent;
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

                Intent chooser = Intent.createChooser(shareIntent, fragment.requireActivity().getString(R.string.choose));

                try {
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    List<ResolveInfo> resInfoList = fragment.requireContext().getPackageManager()
                            .queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

                    // Each app that resolves the chooser gets read and write access to the URI,
                    // because the share intent carries no grant flags of its own. A failure
                    // anywhere in this block drops the share silently.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        fragment.requireContext().grantUriPermission(packageName, fileUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        );
                    }

                    fragment.startActivity(chooser);
                } catch (Exception ignored) {
                }
            }
            case 3 -> {

                // Any value other than PERFORMING_BACKUP leaves the message empty, and the
                // snackbar is still shown.
                String message = "";
                if (((String) value).equals("PERFORMING_BACKUP")) {
                    message = fragment.requireContext().getString(R.string.performing_backups);
                }
                // Duration -1 is Snackbar.LENGTH_SHORT. The snackbar attaches to the content view
                // of the context held in AppContext, so that context must be a MainActivity.
                Snackbar snack = Snackbar.make(((MainActivity) ((Context) AppContext.contextRef.get())).findViewById(android.R.id.content), message, -1);
                snack.setAnchorView(((MainActivity) ((Context) AppContext.contextRef.get())).findViewById(R.id.bottom_navigation));
                snack.show();
            }
            case 4 -> {
                String query = (String) value;
                if (query != null) {
                    // Every % is stripped before the adapter stores the query; for example,
                    // "%cam%" becomes "cam".
                    fragment.adapter.query = query.replace("%", "");

                    // Rebinds every row with the SEARCH_HIGHLIGHT payload, so the adapter can
                    // update highlighting as a partial bind. A null query leaves the previous
                    // query in place.
                    fragment.adapter.notifyItemRangeChanged(
                            0,
                            fragment.adapter.getItemCount(),
                            "SEARCH_HIGHLIGHT"
                    );
                }
            }
            default -> {
                // A null value throws NullPointerException when it is unboxed.
                boolean isRefreshing = (Boolean) value;
                fragment.swipeRefresh.setRefreshing(isRefreshing);
            }
        }
    }
}
