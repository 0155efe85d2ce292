// Library internals moved unchanged out of PackageUtils.kt (WAVE3): BouncyCastle SecP256K1Field reduction and its
// modulus constants, kotlinx-coroutines DispatchedTask.dispatch resume, kotlin collections ListBuilder helpers,
// a MenuCompat group-divider call and a snapshot extension. Nothing in the app calls them; the build has the real
// libraries. This file stays out of the build.
@file:JvmName("PackageUtils_LibraryParts")

package unnamed

// Modulus p = 2^256 - 2^32 - 977 as little-endian 32-bit words
@JvmField
val FIELD_MODULUS = intArrayOf(-977, -2, -1, -1, -1, -1, -1, -1)

// Double-width constants for the same modulus
@JvmField
val FIELD_MODULUS_EXT = intArrayOf(954529, 1954, 1, 0, 0, 0, 0, 0, -1954, -3, -1, -1, -1, -1, -1, -1)

@JvmField
val FIELD_MODULUS_EXT_INV = intArrayOf(-954529, -1955, -2, -1, -1, -1, -1, -1, 1953, 2)

/**
 * The `x15` is built from the receiver's `a` and `t`, in that order.
 */
fun m25.toSnapshot(): x15 = x15(a, t)

/**
 * Each call returns a new `p82` built with the argument 10, so callers never share one until
 * `sealBuilder` returns it.
 */
fun newBuilder(): p82 = p82(10)

// Marks the builder read-only and returns it, or the shared empty instance when it holds nothing
fun sealBuilder(builder: p82): p82 {
    builder.h()
    builder.c_2 = true
    // A builder whose `b` is 0 is swapped for `p82.d`, so every empty sealed builder comes back as
    // that one shared object and callers cannot count on getting their own instance back.
    if (builder.b > 0) {
        return builder
    }
    return p82.d
}

fun enableGroupDividers(menu: mh2?) {
    // A non-null menu gets dividers enabled directly and returns at once, so the version check
    // below is reached only when `menu` is null.
    if (menu != null) {
        menu.setGroupDividerEnabled(true)
        return
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        f6.s(menu)
    }
}

// Delivers the task's outcome to the delegate, restoring the thread context when resuming undispatched
fun dispatchResult(task: b50, delegate: of0, undispatched: Boolean) {
    // The state is read once, and both the exception check and the value read use that same value,
    // so they cannot disagree.
    val state = task.l()
    val exception = task.g(state)
    val result: Any? = if (exception != null) {
        // A failure is wrapped in `mg3` and delivered as the result instead of being thrown here.
        mg3(exception)
    } else {
        task.j(state)
    }
    if (undispatched) {
        // The undispatched path needs `delegate` to be a `yt0`; any other type throws
        // ClassCastException at this cast.
        val dispatched = delegate as yt0
        val continuation = dispatched.x
        val countOrElement = dispatched.X
        val context = continuation.d()
        // The value returned by `ta3.B` is kept so `ta3.x` can put it back afterwards; when it
        // equals `ta3.d`, no `zf2.k0` completion is created.
        val oldValue = ta3.B(context, countOrElement)
        val completion: xq4? = if (oldValue !== ta3.d) {
            zf2.k0(continuation, context, oldValue)
        } else {
            null
        }
        try {
            continuation.f(result)
        } catch (e: Throwable) {
            // On a throw, the saved context is restored before rethrowing, under the same
            // condition as on the normal path.
            if (completion == null || completion.g0()) {
                ta3.x(context, oldValue)
            }
            throw e
        }
        // When a completion exists and its `g0()` is false, restoring is left to it and `ta3.x` is
        // not called here.
        if (completion != null && !completion.g0()) {
            return
        }
        ta3.x(context, oldValue)
        return
    }
    // The dispatched path hands the result straight to the delegate with no context change.
    delegate.f(result)
}

