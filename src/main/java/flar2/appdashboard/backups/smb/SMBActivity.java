/*
 * Collects the settings for an SMB backup share and, given an "SMB_DATA" Uri extra holding a saved
 * connection, refills the form for editing. testConnection parses such a serialized intent and
 * opens a session through ColorUtils2.openSession. It then makes sure the backup folder exists on
 * the share, creating it and, if needed, its parent, and closes the session afterwards.
 * getLocalIpAddress turns the Wi-Fi address into an InetAddress, and any dialog kept in
 * activeDialog is dismissed when the activity pauses.
 */
package flar2.appdashboard.backups.smb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.util.Objects;

import unnamed.CheckedChangeHandler;
import unnamed.LocaleAwareActivity;
import unnamed.ThemeAttrs2;
import unnamed.AppInfoTask;
import unnamed.DigestFactory;
import unnamed.FocusListener;
import unnamed.SmbSession;
import unnamed.FieldTextWatcher;
import unnamed.SmbDirectory;
import unnamed.ColorUtils2;
import unnamed.AppShellUtils;
import unnamed.ClickDispatcher2;
import unnamed.EditorActionHandler;
import unnamed.ActionClickListener4;

public class SMBActivity extends LocaleAwareActivity {

    /**
     * Static, so one value is shared by every instance; onCreate resets it each time before
     * checking for saved data.
     */
    public static boolean isEditing;
    public ProgressDialog progressDialog;
    /**
     * The dialog currently on screen, if any; onPause dismisses it.
     */
    public AlertDialog activeDialog;
    public Uri intentData;
    public TextInputLayout pathLayout;
    public EditText serverInput;

    /**
     * Returns null when any step throws, so callers must handle a missing address.
     */
    public final InetAddress getLocalIpAddress() {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            // WifiInfo packs the IPv4 address lowest byte first, so the bytes are unpacked in that
            // order: 0x0101A8C0 gives 192.168.1.1.
            byte[] ip = new byte[4];
            ip[0] = (byte) (ipAddress & 0xFF);
            ip[1] = (byte) ((ipAddress >> 8) & 0xFF);
            ip[2] = (byte) ((ipAddress >> 16) & 0xFF);
            ip[3] = (byte) ((ipAddress >> 24) & 0xFF);
            return InetAddress.getByAddress(ip);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true only when the folder named by "SMB_PATH" exists after any creation attempts. If
     * creating it fails even after creating the parent, the error is reported on the UI thread and
     * false is returned. Other IOExceptions reach the caller, but the session is closed either
     * way.
     */
    public final boolean testConnection(String smbUri) throws IOException, URISyntaxException {
        Intent smbIntent = Intent.parseUri(smbUri, 0);
        SmbSession smbContext = ColorUtils2.openSession(this, smbIntent);
        try {
            String path = smbIntent.getStringExtra("SMB_PATH");
            // Keeps the part from the first slash on, dropping the leading segment:
            // "share/AppDash" becomes "/AppDash". A path without a slash is used as it is.
            if (path.contains("/"))
                path = path.substring(path.indexOf("/"));

            SmbDirectory file = new SmbDirectory(smbContext, path);
            if (!file.exists()) {
                try {
                    file.createDirectories();
                } catch (Exception ex) {
                    // Create the parent folder first, then retry
                    try {
                        // Removes every "/AppDash" from the path to get the parent:
                        // "/backups/AppDash" becomes "/backups". The parent is created first, then
                        // the original folder is retried.
                        String fallbackPath = file.path.replace("/AppDash", "");
                        SmbDirectory sambaShare = new SmbDirectory(smbContext, fallbackPath);
                        if (!sambaShare.exists())
                            sambaShare.createDirectories();
                        if (!file.exists())
                            file.createDirectories();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Posted with runOnUiThread so the exception is reported on the main
                        // thread whichever thread runs this check.
                        runOnUiThread(new AppInfoTask(this, e, (byte) 2));
                        return false;
                    }
                }
            }
            // The result is the folder's existence after any creation, not merely whether creation
            // threw.
            return file.exists();
        } finally {
            try {
                // Close errors are swallowed so they cannot replace the result or an exception
                // already in flight.
                smbContext.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeAttrs2.setupWindow(getWindow());
        setContentView(R.layout.activity_smbactivity);

        View edgeToEdgeFrame = findViewById(R.id.coord_layout);
        if (edgeToEdgeFrame != null)
            AppShellUtils.applyPaddingAndMargins(edgeToEdgeFrame, false, true, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ((AppBarLayout) toolbar.getParent()).setOutlineProvider(null);

        progressDialog = new ProgressDialog(this);

        TextInputLayout serverInputLayout = findViewById(R.id.server_layout);
        serverInput = serverInputLayout.getEditText();
        serverInputLayout.setEndIconOnClickListener(new ClickDispatcher2(this, (byte) 7));
        serverInput.addTextChangedListener(new FieldTextWatcher(this, serverInputLayout, (byte) 6));
        serverInput.setOnFocusChangeListener(new FocusListener(this, serverInputLayout, (byte) 8));
        serverInput.setOnEditorActionListener(new EditorActionHandler(this, serverInputLayout, (byte) 1));

        pathLayout = findViewById(R.id.path_layout);

        TextInputLayout portLayout = findViewById(R.id.port_layout);
        TextInputLayout usernameLayout = findViewById(R.id.username_layout);
        TextInputLayout passwordLayout = findViewById(R.id.password_layout);

        MaterialCheckBox guestCheckbox = findViewById(R.id.guest_checkbox);
        // The checkbox handler receives the username and password layouts, the same fields the
        // connect listener reads.
        guestCheckbox.setOnCheckedChangeListener(new CheckedChangeHandler(this, usernameLayout, passwordLayout, (byte) 1));

        // Reset before parsing, so a missing or malformed "SMB_DATA" leaves the screen in create
        // mode.
        isEditing = false;
        try {
            intentData = getIntent().getParcelableExtra("SMB_DATA");
            if (intentData != null) {
                Intent existingSmb = Intent.parseUri(intentData.toString(), 0);
                serverInputLayout.getEditText().setText(existingSmb.getStringExtra("SMB_HOST"));
                pathLayout.getEditText().setText(existingSmb.getStringExtra("SMB_PATH"));
                portLayout.getEditText().setText(existingSmb.getStringExtra("SMB_PORT"));
                // An empty stored username marks a guest connection: the checkbox is ticked and no
                // credentials are restored. Otherwise a stored password is passed through
                // DigestFactory.getPref and the result is shown.
                if (existingSmb.getStringExtra("SMB_USERNAME").equals("")) {
                    guestCheckbox.setChecked(true);
                } else {
                    usernameLayout.getEditText().setText(existingSmb.getStringExtra("SMB_USERNAME"));
                    String encryptedPassword = existingSmb.getStringExtra("SMB_PASSWORD");
                    if (encryptedPassword != null)
                        passwordLayout.getEditText().setText(new DigestFactory(this).getPref(encryptedPassword));
                }
                // Reached only when parsing succeeded and the fields were filled.
                isEditing = true;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        Button connect = findViewById(R.id.connect);
        // Edit mode relabels the button as save; the listener gets the port, username and password
        // layouts so it can read them when tapped.
        if (isEditing) connect.setText(getString(R.string.save));
        connect.setOnClickListener(new ActionClickListener4(this, portLayout, usernameLayout, passwordLayout, (byte) 3));

        serverInputLayout.requestFocus();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismissed here so no dialog stays attached to the window once the activity leaves the
        // foreground.
        if (activeDialog != null && activeDialog.isShowing()) activeDialog.dismiss();
    }
}
