package com.yu.wktflipcourse.common;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a task in the background and delivers its result on the UI thread.
 *
 */
public abstract class AsyncTask<Params, Progress, Result> {
    protected static final int MAX_THREADS = 30;
    /**
     * Up to 30 tasks run at once here. SERIAL_EXECUTOR, the default, runs one at a time in submit
     * order.
     */
    public static final ExecutorService DUAL_EXECUTOR = Executors.newFixedThreadPool(MAX_THREADS);
    public static final ExecutorService SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int MSG_POST_EXECUTE = 1;
    private static final int MSG_PROGRESS = 2;
    /**
     * Created when the class loads and bound to that thread's looper. The class must first load on
     * the UI thread for results to arrive there.
     */
    private static final Handler HANDLER = new InternalHandler();
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final AtomicBoolean mStarted = new AtomicBoolean();
    private Future mFuture = null;
    private volatile Status mStatus = Status.PENDING;

    /**
     * Indicates the current status of the task.
     */
    public enum Status {
        /**
         * Indicates that the task has not executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task is finished.
         */
        FINISHED,
    }

    /**
     * Creates a new task.
     */
    public AsyncTask() {
        mStatus = Status.PENDING;
    }

    /**
     * Executes the task with the specified executor and parameters.
     */
    public final void execute(ExecutorService executor, final Params params) {
        // One-shot: a second execute throws, even after FINISHED.
        if (mStatus != Status.PENDING) {
            throw new RuntimeException("AsyncTask can not execute more than one time.");
        }
        mStatus = Status.RUNNING;

        mFuture = executor.submit(new Runnable() {
            @Override
            public void run() {
                if (!mStarted.compareAndSet(false, true)) {
                    return;
                }
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // An exception from doInBackground ends the run without posting, so neither
                // callback fires.
                postExecute(doInBackground(params));
            }
        });
    }

    /**
     * Executes the task with the default executor and params.
     */
    public final void execute(Params params) {
        execute(SERIAL_EXECUTOR, params);
    }

    private void postExecute(Result result) {
        HANDLER.obtainMessage(MSG_POST_EXECUTE, new AsyncTaskResult<Result>(this,
                result)).sendToTarget();
    }

    @SuppressWarnings("unchecked")
    protected final void publishProgress(Progress progress) {
        // Progress published after cancel is dropped.
        if (!isCancelled()) {
            HANDLER.obtainMessage(MSG_PROGRESS, new AsyncTaskResult<Progress>(
                    this, progress)).sendToTarget();
        }
    }

    private void finish(Result result) {
        // Cancellation is checked at delivery time, so a task cancelled after its work is done
        // still gets onCancelled instead of onPostExecute. FINISHED is set only after the callback
        // returns.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }

    /**
     * Attempts to cancel execution of this task.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        // Cancelling before execute only sets the flag and returns true. A later execute still
        // runs doInBackground, then onCancelled.
        if (mFuture != null) {
            if (mStarted.compareAndSet(false, true)) {
                // Still queued: it will not run, so deliver onCancelled from here.
                mFuture.cancel(false);
                postExecute(null);
                return true;
            }
            return mFuture.cancel(mayInterruptIfRunning);
        }
        return true;
    }

    /**
     * Gets the cancelled state of the task.
     */
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * Gets the status of the task.
     */
    public final Status getStatus() {
        return mStatus;
    }

    /**
     * Gets whether the task is running or not.
     */
    public final boolean isRunning() {
        return mStatus == Status.RUNNING;
    }

    /**
     * The procedure running in background.
     */
    protected abstract Result doInBackground(Params params);

    /**
     * Update progress in UI thread.
     */
    protected void onProgressUpdate(Progress progress) {
    }

    /**
     * The action after cancellation.
     */
    protected void onCancelled(Result result) {
    }

    /**
     * The action after background task finishes.
     */
    protected void onPostExecute(Result result) {
    }

    private static class InternalHandler extends Handler {
        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MSG_POST_EXECUTE:
                    result.mTask.finish(result.mData);
                    break;
                case MSG_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                    break;
            }
        }
    }

    private static final class AsyncTaskResult<Data> {
        final AsyncTask mTask;
        final Data mData;

        AsyncTaskResult(AsyncTask task, Data data) {
            mTask = task;
            mData = data;
        }
    }
}
