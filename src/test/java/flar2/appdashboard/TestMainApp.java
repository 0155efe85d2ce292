/*
 * Test application that Robolectric builds for each test: it gives WorkManager its configuration
 * on demand, and on terminate it clears the process-wide singletons that the next test's
 * application must not inherit.
 */
package flar2.appdashboard;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

/**
 * MainApp as Robolectric hosts it (Robolectric picks Test + the manifest's application class). The manifest's
 * WorkManager initializer is a content provider, and Robolectric runs providers only after Application.onCreate,
 * so WorkManager initializes itself on demand from this configuration; Robolectric also leaves the process
 * name unset, so the default process is named here.
 */
public class TestMainApp extends MainApp implements Configuration.Provider {

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Only the default process name is set; every other WorkManager setting keeps the
        // builder's default.
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    /**
     * WorkManager keeps its instance in statics that would outlive this test's application, and so do the view
     * model factory and Glide, which would build the next test's view models and load its icons on this application.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            // Both static slots are cleared so that the next WorkManager.getInstance call builds a
            // fresh instance.
            for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                // Passing a null target is how reflection writes a static field.
                field.set(null, null);
            }
            // Glide's instance is let go, not torn down: a view this test left on screen may still load through it.
            for (Field field : new Field[] {androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance"),
                    com.bumptech.glide.Glide.class.getDeclaredField("glide")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test run loudly instead of leaving a stale
            // singleton behind.
            throw new IllegalStateException(e);
        }
    }
}
