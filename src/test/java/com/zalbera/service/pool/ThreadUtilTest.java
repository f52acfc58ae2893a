/*
 * Checks ThreadUtil's pool: synExecute runs a callable on a pool thread and waits for its result,
 * and execute returns an IServiceTask that cancel can stop whether it is running or still queued.
 */
package com.zalbera.service.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalbera.service.pool.core.AbstractPoolParameter;
import com.zalbera.service.pool.core.IServiceTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service thread pool: work runs on pool threads, and tasks can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ThreadUtilTest {

    @Test
    public void workRunsOnAPoolThreadAndFailuresGiveNull() {
        String caller = Thread.currentThread().getName();
        assertNotEquals(caller, ThreadUtil.synExecute(() -> Thread.currentThread().getName()));
        // A thrown exception is not passed on; synExecute gives null instead.
        assertNull(ThreadUtil.synExecute(() -> {
            throw new IOException("broken work");
        }));
    }

    @Test
    public void runningAndQueuedTasksAreCancelled() throws Exception {
        // One core thread, one maximum and a queue of one: the first task holds the only thread,
        // so the second must wait in the queue.
        AbstractPoolParameter oneThread = new AbstractPoolParameter() {
            @Override
            public int getCorePoolSize() {
                return 1;
            }

            @Override
            public int getMaximumPoolSize() {
                return 1;
            }

            @Override
            public int getPoolQueueSize() {
                return 1;
            }
        };
        List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch stopped = new CountDownLatch(1);
        IServiceTask<Void> running = ThreadUtil.execute(() -> {
            ran.add("first");
            started.countDown();
            try {
                // Long enough that only an interrupt from cancel can end it within the 5-second
                // wait below.
                Thread.sleep(20_000);
            } catch (InterruptedException e) {
                ran.add("interrupted");
            }
            stopped.countDown();
        }, oneThread);
        IServiceTask<Void> queued = ThreadUtil.execute(() -> {
            ran.add("second");
        }, oneThread);
        assertTrue(started.await(5, TimeUnit.SECONDS));

        // The queued task is cancelled before it ever starts, so "second" never appears.
        assertTrue(ThreadUtil.cancel(queued));
        assertTrue(ThreadUtil.cancel(running));
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        // Gives a wrongly started second task time to add its entry before the list is checked.
        Thread.sleep(200);
        assertEquals(Arrays.asList("first", "interrupted"), ran);
    }
}