// Reduces a 16-word value modulo FIELD_MODULUS into 8 words
fun reduce(xx: IntArray, z: IntArray) {
    val xx08 = xx[8].toLong() and 0xffffffffL
    // Since p = 2^256 - 2^32 - 977, 2^256 ≡ 2^32 + 977 (mod p). High word xx[8+i] therefore adds
    // 977·xx[8+i] into word i and xx[8+i] into word i+1. Each sum stays below 2^43, so the Long
    // never overflows.
    val cc0 = 977L * xx08 + (xx[0].toLong() and 0xffffffffL)
    // `z0` to `z3` stay in locals because the second fold at the end adds into those four words
    // again.
    val z0 = cc0.toInt()
    z[0] = z0
    val xx09 = xx[9].toLong() and 0xffffffffL
    val cc1 = 977L * xx09 + xx08 + (xx[1].toLong() and 0xffffffffL) + (cc0 ushr 32)
    val z1 = cc1.toInt()
    z[1] = z1
    val xx10 = xx[10].toLong() and 0xffffffffL
    val cc2 = 977L * xx10 + xx09 + (xx[2].toLong() and 0xffffffffL) + (cc1 ushr 32)
    val z2 = cc2.toInt()
    z[2] = z2
    val xx11 = xx[11].toLong() and 0xffffffffL
    val cc3 = 977L * xx11 + xx10 + (xx[3].toLong() and 0xffffffffL) + (cc2 ushr 32)
    val z3 = cc3.toInt()
    z[3] = z3
    val xx12 = xx[12].toLong() and 0xffffffffL
    val cc4 = 977L * xx12 + xx11 + (xx[4].toLong() and 0xffffffffL) + (cc3 ushr 32)
    z[4] = cc4.toInt()
    val xx13 = xx[13].toLong() and 0xffffffffL
    val cc5 = 977L * xx13 + xx12 + (xx[5].toLong() and 0xffffffffL) + (cc4 ushr 32)
    z[5] = cc5.toInt()
    val xx14 = xx[14].toLong() and 0xffffffffL
    val cc6 = 977L * xx14 + xx13 + (xx[6].toLong() and 0xffffffffL) + (cc5 ushr 32)
    z[6] = cc6.toInt()
    val xx15 = xx[15].toLong() and 0xffffffffL
    val cc7 = 977L * xx15 + xx14 + (xx[7].toLong() and 0xffffffffL) + (cc6 ushr 32)
    z[7] = cc7.toInt()
    // The carry out of word 7 plus xx15 is the part still weighted 2^256. It may exceed 32 bits,
    // so it is folded again as two words: 977·highLow goes into word 0, and highLow plus
    // 977·highHigh go into word 1.
    val high = (cc7 ushr 32) + xx15
    // For example, high = 2^32 + 5 gives highLow = 5 and highHigh = 1. So 977·5 goes into word 0,
    // 5 + 977 into word 1, and 1 into word 2.
    val highLow = high and 0xffffffffL
    val dd0 = 977L * highLow + (z0.toLong() and 0xffffffffL)
    z[0] = dd0.toInt()
    val highHigh = high ushr 32
    val dd1 = 977L * highHigh + highLow + (z1.toLong() and 0xffffffffL) + (dd0 ushr 32)
    z[1] = dd1.toInt()
    val dd2 = highHigh + (z2.toLong() and 0xffffffffL) + (dd1 ushr 32)
    z[2] = dd2.toInt()
    // Word 3 is the last word the fold adds into. A carry out of it calls `mw3.A(8, 4, z)`, and a
    // nonzero return from that forces the final step even when the top-word test would skip it.
    val dd3 = (dd2 ushr 32) + (z3.toLong() and 0xffffffffL)
    z[3] = dd3.toInt()
    // p's top word is all ones, so any value with z[7] != -1 is already below p. The final step
    // runs only when a carry left word 3 or the value may still be at least p.
    if ((if (dd3 ushr 32 == 0L) 0 else mw3.A(8, 4, z)) == 0 && (z[7] != -1 || !zf2.w(z, FIELD_MODULUS))) {
        return
    }
    mw3.b(8, 977, z)
}

// Folds a carry word back into an 8-word value modulo FIELD_MODULUS
fun reduceCarry(z: IntArray, carry: Int) {
    // A zero carry skips the fold but still runs the final comparison against p.
    if (carry != 0) {
        // For example, carry = 1 adds 977 into word 0 and 1 into word 1, and any overflow then
        // ripples upward.
        val c = carry.toLong() and 0xffffffffL
        // A carry c above word 7 weighs c·2^256 ≡ c·(2^32 + 977), so it adds 977·c into word 0 and
        // c into word 1.
        val cc0 = 977L * c + (z[0].toLong() and 0xffffffffL)
        z[0] = cc0.toInt()
        val cc1 = c + (z[1].toLong() and 0xffffffffL) + (cc0 ushr 32)
        z[1] = cc1.toInt()
        val cc2 = (cc1 ushr 32) + (0xffffffffL and z[2].toLong())
        z[2] = cc2.toInt()
        // When the ripple passes word 7, `mw3.A` returns nonzero and the `mw3.b` step runs at
        // once, skipping the top-word test.
        if ((if (cc2 ushr 32 != 0L) mw3.A(8, 3, z) else 0) != 0) {
            mw3.b(8, 977, z)
            return
        }
    }
    // The result is below p whenever the top word is not all ones, so the full comparison is
    // skipped.
    if (z[7] != -1 || !zf2.w(z, FIELD_MODULUS)) {
        return
    }
    mw3.b(8, 977, z)
}

// Squares x the given number of times modulo FIELD_MODULUS, using scratch for the wide products
fun squareRepeated(count: Int, x: IntArray, z: IntArray, scratch: IntArray) {
    // At least one squaring always happens, even for count <= 0. For example, count = 3 gives x^8.
    // After the first pass z is both input and output, so x is read only once. scratch must hold
    // 16 words, because reduce reads up to xx[15].
    var remaining = count
    zf2.X(x, scratch)
    while (true) {
        reduce(scratch, z)
        if (--remaining <= 0) {
            return
        }
        zf2.X(z, scratch)
    }
}

fun subtractModulo(x: IntArray, y: IntArray, z: IntArray) {
    // A nonzero result from the word-wise subtraction triggers a correction step with the constant
    // 977.
    if (zf2.a0(x, y, z) != 0) {
        mw3.a0(8, 977, z)
    }
}
