/*
 * Builds the same kind of code-made screen as the Dropbox one and drives a two-step flow through
 * onActivityResult. Request 61 brings back the picked account name, which connect() uses to start
 * authorisation on the thread pool. Request 62 means the consent screen has closed, and on
 * RESULT_OK the same account is connected again. pendingAccount is kept in the instance state, so
 * this retry still knows the account if the activity is recreated while the consent screen is up.
 */
package flar2.appdashboard.backups.gdrive;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import unnamed.EmptyClickListener;
import unnamed.FeatureFlags;
import unnamed.LocaleAwareActivity;
import unnamed.TaskDispatcher2;

/**
 * Connects a Google Drive account as a backup location. Connect opens the system account chooser
 * (EmptyClickListener kind 16, request 61); the chosen account is then authorised and its
 * "AppDash" folder created off the UI thread (TaskDispatcher2 kind 13). When Google asks for
 * consent first, its screen returns with request 62 and the connection is tried again.
 */
public class GDriveActivity extends LocaleAwareActivity {
    public static final int defaultCode = 0;
    public static final int INIT_FLAG = 0;
    public static final int REQUEST_ACCOUNT = 61;
    public static final int REQUEST_CONSENT = 62;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView statusText;
    public LinearLayout statusRow;
    public Button connectButton;
    /** Whether a Drive location was already set up when the screen opened. */
    public boolean hasDriveData;
    /** The account being connected, kept for the retry after the consent screen. */
    public String pendingAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; connecting in this screen doesn't update it.
        hasDriveData = FeatureFlags.getString("pbdgd2") != null;
        if (savedInstanceState != null) {
            // Restores the account after recreation; it is null on a fresh start.
            pendingAccount = savedInstanceState.getString("pendingAccount");
        }

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Google Drive");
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
        statusRow.setVisibility(View.GONE);
        root.addView(statusRow);

        connectButton = new Button(this);
        connectButton.setText(R.string.connect);
        connectButton.setOnClickListener(new EmptyClickListener(this, (byte) 16));
        root.addView(connectButton);

        setContentView(root);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pendingAccount", pendingAccount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCOUNT) {
            // A cancelled chooser or a missing extra leaves account null, so nothing happens and
            // the button stays enabled.
            String account = resultCode == RESULT_OK && data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
            if (account != null) {
                connect(account);
            }
        } else if (requestCode == REQUEST_CONSENT) {
            // If consent is refused or the account is lost, progress is hidden and the button is
            // enabled again so the user can retry.
            if (resultCode == RESULT_OK && pendingAccount != null) {
                connect(pendingAccount);
            } else {
                statusRow.setVisibility(View.GONE);
                connectButton.setEnabled(true);
            }
        }
    }

    /** Shows progress and authorises the account off the UI thread. */
    public final void connect(String account) {
        // Stored first, so a later consent result can retry with the same account.
        pendingAccount = account;
        statusText.setText(account);
        statusRow.setVisibility(View.VISIBLE);
        // Disabled so a second tap can't start a parallel connection; in this class it is enabled
        // again only on the refused-consent path.
        connectButton.setEnabled(false);
        MainApp.threadPool.submit(new TaskDispatcher2(this, account, (byte) 13));
    }
}
