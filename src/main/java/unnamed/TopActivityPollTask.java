/*
 * Timer task for TopActivityMonitor: each tick runs checkTopActivity unless the monitor's paused
 * flag is set.
 */
package unnamed;

import java.util.TimerTask;

final class TopActivityPollTask extends TimerTask
{
    private final TopActivityMonitor monitor;

    TopActivityPollTask(TopActivityMonitor topactivitymonitor)
    {
        super();
        monitor = topactivitymonitor;
    }

    public final void run()
    {
        
            if(!monitor.paused)
                monitor.checkTopActivity();
   
    }
}
