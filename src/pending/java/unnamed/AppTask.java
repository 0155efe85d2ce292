/*
 * Runnable that does one of several background jobs, picked by a byte code fixed at construction.
 * The jobs are a locale metadata sync, an archive refresh, a cleanup, processing the packages
 * changed since a stored sequence number, starting an app scan on a single-worker pool, and
 * refreshing the carousel or tag widgets. Any code outside 0 to 6 falls to the tag widget refresh.
 * The changed-packages job saves the new sequence number before it processes the packages, so the
 * next run only sees later changes.
 */
package unnamed;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ChangedPackages;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import flar2.appdashboard.R;
import flar2.appdashboard.widgets.recent.RecentAppsWidget;
import flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget;
import flar2.appdashboard.widgets.tags.TagWidgetProvider;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppTask implements Runnable {
    public final byte taskType;
    public final Context context;

    public AppTask(Context context, byte taskType) {
        this.taskType = taskType;
        this.context = context;
    }

    @Override
    public final void run() {
        Context ctx = this.context;
        switch (this.taskType) {
            case 0:
                // The metadata step runs only on API 33 and up, but localeSyncChecked is set on
                // every API level.
                if (Build.VERSION.SDK_INT >= 33) {
                    touchMetaDataService(ctx);
                }
                ActivityDelegate.localeSyncChecked = true;
                return;
            case 1:
                // Holding ArchiveUtils.lock keeps this refresh from interleaving with other code
                // that synchronizes on the same lock.
                synchronized (ArchiveUtils.lock) {
                    ArchiveUtils.refresh(ctx);
                }
                return;
            case 2:
                SparseArrayUtils.cleanup(ctx.getApplicationContext());
                return;
            case 3:
                try {
                    // getChangedPackages returns the packages changed after the given sequence
                    // number. A null result or an empty name list leaves the stored number
                    // untouched and does nothing.
                    int lastSeq = FeatureFlags.getInt("seq");
                    ChangedPackages changed = ctx.getPackageManager().getChangedPackages(lastSeq);
                    if (changed != null && changed.getPackageNames() != null && !changed.getPackageNames().isEmpty()) {
                        // The arguments are the value first and then the key "seq".
                        FeatureFlags.putInt(changed.getSequenceNumber(), "seq");
                        // This cast requires ctx to be the Application. Any other Context throws
                        // ClassCastException, which the catch below only prints.
                        AppRepository repo = new AppRepository((Application) ctx);
                        for (String pkg : changed.getPackageNames()) {
                            SparseArrayUtils.processPackage(ctx, pkg, repo);
                        }
                        RecentAppsWidget.scheduleRefresh(ctx);
                        RecentAppsCarouselWidget.scheduleRefresh(ctx);
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefresh(changed, ctx, (byte) 0), 2000L);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case 4:
                // The pool has no core threads, at most one worker and an unbounded queue. Kind 5
                // therefore runs on a background thread rather than the caller's, and the worker
                // is not kept alive when idle.
                ThreadPoolExecutor exec = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                exec.execute(new AppTask(ctx, (byte) 5));
                return;
            case 5:
                AppScanner.start(ctx, new DispatchExecutor((byte) 1), AppScanner.DEFAULT_OPTIONS, false);
                return;
            case 6:
                AppWidgetManager awm = AppWidgetManager.getInstance(ctx);
                ComponentName cn = new ComponentName(ctx, RecentAppsCarouselWidget.class);
                int[] ids = awm.getAppWidgetIds(cn);
                // When no carousel widgets are placed, the id array is empty and nothing is
                // updated.
                if (ids != null && ids.length != 0) {
                    for (int id : ids) {
                        RecentAppsCarouselWidget.updateWidget(ctx, awm, id);
                    }
                }
                return;
            default:
                int requestCode = TagWidgetProvider.requestCode;
                AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
                ComponentName componentName = new ComponentName(ctx, TagWidgetProvider.class);
                int[] widgetIds = manager.getAppWidgetIds(componentName);
                // Marks the tag_grid collection of every tag widget as changed before each widget
                // is rebuilt, so their grids reload.
                manager.notifyAppWidgetViewDataChanged(widgetIds, R.id.tag_grid);
                for (int id : widgetIds) {
                    TagWidgetProvider.updateWidget(ctx, manager, id);
                }
        }
    }

    // When the locales metadata service is still disabled, copies the stored locale tags
    // to the system locale service (if none are set there yet) and then enables it.
    private static void touchMetaDataService(Context context) {
        ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        // 1 is COMPONENT_ENABLED_STATE_ENABLED. Once the component is enabled, later calls skip
        // all of this work.
        if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
            LocaleSet perAppLocales;
            // Picks the current per-app locales. On API 33+ they come from the first live delegate
            // that has a context; if that context gives no locale service, or no such delegate
            // exists, the result is EMPTY. Below 33 they come from requestedLocales, falling back
            // to EMPTY.
            lookup: {
                if (Build.VERSION.SDK_INT >= 33) {
                    CompactSet delegates = ActivityDelegate.activeDelegates;
                    CompactSetIterator iterator = new CompactSetIterator(delegates);
                    while (true) {
                        Object localeService;
                        if (iterator.hasNext()) {
                            ActivityDelegate delegate = (ActivityDelegate) ((WeakReference) iterator.next()).get();
                            if (delegate == null) {
                                continue;
                            }
                            Context delegateContext = ((ActivityDelegateImpl) delegate).context;
                            if (delegateContext == null) {
                                continue;
                            }
                            localeService = delegateContext.getSystemService("locale");
                        } else {
                            localeService = null;
                        }
                        if (localeService != null) {
                            LocaleList list = LocaleManagerHelper.getLocales(localeService);
                            perAppLocales = new LocaleSet(new LocaleSetHolder(list));
                            break lookup;
                        }
                        // Reached either when iteration ends or when the first usable delegate's
                        // locale service is null, and both cases fall through to EMPTY.
                        break;
                    }
                    perAppLocales = LocaleSet.EMPTY;
                } else {
                    perAppLocales = ActivityDelegate.requestedLocales;
                    if (perAppLocales == null) {
                        perAppLocales = LocaleSet.EMPTY;
                    }
                }
            }
            // Only an empty per-app list is replaced, so locales already set through the system
            // are kept.
            if (perAppLocales.holder.list.isEmpty()) {
                String storedTags = LocaleTags.getLanguageTags(context);
                Object manager = context.getSystemService("locale");
                if (manager != null) {
                    LocaleManagerHelper.setLocales(manager, LocaleList.forLanguageTags(storedTags));
                }
            }
            // State 1 is enabled and flag 1 is DONT_KILL_APP, so the process keeps running and the
            // check above skips this work next time.
            context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
        }
    }
}
