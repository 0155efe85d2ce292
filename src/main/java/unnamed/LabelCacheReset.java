/*
 * A lifecycle observer for the app repository. On start it submits a kind-2 RepositoryTask to the
 * repository's pool when the "sb" flag equals 3. On stop it clears AuthTokenManager's static token
 * and expiry under that class's monitor.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LabelCacheReset implements DefaultLifecycleObserver {
    public final AppInfoRepository repository;

    public LabelCacheReset(AppInfoRepository repository) {
        this.repository = repository;
    }

    @Override
	public final void onStart(LifecycleOwner owner) {
        int magicKey = FeatureFlags.getInt("sb");
        if (magicKey == 3) {
            AppInfoRepository repo = this.repository;
            repo.taskRunner.submit(new RepositoryTask(repo, (byte) 2));
        }
    }

    @Override
	public final void onStop(LifecycleOwner owner) {
        synchronized (AuthTokenManager.class) {
            AuthTokenManager.token = null;
            AuthTokenManager.tokenExpiry = 0L;
        }
    }
}
