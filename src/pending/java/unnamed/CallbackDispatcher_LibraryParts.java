/*
 * Provides a single callback object whose behaviour is picked by a kind byte, while target and
 * payload hold the objects each kind works on. Each callback method casts target and payload to
 * the types its kind needs. a deletes stored events or reports invalid payload entries. apply
 * loads a batch of events across priorities and attaches their metadata from the database. b hands
 * a block to an executor, i decodes stored entitlement data into a purchase callback, h launches
 * an in-app review dialog, g writes shell commands, and onCancel ends an animation or runs a
 * follow-up task. Nothing is shared between calls beyond the three final fields set in the
 * constructor.
 */
package unnamed;
import android.animation.Animator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.SettingsFragment;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;
import flar2.appdashboard.bottomDrawer.BottomDrawer;
import flar2.appdashboard.runningApps.RunningFragment;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.widgets.recent.RecentAppsWidgetConfigureActivity;
import flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidgetConfigureActivity;
import flar2.appdashboard.widgets.screentime.ScreenTimeWidgetConfigActivity;
import flar2.appdashboard.widgets.tags.TagWidgetConfigActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Library parts that were merged into CallbackDispatcher (out of the build): Google datatransport's
 * event store callbacks (a, apply), a kotlinx-coroutines middleware step (b), the Block Store read
 * of the entitlement blobs (i), Play Core's in-app review flow (h), libsu's root server launch and
 * shell copy (g), and the fragment/transition cancel callbacks (onCancel). Nothing in the app
 * constructs CallbackDispatcher with their kinds. Moved unchanged.
 */
public final class CallbackDispatcher_LibraryParts {
    /**
     * a, i, g and onCancel branch on this value, while apply, b and h ignore it.
     */
    public final byte kind;
    /**
     * The runtime types of target and payload depend on kind and on which method is called. A
     * mismatched pairing fails with a ClassCastException at the first cast.
     */
    public final Object target;
    public final Object payload;

    public CallbackDispatcher_LibraryParts(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public Object a() {
        byte kind = this.kind;
        Object payload = this.payload;
        qs4 owner = (qs4) this.target;
        switch (kind) {
            case 22:
                Iterable iterable = (Iterable) payload;
                lq3 store = owner.c;
                // The delete runs only when the collection yields at least one id, so an empty
                // collection never touches the database.
                if (iterable.iterator().hasNext()) {
                    // lq3.q turns the ids into the text of the IN list, and that text is joined
                    // straight onto the SQL.
                    String sql = "DELETE FROM events WHERE _id in ".concat(lq3.q(iterable));
                    store.a().compileStatement(sql).execute();
                }
                return null;
            // Any other kind expects a HashMap of name to code and reports each entry through
            // owner.i as INVALID_PAYLOD.
            default:
                // Each value is unboxed to int, so an entry with a null value throws a
                // NullPointerException.
                for (Map.Entry<String, Integer> entry : ((HashMap<String, Integer>) payload).entrySet())
                    owner.i.o(entry.getValue().intValue(), ra2.INVALID_PAYLOD, entry.getKey());
                return null;
        }
    }

    @Override
    public Object apply(Object payload) {
        lq3 store = (lq3) target;
        zn request = (zn) this.payload;
        SQLiteDatabase db = (SQLiteDatabase) payload;
        rn config = store.d;
        // The first load takes up to config.b events of the requested priority only.
        ArrayList<wn> events = store.n(db, request, config.b);

        // Fill the remaining batch with events of the other priorities.
        for (u43 prio : u43.values()) {
            // The requested priority was already loaded before this loop.
            if (prio == request.c) continue;
            // Each later priority is asked only for the space left. With config.b = 50 and 30
            // events loaded, at most 20 more are requested.
            int remaining = config.b - events.size();
            // Stops once the batch is full. For example, config.b = 50 with 50 events already
            // loaded leaves 0.
            if (remaining <= 0) break;
            String backendName = request.a;
            // These checks run only when more events are still needed. A null name or priority
            // throws instead of building a key.
            if (backendName == null) {
                KeyFactory2.throwNullText("Null backendName");
                return null;
            }
            if (prio == null) {
                KeyFactory2.throwNullText("Null priority");
                return null;
            }
            // The new key reuses the request's backend name and its b value, changing only the
            // priority.
            events.addAll(store.n(db, new zn(backendName, request.b, prio), remaining));
        }

        HashMap<Long, Set<kq3>> metadataMap = new HashMap<>();
        // Turns the event ids into a filter, e.g. ids 3, 7, 9 give "event_id IN (3,7,9)".
        StringBuilder ids = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            ids.append(events.get(i).a);
            if (i < events.size() - 1) ids.append(',');
        }
        ids.append(')');

        // The ids are written into the selection text rather than bound as arguments, and the
        // query returns one row per metadata pair.
        Cursor cursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, ids.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Metadata rows are grouped by event id, and a set is created the first time an id
                // appears.
                Set<kq3> set = metadataMap.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    metadataMap.put(eventId, set);
                }
                set.add(new kq3(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closes the cursor even if reading a row throws.
            cursor.close();
        }

        // Events with no metadata rows keep their original object. The others are replaced through
        // the iterator, so the list order stays the same.
        for (ListIterator<wn> setIter = events.listIterator(); setIter.hasNext(); ) {
            wn event = setIter.next();
            long id = event.a;
            if (!metadataMap.containsKey(id)) continue;
            // Copies the event's payload into a builder, adds every name/value pair, and rebuilds
            // the event under the same id and key.
            q63 builder = event.c.c();
            for (kq3 pair : metadataMap.get(id))
                builder.a(pair.a, pair.b);
            qn builder2 = builder.c();
            zn key = event.b;
            setIter.set(new wn(id, key, builder2));
        }

        // The returned list is the one store.n first created, with the events that have metadata
        // swapped in place.
        return events;
    }

