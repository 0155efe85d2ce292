/*
 * Static wrapper passing a visibility value straight to View.setTransitionVisibility.
 */
package unnamed;

import android.view.View;

public abstract class ViewTransitions {
	public static void setViewTransitionVisibility(final View view, final int visibility) {
		view.setTransitionVisibility(visibility);
	}
}
