package app.fonts;

import java.util.concurrent.ThreadFactory;

/** Makes the font executor's worker: a background-priority thread. */
public final class ThreadFactoryImpl implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "fonts");
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
