// Stand-in for Google Play services' Task (not served here): an already finished result or failure.
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forFailure(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isComplete() {
        return true;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public Task<T> addOnSuccessListener(java.util.concurrent.Executor executor, OnSuccessListener<? super T> listener) {
        if (exception == null) {
            executor.execute(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public Task<T> addOnFailureListener(java.util.concurrent.Executor executor, OnFailureListener listener) {
        if (exception != null) {
            executor.execute(() -> listener.onFailure(exception));
        }
        return this;
    }

    /** The task is already complete: the listener is handed to the executor at once. */
    public Task<T> addOnCompleteListener(java.util.concurrent.Executor executor, OnCompleteListener<T> listener) {
        executor.execute(() -> listener.onComplete(this));
        return this;
    }
}
