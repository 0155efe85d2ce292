/*
 * Carries a request's outcome as either the parsed object or the exception that ended it.
 */
package unnamed;

import org.json.JSONObject;

/** The answer of a web request that returns JSON: its object, or the failure. */
public interface JsonCallback {
    void onSuccess(JSONObject json);

    void onFailure(Exception e);
}
