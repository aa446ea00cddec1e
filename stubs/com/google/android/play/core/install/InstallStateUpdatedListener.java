/** Stand-in for Play Core's install state listener (stubs/, see README). */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
