/*
 * run dispatches on kind and casts target to the type that kind expects. A connection holder has
 * every listener told of a disconnect, and the set is then cleared. A side sheet holder's settle
 * step either hides the sheet or calls x, a SwipeRefreshLayout has l called, and a TextInputLayout
 * has its x child re-laid out. An overlay view is removed from its parent, and any other kind
 * gives an EventBus2's dispatcher a new SwipeRefreshListener. The cast is the only check, so a
 * target of the wrong type for its kind throws ClassCastException.
 */
package unnamed;

import androidx.navigation.NavOptions;
import rikka.shizuku.Shizuku;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.similarApps.SimilarAppsFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.tools.ToolsFragment;
import flar2.appdashboard.usage.UsageFragment;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.wishlist.WishlistFragment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Library parts of unnamed.BackgroundTask2 (kind 1: a service-connection holder's disconnect,
 * kind 2: Material side sheet settle, kind 4: SwipeRefreshLayout internal refresh, kind 5: androidx.core overlay removal, kind 10:
 * TextInputLayout relayout, and the default kind: an EventBus2 dispatch of a library animation
 * helper), moved unchanged out of it; nothing in the app builds these kinds.
 */
final class BackgroundTask2_LibraryParts {
   public byte kind;
   public Object target;

   public final void run() {
      byte kind = this.kind;
      int count = 0;
      Object target = this.target;
      switch(kind) {
      case 1: {
         ConnectionHolder holder = (ConnectionHolder)target;
         HashSet connections = holder.connections;

         // Every listener is told of the disconnect before the set is emptied; clearing inside the
         // loop would throw ConcurrentModificationException.
         for (ServiceConnection connection : (HashSet<ServiceConnection>)connections) {
            connection.onServiceDisconnected(holder.componentName);
         }

         connections.clear();
         // cleanup runs after clear, so it sees the holder with an empty connection set.
         ConnectionUtils.cleanup(holder);
         break;
      }
      case 2: {
         SideSheetHolder holder = (SideSheetHolder)target;
         // pending is reset before either branch, so it is false on every exit from this case.
         holder.pending = false;
         SideSheetBehavior behavior = (SideSheetBehavior)holder.sheetBehavior;
         DragHelper dragHelper = behavior.i;
         // While the drag helper still settles, hide is called on the sheet view; once settled, x
         // is called only when behavior.h is 2, and otherwise nothing happens.
         if (dragHelper != null && dragHelper.continueSettling()) {
            holder.hide(holder.sheetView);
         } else if (behavior.h == 2) {
            behavior.x(holder.sheetView);
         }
         break;
      }
      case 4: {
         SwipeRefreshLayout layout = (SwipeRefreshLayout)target;
         int[] layoutAttrs = SwipeRefreshLayout.b3;
         layout.l();
         break;
      }
      case 10: {
         TextInputLayout layout = (TextInputLayout)target;
         int[][] states = TextInputLayout.Q3;
         layout.x.requestLayout();
         break;
      }
      // default sits before case 5 but only catches kinds no case names, so kind 5 still reaches
      // its own case below.
      default: {
         EventBus2 bus = (EventBus2)target;
         EventDispatcher dispatcher = (EventDispatcher)bus.quaternary;
         // A new listener with mode 11 holding the bus is made on every run and passed to the
         // bus's dispatcher.
         SwipeRefreshListener listener = new SwipeRefreshListener(bus, (byte)11);
         dispatcher.dispatch(listener);
         break;
      }
      case 5: {
         View overlay = ((OverlayHolder)target).overlay;
         ViewParent parent = overlay.getParent();
         // A detached overlay has no parent, so this is a no-op.
         if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(overlay);
         }
         break;
      }
      }
   }
}
