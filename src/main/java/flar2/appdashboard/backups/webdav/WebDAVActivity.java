/*
 * Collects a WebDAV server URL, folder and credentials for a backup target, refilling the form
 * from a "WEBDAV_DATA" Uri extra when a saved connection is being edited. startConnectionTask
 * shows a blocking progress dialog and hands the intent to BackgroundTask4 on the shared
 * MainApp.threadPool. testConnection builds a WebDavClient from the intent's extras, creates the
 * target folder and reports whether it exists, closing the client afterwards.
 */
package flar2.appdashboard.backups.webdav;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.net.URISyntaxException;
import java.util.Objects;

import unnamed.LocaleAwareActivity;
import unnamed.ThemeAttrs2;
import unnamed.DigestFactory;
import unnamed.FocusListener;
import unnamed.ActionClickListener;
import unnamed.FieldTextWatcher;
import unnamed.WebDavClient;
import unnamed.BackgroundTask4;
import unnamed.AppShellUtils;
import unnamed.EditorActionHandler;
import unnamed.CloudPath;

public class WebDAVActivity extends LocaleAwareActivity {

    public static final int DEFAULT_VALUE = 0;
    public ProgressDialog progressDialog;
    public Uri intentData;
    public TextInputLayout pathLayout;
    public EditText serverInput;
    public boolean isEditing;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * isSaving is only passed through to BackgroundTask4. Each call builds a new dialog that
     * replaces the one from onCreate; the user cannot cancel it, so it stays until code dismisses
     * it.
     */
    public final void startConnectionTask(Intent webdavIntent, boolean isSaving) {
        progressDialog = new ProgressDialog(this, R.style.AppTheme_AlertDialogTheme);
        progressDialog.setMessage(getString(R.string.working));
        progressDialog.setCancelable(false);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // Resolves colorPrimary from the current theme; with resolveRefs true, data holds the
        // final color value.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        // mutate() gives this drawable its own state, so the color filter tints only the dialog's
        // spinner and not other ProgressBars sharing the drawable.
        Drawable indeterminateDrawable = new ProgressBar(this).getIndeterminateDrawable().mutate();
        indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        progressDialog.setIndeterminateDrawable(indeterminateDrawable);
        progressDialog.show();
        // The work runs off the UI thread while the dialog shown above covers the wait.
        MainApp.threadPool.execute(new BackgroundTask4(this, webdavIntent, isSaving, (byte) 8));
    }

    /**
     * Returns false without contacting the server when "WEBDAV_URL" is missing. A stored password
     * is passed through DigestFactory.getPref and given to the client with the username and the
     * "WEBDAV_CERT" value. The result is whether the folder exists after createDirectories.
     */
    public final boolean testConnection(Intent webdavIntent) {
        String pwd = null;
        String encryptedPwd = webdavIntent.getStringExtra("WEBDAV_PASSWORD");
        if (encryptedPwd != null)
            pwd = new DigestFactory(this).getPref(encryptedPwd);
        WebDavClient resource = null;
        String url = webdavIntent.getStringExtra("WEBDAV_URL");
        if (url != null)
            resource = new WebDavClient(url, webdavIntent.getStringExtra("WEBDAV_USERNAME"), pwd, webdavIntent.getStringExtra("WEBDAV_CERT"));
        if (resource == null)
            return false;
        try {
            String path = webdavIntent.getStringExtra("WEBDAV_PATH");
            // Falls back to the "AppDash" folder when no path is set
            CloudPath directory = (CloudPath) resource.directory(path == null || path.isEmpty() ? "AppDash" : path);
            directory.createDirectories();
            return directory.exists();
        } finally {
            try {
                resource.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeAttrs2.setupWindow(getWindow());
        setContentView(R.layout.activity_webdavactivity);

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
        serverInput.setText("https://");
        serverInput.setSelection(serverInput.length());
        serverInput.addTextChangedListener(new FieldTextWatcher(this, serverInputLayout, (byte) 7));
        serverInput.setOnFocusChangeListener(new FocusListener(this, serverInputLayout, (byte) 11));
        serverInput.setOnEditorActionListener(new EditorActionHandler(this, serverInputLayout, (byte) 2));

        pathLayout = findViewById(R.id.path_layout);

        TextInputLayout usernameLayout = findViewById(R.id.username_layout);
        TextInputLayout passwordLayout = findViewById(R.id.password_layout);

        // Reset before parsing, so a missing or malformed "WEBDAV_DATA" keeps create mode and the
        // default URL.
        isEditing = false;
        try {
            intentData = getIntent().getParcelableExtra("WEBDAV_DATA");
            if (intentData != null) {
                // Parsing fails before any field is touched, so a bad value leaves the form in its
                // default state.
                Intent existingWebDav = Intent.parseUri(intentData.toString(), 0);
                serverInputLayout.getEditText().setText(existingWebDav.getStringExtra("WEBDAV_URL"));
                pathLayout.getEditText().setText(existingWebDav.getStringExtra("WEBDAV_PATH"));
                String username = existingWebDav.getStringExtra("WEBDAV_USERNAME");
                // The password is restored only together with a non-empty username.
                if (username != null && !username.isEmpty()) {
                    usernameLayout.getEditText().setText(username);
                    String encryptedPassword = existingWebDav.getStringExtra("WEBDAV_PASSWORD");
                    if (encryptedPassword != null)
                        passwordLayout.getEditText().setText(new DigestFactory(this).getPref(encryptedPassword));
                }
                isEditing = true;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        Button connect = findViewById(R.id.connect);
        // Edit mode relabels the button as save; the listener reads the username and password
        // layouts when tapped.
        if (isEditing) connect.setText(getString(R.string.save));
        connect.setOnClickListener(new ActionClickListener(this, usernameLayout, passwordLayout, (byte) 16));

        serverInputLayout.requestFocus();
    }
}
