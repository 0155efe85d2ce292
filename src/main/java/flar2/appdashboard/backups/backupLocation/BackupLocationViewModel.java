package flar2.appdashboard.backups.backupLocation;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import unnamed.BackendType;
import unnamed.BackupProviderRegistry;
import unnamed.Prefs;

/**
 * The backup locations the user can choose from: the chosen one ("pbl") first, then device
 * storage and every remote location that has a provider.
 */
public class BackupLocationViewModel extends AndroidViewModel {
    public final MutableLiveData<ArrayList<BackendType>> locations = new MutableLiveData<>();

    public BackupLocationViewModel(Application application) {
        super(application);
        refresh();
    }

    public void refresh() {
        ArrayList<BackendType> list = new ArrayList<>();
        String chosen = Prefs.getString("pbl");
        if (chosen != null) {
            try {
                BackendType type = BackendType.valueOf(chosen);
                if (type != BackendType.EMPTY) {
                    list.add(type);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (!list.contains(BackendType.FOLDER)) {
            list.add(BackendType.FOLDER);
        }
        for (BackendType type : BackupProviderRegistry.providers.keySet()) {
            if (!list.contains(type)) {
                list.add(type);
            }
        }
        locations.postValue(list);
    }
}
