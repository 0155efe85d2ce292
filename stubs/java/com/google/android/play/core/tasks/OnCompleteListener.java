// Stand-in for Play Core's OnCompleteListener (play core is not served here).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
