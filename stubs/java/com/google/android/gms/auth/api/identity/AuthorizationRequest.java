// Stand-in for Google Play services' AuthorizationRequest (play-services-auth 20.7.0 has it, but its constructor is package-private, not the 11-argument one the code calls, and its client is the stand-in AuthorizationClient): the scopes and account an authorization asks for.
package com.google.android.gms.auth.api.identity;

import android.accounts.Account;
import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public final class AuthorizationRequest {
    public final List<Scope> requestedScopes;
    public final String serverClientId;
    public final boolean offlineAccess;
    public final boolean forceCodeForRefreshToken;
    public final Account account;
    public final String hostedDomain;
    public final String sessionId;
    public final boolean idTokenRequested;
    public final Bundle resourceParameters;
    public final boolean backgroundRequest;
    public final int mode;

    /**
     * Stores every argument unchecked, null or empty scope lists included, where Play services
     * builds requests through a builder that requires scopes.
     */
    public AuthorizationRequest(List<Scope> requestedScopes, String serverClientId, boolean offlineAccess,
            boolean forceCodeForRefreshToken, Account account, String hostedDomain, String sessionId,
            boolean idTokenRequested, Bundle resourceParameters, boolean backgroundRequest, int mode) {
        this.requestedScopes = requestedScopes;
        this.serverClientId = serverClientId;
        this.offlineAccess = offlineAccess;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.account = account;
        this.hostedDomain = hostedDomain;
        this.sessionId = sessionId;
        this.idTokenRequested = idTokenRequested;
        this.resourceParameters = resourceParameters;
        this.backgroundRequest = backgroundRequest;
        this.mode = mode;
    }

    public List<Scope> getRequestedScopes() {
        return requestedScopes;
    }

    public Account getAccount() {
        return account;
    }
}
