/*
 * Runs one of two background lookups, chosen by kind, that read an integer for the target screen's
 * tagName from the tag database and post the result to the main looper. The caller sets kind and
 * target before run(): kind 6 expects a UsageTagOptionsSheet and kind 8 a TagOptionsFragment. Both
 * branches do the same steps: a suspending lookup, a -1 fallback, then an UpdateTask that carries
 * the target, the value and a code distinct to each branch.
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
 * Stays out of the build: BackgroundTask2 kinds 6 and 8 (the tag id lookups of UsageTagOptionsSheet and
 * TagOptionsFragment, which post their result through UpdateTask, a class no source file holds),
 * moved unchanged out of BackgroundTask2. No code builds these kinds; put them back when UpdateTask is
 * written.
 */
final class BackgroundTask2_ScreenParts {
   /**
    * Selects the branch in run(). Only 6 and 8 have cases, so any other value makes run() return
    * without doing anything.
    */
   public byte kind;
   /**
    * Must be an instance of the class that kind casts to, or run() throws ClassCastException
    * before any lookup.
    */
   public Object target;

   public final void run() {
      byte kind = this.kind;
      int count = 0;
      Object target = this.target;
      switch(kind) {
      case 6: {
         UsageTagOptionsSheet sheet = (UsageTagOptionsSheet)target;
         // The database is reached through the activity's application context, so
         // requireActivity() throws IllegalStateException if the sheet is no longer attached when
         // this runs.
         AppDataDao dao = TagDatabase.getInstance(sheet.requireActivity().getApplication().getApplicationContext()).tagDao();
         String tagName = sheet.tagName;
         int value;
         try {
            // A stored 0 and a failed lookup both become -1, so the receiver sees one sentinel for
            // "no value".
            value = (Integer)AppHelpers.performSuspending(dao.database, true, false, new LookupTask(tagName, (byte)8));
            if (value == 0) {
               value = -1;
            }
         } catch (Exception e) {
            value = -1;
         }

         // UpdateTask runs on the main looper, whatever thread this runs on.
         Looper mainLooper = Looper.getMainLooper();
         Handler handler = new Handler(mainLooper);
         // Code 11 goes with the sheet branch. Kind 8 builds the same task with code 13 and a
         // fragment target.
         UpdateTask task = new UpdateTask(sheet, value, (byte)11);
         handler.post(task);
         break;
      }
      case 8: {
         // Mirrors kind 6 step for step. Only the target's type and the code passed to UpdateTask
         // differ.
         TagOptionsFragment fragment = (TagOptionsFragment)target;
         AppDataDao dao = TagDatabase.getInstance(fragment.requireActivity().getApplication().getApplicationContext()).tagDao();
         String tagName = fragment.tagName;
         int value;
         try {
            // A null result fails the unboxing to int with a NullPointerException, which the catch
            // turns into -1 like any other lookup failure.
            value = (Integer)AppHelpers.performSuspending(dao.database, true, false, new LookupTask(tagName, (byte)8));
            if (value == 0) {
               value = -1;
            }
         } catch (Exception e) {
            value = -1;
         }

         Looper mainLooper = Looper.getMainLooper();
         Handler handler = new Handler(mainLooper);
         UpdateTask task = new UpdateTask(fragment, value, (byte)13);
         handler.post(task);
         break;
      }
      }
   }
}
