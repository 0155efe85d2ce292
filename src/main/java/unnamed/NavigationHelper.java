/*
 * Stateless static helpers. There are two pairs of matching NavController lookups, one pair for a
 * view inside a NavHost and one for a fragment. There is also a set of PendingIntent flag
 * combinations: the default and trampoline variants share one immutable combination, and only
 * mutablePendingIntentFlags differs.
 */
package unnamed;

import android.app.PendingIntent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

/** NavController lookups and the PendingIntent flags the app uses. */
public final class NavigationHelper {
    /**
     * The private constructor means the class only holds static methods and is never instantiated.
     */
    private NavigationHelper() {
    }

    /** The NavController of the NavHost holding the view (e.g. the nav_host_fragment container). */
    public static NavController findNavController(View view) {
        return Navigation.findNavController(view);
    }

    /**
     * The same lookup as findNavController(View), under another name.
     */
    public static NavController findController(View view) {
        return Navigation.findNavController(view);
    }

    /** The NavController of the fragment's NavHost. */
    public static NavController findNavController(Fragment fragment) {
        return NavHostFragment.findNavController(fragment);
    }

    /**
     * The same lookup as findNavController(Fragment), under another name.
     */
    public static NavController of(Fragment fragment) {
        return NavHostFragment.findNavController(fragment);
    }

    /** Update-current and immutable: the usual flags of the app's pending intents. */
    public static int pendingIntentFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    /**
     * Delegates to pendingIntentFlags, so all callers share one definition of the immutable flags.
     */
    public static int defaultPendingFlags() {
        return pendingIntentFlags();
    }

    /** For the widgets' taps on the trampoline: update-current and immutable. */
    public static int trampolinePendingFlags() {
        return pendingIntentFlags();
    }

    /** Update-current and mutable: for templates whose fill-in intents add extras. */
    public static int mutablePendingIntentFlags() {
        // FLAG_MUTABLE lets a fill-in intent merge its extras when the PendingIntent is sent; with
        // FLAG_IMMUTABLE those extras would be ignored.
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
    }
}
