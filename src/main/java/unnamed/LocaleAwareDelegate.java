/*
 * Holds state shared by every window delegate, plus the abstract window and content operations
 * each delegate implements. Live delegates sit in a set of weak references guarded by
 * activeDelegatesLock. setDefaultNightMode checks the mode, stores it, reapplies it to each live
 * delegate and then forwards it to AppCompatDelegate. isAutoStoreLocales reads a boolean once from
 * the meta-data of a service component and caches it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArraySet;
import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class LocaleAwareDelegate {
   /**
    * Starts at -100, outside the accepted range, so the first valid call to setDefaultNightMode
    * always differs from it and is applied.
    */
   public static int localNightMode = -100;
   /** Runs locale work one task at a time, off the calling thread. */
   public static final Executor serialExecutor = Executors.newSingleThreadExecutor();
   public static LocaleListCompat appLocales = null;
   public static LocaleListCompat requestedLocales = null;
   public static Boolean autoStoreLocales = null;
   public static boolean autoStoreChecked = false;
   /**
    * Weak references let delegates be collected without removing themselves. Collected entries
    * stay until removeDelegate prunes them.
    */
   public static final ArraySet<WeakReference> activeDelegates = new ArraySet<>(0);
   public static final Object activeDelegatesLock = new Object();
   public static final Object localesLock = new Object();

   /**
    * After the first call sets the cached value, the package manager is not asked again. A service
    * that cannot be found counts as false.
    */
   public static boolean isAutoStoreLocales(Context context) {
      if (autoStoreLocales == null) {
         try {
            BaseBundle metaData = context.getPackageManager()
                  .getServiceInfo(new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService"), 640).metaData;
            if (metaData != null) {
               // getBoolean gives false when the key is missing from the meta-data.
               autoStoreLocales = metaData.getBoolean("autoStoreLocales");
            }
         } catch (PackageManager.NameNotFoundException e) {
            autoStoreLocales = false;
         }
      }

      return autoStoreLocales;
   }

   public static void removeDelegate(LocaleAwareDelegate delegate) {
      synchronized (activeDelegatesLock) {
         ArraySet<WeakReference> delegates = activeDelegates;
         Iterator<WeakReference> iterator = delegates.iterator();
         while (iterator.hasNext()) {
            LocaleAwareDelegate current = (LocaleAwareDelegate) iterator.next().get();
            // drops the given delegate and any that were already collected
            if (current == delegate || current == null) {
               iterator.remove();
            }
         }
      }
   }

   public static void setDefaultNightMode(int mode) {
      // Only values -1 to 3 are accepted. Other values, and a repeat of the current mode, change
      // nothing and reapply nothing.
      if (mode == -1 || mode == 0 || mode == 1 || mode == 2 || mode == 3) {
         if (localNightMode != mode) {
            localNightMode = mode;

            synchronized (activeDelegatesLock) {
               ArraySet<WeakReference> delegates = activeDelegates;
               Iterator<WeakReference> iterator = delegates.iterator();
               while (iterator.hasNext()) {
                  LocaleAwareDelegate current = (LocaleAwareDelegate) iterator.next().get();
                  // Entries whose delegate was collected are skipped here but stay in the set.
                  if (current != null) {
                     current.applyNightMode(true, true);
                  }
               }
            }
            // The app's screens use the library's AppCompatDelegate, which is told too.
            AppCompatDelegate.setDefaultNightMode(mode);
         }
      }
   }

   /** Reapplies the night mode to this delegate's window. */
   public abstract boolean applyNightMode(boolean allowRecreation, boolean isLocalNightMode);

   public abstract void initialize();

   public abstract void onStart();

   public abstract void onStop();

   public abstract boolean requestWindowFeature(int featureId);

   public abstract void setLocalTheme(int value);

   public abstract void setContentView(View view);

   public abstract void setContentViewWithParams(View view, ViewGroup.LayoutParams params);

   public abstract void setTitle(CharSequence title);
}
