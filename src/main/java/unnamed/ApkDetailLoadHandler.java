/*
 * Applies the result of loading an APK's details to an ApkDetailFragment, either as a LiveData
 * observer or as a ResultCallback; both entry points end in onResult. With kind 0 the value is an
 * APKDetails. onResult writes the label, version, package name and icon into both the header and
 * the install panel, takes an accent colour from the icon, tints four action buttons and the
 * install button, starts fade and scale animations, and stores the install-status views on the
 * fragment. With any other kind the value is a Boolean, and true swaps the loading view for the
 * no-data view. The fragment's rootView must already be inflated, because every view is looked up
 * from it.
 */
package unnamed;

import androidx.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;
import flar2.appdashboard.apkUtils.APKDetails;
import flar2.appdashboard.appDetail.ApkDetailFragment;
import flar2.appdashboard.utils.Tools;

public final class ApkDetailLoadHandler implements ResultCallback, Observer {
    public final ApkDetailFragment fragment;
    /**
     * Picks the branch in onResult: 0 treats the value as APKDetails, and any other value treats
     * it as Boolean.
     */
    public final byte kind;

    public ApkDetailLoadHandler(ApkDetailFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /** The LiveData observer call: hands the value to onResult. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

    @Override
    public final void onResult(Object o) {
        byte kind = this.kind;
        ApkDetailFragment fragment = this.fragment;

        // The cast in each branch throws ClassCastException if the value's type does not match the
        // kind.
        switch (kind) {
            case 0: {
                APKDetails details = (APKDetails) o;


                // If details is null, or getApplicationInfo throws NullPointerException, the view
                // model is asked to load again with an intent marked "empty" and the string for
                // none. The method then returns before any view is touched.
                try {
                    fragment.appInfo = details.getApplicationInfo();
                } catch (NullPointerException ignoredException) {
                    AppDetailViewModel model = fragment.detailsViewModel;
                    String none = fragment.getString(R.string.none);
                    model.loadApkDetails(new Intent().putExtra("empty", true), none);
                    return;
                }

                // fragment.packageName receives the display label, not the package name. The real
                // package name is read from appInfo.packageName further down.
                fragment.packageName = details.getApplicationInfo().loadLabel(fragment.packageManager).toString();
                Drawable icon = details.getAppIcon();
                try {
                    fragment.accentColor = Tools.getDominantColor(fragment.requireActivity(), icon);
                } catch (Exception ignoredException) {
                    ignoredException.printStackTrace();
                    // Fallback for any failure of the colour extraction: the resource id of the
                    // theme's textPrimary attribute, or R.color.dark_neutral when the theme does
                    // not define that attribute.
                    int[] attrs = new int[]{R.attr.textPrimary};
                    TypedArray ta = fragment.requireActivity().obtainStyledAttributes(attrs);
                    fragment.accentColor = R.color.dark_neutral;
                    fragment.accentColor = ta.getResourceId(0, fragment.accentColor);
                    // A TypedArray obtained from obtainStyledAttributes has to be recycled once
                    // read.
                    ta.recycle();
                }

                // Each value is written twice, to the header view and to its counterpart in the
                // install panel (the ids ending in _install).
                TextView titleView = fragment.rootView.findViewById(R.id.app_title);
                titleView.setText(fragment.packageName);

                TextView titleViewInstall = fragment.rootView.findViewById(R.id.app_title_install);
                titleViewInstall.setText(fragment.packageName);

                TextView versionView = fragment.rootView.findViewById(R.id.app_version);
                // Example: with R.string.version reading "Version" and versionName "2.1", this
                // gives "Version 2.1". A null versionName is concatenated as the text "null".
                String versionText = fragment.requireActivity().getString(R.string.version) + " " + details.getPackageInfo().versionName;
                versionView.setText(versionText);

                TextView packageNameView = fragment.rootView.findViewById(R.id.app_packagename);
                packageNameView.setTextColor(fragment.accentColor);
                packageNameView.setText(fragment.appInfo.packageName);

                TextView versionViewInstall = fragment.rootView.findViewById(R.id.app_version_install);
                versionViewInstall.setText(versionText);

                TextView packageNameViewInstall = fragment.rootView.findViewById(R.id.app_packagename_install);
                packageNameViewInstall.setTextColor(fragment.accentColor);
                packageNameViewInstall.setText(fragment.appInfo.packageName);

                ImageView iconView = fragment.rootView.findViewById(R.id.icon);
                iconView.setImageDrawable(icon);

                ImageView iconViewInstall = fragment.rootView.findViewById(R.id.app_icon_install);
                iconViewInstall.setImageDrawable(icon);

                // One fade from transparent to opaque over 400 ms is shared by the title layout
                // and the icon.
                Animation animation = new AlphaAnimation(0, 1);
                animation.setDuration(400);
                fragment.rootView.findViewById(R.id.title_layout).startAnimation(animation);
                iconView.startAnimation(animation);

                // Prefers getPathBase and falls back to getPathOrig. The path goes only to the two
                // ApkFileClickListener buttons.
                String theApk = (details.getPathBase() != null) ? details.getPathBase() : details.getPathOrig();
                // The dark theme passes 40 to ColorMath.withAlpha instead of 20. Text and icon tint always use
                // the plain accent colour.
                ColorStateList tintList = ColorStateList.valueOf(ColorMath.withAlpha(fragment.accentColor, 20));
                int newcolor = fragment.accentColor;
                if (Tools.isDarkTheme(fragment.requireActivity())) {
                    tintList = ColorStateList.valueOf(ColorMath.withAlpha(fragment.accentColor, 40));
                }

                // The four buttons share one tint and colour. Components and certificates use
                // ApkFileClickListener kinds 1 and 0 with the APK path; manifest and Play Store
                // use ApkDetailClickListener kinds 1 and 2.
                MaterialButton components = fragment.rootView.findViewById(R.id.components_btn);
                components.setBackgroundTintList(tintList);
                components.setTextColor(newcolor);
                components.setIconTint(ColorStateList.valueOf(newcolor));
                components.setOnClickListener(new ApkFileClickListener(fragment, theApk, (byte) 1));

                MaterialButton certificates = fragment.rootView.findViewById(R.id.certificate_btn);
                certificates.setBackgroundTintList(tintList);
                certificates.setTextColor(newcolor);
                certificates.setIconTint(ColorStateList.valueOf(newcolor));
                certificates.setOnClickListener(new ApkFileClickListener(fragment, theApk, (byte) 0));

                MaterialButton manifest = fragment.rootView.findViewById(R.id.manifest_btn);
                manifest.setBackgroundTintList(tintList);
                manifest.setTextColor(newcolor);
                manifest.setIconTint(ColorStateList.valueOf(newcolor));
                manifest.setOnClickListener(new ApkDetailClickListener(fragment, (byte) 1));

                MaterialButton playstore = fragment.rootView.findViewById(R.id.play_store_btn);
                playstore.setBackgroundTintList(tintList);
                playstore.setTextColor(newcolor);
                playstore.setIconTint(ColorStateList.valueOf(newcolor));
                playstore.setOnClickListener(new ApkDetailClickListener(fragment, (byte) 2));

                // versionCode stays 0 when the package is not known to the PackageManager, because
                // NameNotFoundException is swallowed. GET_UNINSTALLED_PACKAGES also matches
                // packages that were uninstalled but kept their data.
                long versionCode = 0;
                try {
                    versionCode = fragment.packageManager.getPackageInfo(fragment.appInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }

                fragment.fab = fragment.rootView.findViewById(R.id.install_button);
                // An APK whose package name is flar2.appdashboard gets no install button. Any
                // other package gets a visible, accent-coloured one.
                if (fragment.appInfo.packageName.equals("flar2.appdashboard")) {
                    fragment.fab.setVisibility(View.GONE);
                } else {
                    fragment.fab.setVisibility(View.VISIBLE);
                    fragment.fab.setBackgroundColor(fragment.accentColor);

                    fragment.fab.setOnClickListener(new InstallClickListener(fragment, details, versionCode, (byte) 1));
                }

                fragment.rootView.findViewById(R.id.back_action_bar).setOnClickListener(new MainActivityClickListener((byte) 0));


                // Scales from 80% to 100% around the view's centre.
                Animation animation2 = new ScaleAnimation(
                        0.8f, 1.0f, 0.8f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );


                animation2.setDuration(150);

                long startOffset = 400;
                // Runs for 150 ms after a 400 ms delay, so it begins as the 400 ms title fade
                // ends.
                animation2.setInterpolator(new ModeInterpolator((byte) 2));
                animation2.setStartOffset(startOffset);
                fragment.fab.startAnimation(animation2);

                // A View holds one animation at a time, so starting this fade replaces the scale
                // animation set just above. The fade uses the same 150 ms and 400 ms offset.
                animation2 = new AlphaAnimation(0, 1);
                animation2.setDuration(150);
                animation2.setStartOffset(400);
                fragment.fab.startAnimation(animation2);

                // Stores the install-status views in fragment fields, so they can be reached
                // through the fragment without another findViewById.
                fragment.loadingView = fragment.rootView.findViewById(R.id.success);
                fragment.statusText = fragment.rootView.findViewById(R.id.install_text);
                fragment.launchButton = fragment.rootView.findViewById(R.id.installed_open);
                fragment.uninstallButton = fragment.rootView.findViewById(R.id.installed_close);
                fragment.progressBar = fragment.rootView.findViewById(R.id.progress);
                fragment.successView = fragment.rootView.findViewById(R.id.installed_buttons);
                fragment.statusIcon = fragment.rootView.findViewById(R.id.fail_icon);

                return;
            }
            default: {
                // A null Boolean throws NullPointerException on unboxing. False changes nothing.
                Boolean bool = (Boolean) o;
                if (bool) {
                    // If the loading view is missing, the NullPointerException skips both
                    // visibility changes, but the details card is still hidden below.
                    try {
                        fragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {
                    }

                    fragment.detailsCardWrapper.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
