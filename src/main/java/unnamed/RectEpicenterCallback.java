/*
 * Wraps one Rect fixed at construction and returns it as the transition's epicenter.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

/**
 * Gives a transition a fixed epicenter. Kind 0: the bounds measured from a view, always returned.
 * Kind 1: a rect set by the caller; a null or empty rect means no epicenter.
 */
public final class RectEpicenterCallback extends Transition.EpicenterCallback {
    private final Rect rect;
    private final byte kind;

    public RectEpicenterCallback(Rect rect, byte kind) {
        this.rect = rect;
        this.kind = kind;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        // Only kind 1 filters. Kind 0, or any other kind, returns rect even when it is null or
        // empty. The same Rect object is returned each time, so later changes to it move the
        // epicenter.
        if (kind == 1 && (rect == null || rect.isEmpty())) {
            return null;
        }
        return rect;
    }
}
