package unnamed;

import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.hierynomus.sshj.sftp.RemoteResourceFilterConverter;
import com.hierynomus.sshj.sftp.RemoteResourceSelector;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;
import flar2.appdashboard.backups.backupLocation.BackupLocationFragment;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.battery.BatteryOptimizationFragment;
import flar2.appdashboard.freeze.FreezeFragment;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.schmizz.sshj.sftp.RemoteResourceFilter;
import net.schmizz.sshj.sftp.RemoteResourceInfo;

// Shared callback implementation; the tag selects which behaviour applies to the target object.
public final class TaggedTask implements OnMenuItemClickListener, MenuItemListener,
        SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy,
        ActivityResultCallback, NodeVisitorCallback, NodeFilterCallback, ResourceProvider, CancelListener,
        RemoteResourceSelector, Observer, ObjectFactory {

    /**
     * Each callback casts target to the type its branch expects, so a target that does not fit the
     * tag fails with a ClassCastException.
     */
    public final byte tag;
    public final Object target;

    public TaggedTask(Object t, byte tag) {
        this.tag = tag;
        this.target = t;
    }

    @Override
    public void onFailure(Exception e) {
        PurchaseCallback that = (PurchaseCallback) target;

        // Only tag 19 calls finishWith; tag 20 and every other tag fall through to the same
        // finish(null).
        switch (tag) {
            case 19:
                that.finishWith(null, null);
                break;
            case 20:
                that.finish(null);
                break;
            default:
                that.finish(null);
        }
    }

    @Override
    public int score(Context2 fr, int index) {
        AtomicBoolean bool = (AtomicBoolean) target;

        // Only a text element with non-blank text scores 5 and raises the flag; everything else
        // scores 1 and leaves the flag unchanged.
        if (fr instanceof TextElement && !TextChecks.isBlank(((TextElement) fr).getText())) {
            bool.set(true);
            return 5;
        }
        return 1;
    }

    @Override
    public Object createInstance() {
        Object that = target;
        Object instance = null;

        switch (tag) {
            // For tag 7 the target must be a no-argument Constructor; every other tag expects a
            // Class.
            case 7:
                Constructor<?> intConstructor = (Constructor<?>) that;
                try {
                    instance = intConstructor.newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ConstructorFormatter.describe((Constructor<?>) intConstructor)
                            + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // The cause is passed on, not the wrapper, so callers see the exception the
                    // constructor itself threw.
                    TabConfigurer.throwRuntimeWrapping("Failed to invoke constructor '" + ConstructorFormatter.describe((Constructor<?>) intConstructor) + "' with no args",
                            e.getCause());
                } catch (IllegalAccessException e) {
                    TabConfigurer.throwRuntimeWrapping("Unexpected IllegalAccessException occurred (Gson 2.15.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                            e);
                }
                break;
            default:
                Class<?> type = (Class<?>) that;
                try {
                    // Any failure to allocate is rethrown with a hint about how to make the type
                    // creatable.
                    instance = Allocators.allocator.allocate(type);
                } catch (Exception e) {
                    TabConfigurer.throwRuntimeWrapping("Unable to create instance of " + type + ". Registering an InstanceCreator"
                            + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
        }

        return instance;
    }

    @Override
    public void onRefresh() {
        runAction();
    }

    public void runAction() {
        int i = tag;
        Object that = target;

        switch (i) {
            // App Detail
            case 0:
                AppDetailFragment fr1 = (AppDetailFragment) that;
                try {
                    // Failures while reloading are swallowed, so a failed refresh leaves the
                    // current detail view as it is.
                    fr1.detailViewModel.reload(fr1.permissionStatusLabels);
                } catch (Exception ignored) {
                }
                break;

            // Backup Details
            case 1:
                BackupDetailsFragment fr2 = (BackupDetailsFragment) that;
                fr2.pendingAction = false;
                fr2.backupViewModel.loadBackups(fr2.packageName, true);
                break;

            // Backup Location
            case 2:
                ((BackupLocationFragment) that).viewModel.refresh();
                break;

            // Battery
            case 3:
                ((BatteryOptimizationFragment) that).loadApps();
                break;

            // Freeze Tab
            case 13:
                FreezeTabViewModel vm = ((FreezeTabFragment) that).viewModel;

                List apps = (List) vm.appList.getCurrent();
                // A null or empty list means there is nothing loaded yet, so no background task is
                // queued.
                if (apps != null && !apps.isEmpty()) {
                    vm.executor.submit(new TaskDispatcher2(vm, apps, (byte) 12));
                }
                break;

            // History
            case 15:
                HistoryFragment fr3 = (HistoryFragment) that;
                fr3.hasPendingFilter = false;
                fr3.historyViewModel.reload();
                break;

            // Large Apps
            case 18:
                ((LargeAppsFragment) that).sizeViewModel.refresh();
                break;

            // New and Updated
            case 24:
                NewAndUpdateFragment fr4 = (NewAndUpdateFragment) that;
                fr4.loading = false;
                fr4.viewModel.source.refresh();
                break;

            // AppViewModel (default)
            default:
                AppViewModel3 vm2 = (AppViewModel3) that;
                List packages = (List) vm2.packageInfoHelper.getCurrent();
                if (packages != null && !packages.isEmpty()) {
                    ArrayList updated = new ArrayList<>();
                    vm2.settings.submit(new PermissionScanTask(vm2, packages, updated, (byte) 10));
                }
                break;
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        onItemChanged(tab, position);
    }

    public void onItemChanged(TabLayout.Tab tab, int idx) {
        byte i = tag;
        Object that = target;

        switch (i) {

            case 6:
                // The target holds string resource ids indexed by tab position; an index past its
                // end throws.
                int titleRes = ((int[]) that)[idx];
                View tabLayout = tab.parent;
                if (tabLayout != null) {
                    tab.setText(tabLayout.getResources().getText(titleRes));
                } else {
                    ErrorUtils.raise("Tab not attached to a TabLayout");
                }
                break;

            // FreezeFragment (default)
            default:
                Fragment fr = (FreezeFragment) that;
                String title1;
                // Position 0 is the frozen tab; every other position gets the all-apps title.
                if (idx == 0) {
                    title1 = fr.getString(R.string.frozen);
                } else {
                    title1 = fr.getString(R.string.all_apps);
                }
                tab.setText(title1);
        }
    }

    @Override
    public void appendText(Context2 fr) {
        StringBuilder sb = (StringBuilder) target;

        // Parts of any other type add nothing to the text.
        if (fr instanceof TextPart) {
            sb.append(((TextPart) fr).getText());
        } else if (fr instanceof DataPart) {
            sb.append(((DataPart) fr).getText());
        } else if (fr instanceof LiteralPart) {
            sb.append(((LiteralPart) fr).getText());
        }
    }

    @Override
    public void onActivityResult(Object res) {
        handleActivityResult(res);
    }

    public void handleActivityResult(Object res) {
        SFTPActivity that = (SFTPActivity) target;
        ActivityResult result = (ActivityResult) res;

        // -1 is RESULT_OK; a cancelled picker or a result with no URI returns without any message.
        if (result.getResultCode() != -1 || result.getData() == null || result.getData().getData() == null) return;

        Uri uri = result.getData().getData();
        try {
            byte[] keyBytes;
            try (InputStream is = that.getContentResolver().openInputStream(uri)) {
                // At most 64 KiB is read, and a longer file is cut off there. The loop is needed
                // because one read may return fewer bytes than asked for.
                byte[] buf = new byte[65536];
                int total = 0;
                while (total < buf.length) {
                    int n = is.read(buf, total, buf.length - total);
                    if (n <= 0) break;
                    total += n;
                }
                keyBytes = Arrays.copyOf(buf, total);
            }
            String keyData = new String(keyBytes, StandardCharsets.UTF_8);
            // Accept PEM or PuTTY private keys
            if (keyData.contains("PRIVATE KEY") || keyData.startsWith("PuTTY-User-Key-File")) {
                that.setHostKey(keyData);
            } else {
                Toast.makeText(that, that.getString(R.string.sftp_invalid_key), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(that, that.getString(R.string.sftp_invalid_key), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Object get() {
        return new ProvidedResource();
    }

    public SearchResultHandler sendRequest(CacheExecutorHolder b) throws IOException {
        TransportBackend that = (TransportBackend) target;

        URL url = (URL) b.url;
        if (Log.isLoggable("TRuntime.CctTransportBackend", Log.INFO)) {
            String.format("Making request to: %s", url);
        }
        // The connect timeout is 30 s and the read timeout is 130 s. Redirects are not followed
        // here; a redirect location is handed back to the caller below.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(130000);
        conn.setDoOutput(true);
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", "datatransport/" + "3.1.8" + " android/");
        conn.setRequestProperty("Content-Encoding", "gzip");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept-Encoding", "gzip");

        String apiKey = (String) b.apiKey;
        // The key header is sent only when a key was supplied.
        if (apiKey != null) {
            conn.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        try {
            try (OutputStream os = conn.getOutputStream()) {
                try (OutputStream gzipOs = new GZIPOutputStream(os)) {
                    JsonPayloadEncoder encoder = that.encoder;
                    RequestPayload payload = (RequestPayload) b.payload;
                    BufferedWriter bw =
                            new BufferedWriter(new OutputStreamWriter(gzipOs));
                    JsonPayloadWriter jw = new JsonPayloadWriter(
                            bw,
                            ((EncoderConfig) encoder.config).typeEncoders,
                            ((EncoderConfig) encoder.config).valueEncoders,
                            ((EncoderConfig) encoder.config).fallbackEncoder,
                            ((EncoderConfig) encoder.config).ignoreNulls);
                    jw.write(payload);
                    jw.finish();
                    // The buffered writer is flushed into the gzip stream before that stream
                    // closes. Otherwise buffered JSON would be lost before the gzip trailer is
                    // written.
                    jw.writer.flush();
                }
            }
        } catch (UnknownHostException | ConnectException e) {
            ApkInstaller.logFailure("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new SearchResultHandler(500, null, 0);
        } catch (EncodeException | IOException e) {
            ApkInstaller.logFailure("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new SearchResultHandler(400, null, 0);
        }

        int responseCode = conn.getResponseCode();
        if (Log.isLoggable("TRuntime.CctTransportBackend", Log.INFO)) {
            String.format("Status Code: %d", responseCode);
        }
        ApkInstaller.logFormatted("CctTransportBackend", "Content-Type: %s", conn.getHeaderField("Content-Type"));
        ApkInstaller.logFormatted("CctTransportBackend", "Content-Encoding: %s", conn.getHeaderField("Content-Encoding"));

        // Only 301, 302 and 307 pass the Location header back; the wait time is 0.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = conn.getHeaderField("Location");
            return new SearchResultHandler(responseCode, new URL(location), 0);
        }

        // Any other non-200 status returns with no body parsed and a wait time of 0.
        if (responseCode != 200) {
            return new SearchResultHandler(responseCode, null, 0);
        }
        try (InputStream inputStream = conn.getInputStream()) {
            // The body is decompressed only when the response declares gzip encoding.
            try (InputStream processedInputStream =
                         "gzip".equals(conn.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream)
                                 : inputStream) {
                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(processedInputStream));
                return new SearchResultHandler(
                        responseCode, null, ResponseParser.parse(reader).waitMillis);
            }
        }
    }

    public boolean handleDragTouch(MotionEvent event) {
        DragScrollHelper dh = (DragScrollHelper) target;
        View dragView = dh.thumbView;

        if (!dh.enabled) return false;

        float x = event.getX();
        float y = event.getY();

        Rect dragRect = dh.getBounds();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dh.downX = x;
                dh.downY = y;

                // A touch-down on the visible thumb starts dragging at once, with no slop check.
                if (dragView.getAlpha() > 0 && dh.isTouchInside(dragView, x, y)) {
                    dh.dragStartY = y;
                    dh.dragStartOffset = dh.thumbOffset;
                    dh.setDragging(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A drag that did not start on the thumb begins only if the touch went down inside
                // the track. The vertical movement must also pass the touch slop.
                if (!dh.dragging && dh.isTouchInside(dh.trackView, dh.downX, dh.downY) && (Math.abs(y - dh.downY) > dh.touchSlop)) {

                    if (dh.isTouchInside(dragView, dh.downX, dh.downY)) {
                        // Anchoring at the previous event's y makes the thumb move only by the
                        // delta since then, not jump by the slop already travelled.
                        dh.dragStartY = dh.lastY;
                        dh.dragStartOffset = dh.thumbOffset;
                    } else {
                        dh.dragStartY = y;
                        // The thumb jumps so that its centre sits under the finger. For example,
                        // y=300, bounds top=100 and thumb height=40 give top=180.
                        int top = (int) (y - dragRect.top - dh.thumbHeight / 2f);
                        dh.dragStartOffset = top;
                        dh.moveThumbTo(top);
                    }

                    dh.setDragging(true);
                }
                if (dh.dragging) {
                    // The offset is relative to where the drag started, so the thumb tracks the
                    // finger's total travel.
                    int top = (int) (y - dh.dragStartY);
                    dh.moveThumbTo(dh.dragStartOffset + top);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dh.setDragging(false);
                break;
        }

        // lastY is updated on every event, even when not dragging, because the move branch reads
        // it when a drag starts.
        dh.lastY = y;
        // Returning true while dragging consumes the event.
        return dh.dragging;
    }

    @Override
    public void onCancel() {
        ((CancellableTask) target).cancel();
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        ArrayList<MenuOption> that = (ArrayList<MenuOption>) target;
        int id = item.getItemId();

        // The item id is used as the list index; ids out of range and options without an action do
        // nothing.
        if (id >= 0 && id < that.size()) {
            MenuOption option = that.get(id);
            Runnable r = option.action;
            if (r != null) {
                r.run();
            }
        }
    }

    @Override
    public Result select(RemoteResourceInfo res) {
        return RemoteResourceFilterConverter.a((RemoteResourceFilter) target, res);
    }
}
