/*
 * Fields start as null and 0 and carry no checks.
 */
package unnamed;

/** Tokens from a Dropbox OAuth token response: access token, refresh token (may be null) and expiry in epoch millis. */
public final class DropboxAuthResult {
    public String accessToken;
    public String refreshToken;
    public long expiryTime;
}
