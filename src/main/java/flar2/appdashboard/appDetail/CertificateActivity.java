/*
 * Shows an app's signing certificate details in two lists. onCreate sets up an edge-to-edge
 * toolbar tinted with the passed accent colour and shortens a long title in portrait. It then
 * reads package info either from the APK path in the "apk" extra or from the installed package,
 * parses each signer as an X.509 certificate, and fills one list with algorithm, validity dates
 * and serial number. The other list holds subject fields read with Bouncy Castle. Android P and
 * later use SigningInfo, older versions the signatures array, and the outer catch logs any failure
 * while the toolbar stays in place.
 */
package flar2.appdashboard.appDetail;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import androidx.appcompat.app.ActionBar;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;

import unnamed.AppShellUtils;
import unnamed.IconLoader;
import unnamed.LocaleAwareActivity;
import unnamed.NamedItem;
import unnamed.PackageInfoAdapter;
import unnamed.ThemeAttrs2;

/**
 * Expects the intent extras "color", "appinfo", "apk" and "appname"; the last one is used without
 * a null check when the title is built.
 */
public class CertificateActivity extends LocaleAwareActivity {
    public int accentColor;
    public ApplicationInfo appInfo;
    /**
     * When non-null, the certificate is read from the APK archive at this path instead of from the
     * installed package.
     */
    public String apkFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeAttrs2.applyEdgeToEdge(getWindow());

        setContentView(R.layout.certificate_fragment);

