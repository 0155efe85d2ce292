/*
 * Runs one of several small callbacks, chosen by the taskKind byte fixed at construction, with two
 * untyped arguments that each branch casts to the types it needs. The only constructor shown
 * builds kind 2, where firstArg is a list and secondArg the item to take out of it. The other
 * branches read their arguments the same way, so a kind paired with arguments of the wrong types
 * fails with ClassCastException inside run. Kinds with no case (3, for example) make run return
 * without doing anything.
 */
package unnamed;

// Library part of TaskDispatcher2, moved here unchanged: copies of library internals that
// nothing in the app builds a TaskDispatcher2 for: kind 0 (WorkManager constraints result, work
// 2.9+), kind 1 (Material date picker invalid-format error), kind 2 with its constructor (fragment
// special-effects operation list), kind 4 (fragment closeable holder, FragmentManager logging) and
// kind 16 (a coroutine continuation resumed with an outcome). This file stays out of the build
// (see /work/refs/rest-out.md).

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.View;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.google.android.material.textfield.TextInputLayout;
import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.backups.dropbox.DropboxActivity;
import flar2.appdashboard.backups.gdrive.GDriveActivity;
import flar2.appdashboard.devs.DevListFragment;
import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.freeze.FreezeFragment;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.utils.Tools;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public final class TaskDispatcher2_LibraryParts implements Runnable {
    /**
     * Selects the branch in run and is never changed after construction.
     */
    public final byte taskKind;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * extra is not stored; this constructor always builds kind 2.
     */
    public TaskDispatcher2_LibraryParts(ArrayList firstArg, ItemHolder secondArg, ExtraArg extra) {
        this.taskKind = 2;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }


    @Override
    public final void run() {
        ResourcePair pair;
        byte taskKind = this.taskKind;
        Object secondArg = this.secondArg;
        // The fields are final, so copying them to locals once gives every branch the same values.
        Object firstArg = this.firstArg;
        switch (taskKind) {
            case 0: {
                // firstArg must be a List of ResourcePair; an empty list leaves every continuation
                // untouched.
                for (Iterator<ResourcePair> rows = ((List) firstArg).iterator(); rows.hasNext();) {
                    pair = rows.next();
                    // A matching criteria yields a new ConstraintsNotMetReason carrying its
                    // getCount(); a non-match reuses the single DefaultInstanceHolder.INSTANCE.
                    Criteria criteria = pair.primary;
                    EvalContext context = (EvalContext) secondArg;
                    // Every pair is evaluated against the same context value.
                    ResultValue result = criteria.matches(context.value)
                            ? new ConstraintsNotMetReason(criteria.getCount())
                            : DefaultInstanceHolder.INSTANCE;
                    ContinuationState state = pair.secondary;
                    // getClass() throws NullPointerException here if state is null, before
                    // setResult.
                    state.getClass();
                    state.setResult(result);
                }
                break;
            }
            case 1: {
                DatePickerHolder holder = (DatePickerHolder) firstArg;
                String text = (String) secondArg;
                // The error text is three localized lines joined with newlines: the generic
                // message, the rejected text and an example in the expected format.
                TextInputLayout inputLayout = holder.inputLayout;
                DateFormat format = holder.format;
                Context context = inputLayout.getContext();
                String invalidFormat = context.getString(R.string.mtrl_picker_invalid_format);
                // Spaces become char 160, a no-break space, so each value stays on one line in the
                // error; for example "12 Mar" is shown with its space unbreakable.
                String invalidFormatUse = String.format(context.getString(R.string.mtrl_picker_invalid_format_use),
                        text.replace(' ', (char) 160));
                String expectedFormat = String.format(context.getString(R.string.mtrl_picker_invalid_format_example),
                        format.format(new Date(CalendarUtils.today().getTimeInMillis())).replace(' ', (char) 160));
                inputLayout.setError(invalidFormat + "\n" + invalidFormatUse + "\n" + expectedFormat);
                ErrorState errorState = holder.errorState;
                holder.errorView.getError();
                // getClass() throws NullPointerException if errorState is null, so the watcher is
                // then never notified.
                errorState.getClass();
                // Runs only after setError, so the watcher sees the layout already showing the
                // error.
                holder.watcher.onInvalidInput();
                break;
            }
            case 2: {
                ArrayList list = (ArrayList) firstArg;
                ItemHolder item = (ItemHolder) secondArg;
                // The contains check makes this a no-op if the item is already gone, so running it
                // twice does nothing more.
                if (list.contains(item)) {
                    // The item leaves the list before its view changes, so another run with the
                    // same item fails the contains check.
                    list.remove(item);
                    View view = item.owner.itemView;
                    // The item's position value is passed as the visibility argument, together
                    // with its owner's itemView.
                    int visibility = item.position;
                    view.getClass();
                    v93.a(view, visibility);
                }
                break;
            }
            case 4: {
                CloseableHolder holder2 = (CloseableHolder) firstArg;
                ItemHolder item2 = (ItemHolder) secondArg;
                // close always runs; the toString call depends only on qf1.G(2) and its result is
                // discarded.
                holder2.close();
                if (qf1.G(2)) {
                    item2.toString();
                }
                break;
            }
            case 16:
                ((b50) firstArg).E((Outcome) secondArg);
                break;
        }
    }
}
