/*
 * An animation listener that, when an animation ends, switches an install screen to its
 * "installing" state: it hides one layout, shows the progress bar and the launch or open button,
 * and sets the "installing" text. The byte kind says what the target object is: 0 for an
 * ApkDetailActivity, 1 for an ApkDetailFragment, and any other value for a BackupDetailsFragment.
 * The target is cast to that type, so kind and target must agree or the cast throws
 * ClassCastException. Start and repeat events change nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.ApkDetailActivity;
import flar2.appdashboard.appDetail.ApkDetailFragment;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

public final class AnimationEndHandler implements Animation.AnimationListener {
    public final Object target;
    /**
     * Chooses the branch in onAnimationEnd; it is set once in the constructor and never changed.
     */
    public final byte kind;

    private final void onActivityAnimationStart(Animation animation) {
    }

    private final void onActivityAnimationRepeat(Animation animation) {
    }

    private final void onFragmentAnimationStart(Animation animation) {
    }

    private final void onFragmentAnimationRepeat(Animation animation) {
    }

    private final void onBackupAnimationStart(Animation animation) {
    }

    private final void onBackupAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (kind) {
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Object rawTarget = target;
        switch (kind) {
            case 0: {
                ApkDetailActivity activity = (ApkDetailActivity) rawTarget;

                // A null view field, or an activityRef that yields null, raises
                // NullPointerException, which is swallowed here: the visibility changes already
                // made stay, and the remaining ones are skipped.
                try {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.fab.setVisibility(View.VISIBLE);
                    activity.successView.setVisibility(View.INVISIBLE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.resultView.setVisibility(View.GONE);
                    activity.launchButton.setVisibility(View.VISIBLE);
                    activity.statusIcon.setVisibility(View.INVISIBLE);
                    activity.statusText.setText(((ApkDetailActivity) activity.activityRef.get()).getString(R.string.installing));
                } catch (NullPointerException ignored) {
                }
                return;
            }
            // Unlike kind 0, this branch has no catch, so a null view, or requireActivity throwing
            // IllegalStateException on a detached fragment, escapes from the callback.
            case 1: {
                ApkDetailFragment fragment = (ApkDetailFragment) rawTarget;

                fragment.detailsLayout.setVisibility(View.GONE);
                fragment.fab.setVisibility(View.VISIBLE);
                fragment.loadingView.setVisibility(View.INVISIBLE);
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.successView.setVisibility(View.GONE);
                fragment.launchButton.setVisibility(View.VISIBLE);
                fragment.statusIcon.setVisibility(View.INVISIBLE);
                fragment.statusText.setText(fragment.requireActivity().getString(R.string.installing));
                return;
            }
            // Every kind other than 0 and 1 lands here, so an unexpected value is treated as a
            // backup screen.
            default: {
                BackupDetailsFragment frag = (BackupDetailsFragment) rawTarget;

                frag.sheet.setVisibility(View.GONE);

                // The label is read through the MainActivity that AppContext.mainActivityRef
                // yields; if that yields null, this line throws NullPointerException before any
                // view below is changed.
                frag.installText.setText(((MainActivity) AppContext.mainActivityRef.get()).getString(R.string.installing));
                frag.successView.setVisibility(View.INVISIBLE);

                frag.progressBar.setVisibility(View.VISIBLE);

                frag.installedButtons.setVisibility(View.GONE);

                frag.openButton.setVisibility(View.VISIBLE);

                frag.failIcon.setVisibility(View.INVISIBLE);
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (kind) {
        }
    }

    public AnimationEndHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
