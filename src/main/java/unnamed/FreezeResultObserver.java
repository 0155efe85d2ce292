/*
 * LiveData observer for FreezeFragment whose type byte decides what the incoming value means. Type
 * 0 takes a byte count for the action-mode size label; any other type takes the map of selected
 * apps. The selection branch shows or hides the action-mode bar with animations and updates the
 * selected count. While anything is selected, it also starts a task on the FreezeViewModel
 * executor with a snapshot of the shared items. It reads and writes the fragment's views and
 * fields directly, so it relies on those views being set.
 */
package unnamed;

import androidx.lifecycle.Observer;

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
import flar2.appdashboard.freeze.FreezeFragment;

import java.util.ArrayList;
import java.util.Map;

public final class FreezeResultObserver implements Observer {
    public final FreezeFragment fragment;
    public final byte type;

    public FreezeResultObserver(FreezeFragment fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        byte type = this.type;
        FreezeFragment fragment = this.fragment;
        switch (type) {
            case 0:
                // Null, zero or negative clears the label. E.g. a positive count becomes the
                // formatted size, a space and the RAM string.
                Long sizeBytes = (Long) data;
                fragment.actionModeSizeText.setText(sizeBytes != null && sizeBytes > 0
                        ? Formatter.formatFileSize(fragment.requireContext(), sizeBytes) + " " + fragment.getString(R.string.ram)
                        : "");
                break;
            default:
                Map selectedMap = (Map) data;
                if (!selectedMap.isEmpty()) {
                    // The entrance animation runs only when the bar goes from hidden to shown, not
                    // on every selection change.
                    if (fragment.actionModeView.getVisibility() == View.GONE) {
                        fragment.actionModeView.setVisibility(View.VISIBLE);
                        AnimationSet animationSet = new AnimationSet(true);
                        // The toolbar squeezes horizontally to 80% over 100 ms while fading out
                        // over 200 ms, pivoting on its centre.
                        ScaleAnimation scaleAnim = new ScaleAnimation(
                                1f, 0.80f, 1f, 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnim.setDuration(100);
                        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                        fadeOut.setDuration(200);

                        animationSet.addAnimation(scaleAnim);
                        animationSet.addAnimation(fadeOut);
                        animationSet.setInterpolator(new DecelerateInterpolator());
                        fragment.toolbar.startAnimation(animationSet);

                        AnimationSet animationsFadeAnimSet = new AnimationSet(true);
                        // The action bar grows from 95% to full size and fades in, both over 300
                        // ms.
                        ScaleAnimation scaleAnim2 = new ScaleAnimation(
                                0.95f, 1f, 0.95f, 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnim2.setDuration(300);
                        AlphaAnimation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
                        fadeAnim.setDuration(300);

                        animationsFadeAnimSet.addAnimation(scaleAnim2);
                        animationsFadeAnimSet.addAnimation(fadeAnim);
                        animationsFadeAnimSet.setInterpolator(new DecelerateInterpolator());

                        TranslateAnimation translateAnim = new TranslateAnimation(
                                0.0f, 0.0f, 200f, 0.0f);
                        translateAnim.setDuration(100);
                        translateAnim.setInterpolator(new DecelerateInterpolator());

                        AnimationSet animationsSet2 = new AnimationSet(true);
                        animationsSet2.addAnimation(translateAnim);
                        animationsSet2.addAnimation(fadeAnim);

                        fragment.actionModeView.startAnimation(animationsFadeAnimSet);
                        ActionModeHelper.show(fragment.getActivity());
                    }

                    // E.g. three entries give "3 " followed by the lowercased selected string.
                    String countText = selectedMap.size() + " " + (fragment.getActivity()).getString(R.string.selected).toLowerCase();
                    fragment.actionModeCountText.setText(countText);

                    FreezeViewModel freezeViewModel = fragment.freezeViewModel;
                    // Items are copied into a fresh list and copied again, and the task receives
                    // the second copy.
                    ArrayList freezeList = new ArrayList(fragment.sharedStateModel.getItems());
                    ArrayList listCopy = new ArrayList(freezeList);
                    // Each change stores a new token object on the view model and hands the same
                    // object to the task.
                    Object lock = freezeViewModel.token = new Object();
                    freezeViewModel.executor.execute(new BackgroundTask5(freezeViewModel, listCopy, lock, (byte) 20));
                } else {
                    // On an empty selection the bar is hidden at once and a 200 ms fade-out is
                    // started on it.
                    ActionModeHelper.hide(fragment.getActivity());
                    fragment.actionModeView.setVisibility(View.GONE);

                    AlphaAnimation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
                    fadeAnim.setDuration(200);
                    fadeAnim.setInterpolator(new DecelerateInterpolator());

                    TranslateAnimation translateAnim = new TranslateAnimation(
                            0.0f, 0.0f, 0.0f, 200f);
                    translateAnim.setDuration(100);
                    translateAnim.setInterpolator(new AccelerateDecelerateInterpolator());

                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnim);
                    animationSet.addAnimation(fadeAnim);

                    fragment.actionModeView.startAnimation(fadeAnim);
                }
                break;
        }
    }
}
