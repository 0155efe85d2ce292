// Stand-in for Google Play services' Tasks (not served here): waits for a Task (they are always finished here).
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {
    }

    /** The task's result; its failure comes wrapped in an ExecutionException. */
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
