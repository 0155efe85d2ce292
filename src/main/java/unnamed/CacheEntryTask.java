package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.privacy.PrivacyFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Holds one of several tasks, picked by kind. Kind 0 refreshes pager pages, kind 1 caches privacy
 * JSON and kind 2 is a tree connect that toString prints. Kind 3 holds a parsed index and five
 * byte arrays. Fields are reused with different types per kind.
 * Kinds 0, 2 and 3 (copies of ViewPager2's lifecycle enforcer, smbj's TreeConnect and a
 * BouncyCastle private-key layout) wait in CacheEntryTask_LibraryParts.java: the app builds kind 1.
 */
public final class CacheEntryTask implements JsonCallback {
    public final Object source;
    public Object card;
    public Object context;
    public Object key;
    public Object layout;
    public final byte kind;
    public long id;

    public CacheEntryTask(PrivacyFragment privacyFragment, Context context, String str, long j, MaterialCardView materialCardView, LinearLayout linearLayout) {
        this.kind = (byte) 1;
        this.source = privacyFragment;
        this.context = context;
        this.key = str;
        this.id = j;
        this.card = materialCardView;
        this.layout = linearLayout;
    }

    @Override
    public void onFailure(Exception exc) {
        // requireActivity throws once the fragment is detached, so isAdded is checked first. The
        // UI work is posted to the UI thread.
        if (((PrivacyFragment) this.source).isAdded()) {
            Activity activity = ((PrivacyFragment) this.source).requireActivity();
            MaterialCardView materialCardView = (MaterialCardView) this.card;
            LinearLayout linearLayout = (LinearLayout) this.layout;
            activity.runOnUiThread(new PermissionScanTask(this, materialCardView, linearLayout, (byte) 3));
        }
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        Context context = (Context) this.context;
        String str = (String) this.key;
        long j = this.id;
        // Writes to the cache before the fragment check, so results are kept even after detach.
        // For key "p" it stores json_p, vc_p as id and ts_p as the current time in milliseconds.
        context.getSharedPreferences("datasafety_cache", 0).edit().putString("json_" + str, jSONObject.toString()).putLong("vc_" + str, j).putLong("ts_" + str, System.currentTimeMillis()).apply();
        if (((PrivacyFragment) this.source).isAdded()) {
            Activity activity = ((PrivacyFragment) this.source).requireActivity();
            MaterialCardView materialCardView = (MaterialCardView) this.card;
            LinearLayout linearLayout = (LinearLayout) this.layout;
            activity.runOnUiThread(new AppTaskRunnable(this, jSONObject, materialCardView, linearLayout, (byte) 10));
        }
    }
}
