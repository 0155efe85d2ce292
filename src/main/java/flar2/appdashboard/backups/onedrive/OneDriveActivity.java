/*
 * Runs the OneDrive sign-in screen and finishes the OAuth redirect that comes back to the app.
 * onCreate binds the status row, status text and connect button, then passes its launch intent to
 * handleAuthIntent. onNewIntent passes later intents to the same method. handleAuthIntent checks
 * the returned state against the pending values kept in FeatureFlags. It then hands the
 * authorization code and stored verifier to OneDriveTokenTask on MainApp.threadPool, so the token
 * exchange runs off the UI thread.
 */
package flar2.appdashboard.backups.onedrive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.util.Objects;

import unnamed.AppShellUtils;
import unnamed.FeatureFlags;
import unnamed.LocaleAwareActivity;
import unnamed.OneDriveTokenTask;
import unnamed.EmptyClickListener;
import unnamed.ThemeAttrs2;

public class OneDriveActivity extends LocaleAwareActivity {

    public static final int defaultResult = RESULT_CANCELED;
    public static final int INIT_FLAG = 0;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public TextView statusText;
    public View statusRow;
    public Button connectButton;

    /**
     * True only when the launching intent carries an ONEDRIVE_DATA parcelable extra.
     */
    public boolean hasSavedData;

    /**
     * Handles the OAuth redirect: validates state (CSRF), removes one-time prefs,
     * exchanges auth code for tokens.
     */
    public final void handleAuthIntent(Intent intent) {
        Uri uri = (intent == null) ? null : intent.getData();
        if (uri == null || !"flar2.appdashboard".equals(uri.getScheme())) return;
        if (!"auth".equals(uri.getHost())) return;

        String storedState = FeatureFlags.getString("od_pending_state");
        String storedVerifier = FeatureFlags.getString("od_pending_verifier");
        String returnedState = uri.getQueryParameter("state");
        String code = uri.getQueryParameter("code");

        if (storedState == null || storedVerifier == null
                || !storedState.equals(returnedState)) {
            // State mismatch or no pending flow — ignore (CSRF defense)
            return;
        }

        // Both pending values are cleared once the state matches, before the code is checked.
        // Replaying the same redirect then fails the null check above, and an error redirect also
        // ends the pending flow.
        FeatureFlags.remove("od_pending_state");
        FeatureFlags.remove("od_pending_verifier");

        // With no code, the provider's error_description is shown if present, otherwise a generic
        // message; nothing is submitted.
        if (code == null) {
            String error = uri.getQueryParameter("error_description");
            Toast.makeText(this,
                    error != null ? error : getString(R.string.unknown_error),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The button is disabled before the task is queued, so a second tap cannot start another
        // exchange while this one runs.
        statusRow.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.working));
        connectButton.setEnabled(false);
        MainApp.threadPool.submit(new OneDriveTokenTask(this, code, storedVerifier, (byte) 0));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAuthIntent(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeAttrs2.applyEdgeToEdge(getWindow());

        setContentView(R.layout.activity_cloud_signin);

        var coordLayout = findViewById(R.id.coord_layout);
        if (coordLayout != null) {
            AppShellUtils.applyPaddingAndMargins(coordLayout, false, true, true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.onedrive_title);
        setSupportActionBar(toolbar);

        ActionBar ab = Objects.requireNonNull(getSupportActionBar());
        ab.setHomeButtonEnabled(true);

        ((AppBarLayout) toolbar.getParent()).setOutlineProvider(null);

        ImageView providerIcon = findViewById(R.id.provider_icon);
        providerIcon.setImageResource(R.drawable.ic_onedrive);

        TextView folderNote = findViewById(R.id.folder_note);
        folderNote.setText(R.string.onedrive_description);

        // These views must be bound before handleAuthIntent runs at the end of onCreate, because a
        // cold start from the redirect updates them immediately.
        statusRow = findViewById(R.id.status_row);
        statusText = findViewById(R.id.status);
        connectButton = findViewById(R.id.connect);

        hasSavedData = getIntent().getParcelableExtra("ONEDRIVE_DATA") != null;

        connectButton.setOnClickListener(new EmptyClickListener(this, (byte) 26));

        // Handle the redirect if we were cold-started by the OAuth callback
        handleAuthIntent(getIntent());
    }

}
