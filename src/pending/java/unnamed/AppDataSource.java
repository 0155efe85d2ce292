package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

/**
 * View model of the launcher-shortcut picker: the tag repository the tag shortcuts come from
 * (set before the list is loaded) and the application context for pinning shortcuts.
 */
public class AppDataSource extends AndroidViewModel {
    public AppRepository tagRepository;

    public AppDataSource(Application application) {
        super(application);
    }

    public final Context getContext() {
        return getApplication();
    }
}
