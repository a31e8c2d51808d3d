/*
 * Runnable that tells the IpcManager singleton to run its pending tasks.
 */
package unnamed;

final class CleanupRunnable implements Runnable
{
    final U3Sdk owner;

    CleanupRunnable(U3Sdk u3Sdk) {
        owner = u3Sdk;
    }

    public final void run()
    {
        IpcManager.getInstance().runPendingTasks();
    }
}
