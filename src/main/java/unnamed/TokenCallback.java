/*
 * Callback for one token request; each call gets exactly one of the two methods.
 */
package unnamed;

/**
 * Receives the outcome of AuthTokenManager.getToken: the access token, or the error that ended the
 * fetch. Every caller queued during one fetch gets the same outcome.
 */
public interface TokenCallback {
    void onSuccess(String token);

    void onFailure(Exception e);
}
