/*
 * Collects the settings for an SFTP backup target in a form and, when launched with an "SFTP_DATA"
 * Uri extra, refills that form from a saved connection so it can be edited and saved. Saved
 * connections are intents serialized with toUri(0). onCreate reads them back with Intent.parseUri,
 * and buildUriWithHostKey produces them after opening a session through StorageBackend and
 * confirming that the target node exists. setHostKey keeps the key button label and the passphrase
 * field in step with the hostKey field.
 */
package flar2.appdashboard.backups.sftp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Objects;

import unnamed.RemoteSession;
import unnamed.LocaleAwareActivity;
import unnamed.ThemeAttrs2;
import unnamed.TaggedTask;
import unnamed.DigestFactory;
import unnamed.FocusListener;
import unnamed.FieldTextWatcher;
import unnamed.StorageBackend;
import unnamed.SftpFileSystem;
import unnamed.AppShellUtils;
import unnamed.ClickDispatcher2;
import unnamed.EditorActionHandler;
import unnamed.ActionClickListener4;

public class SFTPActivity extends LocaleAwareActivity {

    public static final int DEFAULT_VALUE = 0;
    public ProgressDialog progressDialog;
    /**
     * The saved connection passed in as "SFTP_DATA"; null when a new connection is being created.
     */
    public Uri intentData;
    public TextInputLayout pathLayout, keyPassLayout;
    public EditText serverInput;
    public Button keyButton;
    /**
     * Changed only through setHostKey; onCreate fills it from the "SFTP_KEY" extra of a saved
     * connection.
     */
    public String hostKey;
    /**
     * Registered in onCreate, before the activity starts, as the Activity Result API requires;
     * results go to TaggedTask.handleActivityResult.
     */
    public ActivityResultLauncher<Intent> keyPickerLauncher;
    public boolean isEditing;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A non-null value switches the button to its clear-key label and reveals the passphrase
     * field. Null restores the select-key label, then empties and hides the passphrase, so a
     * passphrase never outlives its key.
     */
    public final void setHostKey(String hostKey) {
        this.hostKey = hostKey;
        if (hostKey != null) {
            keyButton.setText(getString(R.string.sftp_clear_key));
            keyPassLayout.setVisibility(View.VISIBLE);
        } else {
            keyButton.setText(getString(R.string.sftp_select_key));
            keyPassLayout.getEditText().setText("");
            keyPassLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the remote file system that the intent describes. Only if the node it names exists
     * does this return the intent serialized with toUri(0), the form onCreate later parses;
     * otherwise, or when no session could be created, it returns null. An opened session is closed
     * on every path, and errors while closing are ignored so they cannot replace the result or an
     * earlier IOException.
     */
    public final String buildUriWithHostKey(Intent sftpIntent) throws IOException {
        StorageBackend fileAccess = new StorageBackend((byte) 1);
        RemoteSession fileSystem = fileAccess.createRootFromIntent(this, sftpIntent);
        if (fileSystem != null)
            try {
                if (fileAccess.createNode(fileSystem, sftpIntent).exists()) {
                    // Keep the server's host key with the saved connection
                    String hostKey = ((SftpFileSystem) fileSystem).hostKey;
                    // An empty or missing host key leaves the intent without an "SFTP_HOSTKEY"
                    // extra instead of storing a blank one.
                    if (hostKey != null && !hostKey.isEmpty())
                        sftpIntent.putExtra("SFTP_HOSTKEY", hostKey);
                    return sftpIntent.toUri(0);
                }
            } finally {
                try {
                    ((SftpFileSystem) fileSystem).close();
                } catch (Exception ignored) {
                }
            }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeAttrs2.setupWindow(getWindow());
        setContentView(R.layout.activity_sftpactivity);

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
        serverInput.addTextChangedListener(new FieldTextWatcher(this, serverInputLayout, (byte) 5));
        serverInput.setOnFocusChangeListener(new FocusListener(this, serverInputLayout, (byte) 7));
        serverInput.setOnEditorActionListener(new EditorActionHandler(this, serverInputLayout, (byte) 0));

        pathLayout = findViewById(R.id.path_layout);
        TextInputLayout portLayout = findViewById(R.id.port_layout);
        TextInputLayout usernameLayout = findViewById(R.id.username_layout);
        TextInputLayout passwordLayout = findViewById(R.id.password_layout);

        keyButton = findViewById(R.id.key_button);
        keyPassLayout = findViewById(R.id.keypass_layout);
        ActivityResultContracts.StartActivityForResult keyPickerContract = new ActivityResultContracts.StartActivityForResult();
        keyPickerLauncher = registerForActivityResult(keyPickerContract, new TaggedTask(this, (byte) 27)::handleActivityResult);
        keyButton.setOnClickListener(new ClickDispatcher2(this, (byte) 6));

        // Reset before parsing, so an absent or malformed "SFTP_DATA" leaves the screen in create
        // mode.
        isEditing = false;
        try {
            intentData = getIntent().getParcelableExtra("SFTP_DATA");
            if (intentData != null) {
                // Throws URISyntaxException before any field is filled, so a malformed value
                // leaves the form empty rather than half restored.
                Intent existingSsh = Intent.parseUri(intentData.toString(), 0);
                serverInputLayout.getEditText().setText(existingSsh.getStringExtra("SFTP_HOST"));
                pathLayout.getEditText().setText(existingSsh.getStringExtra("SFTP_PATH"));
                portLayout.getEditText().setText(existingSsh.getStringExtra("SFTP_PORT"));
                String username = existingSsh.getStringExtra("SFTP_USERNAME");
                // The password is restored only alongside a non-empty username; the stored value
                // is passed through DigestFactory.getPref and the result is shown.
                if (username != null && !username.isEmpty()) {
                    usernameLayout.getEditText().setText(username);
                    String encryptedPassword = existingSsh.getStringExtra("SFTP_PASSWORD");
                    if (encryptedPassword != null)
                        passwordLayout.getEditText().setText(new DigestFactory(this).getPref(encryptedPassword));
                }
                String encryptedKey = existingSsh.getStringExtra("SFTP_KEY");
                // The passphrase is read only when a key is stored, matching setHostKey, which
                // shows the passphrase field only for a non-null key.
                if (encryptedKey != null) {
                    setHostKey(new DigestFactory(this).getPref(encryptedKey));
                    String encryptedPassphrase = existingSsh.getStringExtra("SFTP_KEY_PASSPHRASE");
                    if (encryptedPassphrase != null)
                        keyPassLayout.getEditText().setText(new DigestFactory(this).getPref(encryptedPassphrase));
                }

                // Reached only after parsing succeeded and the fields were filled.
                isEditing = true;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        Button connect = findViewById(R.id.connect);
        // In edit mode the same button is relabelled as save; the listener gets the port, username
        // and password layouts so it can read them when tapped.
        if (isEditing) connect.setText(getString(R.string.save));
        connect.setOnClickListener(new ActionClickListener4(this, portLayout, usernameLayout, passwordLayout, (byte) 2));

        serverInputLayout.requestFocus();
    }
}
