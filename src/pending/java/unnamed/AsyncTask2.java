/*
 * Runnable base that calls execute() and routes any thrown Exception to onError, which hands it to
 * the TaskCompleter when one was supplied; with the no-argument constructor, exceptions are
 * dropped.
 */
package unnamed;

public abstract class AsyncTask2 implements Runnable {
    public final TaskCompleter callback;

    public AsyncTask2() {
        this.callback = null;
    }

    public AsyncTask2(TaskCompleter callback) {
        this.callback = callback;
    }

    public void onError(Exception exception) {
        if (this.callback != null) {
            this.callback.setException(exception);
        }
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception exception) {
            onError(exception);
        }
    }
}
