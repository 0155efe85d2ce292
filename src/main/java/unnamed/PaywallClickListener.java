package unnamed;

import android.content.Intent;
import android.view.View;

import flar2.appdashboard.PaywallActivity;

/**
 * One listener class serves two buttons: mode 0 only closes the prompt, and any other mode closes
 * it and opens the paywall screen.
 */
public final class PaywallClickListener implements View.OnClickListener {

    public final androidx.fragment.app.DialogFragment target;
    public final byte mode;
    /** Set when the listener serves the paywall screen itself (see onPaywallClick). */
    public final flar2.appdashboard.PaywallActivity activity;

    public PaywallClickListener(androidx.fragment.app.DialogFragment target, byte mode) {
        this.mode = mode;
        this.target = target;
        this.activity = null;
    }

    public PaywallClickListener(flar2.appdashboard.PaywallActivity activity, byte mode) {
        this.mode = mode;
        this.target = null;
        this.activity = activity;
    }

    /**
     * The paywall screen's buttons: 0 back while the trial has expired (the app is closed, as it
     * cannot be used unpaid), 5 back otherwise and 3 skip (the screen closes); 1, 6, 7, 8, 9 pick
     * the install, monthly, annual, lifetime and prepaid plans; 2 buys the chosen plan; 4 restores
     * earlier purchases.
     */
    private void onPaywallClick() {
        flar2.appdashboard.PaywallActivity a = activity;
        switch (mode) {
            case 0 -> a.finishAffinity();
            case 1 -> a.selectPlan(a.installCard, a.installProductId, null);
            case 2 -> {
                if (a.selectedProductId != null && a.viewModel != null) {
                    ((BillingManager) a.viewModel.info.manager).launchPurchaseFlow(a, a.selectedProductId, a.selectedOfferToken);
                }
            }
            case 4 -> {
                if (a.viewModel != null) {
                    ((BillingManager) a.viewModel.info.manager).refreshPurchases(true);
                }
            }
            case 6 -> a.selectPlan(a.monthlyCard, a.monthlyProductId, null);
            case 7 -> a.selectPlan(a.annualCard, a.annualProductId, null);
            case 8 -> a.selectPlan(a.lifetimeCard, a.lifetimeProductId, null);
            case 9 -> a.selectPlan(a.prepaidCard, a.prepaidProductId, null);
            default -> a.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            onPaywallClick();
            return;
        }
        switch (mode) {
            case 0 -> {
                target.dismiss();
            }
            default -> {
                target.dismissAllowingStateLoss();
                Intent paywallIntent = new Intent(target.requireActivity(), PaywallActivity.class);
                target.startActivity(paywallIntent);
            }
        }
    }
}
