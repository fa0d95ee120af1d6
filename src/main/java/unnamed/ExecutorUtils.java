/*
 * Supplies a thread factory whose threads, all named "ImageLoader", lower themselves to background
 * priority before running their task.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Threads for the image executors.
 */
public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    /**
     * Makes background-priority threads.
     */
    public static class PoolThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(new Runnable() {
                @Override
                public void run() {
                    // The priority is set inside the new thread because Process.setThreadPriority
                    // applies to the calling thread.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            }, "ImageLoader");
        }
    }
}
