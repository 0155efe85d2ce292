/*
 * Keeps one periodic background refresh alive only while any of four widget providers has a widget
 * placed on the home screen. refreshRecentWidgets gets WorkManager and AppWidgetManager from the
 * application context and checks the providers in array order. It then either enqueues a 15-minute
 * WidgetRefreshWorker or cancels the work. Both paths use the unique name
 * "recent_apps_widget_refresh", so the cancel always targets the job that the enqueue created. The
 * method can be called after any widget change, because repeated calls converge on one job or
 * none.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;
import androidx.work.impl.WorkDatabase;
import flar2.appdashboard.R;
import flar2.appdashboard.widgets.recent.RecentAppsWidget;
import flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget;
import flar2.appdashboard.widgets.screentime.ScreenTimeWidgetProvider;
import flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetProvider;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.xmlpull.v1.XmlPullParserException;
import sun.misc.Unsafe;

/**
 * Stays out of the build: ApkInstaller's periodic refresh of the recent-apps widgets, moved
 * unchanged out of ApkInstaller. It names the absent widgets RecentAppsWidget and
 * ScreenTimeWidgetProvider, which no source file holds, and nothing calls it
 * (WidgetAppearanceHelper.scheduleRefresh does the same for the widgets the build has).
 */
final class ApkInstaller_ScreenParts {
   /**
    * refreshRecentWidgets walks exactly the first 4 entries, so that count must match this array.
    */
   public static final Class[] WIDGET_PROVIDERS = new Class[]{RecentAppsWidget.class, RecentAppsCarouselWidget.class, ScreenTimeWidgetProvider.class, UpdateAvailableWidgetProvider.class};
   /**
    * When the widget manager is null, or no provider has widgets, the periodic refresh is
    * cancelled by its unique name.
    */
   public static void refreshRecentWidgets(Context context) {
      // The application context is used so that neither manager is tied to the lifetime of the
      // caller's activity or receiver.
      Context applicationContext = context.getApplicationContext();
      androidx.work.WorkManager scheduler = androidx.work.WorkManager.getInstance(applicationContext);
      AppWidgetManager widgetManager = AppWidgetManager.getInstance(applicationContext);
      if (widgetManager != null) {
         // The first provider with at least one placed widget enqueues the single 15-minute
         // refresh under one unique name and returns. Later providers are not checked.
         for (int i = 0; i < 4; i++) {
            Class provider = ApkInstaller_ScreenParts.WIDGET_PROVIDERS[i];
            // Each provider class is paired with this package's context, so only widgets bound to
            // that exact provider are counted.
            int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(applicationContext, provider));
            // A null array and an empty array both mean no widgets for this provider, so the loop
            // moves on to the next class.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
               // KEEP leaves an already enqueued job with this name untouched, so calling this on
               // every widget update does not restart the 15-minute period. Fifteen minutes is the
               // shortest period WorkManager accepts for periodic work.
               scheduler.enqueueUniquePeriodicWork("recent_apps_widget_refresh", androidx.work.ExistingPeriodicWorkPolicy.KEEP, new androidx.work.PeriodicWorkRequest.Builder(WidgetRefreshWorker.class, 15L, TimeUnit.MINUTES).build());
               // Returning here skips the cancel below, which runs only when all four providers
               // are empty or the widget manager is null.
               return;
            }
         }
      }

      // No widgets placed: cancel the periodic refresh.
      scheduler.cancelUniqueWork("recent_apps_widget_refresh");
   }

}
