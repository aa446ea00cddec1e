/** Stand-in for Play Core's task success listener (stubs/, see README). */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
