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

import androidx.customview.poolingcontainer.PoolingContainerListener;
import androidx.work.impl.WorkDatabase;

import com.google.android.material.sidesheet.SideSheetBehavior;

import flar2.appdashboard.R;
import flar2.appdashboard.widgets.WidgetRefreshWorker;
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
 * Library parts of unnamed.ApkInstaller (kotlinx channel sentinels, Material side-sheet edge helper, WorkManager
 * remote-worker rewrite and content-URI worker limit, concurrent-futures CAS, pooling-container listeners,
 * navigation argument type check, emoji2 font-provider lookup, datatransport logging, jsoup-style Validate
 * checks, EditorInfo helper, OkHttp method check, CardView elevation), moved unchanged out of it; nothing
 * in the app calls them.
 */
final class ApkInstaller_LibraryParts {
   public static final SentinelValue REMOVED_TASK = new SentinelValue("REMOVED_TASK", (byte)4);
   public static final SentinelValue CLOSED_EMPTY = new SentinelValue("CLOSED_EMPTY", (byte)4);
   public final byte edge;
   public final SideSheetBehavior behavior;

   public ApkInstaller_LibraryParts(SideSheetBehavior behavior, byte edge) {
      this.edge = edge;
      this.behavior = behavior;
   }

   public static final ChangeItem rewriteDelegatingWorker(List specs, ChangeItem spec) {
      specs.getClass();
      boolean hasDelegateName = spec.input.hasKey("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME");
      boolean hasPackageName = spec.input.hasKey("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME");
      boolean hasClassName = spec.input.hasKey("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME");
      // Only specs that carry the remote package and class arguments but no delegate name are
      // rewritten. Specs that already have the delegate name come back unchanged, so a second call
      // has no effect.
      if (!hasDelegateName && hasPackageName && hasClassName) {
         String workerClassName = spec.workerClassName;
         InputDataBuilder builder = new InputDataBuilder((byte)0);
         InputData input = spec.input;
         input.getClass();
         builder.putAll(input.values);
         LinkedHashMap values = builder.values;
         // The original worker class name is kept in the input under the delegate key, while the
         // spec's class becomes the delegating worker.
         values.put("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME", workerClassName);
         InputData delegateInput = new InputData(values);
         InputDataValidator.validate(delegateInput);
         WorkState noState = null;
         // Copy mask 0x1ffffeb: every field is taken from spec except the worker class name and the input.
         String id;
         if ((0x1ffffeb & 1) != 0) {
            id = spec.id;
         } else {
            id = null;
         }
         WorkState state = (0x1ffffeb & 2) != 0 ? spec.state : noState;
         String className = (0x1ffffeb & 4) != 0 ? spec.workerClassName : "androidx.work.multiprocess.RemoteListenableDelegatingWorker";
         String inputMergerClassName = spec.inputMergerClassName;
         InputData newInput = (0x1ffffeb & 0x10) != 0 ? spec.input : delegateInput;
         InputData output = spec.output;
         long initialDelay = spec.initialDelay;
         long intervalDuration = spec.intervalDuration;
         long flexDuration = spec.flexDuration;
         WorkConstraints constraints = spec.constraints;
         int runAttemptCount = (0x1ffffeb & 0x400) != 0 ? spec.runAttemptCount : 0;
         BackoffMode backoffPolicy = spec.backoffPolicy;
         long backoffDelay = spec.backoffDelay;
         long lastEnqueueTime = (0x1ffffeb & 0x2000) != 0 ? spec.lastEnqueueTime : 0L;
         long minimumRetention = spec.minimumRetention;
         long scheduleRequestedAt = spec.scheduleRequestedAt;
         boolean expedited = spec.expedited;
         QuotaPolicy outOfQuotaPolicy = spec.outOfQuotaPolicy;
         int periodCount = (0x1ffffeb & 0x40000) != 0 ? spec.periodCount : 0;
         int generation = (0x1ffffeb & 0x80000) != 0 ? spec.generation : 0;
         long nextScheduleTimeOverride = (0x1ffffeb & 0x100000) != 0 ? spec.nextScheduleTimeOverride : 0L;
         int overrideGeneration = (0x1ffffeb & 0x200000) != 0 ? spec.overrideGeneration : 0;
         int stopReason = spec.stopReason;
         String traceTag = spec.traceTag;
         Boolean backoffOnSystemInterruption = spec.backoffOnSystemInterruption;
         // These getClass() calls throw NullPointerException if a required field is null, before
         // the copy is built.
         id.getClass();
         state.getClass();
         className.getClass();
         inputMergerClassName.getClass();
         newInput.getClass();
         output.getClass();
         constraints.getClass();
         backoffPolicy.getClass();
         outOfQuotaPolicy.getClass();
         return new ChangeItem(id, state, className, inputMergerClassName, newInput, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelay, lastEnqueueTime, minimumRetention, scheduleRequestedAt, expedited, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, overrideGeneration, stopReason, traceTag, backoffOnSystemInterruption);
      }
      return spec;
   }

