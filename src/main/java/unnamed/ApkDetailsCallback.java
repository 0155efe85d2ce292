/*
 * Routes one result to an ApkDetailActivity, chosen by a mode byte fixed at construction, and
 * accepts it either as a LiveData observer value or as a direct callback. In mode 0 the result is
 * parsed APK details. These fill the header views, give the action buttons an accent colour taken
 * from the app icon, attach click listeners, set up the install button and store view references
 * in the activity's fields. In any other mode the result is a Boolean; when it is true, the
 * no-data view is shown and the details card is hidden.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import flar2.appdashboard.R;
import flar2.appdashboard.apkUtils.APKDetails;
import flar2.appdashboard.appDetail.ApkDetailActivity;
import flar2.appdashboard.utils.SuccessLoadingView;
import flar2.appdashboard.utils.Tools;

public final class ApkDetailsCallback implements ResultCallback, Observer {
    public final ApkDetailActivity activity;
    /**
     * Selects the branch in onResult: 0 expects APKDetails, and any other value expects a Boolean.
     */
    public final byte mode;

    public ApkDetailsCallback(ApkDetailActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /** The LiveData observer call: hands the value to onResult. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

    @Override
    public final void onResult(Object result) {
        final ApkDetailActivity activity = this.activity;
        switch (this.mode) {
            // Mode 0: the parsed APK details have been loaded
            case 0: {
                // In this mode the result must be an APKDetails; any other type throws
                // ClassCastException here.
                APKDetails apkDetails = (APKDetails)result;
                ApkDetailActivity apkDetailActivity = activity;
                try {
                    // A null result, or a NullPointerException inside getApplicationInfo, lands in
                    // the catch. The catch asks the view model for an empty placeholder load and
                    // skips all view setup below.
                    apkDetailActivity.applicationInfo = apkDetails.getApplicationInfo();
                }
                catch (NullPointerException nullPointerException) {
                    String string = apkDetailActivity.getString(R.string.none);
                    // The Intent carries only an "empty" flag set to true, and the "none" string
                    // is passed alongside it.
                    apkDetailActivity.viewModel.loadApkDetails(new Intent().putExtra("empty", true), string);
                    return;
                }
                // The field receives the display label that the package manager loads, and both
                // title views below show it.
                apkDetailActivity.sourcePath = apkDetails.getApplicationInfo().loadLabel(apkDetailActivity.packageManager).toString();
                Drawable appIcon = apkDetails.getAppIcon();
                try {
                    // If dominant-colour extraction fails, accentColor falls back to the
                    // textPrimary attribute's colour, or dark_neutral when the attribute is
                    // unset.
                    apkDetailActivity.accentColor = Tools.getDominantColor(apkDetailActivity, appIcon);
                }
                catch (Exception e) {
                    TypedArray typedArray = apkDetailActivity.obtainStyledAttributes(new int[]{R.attr.textPrimary});
                    apkDetailActivity.accentColor = typedArray.getColor(0, apkDetailActivity.getColor(R.color.dark_neutral));
                    typedArray.recycle();
                }
                TextView textView2 = (TextView)apkDetailActivity.findViewById(R.id.app_title);
                textView2.setText(apkDetailActivity.sourcePath);
                TextView textView3 = (TextView)apkDetailActivity.findViewById(R.id.app_title_install);
                textView3.setText(apkDetailActivity.sourcePath);
                TextView textView4 = (TextView)apkDetailActivity.findViewById(R.id.app_version);
                // The same text is reused for app_version_install; a null versionName produces the
                // literal text "null" after the space.
                String string = apkDetailActivity.getString(R.string.version) + " " + apkDetails.getPackageInfo().versionName;
                textView4.setText(string);
                TextView textView5 = (TextView)apkDetailActivity.findViewById(R.id.app_packagename);
                textView5.setTextColor(apkDetailActivity.accentColor);
                textView5.setText(apkDetailActivity.applicationInfo.packageName);
                TextView textView6 = (TextView)apkDetailActivity.findViewById(R.id.app_packagename_install);
                textView6.setTextColor(apkDetailActivity.accentColor);
                textView6.setText(apkDetailActivity.applicationInfo.packageName);
                ((TextView)apkDetailActivity.findViewById(R.id.app_version_install)).setText(string);
                ImageView imageView2 = (ImageView)apkDetailActivity.findViewById(R.id.icon);
                imageView2.setImageDrawable(appIcon);
                ((ImageView)apkDetailActivity.findViewById(R.id.app_icon_install)).setImageDrawable(appIcon);
                // One 400 ms fade-in object is shared by the title layout and, only when the
                // activity came from a view intent, the icon.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(400);
                apkDetailActivity.findViewById(R.id.title_layout).startAnimation(alphaAnimation);
                if (apkDetailActivity.fromViewIntent) {
                    imageView2.startAnimation(alphaAnimation);
                }
                // The activity's label field gets the base path, or the original path when the
                // base path is null.
                String path = apkDetails.getPathBase();
                if (path == null) {
                    path = apkDetails.getPathOrig();
                }
                apkDetailActivity.label = path;
                apkDetailActivity.progressBar = (ProgressBar)apkDetailActivity.findViewById(R.id.progress);
                // The button backgrounds use the accent colour passed through ColorMath.withAlpha
                // with 20, or with 40 on a dark theme. Text and icon tints use the unaltered
                // accent colour.
                ColorStateList colorStateList = ColorStateList.valueOf(ColorMath.withAlpha(apkDetailActivity.accentColor, 20));
                int color = apkDetailActivity.accentColor;
                if (Tools.isDarkTheme(apkDetailActivity)) {
                    colorStateList = ColorStateList.valueOf(ColorMath.withAlpha(apkDetailActivity.accentColor, 40));
                }
                // The four buttons share the same tint and each gets an ActivityClickListener with
                // its own mode byte, from 2 to 5 in order.
                MaterialButton materialButton = (MaterialButton)apkDetailActivity.findViewById(R.id.components_btn);
                materialButton.setBackgroundTintList(colorStateList);
                materialButton.setTextColor(color);
                materialButton.setIconTint(ColorStateList.valueOf(color));
                materialButton.setOnClickListener(new ActivityClickListener(apkDetailActivity, (byte) 2));
                final MaterialButton certificateButton = (MaterialButton)apkDetailActivity.findViewById(R.id.certificate_btn);
                certificateButton.setBackgroundTintList(colorStateList);
                certificateButton.setTextColor(color);
                certificateButton.setIconTint(ColorStateList.valueOf(color));
                certificateButton.setOnClickListener(new ActivityClickListener(apkDetailActivity, (byte) 3));
                MaterialButton manifestButton = (MaterialButton)apkDetailActivity.findViewById(R.id.manifest_btn);
                manifestButton.setBackgroundTintList(colorStateList);
                manifestButton.setTextColor(color);
                manifestButton.setIconTint(ColorStateList.valueOf(color));
                manifestButton.setOnClickListener(new ActivityClickListener(apkDetailActivity, (byte) 4));
                MaterialButton playButton = (MaterialButton)apkDetailActivity.findViewById(R.id.play_store_btn);
                playButton.setBackgroundTintList(colorStateList);
                playButton.setTextColor(color);
                playButton.setIconTint(ColorStateList.valueOf(color));
                playButton.setOnClickListener(new ActivityClickListener(apkDetailActivity, (byte) 5));
                // This stays 0 when the package is not installed, because NameNotFoundException is
                // swallowed. The int versionCode is widened to long for the install listener.
                long installedVersion = 0;
                try {
                    installedVersion = apkDetailActivity.packageManager.getPackageInfo(apkDetailActivity.applicationInfo.packageName, 8192).versionCode;
                }
                catch (PackageManager.NameNotFoundException ignored) {
                }

                apkDetailActivity.fab = (ExtendedFloatingActionButton)apkDetailActivity.findViewById(R.id.install_button);
                // The install button is hidden when the APK's package name equals this app's own
                // package. Otherwise it is shown in the accent colour, and its listener receives
                // the details and the installed version code.
                if (apkDetailActivity.applicationInfo.packageName.equals("flar2.appdashboard")) {
                    apkDetailActivity.fab.setVisibility(View.GONE);
                } else {
                    apkDetailActivity.fab.setVisibility(View.VISIBLE);
                    apkDetailActivity.fab.setBackgroundColor(apkDetailActivity.accentColor);
                    apkDetailActivity.fab.setOnClickListener(new InstallClickListener(apkDetailActivity, apkDetails, installedVersion, (byte) 0));
                }

                // Scales from 80% to full size around the button's centre over 150 ms. The 400 ms
                // start offset lines it up with the end of the title fade.
                ScaleAnimation popAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                popAnim.setDuration(150);
                popAnim.setInterpolator(new ModeInterpolator((byte) 2));
                popAnim.setStartOffset(400);
                apkDetailActivity.fab.startAnimation(popAnim);
                // Uses the same 150 ms duration and 400 ms offset as the scale animation above.
                AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnim.setDuration(150);
                fadeInAnim.setStartOffset(400);
                apkDetailActivity.fab.startAnimation(fadeInAnim);

                // Only references to the install status views are stored here; none of them is
                // configured in this method.
                apkDetailActivity.successView = (SuccessLoadingView)apkDetailActivity.findViewById(R.id.success);
                apkDetailActivity.statusText = (TextView)apkDetailActivity.findViewById(R.id.install_text);
                apkDetailActivity.launchButton = (MaterialButton)apkDetailActivity.findViewById(R.id.installed_open);
                apkDetailActivity.secondaryButton = (MaterialButton)apkDetailActivity.findViewById(R.id.installed_close);
                apkDetailActivity.resultView = apkDetailActivity.findViewById(R.id.installed_buttons);
                apkDetailActivity.statusIcon = (ImageView)apkDetailActivity.findViewById(R.id.fail_icon);
                // The return keeps mode 0 from falling through to the Boolean cast below, which
                // would throw ClassCastException on an APKDetails.
                return;
            }
        }
        // Other modes: the result tells whether there is no data to show
        Boolean emptyFile = (Boolean)result;
        // Unboxing a null result throws NullPointerException; false leaves both views as they are.
        if (emptyFile) {
            activity.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
            activity.detailsCard.setVisibility(View.GONE);
        }
    }
}
