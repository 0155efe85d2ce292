/*
 * Runs when a fragment attaches and clears that fragment's tag from the navigator's bookkeeping.
 * If the tag was waiting in pendingTags, the fragment's lifecycle gets the navigator's observer;
 * in both cases the tag is dropped from fragmentsByTag.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class RemoveItemListener implements FragmentAttachListener {

    public final FragmentDialogNavigator store;

    public RemoveItemListener(FragmentDialogNavigator navigator) {
        this.store = navigator;
    }

    @Override
    public final void onAttachFragment(BaseFragmentManager fragmentManager, BaseFragment fragment) {
        // getClass() acts as a null check on fragmentManager.
        fragmentManager.getClass();
        FragmentDialogNavigator navigator = this.store;
        Collection collection = navigator.pendingTags;
        String tag = fragment.tag;
        // Kotlin runtime check: a collection that is Kotlin read-only cannot be changed by remove,
        // so it fails with a class-cast error first.
        if ((collection instanceof KotlinMappedMarker) && !(collection instanceof KotlinMutableCollection)) {
            KotlinTypeChecks.throwClassCast("kotlin.collections.MutableCollection", collection);
            throw null;
        }
        // remove returns false for a tag that was not pending, so the observer is added at most
        // once for each pending entry.
        if (collection.remove(tag)) {
            fragment.lifecycleRegistry.addObserver(navigator.observer);
        }
        LinkedHashMap fragmentsByTag = navigator.fragmentsByTag;
        String removedTag = fragment.tag;
        // Same runtime mutability check for the map before the removal.
        KotlinTypeChecks.asMutableMap(fragmentsByTag);
        fragmentsByTag.remove(removedTag);
    }
}
