/*
 * Maps one input to a result chosen by the kind byte: each case casts the input, usually
 * null-checks it with getClass(), and then returns a field, a lookup or a newly built object. The
 * cases cover filtering a context element by type, creating factory objects, reading navigation
 * destination fields and parents, reading the hn2 held in a view tag, and turning the rows of a
 * WorkDatabase query into a list of records. Any Throwable raised inside leaves map wrapped in a
 * RuntimeException, including a ClassCastException from an input of the wrong type and the
 * IllegalArgumentException of an unknown kind.
 */
package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.work.impl.WorkDatabase;

import flar2.appdashboard.R;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Library parts of DatabaseQueries, moved unchanged out of it: kinds 2 (coroutine context element
 * cast), 5/6 (lifecycle view-model factories), 8/9/10/13/14/16 (navigation destinations and the
 * nav-controller view tag), 17 (a library's throwing initializer) and 19 (WorkManager's WorkInfo
 * list). Only library copies build DatabaseQueries of these kinds.
 */
final class DatabaseQueries_LibraryParts {
    /**
     * Chooses the branch in map. A value without a case reaches the default and fails with
     * IllegalArgumentException, which the outer catch wraps.
     */
    public byte kind;

    public final Object map(Object obj) {
        try {
            switch (this.kind) {
                case 2: {
                    yf0 element = (yf0) obj;
                    // Returns null, not an exception, when the element is not a cg0.
                    return element instanceof cg0 ? (cg0) element : null;
                }
                case 5: {
                    ((qg0) obj).getClass();
                    // The input is only null-checked and otherwise unused, and each call returns a
                    // new wf1.a.
                    return new wf1.a();
                }
                case 6: {
                    CreationExtras extras = (qg0) obj;
                    // getClass() acts as a null check, so a null input fails here before ir3.a
                    // runs, and the failure leaves map as a RuntimeException.
                    extras.getClass();
                    fr3 handle = ir3.a(extras);
                    return new pr3(handle);
                }
                case 8:
                case 9: {
                    cn2 destination = (cn2) obj;
                    destination.getClass();
                    en2 parent = destination.c_2;
                    // Kinds 8 and 9 share this body. The parent is returned only when its X.a
                    // matches this destination's b.a. A missing parent or a mismatch gives null.
                    if (parent == null || parent.X.a != destination.b.a) {
                        return null;
                    }
                    return parent;
                }
                case 10: {
                    cn2 destination = (cn2) obj;
                    destination.getClass();
                    // Returns the b.a value that kinds 8 and 9 compare against the parent's X.a.
                    return destination.b.a;
                }
                case 13: {
                    cn2 destination = (cn2) obj;
                    destination.getClass();
                    // Returns c_2 as it is, null included. Kinds 8 and 9 read the same field but
                    // add the match check.
                    return destination.c_2;
                }
                case 14: {
                    cn2 destination = (cn2) obj;
                    destination.getClass();
                    // Destinations that are not en2 yield null.
                    if (destination instanceof en2) {
                        en2 graph = (en2) destination;
                        // The graph passes its own X.a to i, and whatever i returns, null
                        // included, is the result.
                        return graph.i(graph.X.a);
                    }
                    return null;
                }
                case 16: {
                    View view2 = (View) obj;
                    view2.getClass();
                    // The tag may hold the hn2 directly or through a WeakReference. A cleared
                    // reference gives null.
                    Object tag = view2.getTag(R.id.nav_controller_view_tag);
                    if (tag instanceof WeakReference) {
                        // The WeakReference test runs first. Its referent is cast to hn2, so a
                        // referent of another type throws ClassCastException, which the outer
                        // catch wraps.
                        return (hn2) ((WeakReference) tag).get();
                    }
                    if (tag instanceof hn2) {
                        return (hn2) tag;
                    }
                    return null;
                }
                case 17: {
                    ((tm0) obj).getClass();
                    // After the null check this kind always throws, and the outer catch makes the
                    // vr2 the cause of a RuntimeException.
                    throw new vr2(0);
                }
                case 19: {
                    WorkDatabase db = (WorkDatabase) obj;
                    db.getClass();
                    ub3 config = m25.A;
                    p25 dao = db.A();
                    dao.getClass();
                    // The query result is cast to List before use, and pojos below is that same
                    // list.
                    List perform = (List) mw3.M(dao.a, true, true, new DispatchFunction(dao, (byte) 16));
                    config.getClass();
                    Iterable pojos = (List) perform;
                    ArrayList workInfos;
                    if (pojos != null) {
                        workInfos = new ArrayList<>(ea0.F(pojos, 10));
                        for (l25 builder : (Iterable<l25>) pojos) {
                            z15 state = builder.b;
                            List progressList = builder.r;
                            // Takes the first entry of builder.r, or em0.b when that list is
                            // empty.
                            em0 input = !progressList.isEmpty() ? (em0) progressList.get(0) : em0.b;
                            // builder.a must be a UUID string. Otherwise fromString throws
                            // IllegalArgumentException, which map rethrows.
                            UUID fromString = UUID.fromString(builder.a);
                            fromString.getClass();
                            List tags = builder.p;
                            // Copying into a set collapses duplicate tags.
                            HashSet tagSet = new HashSet<>(tags);
                            em0 output = builder.c;
                            int attemptCount = builder.h;
                            int generation = builder.m;
                            re0 constraints = builder.g;
                            long initialDelay = builder.d;
                            long interval = builder.e;
                            // A zero interval means no periodicity info is attached.
                            y15 periodicityInfo = interval != 0L ? new y15(interval, builder.f) : null;
                            z15 enqueued = z15.ENQUEUED;
                            long nextRunTime;
                            // A next run time is computed only for ENQUEUED work. Every other
                            // state gets Long.MAX_VALUE.
                            if (state == enqueued) {
                                String TAG_PREF = m25.z;
                                // Inside this branch the state test always holds, so backedOff
                                // depends only on attemptCount being above 0.
                                boolean backedOff = state == enqueued && attemptCount > 0;
                                boolean periodic = interval != 0L;
                                // The next run time comes from p31.h. It receives, in this order,
                                // the backoff flag, the attempt count, builder fields i through l,
                                // the periodic flag, the initial delay, builder.f, the interval
                                // and builder.n.
                                nextRunTime = p31.h(backedOff, attemptCount, builder.i, builder.j, builder.k, builder.l, periodic, initialDelay, builder.f, interval, builder.n);
                            } else {
                                nextRunTime = Long.MAX_VALUE;
                            }
                            // One record is added per row in iteration order, so the result keeps
                            // the query's order and size.
                            workInfos.add(new a25(fromString, state, tagSet, output, input, attemptCount, generation, constraints, initialDelay, periodicityInfo, nextRunTime, builder.o, builder.q));
                        }
                    } else {
                        workInfos = null;
                    }
                    // A null query result leaves workInfos null, so this getClass() throws
                    // NullPointerException, which reaches the caller wrapped in a
                    // RuntimeException.
                    workInfos.getClass();
                    return (List) workInfos;
                }
                default:
                    throw new IllegalArgumentException();
            }
        } catch (Throwable thrown) {
            // Every failure, checked or not, is rethrown as a RuntimeException with the original
            // as its cause, so callers only need to handle that one type.
            throw new RuntimeException(thrown);
        }
    }
}
