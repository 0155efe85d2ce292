/*
 * Receives a sign-in result and finishes the SignInHubActivity held in holder.delegate, passing
 * that activity's Q2 and R2 values as its result. resultDelivered records that this happened, and
 * toString reports the holder.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class SignInResultCallback implements ResultListener {

    public final AppRepository2 holder;
    public boolean resultDelivered = false;

    public SignInResultCallback(final SignInSession client, final AppRepository2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(final Object result) {
        this.resultDelivered = true;
        Void ignored = (Void) result;
        SignInHubActivity activity = (SignInHubActivity)this.holder.delegate;
        activity.setResult(activity.Q2, activity.R2);
        activity.finish();
    }

    @Override
    public final String toString() {
        return this.holder.toString();
    }
    
}
