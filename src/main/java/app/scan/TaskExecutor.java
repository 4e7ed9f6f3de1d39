/*
 * Shared thread pool for background work, with no core threads, up to 30 threads, a 60-second idle
 * timeout and an unbounded queue. Its factory names threads by pool and thread number and makes
 * them non-daemon.
 */
package app.scan;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class TaskExecutor {
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 30, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new CachedThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Extends AtomicLong so the factory itself counts the threads it has made.
     */
    public static final class CachedThreadFactory extends AtomicLong implements ThreadFactory {
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        /**
         * Example: the first factory gets the prefix "cached-pool-1-thread-", and its threads are
         * then numbered from 0.
         */
        public final String namePrefix = new StringBuilder("cached-pool-").append(poolNumber.getAndIncrement()).append("-thread-").toString();

        public final class PoolThread extends Thread {
            public PoolThread(Runnable runnable, String str) {
                super(runnable, str);
            }

            @Override
            public final void run() {
                super.run();
            }
        }

        @Override
        public final Thread newThread(Runnable runnable) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(this.namePrefix);
            sb2.append(getAndIncrement());
            PoolThread poolThread = new PoolThread(runnable, sb2.toString());
            // Non-daemon threads keep the process alive while they run.
            poolThread.setDaemon(false);
            return poolThread;
        }
    }
}
