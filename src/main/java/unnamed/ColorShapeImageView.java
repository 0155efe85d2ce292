/*
 * ImageView that passes its own animation start and end on to an optional AnimationListener. It
 * recolours a ShapeDrawable background in place instead of replacing it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class ColorShapeImageView extends ImageView {
    public int backgroundColor;
    /**
     * When null, animation callbacks only run the superclass behaviour.
     */
    public Animation.AnimationListener animationListener;

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        Animation.AnimationListener listener = this.animationListener;
        if (listener != null) {
            // Passes the view's current animation, which getAnimation can return as null.
            listener.onAnimationEnd(this.getAnimation());
        }
    }

    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
        Animation.AnimationListener listener = this.animationListener;
        if (listener != null) {
            listener.onAnimationStart(this.getAnimation());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setBackgroundColor(int color) {
        // A background of any other type is left untouched and backgroundColor keeps its old
        // value, so the field only records colours actually applied to a shape.
        if (this.getBackground() instanceof ShapeDrawable) {
            ShapeDrawable drawable = (ShapeDrawable) this.getBackground();
            drawable.getPaint().setColor(color);
            this.backgroundColor = color;
        }
    }

    public ColorShapeImageView(Context context) {
        super(context);
    }
}
