package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class LoadingViewModel extends AndroidViewModel {
    public final MutableLiveData data = new MutableLiveData();
    /** The application context the similar-apps request is sent with (the old repository's only use here). */
    public final Application repository;
    /**
     * Starts as LOADING, while data holds no value until something sets it.
     */
    public final MutableLiveData loadState = new MutableLiveData(LoadState.LOADING);
    public boolean loaded = false;

    public LoadingViewModel(Application application) {
        super(application);
        repository = application;
    }
}
