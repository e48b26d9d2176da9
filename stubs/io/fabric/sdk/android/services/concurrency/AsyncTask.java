// Stands in for Fabric's AsyncTask; the app only uses its shared thread pool. Idle threads end
// after a second, so the pool never keeps the process alive.
package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncTask {

    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;

    public static final Executor THREAD_POOL_EXECUTOR = newPool();

    private AsyncTask() {
    }

    private static Executor newPool() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
