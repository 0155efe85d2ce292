/*
 * Reacts to results for a BackupFragment in one of three modes fixed at construction. Mode 0
 * receives the map of selected items; it toggles the selection bar with animations, swaps the
 * search icon's animated drawable, and enters or leaves selection mode on the current activity.
 * Mode 1 receives row positions and asks the backup adapter to redraw them. Any other mode
 * receives a LoadState2 and shows the matching loading, empty or error view. The activity is read
 * from AppContext.activityRef on each result, so it must be set and alive when results arrive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SelectionObserver implements ResultCallback {

    public final byte mode;
    public final BackupFragment fragment;

    public SelectionObserver(BackupFragment fragment, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        byte mode = this.mode;
        BackupFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                Map selectedItems = (Map) obj;
                boolean empty = selectedItems.isEmpty();
                View view = fragment.selectionBar;
                // The enter animations run only while the bar is still GONE, so later selections
                // just update the count text.
                if (!empty) {
                    if (view.getVisibility() == View.GONE) {
                        fragment.selectionBar.setVisibility(View.VISIBLE);
                        Context context = (Context) AppContext.activityRef.get();
                        int magnifierToLineRes = R.drawable.magnifier_to_line;
                        Drawable drawableMagnifierToLine = context.getDrawable(magnifierToLineRes);
                        fragment.searchIcon.setImageDrawable(drawableMagnifierToLine);
                        AnimatedVectorDrawable avd = (AnimatedVectorDrawable) fragment.searchIcon.getDrawable();
                        avd.start();
                        AnimationSet animSet = new AnimationSet(true);
                        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the scale centers on the
                        // view's middle at 0.5, 0.5. The title stretches to 110% width while
                        // sliding up 13.5 px over 300 ms.
                        ScaleAnimation scaleUp = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                        scaleUp.setDuration(300L);
                        TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, 0.0f, -13.5f);
                        slideUp.setDuration(300L);
                        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                        fadeOut.setDuration(300L);
                        animSet.addAnimation(scaleUp);
                        animSet.addAnimation(slideUp);
                        DecelerateInterpolator interp = new DecelerateInterpolator();
                        animSet.setInterpolator(interp);
                        fragment.titleBar.startAnimation(animSet);

                        // The selection bar grows from 90% to full size while fading in, over the
                        // same 300 ms.
                        ScaleAnimation scaleUp2 = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, 1, 0.5f, 1, 0.5f);
                        scaleUp2.setDuration(300L);
                        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                        fadeIn.setDuration(300L);
                        AnimationSet animSet2 = new AnimationSet(true);
                        animSet2.addAnimation(scaleUp2);
                        animSet2.addAnimation(fadeIn);
                        DecelerateInterpolator interp2 = new DecelerateInterpolator();
                        animSet2.setInterpolator(interp2);
                        fragment.selectionBar.startAnimation(animSet2);
                        Context context2 = (Context) AppContext.activityRef.get();
                        ActionModeHelper.enterSelectionMode((Activity) context2);
                    }
                    // The count text is refreshed on every non-empty result; for example, 3
                    // selected items format the actionmode string with 3.
                    fragment.selectionCount.setText(fragment.getString(R.string.actionmode_n_selected, selectedItems.size()));
                } else {
                    // An empty map hides the bar at once and plays the reverse icon animation. An
                    // IllegalArgumentException from loading the drawable is only logged, and the
                    // drawable already on the icon is started instead.
                    view.setVisibility(View.GONE);
                    try {
                        Context context3 = (Context) AppContext.activityRef.get();
                        int lineToMagnifierRes = R.drawable.line_to_magnifier;
                        Drawable drawableLineToMagnifier = context3.getDrawable(lineToMagnifierRes);
                        fragment.searchIcon.setImageDrawable(drawableLineToMagnifier);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    AnimatedVectorDrawable lineToMagnifier = (AnimatedVectorDrawable) fragment.searchIcon.getDrawable();
                    lineToMagnifier.start();
                    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                    fadeIn.setDuration(300L);
                    fadeIn.setFillAfter(true);
                    AnimationSet animSet = new AnimationSet(true);
                    ScaleAnimation scaleDown = new ScaleAnimation(1.0f, 0.9f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                    scaleDown.setDuration(300L);
                    TranslateAnimation slideDown = new TranslateAnimation(0.0f, 0.0f, 0.0f, 13.0f);
                    slideDown.setDuration(300L);
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(300L);
                    MainActivity mainActivity = (MainActivity) AppContext.activityRef.get();
                    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The shrink to 90%
                    // width is skipped there, so in landscape the bar only fades and slides down
                    // 13 px.
                    boolean isLandscape = mainActivity.getResources().getConfiguration().orientation == 2;
                    if (!isLandscape) {
                        animSet.addAnimation(scaleDown);
                    }
                    animSet.addAnimation(fadeOut);
                    animSet.addAnimation(slideDown);
                    DecelerateInterpolator interp = new DecelerateInterpolator();
                    animSet.setInterpolator(interp);
                    fragment.selectionBar.startAnimation(animSet);
                    Context context4 = (Context) AppContext.activityRef.get();
                    ActionModeHelper.exitSelectionMode((Activity) context4);
                }
                break;
            }
            case 1: {
                List v = (List) obj;
                // A null or empty list does nothing. Positions outside 0 to getItemCount() - 1 are
                // skipped, and the rest are redrawn with 0 as the change payload.
                if (v != null && !v.isEmpty()) {
                    int backupAdapterSize = fragment.adapter.getItemCount();
                    Iterator it = v.iterator();
                    while (it.hasNext()) {
                        Integer o = (Integer) it.next();
                        int pos = o.intValue();
                        if (pos >= 0 && pos < backupAdapterSize) {
                            fragment.adapter.notifyItemChanged(pos, 0);
                        }
                    }
                }
                break;
            }
            default: {
                // Ordinal 0 shows only the loading view, 1 shows the empty view, and 2 shows the
                // error view. Ordinal 3 hides the loading and empty views but leaves error and
                // hint as they were. Any other ordinal changes nothing.
                int ordinal = ((LoadState2) obj).ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal == 3) {
                                fragment.loadingView.setVisibility(View.GONE);
                                fragment.emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            fragment.loadingView.setVisibility(View.GONE);
                            fragment.errorView.setVisibility(View.VISIBLE);
                            fragment.emptyView.setVisibility(View.GONE);
                            fragment.hintView.setVisibility(View.GONE);
                        }
                    } else {
                        fragment.loadingView.setVisibility(View.GONE);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.errorView.setVisibility(View.GONE);
                        fragment.hintView.setVisibility(View.GONE);
                    }
                } else {
                    fragment.loadingView.setVisibility(View.VISIBLE);
                    fragment.errorView.setVisibility(View.GONE);
                    fragment.hintView.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
