/** Stand-in for Google's task success listener (stubs/, see README). */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
