/*
 * onSuccess parses the JSON into AppItem rows and writes them to the LoadingViewModel held in
 * callback.delegate: first loaded, then data, then loadState SUCCESS. An exception during parsing
 * or the cast, and any onFailure call, go to callback.onError instead, so SUCCESS is not posted in
 * those cases.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The answer of the similar apps request: the apps (array "apps" or "results", each with appId or
 * packageName, title or name, and icon) become rows (AppItem: label, packageName, icon URL in
 * versionName) on the view model's data with state SUCCESS; a failure goes to callback.onError().
 */
public final class SimilarResultCallback implements JsonCallback {
    public final AppRepository2 callback;

    public SimilarResultCallback(AppRepository2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // "apps" takes precedence over "results"; when neither key is present, an empty list
            // is still posted as SUCCESS.
            JSONArray array = json.optJSONArray("apps");
            if (array == null) {
                array = json.optJSONArray("results");
            }
            ArrayList<AppItem> rows = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject app = array.getJSONObject(i);
                    // appId is tried first, then packageName; an entry with neither is skipped.
                    String packageName = app.optString("appId", app.optString("packageName", null));
                    if (packageName == null) {
                        continue;
                    }
                    AppItem row = new AppItem(packageName);
                    // The label falls back from title to name to the package name. For example,
                    // {"appId":"a.b"} gives the label "a.b" and a null icon.
                    row.label = app.optString("title", app.optString("name", packageName));
                    row.versionName = app.optString("icon", null);
                    rows.add(row);
                }
            }
            LoadingViewModel viewModel = (LoadingViewModel) callback.delegate;
            viewModel.loaded = true;
            // postValue is used so the update is safe when this callback runs off the main thread.
            viewModel.data.postValue(rows);
            viewModel.loadState.postValue(LoadState.SUCCESS);
        } catch (Exception e) {
            callback.onError();
        }
    }

    @Override
    public void onFailure(Exception e) {
        callback.onError();
    }
}
