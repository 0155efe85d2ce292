package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class LoadingViewModel extends AndroidViewModel {
    public final MutableLiveData data = new MutableLiveData();
    public final AppRepository repository;
    /**
     * Starts as LOADING, while data holds no value until something sets it.
     */
    public final MutableLiveData loadState = new MutableLiveData(LoadState.LOADING);
    public boolean loaded = false;

    public LoadingViewModel(Application application) {
        super(application);
        repository = AppRepository.getInstance(application);
    }
}
