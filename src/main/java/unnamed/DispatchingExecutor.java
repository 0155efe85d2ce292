package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class DispatchingExecutor implements Executor {
    public final Object delegate;
    public final byte type;

    /**
     * No-argument form: runnables are posted to the main looper.
     */
    public DispatchingExecutor() {
        this.type = 2;
        MainLooperHandler handler = new MainLooperHandler(Looper.getMainLooper());
        Looper.getMainLooper();
        delegate = handler;
    }

    public DispatchingExecutor(Object target, byte type) {
        this.type = type;
        delegate = target;
    }

    @Override
    public void execute(Runnable r) {
        // type fixes what delegate must be: 0 an Executor (the runnable is wrapped), 1 a
        // RequestBuilder whose handler gets the post, otherwise a MainLooperHandler.
        switch (type) {
            // The wrapper logs and swallows what the runnable throws (LoggingRunnable mode 0).
            case 0 -> ((Executor) delegate).execute(new LoggingRunnable(r, (byte) 0));
            // Type 1 (a library's handler-backed executor) moved to DispatchingExecutor_LibraryParts.
            default -> ((MainLooperHandler) delegate).post(r);
        }
    }
}
