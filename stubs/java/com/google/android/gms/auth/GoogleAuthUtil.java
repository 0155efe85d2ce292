// Stand-in for Google Play services sign-in (play-services-auth-base is served, but its GoogleAuthUtil asks the device's Play services for the token): any account signs in and gets a made-up OAuth token.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleAuthUtil {
    /** Every token this stand-in issues starts with this; the storage stand-in (stubs/cloudserver) accepts only those. */
    public static final String TOKEN_PREFIX = "standin-";

    private GoogleAuthUtil() {
    }

    /** A token for the account and scope, the same each time they are asked for (as a cached Google token is). */
    public static String getToken(Context context, Account account, String scope) throws IOException {
        if (account == null || account.name == null || account.name.isEmpty()) {
            throw new IOException("no account");
        }
        // The context is ignored and Play services are never asked; the token is a name-based UUID
        // of the account name and scope.
        return TOKEN_PREFIX + UUID.nameUUIDFromBytes((account.name + "\n" + scope).getBytes(StandardCharsets.UTF_8));
    }
}
