/*
 * The purchase screen. It shows five plan cards, keeps one selected together with its product id
 * and offer token, and enables Continue only while the selected product id is not null. onCreate
 * chooses between the expired layout and the skippable layout from the "bmt" extra, gives each
 * card and button a PaywallClickListener with a byte code, and observes the shared purchase
 * model's state and three products through PaywallObserver. selectPlan and updateSelection are the
 * two paths that change the selection fields and the Continue button.
 */
package flar2.appdashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.utils.Tools;

import java.util.List;
import java.util.Objects;

import unnamed.AppShellUtils;
import unnamed.BillingManager;
import unnamed.ColorMath;
import unnamed.DelegateWrapper;
import unnamed.KeyFactory2;
import unnamed.LocaleAwareActivity;
import unnamed.PaywallClickListener;
import unnamed.PaywallIconTouchListener;
import unnamed.PaywallObserver;
import com.android.billingclient.api.ProductDetails;
import unnamed.ViewModelCreator;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import unnamed.TaggedHolder;
import unnamed.ThemeAttrs2;

/** Paywall / upgrade screen. */
public class PaywallActivity extends LocaleAwareActivity {

    /**
     * Tied to the main looper; onDestroy clears everything still queued on it, so no posted work
     * runs after the activity is gone.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public static final int flagNone = 0;
    /**
     * Assigned only near the end of onCreate; the Restore menu item uses it, so it must not be
     * touched earlier.
     */
    public DelegateWrapper viewModel;

    public MaterialCardView monthlyCard;
    public MaterialCardView annualCard;
    public MaterialCardView lifetimeCard;
    public MaterialCardView prepaidCard;
    public MaterialCardView installCard;
    public MaterialButton continueButton;
    public TextView annualSavings;

    /**
     * The current selection; selectPlan replaces all three fields together, while updateSelection
     * only fills them in for the card already selected.
     */
    public MaterialCardView selectedCard;
    public String selectedProductId, defaultProductId, selectedOfferToken;
    public String monthlyProductId, annualProductId, lifetimeProductId, prepaidProductId, installProductId;
    /**
     * Both stay 0 until set, and showSavingsBadge treats 0 as unknown.
     */
    public long monthlyPrice, annualPrice;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeAttrs2.setupWindow(getWindow());
        setContentView(R.layout.activity_paywall);

        View root = findViewById(R.id.root);
        if (root != null) {
            AppShellUtils.applyPaddingAndMargins(root, true, true, false);
        }

