/*
 * A Callable that runs FontLoader.loadSync for a package name and context, with mode choosing how
 * payload is read. Mode 0 treats payload as one FontQuery, wraps it in an unmodifiable one-element
 * list and lets any failure propagate. Every other mode treats payload as an ArrayList of queries
 * and turns any Throwable into a FontLoadResult with code -3.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class CallableLoad implements Callable {
    /**
     * 0 selects the single-query path; every other value selects the list path.
     */
    public final byte mode;

    public final String packageName;

    public final Context context;

    public final Object payload;

    public final int flags;

    public CallableLoad(String packageName, Context context, Object payload, int flags, byte mode) {
        super();
        this.mode = mode;
        this.packageName = packageName;
        this.context = context;
        this.payload = payload;
        this.flags = flags;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                Object payload = this.payload;
                Object[] queries = new Object[] {(FontQuery) payload};
                ArrayList list = new ArrayList(1);
                // A null FontQuery payload throws NullPointerException here, before any loading
                // starts.
                list.add(Objects.requireNonNull(queries[0]));
                List queryList = Collections.unmodifiableList(list);
                String qdmPackageName = this.packageName;
                Context qdmContext = this.context;
                int flags = this.flags;
                return FontLoader.loadSync(qdmPackageName, qdmContext, queryList, flags);
            }
            default: {
                Context qdmContext = this.context;
                String qdmPackageName = this.packageName;
                FontLoadResult result;
                try {
                    result = FontLoader.loadSync(qdmPackageName, qdmContext, (ArrayList) this.payload, this.flags);
                } catch (Throwable e) {
                    // Failures, including a payload that is not an ArrayList, become result -3
                    // instead of escaping call().
                    result = new FontLoadResult(-3);
                }
                return result;
            }
        }
    }
}
