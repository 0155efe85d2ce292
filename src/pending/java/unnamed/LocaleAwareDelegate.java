package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class LocaleAwareDelegate {
   /**
    * -100 lies outside the accepted range of -1 to 3, so the first valid setDefaultNightMode call
    * always applies.
    */
   public static int localNightMode = -100;
   public static final ExecutorDispatcher2 serialExecutor = new ExecutorDispatcher2(new TaskExecutor((byte) 0));
   public static LocaleListHolder appLocales = null;
   public static LocaleListHolder requestedLocales = null;
   public static Boolean autoStoreLocales = null;
   public static boolean autoStoreChecked = false;
   public static final WeakDelegateSet activeDelegates = new WeakDelegateSet(0);
   public static final Object activeDelegatesLock = new Object();
   public static final Object localesLock = new Object();

   /**
    * Reads autoStoreLocales from LocaleService's metadata on the first call and caches it. When
    * the service is not found, false is cached.
    */
   public static boolean isAutoStoreLocales(Context context) {
      if (autoStoreLocales == null) {
         try {
            int mode = LocaleService.DEFAULT_MODE;
            BaseBundle metaData = context.getPackageManager()
                  .getServiceInfo(new ComponentName(context, LocaleService.class), 640).metaData;
            if (metaData != null) {
               autoStoreLocales = metaData.getBoolean("autoStoreLocales");
            }
         } catch (PackageManager.NameNotFoundException e) {
            autoStoreLocales = false;
         }
      }

      return autoStoreLocales;
   }

   /**
    * Iterates under activeDelegatesLock because setDefaultNightMode walks the same set.
    */
   public static void removeDelegate(ToolbarWrapper delegate) {
      synchronized (activeDelegatesLock) {
         WeakDelegateSet delegates = activeDelegates;
         DelegateSetIterator iterator = new DelegateSetIterator(delegates);
         while (iterator.hasNext()) {
            LocaleAwareDelegate current = (LocaleAwareDelegate) ((WeakReference) iterator.next()).get();
            // drops the given delegate and any that were already collected
            if (current == delegate || current == null) {
               iterator.remove();
            }
         }
      }
   }

   public static void setDefaultNightMode(int mode) {
      // Modes outside -1 to 3 are ignored, and an unchanged mode does nothing.
      if (mode == -1 || mode == 0 || mode == 1 || mode == 2 || mode == 3) {
         if (localNightMode != mode) {
            localNightMode = mode;

            // Every live delegate reapplies night mode under the lock. Collected references are
            // skipped here, not removed.
            synchronized (activeDelegatesLock) {
               WeakDelegateSet delegates = activeDelegates;
               DelegateSetIterator iterator = new DelegateSetIterator(delegates);
               while (iterator.hasNext()) {
                  LocaleAwareDelegate current = (LocaleAwareDelegate) ((WeakReference) iterator.next()).get();
                  if (current != null) {
                     ((ToolbarWrapper) current).applyNightMode(true, true);
                  }
               }
            }
         }
      }
   }

   public abstract void initialize();

   public abstract void onStart();

   public abstract void onStop();

   public abstract boolean requestWindowFeature(int featureId);

   public abstract void setLocalTheme(int value);

   public abstract void setContentView(View view);

   public abstract void setContentViewWithParams(View view, ViewGroup.LayoutParams params);

   public abstract void setTitle(CharSequence title);
}
