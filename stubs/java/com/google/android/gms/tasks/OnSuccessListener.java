// Stand-in for Play services' task success listener (Play services are not on the class path here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
