/*
 * Keeps an ImageView's matrix in step with a transition animator, parking an in-flight Matrix in
 * the view's transition_image_transform tag and reapplying it later. Pause and resume, and the fn4
 * callbacks c and d, form two matching pairs. The first of each pair stores a matrix in the tag
 * and applies endMatrix through p31.e. The second reapplies the stored matrix and clears the tag.
 * The restoreTransform flag decides whether c acts at all.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Matrix;
import android.widget.ImageView;

import flar2.appdashboard.R;

public final class MatrixTransitionListener extends AnimatorListenerAdapter implements fn4 {

    public final Matrix endMatrix;
    public final ImageView imageView;
    /**
     * Starts true and is set false when the animator starts or ends. Only the two-argument
     * onAnimationEnd can set it back to true.
     */
    public boolean restoreTransform;
    public final Matrix startMatrix;

    public MatrixTransitionListener(ImageView imageView, Matrix startMatrix, Matrix endMatrix) {
        this.restoreTransform = true;
        this.imageView = imageView;
        this.startMatrix = startMatrix;
        this.endMatrix = endMatrix;
    }

    @Override
    public final void b(gn4 transition) {
    }

    @Override
    public final void c() {
        // c only acts while the animator has not started or ended, storing startMatrix and showing
        // endMatrix.
        if (this.restoreTransform) {
            ImageView imageView = this.imageView;
            imageView.setTag(R.id.transition_image_transform, this.startMatrix);
            p31.e(imageView, this.endMatrix);
        }
    }

    @Override
    public final void d() {
        ImageView imageView = this.imageView;
        Matrix matrix = (Matrix) imageView.getTag(R.id.transition_image_transform);
        // A null tag means no matrix is pending. Clearing the tag after reapplying makes a second
        // call do nothing.
        if (matrix != null) {
            p31.e(imageView, matrix);
            imageView.setTag(R.id.transition_image_transform, null);
        }
    }

    @Override
    public final void e(gn4 transition) {
    }

    @Override
    public final void g(gn4 transition) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.restoreTransform = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean restore) {
        // The end flag is taken as given, so an end reported as true re-enables c.
        this.restoreTransform = restore;
    }

    @Override
    public final void onAnimationPause(Animator animator) {
        // The animated value is cast to Matrix, so this needs an ObjectAnimator whose values are
        // Matrix objects.
        Matrix matrix = (Matrix) ((ObjectAnimator) animator).getAnimatedValue();
        ImageView imageView = this.imageView;
        imageView.setTag(R.id.transition_image_transform, matrix);
        // While paused, the view shows endMatrix and the in-flight matrix waits in the tag for
        // onAnimationResume.
        p31.e(imageView, this.endMatrix);
    }

    @Override
    public final void onAnimationResume(Animator animator) {
        ImageView imageView = this.imageView;
        Matrix matrix = (Matrix) imageView.getTag(R.id.transition_image_transform);
        if (matrix != null) {
            p31.e(imageView, matrix);
            imageView.setTag(R.id.transition_image_transform, null);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.restoreTransform = false;
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {
        this.restoreTransform = false;
    }

}
