/*
 * Accessibility delegate for a RecyclerView that passes actions, events and node info on to the
 * view's layout manager after the base handling runs. Each hook skips the layout manager when P()
 * is true or no layout manager is attached. The constructor pairs the delegate with a
 * RecyclerAccessibilityDelegate.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAccessibilityDelegate extends x3 {
    public final RecyclerView recyclerView;
    public final RecyclerAccessibilityDelegate nodeDelegate;

    public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // getDelegate runs before nodeDelegate is assigned, so this class's own getDelegate
        // returns null here and a new RecyclerAccessibilityDelegate is built. Only a subclass that
        // overrides getDelegate can supply one, and that override runs before the subclass's
        // fields are set.
        x3 delegate = getDelegate();
        if (delegate == null || !(delegate instanceof RecyclerAccessibilityDelegate)) {
            this.nodeDelegate = new RecyclerAccessibilityDelegate(this);
        } else {
            this.nodeDelegate = (RecyclerAccessibilityDelegate) delegate;
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle args) {
        if (super.performAccessibilityAction(view, action, args)) {
            return true;
        }
        RecyclerView recyclerView = this.recyclerView;
        // A true result from the base class wins. Otherwise the action reaches the layout
        // manager's x0 only when P() is false and a layout manager is attached, and false is
        // returned in every other case.
        if (recyclerView.P() || recyclerView.getLayoutManager() == null) {
            return false;
        }

        return recyclerView.getLayoutManager().x0(action, args);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, EntryRef entryRef) {
        a.onInitializeAccessibilityNodeInfo(view, entryRef.a);

        RecyclerView recyclerView = this.recyclerView;
if (!recyclerView.P() && recyclerView.getLayoutManager() != null) {
            androidx.recyclerview.widget.a layoutManager = recyclerView.getLayoutManager();
            RecyclerView attached = layoutManager.b;
            layoutManager.j0(attached.c_2, attached.u3, entryRef);
        }
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // The event reaches the host's own layout manager, and only when the host is a
        // RecyclerView.
        if ((host instanceof RecyclerView) && !recyclerView.P()) {
            RecyclerView hostView = (RecyclerView) host;
            if (hostView.getLayoutManager() != null) {
                hostView.getLayoutManager().i0(event);
            }
        }
    }

    public x3 getDelegate() {
        return this.nodeDelegate;
    }
}
