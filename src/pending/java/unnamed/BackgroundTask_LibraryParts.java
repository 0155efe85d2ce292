/*
 * Runs one deferred job picked by the kind byte, and every case casts the shared payload field to
 * the object that job works on. The caller must set payload to the type the kind expects before
 * calling run, or the cast throws ClassCastException; a kind with no case does nothing. Kind 1
 * fetches fonts and builds emoji metadata outside the callback lock, takes the lock only to check
 * and notify, and calls cleanUp on both outcomes. The lifecycle, one-shot launch and executor
 * kinds work from counters and flags stored on their payload, so each run's effect depends on the
 * state left by earlier runs.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.MaterialCalendarGridView;

/**
 * Library parts of unnamed.BackgroundTask (kind 7: a material button's deferred refresh, kind 8:
 * a calendar grid's deferred refresh; kind 0: exposed-dropdown popup state, kind 1: emoji2 font
 * metadata load, kind 2: fragment child state restore, kind 17: process-lifecycle dispatch, kind 24:
 * Room tracking live-data launch, kind 25: an executor-pool scan submit), moved unchanged out of it; nothing in the app builds a
 * BackgroundTask of these kinds (kind 0 only the Material dropdown copy).
 */
final class BackgroundTask_LibraryParts {
    /**
     * Written by the creator before run. Its runtime type must match the kind passed to run, since
     * no case checks it before the cast.
     */
    public Object payload;