   public static boolean casWithRetry(Unsafe unsafe, FutureState target, long offset, Object expected, Object update) {
      // Retries while the field still holds the expected value.
      do {
         if (unsafe.compareAndSwapObject(target, offset, expected, update)) {
            return true;
         }
      } while (unsafe.getObject(target, offset) == expected || unsafe.getObject(target, offset) == expected);
      return false;
   }

   public static final void attachPoolingContainerListener(View view) {
      view.getClass();
      ViewTreeIterator treeIterator = new ViewTreeIterator();
      ViewChildrenSource childrenSource = new ViewChildrenSource(view, treeIterator);
      childrenSource.owner = treeIterator;
      treeIterator.source = childrenSource;

      while(treeIterator.hasNext()) {
         View child = (View)treeIterator.next();
         PoolingListenerHolder holder = (PoolingListenerHolder)child.getTag(R.id.pooling_container_listener_holder_tag);
         // The holder is created on first use and stored as a tag, so each view keeps a single
         // holder.
         if (holder == null) {
            holder = new PoolingListenerHolder();
            child.setTag(R.id.pooling_container_listener_holder_tag, holder);
         }

         ArrayList listeners = holder.listeners;
         for (int lastIndex = listeners.size() - 1; -1 < lastIndex; lastIndex--) {
            ((PoolingContainerListener)listeners.get(lastIndex)).onRelease();
         }
      }

   }

   public static final void checkContentUriWorkerLimit(WorkDatabase database, ExecutorSettings settings, WorkSpecNode root) {
      database.getClass();
      settings.getClass();
      ArrayList pending = ArrayLists.of(new WorkSpecNode[]{root});
      int requested = 0;

      // Nodes are popped from the end of the list, so it works as a stack.
      while(!pending.isEmpty()) {
         List requests = ((WorkSpecNode)MutableLists.removeLast(pending)).requests;
         requests.getClass();
         int count;
         if (requests.isEmpty()) {
            count = 0;
         } else {
            Iterator iterator = requests.iterator();
            count = 0;

            while(iterator.hasNext()) {
               // Only requests whose constraints have at least one content URI trigger are
               // counted. The count is checked for int overflow as it grows.
               if (!((WorkRequestItem)iterator.next()).spec.constraints.contentUriTriggers.isEmpty() && ++count < 0) {
                  throw new ArithmeticException("Count overflow has happened.");
               }
            }
         }

         requested += count;
      }

      // The database is queried only when this operation adds at least one triggered worker.
      if (requested != 0) {
         int enqueued = ((Number)Utils.performSuspending(database.A().a, true, false, new QueryBlock((byte)4))).intValue();
         // The limit is shared between work already in the database and this request. For example,
         // 6 enqueued plus 3 requested is 9, which is over 8 and fails; 5 plus 3 passes.
         if (enqueued + requested > 8) {
            Requirements.failWithCounts("Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: 8;\nalready enqueued count: ", enqueued, ";\ncurrent enqueue operation count: ", requested, ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed.");
            return;
         }
      }

   }

   public static ArgumentType checkTypeMatch(TypedValue value, ArgumentType current, ArgumentType inferred, String typeName, String foundName) throws XmlPullParserException {
      // An already-chosen type must equal the inferred one, or parsing fails with the raw value's
      // data. A null current type adopts the inferred type.
      if (current != null && current != inferred) {
         int data = value.data;
         String message = DateUtil.concat("Type is ", typeName, " but found ", foundName, ": ").append(data).toString();
         throw new XmlPullParserException(message);
      }
      if (current == null) {
         return inferred;
      }
      return current;
   }

   public static ScopeWrapper createEmojiConfig(Context context) {
      ColorUtil signatureHelper = Build.VERSION.SDK_INT >= 28 ? new ColorUtilApi28((byte)29) : new ColorUtil((byte)29);
      PackageManager packageManager = context.getPackageManager();
      ThemeAttrs2.requireNotNull("Package manager required to locate emoji font provider", packageManager);
      Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
      int index = 0;
      Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(intent, 0).iterator();
      ScopeWrapper noConfig;
      ProviderInfo providerInfo;

      // Picks the first provider that belongs to a system app.
      while(true) {
         boolean hasNext = iterator.hasNext();
         noConfig = null;
         if (!hasNext) {
            providerInfo = null;
            break;
         }

         providerInfo = iterator.next().providerInfo;
         if (providerInfo == null) {
            continue;
         }

         ApplicationInfo applicationInfo = providerInfo.applicationInfo;
         // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM. Providers from non-system apps are skipped
         // even when they match the intent.
         if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
            break;
         }
      }

      FontRequestInfo request;
      if (providerInfo != null) {
         try {
            String authority = providerInfo.authority;
            String packageName = providerInfo.packageName;
            Signature[] signatures = signatureHelper.getSignatures(packageManager, packageName);
            ArrayList certificates = new ArrayList<>();
            int length = signatures.length;

            for(; index < length; ++index) {
               certificates.add(signatures[index].toByteArray());
            }

            // All signatures of the provider package form one certificate set.
            List certificateSets = Collections.singletonList(certificates);
            request = new FontRequestInfo(authority, packageName, "emojicompat-emoji-font", certificateSets, null, null);
         } catch (PackageManager.NameNotFoundException e) {
            Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            request = null;
         }
      } else {
         request = null;
      }

      // Returns null when no system provider exists or its package can no longer be found.
      return request != null ? new ScopeWrapper(new FontLoader(context, request)) : noConfig;
   }

