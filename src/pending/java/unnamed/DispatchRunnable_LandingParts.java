/*
 * Sends JSON requests from the landing screen and processes one of their replies. Case 18 posts a
 * batch lookup for a single app id, with an EventBus2 of kind 11 as the response handler. Case 19
 * posts a tracking sync with a device id that is kept across calls. The kind 11 handler stores
 * permissions and SDK levels in the owner's concurrent maps and inserts app details when none
 * exist. It then passes the response to mw3.e0 and finishes with either a developer batch request
 * or owner.L().
 */
package unnamed;

// App code of the backend "landing" screen (app lookups by id, developer batch lookups, tracking sync), moved
// unchanged out of DispatchRunnable (cases 18 and 19) and EventBus2 (kind 11), where R8 had merged it: the screen's
// classes (LandingViewModel, its JSON client ApiClient / Constants.postJson, ResponseListener, ResponseCallback,
// Monitor, DaoTask) are in no file and nothing builds these kinds. Not in the build; it goes back once that exists.

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DispatchRunnable_LandingParts {
    // from DispatchRunnable.run(), switch (kind):
            case 18: {
                LandingViewModel landingViewModel = (LandingViewModel) target;
                String originalAppId = (String) payload;
                // The context is later cast to Application. A non-Application context throws
                // ClassCastException into the catch below, so no request is sent.
                Context context = (Context) landingViewModel.context;
                try {
                    // A null payload throws NullPointerException here, which the catch below
                    // swallows, so nothing is sent.
                    String trim = originalAppId.trim();
                    Application application = (Application) context;
                    AppRepository2 repository = new AppRepository2(application);
                    JSONArray apps = new JSONArray();
                    // The trimmed id goes in the request, and the untrimmed id is also handed to
                    // the callback. Any failure while building or sending the request is dropped
                    // silently.
                    apps.put(new JSONObject().put("appId", trim));
                    // The body has the shape {"apps":[{"appId":<trimmed id>}],"deviceInfo":<device
                    // info>}.
                    JSONObject requestBody = new JSONObject().put("apps", apps).put("deviceInfo", LandingViewModel.getDeviceInfo());
                    // For example, a payload of " com.a " gives the handler appId "com.a" and
                    // packageName " com.a ".
                    Constants.postJson(context, "https://api.backend.example/api/batchGetApps", requestBody, new EventBus2(landingViewModel, trim, repository, originalAppId));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 19: {
                LandingViewModel landingViewModel = (LandingViewModel) target;
                List<String> appIds = (List<String>) payload;
                try {
                    JSONArray trackedApps = new JSONArray();
                    // A null list or blank ids still send a request, with an empty trackedApps
                    // array.
                    if (appIds != null) {
                        for (String appId : appIds) {
                            if (appId != null && !appId.trim().isEmpty()) {
                                // Ids are trimmed and blank or null entries are skipped, but
                                // duplicates are kept. For example, [" a ", "", null, "a"] gives
                                // ["a","a"].
                                trackedApps.put(appId.trim());
                            }
                        }
                    }
                    JSONObject jSONObject = new JSONObject();
                    String deviceId = FeatureFlags.getString("playdata_tracking_device_id");
                    // The device id is made once and saved, so later syncs send the same one.
                    if (deviceId == null || deviceId.isEmpty()) {
                        deviceId = UUID.randomUUID().toString();
                        FeatureFlags.putString("playdata_tracking_device_id", deviceId);
                    }
                    // The body has the shape {"deviceId":<saved id>,"trackedApps":[...]}, and its
                    // reply goes to Monitor tag 15.
                    JSONObject requestBody = jSONObject.put("deviceId", deviceId).put("trackedApps", trackedApps);
                    Constants.postJson((Context) landingViewModel.context, "https://api.backend.example/api/tracking/sync", requestBody, new Monitor((byte) 15));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }

    // from EventBus2 (kind 11; EventBus2 implemented ResponseListener for it):
    public EventBus2(g23 owner, String appId, AppRepository2 appRepository, String packageName) {
        // Kind 11 selects the response-handler role. appId and packageName are kept apart because
        // the handler reads different reply keys with each.
        this.kind = (byte)11;
        this.quaternary = owner;
        this.tertiary = appId;
        this.primary = appRepository;
        this.secondary = packageName;
    }

    /**
     * An error reply makes no further calls, so neither mw3.e0 nor owner.L() runs for it.
     */
    @Override
    public void onError(Exception exception) {
    }

    /**
     * Permissions and SDK levels are read under appId, and the title under packageName. A parse
     * failure in the first block is ignored, so permissions may be stored while the SDK values are
     * not.
     */
    @Override
    public void handleResponse(JSONObject response) {
        AppRepository2 appRepository = (AppRepository2)this.primary;
        String packageName = (String)this.secondary;
        String appId = (String)this.tertiary;
        g23 owner = (g23)this.quaternary;
        Context context = (Context) owner.b;
        try {
            // optJSONObject returns null when the reply has no object under appId, which skips
            // both permissions and SDK values.
            JSONObject appInfo = response.optJSONObject(appId);
            if(appInfo != null) {
                JSONArray permissions = appInfo.optJSONArray("permissions");
                if(permissions != null) {
                    ArrayList list = new ArrayList<>();
                    for (int i = 0; i < permissions.length(); i++) {
                        list.add(permissions.getString(i));
                    }

                    ((ConcurrentHashMap)owner.d).put(appId, list);
                }

                // -1 marks a missing value. The pair is stored only when at least one of the two
                // is positive.
                int targetSdk = appInfo.optInt("targetSdk", -1);
                int minSdk = appInfo.optInt("minSdk", -1);
                // For example, targetSdk 34 with minSdk missing stores [34, -1], while both
                // missing stores nothing.
                if((targetSdk > 0) || (minSdk > 0)) {
                    ((ConcurrentHashMap)owner.x).put(appId, new int[]{targetSdk, minSdk});
                }
            }
        }
        catch(Exception e) {
        }

        // Details are inserted only when no tag info exists yet. The title falls back to
        // packageName.
        if(appRepository.getTagInfo(appId) == null) {
            AppDetails2 details = null;
            try {
                // getJSONObject throws JSONException when the reply has no object under
                // packageName, so details stays null and nothing is inserted.
                JSONObject data = response.getJSONObject(packageName).optJSONObject("data");
                String title = data != null ? data.optString("title", packageName) : packageName;
                details = new AppDetails2(appId, title);
            }
            catch(JSONException e) {
            }

            if(details != null) {
                try {
                    AppDataDao dao = (AppDataDao)appRepository.delegate;
                    // The insert goes through mw3.M with dao.database and a DaoTask tag 0, and any
                    // exception from it is dropped.
                    mw3.M(dao.database, false, true, new DaoTask(dao, details, (byte)0));
                }
                catch(Exception e) {
                }
            }
        }

        // mw3.e0 runs for every successful reply, whatever happened in the blocks above.
        mw3.e0(context, response);
        JSONArray developers = g23.p(response);
        // owner.L() runs here only when no developer request is sent.
        if(developers.length() > 0) {
            try {
                JSONObject request = new JSONObject().put("devs", developers);
                // The callback keeps this handler and the developer array, so the follow-up reply
                // can reach the same owner.
                ResponseCallback callback = new ResponseCallback(this, developers, false, (byte)10);
                ApiClient.post(context, "https://api.app-backend.example/api/batchGetDevs", request, callback);
            }
            catch(Exception e) {
                // If building or posting the developer request throws, owner.L() still runs, so
                // the flow always ends in either a request or L().
                owner.L();
            }
        }
        else {
            owner.L();
        }
    }
}
