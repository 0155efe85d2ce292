// Library internals moved unchanged out of AppHelpers.kt (WAVE3): kotlinx-coroutines symbols, segments, dispatch
// and parallelism check, Room's DBUtil performBlocking/performSuspending, BouncyCastle Nat BigInteger helpers,
// Material's doOnApplyWindowInsets, concurrent-futures getFuture, a jsoup selector and a data-header writer.
// Nothing in the app calls them; the build has the real libraries. This file stays out of the build.
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.TypedValue
import android.view.View
import flar2.appdashboard.tags.TagDatabase
import java.math.BigInteger
import java.time.Instant
import java.util.ArrayList
import java.util.WeakHashMap
import java.util.stream.Collectors
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class AppHelpers_LibraryParts {

    companion object {
        @JvmField
        val UNDEFINED = x9("UNDEFINED", 4)

        @JvmField
        val REUSABLE_CLAIMED = x9("REUSABLE_CLAIMED", 4)

        /**
         * Limb i is given byte offset (len - 1 - i) * 4, so the top limb comes first, as the
         * big-endian magnitude of BigInteger(1, bytes) needs. Zero limbs are skipped because a new
         * array is already zero.
         */
        @JvmStatic
        fun toBigInteger(x: IntArray, len: Int): BigInteger {
            // Each limb takes four bytes, so len 8 gives a 32-byte buffer. Limb 0 is written at
            // offset (8 - 1 - 0) * 4 = 28 and limb 7 at offset 0.
            val bs = ByteArray(len shl 2)
            for (i in 0..<len) {
                val xi = x[i]
                if (xi != 0) {
                    sm1.C(bs, xi, (len - 1 - i) shl 2)
                }
            }
            // Signum 1 reads the bytes as an unsigned magnitude, so a top limb with its high bit
            // set still gives a positive number, and an all-zero array gives zero.
            return BigInteger(1, bs)
        }

        /**
         * Splits a non-negative value of at most bits bits into ceil(bits / 32) limbs, lowest
         * first; 255 bits gives 8 limbs. Negative or wider values reach ub3.a() and then return
         * null.
         */
        @JvmStatic
        fun fromBigInteger(bits: Int, x: BigInteger): IntArray? {
            var value = x
            if (value.signum() >= 0 && value.bitLength() <= bits) {
                // The shift rounds up to whole limbs: 256 bits gives 8 limbs and 257 bits gives 9.
                val len = (bits + 31) shr 5
                val z = IntArray(len)
                for (i in 0..<len) {
                    // toInt keeps only the low 32 bits, which is exactly this limb.
                    z[i] = value.toInt()
                    // Shifting a non-negative value drops the limb just stored. Once the value
                    // reaches zero, the remaining limbs stay zero.
                    value = value.shiftRight(32)
                }
                return z
            }
            ub3.a()
            return null
        }

        /**
         * Same split into 64-bit words, so 255 bits gives 4 words.
         */
        @JvmStatic
        fun fromBigInteger64(bits: Int, x: BigInteger): LongArray? {
            var value = x
            if (value.signum() >= 0 && value.bitLength() <= bits) {
                // The shift rounds up to whole words: 64 bits gives 1 word and 65 bits gives 2.
                val len = (bits + 63) shr 6
                val z = LongArray(len)
                for (i in 0..<len) {
                    // toLong keeps only the low 64 bits, which is exactly this word.
                    z[i] = value.toLong()
                    value = value.shiftRight(64)
                }
                return z
            }
            ub3.a()
            return null
        }

        /**
         * Zero and negative levels go to c.i with the value in the message.
         */
        @JvmStatic
        fun checkParallelism(parallelism: Int) {
            // Level 1 is the smallest accepted value, and the method returns before any message is
            // built.
            if (parallelism >= 1) {
                return
            }
            c.i(v93.s("Expected positive parallelism level, but got ", parallelism))
        }

        /**
         * A null data is treated as empty. The return is the offset of the following block: offset
         * 16 with 10 bytes gives 26.
         */
        @JvmStatic
        fun writeDataHeader(out: q10, data: ByteArray?, offset: Int): Int {
            val bytes = data ?: EMPTY_BYTES
            // The header holds the size twice and then the offset, in that order. The bytes
            // themselves are never passed to out by this method.
            out.j(bytes.size)
            out.j(bytes.size)
            out.k(offset)
            return offset + bytes.size
        }

        /**
         * This is an identity check against the sm1.b marker, so an equal but distinct object does
         * not match.
         */
        @JvmStatic
        fun isClosedSegment(value: Any?): Boolean {
            return value === sm1.b
        }

        @JvmStatic
        fun getSegment(value: Any?): dw3? {
            if (value !== sm1.b) {
                // Any value other than the marker must be a dw3. The cast throws otherwise, null
                // included.
                return value as dw3
            }
            // Only the sm1.b marker reaches this branch, the same value for which isClosedSegment
            // returns true. Null is returned if c.t comes back.
            c.t("Does not contain segment")
            return null
        }

        /**
         * The four paddings go into ow1 fields a to d in the order start, top, end, bottom. fa4 is
         * then built from listener and that ow1 before being passed to kv4.c with the view.
         */
        @JvmStatic
        fun doOnApplyWindowInsets(view: View, listener: jx4) {
            // Padding is captured before the listener is installed, so it holds the values at this
            // call rather than any later change.
            val paddingStart = view.paddingStart
            val paddingTop = view.paddingTop
            val paddingEnd = view.paddingEnd
            val paddingBottom = view.paddingBottom
            val padding = ow1()
            padding.a = paddingStart
            padding.b = paddingTop
            padding.c = paddingEnd
            padding.d = paddingBottom
            val insetsListener = fa4(listener, padding, 6)
            @Suppress("UNUSED_VARIABLE")
            val listeners: WeakHashMap<*, *> = tv4.a
            kv4.c(view, insetsListener)
            // Insets are only dispatched to attached views, so a detached view gets an
            // attach-state listener instead of a request now.
            if (view.isAttachedToWindow) {
                view.requestApplyInsets()
                return
            }
            view.addOnAttachStateChangeListener(oq4(2))
        }

        /**
         * The future is always returned. An exception from the resolver is passed to future.b.j
         * instead of being thrown.
         */
        @JvmStatic
        fun getFuture(resolver: p40): r40 {
            val completer = o40()
            // completer.c is given a fresh gf3 before the future exists, so all three completer
            // fields are set before the resolver sees the completer.
            completer.c = gf3()
            // The completer is linked to the future before the resolver sees it. completer.a
            // starts as the resolver's class and is replaced only by a non-null tag.
            val future = r40(completer)
            completer.b = future
            completer.a = resolver.javaClass
            try {
                // The resolver receives the completer only after b and a are set, so anything it
                // reads from them is already in place.
                val tag = resolver.b(completer)
                // A null tag keeps the resolver's class in completer.a. Both branches return the
                // same future that was built above.
                if (tag != null) {
                    completer.a = tag
                    return future
                }
                return future
            } catch (e: Exception) {
                future.b.j(e)
                return future
            }
        }

        /**
         * The first evaluator's result is always returned. In mode 3, a second evaluator built
         * with true is compared against it, and failures of that check are only logged through
         * g83.c0.
         */
        @JvmStatic
        fun select(root: sz0, query: String): tz0 {
            // z52.u checks the query before the mode is read or any evaluator is built.
            z52.u(query)
            // Mode 2 builds the main evaluator with true. Mode 3 also runs the comparison below.
            // Any other mode builds the evaluator with false and returns straight after.
            val mode = pd1.b()
            val result = selectWithEvaluator(k83.B(query, mode == 2), root)
            if (mode == 3) {
                // The comparison is built from root wrapped in yu with 2 and from the first
                // result, and is later applied to the second evaluator.
                val source = yu(root, 2)
                val comparison = ci(source, result, 1)
                val evaluator: o31
                try {
                    // Building the second evaluator can throw. That failure is logged with its
                    // message, and the first result is still returned.
                    evaluator = k83.B(query, true)
                } catch (e: RuntimeException) {
                    g83.c0(query, "web parse failed: " + e.message)
                    return result
                }
                val report: String?
                try {
                    // A null report means there is nothing to log. A non-null report goes to
                    // g83.c0 together with the query.
                    report = comparison.apply(evaluator) as String?
                    if (report == null) {
                        return result
                    }
                } catch (e: RuntimeException) {
                    g83.c0(query, "web evaluation failed: " + e.message)
                    return result
                }
                g83.c0(query, report)
                return result
            }
            return result
        }

        @JvmStatic
        fun selectWithEvaluator(evaluator: o31, root: sz0): tz0 {
            // evaluator.i() picks the c31 variant. evaluator.g() runs only after the stream is
            // fully collected and is skipped if collecting throws.
            z52.w(evaluator)
            // Both branches pass the same kn0.F(root, sz0::class.java). Only the c31 argument
            // differs, 0 or 1. The stream is collected into the collection that ew(3) supplies and
            // is cast to tz0.
            val result = (if (evaluator.i()) p31.N(evaluator, root, kn0.F(root, sz0::class.java), c31(evaluator, root, 0))
            else p31.N(evaluator, root, kn0.F(root, sz0::class.java), c31(evaluator, root, 1)))
                .collect(Collectors.toCollection(ew(3))) as tz0
            evaluator.g()
            return result
        }

        /**
         * Runs block to completion on the calling thread. When db.n() holds and db.o() does not, a
         * thread whose stored context carries a vm4 element is rejected, as the message states.
         */
        @JvmStatic
        fun performBlocking(db: ih3, isReadOnly: Boolean, inTransaction: Boolean, block: si1): Any? {
            // db.i is read as the thread-local store of the caller's context, and db.a() runs
            // before any check on it.
            val transactionContexts: ThreadLocal<*> = db.i
            db.a()
            if (db.n() && !db.o()) {
                val context = transactionContexts.get() as ag0?
                if ((if (context != null) context.y(vm4.b) as vm4? else null) != null) {
                    c.t("Cannot access database on a different coroutine context inherited from a suspending transaction.")
                    return null
                }
            }
            // The context is read again after the check rather than reused from inside it. When no
            // context is stored, u01.a is used instead.
            val context = transactionContexts.get() as ag0?
            val blockingContext = context ?: u01.a
            // The flags go to xh0 as inTransaction then isReadOnly, the reverse of this method's
            // parameter order, with null where a continuation would go.
            return n65.B(xh0(blockingContext, db, inTransaction, isReadOnly, block, null))
        }

        @JvmStatic
        fun performSuspending(
            db: ih3,
            isReadOnly: Boolean,
            inTransaction: Boolean,
            block: si1,
            continuation: pf0
        ): Any? {
            // Reuses the caller's frame when resuming, otherwise starts a new one
            val frame: yh0 = if (continuation is yh0 && (continuation.Z and Int.MIN_VALUE) != 0) {
                // The top bit of Z marks a resume. Subtracting Int.MIN_VALUE clears it so Z holds
                // only the label, turning Int.MIN_VALUE + 2 into 2.
                continuation.Z -= Int.MIN_VALUE
                continuation
            } else {
                // Any other continuation, or a yt0 frame without the resume bit, is wrapped in a
                // new yh0.
                yh0(continuation)
            }
            // frame.Y is the value delivered with this entry. Every branch passes it to kh3.Y
            // before using it.
            var result: Any? = frame.Y
            val suspended = jg0.COROUTINE_SUSPENDED
            var readOnly = isReadOnly
            var transaction = inTransaction
            val currentBlock: si1
            val database: ih3
            // Label 0 is the first entry. Labels 1 and 3 are resumptions after a final call, and
            // their value passes straight out. Label 2 is the resumption after getCoroutineContext
            // suspends.
            when (frame.Z) {
                0 -> {
                    kh3.Y(result)
                    // When db.n(), db.r() and db.o() all hold, the work goes to db.u, and label 1
                    // makes its resumed value the final result.
                    if (db.n() && db.r() && db.o()) {
                        // vh0 receives inTransaction before isReadOnly, then the database, null
                        // and the block.
                        val connectionBlock = vh0(inTransaction, isReadOnly, db, null, block, 1)
                        frame.Z = 1
                        // Whatever db.u returns, a suspension marker or a finished value, is
                        // passed straight up to the caller.
                        return db.u(isReadOnly, connectionBlock, frame)
                    }
                    database = db
                    // Locals do not survive a suspension, so db, block and both flags are saved in
                    // the frame before the call that may suspend, and label 2 restores them.
                    frame.d = db
                    currentBlock = block
                    frame.x = block
                    frame.y = isReadOnly
                    frame.X = inTransaction
                    frame.Z = 2
                    val context = getCoroutineContext(db, inTransaction, frame)
                    // COROUTINE_SUSPENDED means the context arrives through a later resume with
                    // label 2.
                    if ((context as Any?) === suspended) {
                        return suspended
                    }
                    // When the call did not suspend, the context is used at once and falls through
                    // to the same code that label 2 reaches.
                    result = context
                }
                1, 3 -> {
                    kh3.Y(result)
                    return result
                }
                2 -> {
                    transaction = frame.X
                    readOnly = frame.y
                    currentBlock = frame.x
                    database = frame.d
                    kh3.Y(result)
                }
                else -> {
                    // Any label other than 0 to 3 reaches c.t, and null is returned if that call
                    // comes back.
                    c.t("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // Labels 0 and 2 both arrive here with result holding the ag0 from
            // getCoroutineContext.
            val context = result as ag0
            // wh0 gets the restored locals, not the parameters, because on a label 2 entry the
            // parameters belong to the resume call, not the first one.
            val transactionBlock = wh0(null, database, readOnly, transaction, currentBlock)
            // The frame drops db and block before the last call so it does not keep them alive
            // while that call is suspended.
            frame.d = null
            frame.x = null
            frame.Z = 3
            // rm1.a0's return, suspended or final, goes to the caller. A later resume at label 3
            // passes its value straight out.
            return rm1.a0(context, transactionBlock, frame)
        }

        /**
         * With db.n(), an inherited transaction context is combined with db.i(); otherwise
         * inTransaction chooses db.b over db.i(). Without db.n(), db.i() is combined with the
         * inherited context or with u01.a.
         */
        @JvmStatic
        fun getCoroutineContext(db: ih3, inTransaction: Boolean, continuation: pf0): ag0 {
            // The vm4 element is looked up in the caller's own context through continuation.d().
            // Its a field is the inherited transaction context, or null when the element is
            // absent.
            val element = continuation.d().y(vm4.b) as vm4?
            val transactionContext: ag0? = element?.a
            if (db.n()) {
                if (transactionContext != null) {
                    // With db.n() true and an inherited context, the result is db.i() combined
                    // with that context whatever inTransaction is.
                    return db.i().r(transactionContext)
                }
                if (inTransaction) {
                    return db.b
                }
                return db.i()
            }
            // On this path inTransaction is never read.
            return db.i().r(transactionContext ?: u01.a)
        }

        /**
         * Continuations that are not yt0 are resumed directly.
         */
        @JvmStatic
        fun resumeCancellableWith(continuation: of0, result: Any?) {
            if (continuation is yt0) {
                // For a yt0, d is the dispatcher and x is the delegate whose context decides
                // whether a dispatch is needed.
                val dispatcher = continuation.d
                val delegate = continuation.x
                val exception = ng3.a(result)
                // A null from ng3.a counts as success, so the result itself becomes the stored
                // state.
                val state: Any? = if (exception == null) {
                    result
                } else {
                    // A failed result is wrapped in sb0 so it can be stored as the state.
                    sb0(exception, false)
                }
                // State and mode are stored before dispatching, because the dispatched
                // continuation runs later and reads them.
                if (safeIsDispatchNeeded(dispatcher, delegate.d())) {
                    continuation.y = state
                    continuation.c = 1
                    safeDispatch(dispatcher, delegate.d(), continuation)
                    return
                }
                val eventLoop = tg4.a()
                // At 2^32 or more, the continuation is queued on the event loop and run from there
                // instead of being resumed inline in this call.
                if (eventLoop.c >= 4294967296L) {
                    continuation.y = state
                    continuation.c = 1
                    eventLoop.T(continuation)
                } else {
                    // U(true) is balanced by S(true) in the finally, whatever happens inline.
                    eventLoop.U(true)
                    try {
                        // The job is looked up in the delegate's context under wy0.X. A job whose
                        // a() is false makes the continuation resume with kh3.i of job.A() instead
                        // of result.
                        val job = delegate.d().y(wy0.X) as xz1?
                        if (job != null && !job.a()) {
                            continuation.f(kh3.i(job.A()))
                        } else {
                            val countOrElement = continuation.X
                            val context = delegate.d()
                            // ta3.B returns oldValue, which ta3.x receives again in the finally.
                            // When oldValue is ta3.d, no xq4 is looked up.
                            val oldValue = ta3.B(context, countOrElement)
                            val undispatched: xq4? = if (oldValue !== ta3.d) {
                                zf2.k0(delegate, context, oldValue)
                            } else {
                                null
                            }
                            try {
                                // Only this inline path hands the raw result to the delegate. The
                                // dispatched and queued paths hand over the stored state instead.
                                delegate.f(result)
                            } finally {
                                // The saved context value is restored even when the resume throws,
                                // unless undispatched reports otherwise.
                                if (undispatched == null || undispatched.g0()) {
                                    ta3.x(context, oldValue)
                                }
                            }
                        }
                        // Drains tasks queued on the loop during the resume before leaving.
                        while (eventLoop.W()) {
                        }
                    } catch (e: Throwable) {
                        // A throwable from the inline path goes to continuation.k instead of
                        // propagating.
                        continuation.k(e)
                    } finally {
                        eventLoop.S(true)
                    }
                }
                return
            }
            // Without a yt0 there is no dispatcher to consult, so the result, failed or not, goes
            // to the continuation as is.
            continuation.f(result)
        }

        /**
         * Any throwable from the dispatcher is rethrown wrapped in wt0 with the dispatcher and
         * context attached, here and in safeIsDispatchNeeded.
         */
        @JvmStatic
        fun safeDispatch(dispatcher: cg0, context: ag0, runnable: Runnable) {
            try {
                dispatcher.O(context, runnable)
            } catch (e: Throwable) {
                // The wrapper carries the original throwable, the dispatcher and the context, so a
                // failure can be traced to the dispatcher that raised it.
                throw wt0(e, dispatcher, context)
            }
        }

        @JvmStatic
        fun safeIsDispatchNeeded(dispatcher: cg0, context: ag0): Boolean {
            try {
                return dispatcher.Q(context)
            } catch (e: Throwable) {
                throw wt0(e, dispatcher, context)
            }
        }
    }
}
