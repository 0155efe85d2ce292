/*
 * Binder client for the Play services sign-in service. The constructor rebuilds the given
 * GoogleSignInOptions, or empty defaults, through a builder. It adds every scope from the client
 * settings, replaces the log session id with a fresh random one, adjusts the scope set and stores
 * the resulting options. The other overrides supply the interface descriptor and start action
 * strings, and wrap the service binder in a SignInServiceProxy, reusing one when the binder
 * already provides it locally.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SignInClient extends com.google.android.gms.common.internal.a {
    public final GoogleSignInOptions signInOptions;

    public SignInClient(
            Context context,
            Looper looper,
            BillingSyncRequest clientSettings,
            GoogleSignInOptions signInOptions,
            ConnectionCallbacks connectionCallbacks,
            ConnectionCallbacks connectionFailedListener) {
        super(context, looper, 91, clientSettings, connectionCallbacks, connectionFailedListener);
        SignInOptionsBuilder builder;
        Set<Scope> accountScopes = (Set<Scope>) clientSettings.scopes;
        // When options are given, every builder field is copied from them, with the scopes placed
        // in a new HashSet and the extensions taken from GoogleSignInOptions.s. Otherwise the
        // builder starts with empty scopes and extensions.
        if (signInOptions != null) {
            builder = new SignInOptionsBuilder();
            builder.scopes = new HashSet();
            builder.extensions = new HashMap();
            builder.scopes = new HashSet(signInOptions.b);
            builder.serverAuthRequested = signInOptions.x;
            builder.forceCodeForRefreshToken = signInOptions.y;
            builder.idTokenRequested = signInOptions.d;
            builder.serverClientId = signInOptions.X;
            builder.account = signInOptions.c;
            builder.hostedDomain = signInOptions.Y;
            builder.extensions = GoogleSignInOptions.s(signInOptions.Z);
            builder.logSessionId = signInOptions.w2;
        } else {
            builder = new SignInOptionsBuilder();
            builder.scopes = new HashSet();
            builder.extensions = new HashMap();
        }
        // Any copied session id is replaced by 16 random bytes encoded with Base64 flags 11, which
        // is NO_PADDING (1) + NO_WRAP (2) + URL_SAFE (8). The result is a 22-character id.
        byte[] bytes = new byte[16];
        RandomSource.random.nextBytes(bytes);
        builder.logSessionId =
                Base64.encodeToString(bytes, 11);
        // Each settings scope is added to the set; the empty array adds nothing more, and
        // duplicates collapse because the set is a HashSet.
        if (!accountScopes.isEmpty()) {
            for (Scope scope : accountScopes) {
                Scope[] scopes = new Scope[0];
                builder.scopes.add(scope);
                builder.scopes.addAll(Arrays.asList(scopes));
            }
        }
        if (builder.scopes.contains(com.google.android.gms.auth.api.signin.GoogleSignInOptions.A2)) {
            Scope scope2 = GoogleSignInOptions.z2;
            if (builder.scopes.contains(scope2)) {
                builder.scopes.remove(scope2);
            }
        }
        // Runs only when an ID token is requested and either no account is set or some scope is
        // already present. An ID token request with an account and no scopes adds nothing.
        if (builder.idTokenRequested && (builder.account == null || !builder.scopes.isEmpty())) {
            builder.scopes.add(GoogleSignInOptions.y2);
        }
        // The scopes are copied into a new ArrayList, so later changes to the builder's set do not
        // reach the stored options.
        this.signInOptions = new GoogleSignInOptions(
                3,
                new ArrayList(builder.scopes),
                builder.account,
                builder.idTokenRequested,
                builder.serverAuthRequested,
                builder.forceCodeForRefreshToken,
                builder.serverClientId,
                builder.hostedDomain,
                builder.extensions,
                builder.logSessionId);
    }

    @Override
    public final int d() {
        return 12451000;
    }

    /**
     * A null binder yields null. A binder whose local interface is already a SignInServiceProxy is
     * returned as is; otherwise a new proxy wraps the binder with the same descriptor.
     */
    @Override
    public final IInterface m(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        final String SIGN_IN_SERVICE_DESCRIPTOR = "com.google" + "."
                + "android" + "."
                + "gms" + "."
                + "auth" + "."
                + "api" + "."
                + "signin" + "."
                + "internal" + "."
                + "I" + "SignInService";
        IInterface iInterface = iBinder.queryLocalInterface(SIGN_IN_SERVICE_DESCRIPTOR);
        if (iInterface instanceof SignInServiceProxy) {
            return (SignInServiceProxy) iInterface;
        }
        return new SignInServiceProxy(iBinder, SIGN_IN_SERVICE_DESCRIPTOR, (byte) 1);
    }

    /**
     * Returns the same descriptor string that m uses to query the binder.
     */
    @Override
    public final String r() {
        return "com.google" + "."
                + "android" + "."
                + "gms" + "."
                + "auth" + "."
                + "api" + "."
                + "signin" + "."
                + "internal" + "."
                + "I" + "SignInService";
    }

    /**
     * Returns the sign-in action string ending in "service.START", which is separate from the
     * interface descriptor that r returns.
     */
    @Override
    public final String s() {
        return "com.google" + "."
                + "android" + "."
                + "gms"
                + "." + "auth"
                + "." + "api" + "."
                + "signin" + "."
                + "service" + "." + "START";
    }
}
