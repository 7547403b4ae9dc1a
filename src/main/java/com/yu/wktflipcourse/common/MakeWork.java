package com.yu.wktflipcourse.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 后台任务线程：按顺序执行排队的命令（ExcuteService.excute，阻塞的网络请求），
 * 执行完后在主线程回调命令的监听器。
 */
public class MakeWork extends Thread {

    private static final String TAG = "MakeWork";

    private static MakeWork sInstance;

    private final BlockingQueue<Commond> mCommonds = new LinkedBlockingQueue<Commond>();

    /**
     * 命令执行完成的回调，在主线程调用。
     */
    public interface Listener {
        void onStateChange(Commond commond);
    }

    private MakeWork() {
        super(TAG);
        setDaemon(true);
    }

    public static synchronized MakeWork getInstance() {
        if (sInstance == null) {
            sInstance = new MakeWork();
        }
        return sInstance;
    }

    /**
     * StartThread.doThread may run more than once (LoadActivity, OpenPlayerFromWeb); only the
     * first call starts the thread.
     */
    @Override
    public synchronized void start() {
        if (getState() == State.NEW) {
            super.start();
        }
    }

    /**
     * Queues the command. Commands queued before start() wait until the thread runs.
     */
    public void setMessage(Commond commond) {
        if (commond != null) {
            mCommonds.offer(commond);
        }
    }

    @Override
    public void run() {
        while (true) {
            Commond commond;
            try {
                commond = mCommonds.take();
            } catch (InterruptedException e) {
                return;
            }
            excute(commond);
        }
    }

    /**
     * Runs the command on the calling thread and posts it to its listener on the main thread. A
     * crash inside ExcuteService ends the command as "Error" with the network error text (as
     * ExcuteService does for a failed request) instead of killing the worker.
     */
    static void excute(Commond commond) {
        Commond result;
        try {
            result = ExcuteService.excute(commond);
        } catch (RuntimeException e) {
            Log.e(TAG, "excute " + commond.getExcuteType() + " failed", e);
            HttpReturnModel returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
            commond.setResult(returnModel.mResultString);
            result = commond;
        }
        if (result == null) {
            result = commond;
        }
        final Listener listener = commond.getListener();
        if (listener == null) {
            return;
        }
        final Commond done = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChange(done);
            }
        });
    }
}
