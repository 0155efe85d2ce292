package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The type byte selects which view model is built, and data must be of the class that branch casts
 * it to.
 */
public final class ViewModelCreator implements gw4 {
    public final byte type;
    public final Object data;
    public final Application application;

    public ViewModelCreator(Application app, Object data, byte type) {
        this.type = type;
        this.data = data;
        this.application = app;
    }

    @Override
    public dw4 a(Class klass) {
        Application app = application;
        Object data = this.data;
        switch (type) {
            case 0: {
                if (klass.isAssignableFrom(TaggedHolderViewModel.class)) {
                    return new TaggedHolderViewModel(app, (TaggedHolder) data);
                }
                KeyFactory2.throwIllegalArgumentText("Unknown ViewModel class");
                return null;
            }
            // Types other than 0 ignore the requested class and always return their model.
            case 1:
                return new AppInfoViewModel(app, (ApplicationInfo) data);
            default:
                return new PermissionRequest(app, (String) data);
        }
    }
}
