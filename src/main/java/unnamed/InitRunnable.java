/*
 * Lets Initializer.init run Initializer.runSync on a ThreadPools worker.
 */
package unnamed;

final class InitRunnable implements Runnable
{
    @Override
    public final void run() {
        Initializer.runSync();
    }
}
