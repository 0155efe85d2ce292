package unnamed;

import android.content.Intent;
import android.view.View;

import flar2.appdashboard.PaywallActivity;

/**
 * One listener class serves two buttons: mode 0 only closes the prompt, and any other mode closes
 * it and opens the paywall screen.
 */
public final class PaywallClickListener implements View.OnClickListener {

    public final PaywallPromptFragment target;
    public final byte mode;

    public PaywallClickListener(PaywallPromptFragment target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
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
