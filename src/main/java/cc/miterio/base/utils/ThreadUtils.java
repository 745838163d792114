/*
 * Runs Runnables on one shared cached pool, which reuses idle threads and creates new ones when
 * needed.
 */
package cc.miterio.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public class ThreadUtils {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void exec(Runnable runnable) {
        executor.execute(runnable);
    }
}
