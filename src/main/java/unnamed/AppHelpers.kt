/*
 * Holds static helpers that fall into three groups. The first is unsigned multi-word arithmetic on
 * IntArray numbers, with index 0 as the least significant 32-bit limb and carries or borrows
 * moving upward. The second is small UI helpers and an in-app review prompt gated by install age
 * and a stored prompt time. The third copies JSON store data into the app's Room-backed app and
 * developer records. The JSON writers first look up records synchronously through performBlocking,
 * then queue their saves on TagDatabase.singleThreadExecutor, so each record object must be fully
 * filled before it is queued. The limb helpers share no state: callers pass the length, the arrays
 * and the offsets on every call.
 */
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
import androidx.room.RoomDatabase
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import flar2.appdashboard.tags.TagDatabase
import java.math.BigInteger
import java.time.Instant
import java.util.ArrayList
import java.util.WeakHashMap
import java.util.stream.Collectors
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class AppHelpers {

    /**
     * Nothing in the companion keeps mutable state; every helper works only on its arguments,
     * Prefs, or the database reached through them.
     */
    companion object {
        @JvmField
        val VERSION_015 = byteArrayOf(48, 49, 53, 0)

        @JvmField
        val VERSION_010 = byteArrayOf(48, 49, 48, 0)

        @JvmField
        val VERSION_009 = byteArrayOf(48, 48, 57, 0)

        @JvmField
        val VERSION_005 = byteArrayOf(48, 48, 53, 0)

        @JvmField
        val VERSION_001 = byteArrayOf(48, 48, 49, 0)

        @JvmField
        val METADATA_VERSION_001 = byteArrayOf(48, 48, 49, 0)

        @JvmField
        val METADATA_VERSION_002 = byteArrayOf(48, 48, 50, 0)

        @JvmField
        val EMPTY_BYTES = ByteArray(0)

        /**
         * Returns 1 when limb 0 is odd and 0 when it is even, which is the parity of the whole
         * number.
         */
        @JvmStatic
        fun getLowBit(array: IntArray): Int {
            return array[0] and 0x1
        }

        /**
         * ORs the first len limbs together, so the combined word is zero only if every limb is
         * zero. zeroMask then turns that word into -1 or 0 without branching on the limb values.
         * With len 0, d stays 0 and the result is -1.
         */
        @JvmStatic
        fun isZeroMask(x: IntArray, len: Int): Int {
            var d = 0
            for (i in 0..<len) {
                d = d or x[i]
            }
            return zeroMask(d)
        }

        /**
         * Compares limbs from the most significant down and stops at the first difference. When
         * len is 0 it returns true.
         */
        @JvmStatic
        fun isEqualLimbs(len: Int, a: IntArray, b: IntArray): Boolean {
            for (i in len - 1 downTo 0) {
                if (a[i] != b[i]) {
                    return false
                }
            }
            return true
        }

        // Copies a into b where the low bit of mask is set, leaves b unchanged otherwise
        @JvmStatic
        fun conditionalSwap(len: Int, mask: Int, a: IntArray, b: IntArray) {
            // Turns the low bit of mask into either 0 or -1 (all bits set). With -1, b xor (a xor
            // b) leaves a in b[i]; with 0 the xor term vanishes and b[i] is kept. Every limb takes
            // the same steps either way.
            val negMask = -(mask and 1)
            for (i in 0..<len) {
                val bi = b[i]
                b[i] = bi xor ((a[i] xor bi) and negMask)
            }
        }

        /**
         * Computes a minus b only to get the final borrow; no difference is stored. The result is
         * -1 when a is smaller than b as unsigned numbers, and 0 otherwise.
         */
        @JvmStatic
        fun subtractLimbs(len: Int, a: IntArray, b: IntArray): Int {
            var borrow: Long = 0
            for (i in 0..<len) {
                borrow = (a[i].toLong() and 0xFFFFFFFFL) - (b[i].toLong() and 0xFFFFFFFFL) + borrow
                // Arithmetic shift keeps the sign, so a negative running difference becomes a
                // borrow of -1 that is added into the next limb.
                borrow = borrow shr 32
            }
            return borrow.toInt()
        }

        /**
         * Unsigned comparison of x and y from the top limb down. It returns true when they are
         * equal, including when len is 0.
         */
        @JvmStatic
        fun isGreaterOrEqualLimbs(len: Int, x: IntArray, y: IntArray): Boolean {
            var i = len - 1
            while (i >= 0) {
                // Flipping the sign bit maps unsigned order onto signed order. For example,
                // 0xFFFFFFFF (-1) becomes 0x7FFFFFFF and compares as the largest, while 0 becomes
                // Int.MIN_VALUE and compares as the smallest.
                val xi = x[i] xor Integer.MIN_VALUE
                val yi = y[i] xor Integer.MIN_VALUE
                if (xi < yi) {
                    return false
                }
                if (xi > yi) {
                    return true
                }
                i--
            }
            return true
        }

        /**
         * True only when limb 0 is 1 and limbs 1 to len-1 are all 0. array[0] is read even when
         * len is 0, so the array needs at least one element.
         */
        @JvmStatic
        fun isOneLimbs(array: IntArray, len: Int): Boolean {
            var i: Int
            if (array[0] != 1) {
                return false
            }
            i = 1
            while (i < len) {
                if (array[i] != 0) {
                    return false
                }
                i++
            }
            return true
        }

        /**
         * True when the first len limbs are all zero; it returns early at the first nonzero limb
         * and returns true for len 0.
         */
        @JvmStatic
        fun isZeroLimbs(array: IntArray, len: Int): Boolean {
            for (i in 0..<len) {
                if (array[i] != 0) {
                    return false
                }
            }
            return true
        }

        /**
         * Writes c shifted left by three bits into r and returns the three bits pushed out of the
         * top limb. c and r may be the same array, because each c[i] is saved in temp before r[i]
         * is written.
         */
        @JvmStatic
        fun shiftLeftThreeBits(len: Int, c: IntArray, r: IntArray): Int {
            var prev = 0
            for (i in 0..<len) {
                val temp = c[i]
                // Kotlin masks Int shift counts to five bits, so ushr -3 acts as ushr 29 and moves
                // the top three bits of the previous limb into the low bits. For example, prev =
                // 0xE0000000 gives 7.
                r[i] = (temp shl 3) or (prev ushr -3)
                prev = temp
            }
            return prev ushr -3
        }

        /**
         * Shifts z left by two bits in place and returns the two bits that leave the top limb. The
         * shift by -2 works as a shift by 30, the same way as in shiftLeftThreeBits.
         */
        @JvmStatic
        fun shiftLeftTwoBits(z: IntArray, len: Int): Int {
            var prev = 0
            for (i in 0..<len) {
                val temp = z[i]
                z[i] = (temp shl 2) or (prev ushr -2)
                prev = temp
            }
            return prev ushr -2
        }

        /**
         * Subtracts 1 starting at limb off and keeps borrowing upward while a limb wraps to
         * 0xFFFFFFFF. It returns 0 as soon as a limb does not wrap. It returns -1 when every limb
         * from off to len-1 wrapped, or when off is already at or past len.
         */
        @JvmStatic
        fun decrementLimbs(len: Int, off: Int, z: IntArray): Int {
            var i = off
            while (i < len) {
                val t = --z[i]
                // A result of -1 means the limb was 0 before the decrement, so the borrow must
                // continue into the next limb.
                if (t != -1) {
                    return 0
                }
                i++
            }
            return -1
        }

        /**
         * Shifts x left by one bit into z. The top bit of c becomes bit 0 of z[0], which lets
         * callers chain shifts across arrays, and the return value is the top bit of x[len-1]. For
         * example, c = 0x80000000 and x = [1] give z = [3] and return 0.
         */
        @JvmStatic
        fun shiftLeftOneBit(len: Int, c: Int, x: IntArray, z: IntArray): Int {
            var prev = c
            for (i in 0..<len) {
                val temp = x[i]
                z[i] = (temp shl 1) or (prev ushr 31)
                prev = temp
            }
            return prev ushr 31
        }

        /**
         * Subtracts x from z limb by limb in place. The borrow out of the top limb is not
         * returned.
         */
        @JvmStatic
        fun subtractInPlace(len: Int, x: IntArray, z: IntArray) {
            var borrow: Long = 0
            for (i in 0..<len) {
                borrow += (z[i].toLong() and 0xFFFFFFFFL) - (x[i].toLong() and 0xFFFFFFFFL)
                z[i] = borrow.toInt()
                borrow = borrow shr 32
            }
        }

        /**
         * Subtracts shifted from the window target[longCount] to target[longCount+len-1] and
         * returns the borrow as 0 or -1. Limbs above the window are not touched, so the caller
         * must handle a borrow of -1 itself, for example with decrementLimbs.
         */
        @JvmStatic
        fun subtractShifted(len: Int, longCount: Int, shifted: IntArray, target: IntArray): Int {
            var borrow: Long = 0
            for (i in 0..<len) {
                borrow += (target[i + longCount].toLong() and 0xFFFFFFFFL) - (shifted[i].toLong() and 0xFFFFFFFFL)
                target[i + longCount] = borrow.toInt()
                borrow = borrow shr 32
            }
            return borrow.toInt()
        }

        /**
         * Adds x into z in place and returns the carry out of the top limb, which is 0 or 1.
         */
        @JvmStatic
        fun addInPlace(len: Int, x: IntArray, z: IntArray): Int {
            var carry: Long = 0
            for (i in 0..<len) {
                carry += (x[i].toLong() and 0xFFFFFFFFL) + (z[i].toLong() and 0xFFFFFFFFL)
                z[i] = carry.toInt()
                // The running sum is never negative here, so an unsigned shift gives the carry.
                // The subtraction helpers need the signed shr instead to carry -1.
                carry = carry ushr 32
            }
            return carry.toInt()
        }

        /**
         * Adds shifted into the window of target that starts at longCount and returns the carry
         * out of that window, which is 0 or 1. Limbs above the window are left for the caller.
         */
        @JvmStatic
        fun addShifted(len: Int, longCount: Int, shifted: IntArray, target: IntArray): Int {
            var carry: Long = 0
            for (i in 0..<len) {
                carry += (shifted[i].toLong() and 0xFFFFFFFFL) + (target[i + longCount].toLong() and 0xFFFFFFFFL)
                target[i + longCount] = carry.toInt()
                carry = carry ushr 32
            }
            return carry.toInt()
        }

        /**
         * Adds a and b into out. The carry can reach 2: with all three limbs at 0xFFFFFFFF the sum
         * is 0x2FFFFFFFD, which stores 0xFFFFFFFD and carries 2. This still fits in a Long.
         */
        @JvmStatic
        fun addWithCarryThree(len: Int, a: IntArray, b: IntArray, out: IntArray): Int {
            var carry: Long = 0
            for (i in 0..<len) {
                carry =
                    carry + (a[i].toLong() and 0xFFFFFFFFL) + (b[i].toLong() and 0xFFFFFFFFL) + (out[i].toLong() and 0xFFFFFFFFL)
                out[i] = carry.toInt()
                carry = carry ushr 32
            }
            return carry.toInt()
        }

        /**
         * Writes minuend minus subtrahend into target and returns -1 when the subtraction wrapped
         * below zero, and 0 otherwise.
         */
        @JvmStatic
        fun subtractWithBorrow(
            len: Int,
            minuend: IntArray,
            subtrahend: IntArray,
            target: IntArray
        ): Int {
            var borrow: Long = 0
            for (i in 0..<len) {
                borrow += (minuend[i].toLong() and 0xFFFFFFFFL) - (subtrahend[i].toLong() and 0xFFFFFFFFL)
                target[i] = borrow.toInt()
                // The signed shift leaves -1 after a negative limb difference, and that -1 is
                // added into the next limb's difference.
                borrow = borrow shr 32
            }
            return borrow.toInt()
        }

        /**
         * Writes a plus b into out and returns the carry, which is 0 or 1. out may be the same
         * array as a or b, because each limb is read before it is written.
         */
        @JvmStatic
        fun addLimbs(len: Int, a: IntArray, b: IntArray, out: IntArray): Int {
            var carry: Long = 0
            for (i in 0..<len) {
                carry = carry + (a[i].toLong() and 0xFFFFFFFFL) + (b[i].toLong() and 0xFFFFFFFFL)
                out[i] = carry.toInt()
                carry = carry ushr 32
            }
            return carry.toInt()
        }

        /**
         * Returns -1 when x is 0 and 0 for any other value, without branching.
         */
        @JvmStatic
        fun zeroMask(x: Int): Int {
            // The sign bit of ~x and (x - 1) is set only when x is 0. For 0 both terms are -1, so
            // the result shifts to -1. For 5, ~5 is negative but 4 is not. For Int.MIN_VALUE, both
            // terms are 0x7FFFFFFF, so the result is 0.
            return (x.inv() and (x - 1)) shr 31
        }

        /**
         * Writes a plus 1 into b. It returns 1 only when every limb wrapped, that is when a was
         * all ones, leaving b all zeros; len 0 also returns 1. For example, a = [0xFFFFFFFF, 5]
         * gives b = [0, 6] and returns 0.
         */
        @JvmStatic
        fun incrementCopy(len: Int, a: IntArray, b: IntArray): Int {
            var i = 0
            while (i < len) {
                val t = (a[i] + 1).also { b[i] = it }
                i++
                if (t != 0) {
                    while (i < len) {
                        b[i] = a[i]
                        i++
                    }
                    return 0
                }
            }
            return 1
        }

        /**
         * Subtracts word plus one unit of the second limb, that is word + 2^32, from z. It needs
         * at least two limbs. For example, z = [5, 0, 7] with word 3 becomes [2, 0xFFFFFFFF, 6].
         */
        @JvmStatic
        fun subtractWordInPlace(len: Int, word: Int, z: IntArray) {
            var borrow: Long = (z[0].toLong() and 0xFFFFFFFFL) - (word.toLong() and 0xFFFFFFFFL)
            z[0] = borrow.toInt()
            // The borrow from limb 0 is included when 1 is taken from limb 1. A nonzero result of
            // the shift means limb 1 also went below zero, and that borrow moves into limb 2 and
            // above. The result of decrementLimbs is ignored.
            borrow = ((z[1].toLong() and 0xFFFFFFFFL) - 1 + (borrow shr 32))
            z[1] = borrow.toInt()
            if (((borrow shr 32)) == 0L) return
            decrementLimbs(len, 2, z)
        }

        /**
         * Adds 1 starting at limb longCount and carries upward while limbs wrap to 0. It returns 1
         * only if every limb up to len-1 wrapped, or if longCount is at or past len.
         */
        @JvmStatic
        fun incrementTail(len: Int, longCount: Int, z: IntArray): Int {
            var i = longCount
            while (i < len) {
                val t = ++z[i]
                if (t != 0) {
                    return 0
                }
                i++
            }
            return 1
        }

        /**
         * Adds 1 at limb off and carries upward. It follows the same rules and return values as
         * incrementTail.
         */
        @JvmStatic
        fun incrementFrom(len: Int, off: Int, z: IntArray): Int {
            var i = off
            while (i < len) {
                if (++z[i] != 0) {
                    return 0
                }
                i++
            }
            return 1
        }

        /**
         * Adds 1 to a fixed 16-limb number and returns 1 only when all 16 limbs wrap to zero. The
         * array must hold at least 16 elements.
         */
        @JvmStatic
        fun incrementSixteenLimbs(z: IntArray): Int {
            for (i in 0..<16) {
                if (++z[i] != 0) {
                    return 0
                }
            }
            return 1
        }

        // Adds word to z[0] and one plus the carry to z[1]
        @JvmStatic
        fun addWordAndHighOne(len: Int, word: Int, z: IntArray) {
            // The total added is word + 2^32. The carry from limb 0 joins the extra 1 in limb 1,
            // and any carry out of limb 1 continues from limb 2 through incrementTail, whose
            // result is ignored.
            val sum = (z[0].toLong() and 0xFFFFFFFFL) + (word.toLong() and 0xFFFFFFFFL)
            z[0] = sum.toInt()
            val high = (z[1].toLong() and 0xFFFFFFFFL) + 1L + (sum ushr 32)
            z[1] = high.toInt()
            if ((high ushr 32) == 0L) return
            incrementTail(len, 2, z)
        }

        /**
         * Adds a single word at limb zPos and carries upward to len-1. A carry past the top limb
         * is dropped.
         */
        @JvmStatic
        fun addWordAt(len: Int, word: Int, zPos: Int, z: IntArray) {
            val sum = (word.toLong() and 0xFFFFFFFFL) + (z[zPos].toLong() and 0xFFFFFFFFL)
            z[zPos] = sum.toInt()
            if ((sum ushr 32) == 0L) return
            incrementTail(len, zPos + 1, z)
        }

        /**
         * Adds a single word at limb 0 and returns the carry past limb len-1, which is 0 or 1.
         */
        @JvmStatic
        fun addWord(len: Int, word: Int, z: IntArray): Int {
            val sum = (word.toLong() and 0xFFFFFFFFL) + (z[0].toLong() and 0xFFFFFFFFL)
            z[0] = sum.toInt()
            if ((sum ushr 32) == 0L) {
                return 0
            }
            return incrementTail(len, 1, z)
        }

        /**
         * Adds x times word into z, starting at zOff, and returns the final carry limb, which is
         * not stored.
         */
        @JvmStatic
        fun multiplyWordAddTo(len: Int, word: Int, zOff: Int, x: IntArray, z: IntArray): Int {
            val w = word.toLong() and 0xFFFFFFFFL
            var carry = 0L
            var i = 0
            // The do-while runs its body at least once, so a len of 0 still processes x[0].
            do {
                val product = (x[i].toLong() and 0xFFFFFFFFL) * w
                val index = zOff + i
                // This cannot overflow 64 bits as an unsigned value. The largest product,
                // (2^32-1)^2, plus a z limb and a carry, each at most 2^32-1, is exactly 2^64-1.
                // ushr then reads the high 32 bits as unsigned.
                val sum = product + (z[index].toLong() and 0xFFFFFFFFL) + carry
                z[index] = sum.toInt()
                carry = sum ushr 32
            } while (++i < len)
            return carry.toInt()
        }

        // Scrambles the bits of a hash key
        @JvmStatic
        fun mixHash(value: Int): Int {
            // Multiplies by the first constant, keeps the low 32 bits, rotates left by 15 bits,
            // then multiplies by the second constant. The Long products truncated by toInt match
            // plain Int multiplication.
            return (Integer.rotateLeft((value * -862048943L).toInt(), 15) * 461845907L).toInt()
        }

        /**
         * Maps the integer codes 3, 5, 9, 14, 15 and 16 to their PorterDuff modes. Any other value
         * returns defaultMode unchanged, and that may be null.
         */
        @JvmStatic
        fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? {
            return when (value) {
                3 -> PorterDuff.Mode.SRC_OVER
                5 -> PorterDuff.Mode.SRC_IN
                9 -> PorterDuff.Mode.SRC_ATOP
                14 -> PorterDuff.Mode.MULTIPLY
                15 -> PorterDuff.Mode.SCREEN
                16 -> PorterDuff.Mode.ADD
                else -> defaultMode
            }
        }

        /**
         * Plays animators as one group and adds an extra animator to the same list that the caller
         * passed in, so the list grows by one.
         */
        @JvmStatic
        fun playTogether(set: AnimatorSet, animators: ArrayList<Animator>) {
            val size = animators.size
            var total = 0L
            for (i in 0..<size) {
                val animator = animators[i]
                val startDelay = animator.startDelay
                // total is the latest end time among the children. For example, one child with
                // delay 100 and duration 300 and another with delay 0 and duration 250 give a
                // total of 400 ms.
                total = Math.max(total, animator.duration + startDelay)
            }
            // Placeholder that keeps the set running for the longest child
            val animator: Animator = ValueAnimator.ofInt(0, 0)
            animator.setDuration(total)
            // The added animator goes in at index 0, so the caller's indexes shift by one after
            // this call.
            animators.add(0, animator)
            set.playTogether(animators)
        }

        /**
         * Starts a review request only when the activity is alive, the app has been installed for
         * at least minInstallAge milliseconds, the stored prompt time allows it, and the window
         * has focus. Any failing check simply returns.
         */
        @JvmStatic
        fun maybeRequestReview(activity: Activity, minInstallAge: Long) {
            // Any NameNotFoundException or RuntimeException, including one from the review
            // library, is swallowed, so a failure means no prompt and no stored time.
            try {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val packageManager = activity.packageManager
                    val packageName = activity.packageName
                    var hasFocus = false
                    // Install age is the current time minus the package's firstInstallTime,
                    // compared in milliseconds.
                    if (currentTimeMillis - packageManager.getPackageInfo(packageName, 0).firstInstallTime >= minInstallAge) {
                        // A stored value of 0 or less counts as never prompted. The time is
                        // written only in onReviewFlowReady, so requests that fail or lose focus
                        // can be retried on a later call.
                        val lastPrompt = Prefs.getLong("prlp")
                        // At most once every 120 days
                        if (lastPrompt <= 0L || currentTimeMillis - lastPrompt >= 10368000000L) {
                            if (activity.window != null) {
                                val view = activity.window.peekDecorView()
                                if (view != null && view.hasWindowFocus()) {
                                    hasFocus = true
                                }
                            }
                            // Focus is required so that the request starts only while the user is
                            // on this screen. peekDecorView can return null before the window is
                            // set up, and that case counts as no focus.
                            if (hasFocus) {
                                val applicationContext = activity.applicationContext
                                val reviewContext: Context = applicationContext ?: activity
                                val reviewManager = ReviewManagerFactory.create(reviewContext)
                                // The flow request runs asynchronously; the listener passes the
                                // finished task to onReviewFlowReady, which checks the activity
                                // again.
                                reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                                    onReviewFlowReady(activity, reviewManager, task)
                                }
                            }
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
            } catch (e: RuntimeException) {
            }
        }

        /**
         * Shows the review once the flow is ready, if the activity is still alive and focused. The
         * prompt time prlp is stored before the flow is launched.
         */
        private fun onReviewFlowReady(activity: Activity, reviewManager: ReviewManager, task: Task<ReviewInfo>) {
            // The activity may have finished or lost focus while the request was pending, so every
            // check is made again. An unsuccessful task ends here without storing a time.
            if (!task.isSuccessful || activity.isFinishing || activity.isDestroyed) return
            if (activity.window == null) return
            val decorView = activity.window.peekDecorView()
            if (decorView == null || !decorView.hasWindowFocus()) return
            // Saving the time before launching means the 120-day wait starts even if the launch
            // itself fails.
            Prefs.putLong("prlp", System.currentTimeMillis())
            reviewManager.launchReviewFlow(activity, task.result)
        }

        /**
         * Builds a SearchResults from a search response. A missing results array gives an empty
         * list, and total defaults to 0.
         */
        @JvmStatic
        fun parseSearchResults(json: JSONObject): SearchResults {
            val results = SearchResults()
            try {
                results.total = json.optInt("total", 0)
                val array = json.optJSONArray("results")
                if (array != null) {
                    // Entries that are not JSON objects are skipped. Any exception stops the loop
                    // and keeps the apps already added.
                    for (i in 0..<array.length()) {
                        val item = array.optJSONObject(i)
                        if (item != null) {
                            val app = SearchResultApp()
                            app.appId = item.optString("appId", null)
                            app.title = item.optString("title", null)
                            app.developer = item.optString("developer", null)
                            app.summary = item.optString("summary", null)
                            app.icon = item.optString("icon", null)
                            app.score = item.optDouble("score", 0.0)
                            app.maxInstalls = item.optLong("maxInstalls", 0L)
                            // Missing flags default to free = true and to adSupported and
                            // offersIAP = false; missing numbers default to 0.
                            app.free = item.optBoolean("free", true)
                            app.adSupported = item.optBoolean("adSupported", false)
                            app.offersIAP = item.optBoolean("offersIAP", false)
                            item.optString("genreId", null)
                            app.price = item.optString("price", null)
                            app.targetSdk = item.optInt("targetSdk", 0)
                            results.apps.add(app)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // Always returns an object, even when parsing stopped early, so callers never receive
            // null from this method.
            return results
        }

        /**
         * Runs block on the calling thread with a connection to db and returns what block returns
         * (room-runtime 2.6.1 form of Room's performBlocking). With inTransaction the block runs
         * inside one transaction, committed only when it returns normally; Room then refreshes
         * its observers. isReadOnly only names the intent: room 2.6.1 has one connection for both.
         * Must not be called on the main thread or inside a suspending transaction.
         */
        @JvmStatic
        fun performBlocking(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: Mapper): Any? {
            // Both assertions throw before any connection is opened: one if this is the main
            // thread, the other if a suspending transaction is active.
            db.assertNotMainThread()
            db.assertNotSuspendingTransaction()
            // SupportDatabaseConnection is both connection forms the blocks cast to: SupportDatabaseConnection and DatabaseConnection.
            val connection = SupportDatabaseConnection(db.openHelper.writableDatabase)
            // Without a transaction the block runs directly on the connection, and each statement
            // stands on its own.
            if (!inTransaction) {
                return block.map(connection)
            }
            // If the block throws, setTransactionSuccessful is skipped, endTransaction in the
            // finally block rolls the work back, and the exception reaches the caller.
            db.beginTransaction()
            try {
                val result = block.map(connection)
                db.setTransactionSuccessful()
                return result
            } finally {
                db.endTransaction()
            }
        }

        /**
         * The app's Java callers run their database work through here; it blocks until block is
         * done (see performBlocking).
         */
        @JvmStatic
        fun performSuspending(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: Mapper): Any? {
            // Passes all arguments through unchanged, so it has the same thread assertions and
            // transaction behaviour as performBlocking.
            return performBlocking(db, isReadOnly, inTransaction, block)
        }

        /**
         * For each app id key in jsonData, copies the app's store data, version status and
         * wishlist signals into the app's existing record. An app with no stored record is
         * skipped, and no record is created here.
         */
        @JvmStatic
        fun storeAppDetailsFromJson(context: Context, jsonData: JSONObject) {
            // The repository is always built on the Application, whatever context is passed.
            val context = context.applicationContext as Application
            val repository = AppRepository2(context)

            try {
                // A JSON object with no keys has no names and returns before any work.
                val keys = jsonData.names() ?: return

                for (i in 0..<keys.length()) {
                    val applicationId = keys.getString(i)
                    // Keys whose value is JSON null are skipped, as are entries without a data
                    // object (checked below).
                    if (jsonData.isNull(applicationId)) continue

                    val appObj = jsonData.getJSONObject(applicationId)

                    val data = appObj.optJSONObject("data")
                    val versionStatus = appObj.optJSONObject("versionStatus")
                    val wishlistSignals = appObj.optJSONObject("wishlistSignals")
                    // An entry without data is skipped whole, even if it has version status or
                    // signals.
                    if (data == null) continue

                    // UPDATE LOGIC: Retrieve existing details from DB
                    val details = repository.getTagInfo(applicationId)

                    // details is null for apps the repository has no record of, and those apps are
                    // left alone.
                    if (details != null) {
                        // UPDATE EXISTING
                        val genre = data.optString("genre", null)
                        val genreId = data.optString("genreId", null)

                        // getLong throws JSONException when the value is not a number. That
                        // exception ends processing for all remaining apps, not only this one.
                        val maxInstalls = if (data.has("maxInstalls"))
                            data.getLong("maxInstalls").toString()
                        else null

                        val scoreText = if (data.has("scoreText"))
                            data.getString("scoreText")
                        else null

                        val developerWebsite = data.optString("developerWebsite", null)
                        val privacyPolicy = data.optString("privacyPolicy", null)
                        val summary = data.optString("summary", null)
                        val contentRating = data.optString("contentRating", null)

                        // paid is the opposite of free, so a missing free flag means not paid.
                        val paid = !data.optBoolean("free", true)
                        val adSupported = data.optBoolean("adSupported", false)
                        val whatsNew = data.optString("recentChanges", null)
                        // The store time is in milliseconds and is saved in seconds. For example,
                        // 5000 becomes 5. A missing value, -1, divides to 0 with integer division.
                        val updated = data.optLong("updated", -1L) / 1000

                        val version = data.optString("version", null)
                        val released = data.optString("released", null)

                        // Both counts are stored as text, and JSON null gives null rather than
                        // "0".
                        val ratings = if (data.has("ratings") && !data.isNull("ratings"))
                            data.optLong("ratings").toString()
                        else null

                        val reviews = if (data.has("reviews") && !data.isNull("reviews"))
                            data.optLong("reviews").toString()
                        else null

                        val icon = data.optString("icon", null)
                        val developer = data.optString("developer", null)

                        // Histogram as an array of counts for 1 to 5 stars
                        var histogram: LongArray? = null
                        val histObj = data.optJSONObject("histogram")
                        if (histObj != null) {
                            // Index 0 holds the 1-star count and index 4 the 5-star count. A
                            // missing key counts as 0, but a missing histogram object leaves
                            // histogram null, so stored counts stay as they are.
                            histogram = longArrayOf(
                                histObj.optLong("1", 0),
                                histObj.optLong("2", 0),
                                histObj.optLong("3", 0),
                                histObj.optLong("4", 0),
                                histObj.optLong("5", 0)
                            )
                        }

                        val priceText = data.optString("priceText", null)
                        val price = data.optDouble("price", 0.0)
                        val offersIAP = data.optBoolean("offersIAP", false)
                        val IAPRange = data.optString("IAPRange", null)

                        // VERSION STATUS
                        var installedVersionCode: Long = 0
                        var latestVersionCodeCompatible: Long = 0
                        var latestVersionCodeOverall: Long = 0
                        var latestVersionName: String? = null

                        // Without a versionStatus object, all three version codes are saved as 0
                        // and the version name as null.
                        if (versionStatus != null) {
                            installedVersionCode = versionStatus.optLong("installed", 0L)
                            latestVersionCodeOverall = versionStatus.optLong("latestOverall", 0L)
                            latestVersionCodeCompatible = versionStatus.optLong("latestCompatible", 0L)
                            latestVersionName = versionStatus.optString("latestVersionName", null)
                        }

                        // WISHLIST SIGNALS
                        var updatedRecently: Boolean? = null
                        var becameFree: Boolean? = null
                        var priceChanged: Boolean? = null
                        var oldPrice: Double? = null
                        var newPrice: Double? = null
                        var ratingDelta7d: Double? = null
                        var downloadDelta7d: Long? = null
                        var downloadTrend: String? = null

                        var onSale: Boolean? = null
                        var originalPrice: Double? = null
                        var discountEndDate: String? = null

                        // Without wishlistSignals these fields stay null, and they are still
                        // assigned to details below, so older signal values are cleared. With the
                        // object present, missing booleans become false.
                        if (wishlistSignals != null) {
                            updatedRecently = wishlistSignals.optBoolean("updatedRecently", false)
                            if (!wishlistSignals.isNull("dateRemoved")) {
                                try {
                                    // The parsed value is not used
                                    Instant.parse(
                                        wishlistSignals.getString("dateRemoved")
                                    ).toEpochMilli()
                                } catch (e: Exception) {
                                }
                            }
                            becameFree = wishlistSignals.optBoolean("becameFree", false)
                            // A true value for either priceChanged or priceDropped marks the price
                            // as changed.
                            priceChanged = wishlistSignals.optBoolean("priceChanged", false) ||
                                    wishlistSignals.optBoolean("priceDropped", false)
                            oldPrice = if (!wishlistSignals.isNull("oldPrice")) wishlistSignals.optDouble("oldPrice") else null
                            newPrice = if (!wishlistSignals.isNull("newPrice")) wishlistSignals.optDouble("newPrice") else null
                            ratingDelta7d = if (!wishlistSignals.isNull("ratingDelta7d")) wishlistSignals.optDouble("ratingDelta7d") else null
                            downloadDelta7d = if (!wishlistSignals.isNull("downloadDelta7d")) wishlistSignals.optLong("downloadDelta7d") else null
                            if (!wishlistSignals.isNull("downloadVelocity7d")) wishlistSignals.optLong("downloadVelocity7d")
                            if (!wishlistSignals.isNull("downloadVelocityPrev7d")) wishlistSignals.optLong("downloadVelocityPrev7d")
                            downloadTrend = wishlistSignals.optString("downloadTrend", null)
                        }

                        // Sale fields come from the signals if present, else from the app data
                        val signalSource = wishlistSignals ?: data
                        onSale = if (!signalSource.isNull("onSale")) signalSource.optBoolean("onSale", false) else null
                        originalPrice = if (!signalSource.isNull("originalPrice")) signalSource.optDouble("originalPrice") else null
                        discountEndDate = if (!signalSource.isNull("discountEndDate")) signalSource.optString("discountEndDate", null) else null
                        // When wishlistSignals exists but lacks a sale field, the value from data
                        // is used. A field missing in both sources stays null.
                        if (onSale == null && !data.isNull("onSale")) onSale = data.optBoolean("onSale", false)
                        if (originalPrice == null && !data.isNull("originalPrice")) originalPrice = data.optDouble("originalPrice")
                        if (discountEndDate == null && !data.isNull("discountEndDate")) discountEndDate = data.optString("discountEndDate", null)

                        // Looks up the developer by name with a blocking read and no transaction.
                        // Any failure is treated as not found, so the code below inserts a new
                        // developer instead.
                        val developerEntity: DeveloperEntity? = try {
                            performBlocking(
                                (repository.delegate as AppDataDao).database, true, false, LookupTask(developer, 21)
                            ) as DeveloperEntity?
                        } catch (e: Exception) {
                            null
                        }

                        val developerId: Int
                        // developerId comes from the found record, or from the id that insertTag
                        // returns for a newly inserted developer, which is converted to Int.
                        if (developerEntity != null) {
                            developerId = developerEntity.devId
                        } else {
                            val newDeveloper = DeveloperEntity()
                            newDeveloper.name = developer
                            // When the JSON has no developer name, the new record is inserted with
                            // a null name.
                            developerId = repository.insertTag(newDeveloper).toInt()
                        }

                        val packageId: Int = details.appId

                        val link = AppEntryLinkDeveloper()
                        link.devId = developerId
                        link.appId = packageId
                        // The link save is queued rather than run here, so it completes after this
                        // method has moved on.
                        TagDatabase.singleThreadExecutor.execute(
                            AppInfoTask(repository, link, 8)
                        )

                        // A known developer with a matching entry gets the app linked to that entry
                        if (developerEntity != null) {
                            // The entries are the tags; a tag named like the developer gets the app.
                            @Suppress("UNCHECKED_CAST")
                            val entries = repository.getAllTags() as List<AppEntry2>
                            // Only the first entry whose name equals the developer's name is used;
                            // with no match, no category link is submitted.
                            val index = entries.indexOfFirst { it.name == developerEntity.name }

                            if (index >= 0) {
                                val entryId = entries[index].tagId
                                repository.submitTask(CategoryLink(entryId, details.appId))
                            }
                        }

                        // The arguments must stay in this order, because updateDetails takes many
                        // adjacent Strings and Longs that the compiler cannot tell apart.
                        updateDetails(
                            details,
                            System.currentTimeMillis(),
                            genre,
                            genreId,
                            maxInstalls,
                            scoreText,
                            developerId,
                            developerWebsite,
                            privacyPolicy,
                            summary,
                            contentRating,
                            paid,
                            adSupported,
                            whatsNew,
                            updated,
                            version,
                            released,
                            ratings,
                            reviews,
                            icon,
                            latestVersionCodeOverall,
                            latestVersionCodeCompatible,
                            installedVersionCode,
                            histogram,
                            priceText,
                            price,
                            offersIAP,
                            IAPRange,
                            latestVersionName
                        )

                        val appDeletedDate = appObj.optString("dateRemoved", null)
                        // optString turns a JSON null into the text "null", so that text is
                        // skipped as well. A value that Instant.parse rejects leaves dateRemoved
                        // unchanged.
                        if (appDeletedDate != null && appDeletedDate != "null") {
                            try {
                                details.dateRemoved =
                                    Instant.parse(appDeletedDate).toEpochMilli()
                            } catch (e: Exception) {
                            }
                        }

                        // The signal and sale fields are set after updateDetails and before the
                        // save below is queued, so the queued task sees them.
                        details.updatedRecently = updatedRecently
                        details.becameFree = becameFree
                        details.priceDropped = priceChanged
                        details.oldPrice = oldPrice
                        details.newPrice = newPrice
                        details.ratingDelta7d = ratingDelta7d
                        details.downloadDelta7d = downloadDelta7d
                        details.downloadTrend = downloadTrend
                        details.onSale = onSale
                        details.originalPrice = originalPrice
                        details.discountEndDate = discountEndDate
                        // This save is queued last, after every field of details has been set. The
                        // task may run on the executor's thread at once, so details must not be
                        // changed after this call.
                        TagDatabase.singleThreadExecutor.execute(
                            AppInfoTask(repository, details, 11)
                        )
                    }
                }

            } catch (e: JSONException) {
                // A malformed entry stops processing of the remaining entries
            }
        }

        /**
         * For each name in developerNames that has an entry in developerInfo, inserts a new
         * developer record or updates the existing one with profile data, counts and a profile
         * link.
         */
        @JvmStatic
        fun storeDeveloperInfos(context: Context, developerInfo: JSONObject, developerNames: JSONArray) {
            // context is cast directly, so the caller must pass the Application object itself; any
            // other Context throws ClassCastException before the try block.
            val application = context as Application
            val appRepository = AppRepository2(application)

            try {
                for (i in 0..<developerNames.length()) {
                    val devName = developerNames.getString(i)
                    // Names with a missing or JSON null entry are skipped.
                    if (!developerInfo.isNull(devName)) {
                        val dev = developerInfo.getJSONObject(devName)

                        // CHECK: Does developer already exist?
                        var existingDev: DeveloperEntity? = null
                        // A failed lookup leaves existingDev null, so the developer is inserted as
                        // new.
                        try {
                            existingDev = performBlocking(
                                (appRepository.delegate as AppDataDao).database, true, false, LookupTask(devName, 21)
                            ) as DeveloperEntity?
                        } catch (_: Exception) {
                        }

                        // The profile link comes from developerId when present. Otherwise it is
                        // built from the name, with the ends trimmed and runs of whitespace
                        // replaced by plus signs. For example, " My  Dev Team " becomes
                        // "My+Dev+Team". An empty name gives no link.
                        val developerId = dev.optString("developerId", null)
                        val devUrl: String?
                        if (developerId == null || developerId.isEmpty()) {
                            devUrl = if (devName.isEmpty()) null else "https://play.google.com/store/apps/developer?id=" +
                                devName.trim { it <= ' ' }.replace("\\s+".toRegex(), "+")
                        } else {
                            // An id made only of digits uses the dev?id= form; any other id uses
                            // the developer?id= form.
                            val prefix = if (developerId.matches("^\\d+$".toRegex()))
                                "https://play.google.com/store/apps/dev?id="
                            else
                                "https://play.google.com/store/apps/developer?id="
                            devUrl = prefix + developerId
                        }

                        // Missing or JSON null counts are stored as 0, while a missing average
                        // rating stays null. A present rating is stored as text, for example 4.5
                        // becomes "4.5".
                        val appCount = if (dev.isNull("appCount")) 0 else dev.optInt("appCount", 0)
                        val totalInstalls = if (dev.isNull("totalInstalls"))
                            0 else dev.optLong("totalInstalls", 0L)
                        val avgRating: String? = if (dev.has("avgRating") && !dev.isNull("avgRating"))
                            dev.optDouble("avgRating").toString()
                        else null
                        val totalRatings = if (dev.isNull("totalRatings"))
                            0 else dev.optLong("totalRatings", 0L)
                        val recentDownloads = if (dev.isNull("recentDownloads"))
                            0 else dev.optLong("recentDownloads", 0L)

                        // New developers are inserted through insertTag in this thread. Updates
                        // are queued on the executor instead.
                        if (existingDev == null) {
                            // INSERT NEW
                            val timestamp = System.currentTimeMillis()
                            val website = dev.optString("website", null)
                            val summary = dev.optString("summary", null)
                            val avatar = dev.optString("iconUrl", null)

                            val deNew = DeveloperEntity()
                            deNew.name = devName
                            deNew.timestamp = timestamp
                            deNew.website = website
                            deNew.summary = summary
                            deNew.iconUrl = avatar
                            deNew.profileUrl = devUrl
                            deNew.totalApps = appCount
                            deNew.totalInstalls = totalInstalls
                            deNew.avgRating = avgRating
                            deNew.totalRatings = totalRatings
                            deNew.recentDownloads = recentDownloads
                            // The id returned by insertTag is not used here.
                            appRepository.insertTag(deNew)
                        } else {
                            // UPDATE EXISTING
                            val timestamp = System.currentTimeMillis()
                            val website = dev.optString("website", null)
                            val summary = dev.optString("summary", null)
                            val avatar = dev.optString("iconUrl", null)

                            existingDev.timestamp = timestamp
                            existingDev.website = website
                            existingDev.summary = summary
                            // An update also clears description, which this JSON never supplies.
                            // (devdata has no description column, so DeveloperEntity has no
                            // field for it: the clear below has nothing to write.)
                            // existingDev.description = null
                            existingDev.iconUrl = avatar
                            existingDev.profileUrl = devUrl
                            existingDev.totalApps = appCount
                            existingDev.totalInstalls = totalInstalls
                            existingDev.avgRating = avgRating
                            existingDev.totalRatings = totalRatings
                            existingDev.recentDownloads = recentDownloads
                            // Every field above is set before the task is queued, so existingDev
                            // must not be changed after this call.
                            TagDatabase.singleThreadExecutor.execute(
                                AppInfoTask(appRepository, existingDev, 9)
                            )
                        }
                    }
                }
            } catch (_: Exception) {
                // Ignore
            }
        }

        /**
         * Writes the store data of one app into its row, in the order the callers pass them.
         * updated is in seconds, ratings and reviews are count texts, and histogram holds the 1 to
         * 5 star counts (a null histogram leaves the stored counts as they are).
         */
        private fun updateDetails(
            details: AppData, timestamp: Long, genre: String?, genreId: String?, maxInstalls: String?,
            scoreText: String?, developerId: Int, developerWebsite: String?, privacyPolicy: String?,
            summary: String?, contentRating: String?, paid: Boolean, adSupported: Boolean,
            whatsNew: String?, updated: Long, version: String?, released: String?, ratings: String?,
            reviews: String?, icon: String?, latestVersionCodeOverall: Long,
            latestVersionCodeCompatible: Long, installedVersionCode: Long, histogram: LongArray?,
            priceText: String?, price: Double, offersIAP: Boolean, IAPRange: String?,
            latestVersionName: String?
        ) {
            // Only sets fields on details; nothing is saved here. Callers queue an AppInfoTask
            // with details afterwards. Some values change names: genre becomes category,
            // maxInstalls becomes downloads, scoreText becomes rating, and whatsNew becomes
            // updateChanges.
            details.timestamp = timestamp
            details.category = genre
            details.categoryId = genreId
            details.downloads = maxInstalls
            details.rating = scoreText
            details.devId = developerId
            details.website = developerWebsite
            details.privacyPolicy = privacyPolicy
            details.summary = summary
            details.contentRating = contentRating
            details.paid = paid
            details.hasAds = adSupported
            details.updateChanges = whatsNew
            details.updateDate = updated
            details.updateVersion = version
            details.releaseDate = released
            details.numRatings = ratings
            details.numReviews = reviews
            details.iconUrl = icon
            details.latestOverallVersionCode = latestVersionCodeOverall
            details.latestCompatibleVersionCode = latestVersionCodeCompatible
            details.installedVersionCode = installedVersionCode
            if (histogram != null) {
                details.histogram1 = histogram[0]
                details.histogram2 = histogram[1]
                details.histogram3 = histogram[2]
                details.histogram4 = histogram[3]
                details.histogram5 = histogram[4]
            }
            details.priceText = priceText
            details.price = price
            details.offersIAP = offersIAP
            details.iapRange = IAPRange
            details.latestVersionName = latestVersionName
        }

        /**
         * Converts dp to pixels with the display density of the context's resources. For example,
         * 16 dp at density 2.0 gives 32.0.
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.getResources().getDisplayMetrics()
            )
        }
    }

    /**
     * The abstract members below are not called anywhere in the companion; their behaviour comes
     * entirely from subclasses.
     */
    abstract fun setLoading(loading: Boolean)

    abstract fun isCollapsed(): Boolean

    /**
     * Both the argument and the result may be null, so implementations must handle a missing
     * transformation method.
     */
    abstract fun wrapTransformationMethod(original: TransformationMethod?): TransformationMethod?

    abstract fun setTypefaceStyle(typeface: Typeface?, style: Boolean)

    abstract fun setMaxLinesLimit(maxLines: Int)

    abstract fun setSelectable(selectable: Boolean)

    /**
     * Takes the current filter array, which may be null, and returns the array that should be used
     * instead, which may also be null.
     */
    abstract fun applyInputFilters(filters: Array<InputFilter>?): Array<InputFilter>?
}

