// Stand-in for Google Play services sign-in (not available here): no Google account tokens can be issued.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    /** Always fails: without Google Play services there is no token for the account. */
    public static String getToken(Context context, Account account, String scope) throws IOException {
        throw new IOException("Google sign-in is not available");
    }
}
