/*
 * Sends one "act_homelayout" performance event to the "ctPerf" category, with the first-launch
 * flag and, as "itime", the milliseconds from application start to the recorded pending time.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

final class HomeLayoutPerfReport implements Runnable {
	
	@Override
	public final void run() {
        StatEvent info = StatEvent.create("act_homelayout");
        info.put("first", String.valueOf(StartupFlags.firstLaunch));
        info.put("itime", String.valueOf(StartupFlags.pendingTime
                - BrivoViaClientApplication.startTime));
        WaStatReporter.report("ctPerf", info);
	}
	
}
