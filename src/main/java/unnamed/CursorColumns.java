/*
 * Stateless static pass-throughs: each method forwards its arguments unchanged to PackageUtils,
 * androidx MenuCompat or kotlinx awaitClose and returns the callee's result.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;

import androidx.core.view.MenuCompat;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ProducerScope;

/**
 * Static helpers the build merged into one class, and the base of the NTLM messages.
 */
public abstract class CursorColumns {

    /**
     * The primary backup location as shown under the "primary backup location" heading.
     */
    public static String getPreferredBackend(Context context) {
        // PackageUtils.kt compiles to the Java facade PackageUtils (@file:JvmName).
        return PackageUtils.getPreferredBackend(context);
    }

    /**
     * Shows dividers between the menu's groups.
     */
    public static void enableGroupDividers(Menu menu) {
        // Passing true turns the dividers on; MenuCompat picks the call that fits the menu's type
        // and the platform version.
        MenuCompat.setGroupDividerEnabled(menu, true);
    }

    /**
     * Suspends until the producer's channel is closed, then runs block (kotlinx awaitClose).
     */
    public static Object awaitClose2(ProducerScope scope, Function0 block, Continuation continuation) {
        // Because this is a suspend call seen from Java, the returned Object is either the
        // coroutine suspension marker or the completed result. The continuation must come from a
        // running coroutine.
        return ProduceKt.awaitClose(scope, block, continuation);
    }
}
