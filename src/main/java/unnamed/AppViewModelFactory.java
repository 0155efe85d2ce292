/*
 * ViewModelProvider factory with two constructors. One stores an application and any component,
 * and uses reflection to find a matching two-argument constructor. The other stores app info and
 * an APK path for ComponentsViewModel. The caller's kind byte decides which branch create takes;
 * fields a branch doesn't use are null.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;

/**
 * View model factory. Kind 0 builds a view model from the application and the app component
 * (the billing model: its constructor (Application, component)); any other kind builds the
 * ComponentsViewModel of appInfo / apkPath.
 */
public final class AppViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final Object component;
    public final ApplicationInfo appInfo;
    public final String apkPath;
    public final byte kind;

    public AppViewModelFactory(Application application, Object component, byte kind) {
        this.application = application;
        this.component = component;
        this.appInfo = null;
        this.apkPath = null;
        this.kind = kind;
    }

    public AppViewModelFactory(Application application, ApplicationInfo appInfo, String apkPath, byte kind) {
        this.application = application;
        this.component = null;
        this.appInfo = appInfo;
        this.apkPath = apkPath;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (kind == 0) {
            try {
                // Only public constructors are checked, in the order reflection returns them, and
                // the first match wins.
                for (Constructor<?> constructor : modelClass.getConstructors()) {
                    Class<?>[] types = constructor.getParameterTypes();
                    // Matches a constructor whose first parameter accepts an Application and whose
                    // second accepts component. With a null component, any second parameter type
                    // matches.
                    if (types.length == 2 && types[0].isAssignableFrom(Application.class)
                            && (component == null || types[1].isInstance(component))) {
                        return (T) constructor.newInstance(application, component);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // Reflection failures, including an exception thrown inside the constructor,
                // surface as a RuntimeException that keeps the cause.
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            // Reached when no public constructor fits, for example a view model that only has an
            // (Application) constructor.
            throw new IllegalArgumentException("Unknown ViewModel class " + modelClass.getName());
        }
        // Returns a ComponentsViewModel whatever modelClass was requested.
        return (T) new ComponentsViewModel(application, appInfo, apkPath);
    }
}
