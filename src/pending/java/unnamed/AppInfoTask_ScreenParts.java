/*
 * Runs one small job chosen by kind on two operands: it submits a tag-name job to a repository's
 * executor, refreshes tag widgets by id, shows an error toast, hands a service binder to every
 * listener, dispatches a value with a fixed code, or runs a step and then releases a handle. The
 * three fields are the only state. They must be set before run() is called, and run() only reads
 * them and never changes them.
 */
package unnamed;

/*
 * Out of the build: AppInfoTask kinds 3, 5, 13, 14, 21 and 22, moved unchanged out of AppInfoTask.
 * They need absent classes (ToastHolder, ErrorException, ConnectionHolder, ProviderHolder,
 * ResourceHandle, the tag widget's TagWidgetActionsActivity and TagWidgetProvider, which the
 * manifest does not declare); no code builds kinds 3, 5, 14, 21, 22, and NotesFragment's kind 13
 * passes other types (a DashboardViewModel and an ApplicationInfo).
 */

import android.app.usage.StorageStatsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.s3.S3Activity;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.backups.smb.SMBActivity;
import flar2.appdashboard.backups.webdav.WebDAVActivity;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.usage.UsageFragment;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.widgets.tags.TagWidgetActionsActivity;
import flar2.appdashboard.widgets.tags.TagWidgetProvider;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Runs one of many small jobs on whatever thread executes it. switching_field picks the job, and
 * obj1 and obj2 must be the types that case casts them to, or run() throws ClassCastException.
 */
final class AppInfoTask_ScreenParts {
    /**
     * First operand, whose required type depends on kind: a TagWidgetActionsActivity for 13, a
     * Context for 14, a ToastHolder for 3, and so on.
     */
    Object obj1;
    Object obj2;
    /**
     * Only 3, 5, 13, 14, 21 and 22 do anything. The switch has no default, so any other value
     * makes run() return without touching obj1 or obj2.
     */
    byte kind;

    public final void run() {
        switch (kind) {
            case 13:
                TagWidgetActionsActivity tagWidgetActivity = (TagWidgetActionsActivity) obj1;
                String tagName = (String) obj2;
                // The activity's repository supplies both the executor and the first argument of
                // the task, which also receives the tag name and kind 11.
                AppDataViewModel tagRepository = tagWidgetActivity.tagRepository;
                // The work is only submitted to the executor; this runnable doesn't wait for it.
                tagRepository.executor.submit(new PackageActionTask(tagRepository, tagName, (byte) 11));
                break;
            case 14:
                Context context6 = (Context) obj1;
                int[] widgetIds = (int[]) obj2;
                // The manager is fetched once and shared by every widget update in the loop.
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context6);
                // An empty id array updates nothing.
                for (int widgetId : widgetIds) {
                    TagWidgetProvider.updateWidget(context6, widgetManager, widgetId);
                }
                break;
            case 3:
                ToastHolder toastHolder = (ToastHolder) obj1;
                // The text is the base class name with the word class removed, then a space, then
                // the message. For example, "class unnamed.ErrorException" becomes "
                // unnamed.ErrorException", with a leading space. A null message shows as null,
                // because string concatenation writes it that way.
                ErrorException error = (ErrorException) obj2;
                // Uses the ErrorException class itself, not the runtime class of error, so
                // subclasses are shown under the base name.
                Toast.makeText(toastHolder.context, ErrorException.class.toString().replace("class","") + " "+ error.getMessage(), Toast.LENGTH_LONG).show();
                break;
            case 5:
                // listeners must really be a HashSet, or the cast throws ClassCastException. The
                // callbacks come in the set's hash order, not in registration order.
                ConnectionHolder connectionHolder = (ConnectionHolder) obj1;
                IBinder serviceBinder = (IBinder) obj2;
                // Every registered listener gets the same component and binder. The set is
                // iterated directly, so listeners must not add or remove themselves during
                // onServiceConnected.
                Iterator it = ((HashSet<ServiceConnection>) connectionHolder.listeners).iterator();
                while (it.hasNext()) {
                    ((ServiceConnection) it.next()).onServiceConnected(connectionHolder.component, serviceBinder);
                }
                break;
            case 21:
                ProviderHolder provider = (ProviderHolder) obj1;
                ValueHolder2 holder2 = (ValueHolder2) obj2;
                // provider.helper must be a Dispatcher. holder2 is passed on synchronously with
                // the fixed code 3.
                Dispatcher dispatcher = (Dispatcher) provider.helper;
                dispatcher.dispatch(holder2, 3);
                break;
            case 22:
                // step runs synchronously on this thread, so release() happens only after step has
                // returned or thrown.
                Runnable step = (Runnable) obj1;
                ResourceHandle handle = (ResourceHandle) obj2;
                // release() runs in finally, so the handle is freed even when step throws. The
                // exception still propagates.
                try {
                    step.run();
                } finally {
                    handle.release();
                }
                break;
        }
    }
}
