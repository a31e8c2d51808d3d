/*
 * Wakes one thread waiting on SystemConfigController.requestLock; the result value is ignored.
 */
package unnamed;

final class WaitResultCallback implements Listener
{
    WaitResultCallback()
    {
    }

    @Override
    public final void onResult(Object result)
    {
        synchronized (SystemConfigController.requestLock)
        {
            SystemConfigController.requestLock.notify();
            return;
        }
    }
}
