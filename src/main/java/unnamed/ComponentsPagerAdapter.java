/*
 * Supplies a ViewPager with four fragment pages, one for each entry in TAB_TITLES. The constructor
 * reads a color, an APK path and an ApplicationInfo from the Bundle it is given. getItem passes
 * those values and the tab position to ComponentsFragmentAdapter.createPage. getPageTitle resolves
 * the matching string resource through the activity.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import flar2.appdashboard.R;
import flar2.appdashboard.components.View.ComponentsActivity;

public final class ComponentsPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order here sets the page count and the position mapping that both getItem and
     * getPageTitle use.
     */
    public static final int[] TAB_TITLES = new int[]{
            R.string.activities,
            R.string.services,
            R.string.receivers,
            R.string.providers
    };
    public final FragmentManager fragmentManager;
    public final ComponentsActivity activity;
    public final int color;
    public final String apkPath;
    public final ApplicationInfo appInfo;

    public ComponentsPagerAdapter(ComponentsActivity activity, FragmentManager fm, Bundle b) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; the
        // other pages go no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.activity = activity;
        this.color = b.getInt("color");
        this.apkPath = b.getString("apk");
        // The keys must match what the caller put in the Bundle; a missing key leaves 0 for the
        // color and null for the path or app info.
        this.appInfo = b.getParcelable("appinfo");
    }

    /**
     * The page for a tab: activities, services, receivers, then providers.
     */
    @Override
    public final Fragment getItem(int position) {
        return ComponentsFragmentAdapter.createPage(position, color, appInfo, apkPath);
    }

    @Override
    public final int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return activity.getString(TAB_TITLES[position]);
    }

    /**
     * The pending primary-item transaction is committed at once; FragmentPagerAdapter does this.
     */
    @Override
    public final void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    /**
     * The primary page's transaction is collected until finishUpdate runs it.
     */
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
