/*
 * Minimal non-reentrant spin lock: lock yields until it can set the flag, and unLock clears the
 * flag.
 */
package com.zalbera.imsdk.common.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自旋锁，只用于很短的临界区（例如 MessageShardingUtil 里递增序号）。不可重入。
 */
public class SpinLock {

    private final AtomicBoolean locked = new AtomicBoolean(false);

    public void lock() {
        while (!locked.compareAndSet(false, true)) {
            Thread.yield();
        }
    }

    /**
     * unLock does not check the caller, so only the thread that holds the lock may call it.
     */
    public void unLock() {
        locked.set(false);
    }
}
