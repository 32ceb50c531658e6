package com.pritatec.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread, on a shared pool of background threads.
 */
public enum ThreadUtils {
    INST;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void excute(Runnable runnable) {
        executor.execute(runnable);
    }
}
