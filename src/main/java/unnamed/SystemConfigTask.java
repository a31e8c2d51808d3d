/*
 * Runs requestSystemConfig on a pool thread, then fires and clears any pendingCallback so that a
 * caller waiting in waitSystemConfigResult wakes.
 */
package unnamed;

final class SystemConfigTask
        implements Runnable
{
    SystemConfigTask()
    {
    }

    @Override
    public final void run()
    {
        SystemConfigController.requestSystemConfig();
        if (SystemConfigController.pendingCallback != null)
        {
            SystemConfigController.pendingCallback.onResult(true);
            SystemConfigController.pendingCallback = null;
        }
    }
}