    @Override
    public Object b(o40 middleware) {
        Executor executor = (Executor) target;
        hi1 block = (hi1) this.payload;
        // The same AtomicBoolean goes both to the callback registered on the next handler and to
        // the task given to the executor, so the two share one state.
        AtomicBoolean flag = new AtomicBoolean(false);
        f92 callback = new f92(flag, (byte) 1);
        o3 nextHandler = middleware.c;
        // Registration is skipped when the middleware has no next handler.
        if (nextHandler != null)
            nextHandler.c(callback, ys0.INSTANCE);
        executor.execute(new g92(flag, middleware, block, (byte) 1));
        // Returns er4.a at once, and the block runs later on the executor.
        return er4.a;
    }

    @Override
    public void i(Object result) {
        byte kind = this.kind;
        Object payload = this.payload;
        PurchaseCallback callback = (PurchaseCallback) target;
        // The payload is the context that decode uses, and result is the bundle of entries read
        // from the store.
        Context ctx = (Context) payload;
        BundleList bundle = (BundleList) result;

        switch (kind) {
            case 8:
                try {
                    // The entries are read through an unmodifiable view, so this lookup cannot
                    // change bundle.entries.
                    ByteDataPayload dataPayload = (ByteDataPayload) Collections.unmodifiableMap(bundle.entries).get("legacy_entitlement_v1");
                    if (dataPayload == null) {
                        callback.onLegacyEntitlement(null, null);
                    } else {
                        // The stored bytes are read as UTF-8 text and then decoded with the
                        // context before the split.
                        String plain = EntitlementCrypto.decode(ctx, new String(dataPayload.data, StandardCharsets.UTF_8));
                        String[] split = AppShellUtils.splitEntitlement(plain);
                        // Both parts are null when the split yields nothing.
                        callback.onLegacyEntitlement(split != null ? split[0] : null, split != null ? split[1] : null);
                    }
                } catch (Throwable ignored) {
                    // Any Throwable, including one from decode or the split, is reported the same
                    // way as missing data: as two null values.
                    callback.onLegacyEntitlement(null, null);
                }
                break;
            case 9:
                try {
                    ByteDataPayload payloadMap = (ByteDataPayload) Collections.unmodifiableMap(bundle.entries).get("current_entitlements_v1");
                    if (payloadMap == null) {
                        callback.onEntitlements(null);
                    } else {
                        String val = EntitlementCrypto.decode(ctx, new String(payloadMap.data, StandardCharsets.UTF_8));
                        callback.onEntitlements(AppShellUtils.parseEntitlements(val));
                    }
                } catch (Throwable ignored) {
                    callback.onEntitlements(null);
                }
                break;
            // Every kind other than 8 and 9 reads legacy_claim_v1 and reports through
            // onEntitlements, as kind 9 does.
            default:
                try {
                    ByteDataPayload raw = (ByteDataPayload) Collections.unmodifiableMap(bundle.entries).get("legacy_claim_v1");
                    if (raw == null) callback.onEntitlements(null);
                    else {
                        String val = EntitlementCrypto.decode(ctx, new String(raw.data, StandardCharsets.UTF_8));
                        callback.onEntitlements(AppShellUtils.parseClaim(val));
                    }
                } catch (Throwable ignored) {
                    callback.onEntitlements(null);
                }
                break;
        }
    }

