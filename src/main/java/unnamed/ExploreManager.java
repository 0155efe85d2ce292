/*
 * Turns app-list changes into insight loads. onChange reacts only to source 19. Each list gets a
 * fresh number from requestCounter, so an older, slower load can be told apart from the newest
 * one.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import flar2.appdashboard.MainApp;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * View model of the explore screen's insights card. ExploreFragment adds the installed apps as
 * source 19 once (initialized); every new app list starts an insights load (SwitchTaskRunnable
 * kind 7) tagged with a new request number, and only the newest load publishes its insights to
 * liveData (results is the same live data).
 */
public class ExploreManager extends AndroidViewModel implements ChangeListener.Owner {
    public final MediatorLiveData liveData = new MediatorLiveData();
    /**
     * An alias, not a second live data: observers of either see the same values.
     */
    public final MediatorLiveData results = liveData;
    public final Application application;
    public final AtomicInteger requestCounter = new AtomicInteger();
    public boolean initialized;
    /** True once a load has published its insights. */
    public boolean loaded;
    /** The scroll position of the card, -1 for none. */
    public int position = -1;

    public ExploreManager(Application application) {
        super(application);
        this.application = application;
    }

    @Override
    public void onChange(byte kind, Object value) {
        if (kind == 19 && value != null) {
            // incrementAndGet is atomic, so lists that arrive on different threads still get
            // distinct, rising numbers, such as 1 then 2. A null list starts no load.
            MainApp.executor.submit(new SwitchTaskRunnable(this, (List) value, requestCounter.incrementAndGet(), (byte) 7));
        }
    }
}
