/*
 * Custom view that draws a circle and a check mark whose visible length follows progress, a value
 * from 0 to 1. showSuccess, and the methods that call it, runs a 600 ms animator from 0 to 1 that
 * stores each value and invalidates. onDraw rebuilds both paths from the current size and padding
 * and draws a fraction of each. Detaching from the window cancels the animator.
 */
package flar2.appdashboard.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A success mark: a circle and a check drawn in the stroke colour, traced in by an animation.
 */
public class SuccessLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path checkPath = new Path();
    private final Path drawPath = new Path();
    /**
     * Starts at 1, so the complete mark is drawn until an animation begins.
     */
    private float progress = 1.0f;
    private ValueAnimator animator;

    public SuccessLoadingView(Context context) {
        this(context, null);
    }

    public SuccessLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuccessLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 3 dp converted to pixels, so the stroke has the same physical width on every screen
        // density.
        paint.setStrokeWidth(3.0f * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF4CAF50);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Traces the circle and the check in. */
    public void showSuccess() {
        // A running trace is cancelled first, so a second call restarts from 0 instead of two
        // animators writing progress in turn.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(600);
        animator.addUpdateListener(a -> {
            progress = (Float) a.getAnimatedValue();
            invalidate();
        });
        // Set before start, so a frame drawn before the first update shows nothing rather than the
        // old complete mark.
        progress = 0.0f;
        animator.start();
    }

    public void playAnimation() {
        showSuccess();
    }

    public void b() {
        showSuccess();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps update callbacks from invalidating a view that is no longer attached.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the path, so its width is subtracted to keep it inside the box.
        // For example, a 48 px box with a 3 px stroke gives size 45 and r 22.5.
        float size = Math.min(w, h) - paint.getStrokeWidth();
        // When padding and stroke use up all the space, nothing is drawn.
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2.0f;
        float cy = getPaddingTop() + h / 2.0f;
        float r = size / 2.0f;
        circlePath.reset();
        circlePath.addCircle(cx, cy, r, Path.Direction.CW);
        checkPath.reset();
        // The check points are offsets scaled by r, so the check keeps its shape at any size: it
        // starts at the left, dips to the lower point and rises to the upper right.
        checkPath.moveTo(cx - r * 0.45f, cy + r * 0.02f);
        checkPath.lineTo(cx - r * 0.12f, cy + r * 0.35f);
        checkPath.lineTo(cx + r * 0.48f, cy - r * 0.3f);
        // The first half of the progress traces the circle, the second half the check.
        float circlePart = Math.min(1.0f, progress * 2.0f);
        // At progress 0.75, circlePart = min(1, 1.5) = 1 and checkPart = 1.5 - 1 = 0.5, so the
        // circle is whole and half the check is drawn.
        float checkPart = Math.max(0.0f, progress * 2.0f - 1.0f);
        drawSegment(canvas, circlePath, circlePart);
        drawSegment(canvas, checkPath, checkPart);
    }

    private void drawSegment(Canvas canvas, Path path, float fraction) {
        // At a fraction of 0 or less, the PathMeasure work is skipped.
        if (fraction <= 0.0f) {
            return;
        }
        // forceClosed is false, so the check stays an open line and is not closed back to its
        // start.
        PathMeasure measure = new PathMeasure(path, false);
        drawPath.reset();
        // Each contour is cut to the same fraction of its own length and appended to drawPath.
        // Both paths here have a single contour, so the loop runs once.
        do {
            float len = measure.getLength();
            measure.getSegment(0.0f, len * fraction, drawPath, true);
        } while (measure.nextContour());
        canvas.drawPath(drawPath, paint);
    }
}
