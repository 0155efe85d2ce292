// Stand-in for the billing client's result proxy activity (billing is not served here); the app never starts it.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    /** Receiver of the external-offer result; null when nobody waits for it. */
    public ResultReceiver Q2;
}
