/*
 * Passes the application, the package's ApplicationInfo and the colour into a new AppDetailsState
 * whenever ViewModelProvider asks for a view model.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Makes the app details view model (AppDetailsState) for one package and its theme colour. */
public final class AppDetailViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final ApplicationInfo appInfo;
    public final int color;

    public AppDetailViewModelFactory(Application application, ApplicationInfo appInfo, int color) {
        this.application = application;
        this.appInfo = appInfo;
        this.color = color;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Returns AppDetailsState for any requested class through an unchecked cast.
        return (T) new AppDetailsState(application, appInfo, color);
    }
}
