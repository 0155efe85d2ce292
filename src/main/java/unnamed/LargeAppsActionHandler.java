/*
 * Handles results for the large-apps screen, either as a ResultCallback or as a LiveData observer;
 * the mode byte decides how the value is read. Mode 0 takes a status string and shows a matching
 * snackbar anchored to the bottom navigation. Other modes take the current selection map and drive
 * the action-mode bar. A non-empty map shows the bar with an entry animation and updates the count
 * and total size; an empty map hides it again.
 */
package unnamed;

import android.content.Context;

import com.google.android.material.snackbar.Snackbar;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import flar2.appdashboard.R;
import flar2.appdashboard.largeApps.LargeAppsFragment;

import java.util.Map;

public final class LargeAppsActionHandler implements ResultCallback, androidx.lifecycle.Observer {
    /**
     * 0 reads status strings; any other value reads selection maps.
     */
    public final byte mode;
    public final LargeAppsFragment fragment;

    public LargeAppsActionHandler(LargeAppsFragment fragment, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /** As a LiveData observer each change goes to onResult. */
    @Override
    public final void onChanged(Object o) {
        onResult(o);
    }

    @Override
    public final void onResult(Object o) {
        byte mode = this.mode;
        int i = 0;
        LargeAppsFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                String str = (String) o;
                // A null status fails here with NullPointerException, as the String switch below
                // would anyway.
                str.getClass();
                switch (str) {
                    case "DATA_DELETED":
                        i = 0;
                        break;
                    case "ERROR":
                        i = 1;
                        break;
                    case "CACHE_DELETED":
                        i = 2;
                        break;
                    default:
                        // An unknown status maps to -1, which matches no message case and leaves
                        // the text "", so an empty snackbar still appears.
                        i = -1;
                        break;
                }
                String string = "";
                switch (i) {
                    case 0:
                        string = fragment.requireActivity().getString(R.string.data_deleted);
                        break;
                    case 1:
                        string = fragment.requireActivity().getString(R.string.unknown_error);
                        break;
                    case 2:
                        string = fragment.requireActivity().getString(R.string.cache_deleted);
                        break;
                }
                // Duration -1 is Snackbar.LENGTH_SHORT. Anchoring to the bottom navigation places
                // the snackbar above it instead of over it.
                Snackbar snackbar = Snackbar.make(fragment.requireActivity().findViewById(android.R.id.content), string, -1);
                snackbar.setAnchorView(fragment.requireActivity().findViewById(R.id.bottom_navigation));
                snackbar.show();
                return;
            default:
                Map map = (Map) o;
                if (!map.isEmpty()) {
                    // The entry animation runs only when the bar goes from hidden to shown; later
                    // selection changes only refresh the count and size.
                    if (fragment.actionModeView.getVisibility() == View.GONE) {
                        fragment.actionModeView.setVisibility(View.VISIBLE);
                        AnimationSet animationSet = new AnimationSet(true);
                        // Type 1 is RELATIVE_TO_SELF, so the toolbar shrinks to 80% of its width
                        // about its centre over 100 ms while fading out over 200 ms.
                        // AnimationSet(true) gives both the shared decelerate interpolator.
                        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                        scaleAnimation.setDuration(100L);
                        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(200L);
                        animationSet.addAnimation(scaleAnimation);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setInterpolator(new DecelerateInterpolator());
                        fragment.toolbar.startAnimation(animationSet);
                        AnimationSet animationSet2 = new AnimationSet(true);
                        // The bar grows from 95% to full size and fades in, both over 300 ms.
                        Animation scaleAnimation2 = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, 1, 0.5f, 1, 0.5f);
                        scaleAnimation2.setDuration(300L);
                        Animation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnimation2.setDuration(300L);
                        animationSet2.addAnimation(scaleAnimation2);
                        animationSet2.addAnimation(alphaAnimation2);
                        animationSet2.setInterpolator(new DecelerateInterpolator());
                        Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
                        translateAnimation.setDuration(100L);
                        translateAnimation.setInterpolator(new DecelerateInterpolator());
                        AnimationSet animationSet3 = new AnimationSet(true);
                        animationSet3.addAnimation(translateAnimation);
                        animationSet3.addAnimation(alphaAnimation2);
                        fragment.actionModeView.startAnimation(animationSet2);
                        ActionModeHelper.showActionMode(fragment.requireActivity());
                    }
                    // For example, a map with three entries shows "3 " followed by the selected
                    // string.
                    String str2 = map.size() + " " + fragment.requireActivity().getString(R.string.selected);
                    fragment.actionModeCount.setText(str2);
                    Context context = fragment.requireContext();
                    fragment.selection.getClass();
                    // The size comes from the static QueryManager.totalSize rather than from the
                    // map and is formatted as a readable byte size. selection.getClass() above
                    // throws if the selection is null.
                    String sizeText = Formatter.formatFileSize(context, QueryManager.totalSize);
                    fragment.actionModeSize.setText(sizeText);
                    return;
                }
                // An empty map closes action mode and hides the bar, then plays a 200 ms fade-out
                // on it.
                ActionModeHelper.hideActionMode(fragment.requireActivity());
                fragment.actionModeView.setVisibility(View.GONE);
                Animation alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation3.setDuration(200L);
                alphaAnimation3.setInterpolator(new DecelerateInterpolator());
                Animation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 200.0f);
                translateAnimation2.setDuration(100L);
                translateAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
                AnimationSet animationSet4 = new AnimationSet(true);
                animationSet4.addAnimation(translateAnimation2);
                animationSet4.addAnimation(alphaAnimation3);
                fragment.actionModeView.startAnimation(alphaAnimation3);
                return;
        }
    }
}
