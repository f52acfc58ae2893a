/*
 * Unchecked exception with a fixed message; its constructor takes no arguments.
 */
package com.zalbera.imsdk.imlib.core;

/**
 * 未初始化异常
 */
public class NotInitializedExecption extends RuntimeException {

    public NotInitializedExecption() {
        super("Not init!!!");
    }
}
