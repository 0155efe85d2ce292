/*
 * Mutable token record with no behaviour of its own; fields start as null or 0.
 */
package unnamed;

/**
 * Tokens from the Microsoft identity platform: access token, refresh token and ID token (either of
 * the last two may be null), and when the access token expires (epoch millis).
 */
public final class OneDriveToken {
    public String accessToken;
    public String refreshToken;
    public String idToken;
    public long expiresAt;
}
