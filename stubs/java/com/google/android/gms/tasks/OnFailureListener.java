// Stand-in for Play services' task failure listener (Play services are not on the class path here).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
