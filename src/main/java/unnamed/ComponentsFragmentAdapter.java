/*
 * Pager adapter for the components screen. The constructor reads the app, color and APK path from
 * the arguments once, and createFragment passes them to createPage for each tab position.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The four component pages of the components screen, in tab order: activities, services,
 * receivers, providers. Each page gets the app, its colour and the APK path from the arguments.
 */
public final class ComponentsFragmentAdapter extends FragmentStateAdapter {
    public final int color;
    public final String apkPath;
    public final ApplicationInfo appInfo;

    public ComponentsFragmentAdapter(Fragment fragment, Bundle args) {
        super(fragment);
        // A missing bundle leaves color 0 and no app.
        this.color = args != null ? args.getInt("color") : 0;
        this.apkPath = args != null ? args.getString("apk") : null;
        // A Bundle with no "appinfo" also leaves appInfo null, which every page then receives.
        this.appInfo = args != null ? (ApplicationInfo) args.getParcelable("appinfo") : null;
    }

    /**
     * 0 activities, 1 services, 2 receivers, 3 providers.
     */
    public static Fragment createPage(int position, int color, ApplicationInfo appInfo, String apkPath) {
        switch (position) {
            case 0:
                return ComponentsFragment.newInstance(color, appInfo, apkPath);
            case 1:
                return ComponentsFragment2.newInstance(color, appInfo, apkPath);
            case 2:
                return ComponentsFragment3.newInstance(color, appInfo, apkPath);
            default:
                // Any position from 3 up gets providers; receivers and providers come from two
                // different ComponentsFragment3 factories.
                return ComponentsFragment3.newProvidersInstance(color, appInfo, apkPath);
        }
    }

    @Override
    public final Fragment createFragment(int position) {
        return createPage(position, color, appInfo, apkPath);
    }

    @Override
    public final int getItemCount() {
        // Fixed at 4, so createFragment is only asked for positions 0 to 3.
        return 4;
    }
}
