/*
 * Runs one of three steps picked by `kind`, reading its inputs from `first`, `second` and `third`.
 * Kind 14 looks up the stored record for a token's id and builds a `d35` wrapper for it. It then
 * starts that wrapper through an `r40` future and attaches a kind 4 `PermissionScanTask` to the
 * future. Kind 4 runs when that future completes: it reads the reschedule flag, drops the wrapper
 * entry and tells every listener. The default kind turns an `a35` outcome into stored state
 * changes and writes a boolean into `resultRef.a`. Kinds 14 and 4 share `processor.g`,
 * `processor.h` and `processor.j` and touch them only while holding `processor.k`.
 */
package unnamed;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.work.impl.WorkDatabase;
import com.google.android.material.card.MaterialCardView;
import flar2.appdashboard.R;
import flar2.appdashboard.backups.RestoreReceiver;
import flar2.appdashboard.permissionsSummary.PermissionsSummaryFragment;
import flar2.appdashboard.privacy.PrivacyFragment;
import flar2.appdashboard.search.SearchFragment;
import flar2.appdashboard.similarApps.SimilarAppsFragment;
import flar2.appdashboard.tags.TagDatabase;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadLocalRandom;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Library parts of unnamed.PermissionScanTask (WorkManager internals: kind 4 the processor's
 * execution-finished step, kind 14 the processor's start-work lookup, the default kind the worker
 * wrapper's result handling), moved unchanged out of it; only WorkManager copies build these kinds.
 */
final class PermissionScanTask_LibraryParts {
   /**
    * These three fields hold a step's inputs with no type; each case casts them to its own types,
    * so they must be set in the order that case reads them.
    */
   public Object first;
   public Object second;
   public Object third;

   public void run(byte kind) {
      switch (kind) {
         case 4: {
            // Case 14 attaches this case to the future, so it runs on `processor.d.x` only after
            // the future has completed.
            c63 processor = (c63) this.first;
            r40 future = (r40) this.second;
            d35 workerWrapper = (d35) this.third;
            boolean needsReschedule = true;
            try {
               if (false) {
                  throw (InterruptedException) null;
               }
               if (false) {
                  throw (ExecutionException) null;
               }
               // If the wait is interrupted or fails, needsReschedule keeps its default of true.
               needsReschedule = (Boolean) future.b.get();
            } catch (InterruptedException | ExecutionException ignored) {
            }

            x15 id;
            ArrayList listeners;
            // processor.k is held while mapping the id, removing the entry and copying the
            // listeners. Listeners are then called outside the lock, on a copy that later changes
            // to processor.j cannot affect.
            synchronized (processor.k) {
               // The `a` of the id built here is the key used in `processor.g` and `processor.h`,
               // the same key case 14 stores under.
               id = z91.g(workerWrapper.a);
               String workSpecId = id.a;
               // The entry is removed only while it still maps to this same wrapper, so a wrapper
               // registered later under the same id stays in place.
               if (processor.c(workSpecId) == workerWrapper) {
                  processor.b(workSpecId);
               }

               ya2.c();
               listeners = new ArrayList<>(processor.j);
            }

            // Walking the copy by index means a listener that changes `processor.j` during its
            // call cannot disturb this loop.
            int size = listeners.size();
            int index = 0;
            while (index < size) {
               Object listener = listeners.get(index);
               index++;
               ((j41) listener).d(id, needsReschedule);
            }

            return;
         }
         // Kind 5 builds one backup entry from a backup folder. Only packages.get(0) is used, so
         // the list must not be empty. An empty list is posted when meta.json is absent or
         // unreadable; the remote branch posts null and "CHECK_NETWORK" when its session fails.
         case 14: {
            // The processor comes from the `fa4`'s `b`, and both the id and its `a` key come from
            // the token.
            fa4 task = (fa4) this.first;
            k64 token = (k64) this.second;
            c63 processor = (c63) task.b;
            x15 id = token.a;
            String workSpecId = id.a;
            ArrayList tags = new ArrayList<>();
            WorkDatabase database = processor.e;
            // The same `tags` list goes to this lookup and later to the wrapper builder as
            // `builder.X`, so both see one list.
            ShellTask lookup = new ShellTask(database, tags, workSpecId);
            m25 workSpec = (m25) database.s(new DispatchTask(lookup, (byte) 12));
            // With no stored record for the id, a kind 24 DispatchRunnable is queued and no run
            // starts.
            if (workSpec == null) {
               ya2.c().f(c63.l, "Didn't find WorkSpec for id " + id);
               ((br3) processor.d.x).execute(new DispatchRunnable(processor, id, (byte) 24));
            } else {
               synchronized (processor.k) {
                  // Java monitors are reentrant, so taking processor.k again here, while already
                  // holding it, does not block.
                  synchronized (processor.k) {
                     // A nonzero `i` means an entry already exists for `workSpecId`, so this token
                     // joins the existing run and no second wrapper is built.
                     if (processor.c(workSpecId) != null) {
                        i = 1;
                     }
                  }

                  // The token joins the tracked set only when the b value of the id held by the
                  // set's first token equals id.b; otherwise a kind 24 DispatchRunnable is queued
                  // instead.
                  if (i != 0) {
                     Set runs = (Set) processor.h.get(workSpecId);
                     // Only the first token in the set is compared, which relies on every token in
                     // one set sharing the same `id.b`.
                     if (((k64) runs.iterator().next()).a.b == id.b) {
                        runs.add(token);
                        ya2.c();
                        id.toString();
                     } else {
                        ((br3) processor.d.x).execute(new DispatchRunnable(processor, id, (byte) 24));
                     }

                     // Returning inside the synchronized block still releases `processor.k`.
                     return;
                  }

                  // A stored record whose t differs from id.b is not started; a kind 24
                  // DispatchRunnable is queued instead.
                  if (workSpec.t != id.b) {
                     ((br3) processor.d.x).execute(new DispatchRunnable(processor, id, (byte) 24));
                     return;
                  }

                  Context appContext = processor.b;
                  vc0 configuration = processor.c;
                  la0 taskExecutor = processor.d;
                  WorkDatabase workDatabase = processor.e;
                  // Every builder field is filled before `d35` is constructed, so the wrapper gets
                  // the processor's context, configuration, executor and database, plus the record
                  // and tags, at construction.
                  jb builder = new jb(0);
                  builder.a = configuration;
                  builder.c_2 = taskExecutor;
                  builder.d = processor;
                  builder.x = workDatabase;
                  builder.y = workSpec;
                  builder.X = tags;
                  builder.b = appContext.getApplicationContext();
                  d35 workerWrapper = new d35(builder);
                  cg0 dispatcher = (cg0) workerWrapper.d.c_2;
                  // Each start gets a new `zz1`, which `ObjectUtils.k0` combines with the
                  // dispatcher taken from the wrapper's `d.c_2`, so two runs never share that
                  // object.
                  zz1 job = new zz1(null);
                  ag0 coroutineContext = ObjectUtils.k0(dispatcher, job);
                  WorkerRunnable block = new WorkerRunnable(workerWrapper, null, (byte) 1);
                  lg0 start = lg0.DEFAULT;
                  // `AppHelpers.u` turns the coroutine start into the `r40` whose `b` is the
                  // future that case 4 waits on.
                  r40 future = AppHelpers.u(new SelectionCountListener(coroutineContext, start, block, (byte) 2));
                  // Arguments go in the order case 4 casts them: processor, then future, then
                  // wrapper.
                  PermissionScanTask listener = new PermissionScanTask(processor, future, workerWrapper, (byte) 4);
                  br3 executor = (br3) processor.d.x;
                  // The listener is attached before the wrapper is stored. Case 4 also takes
                  // `processor.k`, so even if the future is already done, its removal waits until
                  // this block has stored the entry.
                  future.b.c(listener, executor);
                  // The wrapper and a new token set are stored under workSpecId while the lock is
                  // held, which is the state case 4 checks when the future completes.
                  processor.g.put(workSpecId, workerWrapper);
                  HashSet runs = new HashSet<>();
                  runs.add(token);
                  processor.h.put(workSpecId, runs);
               }

               ya2.c();
               id.toString();
            }

            return;
         }
         // Fallback for every kind above 14. The runtime type of outcome decides what is written
         // to resultRef.a; any type not handled here throws tb0.
         default: {
            // The default case expects `first` to be the `a35` outcome, `second` the `ad3` that
            // receives the answer, and `third` the `d35` wrapper.
            a35 outcome = (a35) this.first;
            ad3 resultRef = (ad3) this.second;
            d35 workerWrapper = (d35) this.third;
            m25 workSpec = workerWrapper.a;
            if (outcome instanceof x25) {
               k92 workerResult = ((x25) outcome).a;
               p25 workSpecDao = workerWrapper.h;
               String workSpecId = workerWrapper.c_2;
               // `state` is the stored state of this id; null takes the last branch and writes
               // false.
               z15 state = workSpecDao.d(workSpecId);
               g25 progressDao = workerWrapper.g.z();
               AppHelpers.M(progressDao.a, false, true, new WorkSpecQuery(workSpecId, (byte) 5));
               if (state != null) {
                  if (state == z15.RUNNING) {
                     if (workerResult instanceof j92) {
                        String tag = f35.a;
                        ya2.c();
                        // When `workSpec.b()` is true the wrapper goes through `b()`, so in that
                        // case the record is neither marked SUCCEEDED nor has its output written
                        // here.
                        if (workSpec.b()) {
                           workerWrapper.b();
                        } else {
                           workSpecDao.j(z15.SUCCEEDED, workSpecId);
                           em0 output = ((j92) workerResult).a;
                           AppHelpers.M(workSpecDao.a, false, true, new OutputWriteTask(output, workSpecId, (byte) 17));
                           // One timestamp is taken for the whole pass, so every dependent
                           // enqueued below gets the same value.
                           long now = System.currentTimeMillis();
                           cq0 dependencyDao = workerWrapper.i;
                           // Each dependent's state is read again with `workSpecDao.d`, so a
                           // dependent that has already left BLOCKED is left alone.
                           for (String dependent : (List<String>) dependencyDao.a(workSpecId)) {
                              // Only dependents still BLOCKED, and for which the kind 2
                              // StoreQueries check returns true, are moved to ENQUEUED.
                              if (workSpecDao.d(dependent) == z15.BLOCKED
                                      && (Boolean) AppHelpers.M(dependencyDao.a, true, false, new StoreQueries(dependent, (byte) 2))) {
                                 String dependentTag = f35.a;
                                 ya2.c();
                                 workSpecDao.j(z15.ENQUEUED, dependent);
                                 // `now` is stored for the dependent through `workSpecDao.i`, and
                                 // adding it to `workerWrapper.m` records which ids this pass
                                 // enqueued.
                                 workSpecDao.i(dependent, now);
                                 workerWrapper.m.add(dependent);
                              }
                           }
                        }
                     } else {
                        String tag = f35.a;
                        ya2.c();
                        if (workSpec.b()) {
                           workerWrapper.b();
                        } else {
                           // Any result other than `j92` goes to `e()`, the same method the `w25`
                           // branch and the false `z25` branch call with a new `i92`.
                           workerWrapper.e(workerResult);
                        }
                     }

                     result = false;
                  } else if (!state.a()) {
                     // This is the only x25 path that leaves result true.
                     workerWrapper.a(-512);
                  } else {
                     result = false;
                  }
               } else {
                  result = false;
               }

               resultRef.a = result;
            } else if (outcome instanceof w25) {
               // A `w25` outcome is treated like an `i92` worker result: the same choice between
               // `b()` and `e()`, and false is always written.
               i92 failure = new i92();
               String tag = f35.a;
               ya2.c();
               if (workSpec.b()) {
                  workerWrapper.b();
               } else {
                  workerWrapper.e(failure);
               }

               resultRef.a = false;
            } else if (outcome instanceof y25) {
               // For `y25`, the answer is whatever `workerWrapper.c` returns for the outcome's
               // `a`; the true `z25` branch calls the same method with -256.
               resultRef.a = workerWrapper.c(((y25) outcome).a);
            } else {
               if (!(outcome instanceof z25)) {
                  throw new tb0();
               }

               if (((z25) outcome).a) {
                  // i is still 0 here, so the failure branch below writes false.
                  i = workerWrapper.c(-256) ? 1 : 0;
               } else {
                  i92 failure = new i92();
                  String tag = f35.a;
                  ya2.c();
                  if (workSpec.b()) {
                     workerWrapper.b();
                  } else {
                     workerWrapper.e(failure);
                  }
               }

               resultRef.a = i != 0;
            }

            return;
         }
      }
   }
}
