package com.yu.wktflipcourse.common;

/**
 * @de:  启动任务线程manager<p/>
 */
public class StartThread {

    public static MakeWork sMakeWork;

    public static MakeWorkAdvance sMakeWorkAdvance;

    /**
     * Starts the MakeWork instance, then obtains the advanced worker.
     */
    public static void doThread() {

        sMakeWork = MakeWork.getInstance();
        sMakeWork.start();

        doAdvancedThread();
    }


    /**
     * 启动高级任务线程
     */
    public static void doAdvancedThread() {
        // Only reads INSTANCE; nothing is started here.
        sMakeWorkAdvance = MakeWorkAdvance.INSTANCE;

    }

}
