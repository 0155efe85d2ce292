package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The starred apps, as a live set of package names shared by the app list. Observers get the set
 * again after each change.
 */
public final class FavoritesStore extends MutableLiveData<Set<String>> {
    public static FavoritesStore instance;

    public final CopyOnWriteArraySet<String> favorites = new CopyOnWriteArraySet<>();

    public static synchronized FavoritesStore getInstance() {
        if (instance == null) {
            instance = new FavoritesStore();
            instance.postValue(instance.favorites);
        }
        return instance;
    }

    /**
     * Stars the package, or unstars it when it is starred.
     */
    public final void toggle(String packageName) {
        if (!favorites.remove(packageName)) {
            favorites.add(packageName);
        }
        postValue(favorites);
    }
}
