/*
 * Shows the signing certificate details of an installed app, or of an APK file when an "apk" path
 * argument is given, inside a screen hosted by MainActivity. onCreate copies the arguments into
 * fields and keeps a weak reference to the activity. onCreateView inflates the layout into
 * rootView. onViewCreated sets up the toolbar title and icon, then calls populateCertificateInfo.
 * That method reads the signers from PackageManager and parses each one as X.509. It fills two
 * RecyclerViews: one with fingerprints, signing scheme, key and validity rows, the other with
 * issuer and subject name fields read through Bouncy Castle.
 */
package flar2.appdashboard.appDetail;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import unnamed.IconLoader;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.TBSCertificate;

import androidx.fragment.app.Fragment;
import unnamed.NamedItem;
import unnamed.PackageInfoAdapter;

public class CertificateFragment extends Fragment {

    public View rootView;
    /**
     * Raw weak reference, cast to MainActivity or Context at each use; set in onCreate before any
     * view callback runs.
     */
    public WeakReference activityRef;
    public ApplicationInfo appInfo;
    public String appName;
    public int color;
    /**
     * When null, the installed package named by appInfo is inspected; otherwise the archive at
     * this path is read instead.
     */
    public String apkPath;

    /**
     * Hashes the bytes with the named MessageDigest algorithm and prints the digest as uppercase
     * hex pairs joined by colons. An unknown algorithm name, or any other exception, yields "N/A"
     * instead of throwing.
     */
    public static String fingerprint(String algo, byte[] data) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance(algo);
            byte[] digest = md.digest(data);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // %02X on a Byte prints negative values as their unsigned form, so byte -1 becomes
                // "FF", never a sign-extended string.
                sb.append(String.format("%02X", digest[i]));
                // Colons go only between pairs, so bytes {0x0A, 0xFF} give "0A:FF", and a 32-byte
                // SHA-256 digest gives 32 pairs with 31 colons.
                if (i < digest.length - 1) sb.append(":");
            }
            return sb.toString();
        } catch (Exception e) {
            return "N/A";
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) activityRef.get()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((MainActivity) activityRef.get()).getSupportActionBar();
        // Throws if the activity has no support action bar after setSupportActionBar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        try {
            // A toolbar without a navigation icon throws here; the catch leaves the toolbar
            // untinted rather than failing the view setup.
            toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } catch (NullPointerException ignored) {}
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        String title = appName;
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, so abbreviation is attempted
        // in every other orientation.
        int orientation = requireActivity().getResources().getConfiguration().orientation;
        // In portrait, shorten long titles to an abbreviation
        if (orientation != 2 && appName.length() > 14) {
            title = title.replace("Information", "Info");
            try {
                if (title.length() > 14) {
                    // Splits and scans appName, not the "Info"-replaced title, so that replacement
                    // only survives when the title then fits in 14 characters.
                    String[] appNameSplit = appName.split(" ");
                    StringBuilder acronym = new StringBuilder();
                    StringBuilder allUpperCase = new StringBuilder();
                    for (int i = 0; i < appName.length(); i++) {
                        char refChar = appName.charAt(i);
                        allUpperCase.append(Character.isUpperCase(refChar) ? String.valueOf(refChar) : "");
                    }
                    for (int i = 0; i < appNameSplit.length; i++) {
                        // A first word of one character makes substring(0, 2) throw, and so does
                        // an empty first word from a leading space. The catch below then restores
                        // the full name.
                        if (i == 0 && appNameSplit[i].length() < 3) {
                            acronym.append(appNameSplit[i].substring(0, 2));
                        } else {
                            acronym.append(appNameSplit[i].charAt(0));
                        }
                    }
                    title = acronym.toString();
                    // The uppercase-letter string wins only when it is strictly longer. For
                    // "Android System WebView" the acronym is "ASW" and the capitals are "ASWV",
                    // so "ASWV" is used.
                    if (allUpperCase.length() > title.length()) {
                        title = allUpperCase.toString();
                    }
                }
            } catch (Exception e) {
                title = appName;
            }
        }
        try {
            // Abbreviations under four characters are dropped. "Simple Note Keeper" becomes "SNK",
            // reverts here to the full 18-character name, and then gets the smaller 18sp text
            // below.
            if (title.length() < 4)
                title = appName;
            title = title.replace("Information", "Info");
            if (title.length() > 14) {
                toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            }
        } catch (Exception e) {
            title = appName;
        }
        toolbarTitle.setText(title);
        toolbarTitle.setTextColor(color);
        ImageView toolbarIcon = view.findViewById(R.id.toolbar_icon);
        toolbarIcon.setImageDrawable(IconLoader.getAppIcon(requireContext(), appInfo.packageName));
        // Needs rootView from onCreateView and activityRef from onCreate, both set by the time
        // this callback runs.
        populateCertificateInfo();
    }

    public final void populateCertificateInfo() {
        try {
            PackageManager pm = requireContext().getPackageManager();
            Signature[] signatures;

            // From API 28 signers come from signingInfo; older releases use the older signatures
            // array.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo pi;
                if (apkPath != null) {
                    pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES);
                } else {
                    pi = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_SIGNING_CERTIFICATES | PackageManager.MATCH_UNINSTALLED_PACKAGES);
                }
                // A missing archive or missing signing data returns silently, leaving both lists
                // without adapters.
                if (pi == null || pi.signingInfo == null) return;
                signatures = pi.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo pi;
                if (apkPath != null) {
                    pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
                } else {
                    pi = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_SIGNATURES | PackageManager.MATCH_UNINSTALLED_PACKAGES);
                }
                if (pi == null || pi.signatures == null) return;
                signatures = pi.signatures;
            }

            // Each signer rebuilds both lists and replaces the adapters on the same two
            // RecyclerViews, so with several signers only the last one parsed stays on screen.
            for (Signature signature : signatures) {
                try {
                    byte[] cert = signature.toByteArray();
                    InputStream input = new ByteArrayInputStream(cert);
                    CertificateFactory cf = CertificateFactory.getInstance("X509");
                    X509Certificate c = (X509Certificate) cf.generateCertificate(input);

                    RecyclerView recyclerView1 = rootView.findViewById(R.id.recyclerview);
                    Context ctx = (Context) activityRef.get();
                    Reference<Context> appCtx = new WeakReference<>(ctx);
                    recyclerView1.setLayoutManager(new LinearLayoutManager(appCtx.get()));

                    RecyclerView recyclerView2 = rootView.findViewById(R.id.recyclerview2);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(appCtx.get()));

                    ArrayList<NamedItem> mDataset = new ArrayList<>();
                    DateFormat sdf = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

                    // All three fingerprints are taken over the full DER encoding of the
                    // certificate, not over the public key alone.
                    byte[] derEncoded = c.getEncoded();

                    String sha256 = fingerprint("SHA-256", derEncoded);
                    mDataset.add(new NamedItem(R.string.sha256, sha256, false));
                    String sha1 = fingerprint("SHA-1", derEncoded);
                    mDataset.add(new NamedItem(R.string.sha1, sha1, false));
                    String md5 = fingerprint("MD5", derEncoded);
                    mDataset.add(new NamedItem(R.string.md5, md5, false));

                    // Null outside the installed-app case on API 28+, in which case the scheme row
                    // is simply left out.
                    String scheme = getSigningScheme();
                    if (scheme != null) {
                        mDataset.add(new NamedItem(R.string.signing_scheme, scheme, false));
                    }

                    // The one-argument item carries only a label and comes before the
                    // certificate's algorithm, key, date and serial rows.
                    mDataset.add(new NamedItem(R.string.certificate));
                    String algoName = c.getSigAlgName();

                    mDataset.add(new NamedItem(R.string.algorithm, algoName, false));

                    try {
                        java.security.PublicKey pk = c.getPublicKey();
                        String keyAlgo = pk.getAlgorithm();
                        String keySize = "";
                        if (pk instanceof RSAPublicKey) {
                            // RSA strength is the modulus bit length, so a 2048-bit key is shown
                            // as "RSA (2048 bit)".
                            int bits = ((RSAPublicKey) pk).getModulus().bitLength();
                            keySize = bits + " bit";
                        } else if (pk instanceof ECPublicKey) {
                            keySize = "EC";
                            try {
                                // For EC keys the size is the bit length of the curve order, for
                                // example 256 on a 256-bit curve. If reading the parameters fails,
                                // the text stays "EC (EC)".
                                int bits = ((ECPublicKey) pk).getParams().getOrder().bitLength();
                                keySize = bits + " bit";
                            } catch (Exception ignored) {}
                        }
                        String displayAlgo = keyAlgo + (keySize.isEmpty() ? "" : " (" + keySize + ")");
                        mDataset.add(new NamedItem(R.string.key_algorithm, displayAlgo, false));
                        // Prints the key's standard encoded form as colon-separated hex under the
                        // key_size label. A null encoding skips this row.
                        byte[] keyBytes = pk.getEncoded();
                        if (keyBytes != null) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < keyBytes.length; i++) {
                                sb.append(String.format("%02X", keyBytes[i]));
                                if (i < keyBytes.length - 1) sb.append(":");
                            }
                            mDataset.add(new NamedItem(R.string.key_size, sb.toString(), false));
                        }
                    } catch (Exception ignored) {}

                    // Dates follow the device locale in medium style. A Date carries no time zone,
                    // so notBefore and notAfter are formatted in the default zone.
                    String creationDate = sdf.format(c.getNotBefore());
                    mDataset.add(new NamedItem(R.string.created, creationDate, false));
                    String expirationDate = sdf.format(c.getNotAfter());
                    mDataset.add(new NamedItem(R.string.valid_until, expirationDate, false));
                    // The serial is a BigInteger printed in decimal, not hex.
                    String serialNo = c.getSerialNumber() + "";
                    mDataset.add(new NamedItem(R.string.serial_number, serialNo, false));

                    PackageInfoAdapter adapter = new PackageInfoAdapter(mDataset, requireActivity());
                    adapter.primaryColor = color;
                    recyclerView1.setAdapter(adapter);

                    ArrayList<NamedItem> mDataset2 = new ArrayList<>();
                    mDataset2.add(new NamedItem(R.string.publisher));

                    // The certificate is parsed a second time with Bouncy Castle because its
                    // X500Name lookup by attribute type is used for the name fields below.
                    Certificate cr = Certificate.getInstance(c.getEncoded());
                    TBSCertificate tbsCert = cr.getTBSCertificate();
                    AlgorithmIdentifier ai = tbsCert.getSignature();
                    X500Name issuerEntity = X500Name.getInstance(tbsCert.getIssuer());

                    try {
                        // getRDNs returns an empty array when the attribute is absent, so index 0
                        // throws and the catch just omits that row. Only the first value of the
                        // first matching RDN is shown.
                        String name = issuerEntity.getRDNs(BCStyle.CN)[0].getFirst().getValue().toString();
                        mDataset2.add(new NamedItem(R.string.name, name, false));
                    } catch (ArrayIndexOutOfBoundsException ignored) {}

                    try {
                        String org = issuerEntity.getRDNs(BCStyle.O)[0].getFirst().getValue().toString();
                        mDataset2.add(new NamedItem(R.string.organization, org, false));
                    } catch (ArrayIndexOutOfBoundsException ignored) {}

                    try {
                        String country = issuerEntity.getRDNs(BCStyle.C)[0].getFirst().getValue().toString();
                        mDataset2.add(new NamedItem(R.string.country, country, false));
                    } catch (ArrayIndexOutOfBoundsException ignored) {}

                    try {
                        String loc = issuerEntity.getRDNs(BCStyle.L)[0].getFirst().getValue().toString();
                        mDataset2.add(new NamedItem(R.string.location, loc, false));
                    } catch (ArrayIndexOutOfBoundsException ignored) {}

                    try {
                        String state = issuerEntity.getRDNs(BCStyle.ST)[0].getFirst().getValue().toString();
                        mDataset2.add(new NamedItem(R.string.state, state, false));
                    } catch (ArrayIndexOutOfBoundsException ignored) {}

                    try {
                        Certificate cr2 = Certificate.getInstance(c.getEncoded());
                        TBSCertificate tbsCert2 = cr2.getTBSCertificate();
                        X500Name ownerEntity = X500Name.getInstance(tbsCert2.getSubject());
                        // Equal subject and issuer names, as in a self-signed certificate, add no
                        // second section. Otherwise the subject's CN and O are appended under the
                        // issuer heading.
                        if (!ownerEntity.equals(issuerEntity)) {
                            mDataset2.add(new NamedItem(R.string.issuer));

                            try {
                                String issuerName = ownerEntity.getRDNs(BCStyle.CN)[0].getFirst().getValue().toString();
                                mDataset2.add(new NamedItem(R.string.name, issuerName, false));
                            } catch (ArrayIndexOutOfBoundsException ignored) {}
                            try {
                                String issuerOrg = ownerEntity.getRDNs(BCStyle.O)[0].getFirst().getValue().toString();
                                mDataset2.add(new NamedItem(R.string.organization, issuerOrg, false));
                            } catch (ArrayIndexOutOfBoundsException ignored) {}
                        }
                    } catch (Exception ignored) {}
                    PackageInfoAdapter adapter2 = new PackageInfoAdapter(mDataset2, requireActivity());
                    adapter2.primaryColor = color;
                    recyclerView2.setAdapter(adapter2);
                } catch (StringIndexOutOfBoundsException | CertificateException ignored) {}
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels the signing scheme only for an installed package on API 28+; an APK path, an older
     * release or any exception gives null. Multiple signers or absent signing info map to "v1
     * (JAR)", a history longer than one certificate maps to "v3 (key rotation)", and everything
     * else maps to "v2+".
     */
    public final String getSigningScheme() {
        try {
            if (apkPath == null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo pi = requireContext().getPackageManager().getPackageInfo(
                        appInfo.packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES | PackageManager.MATCH_UNINSTALLED_PACKAGES);
                if (pi.signingInfo == null || pi.signingInfo.hasMultipleSigners()) {
                    return "v1 (JAR)";
                }
                Signature[] history = pi.signingInfo.getSigningCertificateHistory();
                if (history != null && history.length > 1) {
                    return "v3 (key rotation)";
                }
                return "v2+";
            }
        } catch (Exception ignored) {}
        return null;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null references, and a color of 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            appInfo = arguments.getParcelable("appinfo");
            color = arguments.getInt("color");
            appName = arguments.getString("appname");
            apkPath = arguments.getString("apk");
        }
        // The cast throws ClassCastException if the hosting activity is not a MainActivity.
        activityRef = new WeakReference<>((MainActivity) requireActivity());
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view; rootView is kept for the RecyclerView lookups in populateCertificateInfo.
        rootView = inflater.inflate(R.layout.certificate_fragment, container, false);
        return rootView;
    }

}
