/*
 * Process-wide singleton that hands out packet sequence numbers as shorts.
 */
package com.zalbera.imsdk.common.config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 包序列号生成器：DefaultHeader 把序列号放在 reserved 字段里，应答包原样带回，用来配对请求与应答。
 * 序列号在 1..32767 之间循环，不会产生 0（0 表示没有序列号）。
 */
public class SequenceNumberMaker {

    private static final SequenceNumberMaker INSTANCE = new SequenceNumberMaker();

    private final AtomicInteger current = new AtomicInteger(0);

    private SequenceNumberMaker() {
    }

    public static SequenceNumberMaker getInstance() {
        return INSTANCE;
    }

    public short make() {
        while (true) {
            int old = current.get();
            // After Short.MAX_VALUE the count wraps to 1, so the result is never 0 or negative.
            // The compare-and-set retries if another thread moved the counter in between, so
            // callers get distinct values until the count wraps.
            int next = old >= Short.MAX_VALUE ? 1 : old + 1;
            if (current.compareAndSet(old, next)) {
                return (short) next;
            }
        }
    }
}
