/*
 * Callback interface that receives a connection status as an int.
 */
package com.zalbera.imsdk.imlib.core.ui;

public interface IUIOnConnectionStatusChangeListener {
    void onConnectionStatusChange(int status);
}
