/*
 * Feeds live data updates into the paywall screen, with the kind picked at construction deciding
 * whether a value is read as a paid flag or as one plan's ProductDetails. Product updates write
 * the plan's id and recurring price into public fields of the activity. The annual and monthly
 * cases both call showSavingsBadge, so the badge is recomputed whichever of the two prices arrives
 * last. Values of the wrong type, null included, leave the activity unchanged.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.ProductDetails;

import flar2.appdashboard.PaywallActivity;

import java.util.List;

/**
 * The paywall's observers. Kind 0: the purchase state; once it is paid the screen closes.
 * Kinds 1, 2, 3: the product details of "appdash.annual", "appdash.basic" (monthly) and
 * "appdash.lifetime"; each fills its plan's product id and price, and the annual plan becomes the
 * default choice with its first offer.
 */
public final class PaywallObserver implements Observer<Object> {
    public final PaywallActivity activity;
    public final byte kind;

    public PaywallObserver(PaywallActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** First offer's token of a subscription, or null. */
    private static String firstOfferToken(ProductDetails details) {
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        return offers != null && !offers.isEmpty() ? offers.get(0).getOfferToken() : null;
    }

    /** Recurring price of a subscription (the last pricing phase of its first offer), in micros. */
    private static long recurringPrice(ProductDetails details) {
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            // With no offer, 0 is stored as the plan's price.
            return 0L;
        }
        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
        // The last phase is taken because trial or introductory phases come first and the
        // recurring phase comes last. For example, phases [free trial 0, 29990000] give 29990000
        // micros, which is 29.99 in the product's currency.
        return phases.isEmpty() ? 0L : phases.get(phases.size() - 1).getPriceAmountMicros();
    }

    @Override
    public void onChanged(Object value) {
        PaywallActivity a = activity;
        if (kind == 0) {
            // Boolean.TRUE.equals accepts null and non-Boolean values and treats them as not paid.
            if (Boolean.TRUE.equals(value)) {
                a.finish();
            }
            return;
        }
        if (!(value instanceof ProductDetails)) {
            return;
        }
        ProductDetails details = (ProductDetails) value;
        switch (kind) {
            case 1: {
                // The annual plan is also stored as the default and selected on its card with its
                // first offer token, so it becomes the selected plan as soon as its details
                // arrive.
                a.annualProductId = details.getProductId();
                a.annualPrice = recurringPrice(details);
                a.defaultProductId = details.getProductId();
                String token = firstOfferToken(details);
                a.updateSelection(a.annualCard, details.getProductId(), token);
                a.showSavingsBadge();
                break;
            }
            case 2:
                a.monthlyProductId = details.getProductId();
                a.monthlyPrice = recurringPrice(details);
                a.showSavingsBadge();
                break;
            // Any other kind (3 here) only records the lifetime product id; no price is kept for
            // it.
            default:
                a.lifetimeProductId = details.getProductId();
                break;
        }
    }
}
