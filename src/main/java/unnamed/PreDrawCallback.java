/*
 * Pre-draw listener that starts a fragment's postponed enter transition once its recycler view is
 * about to draw. The kind byte picks which fragment type the target is cast to, and it first
 * removes itself from that recycler's observer.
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

public final class PreDrawCallback implements ViewTreeObserver.OnPreDrawListener {
	public final Object target;
	public final byte kind;

	public PreDrawCallback(Object obj, byte b) {
		this.kind = b;
		this.target = obj;
	}

	@Override // android.view.ViewTreeObserver.OnPreDrawListener
	public final boolean onPreDraw() {
		byte b = this.kind;
		Object obj = this.target;
		switch (b) {
			case 0:
				BackupFragment backupFragment = (BackupFragment) obj;
				// Removing the listener first means the transition starts once, on the first
				// pre-draw after layout, rather than on every frame.
				backupFragment.backupsRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
				backupFragment.startPostponedEnterTransition();
				// Returning true lets the pending frame draw.
				return true;
			case 3:
				TagsFragment tagsFragment = (TagsFragment) obj;
				tagsFragment.tagsRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
				tagsFragment.startPostponedEnterTransition();
				return true;
			default:
				// Kinds 1, 2 and 4 (CoordinatorLayout, ghost-view transition and Glide size-determiner
				// listeners) are built by no code here; they are in PreDrawCallback_LibraryParts.java.
				return true;
		}
	}
}
