/*
 * Shows tabbed pages for one app under a toolbar that carries the app's icon and a name shortened
 * to fit. onCreate reads the color, ApplicationInfo and name from the launching intent, tints the
 * toolbar and tabs with that color, and hands every intent extra to ComponentsPagerAdapter for the
 * ViewPager. The icon loads through an activity-scoped image loader whose Glide request manager is
 * set here, and Up acts as Back.
 */
package flar2.appdashboard.components.View;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import flar2.appdashboard.R;

import java.util.Objects;

import unnamed.KeyFactory2;
import kotlin.reflect.KClass;
import unnamed.LocaleAwareActivity;
import unnamed.Reflection;
import unnamed.ThemeAttrs2;
import unnamed.FeatureFlags;
import unnamed.GlideImageLoader;
import unnamed.ComponentsPagerAdapter;
import unnamed.AppShellUtils;

public class ComponentsActivity extends LocaleAwareActivity {

    /**
     * Names longer than this are shortened in portrait, and a final title still longer is drawn at
     * 18sp.
     */
    private static final int THRESHOLD_LENGTH = 14;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ThemeAttrs2.setupWindow(getWindow());
        setContentView(R.layout.components_activity);
        View view = findViewById(R.id.coord_layout);
        if (view != null) {
            AppShellUtils.applyPaddingAndMargins(view, false, true, true);
        }

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        TextView titleView = findViewById(R.id.toolbar_title);

        // Falls back to colorPrimary when the intent carries no color.
        int color = getIntent().getIntExtra("color", getColor(R.color.colorPrimary));
        toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        ApplicationInfo appInfo = (ApplicationInfo) getIntent().getParcelableExtra("appinfo");
        String appName = getIntent().getStringExtra("appname");

        Bundle extras = getIntent().getExtras();

        String shortenedName = appName;
        int orientation = getResources().getConfiguration().orientation;
        // Landscape keeps the full name. In portrait, names over 14 characters first get
        // "Information" swapped for "Info", and that result is kept if it is now 14 or fewer.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE
                && appName.length() > THRESHOLD_LENGTH) {
            try {
                shortenedName = appName.replace("Information", "Info");
                if (shortenedName.length() > THRESHOLD_LENGTH) {
                    StringBuilder sb_abbr = new StringBuilder();
                    StringBuilder sb_capitals = new StringBuilder();

                    // The abbreviation comes from the unreplaced name. Splitting on single spaces
                    // turns a double space into an empty word, whose charAt(0) throws into the
                    // catch and restores the full name.
                    String[] appNameWords = appName.split(" ");

                    // Uppercase letters
                    for (int i = 0; i < appName.length(); i++) {
                        char c = appName.charAt(i);
                        sb_capitals.append(Character.isUpperCase(c) ? "" + c : "");
                    }

                    // First letter of each word, first two letters of a short first word
                    for (int i = 0; i < appNameWords.length; i++) {
                        // A first word of two letters is kept whole; a one-letter first word makes
                        // substring(0, 2) throw, falling back to the full name. "My Weather
                        // Forecast Station" gives "MyWFS", and the capitals "MWFS" are not longer,
                        // so "MyWFS" stays.
                        if (i == 0 && appNameWords[i].length() < 3) {
                            sb_abbr.append(appNameWords[i].substring(0, 2));
                        } else {
                            sb_abbr.append(appNameWords[i].charAt(0));
                        }
                    }

                    shortenedName = sb_abbr.toString();

                    // The capitals-only form wins only when strictly longer.
                    if (sb_capitals.length() > shortenedName.length()) {
                        shortenedName = sb_capitals.toString();
                    }
                }
            } catch (Exception e) {
                shortenedName = appName;
            }
        }
        try {
            // Results under four characters give way to the full name: "Big Calendar Application"
            // abbreviates to "BCA", so the 24-character name is shown, and being over 14 it gets
            // 18sp.
            boolean isTooShort = shortenedName.length() < 4;

            String title = (isTooShort ? appName : shortenedName).replace("Information", "Info");

            if (title.length() > THRESHOLD_LENGTH) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            }

            appName = title;
        } catch (Exception e) {
            // Keep the unshortened name
        }
        titleView.setText(appName);
        titleView.setTextColor(color);

        ImageView iconView = findViewById(R.id.toolbar_icon);
        // Scoped to this activity's store, with the same key form as ViewModelProvider.get(Class).
        ViewModelProvider viewModelProvider = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(), getDefaultViewModelCreationExtras());
        final KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String canonicalName = modelClass.getQualifiedName();
        if (canonicalName != null) {
            GlideImageLoader imageLoader = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, GlideImageLoader.class);
            // Stores a Glide request manager bound to this activity's lifecycle on the shared
            // loader before the icon load uses it.
            imageLoader.glide = Glide.with(this);
            FeatureFlags.loadIcon(imageLoader.glide, iconView, appInfo.packageName);

            ComponentsPagerAdapter componentsPagerAdapter = new ComponentsPagerAdapter(this, getSupportFragmentManager(), extras);
            ViewPager viewPager = findViewById(R.id.view_pager);
            // set adapter on view pager
            viewPager.setAdapter(componentsPagerAdapter);
            // Keeps up to three pages on each side of the current one alive instead of recreating
            // them while swiping.
            viewPager.setOffscreenPageLimit(3);

            // make instance of TabLayout
            TabLayout tabLayout = findViewById(R.id.tabs);

            // call setupWithViewPager with parameter as instance of ViewPager and TAbLayout
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setSelectedTabIndicatorColor(color);
            // Unselected tabs use textPrimary, the selected tab the intent's color.
            tabLayout.setTabTextColors(getColor(R.color.textPrimary), color);
        } else {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Returning true marks the Up press as handled after it is turned into a back press.
        onBackPressed();
        return true;
    }
}