   public static final long currentThreadId() {
      return Thread.currentThread().getId();
   }

   public static void logDebug(String tag, String format, Object argument) {
      // Level 3 is Log.DEBUG, checked on the tag with the "TRuntime." prefix.
      if (Log.isLoggable("TRuntime.".concat(tag), 3)) {
         String.format(format, argument);
      }

   }

   public static void logError(String tag, String message, Exception exception) {
      String fullTag = "TRuntime.".concat(tag);
      // Level 6 is Log.ERROR. Logging happens only when the prefixed tag is loggable at that
      // level.
      if (Log.isLoggable(fullTag, 6)) {
         Log.e(fullTag, message, exception);
      }

   }


   /**
    * Throws when the condition is true.
    */
   public static void requireFalse(String message, boolean condition) {
      if (condition) {
         throw new ResourceException(message);
      }
   }

   public static void requireTrueWithMessage(String message, boolean condition) {
      if (!condition) {
         throw new ResourceException(message);
      }
   }

   public static void requireTrue(boolean condition) {
      if (!condition) {
         throw new ResourceException("Must be true");
      }
   }

   public static void requireNonEmpty(String value) {
      if (value == null || value.length() == 0) {
         throw new ResourceException("String must not be empty");
      }
   }

   public static void requireNonEmptyWithMessage(String value, String message) {
      // Only emptiness is checked here; a null value fails on length() with a NullPointerException
      // instead.
      if (value.length() == 0) {
         throw new ResourceException(message);
      }
   }

   public static void requireNonNull(Object value) {
      if (value == null) {
         throw new ResourceException("Object must not be null");
      }
   }

   public static void findEditorParent(EditorInfo editorInfo, InputConnection connection, TextView textView) {
      if (connection != null && editorInfo.hintText == null) {
         // Walks up the parent chain without acting on it.
         for(ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {
         }
      }

   }

   public static final boolean allowsBody(String method) {
      method.getClass();
      boolean allows;
      // Only GET and HEAD are refused a body. The comparison is case-sensitive.
      if (!method.equals("GET") && !method.equals("HEAD")) {
         allows = true;
      } else {
         allows = false;
      }

      return allows;
   }

   public static void applyCardElevation(AnimatedHost host, float maxElevation) {
      CardBackground background = (CardBackground)host.background;
      CompatCard card = (CompatCard)host.card;
      boolean useCompatPadding = card.getUseCompatPadding();
      boolean preventCornerOverlap = card.getPreventCornerOverlap();
      // The background is updated and invalidated only when the elevation or one of the two card
      // flags has changed.
      if (maxElevation != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
         background.padding = maxElevation;
         background.insetForPadding = useCompatPadding;
         background.insetForRadius = preventCornerOverlap;
         background.updateBounds(null);
         background.invalidateSelf();
      }

      // Without compat padding, the shadow padding is reset to zero.
      if (!card.getUseCompatPadding()) {
         host.setShadowPadding(0, 0, 0, 0);
         return;
      }

      CardBackground currentBackground = (CardBackground)host.background;
      float padding = currentBackground.padding;
      float radius = currentBackground.radius;
      // Padding is rounded up, so a computed 2.3 becomes 3 pixels.
      int horizontalPadding = (int)Math.ceil(ShadowPaddingMath.horizontalPadding(padding, radius, card.getPreventCornerOverlap()));
      int verticalPadding = (int)Math.ceil(ShadowPaddingMath.verticalPadding(padding, radius, card.getPreventCornerOverlap()));
      host.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
   }

   public final void setInnerMargin(ViewGroup.MarginLayoutParams params, int margin) {
      // Edge 0 sets the left margin; every other edge value sets the right margin.
      switch (this.edge) {
         case 0:
            params.leftMargin = margin;
            return;
         default:
            params.rightMargin = margin;
            return;
      }
   }

   public final int getInnerSpace() {
      byte edge = this.edge;
      SideSheetBehavior behavior = this.behavior;
      switch (edge) {
         case 0:
            // The result is clamped so it never goes below 0.
            return Math.max(0, behavior.n + behavior.o);
         default:
            return Math.max(0, behavior.m - behavior.l - behavior.o);
      }
   }

   public final int getOuterOffset() {
      byte edge = this.edge;
      SideSheetBehavior behavior = this.behavior;
      switch (edge) {
         case 0:
            return -behavior.l - behavior.o;
         default:
            return behavior.m;
      }
   }

   public final int getViewOffset(View view) {
      byte edge = this.edge;
      SideSheetBehavior behavior = this.behavior;
      switch (edge) {
         case 0:
            return view.getRight() + behavior.o;
         default:
            return view.getLeft() - behavior.o;
      }
   }

   public final int getSwipeDirection() {
      switch (this.edge) {
         case 0:
            // Edge 0 gives 1; every other edge value gives 0.
            return 1;
         default:
            return 0;
      }
   }
}
