// Stand-in for Google Play services' Tasks (not served here): waits for a Task (they are always finished here).
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {
    }

    /** The task's result; its failure comes wrapped in an ExecutionException. */
    /**
     * Runs the callable on the executor and returns its finished task (this stand-in's tasks are
     * always complete, so the caller waits for the result here).
     */
    public static <T> Task<T> call(java.util.concurrent.Executor executor, java.util.concurrent.Callable<T> callable) {
        java.util.concurrent.FutureTask<T> future = new java.util.concurrent.FutureTask<>(callable);
        executor.execute(future);
        try {
            return Task.forResult(future.get());
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            return Task.forFailure(cause instanceof Exception ? (Exception) cause : e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Task.forFailure(e);
        }
    }

    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
