/*
 * Abstract Service base that exposes a DEFAULT_MODE constant fixed at zero.
 */
package unnamed;

import android.app.Service;

public abstract class BaseService extends Service {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
