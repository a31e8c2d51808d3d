/*
 * Posted to the main thread by ExitHelper.exit to run the exit teardown.
 */
package unnamed;

final class ExitTask implements Runnable {

    @Override
    public final void run() {
        ExitHelper.doExit();
    }
}
