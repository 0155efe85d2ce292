/*
 * Tags an object with a one-byte kind and carries up to four untyped Object slots whose meaning
 * depends on that kind. The constructors only choose which slots get filled and leave the rest
 * null, and readers must cast each slot according to kind.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import java.io.InterruptedIOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventBus2 {
    // Selects which role this instance plays; the meaning of the four slots depends on it.
    public final byte kind;
    /**
     * These slots are public and not final, so any holder can reassign them after construction.
     */
    public Object primary, secondary, tertiary, quaternary;

    /**
     * The flag argument is ignored, so only kind is set and all four slots stay null.
     */
    public EventBus2(byte kind, boolean flag) {
        this.kind = kind;
    }

    // AsyncManager2 (the manager's type) is in no file and nothing calls this constructor.
    public EventBus2(Application application, Object manager, String key) {
        // Kind is fixed at 2 whatever the caller wants, and the slots are laid out as primary
        // manager, secondary key, tertiary application and quaternary live data.
        this.kind = (byte)2;
        // Each instance gets its own MutableLiveData with no initial value, so getValue returns
        // null until something posts to it.
        this.quaternary = new androidx.lifecycle.MutableLiveData<>();
        this.tertiary = application;
        this.primary = manager;
        this.secondary = key;
    }

    /**
     * Only tertiary receives a value, and the explicit nulls match the field defaults.
     */
    public EventBus2(Object tertiary, byte kind) {
        this.kind = kind;
        this.primary = null;
        this.secondary = null;
        this.quaternary = null;
        this.tertiary = tertiary;
    }

    /**
     * Arguments come in a different order from the fields, with tertiary first and kind last, so
     * match call sites against this order.
     */
    public EventBus2(Object tertiary, Object primary, Object secondary, Object quaternary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.quaternary = quaternary;
        this.tertiary = tertiary;
    }


}