    @Override
    public void h(h24 result) {
        Activity activity = (Activity) target;
        fa4 ctx = (fa4) this.payload;
        // Each guard returns silently. The flow goes on only for a result where m() is true, an
        // activity that is neither finishing nor destroyed, and a window whose decor view exists
        // and has window focus.
        if (!result.m() || activity.isFinishing() || activity.isDestroyed()) return;
        if (activity.getWindow() == null) return;
        View decorView = activity.getWindow().peekDecorView();
        if (decorView == null || !decorView.hasWindowFocus()) return;

        // The timestamp is recorded before either path is taken.
        FeatureFlags.putLong("prlp", System.currentTimeMillis());
        yg3 intentResult = (yg3) result.k();
        // When b is set no dialog is started, and a new h24 is completed with null instead.
        if (((w95) intentResult).b) {
            new h24((byte) 9).r(null);
        } else {
            Intent launch = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            launch.putExtra("confirmation_intent", ((w95) intentResult).a);
            // window_flags carries the decor view's current system UI visibility flags.
            launch.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            qf4 completer = new qf4();
            // The result receiver posts through the handler held in ctx.c.
            launch.putExtra("result_receiver", new gb5((Handler) ctx.c, completer));
            activity.startActivity(launch);
        }
    }

    @Override
    public void g(OutputStream out, InputStream in, InputStream err) throws IOException {
        byte kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;

        switch (kind) {
            case 15:
                String mode = (String) target;
                ComponentName name = (ComponentName) payload;
                // The jar is written into the cache of the device-protected storage context, and
                // its path is passed to the command below.
                Context ctx = iy3.r().createDeviceProtectedStorageContext();
                // Copy the bundled root server jar to the cache before launching it.
                File jarFile = new File(ctx.getCacheDir(), "main.jar");
                InputStream asset = ctx.getResources().getAssets().open("main.jar");
                // If the copy throws, the asset stream is closed, any error from close is added as
                // suppressed, and the first error is rethrown. On success the asset is closed
                // after the block.
                try (OutputStream fileOut = new FileOutputStream(jarFile)) {
                    // 64 KiB buffer. Reading stops at end of stream, when read returns -1.
                    byte[] buf = new byte[0x10000];
                    int n;
                    // Because the test is > 0, a read that returns zero bytes also ends the copy.
                    while ((n = asset.read(buf)) > 0)
                        fileOut.write(buf, 0, n);
                } catch (Throwable e) {
                    try {
                        asset.close();
                    } catch (Throwable t) {
                        e.addSuppressed(t);
                    }
                    throw e;
                }
                asset.close();
                String nice;
                // Only the modes daemon and start get a --nice-name argument. Any other mode
                // passes an empty string in that slot.
                switch (mode) {
                    case "daemon":
                        nice = "--nice-name=" + ctx.getPackageName() + ":root:daemon";
                        break;
                    case "start":
                        int uid = Process.myUid();
                        // Dividing the uid by 100000 gives the Android user id, e.g. uid 1010123
                        // gives 10.
                        nice = String.format(Locale.ROOT, "--nice-name=%s:root:%d", ctx.getPackageName(), uid / 100000);
                        break;
                    default:
                        nice = "";
                        break;
                }
                // Uses app_process64 or app_process32 to match the bitness of the current process.
                String arch = Process.is64Bit() ? "64" : "32";
                // The command runs in a background subshell with all output discarded, so writing
                // it does not wait for the server. The first format slot is always filled with an
                // empty string.
                String script = String.format(Locale.ROOT,
                        "(%s CLASSPATH=%s %s %s /system/bin %s com.topjohnwu.superuser.internal.RootServerMain '%s' %d %s >/dev/null 2>&1)&",
                        "",
                        jarFile,
                        "/system/bin/app_process" + arch,
                        " -Xnoimage-dex2oat",
                        nice,
                        name.flattenToString(),
                        Process.myUid(),
                        mode);
                out.write(script.getBytes(StandardCharsets.UTF_8));
                // 10 is a newline, which ends the command line.
                out.write(10);
                out.flush();
                return;
            default:
                n84 source = (n84) target;
                File dest = (File) payload;
                // The other kind copies source.a to dest in the background. It then writes uz3.a
                // and blocks on one read, so it returns only after the shell answers.
                String command = "cat " + source.a + " > " + dest + " 2>/dev/null &";
                out.write(command.getBytes(StandardCharsets.UTF_8));
                out.write(10);
                out.flush();
                out.write(uz3.a);
                out.flush();
                // One read fills NetworkUtils.readBuffer, and the bytes it reads are not examined.
                in.read(NetworkUtils.readBuffer);
                return;
        }
    }

    @Override
    public void onCancel() {
        switch (kind) {
            case 6:
                Animator anim = (Animator) target;
                d54 fm = (d54) payload;
                // Animator.end() moves the animation to its final values instead of leaving it
                // partway.
                anim.end();
                if (qf1.G(2))
                    fm.toString();
                break;
            default:
                gn4 task = (gn4) target;
                TaskDispatcher2 next = (TaskDispatcher2) payload;
                // task.g() runs before next.run(), so next starts only after g returns, and not at
                // all if g throws.
                task.g();
                next.run();
                break;
        }
    }
}
