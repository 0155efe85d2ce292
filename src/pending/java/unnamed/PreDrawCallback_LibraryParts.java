/*
 * Runs as a pre-draw listener whose action depends on kind, and the only constructor sets kind 4.
 * Kind 2 ends a pending view transition on the host's container. Kind 4 waits until the view of a
 * weakly held size determiner has a usable width and height, then tells each waiting listener once
 * and unregisters. Every branch returns true, so drawing goes on.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.tags.TagFragment.TagsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Library pre-draw listeners (CoordinatorLayout child-change dispatch, ghost-view transition end, Glide
 * ViewTarget size determiner) moved unchanged out of PreDrawCallback: kinds 1, 2 and 4, which no code
 * here builds. Stays out of the build.
 */
final class PreDrawCallback_LibraryParts {
	public Object target;
	public byte kind;

	public PreDrawCallback_LibraryParts(ViewSizeDeterminer sizeDeterminer) {
		this.kind = (byte) 4;
		// A weak reference lets the determiner be collected; if it is, the kind 4 branch does
		// nothing.
		this.target = new WeakReference(sizeDeterminer);
	}

	public final boolean onPreDraw() {
		Object obj = this.target;
		switch (kind) {
			case 1:
				((CoordinatorLayout) obj).p(0);
				return true;
			case 2:
				TransitionHostView hostView = (TransitionHostView) obj;
				hostView.postInvalidateOnAnimation();
				ViewGroup viewGroup = hostView.container;
				if (viewGroup != null) {
					View view = hostView.endingView;
					if (view != null) {
						viewGroup.endViewTransition(view);
						hostView.container.postInvalidateOnAnimation();
						// Clearing both fields makes later passes skip this block, so
						// endViewTransition runs once.
						hostView.container = null;
						hostView.endingView = null;
					}
				}
				return true;
			default: // 4
				Log.isLoggable("ViewTarget", 2);
				ViewSizeDeterminer sizeDeterminer = (ViewSizeDeterminer) ((WeakReference) obj).get();
				if (sizeDeterminer != null) {
					ArrayList arrayList = sizeDeterminer.callbacks;
					View view2 = sizeDeterminer.view;
					if (!arrayList.isEmpty()) {
						int paddingLeft = view2.getPaddingLeft() + view2.getPaddingRight();
						ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
						// The padding sum is passed with the measured size and layout width, for
						// example 8 left plus 8 right gives 16.
						int a = sizeDeterminer.getTargetDimension(view2.getWidth(), layoutParams != null ? layoutParams.width : 0, paddingLeft);
						int paddingTop = view2.getPaddingBottom() + view2.getPaddingTop();
						ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
						int a2 = sizeDeterminer.getTargetDimension(view2.getHeight(), layoutParams2 != null ? layoutParams2.height : 0, paddingTop);
						// Zero or other negative results leave the callbacks queued for a later
						// pre-draw.
						if ((a > 0 || a == Integer.MIN_VALUE) && (a2 > 0 || a2 == Integer.MIN_VALUE)) {
							// Listeners are called from a copy, so changes to the list during
							// onSizeReady do not disturb the loop.
							ArrayList arrayList2 = new ArrayList(arrayList);
							int size2 = arrayList2.size();
							for (int i = 0; i < size2; i++) {
								((SizeListener) arrayList2.get(i)).onSizeReady(a, a2);
							}
							ViewTreeObserver viewTreeObserver = view2.getViewTreeObserver();
							// Removing a listener from an observer that is no longer alive throws,
							// hence the check.
							if (viewTreeObserver.isAlive()) {
								viewTreeObserver.removeOnPreDrawListener(sizeDeterminer.layoutListener);
							}
							sizeDeterminer.layoutListener = null;
							// With the list empty, later pre-draws stop at the isEmpty test.
							arrayList.clear();
						}
					}
				}
				return true;
		}
	}
}
