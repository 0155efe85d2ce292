/*
 * Hosts the system install confirmation screen for one session. onCreate starts the stored
 * confirmation intent for a result, and onActivityResult finishes once that screen returns. If the
 * activity finishes without a result, onDestroy relaunches a fresh copy with the same intent and
 * session id, and resultReturned is what stops that relaunch.
 */
package flar2.appdashboard.apkUtils;

import android.content.Intent;
import android.os.Bundle;

import flar2.appdashboard.R;

import unnamed.LocaleAwareActivity;

public class InstallIntentActivity extends LocaleAwareActivity {
    public static final int NO_SESSION = 0;
    /**
     * Set before every intended finish, so onDestroy does not relaunch the prompt.
     */
    public boolean resultReturned = false;
    public int sessionId;
    public Intent installIntent;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 312) {
            this.resultReturned = true;
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_install_intent);
        Intent intent = getIntent();
        this.sessionId = intent.getIntExtra("session_id", -1);
        this.installIntent = (Intent) intent.getParcelableExtra("install_intent");
        // Runs only on a first create; a recreated activity already has the earlier request
        // outstanding.
        if (bundle == null) {
            try {
                startActivityForResult(this.installIntent, 312);
            } catch (Exception e) {
                e.printStackTrace();
                // Marked as returned so that a failed launch finishes for good instead of
                // relaunching itself in a loop.
                this.resultReturned = true;
                finish();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Relaunch the installer prompt if the user left it without a result
        if (isFinishing() && !this.resultReturned) {
            int sessionId = this.sessionId;
            Intent intent = this.installIntent;
            Intent goBackToMainIntent = new Intent(this, InstallIntentActivity.class);
            goBackToMainIntent.putExtra("install_intent", intent);
            goBackToMainIntent.putExtra("session_id", sessionId);
            goBackToMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goBackToMainIntent);
        }
    }
}
