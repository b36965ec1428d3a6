package com.rendara.writevolley.http;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理: one small shared pool that runs the request tasks.
 */
public class ThreadPoolManage {

    /**
     * Created with the class, so every caller shares the one pool.
     */
    private static final ThreadPoolManage ourInstance = new ThreadPoolManage();

    private ThreadPoolExecutor threadPoolExecutor;

    public static ThreadPoolManage getOurInstance() {
        return ourInstance;
    }

    private ThreadPoolManage() {
        // 4 workers; idle ones end after 10 s, waiting tasks queue without limit.
        threadPoolExecutor = new ThreadPoolExecutor(4, 4, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets even the four core threads end when idle, so an unused pool holds no threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * 添加任务: queues the task and returns at once.
     */
    public void execute(Runnable runnable) {
        if (runnable != null) {
            // A null task is ignored rather than passed to the executor, which would throw.
            threadPoolExecutor.execute(runnable);
        }
    }
}
