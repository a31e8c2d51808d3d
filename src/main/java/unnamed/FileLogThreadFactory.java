/*
 * Names each thread "fileLog" and sets priority 4, one below Thread.NORM_PRIORITY of 5, so file
 * logging runs slightly below normal priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class FileLogThreadFactory implements ThreadFactory {
    final FileLogWriter owner;

    FileLogThreadFactory(FileLogWriter fileLogWriter) {
        owner = fileLogWriter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setPriority(4);
        thread.setName("fileLog");
        return thread;
    }
}
