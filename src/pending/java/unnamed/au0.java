/*
 * Subclasses supply the dispatched continuation through e(). run() reads the current state,
 * chooses whether to resume with a cancellation, a failure or a value, and then restores the
 * thread context it set up when the conditions allow. Errors from that work go to y63.v, wrapped
 * in an mg0 unless they arrive as wt0.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Task that resumes a dispatched continuation with the state it takes, in the continuation's thread context.
 */
public abstract class au0 extends pf4 {
    public int c_2;

    public au0(int c_2) {
        super(0L, false);
        this.c_2 = c_2;
    }

    public void b(CancellationException cause) {}

    public abstract of0 e();

    /**
     * Returns the a field when state is an sb0, and null for anything else, null included.
     */
    public Throwable g(Object state) {
        sb0 failure;
        if (state instanceof sb0) {
            failure = (sb0) state;
        } else {
            failure = null;
        }
        if (failure != null) {
            return failure.a;
        }
        return null;
    }

    /**
     * Returns the state unchanged by default, and subclasses may override it to map the state
     * before the value resume.
     */
    public Object j(Object state) {
        return state;
    }

    public final void k(Throwable exception) {
        mg0 error = new mg0("Fatal exception in coroutines machinery for " + this
                + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", exception);
        y63.v(e().d(), error);
    }

    /**
     * A volatile read of the field at offset b50.Y, so a state written from another thread is
     * seen.
     */
    public Object l() {
        return pl.a.getObjectVolatile(this, b50.Y);
    }

    @Override
    public final void run() {
        try {
            if (false) {
                throw (wt0) null;
            }
            yt0 dispatched = (yt0) e();
            pf0 continuation = dispatched.x;
            Object countOrElement = dispatched.X;
            ag0 context = continuation.d();
            Object oldValue = ta3.B(context, countOrElement);
            xz1 job = null;
            xq4 undispatched;
            // When ta3.B returns the ta3.d marker, no xq4 is made, and the finally block then
            // always restores.
            if (oldValue != ta3.d) {
                undispatched = zf2.k0(continuation, context, oldValue);
            } else {
                undispatched = null;
            }
            try {
                ag0 currentContext = continuation.d();
                Object state = l();
                Throwable exception = g(state);
                if (exception == null) {
                    int mode = this.c_2;
                    // only modes 1 and 2 look up the job to check for cancellation
                    if (mode == 1 || mode == 2) {
                        job = (xz1) currentContext.y(wy0.X);
                    }
                }
                // The job is fetched only when there is no failure and the mode is 1 or 2. With
                // mode 0, a plain state goes straight to f(j(state)), while with mode 1 a job
                // whose a() is false makes b(cause) run before f(kh3.i(cause)).
                if (job != null && !job.a()) {
                    CancellationException cause = job.A();
                    b(cause);
                    continuation.f(kh3.i(cause));
                } else if (exception != null) {
                    continuation.f(new mg3(exception));
                } else {
                    continuation.f(j(state));
                }
            } finally {
                if (undispatched == null || undispatched.g0()) {
                    ta3.x(context, oldValue);
                }
            }
        } catch (wt0 dispatchException) {
            y63.v(e().d(), dispatchException.a);
        } catch (Throwable fatal) {
            k(fatal);
        }
    }
}
