// Stand-in for Play services' task completion listener (Play services are not on the class path here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
