package flar2.appdashboard.backups.s3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;

import java.net.URISyntaxException;
import java.util.Objects;

import unnamed.AppShellUtils;
import unnamed.ClickDispatcher2;
import unnamed.DigestFactory;
import unnamed.LocaleAwareActivity;
import unnamed.S3Storage;
import unnamed.ThemeAttrs2;

public class S3Activity extends LocaleAwareActivity {

    public static final int defaultResult = RESULT_CANCELED;

    /**
     * Bound to the main looper, so posts through it run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressDialog progressDialog;

    public TextInputLayout endpointLayout, regionLayout, bucketLayout,
            pathLayout, usernameLayout, passwordLayout;

    public boolean hasExistingData;

    /**
     * Holds the saved-settings URI from the launch intent; stays null when no S3_DATA extra was
     * passed.
     */
    public Uri dataUri;

    /**
     * Returns the field's text with leading and trailing whitespace removed, e.g. " my-bucket "
     * becomes "my-bucket". It expects the layout to contain an EditText.
     */
    public static String readText(TextInputLayout layout) {
        return layout.getEditText().getText().toString().trim();
    }

    /**
     * Builds an S3Storage from the intent's extras, lists the bucket root and
     * closes it. Returns false if the extras are incomplete; errors from the
     * listing are passed on to the caller.
     */
    public final boolean runConnectionFromIntent(Intent intent) {
        String endpoint = intent.getStringExtra("S3_ENDPOINT");
        String bucket = intent.getStringExtra("S3_BUCKET");

        S3Storage storage = null;
        if (endpoint != null && bucket != null) {
            String region = intent.getStringExtra("S3_REGION");
            // A missing or empty region falls back to us-east-1, so an endpoint and bucket saved
            // without a region can still connect.
            if (region == null || region.isEmpty()) region = "us-east-1";
            String accessKey = intent.getStringExtra("S3_ACCESS_KEY");
            String secretKey = intent.getStringExtra("S3_SECRET_KEY");
            // The stored secret passes through DigestFactory.getPref before use. onCreate does the
            // same when it fills the password field, so both read the value the same way.
            if (secretKey != null) {
                new DigestFactory(this);
                secretKey = DigestFactory.getPref(secretKey);
            }

            if (accessKey != null && secretKey != null) {
                storage = new S3Storage(this, endpoint, region, bucket,
                        accessKey, secretKey);
            }
        }

        if (storage == null) return false;

        try {
            storage.listPage(1, "", "/", null);
            return true;
        } finally {
            // close runs whether listPage returns or throws. Any failure from close is swallowed,
            // so it can neither replace a listing exception nor turn a true result into an error.
            try { storage.close(); } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeAttrs2.applyEdgeToEdge(getWindow());

        setContentView(R.layout.activity_s3activity);

        var coordLayout = findViewById(R.id.coord_layout);
        if (coordLayout != null) {
            AppShellUtils.applyPaddingAndMargins(coordLayout, false, true, true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = Objects.requireNonNull(getSupportActionBar());
        ab.setHomeButtonEnabled(true);

        ((AppBarLayout) toolbar.getParent()).setOutlineProvider(null);

        progressDialog = new ProgressDialog(this);

        endpointLayout = findViewById(R.id.endpoint_layout);
        regionLayout = findViewById(R.id.region_layout);
        bucketLayout = findViewById(R.id.bucket_layout);
        pathLayout = findViewById(R.id.path_layout);
        usernameLayout = findViewById(R.id.username_layout);
        passwordLayout = findViewById(R.id.password_layout);

        endpointLayout.getEditText().setText("https://");
        endpointLayout.getEditText().setSelection(endpointLayout.getEditText().length());

        hasExistingData = false;

        // Fill the fields from saved settings, if any.
        try {
            // The extra holds an intent serialized as a URI; parseUri(…, 0) rebuilds it so its
            // string extras can be read back.
            dataUri = getIntent().getParcelableExtra("S3_DATA");
            if (dataUri != null) {
                Intent s3intent = Intent.parseUri(dataUri.toString(), 0);

                endpointLayout.getEditText().setText(s3intent.getStringExtra("S3_ENDPOINT"));
                regionLayout.getEditText().setText(s3intent.getStringExtra("S3_REGION"));
                bucketLayout.getEditText().setText(s3intent.getStringExtra("S3_BUCKET"));
                pathLayout.getEditText().setText(s3intent.getStringExtra("S3_PATH"));
                usernameLayout.getEditText().setText(s3intent.getStringExtra("S3_ACCESS_KEY"));

                String pwRef = s3intent.getStringExtra("S3_SECRET_KEY");
                if (pwRef != null) {
                    TextView passwordText = passwordLayout.getEditText();
                    new DigestFactory(this);
                    passwordText.setText(DigestFactory.getPref(pwRef));
                }

                hasExistingData = true;
            }
        } catch (URISyntaxException e) {
            // Only parseUri throws here, before any field is set. A malformed saved URI therefore
            // leaves the defaults and hasExistingData false.
            e.printStackTrace();
        }


        MaterialButton connectButton = findViewById(R.id.connect);

        // With saved settings loaded, the button is relabelled to Save; otherwise it keeps its
        // label from the layout.
        if (hasExistingData){
            connectButton.setText(getString(R.string.save));
        }


        connectButton.setOnClickListener(new ClickDispatcher2(this, (byte) 5));
    }

}
