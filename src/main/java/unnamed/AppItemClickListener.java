/*
 * Callback set that the detail header's badge views call on tap, plus two optional row callbacks.
 */
package unnamed;

import android.view.View;

/**
 * Taps on the badges of the detail header (PackageInfoAdapter's header row): user/system, paid,
 * ad-free and bundle. Each shows a short explanation of the badge.
 */
public interface AppItemClickListener {
    /**
     * The four badge methods are abstract, so every implementer must handle each one; the two
     * defaults below do nothing unless overridden.
     */
    void userSystemIconClicked(View view);

    void paidIconClicked(View view);

    void adFreeIconClicked(View view);

    void bundleIconClicked(View view);

    /** The "load public intents" row's button was tapped (its spinner now shows): load them again. */
    default void onRetry() {
    }

    /** A detail row with an action was tapped: its link (an Intent, or null). */
    default void onItemAction(android.content.Intent link) {
    }
}
