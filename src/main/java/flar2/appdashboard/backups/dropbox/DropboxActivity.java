/*
 * Builds a small screen in code (title, hidden progress row, Connect button) and checks every
 * incoming intent, the launch intent and any later one, for the Dropbox redirect. A redirect is
 * accepted only when it carries a code and its state equals the pending state stored earlier along
 * with a verifier. Both pending values are then deleted, progress shows, the button is disabled
 * and DropboxAccountRunnable runs on the app thread pool. Any other redirect shows Dropbox's error
 * description, or a generic error when there is none.
 */
package flar2.appdashboard.backups.dropbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import unnamed.DropboxAccountRunnable;
import unnamed.EmptyClickListener;
import unnamed.FeatureFlags;
import unnamed.LocaleAwareActivity;

/**
 * Connects a Dropbox account as a backup location. Connect opens Dropbox's OAuth page in the
 * browser (PKCE; EmptyClickListener kind 13 stores the verifier and state). Dropbox redirects to
 * sample.appdashboard://dropbox-auth, which brings the code back here; DropboxAccountRunnable then
 * exchanges it for tokens, saves the account and finishes.
 */
public class DropboxActivity extends LocaleAwareActivity {
    /** Redirect target of the authorization request (see DropboxAuth). */
    public static final String REDIRECT_SCHEME = "sample.appdashboard";
    public static final String REDIRECT_HOST = "dropbox-auth";
    public static final int defaultCode = 0;
    public static final int INIT_FLAG = 0;

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView statusText;
    public LinearLayout statusRow;
    public Button connectButton;
    /** Whether a Dropbox location was already set up when the screen opened. */
    public boolean hasDropboxData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; a location saved later in this screen doesn't change it.
        hasDropboxData = FeatureFlags.getString("pbddbx") != null;

        // 16 dp converted to pixels for the paddings below; e.g. a density of 2.75 gives 44 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Dropbox");
        title.setTextSize(20);
        root.addView(title);

        statusRow = new LinearLayout(this);
        statusRow.setOrientation(LinearLayout.HORIZONTAL);
        statusRow.setGravity(Gravity.CENTER_VERTICAL);
        statusRow.setPadding(0, pad, 0, pad);
        statusRow.addView(new ProgressBar(this));
        statusText = new TextView(this);
        statusText.setPadding(pad, 0, 0, 0);
        statusRow.addView(statusText);
        // Hidden until a valid redirect starts the token exchange.
        statusRow.setVisibility(View.GONE);
        root.addView(statusRow);

        connectButton = new Button(this);
        connectButton.setText(R.string.connect);
        connectButton.setOnClickListener(new EmptyClickListener(this, (byte) 13));
        root.addView(connectButton);

        setContentView(root);
        // Covers the case where the redirect launches a fresh instance instead of reaching an
        // existing one.
        handleRedirect(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the redirect and not the intent
        // that first opened the screen.
        setIntent(intent);
        handleRedirect(intent);
    }

    /**
     * Takes the authorization code from Dropbox's redirect. The state must be the one stored when
     * the authorization page was opened; the stored verifier goes with the code to the token
     * exchange, which runs off the UI thread.
     */
    public final void handleRedirect(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // Any other intent, such as the normal launch, is ignored without a message.
        if (data == null || !REDIRECT_SCHEME.equals(data.getScheme()) || !REDIRECT_HOST.equals(data.getHost())) {
            return;
        }
        String code = data.getQueryParameter("code");
        String state = data.getQueryParameter("state");
        String expectedState = FeatureFlags.getString("dbx_pending_state");
        String verifier = FeatureFlags.getString("dbx_pending_verifier");
        // A missing code, no stored verifier or state, or a state that doesn't match all fail.
        // E.g. if the same redirect arrives twice, the second one fails because the pending values
        // were removed the first time.
        if (code == null || verifier == null || expectedState == null || !expectedState.equals(state)) {
            String error = data.getQueryParameter("error_description");
            Toast.makeText(this, error != null ? error : getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
            return;
        }
        // The pending values are used once.
        FeatureFlags.remove("dbx_pending_state");
        FeatureFlags.remove("dbx_pending_verifier");
        // The status line reuses the connect label while the exchange runs.
        statusText.setText(R.string.connect);
        statusRow.setVisibility(View.VISIBLE);
        connectButton.setEnabled(false);
        // The exchange needs network access, so it runs on the shared pool; the button stays
        // disabled meanwhile.
        MainApp.threadPool.submit(new DropboxAccountRunnable(this, code, verifier, (byte) 0));
    }
}
