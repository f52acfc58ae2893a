/*
 * Connect result callback with a String result and an extra hook for an incorrect token.
 */
package com.zalbera.imsdk.imlib.core.callback;

public abstract class ConnectCallback extends ResultCallback<String> {

    public abstract void onTokenIncorrect();
}
