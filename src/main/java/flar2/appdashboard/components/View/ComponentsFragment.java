/*
 * Shows one app's activities, services, receivers and providers in four tabs under a toolbar with
 * the app's icon and a shortened name. onCreate copies the app info, color, name and whole
 * argument bundle into fields; onViewCreated uses them to tint and title the toolbar, load the
 * icon through the activity-scoped image loader, and drive a ViewPager2 whose tabs a
 * TabLayoutMediator labels.
 */
package flar2.appdashboard.components.View;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import flar2.appdashboard.R;

import java.util.Objects;

import unnamed.KeyFactory2;
import kotlin.reflect.KClass;
import unnamed.Reflection;
import unnamed.FeatureFlags;
import unnamed.GlideImageLoader;
import androidx.fragment.app.Fragment;
import unnamed.ComponentsFragmentAdapter;

public class ComponentsFragment extends Fragment {
    private static final int THRESHOLD_LENGTH = 14;

    public ApplicationInfo appInfo;
    public int color;
    public String appName;

    public Bundle args;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default (null or 0), so the view code below
        // relies on arguments having been set.
        Bundle arguments = getArguments();
        if (arguments != null) {
            appInfo = arguments.getParcelable("appinfo");
            // getInt returns 0 when the key is missing, which is a fully transparent color.
            color = arguments.getInt("color");
            appName = arguments.getString("appname");
            args = arguments;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.components_parent_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        TextView titleView = view.findViewById(R.id.toolbar_title);
        String shortenedName = appName;
        int orientation = requireActivity().getResources().getConfiguration().orientation;
        // Shortening runs only in portrait for names over 14 characters; if swapping "Information"
        // for "Info" reaches 14 or fewer, that result is used as is.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE
                && appName.length() > THRESHOLD_LENGTH) {
            try {
                shortenedName = shortenedName.replace("Information", "Info");
                if (shortenedName.length() > THRESHOLD_LENGTH) {
                    StringBuilder sb_abbr = new StringBuilder();
                    StringBuilder sb_capitals = new StringBuilder();

                    // Words and capitals come from the unreplaced name; a double space gives an
                    // empty word whose charAt(0) throws to the outer catch, restoring the full
                    // name.
                    String[] appNameWords = appName.split(" ");

                    // Uppercase letters
                    for (int i = 0; i < appName.length(); i++) {
                        char c = appName.charAt(i);
                        sb_capitals.append(Character.isUpperCase(c) ? "" + c : "");
                    }

                    // First letter of each word, first two letters of a short first word
                    for (int i = 0; i < appNameWords.length; i++) {
                        if (i == 0 && appNameWords[i].length() < 3) {
                            // Catching here lets a one-letter first word simply be left out
                            // instead of abandoning shortening: "A Very Long Utility Name" gives
                            // "VLUN", and the capitals "AVLUN" are longer, so they win.
                            try {
                                sb_abbr.append(appNameWords[i].substring(0, 2));
                            } catch (StringIndexOutOfBoundsException e) {
                                // First word shorter than two letters
                            }
                        } else {
                            sb_abbr.append(appNameWords[i].charAt(0));
                        }
                    }

                    shortenedName = sb_abbr.toString();

                    // The capitals-only form replaces the abbreviation only when strictly longer.
                    if (sb_capitals.length() > shortenedName.length()) {
                        shortenedName = sb_capitals.toString();
                    }
                }
            } catch (Exception e) {
                shortenedName = appName;
            }
        }
        String title;
        try {
            // Under four characters the full name is used; whichever is chosen gets "Information"
            // replaced, and a title still over 14 characters is drawn at 18sp.
            boolean isTooShort = shortenedName.length() < 4;

            title = (isTooShort ? appName : shortenedName).replace("Information", "Info");

            if (title.length() > THRESHOLD_LENGTH) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            }

        } catch (Exception e) {
            // Any failure while building the title shows the unshortened name.
            title = appName;
        }

        titleView.setText(title);
        titleView.setTextColor(color);

        ImageView iconView = view.findViewById(R.id.toolbar_icon);
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        // Built on the activity's store, so this returns the same loader instance as other lookups
        // with this key in the activity.
        ViewModelProvider viewModelProvider = new ViewModelProvider(store, factory, extras);
        final KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String canonicalName = modelClass.getQualifiedName();
        if (canonicalName != null) {
            GlideImageLoader imageLoader = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, GlideImageLoader.class);
            // The icon for appInfo's package is loaded through the Glide field already held by the
            // shared loader.
            FeatureFlags.loadIcon(imageLoader.glide, iconView, this.appInfo.packageName);

            ViewPager2 viewPager = view.findViewById(R.id.view_pager);
            // The adapter receives the whole argument bundle.
            viewPager.setAdapter(new ComponentsFragmentAdapter(this, args));

            // The mediator indexes this array by page position, so the adapter must have no more
            // than four pages.
            int[] tabTitles = new int[]{
                    R.string.activities,
                    R.string.services,
                    R.string.receivers,
                    R.string.providers
            };

            TabLayout tabs = view.findViewById(R.id.tabs);
            tabs.setSelectedTabIndicatorColor(color);
            // attach() makes one tab per adapter page and keeps tab selection and paging in step;
            // the lambda labels each tab from tabTitles.
            new TabLayoutMediator(tabs, viewPager,
                    (tab, position) -> tab.setText(tabTitles[position])
            ).attach();
        } else {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
        }

    }
}