        // False when there is no intent or no such extra.
        boolean bmt = getIntent() != null && getIntent().getBooleanExtra("bmt", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayShowTitleEnabled(false);

        // In expired mode the title and message change and the navigation code is 0. Otherwise the
        // skip button is shown and the code is 5.
        if (bmt) {
            toolbar.setNavigationOnClickListener(new PaywallClickListener(this, (byte) 0));
            ((TextView) findViewById(R.id.paywall_title)).setText(R.string.paywall_title_expired);
            findViewById(R.id.paywall_expired_msg).setVisibility(View.VISIBLE);
        } else {
            toolbar.setNavigationOnClickListener(new PaywallClickListener(this, (byte) 5));
            findViewById(R.id.skip).setVisibility(View.VISIBLE);
        }

        // This only warns; the screen is still built, and products may not load without a network.
        if (!Tools.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
        }

        monthlyCard = findViewById(R.id.monthly_card);
        annualCard = findViewById(R.id.annual_card);
        lifetimeCard = findViewById(R.id.lifetime_card);
        prepaidCard = findViewById(R.id.prepaid_card);
        installCard = findViewById(R.id.install_card);
        continueButton = findViewById(R.id.continue_button);
        annualSavings = findViewById(R.id.annual_savings);

        monthlyCard.setOnClickListener(new PaywallClickListener(this, (byte) 6));
        annualCard.setOnClickListener(new PaywallClickListener(this, (byte) 7));
        lifetimeCard.setOnClickListener(new PaywallClickListener(this, (byte) 8));
        prepaidCard.setOnClickListener(new PaywallClickListener(this, (byte) 9));
        installCard.setOnClickListener(new PaywallClickListener(this, (byte) 1));

        // Must follow the five card lookups and the continueButton lookup, because selectPlan
        // styles every card and sets the button. defaultProductId is still null here, so Continue
        // starts disabled.
        selectPlan(annualCard, defaultProductId, null);
        continueButton.setOnClickListener(new PaywallClickListener(this, (byte) 2));

        findViewById(R.id.skip).setOnClickListener(new PaywallClickListener(this, (byte) 3));
        findViewById(R.id.legacy_restore).setOnClickListener(new PaywallClickListener(this, (byte) 4));

        // The shared purchase model (kind 0 of ViewModelCreator holds the app's purchase repository).
        viewModel = new ViewModelProvider(this,
                new ViewModelCreator(getApplication(), ((MainApp) getApplication()).appComponent.holder, (byte) 0))
                .get(DelegateWrapper.class);
        // Observing with this activity as lifecycle owner ties the observers to its lifecycle, so
        // they are removed when it is destroyed.
        viewModel.info.state().observe(this, new PaywallObserver(this, (byte) 0));
        viewModel.info.product("appdash.annual").observe(this, new PaywallObserver(this, (byte) 1));
        viewModel.info.product("appdash.basic").observe(this, new PaywallObserver(this, (byte) 2));
        viewModel.info.product("appdash.lifetime").observe(this, new PaywallObserver(this, (byte) 3));

        View appIcon = findViewById(R.id.paywall_app_icon);
        // The touch listener is added only when the layout has the icon; this is the last step, so
        // returning early skips nothing else.
        if (appIcon == null) {
            return;
        }
        // Touch slop is the platform's distance in pixels that a touch may travel before it counts
        // as a drag.
        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
        appIcon.setOnTouchListener(new PaywallIconTouchListener(this, slop));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_purchases, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_restore) {
            ((BillingManager) viewModel.info.manager).refreshInAppPurchases();
            Toast.makeText(this, R.string.restore_purchases, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (item.getItemId() == R.id.action_manage) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message at once.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Returns the subscription offer whose base plan id is id, or null when missing.
    public static ProductDetails.SubscriptionOfferDetails findPurchase(ProductDetails response, String id) {
        // Play Billing gives a null offer list for non-subscription products, and then the result
        // is null. Otherwise the first non-null offer with a matching base plan id wins. A null id
        // throws once the list has an entry.
        List<ProductDetails.SubscriptionOfferDetails> list = response.getSubscriptionOfferDetails();
        if (list != null) {
            for (ProductDetails.SubscriptionOfferDetails group : list) {
                if (group != null && id.equals(group.getBasePlanId())) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * The selected card gets a 3 dp stroke in the primary color and a background blended 25%
     * toward that color. Other cards get a 1 dp gray stroke. With density 2.75 the widths truncate
     * to 8 px and 2 px.
     */
    public final void styleCard(MaterialCardView card, boolean isSelected) {
        float density = getResources().getDisplayMetrics().density;
        int primaryColor = getColor(R.color.colorPrimary);
        int cardBgColor = getColor(R.color.paywall_card_color);

        if (isSelected) {
            card.setStrokeColor(primaryColor);
            card.setStrokeWidth((int) (3 * density));
            int tinted = androidx.core.graphics.ColorUtils.blendARGB(cardBgColor, primaryColor, 0.25f);
            card.setCardBackgroundColor(tinted);
        } else {
            card.setStrokeColor(getColor(R.color.gray_light));
            card.setStrokeWidth((int) density);
            card.setCardBackgroundColor(cardBgColor);
        }
    }

    public final void updateSelection(MaterialCardView card, String productId, String offerToken) {
        // A value for a card that is no longer selected, or a null product id, is dropped. This
        // stops a result for a card the user has left from changing the current choice. An
        // accepted value always enables Continue.
        if (selectedCard != card || productId == null) return;
        selectedProductId = productId;
        selectedOfferToken = offerToken;
        continueButton.setEnabled(true);
    }

    public final void showSavingsBadge() {
        if (monthlyPrice <= 0 || annualPrice <= 0) return;
        // Compares the annual price with twelve monthly prices: monthly 500 and annual 4000 gives
        // 4000 / 6000 = 0.667, so pct is 33. A pct of 0 or less leaves the badge as it is and
        // never hides it.
        double yearlyMonthly = annualPrice / ((double) monthlyPrice * 12);
        int pct = (int) Math.round((1 - yearlyMonthly) * 100);
        if (pct > 0) {
            annualSavings.setText(getString(R.string.paywall_save_format, pct));
            annualSavings.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles all five cards, so only the passed card is highlighted, or none if it is not one of
     * them. Continue is enabled exactly when productId is not null.
     */
    public final void selectPlan(MaterialCardView card, String productId, String offerToken) {
        selectedCard = card;
        selectedProductId = productId;
        selectedOfferToken = offerToken;
        styleCard(monthlyCard, card == monthlyCard);
        styleCard(annualCard, card == annualCard);
        styleCard(lifetimeCard, card == lifetimeCard);
        styleCard(prepaidCard, card == prepaidCard);
        styleCard(installCard, card == installCard);
        continueButton.setEnabled(selectedProductId != null);
    }

}
