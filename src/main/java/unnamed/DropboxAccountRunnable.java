/*
 * Finishes linking a Dropbox account in two steps, with one Runnable type chosen by mode. Mode 0
 * exchanges the two constructor strings for tokens, looks up the account email and stores the
 * tokens under a key derived from that email. It then posts a mode 1 instance, carrying a
 * serialized Intent and the email, to the activity's main handler; on failure it posts a
 * TaskDispatcher2 instead. Any other mode updates the saved account set and current account,
 * refreshes the backup repository and closes the activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;

import flar2.appdashboard.backups.dropbox.DropboxActivity;

import java.util.HashSet;

public final class DropboxAccountRunnable implements Runnable {
    public final byte mode;
    public final DropboxActivity activity;
    public final String accountKey;
    public final String previousKey;
    public DropboxAccountRunnable(DropboxActivity dropboxActivity, String dropboxData, String dropboxAccount, byte modeParam) {
        mode = modeParam;
        activity = dropboxActivity;
        accountKey = dropboxData;
        previousKey = dropboxAccount;
    }

    @Override
    public final void run() {
        byte myMode = mode;
        String myAccountKey = previousKey;
        String mydropboxData = accountKey;
        DropboxActivity myActivity = activity;

        switch (myMode) {
            case 0:
                Handler handler = myActivity.mainHandler;
                try {
                    DropboxAuthResult authResult = DropboxAuth.exchangeAuthCode(mydropboxData, myAccountKey);
                    String email = DropboxAuth.fetchAccountEmail(authResult.accessToken);
                    if (email == null) email = "Dropbox";

                    // Lowercasing first makes the key ignore the email's case. toHexString prints
                    // the hash as unsigned, so a hash of 255 gives dbx_ff and a negative hash
                    // gives eight hex digits.
                    String tokenKey = "dbx_" + Integer.toHexString(email.toLowerCase().hashCode());

                    DropboxAuth.storeTokens(myActivity, tokenKey, authResult);

                    Intent result = new Intent();
                    result.putExtra("DROPBOX_ACCOUNT", email);
                    result.putExtra("DROPBOX_TOKEN_KEY", tokenKey);
                    result.putExtra("DROPBOX_PATH", "");
                    String uriData = result.toUri(0);
                    handler.post(new DropboxAccountRunnable(myActivity, uriData, email, (byte) 1));

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new TaskDispatcher2(myActivity, e, (byte) 8));
                }
                break;
            default:
                HashSet<String> existing = FeatureFlags.getStringSet("pbddbxu");
                // Drops entries equal to the third constructor argument, which is the email in a
                // mode 1 instance, before adding the serialized Intent string.
                existing.removeIf(s -> s.equals(myAccountKey));
                existing.add(mydropboxData);
                FeatureFlags.putStringSet("pbddbxu", existing);

                FeatureFlags.putString("pbddbx", mydropboxData);

                if (!myActivity.hasDropboxData) {
                    FeatureFlags.putString("pbl", "DROPBOX");
                    if (!FeatureFlags.contains("pbddbxwo"))
                        FeatureFlags.putBoolean("pbddbxwo", true);
                }

                BackupRepository.getInstance(myActivity).refresh();

                myActivity.finish();

                break;
        }

    }
}
