/*
 * Exposes the TaggedHolder's state() LiveData to the settings screen. Factory is needed because
 * ViewModelProvider's default factory cannot pass a constructor argument.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** The settings screen's model: the purchase repository and its status. */
public final class SettingsViewModel extends ViewModel {
    public final TaggedHolder repository;
    /** The purchase status (true when paid), as the repository reports it. */
    public final LiveData<Boolean> statusLiveData;

    public SettingsViewModel(TaggedHolder repository) {
        this.repository = repository;
        // state() is called once, so observers watch this same LiveData for the whole life of the
        // model.
        this.statusLiveData = repository.state();
    }

    /** Creates the model with the app's purchase repository. */
    public static final class Factory implements ViewModelProvider.Factory {
        public final TaggedHolder repository;

        public Factory(TaggedHolder repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom is true for SettingsViewModel itself and for its supertypes such as
            // ViewModel.
            if (modelClass.isAssignableFrom(SettingsViewModel.class)) {
                return (T) new SettingsViewModel(repository);
            }
            // Any other requested class throws, so this factory cannot build other view models.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
