/*
 * Accessibility delegate for RecyclerView item views. For each callback it first looks up a
 * per-view delegate by host view in a WeakHashMap, and if there is none it falls back to the
 * superclass or the original delegate. Node info and actions also pass through the recycler's
 * layout manager, but only when P() is false and a layout manager is set. Because the map keys are
 * weak, an entry goes away once its view is collected.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public final class RecyclerAccessibilityDelegate extends CompatDelegate {
   /**
    * Only read here; a view with no entry gets null and takes the fallback path.
    */
   public final WeakHashMap delegates = new WeakHashMap();
   public final RecyclerViewAccessibilityDelegate recyclerAdapter;

   public RecyclerAccessibilityDelegate(RecyclerViewAccessibilityDelegate adapter) {
      this.recyclerAdapter = adapter;
   }

   @Override
   public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
      // This method, onRequestSendAccessibilityEvent and the node-info paths fall back to
      // originalDelegate; the others fall back to super.
      CompatDelegate delegate = (CompatDelegate) this.delegates.get(host);
      return delegate != null
         ? delegate.dispatchPopulateAccessibilityEvent(host, event)
         : this.originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
   }

   @Override
   public final TaggedHolder getAccessibilityNodeProvider(View host) {
      CompatDelegate delegate = (CompatDelegate) this.delegates.get(host);
      return delegate != null
         ? delegate.getAccessibilityNodeProvider(host)
         : super.getAccessibilityNodeProvider(host);
   }

   @Override
   public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
      CompatDelegate delegate = (CompatDelegate) this.delegates.get(host);
      if (delegate != null) {
         delegate.onInitializeAccessibilityEvent(host, event);
      } else {
         super.onInitializeAccessibilityEvent(host, event);
      }
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View host, EntryRef info) {
      AccessibilityNodeInfo nodeInfo = info.nodeInfo;
      RecyclerViewAccessibilityDelegate adapter = this.recyclerAdapter;
      RecyclerView recyclerView = adapter.recyclerView;
      adapter = this.recyclerAdapter;
      RecyclerView layoutHost = adapter.recyclerView;
      // Both locals read the same recycler field. When P() is true or there is no layout manager,
      // l0 and the per-view delegate are skipped and the raw node goes straight to the original
      // delegate.
      if (!recyclerView.P() && layoutHost.getLayoutManager() != null) {
         layoutHost.getLayoutManager().l0(host, info);
         // After the layout manager has filled info, a per-view delegate gets the wrapper; with no
         // delegate, the original delegate gets the unwrapped node.
         CompatDelegate delegate = (CompatDelegate) this.delegates.get(host);
         if (delegate != null) {
            delegate.onInitializeAccessibilityNodeInfo(host, info);
            return;
         }

         this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
      } else {
         this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
      }
   }

   @Override
   public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
      CompatDelegate delegate = (CompatDelegate) this.delegates.get(host);
      if (delegate != null) {
         delegate.onPopulateAccessibilityEvent(host, event);
      } else {
         super.onPopulateAccessibilityEvent(host, event);
      }
   }

   @Override
   public final boolean onRequestSendAccessibilityEvent(ViewGroup group, View child, AccessibilityEvent event) {
      // Keyed by the parent group, not by the child that raised the event.
      CompatDelegate delegate = (CompatDelegate) this.delegates.get(group);
      return delegate != null
         ? delegate.onRequestSendAccessibilityEvent(group, child, event)
         : this.originalDelegate.onRequestSendAccessibilityEvent(group, child, event);
   }

   @Override
   public final boolean performAccessibilityAction(View host, int action, Bundle args) {
      RecyclerViewAccessibilityDelegate adapter = this.recyclerAdapter;
      RecyclerView recyclerView = adapter.recyclerView;
      adapter = this.recyclerAdapter;
      RecyclerView layoutHost = adapter.recyclerView;
      if (!recyclerView.P() && layoutHost.getLayoutManager() != null) {
         CompatDelegate delegate = (CompatDelegate) this.delegates.get(host);
         boolean performAccessibilityAction;
         if (delegate != null) {
            performAccessibilityAction = delegate.performAccessibilityAction(host, action, args);
         } else {
            performAccessibilityAction = super.performAccessibilityAction(host, action, args);
         }

         // Returns true only when the per-view delegate, or super when there is none, handled the
         // action; every other outcome returns false.
         if (performAccessibilityAction) {
            return true;
         } else {
            nc3 recycler = layoutHost.getLayoutManager().b.c_2;
            return false;
         }
      } else {
         // When P() is true or there is no layout manager, no per-view delegate is looked up.
         return super.performAccessibilityAction(host, action, args);
      }
   }

   @Override
   public final void sendAccessibilityEvent(View host, int eventType) {
      CompatDelegate delegate = (CompatDelegate) this.delegates.get(host);
      if (delegate != null) {
         delegate.sendAccessibilityEvent(host, eventType);
      } else {
         super.sendAccessibilityEvent(host, eventType);
      }
   }

   @Override
   public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
      CompatDelegate delegate = (CompatDelegate) this.delegates.get(host);
      if (delegate != null) {
         delegate.sendAccessibilityEventUnchecked(host, event);
      } else {
         super.sendAccessibilityEventUnchecked(host, event);
      }
   }
}
