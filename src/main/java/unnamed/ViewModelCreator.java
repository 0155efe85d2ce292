/*
 * Builds view models for ViewModelProvider, choosing the class from the type byte fixed at
 * construction rather than from the requested class. Type 0 yields a DelegateWrapper, 1 a
 * ManifestViewModel, 10 an AppDetailViewModel, and every other value a PermissionRequest. data is
 * cast to the argument that model needs, so it must match the type.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import flar2.appdashboard.apkUtils.APKDetails;

public final class ViewModelCreator implements ViewModelProvider.Factory {
    public final byte type;
    public final Object data;
    public final Application application;
    public final Object extra;

    /**
     * Leaves extra null; only the type 10 model reads extra, and that type is set by the other
     * constructor.
     */
    public ViewModelCreator(Application app, Object data, byte type) {
        this.type = type;
        this.data = data;
        this.application = app;
        this.extra = null;
    }

    /**
     * The APK details model (type 10): the intent that opened the APK and its parsed details, if
     * already known.
     */
    public ViewModelCreator(Application app, Intent apkIntent, APKDetails apkDetails) {
        this.type = 10;
        this.data = apkIntent;
        this.application = app;
        this.extra = apkDetails;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> klass) {
        Application app = application;
        Object data = this.data;
        switch (type) {
            case 0: {
                // Only type 0 checks the requested class; asking for a class that DelegateWrapper
                // cannot be assigned to goes to the IllegalArgument helper.
                if (klass.isAssignableFrom(DelegateWrapper.class)) {
                    return (T) new DelegateWrapper((TaggedHolder) data);
                }
                KeyFactory2.throwIllegalArgumentText("Unknown ViewModel class");
                return null;
            }
            case 10:
                return (T) new AppDetailViewModel(app, (Intent) data, (APKDetails) extra);
            case 1:
                return (T) new ManifestViewModel(app, (ApplicationInfo) data);
            default:
                return (T) new PermissionRequest(app, (String) data);
        }
    }
}
