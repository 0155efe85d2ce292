/*
 * Holds up to four untyped inputs and a type byte, and run() casts the inputs back according to
 * type to do one of four jobs. Type 12 cancels the work found for a name together with its
 * dependents, and type 13 schedules a transport event. Type 14 ends a view transition and then
 * signals completion, and type 16 hands an executor to an emoji font loader. Any other type makes
 * run() do nothing. Slot order differs per type, so each slot must hold exactly what the matching
 * case casts it to.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.impl.WorkDatabase;
import flar2.appdashboard.R;
import flar2.appdashboard.apkUtils.APKDetails;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.backups.gdrive.GDriveActivity;
import flar2.appdashboard.freeze.FreezeFragment;
import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * Library parts of unnamed.BackgroundTask5 (datatransport event scheduling: type 13 with its
 * (ClientConfig, EventInfo, ScheduleCallback, EncodedEvent) constructor; WorkManager cancel-by-name:
 * type 12; fragment view-transition end: type 14; emoji2 font-provider init: type 16), moved
 * unchanged out of it; only library copies build these types.
 */
final class BackgroundTask5_LibraryParts {
    public byte type;
    public Object second;
    public Object first;
    public Object third;
    public Object fourth;

    /**
     * Type 13: the callback is kept to be told how scheduling went.
     */
    public BackgroundTask5_LibraryParts(ClientConfig clientConfig, EventInfo eventInfo, ScheduleCallback callback, EncodedEvent encodedEvent) {
        // The callback is the third parameter but goes into fourth, with the event in third;
        // scheduleEvent reads the slots in this order.
        this.type = (byte) 13;
        this.first = clientConfig;
        this.second = eventInfo;
        this.third = encodedEvent;
        this.fourth = callback;
    }

    /**
     * An unregistered transport name is logged, the event dropped and the callback given the
     * error. Otherwise the event is transformed and handed to the blocking dispatcher, and the
     * callback gets null; any failure on the way is passed to it.
     */
    private final void scheduleEvent() {
        ClientConfig clientConfig = (ClientConfig) this.first;
        EventInfo eventInfo = (EventInfo) this.second;
        String transportName = eventInfo.transportName;
        EncodedEvent encodedEvent = (EncodedEvent) this.third;
        ScheduleCallback callback = (ScheduleCallback) this.fourth;
        Logger logger = ClientConfig.logger;
        try {
            // Every step, including onSchedule(null), sits inside the try. An exception from
            // getBackend, transform, execute or the callback itself reaches the catch and is
            // handed to onSchedule.
            TransportBackend transportBackend = clientConfig.handler.getBackend(transportName);
            if (transportBackend == null) {
                String message = "Transport backend '" + transportName + "' is not registered";
                logger.warning(message);
                callback.onSchedule(new IllegalArgumentException(message));
                return;
            }
            // The backend is cast to BackendTransformer. A backend of another type raises
            // ClassCastException, which is reported to the callback like any other failure.
            EncodedEvent transformed = ((BackendTransformer) transportBackend).transform(encodedEvent);
            // The dispatcher receives the transformed event, not the one passed in.
            // onSchedule(null) follows as soon as execute returns.
            clientConfig.blockingDispatcher.execute(new SelectionCountListener(clientConfig, eventInfo, transformed, (byte) 0));
            callback.onSchedule(null);
        } catch (Exception e) {
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
        }
    }

    private final void initEmojiCompat() {
        EmojiInitializer emojiInitializer = (EmojiInitializer) this.first;
        ViewModelUtils viewModelUtils = (ViewModelUtils) this.second;
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
        try {
            ScopeBase fontProvider = ApkInstaller.getFontProvider(emojiInitializer.context);
            // A missing provider is turned into an exception so it takes the same failure path as
            // any other error in this block.
            if (fontProvider == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            FontLoader fontLoader = (FontLoader) fontProvider.loader;
            // The executor is stored while the loader's lock is held, so code that reads it under
            // the same lock sees the new value.
            synchronized (fontLoader.lock) {
                fontLoader.executor = threadPoolExecutor;
            }
            ((ScopeOwner) fontProvider.loader).addListener(new ExecutorShutdownCallback(viewModelUtils, threadPoolExecutor));
        } catch (Throwable th) {
            // On any failure the error is reported and the pool is shut down. It then accepts no
            // new tasks, and its threads end once queued work finishes.
            viewModelUtils.reportFailure(th);
            threadPoolExecutor.shutdown();
        }
    }

    public final void run() {
        switch (type) {
            case 12: {
                WorkDatabase workDatabase = (WorkDatabase) first;
                String name = (String) second;
                WorkCanceller workCanceller = (WorkCanceller) third;
                WorkSpecQueries queries = workDatabase.A();
                // The query result is cast to a list of work ids. Each id is cancelled together
                // with its dependents, and an empty list cancels nothing.
                for (String workId : (List<String>) AppHelpers.performSuspending(queries.database, true, false, new WorkSpecQuery(name, (byte) 10))) {
                    ByteUtils.cancelWorkAndDependents(workCanceller, workId);
                }
                return;
            }
            case 13:
                scheduleEvent();
                return;
            case 14: {
                ViewTransitionHolder viewTransitionHolder = (ViewTransitionHolder) first;
                View view = (View) second;
                Completable completable = (CompletionCallback) third;
                // The view transition is ended before complete() is called, so whatever waits on
                // completion runs after the transition has ended.
                viewTransitionHolder.container.endViewTransition(view);
                completable.complete();
                return;
            }
            case 16:
                initEmojiCompat();
                return;
        }
    }
}
