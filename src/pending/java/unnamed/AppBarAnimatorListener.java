/*
 * On each animation frame, pushes the animated float to the toolbar drawable, to the drawable in
 * appBarLayout.N2 when it is a ShapeDrawable2, and to every AppBarOffsetListener2 in H2, in list
 * order. Afterwards it checks I2.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppBarAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	public final AppBarLayout appBarLayout;
	public final ShapeDrawable2 toolbarDrawable;

	public AppBarAnimatorListener(AppBarLayout appBarLayout, ShapeDrawable2 toolbarDrawable) {
		this.appBarLayout = appBarLayout;
		this.toolbarDrawable = toolbarDrawable;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The animator must yield Float values; any other type throws ClassCastException here
		// before any drawable is touched.
		float value = (float) animation.getAnimatedValue();

		toolbarDrawable.setProgress(value);
		Drawable drawable = this.appBarLayout.N2;
		if (drawable instanceof ShapeDrawable2) {
			((ShapeDrawable2) drawable).setProgress(value);
		}

		ArrayList listeners = this.appBarLayout.H2;
		// The size is read once, so a listener added during a callback is not called this frame,
		// and removing one mid-loop can throw IndexOutOfBoundsException.
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			((AppBarOffsetListener2) listeners.get(i)).onUpdate(value);
		}
		// Entries of this list cannot be handled here, so any entry fails.
		Iterator iterator = this.appBarLayout.I2.iterator();
		if (iterator.hasNext()) {
			throw DateUtil.unexpectedElement(iterator);
		}
	}

}
