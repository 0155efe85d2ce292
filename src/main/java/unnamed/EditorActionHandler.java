/*
 * Checks the server entry of the SFTP, SMB or WebDAV backup screen when the keyboard's Done or
 * Next action fires. The type byte picks the screen: 0 is SFTP, 1 is SMB and anything else is
 * WebDAV. The activity must be of that screen's class, or the cast throws ClassCastException.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.backups.smb.SMBActivity;
import flar2.appdashboard.backups.webdav.WebDAVActivity;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final byte $delegHolderType;
    public final LocaleAwareActivity activity;
    public final TextInputLayout layout;

    public EditorActionHandler(LocaleAwareActivity activity, TextInputLayout layout, byte type) {
        this.$delegHolderType = type;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean z = false;
        LocaleAwareActivity activity = this.activity;
        TextInputLayout layout = this.layout;
        switch (this.$delegHolderType) {
            case 0:
                SFTPActivity sftpActivity = (SFTPActivity) activity;
                // 6 and 5 are EditorInfo.IME_ACTION_DONE and IME_ACTION_NEXT. Returning true for
                // them marks the action handled, so the keyboard's own Done or Next step does not
                // run; other actions return false.
                if (actionId == 6 || actionId == 5) {
                    z = true;
                    // An empty server entry shows the required error on the layout, and a filled
                    // one leaves any earlier error as it is.
                    if (sftpActivity.serverInput.length() == 0) {
                        layout.setError(sftpActivity.getString(R.string.required));
                    }
                }
                return z;
            case 1:
                SMBActivity smbActivity = (SMBActivity) activity;
                if (actionId == 6 || actionId == 5) {
                    z = true;
                    // Same rule as the SFTP case, against the SMB screen's server entry.
                    if (smbActivity.serverInput.length() == 0) {
                        layout.setError(smbActivity.getString(R.string.required));
                    }
                }
                return z;
            default:
                WebDAVActivity webDAVActivity = (WebDAVActivity) activity;
                if (actionId == 6 || actionId == 5) {
                    z = true;
                    // Same rule again, for the WebDAV screen.
                    if (webDAVActivity.serverInput.length() == 0) {
                        layout.setError(webDAVActivity.getString(R.string.required));
                    }
                }
                return z;
        }
    }
}
