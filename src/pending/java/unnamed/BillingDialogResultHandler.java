/*
 * Handles the result of a dialog launched from ProxyBillingActivityV2. g casts its argument to
 * OfferResult, sends a code and the result intent's extras to a ResultReceiver on the activity,
 * logs a finish that was not clean, and finishes the activity. Mode 0 uses receiver O2 and the
 * alternative-billing-only wording, and any other mode uses S2 and the program-info wording.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;

public final class BillingDialogResultHandler implements n6 {
    public final byte mode;
    public final ProxyBillingActivityV2 activity;

    public BillingDialogResultHandler(ProxyBillingActivityV2 proxyBillingActivityV2, byte b) {
        this.mode = b;
        this.activity = proxyBillingActivityV2;
    }

    @Override
    public final void g(Object obj) {
        byte mode = this.mode;
        Bundle bundle = null;
        ProxyBillingActivityV2 proxyBillingActivityV2 = this.activity;
        OfferResult offerResult = (OfferResult) obj;
        switch (mode) {
            case 0:
                Intent intent = offerResult.b;
                int i = BillingLog.e(intent, "ProxyBillingActivityV2").a;
                ResultReceiver resultReceiver = proxyBillingActivityV2.O2;
                if (resultReceiver != null) {
                    // A null intent sends null extras. With no receiver set nothing is sent, but
                    // the activity still finishes.
                    resultReceiver.send(i, intent != null ? intent.getExtras() : bundle);
                }
                int i2 = offerResult.a;
                // Only resultCode -1 (Activity.RESULT_OK) with response code 0 stays silent. For
                // example, -1 with 3, or 0 with 0, is logged.
                if (i2 != -1 || i != 0) {
                    BillingLog.h("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + i2 + " and billing's responseCode: " + i);
                }
                proxyBillingActivityV2.finish();
                return;
            default:
                Intent intent2 = offerResult.b;
                int i3 = BillingLog.e(intent2, "ProxyBillingActivityV2").a;
                ResultReceiver resultReceiver2 = proxyBillingActivityV2.S2;
                if (resultReceiver2 != null) {
                    resultReceiver2.send(i3, intent2 != null ? intent2.getExtras() : bundle);
                }
                int i4 = offerResult.a;
                if (i4 != -1 || i3 != 0) {
                    BillingLog.h("ProxyBillingActivityV2", "Billing program info dialog finished with resultCode " + i4 + " and billing's responseCode: " + i3);
                }
                proxyBillingActivityV2.finish();
                return;
        }
    }
}
