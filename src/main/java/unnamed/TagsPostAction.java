/*
 * Runs a one-time fade-in on the tags list when taken off the view's message queue.
 */
package unnamed;

import android.view.animation.AnimationUtils;

import flar2.appdashboard.R;

/**
 * Posted to the tags list's RecyclerView when its first rows arrive (ObserverTask): the list fades in once
 * (R.anim.fade_in). kind only tells where it was posted from.
 */
public final class TagsPostAction implements Runnable {
    public final flar2.appdashboard.tags.TagFragment.TagsFragment fragment;
    public final byte kind;

    public TagsPostAction(flar2.appdashboard.tags.TagFragment.TagsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The action can run after the fragment was detached or its list reference cleared, and
        // requireContext would throw once detached, so both are checked before the animation is
        // loaded.
        if (fragment.isAdded() && fragment.tagsRecyclerView != null) {
            fragment.tagsRecyclerView.startAnimation(AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.fade_in));
        }
    }
}