    /**
     * Each case ends with break or return, so exactly one branch runs per call.
     */
    void run(byte kind) {
        switch (kind) {
            case 7: {
                MaterialButton button = (MaterialButton) payload;
                button.r();
                break;
            }

            case 8: {
                MaterialCalendarGridView grid = (MaterialCalendarGridView) payload;
                grid.d();
                break;
            }

            case 0: {
                ComboHost host = (ComboHost) payload;
                // The popup's current state is read once and used for both the callback and the
                // field, so the two always agree.
                boolean isShowing = host.dropdownView.isPopupShowing();
                host.setPopupShown(isShowing);
                host.popupShowing = isShowing;
                break;
            }

            case 1: {
                EmojiLoader obj = (EmojiLoader) payload;
                // The callback is read and called only while holding this lock. A callback cleared
                // on another thread is then never called after it is cleared.
                final Object semLock = obj.lock;
                synchronized (semLock) {
                    // A null callback means nobody waits for the result, so the font fetch is
                    // skipped entirely.
                    if (obj.callback == null) {
                        return;
                    }
                }

                try {
                    // The fetch runs without holding semLock, so threads that take the lock to
                    // clear the callback are not held up by it.
                    final FontResult fontFamilyResult = obj.fetchFonts();
                    int resultCode = fontFamilyResult.resultCode;
                    if (resultCode == 2) {
                        synchronized (semLock) {
                        }
                    }
                    // Every result code other than 0 is turned into an exception. The outer catch
                    // reports it through onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadata emojiCompat;
                    try {
                        Method method = ReflectionHolder.traceMethod;
                        // This section is ended on both paths: after the try on success, and in
                        // the catch before rethrowing. Nested sections are closed by their own
                        // finally blocks first, so the trace stack stays balanced.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        final Context context = obj.context;
                        // The single fetch result is wrapped in a one-element array to fit
                        // createFromFontInfo's parameter.
                        final FontResult[] families = new FontResult[]{fontFamilyResult};
                        final TypefaceCompat2 typefaceCompat = TypefaceHolder.impl;
                        Trace.beginSection(CursorUtils.truncate("TypefaceCompat.createFromFontInfo"));
                        Typeface typeface;
                        try {
                            typeface = typefaceCompat.createFromFontInfo(context, families, 0);
                        } finally {
                            Trace.endSection();
                        }

                        // The font file at the result's uri is mapped into memory. The metadata is
                        // parsed from this buffer, not from the typeface.
                        final MappedByteBuffer buffer = FontFileMapper.mapFile(obj.context, fontFamilyResult.uri);
                        // Both the mapped font file and the typeface are needed to build the
                        // metadata. A null from either fails the whole load.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }

                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            final ViewModelUtils data = NetworkUtils.readMetadata(buffer);
                            // The typeface and the parsed metadata are paired in one object, and
                            // that object is what onLoaded receives.
                            emojiCompat = new EmojiMetadata(typeface, data);
                        } finally {
                            Trace.endSection();
                        }
                    } catch (Throwable t) {
                        Method method = ReflectionHolder.traceMethod;
                        Trace.endSection();
                        throw t;
                    }
                    Trace.endSection();

                    // The result is delivered under the lock, so a callback cleared after the null
                    // check above is not called.
                    synchronized (semLock) {
                        final LoadCallback semListener = obj.callback;
                        if (semListener != null) {
                            // onLoaded runs inside the outer try. If it throws, the catch below
                            // also calls onFailed on the same callback, then cleanUp.
                            semListener.onLoaded(emojiCompat);
                        }
                    }
                    // cleanUp runs after both success and failure, always after the callback has
                    // been told.
                    obj.cleanUp();
                    return;
                } catch (Throwable t) {
                    // Failures from the fetch, the file mapping, the metadata parsing or onLoaded
                    // all reach here. The callback is read again under the lock, so a cleared one
                    // is skipped.
                    synchronized (semLock) {
                        final LoadCallback semListener = obj.callback;
                        if (semListener != null) {
                            semListener.onFailed(t);
                        }
                    }
                    obj.cleanUp();
                }
                break;
            }

            case 2: {
                BaseFragment fragment = (BaseFragment) payload;
                FragmentHost host = fragment.childHost;
                host.stateManager.restoreState(fragment.savedState);
                // Clearing the saved state makes a second run of this task skip the restore step.
                fragment.savedState = null;
                break;
            }

            case 17: {
                VisibilityTracker tracker = (VisibilityTracker) payload;
                LifecycleStateHolder observer = tracker.registry;
                // The order matters: ON_PAUSE is sent first when nothing is resumed. ON_STOP is
                // sent only if a pause has already gone out and nothing is started.
                if (tracker.resumedCount == 0) {
                    // pauseSent is set before the event is dispatched, so the stop check below
                    // already sees it in this same run.
                    tracker.pauseSent = true;
                    observer.handleEvent(Lifecycle.Event.ON_PAUSE);
                }

                // Example: resumedCount 0 and startedCount 0 send ON_PAUSE and then ON_STOP in one
                // run. resumedCount 0 with startedCount 1 sends only ON_PAUSE and leaves stopSent
                // unchanged.
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    observer.handleEvent(Lifecycle.Event.ON_STOP);
                    tracker.stopSent = true;
                }
                break;
            }

            case 24: {
                TagCursor task = (TagCursor) payload;
                // Example: pendingCount 3 on the first run launches one TagCoroutine. Any later
                // run finds started already true and does nothing, even if more work is pending by
                // then.
                int n = task.pendingCount;
                boolean hasData = n > 0;
                // The compare-and-set lets only the first run launch the work. It is claimed even
                // when there is nothing pending, so later runs never launch.
                if (task.started.compareAndSet(false, true)) {
                    if (hasData) {
                        TaskScope scope = task.scopeHolder.scope;
                        // A missing scope throws, and the launch never happens.
                        if (scope == null) {
                            ObjectUtils.throwUninitialized("coroutineScope");
                            throw null;
                        }
                        ActionModeHelper.launch(scope, task.dispatcher, null, new TagCoroutine(task, null, (byte) 0), 2);
                    }
                }
                break;
            }

            case 25: {
                ScanRequest scanRequest = (ScanRequest) payload;
                try {
                    ExecutorService pool = AppExecutors.pool;
                    AppExecutors executors = FeatureFlags.getExecutors();
                    // The request is submitted only when at least one executor is available. An
                    // IOException drops it without notice.
                    boolean ok = executors.count >= 1;
                    if (ok) {
                        executors.submit(scanRequest);
                    }
                } catch (IOException ignored) {
                }
                break;
            }

        }
    }
}
