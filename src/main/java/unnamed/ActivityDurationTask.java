/*
 * Carries a listener, package name, tick time and elapsed milliseconds, which TopActivityMonitor
 * posts to the main thread once a listener's interval has passed; run reads the monitor's static
 * topActivityStartTime.
 */
package unnamed;

final class ActivityDurationTask
    implements Runnable
{

    ActivityDurationTask(TopActivityMonitor monitor, PackageChangeListener changeListener, String packageName, long tickTime, long elapsedMillis)
    {
        owner = monitor;
        listener = changeListener;
        activity = packageName;
        startTime = tickTime;
        duration = elapsedMillis;
        
    }

    public final void run()
    {
        long l = TopActivityMonitor.topActivityStartTime;
    }
    
    final TopActivityMonitor  owner;
    private final String activity;
    private final long startTime;
    
    final PackageChangeListener listener;
    final long duration;
}
