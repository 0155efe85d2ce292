/*
 * Supplies ViewModelProvider with an AppDataViewModel for one tag id, whatever class is requested.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Makes the AppDataViewModel of one tag (TagsDetailsFragment). */
public final class AppDataViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final int tagId;
    public final byte kind;

    public AppDataViewModelFactory(Application application, int tagId, byte kind) {
        this.application = application;
        this.tagId = tagId;
        this.kind = kind;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Builds from application and tagId alone and returns an AppDataViewModel for any
        // requested class through an unchecked cast.
        return (T) new AppDataViewModel(application, tagId);
    }
}
