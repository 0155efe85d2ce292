/*
 * Handles a purchase result for the premium screen. It copies the first product, the order id, the
 * auto-renew flag and the purchase time from the purchase JSON into the fragment, then builds a
 * purchased label with the formatted purchase date. With a network connection it hands that label
 * and the views to a PurchaseDetailsObserver watching the repository's details for the product.
 * Without one it fills the views itself, choosing a plan name from the product id, then shows the
 * loading view and hides the progress bar.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.SuccessLoadingView;
import flar2.appdashboard.utils.Tools;

import java.text.DateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;

import org.json.JSONObject;

public final class PurchaseResultHandler implements ResultCallback {
    public final PremiumFragment fragment;
    public final DateFormat dateFormat;
    public final BillingViewModel billingViewModel;
    public final TextView titleView;
    public final TextView messageView;
    public final SuccessLoadingView loadingView;
    public final ProgressBar progressBar;

    public PurchaseResultHandler(PremiumFragment fragment, DateFormat dateFormat, BillingViewModel billingViewModel, TextView titleView, TextView messageView, SuccessLoadingView loadingView, ProgressBar progressBar) {
        this.fragment = fragment;
        this.dateFormat = dateFormat;
        this.billingViewModel = billingViewModel;
        this.titleView = titleView;
        this.messageView = messageView;
        this.loadingView = loadingView;
        this.progressBar = progressBar;
    }

    @Override
    public final void onResult(Object result) {
        PurchaseRecord purchase = (PurchaseRecord) result;
        // Only the first product is used; any others are ignored.
        String product = (String) purchase.getProducts().get(0);
        this.fragment.sku = product;
        JSONObject json = purchase.json;
        String orderId = json.optString("orderId");
        PremiumFragment fragment = this.fragment;
        // optString gives an empty string for a missing key, so a missing or empty order id is
        // stored as null.
        fragment.orderId = TextUtils.isEmpty(orderId) ? null : orderId;

        fragment.autoRenewing = json.optBoolean("autoRenewing");
        // A missing purchaseTime reads as 0, which formats as the start of the Unix epoch in the
        // system zone.
        fragment.purchaseTime = json.optLong("purchaseTime");
        ZoneId systemZone = ZoneId.systemDefault();
        // The purchase time is converted to a local date-time in the system zone so the observer
        // receives both the zone and the local value. The formatting below goes back through the
        // same zone to epoch milliseconds.
        LocalDateTime purchaseDate = Instant.ofEpochMilli(this.fragment.purchaseTime).atZone(systemZone).toLocalDateTime();
        String subscriptionStatus = this.fragment.getString(R.string.purchased);
        String purchaseDateString = this.dateFormat.format(purchaseDate.atZone(systemZone).toInstant().toEpochMilli());
        String formattedDateTime = subscriptionStatus + " " + purchaseDateString;
        // In the online branch, this handler does not touch the title, loading view or progress
        // bar; those updates are left to the observer.
        boolean networkAvailable = Tools.isNetworkAvailable(this.fragment.requireContext());
        TextView titleView = this.titleView;
        TextView messageView = this.messageView;
        SuccessLoadingView loadingView = this.loadingView;
        ProgressBar progressBar = this.progressBar;
        if (networkAvailable) {
            String sku = this.fragment.sku;
            this.billingViewModel.repository.getPurchaseDetails(sku).observe(
                    this.fragment,
                    new PurchaseDetailsObserver(this.fragment, systemZone, purchaseDate, this.dateFormat, formattedDateTime, titleView, messageView, loadingView, progressBar));
        } else {
            String planName;
            // The premium message is set only for products in PREMIUM_SKUS; otherwise messageView
            // keeps its current text.
            if (Arrays.asList(BillingConstants.PREMIUM_SKUS).contains(this.fragment.sku)) {
                messageView.setText(this.fragment.getString(R.string.message_premium));
            }

            // Picks the plan label from the product id's hash. The monthly and annual labels are
            // chosen only when equals confirms the exact string, because different strings can
            // share a hash. Every other path, including a hash match without an exact string
            // match, yields the lifetime label.
            switch (this.fragment.sku.hashCode()) {
                case -1393996252:
                    planName = this.fragment.getString(R.string.lifetime);
                    break;
                case -1389776278:
                    planName = this.fragment.getString(R.string.lifetime);
                    break;
                case -1344523749:
                    planName = this.fragment.getString(R.string.lifetime);
                    break;
                case -137674829:
                    if (this.fragment.sku.equals("appdash.basic")) {
                        planName = this.fragment.getString(R.string.monthly);
                    } else {
                        planName = this.fragment.getString(R.string.lifetime);
                    }
                    break;
                case 10286842:
                    if (this.fragment.sku.equals("appdash.annual")) {
                        planName = this.fragment.getString(R.string.annual);
                    } else {
                        planName = this.fragment.getString(R.string.lifetime);
                    }
                    break;
                default:
                    planName = this.fragment.getString(R.string.lifetime);
            }

            // The plan name goes on the first line and the purchased label with its date on the
            // second.
            titleView.setText(planName + "\n" + formattedDateTime);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.b();
            // GONE removes the progress bar from layout as well as hiding it.
            progressBar.setVisibility(View.GONE);
        }
    }
}
