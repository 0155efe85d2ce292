/*
 * Adapts one target object and a byte tag to several callback interfaces, so one class can serve
 * as a purchase-failure handler, a node scorer, a text collector, an object factory, a resource
 * provider, an HTTP sender, a touch handler, a cancel listener and a remote-resource selector.
 * Each method casts the shared target to the one type it needs and works only on that object. The
 * tag picks a variant in only two methods. The other methods keep their state in the target, such
 * as drag fields, a flag or a string builder, and none is kept in this class.
 */
package unnamed;

// Library part of TaggedTask, moved here unchanged: merged copies of library callbacks that
// nothing in the app constructs a TaggedTask for (billing purchase failure, HTML node
// visitor/filter, Gson object constructor, Google datatransport CctTransportBackend request, a fast
// scroller's drag handling, a cancel listener, an sshj remote resource selector). Their libraries or
// classes are not on the class path; this file stays out of the build (see /work/refs/rest-out.md).
// In TaggedTask the class also implemented MenuItemListener, NodeVisitorCallback, NodeFilterCallback,
// ResourceProvider, CancelListener, RemoteResourceSelector, Observer and ObjectFactory for these.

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

/**
 * Every method casts target without checking, so calling a method whose expected type differs from
 * the target's runtime type throws ClassCastException.
 */
public final class TaggedTask_LibraryParts implements MenuItemListener, NodeVisitorCallback,
        NodeFilterCallback, ResourceProvider, CancelListener, RemoteResourceSelector, Observer, ObjectFactory {

    /**
     * Only onFailure and createInstance read the tag; the other methods behave the same for every
     * tag.
     */
    public final byte tag;
    /**
     * Fixed at construction; its runtime type decides which of the methods below can be called on
     * this instance.
     */
    public final Object target;

    public TaggedTask_LibraryParts(Object t, byte tag) {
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
        // The flag lives in the target, and this code only ever sets it to true. Once any scored
        // element has non-blank text it stays true for later calls that share the same
        // AtomicBoolean.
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
                // If the constructor needs arguments, newInstance throws IllegalArgumentException,
                // which is not caught here and reaches the caller unchanged.
                Constructor<?> intConstructor = (Constructor<?>) that;
                try {
                    instance = intConstructor.newInstance();
                } catch (InstantiationException e) {
                    // InstantiationException, for example from an abstract class, is wrapped with
                    // the constructor's description and keeps the original exception as its cause.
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
                // A tag other than 7 with a Constructor as target fails here with
                // ClassCastException before any allocation is tried.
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
    public void appendText(Context2 fr) {
        // The builder is appended to in place, so repeated calls on the same instance gather text
        // in the order the parts are visited.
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
    public Object get() {
        // Each call builds a fresh ProvidedResource; no instance is cached or shared between
        // calls.
        return new ProvidedResource();
    }

    /**
     * Returns the HTTP status, an optional redirect URL and a wait time. A failure to reach the
     * host maps to 500, and a failure while encoding or writing the body maps to 400. IOExceptions
     * raised after the body is sent propagate to the caller.
     */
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
        // Output must be enabled before getOutputStream is called below, or the POST body cannot
        // be written.
        conn.setDoOutput(true);
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", "datatransport/" + "3.1.8" + " android/");
        // The request body is gzip-compressed below, so this header must stay in step with that
        // stream. Accept-Encoding only asks for gzip; the reply is decompressed only if it
        // declares gzip.
        conn.setRequestProperty("Content-Encoding", "gzip");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept-Encoding", "gzip");

        String apiKey = (String) b.apiKey;
        // The key header is sent only when a key was supplied.
        if (apiKey != null) {
            conn.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        try {
            // The inner resource closes first, which finishes the gzip trailer before the
            // connection's output stream is closed.
            try (OutputStream os = conn.getOutputStream()) {
                try (OutputStream gzipOs = new GZIPOutputStream(os)) {
                    JsonPayloadEncoder encoder = that.encoder;
                    RequestPayload payload = (RequestPayload) b.payload;
                    BufferedWriter bw =
                            new BufferedWriter(new OutputStreamWriter(gzipOs));
                    // The writer takes its type encoders, value encoders, fallback and null
                    // handling from the backend encoder's config, so the JSON follows that
                    // configuration.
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
            // This catch must come before the IOException one because both exception types are
            // IOExceptions; a host lookup or connect failure is reported as 500, not as an
            // encoding fault.
            ApkInstaller.logFailure("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new SearchResultHandler(500, null, 0);
        } catch (EncodeException | IOException e) {
            ApkInstaller.logFailure("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new SearchResultHandler(400, null, 0);
        }

        // Reading the status completes the exchange. An IOException here is not caught and
        // propagates.
        int responseCode = conn.getResponseCode();
        if (Log.isLoggable("TRuntime.CctTransportBackend", Log.INFO)) {
            String.format("Status Code: %d", responseCode);
        }
        ApkInstaller.logFormatted("CctTransportBackend", "Content-Type: %s", conn.getHeaderField("Content-Type"));
        ApkInstaller.logFormatted("CctTransportBackend", "Content-Encoding: %s", conn.getHeaderField("Content-Encoding"));

        // Only 301, 302 and 307 pass the Location header back; the wait time is 0.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = conn.getHeaderField("Location");
            // If the Location header is missing or malformed, the URL constructor throws
            // MalformedURLException, and it propagates as an IOException.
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
                // Only a 200 response reaches here, and its wait time comes from the parsed body.
                // The reader uses the platform default charset.
                return new SearchResultHandler(
                        responseCode, null, ResponseParser.parse(reader).waitMillis);
            }
        }
    }

    public boolean handleDragTouch(MotionEvent event) {
        // All drag state lives in the helper, so these fields carry over from one touch event to
        // the next.
        DragScrollHelper dh = (DragScrollHelper) target;
        View dragView = dh.thumbView;

        // When disabled, the event is not consumed and lastY is not updated.
        if (!dh.enabled) return false;

        float x = event.getX();
        float y = event.getY();

        // Read once per event and used only when the thumb jumps to the finger in the move branch.
        Rect dragRect = dh.getBounds();

        // The raw action is not masked, so multi-touch pointer-down and pointer-up events match no
        // case and change only lastY.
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
                    // For example, dragStartY=200, y=260 and dragStartOffset=50 move the thumb to
                    // 110.
                    dh.moveThumbTo(dh.dragStartOffset + top);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the drag on up or cancel makes the method return false for this event.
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
    public Result select(RemoteResourceInfo res) {
        // Delegates to RemoteResourceFilterConverter.a with the target as the filter and returns
        // its Result unchanged.
        return RemoteResourceFilterConverter.a((RemoteResourceFilter) target, res);
    }
}
