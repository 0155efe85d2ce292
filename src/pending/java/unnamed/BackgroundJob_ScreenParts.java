/*
 * A job keyed by kind. For kind 2 the constructor puts a context, package name, host, display name
 * and listener into positional slots. run loads the stored app details for that package from
 * TagDatabase, then posts a MainThreadTask with mode 2 to the main looper carrying the host,
 * package, display name, stored name, stored notes and listener. The lookup runs on whatever
 * thread calls run, and its results reach the host only through the posted task.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import flar2.appdashboard.privacy.PrivacyFragment;
import flar2.appdashboard.tags.TagDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadLocalRandom;
import org.json.JSONObject;

/**
 * Stays out of the build: BackgroundJob kind 2 (the changelog lookup of the absent ChangelogHost
 * screen, with AppDetailsDao and MainThreadTask, which no source file holds) and its constructor,
 * moved unchanged out of BackgroundJob. No code builds this kind (AppOptionsBottomSheet loads the
 * changelog itself).
 */
final class BackgroundJob_ScreenParts {
    public byte kind;
    public Object primary;
    public Object secondary;
    public String payload;
    public Object tertiary;
    public Object quaternary;

    /* constructor for kind 2 */
    public BackgroundJob_ScreenParts(ChangelogHost changelogHost, ChangelogListener listener,
            Context activityContext, String pkgName, String appName) {
        // These slots must stay in step with the reads in case 2 of run(), which casts them back
        // by position.
        this.kind = 2;
        this.primary = activityContext;
        this.payload = pkgName;
        this.secondary = changelogHost;
        this.tertiary = appName;
        this.quaternary = listener;
    }

    public void run() {
        byte jobKind = this.kind;
        switch (jobKind) {
            // Kinds other than 2 match no case, and run does nothing for them.
            case 2: {
                Context ctx = (Context) this.primary;
                String pkg = (String) this.payload;
                ChangelogHost changelogHost = (ChangelogHost) this.secondary;
                String displayName = (String) this.tertiary;
                ChangelogListener listener = (ChangelogListener) this.quaternary;
                // Both start null, so a missing row or a failure still gives the posted task a
                // defined pair.
                String storedName = null;
                String storedNotes = null;
                // A database failure leaves the stored name and notes null rather than stopping
                // the job.
                try {
                    // Only the application context reaches getInstance; if it is not an
                    // Application the cast throws and the outer catch leaves both values null.
                    AppDetailsDao dao = TagDatabase.getInstance(((Application) ctx.getApplicationContext()).getApplicationContext())
                            .appDetailsDao();
                    AppDetails2 details;
                    try {
                        details = dao.getByPackage(pkg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        details = null;
                    }
                    if (details != null) {
                        storedName = details.name;
                        storedNotes = details.notes;
                        // fall back when the notes are missing or stored as the literal "null"
                        if (storedNotes == null || storedNotes.isEmpty() || storedNotes.equals("null")) {
                            // Example: notes of "" or "null" take fallbackNotes, while storedName
                            // stays details.name either way.
                            storedNotes = details.fallbackNotes;
                        }
                    }
                } catch (Exception ignored) {}
                // Posted even when the lookup failed, so the main-thread task always runs,
                // possibly with null values.
                new Handler(Looper.getMainLooper()).post(new MainThreadTask(changelogHost, pkg, displayName, storedName, storedNotes, listener, (byte) 2));
                break;
            }

        }
    }
}
