package unnamed;

/**
 * Carries the package, the tick time and the elapsed milliseconds since the listener's last dwell
 * report.
 */
final class ActivityDurationTask
    implements Runnable
{

    ActivityDurationTask(TopActivityMonitor topactivitymonitor, PackageChangeListener packagechangelistener, String s, long l, long elapsedMillis)
    {
        owner = topactivitymonitor;
        listener = packagechangelistener;
        activity = s;
        startTime = l;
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
