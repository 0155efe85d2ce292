/*
 * Passes an uncaught throwable to the platform's uncaught-exception pre-handler on Android
 * releases below API 28. It locates Thread.getUncaughtExceptionPreHandler by reflection once and
 * caches the result.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtExceptionDelegate extends AbstractElement implements FlowCollector {
    /**
     * Holds this until the lookup has been done, then the found Method or null; volatile so other
     * threads see the cached result.
     */
    private volatile Object _preHandler = this;

    public UncaughtExceptionDelegate() {
        super(TypedHelper.KEY);
    }

    public final void handleUncaught(Throwable th) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object uncaughtExceptionHandler = this._preHandler;
        Method method = null;
        if (uncaughtExceptionHandler != this) {
            method = (Method) uncaughtExceptionHandler;
        } else {
            try {
                method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                // The method is kept only if it is public and static, since it is invoked with no
                // receiver. A failed lookup caches null, so later calls skip reflection and do
                // nothing.
                if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                    method = null;
                }
            } catch (Throwable th2) {
            }
            this._preHandler = method;
        }
        // The handler is called on the current thread only when the invocation returns an
        // UncaughtExceptionHandler.
        Object invoke = method != null ? method.invoke(null, null) : null;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler2 = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
        if (uncaughtExceptionHandler2 != null) {
            uncaughtExceptionHandler2.uncaughtException(Thread.currentThread(), th);
        }
    }
}
