/*
 * Namespace for the Callback interface used by MainApplication.uploadErrorData.
 */
package com.beldaza.plugin;

/**
 * Shared plug-in types.
 */
public class PluginHelper {

    /**
     * Told when a plug-in request has succeeded.
     */
    public interface Callback {
        void callback();
    }
}
