/*
 * Creates each thread for the given task, named "fonts"; priority and daemon status come from the
 * calling thread.
 */
package app.fonts;

import java.util.concurrent.ThreadFactory;

/** Makes the font executor's worker thread. */
public final class ThreadFactoryImpl implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "fonts");
    }
}
