/*
 * Handles one executor type by posting the runnable to the Handler held by the delegate request
 * object. The runnable then runs later on that Handler's looper thread, not inside execute.
 */
package unnamed;

// Library internals merged into DispatchingExecutor, moved here unchanged: type 1 of execute(Runnable), a library's
// executor posting to the handler of its request object. Nothing builds type 1. Not in the build.

import android.os.Handler;

final class DispatchingExecutor_LibraryParts /* case of DispatchingExecutor.execute(Runnable r), switch (type) */ {
            case 1 -> ((Handler) ((RequestBuilder) delegate).handler).post(r);
}