        View coord = findViewById(R.id.coord_layout);
        if (coord != null) {
            AppShellUtils.applyPaddingAndMargins(coord, false, true, true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Falls back to colorPrimary when the caller passes no "color" extra.
        accentColor = getIntent().getIntExtra("color", getColor(R.color.colorPrimary));

        try {
            // A toolbar without a navigation icon throws here, and the tint is then skipped.
            Objects.requireNonNull(toolbar.getNavigationIcon()).setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        } catch (NullPointerException npe) {
        }

        appInfo = getIntent().getParcelableExtra("appinfo");
        apkFile = getIntent().getStringExtra("apk");
        String appName = getIntent().getStringExtra("appname");

        TextView title = findViewById(R.id.toolbar_title);
        String acronym;
        //in portrait, shorten names that are too long
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || appName.length() <= 14) {
            acronym = appName;
        } else {
            acronym = appName.replace("Information", "Info");
            //check if it is still too long
            if (acronym.length() > 14) {
                String[] strings = appName.split(" ");
                StringBuilder tmp = new StringBuilder();
                StringBuilder tmp2 = new StringBuilder();
                // Capitals are collected from the original name, not from the "Info"-shortened
                // one.
                for (int j = 0; j < appName.length(); j++) {
                    char letter = appName.charAt(j);
                    //if the current character is a capital, add it to acronym 2 string
                    tmp2.append(Character.isUpperCase(letter) ? "" + letter : "");
                }
                try {
                    for (int i = 0; i < strings.length; i++) {
                        //a short first word uses two letters, the rest use one letter
                        if (i == 0 && strings[i].length() < 3) {
                            String sub = strings[i].substring(0, 2);
                            tmp.append(sub);
                        } else {
                            tmp.append(strings[i].charAt(0));
                        }
                    }
                    String s = tmp.toString();
                    // The longer of the two acronyms wins, and a tie picks the word initials. For
                    // example, "Device Information Manager" gives "DIM" both ways.
                    acronym = tmp2.length() > s.length() ? tmp2.toString() : s; //return longest of the acronyms
                } catch (Exception e) {
                }
            }
        }

        // An acronym under 4 characters falls back to the full name, shortened again. "DIM" thus
        // becomes "Device Info Manager", and its 19 characters then select 18sp text.
        try {
            //check acronym
            if (acronym.length() < 4) {
                acronym = appName;
            }
            acronym = acronym.replace("Information", "Info");
            if (acronym.length() > 14) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        } catch (Exception ignored) {
        }

        title.setText(acronym);
        title.setTextColor(accentColor);

        ImageView appIcon = findViewById(R.id.toolbar_icon);
        // The icon is loaded by package name, so appInfo must be present even when an APK path is
        // given.
        appIcon.setImageDrawable(IconLoader.loadIcon(this, appInfo.packageName));

        try {
            //load the certificate for the given package name for display
            PackageManager manager = this.getPackageManager();
            // GET_SIGNING_CERTIFICATES exists from Android P. MATCH_UNINSTALLED_PACKAGES also
            // finds packages that were uninstalled but still have their data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo pi;
                if (apkFile != null) {
                    pi = manager.getPackageArchiveInfo(apkFile, PackageManager.GET_SIGNING_CERTIFICATES);
                } else {
                    pi = manager.getPackageInfo(appInfo.packageName, PackageManager.GET_SIGNING_CERTIFICATES | PackageManager.MATCH_UNINSTALLED_PACKAGES);
                }
                // Missing package or signing info ends onCreate early and leaves both lists empty.
                if(pi == null || pi.signingInfo == null) { return; }
                SigningInfo si = pi.signingInfo;
                // Each APK content signer is processed in turn; the adapters are replaced for
                // every signer, so with several signers the lists show the last one.
                for (Signature signature : si.getApkContentsSigners()) {
                    byte[] cert = signature.toByteArray();
                    InputStream input = new ByteArrayInputStream(cert);
                    try {
                        // A signer whose bytes do not parse as a certificate is skipped by the
                        // CertificateException catch.
                        CertificateFactory cf = CertificateFactory.getInstance("X509");
                        X509Certificate x509 = (X509Certificate) cf.generateCertificate(input);

                        RecyclerView cardRecyclerView = findViewById(R.id.recyclerview);
                        cardRecyclerView.setLayoutManager(new LinearLayoutManager(CertificateActivity.this));
                        //info cardview
                        RecyclerView recyclerView2 = findViewById(R.id.recyclerview2);
                        recyclerView2.setLayoutManager(new LinearLayoutManager(CertificateActivity.this));

                        List<NamedItem> listItems = new ArrayList<>();

                        //get formatted date
                        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

                        listItems.add(new NamedItem(R.string.certificate));
                        listItems.add(new NamedItem(R.string.algorithm, x509.getSigAlgName(), false));
                        listItems.add(new NamedItem(R.string.created, dateFormat.format(x509.getNotBefore()), false));
                        listItems.add(new NamedItem(R.string.valid_until, dateFormat.format(x509.getNotAfter()), false));
                        // The serial number is a BigInteger, so String.valueOf prints it in
                        // decimal.
                        listItems.add(new NamedItem(R.string.serial_number, String.valueOf(x509.getSerialNumber()), false));

                        PackageInfoAdapter infoAdapter2 = new PackageInfoAdapter(listItems, this);
                        infoAdapter2.primaryColor = accentColor;
                        cardRecyclerView.setAdapter(infoAdapter2);

                        List<NamedItem> listItems2 = new ArrayList<>();

                        listItems2.add(new NamedItem(R.string.publisher));

                        // The certificate is re-parsed with Bouncy Castle so that the subject's
                        // distinguished name can be read attribute by attribute.
                        Certificate certificate2 = Certificate.getInstance(x509.getEncoded());
                        TBSCertificate tbs = certificate2.getTBSCertificate();
                        Time[] validity = {tbs.getStartDate(), tbs.getEndDate()};
                        X500Name name = X500Name.getInstance(tbs.getSubject());

                        // getRDNs returns an empty array when the subject lacks an attribute, and
                        // the index then throws; each attribute has its own try, so only that row
                        // is dropped. A subject with only CN and O gives just the name and
                        // organization rows.
                        try {
                            RDN[] rdn = name.getRDNs(BCStyle.CN);
                            listItems2.add(new NamedItem(R.string.name, rdn[0].getFirst().getValue().toString(), false));
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }
                        try {
                            RDN[] rdn1 = name.getRDNs(BCStyle.O);
                            listItems2.add(new NamedItem(R.string.organization, rdn1[0].getFirst().getValue().toString(), false));
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }

                        try {
                            RDN[] rdn2 = name.getRDNs(BCStyle.C);
                            listItems2.add(new NamedItem(R.string.country, rdn2[0].getFirst().getValue().toString(), false));
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }

                        try {
                            RDN[] rdn3 = name.getRDNs(BCStyle.L);
                            listItems2.add(new NamedItem(R.string.location, rdn3[0].getFirst().getValue().toString(), false));
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }

                        try {
                            RDN[] rdn4 = name.getRDNs(BCStyle.ST);
                            listItems2.add(new NamedItem(R.string.state, rdn4[0].getFirst().getValue().toString(), false));
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }


                        PackageInfoAdapter infoAdapter = new PackageInfoAdapter(listItems2, this);
                        infoAdapter.primaryColor = accentColor;
                        recyclerView2.setAdapter(infoAdapter);


                    } catch (CertificateException e) {
                    }
                }
            } else {
                // Before Android P the deprecated GET_SIGNATURES flag and the signatures array are
                // used; the list building below matches the P branch.
                PackageInfo pi;
                if (apkFile != null) {
                    pi = manager.getPackageArchiveInfo(apkFile, PackageManager.GET_SIGNATURES);
                } else {
                    pi = manager.getPackageInfo(appInfo.packageName, PackageManager.GET_SIGNATURES | PackageManager.MATCH_UNINSTALLED_PACKAGES);
                }
                // As in the P branch, missing info ends onCreate early and leaves both lists
                // empty.
                if(pi == null || pi.signatures == null) { return; }
                for (Signature signature : pi.signatures) {
                    byte[] cert = signature.toByteArray();
                    InputStream input = new ByteArrayInputStream(cert);
                    try {
                        CertificateFactory cf = CertificateFactory.getInstance("X509");
                        X509Certificate x509 = (X509Certificate) cf.generateCertificate(input);

                        RecyclerView cardRecyclerView = findViewById(R.id.recyclerview);
                        cardRecyclerView.setLayoutManager(new LinearLayoutManager(CertificateActivity.this));
                        //info cardview
                        RecyclerView recyclerView2 = findViewById(R.id.recyclerview2);
                        recyclerView2.setLayoutManager(new LinearLayoutManager(CertificateActivity.this));

                        List<NamedItem> listItems = new ArrayList<>();

                        //get formatted date
                        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

                        listItems.add(new NamedItem(R.string.certificate));
                        listItems.add(new NamedItem(R.string.algorithm, x509.getSigAlgName(), false));
                        listItems.add(new NamedItem(R.string.created, dateFormat.format(x509.getNotBefore()), false));
                        listItems.add(new NamedItem(R.string.valid_until, dateFormat.format(x509.getNotAfter()), false));
                        listItems.add(new NamedItem(R.string.serial_number, String.valueOf(x509.getSerialNumber()), false));

                        PackageInfoAdapter infoAdapter2 = new PackageInfoAdapter(listItems, this);
                        infoAdapter2.primaryColor = accentColor;
                        cardRecyclerView.setAdapter(infoAdapter2);

                        List<NamedItem> listItems2 = new ArrayList<>();

                        listItems2.add(new NamedItem(R.string.publisher));

                        Certificate certificate2 = Certificate.getInstance(x509.getEncoded());
                        TBSCertificate tbs = certificate2.getTBSCertificate();
                        Time[] validity = {tbs.getStartDate(), tbs.getEndDate()};
                        X500Name name = X500Name.getInstance(tbs.getSubject());

                        try {
                            RDN[] rdn = name.getRDNs(BCStyle.CN);
                            listItems2.add(new NamedItem(R.string.name, rdn[0].getFirst().getValue().toString(), false));
                        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                        }
                        try {
                            RDN[] rdn1 = name.getRDNs(BCStyle.O);
                            listItems2.add(new NamedItem(R.string.organization, rdn1[0].getFirst().getValue().toString(), false));
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }

                        try {
                            RDN[] rdn2 = name.getRDNs(BCStyle.C);
                            listItems2.add(new NamedItem(R.string.country, rdn2[0].getFirst().getValue().toString(), false));
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }

                        try {
                            RDN[] rdn3 = name.getRDNs(BCStyle.L);
                            listItems2.add(new NamedItem(R.string.location, rdn3[0].getFirst().getValue().toString(), false));
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }

                        try {
                            RDN[] rdn4 = name.getRDNs(BCStyle.ST);
                            listItems2.add(new NamedItem(R.string.state, rdn4[0].getFirst().getValue().toString(), false));
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }


                        PackageInfoAdapter infoAdapter = new PackageInfoAdapter(listItems2, this);
                        infoAdapter.primaryColor = accentColor;
                        recyclerView2.setAdapter(infoAdapter);


                    } catch (CertificateException e) {
                    }
                }
            }
        } catch (Exception e) {
            // Failures outside the per-certificate catch, such as a package that cannot be found,
            // are logged here; the title and icon set earlier remain on screen.
            e.printStackTrace();
        }
    }

}
