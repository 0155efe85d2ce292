/*
 * Checks that a store purchase whose signature the app cannot verify grants nothing. freshApp
 * first clears the singletons, key store provider and preferences left by earlier tests. The test
 * then feeds the billing client one purchase, launches the main activity and waits until the
 * holder has published entitlements. It reads the same purchase state from three places in turn:
 * the holder's entitlements and flags, the explore tab's billing view model and icon, and a newly
 * built paywall. noPurchases runs after each test whatever its outcome, so neither the fed
 * purchases nor the open tag database reach the next test.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import flar2.appdashboard.explore.ExploreFragment;
import unnamed.BillingManager;
import unnamed.BillingViewModel;
import unnamed.LicenseState;
import unnamed.ProductKind;
import unnamed.TaggedHolder;

/** The purchase state as the billing manager keeps it, as far as the explore gate and the paywall read it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseStateTest {
    @Before
    public void freshApp() throws Exception {
        // Reuses ExploreTabTest's reset so this class starts from the same state that class's
        // tests start from.
        new ExploreTabTest().forgetSingletons();
        // Removing by name first keeps exactly one provider named AndroidKeyStore registered,
        // since Security.addProvider adds nothing when a provider of that name is already
        // installed.
        java.security.Security.removeProvider("AndroidKeyStore");
        java.security.Security.addProvider(new RemoteBackupTest.KeyStoreStandIn());
        // Cleared so the preferences are opened again against this test's application.
        unnamed.DigestFactory.prefs = null;
        BillingManager.instance = null; // the manager of an earlier test's application
    }

    @After
    public void noPurchases() {
        // Runs after every test, passed or failed, so the purchase list fed at the start of a test
        // is never seen by the next one.
        BillingClient.setTestPurchases(null);
        flar2.appdashboard.tags.TagDatabase.closeDatabase();
    }

    @Test
    public void storePurchaseWithoutValidSignatureLeavesGateClosedAndPaywallOpen() throws Exception {
        // The single purchase names the lifetime product and carries a signature the app cannot
        // verify, so only the signature check stands between it and ownership.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("{\"productId\":\"appdash.lifetime\","
                + "\"purchaseToken\":\"token-1\",\"purchaseState\":1,\"acknowledged\":true}", "bm90IGEgc2lnbmF0dXJl")));
        MainActivity activity = ExploreTabTest.launch();
        TaggedHolder holder = ((MainApp) activity.getApplication()).appComponent.holder;
        // settle polls until the basic entitlement holds any value, so the assertions below never
        // read the holder before the manager has pushed its first states.
        ExploreTabTest.settle(() -> holder.entitlement("appdash.basic").getValue() != null);

        // The manager's own states reach the holder: the products the store does not report are not purchased ...
        assertEquals(ProductKind.NOT_PURCHASED, holder.entitlement("appdash.basic").getValue());
        // Products the store does not report at all must come through as NOT_PURCHASED, not as
        // null.
        assertEquals(ProductKind.NOT_PURCHASED, holder.entitlement("appdash.full").getValue());
        // ... and the reported one, whose signature the app cannot verify, is not owned.
        assertNotEquals(ProductKind.PURCHASED, holder.entitlement("appdash.lifetime").getValue());
        // Both flags must be FALSE rather than null, which shows the holder was written to and not
        // merely left unset.
        assertEquals(Boolean.FALSE, holder.inAppStatus.getValue());
        assertEquals(Boolean.FALSE, holder.state().getValue());

        // The explore gate stays closed: the expired install stays sent to the apps tab, the licence is expired.
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        // With no valid purchase the install counts as expired, so the bottom navigation keeps the
        // apps tab selected.
        assertEquals(R.id.action_apps, tabs.getSelectedItemId());
        // The explore fragment is the primary navigation fragment of the explore tab's host, which
        // is the one it currently shows.
        ExploreFragment explore = (ExploreFragment) ExploreTabTest.tab(activity, R.id.action_explore)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // The view model is scoped to the explore fragment, so this reads the same instance the
        // fragment observes.
        assertEquals(LicenseState.EXPIRED, new ViewModelProvider(explore).get(BillingViewModel.class).resultData.getValue());
        // Not VISIBLE rather than GONE, so the check holds whether the icon is hidden or
        // invisible.
        assertNotEquals(View.VISIBLE, explore.purchasedIcon.getVisibility());

        // The paywall stays open, offering the products.
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class).setup().get();
        // Idling the main looper first lets a finish posted during setup run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(paywall.isFinishing());
    }
}
