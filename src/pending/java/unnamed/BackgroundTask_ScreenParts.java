/*
 * Runs one of two deferred screen jobs picked by the kind byte, casting the payload field to the
 * fragment it serves. Kind 11 runs a blocking tag-id query on the calling thread, then posts a
 * runnable to the main looper carrying the id, or -1 when there is none. Kind 19 moves the
 * fragment's bottom sheet from hidden to half expanded and leaves any other state alone. The
 * caller must store the matching fragment in payload before run, since the casts are unchecked.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.PaywallActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.permissionsSummary.search.PermissionsSearchFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stays out of the build: BackgroundTask kind 11 (looks up the tag id of TagsDetailsFragment's tag
 * and posts it through a UsageLoader(fragment, id, (byte) 6) runnable, a form of that class no
 * source file holds), moved unchanged out of BackgroundTask.run's switch. No code builds this kind.
 * Also kind 19 (shows ProcessDetailFragment's hidden sheet at half height; that screen is in no file
 * and has no layout; only ResultDispatcher case 5, itself built by no code, posts it), moved
 * unchanged.
 */
final class BackgroundTask_ScreenParts {
    /**
     * Must hold a TagsDetailsFragment for kind 11 and a ProcessDetailFragment for kind 19.
     */
    public Object payload;

    public void run(byte kind) {
        switch (kind) {
            case 11: {
                flar2.appdashboard.tagDetails.TagsDetailsFragment fragment = (flar2.appdashboard.tagDetails.TagsDetailsFragment) payload;
                // requireActivity throws IllegalStateException when the fragment is not attached.
                // It runs before the try, so that exception is not caught here.
                final AppDataDao dataDao = TagDatabase.getInstance(
                        fragment.requireActivity().getApplication().getApplicationContext()).tagDao();
                int sourceCodeId = -1;
                try {
                    // Both a stored id of 0 and a failed query count as no id, which is passed on
                    // as -1.
                    int sourceId = (Integer) AppHelpers.performBlocking(dataDao.database, true, false,
                            new StoreQueries(fragment.tagName, (byte) 8));
                    if (sourceId != 0) {
                        sourceCodeId = sourceId;
                    }
                } catch (Exception ignored) {
                }

                // The result is always posted to the main looper, including the -1 case.
                new Handler(Looper.getMainLooper()).post(new UsageLoader(fragment, sourceCodeId, (byte) 6));
                break;
            }

            case 19: {
                // bring a hidden sheet back at half height
                ProcessDetailFragment fragment = (ProcessDetailFragment) payload;
                // getDialog gives null when the fragment has no dialog, and that case is skipped.
                // A dialog of another type throws ClassCastException here.
                com.google.android.material.bottomsheet.BottomSheetDialog sheet = (com.google.android.material.bottomsheet.BottomSheetDialog) fragment.getDialog();
                if (sheet != null) {
                    {
                        BottomSheetBehavior<?> beh = sheet.getBehavior();
                        // Only a hidden sheet is moved. A sheet that is collapsed, expanded or
                        // already half expanded keeps its state, so a second run changes nothing.
                        if (beh != null && beh.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                            beh.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                        }
                    }
                }
                break;
            }

        }
    }
}
