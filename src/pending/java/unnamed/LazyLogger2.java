/*
 * Logger that passes every call to a target chosen at call time. That target is the delegate once
 * it is set; otherwise SilentLogger.INSTANCE when disabled; otherwise a QueueingLogger created on
 * first use that carries this logger's name and the shared queue. Calls made before a delegate
 * exists go to that fallback, and later calls switch to the delegate once it is assigned.
 * hasLogMethod separately checks by reflection whether the delegate's class has a public
 * log(LogEvent) and caches the answer. Equality and hashing use only the name.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

public final
class LazyLogger2 implements Logger3 {
    /**
     * Handed to the fallback QueueingLogger when it is created.
     */
    public final LinkedBlockingQueue logQueue;
    public final String name;
    /**
     * When true and no delegate is set, calls go to SilentLogger.INSTANCE and no fallback is ever
     * created.
     */
    public final boolean disabled;
    /**
     * Volatile so a delegate assigned on another thread is seen by the next call; getDelegate
     * checks it before anything else.
     */
    public volatile Logger3 delegate;
    /**
     * Null until hasLogMethod first runs. After that it holds the answer and is never recomputed,
     * even if delegate changes.
     */
    public Boolean hasLogMethodCache;
    /**
     * Set only when the reflective lookup succeeds.
     */
    public Method logMethod;
    public QueueingLogger fallbackLogger;

    public LazyLogger2(String name, LinkedBlockingQueue logQueue, boolean disabled) {
        super();
        this.name = name;
        this.logQueue = logQueue;
        this.disabled = disabled;
    }

    @Override
    public final void warnWithArg(String message, Object arg) {
        // Like every logging and level-check method here, this picks its target anew on each call,
        // so one logger can route to the fallback first and to the real delegate later.
        this.getDelegate().warnWithArg(message, arg);
    }

    @Override
    public final void warnWithException(String message, Exception e) {
        this.getDelegate().warnWithException(message, e);
    }

    @Override
    public final void logAll(Object... args) {
        this.getDelegate().logAll(args);
    }

    public final Logger3 getDelegate() {
        if (this.delegate != null) {
            return this.delegate;
        } else if (this.disabled) {
            return SilentLogger.INSTANCE;
        } else if (this.fallbackLogger == null) {
            LinkedBlockingQueue logQueue = this.logQueue;
            QueueingLogger fallback = new QueueingLogger();
            fallback.source = this;
            fallback.name = this.name;
            fallback.queue = logQueue;
            this.fallbackLogger = fallback;
            return this.fallbackLogger;
        } else {
            return this.fallbackLogger;
        }
    }

    public final boolean hasLogMethod() {
        if (this.hasLogMethodCache != null) {
            return this.hasLogMethodCache;
        }

        Boolean result;
        try {
            // Needs delegate to be set, since the lookup uses the delegate's runtime class.
            // getMethod finds only public methods, including inherited ones.
            this.logMethod = this.delegate.getClass().getMethod("log", LogEvent.class);
            result = Boolean.TRUE;
            this.hasLogMethodCache = result;
        } catch (NoSuchMethodException e) {
            result = Boolean.FALSE;
            this.hasLogMethodCache = result;
        }

        return result;
    }

    @Override
    public final void errorWithException(String message, Exception e) {
        this.getDelegate().errorWithException(message, e);
    }

    @Override
    public final void debugWithArg(String message, Object arg) {
        this.getDelegate().debugWithArg(message, arg);
    }

    @Override
    public final void infoWithArg(String message, Object arg) {
        this.getDelegate().infoWithArg(message, arg);
    }

    @Override
    public final void traceWithArg(String message, Object arg) {
        this.getDelegate().traceWithArg(message, arg);
    }

    @Override
    public final void debugVarargs(String message, Object... args) {
        this.getDelegate().debugVarargs(message, args);
    }

    @Override
    public final boolean isInfoEnabled() {
        // Level checks also follow the current target, so the answer can change once a delegate is
        // assigned.
        return this.getDelegate().isInfoEnabled();
    }

    @Override
    public final void warnWithTwoArgs(String message, Object arg1, Object arg2) {
        this.getDelegate().warnWithTwoArgs(message, arg1, arg2);
    }

    @Override
    public final boolean isWarnEnabled() {
        return this.getDelegate().isWarnEnabled();
    }

    @Override
    public final void info(String message) {
        this.getDelegate().info(message);
    }

    @Override
    public final void errorWithArg(String message, Object arg) {
        this.getDelegate().errorWithArg(message, arg);
    }

    @Override
    public final void errorWithThrowable(String message, Throwable t) {
        this.getDelegate().errorWithThrowable(message, t);
    }

    @Override
    public final void trace(String message) {
        this.getDelegate().trace(message);
    }

    @Override
    public final void debug(String message) {
        this.getDelegate().debug(message);
    }

    @Override
    public final void infoWithTwoArgs(String message, Object arg1, Object arg2) {
        this.getDelegate().infoWithTwoArgs(message, arg1, arg2);
    }

    @Override
    public final boolean isErrorEnabled() {
        return this.getDelegate().isErrorEnabled();
    }

    @Override
    public final boolean isEnabledForLevel(int level) {
        return this.getDelegate().isEnabledForLevel(level);
    }

    @Override
    public final void traceVarargs(String message, Object... args) {
        this.getDelegate().traceVarargs(message, args);
    }

    @Override
    public final void infoVarargs(String message, Object... args) {
        this.getDelegate().infoVarargs(message, args);
    }

    @Override
    public final void debugWithTwoArgs(String message, Object arg1, Object arg2) {
        this.getDelegate().debugWithTwoArgs(message, arg1, arg2);
    }

    @Override
    public final boolean isDebugEnabled() {
        return this.getDelegate().isDebugEnabled();
    }

    @Override
    public final void traceWithTwoArgs(String message, Object arg1, Object arg2) {
        this.getDelegate().traceWithTwoArgs(message, arg1, arg2);
    }

    @Override
    public final void debugWithException(String message, Exception e) {
        this.getDelegate().debugWithException(message, e);
    }

    @Override
    public final void warn(String message) {
        this.getDelegate().warn(message);
    }

    @Override
    public final boolean isEnabled() {
        return this.getDelegate().isEnabled();
    }

    @Override
    public final void errorWithTwoArgs(String message, Object arg1, Object arg2) {
        this.getDelegate().errorWithTwoArgs(message, arg1, arg2);
    }

    @Override
    public final void errorVarargs(String message, Object... args) {
        this.getDelegate().errorVarargs(message, args);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null) {
            Class<?> otherClass = other.getClass();
            // Requires the exact same class, then compares names only; delegates, queues and the
            // disabled flag play no part.
            if (LazyLogger2.class != otherClass) {
                return false;
            } else if (name.equals(((LazyLogger2) other).name)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, which compares only the name.
        return this.name.hashCode();
    }
}
