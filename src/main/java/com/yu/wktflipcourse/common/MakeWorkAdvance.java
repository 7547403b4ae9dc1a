/*
 * Runs each Commond on its own worker thread through MakeWork.excute, so several requests run side
 * by side instead of waiting in one queue. The single enum constant owns one cached pool that
 * every caller shares. setMessage is the only public method, and it ignores a null command.
 */
package com.yu.wktflipcourse.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 高级任务线程：每个命令在自己的工作线程上执行，互不等待（登录后同时取科目、公共列表、根地址等），
 * 完成后同样在主线程回调监听器。不需要启动，第一次setMessage时就可用。
 */
public enum MakeWorkAdvance {

    INSTANCE;

    /**
     * Idle threads are reused and end after a minute without work.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "MakeWorkAdvance-" + mCount.incrementAndGet());
            // Daemon threads do not keep the process alive by themselves.
            thread.setDaemon(true);
            return thread;
        }
    });

    public void setMessage(final Commond commond) {
        if (commond == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MakeWork.excute(commond);
            }
        });
    }
}
