/*
 * Delivers a top-activity change to one listener: TopActivityMonitor posts it to the main thread
 * so onLaunchChanged runs there with the new package, the previous package and the activity class.
 */
package unnamed;

final class ActivityChangedTask
    implements Runnable
{
    final TopActivityMonitor owner;
    final PackageChangeListener listener;
    final String activity;
    final String lastActivity;
    final String className;
    ActivityChangedTask(TopActivityMonitor topactivitymonitor, PackageChangeListener packagechangelistener, String s, String s1, String s2)
    {
        owner = topactivitymonitor;
        listener = packagechangelistener;
        activity = s;
        lastActivity = s1;
        className = s2;
        
    }

    public final void run()
    {
        listener.onLaunchChanged(activity, lastActivity, className);
    }
}
