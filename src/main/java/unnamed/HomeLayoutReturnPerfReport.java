/*
 * Sends the same "act_homelayout" event to "ctPerf" as the first-layout report, but puts the
 * milliseconds from application start to the pending time under "itimere" instead of "itime".
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

final class HomeLayoutReturnPerfReport implements Runnable {
	
	@Override
	public final void run() {
        StatEvent info = StatEvent.create("act_homelayout");
        info.put("first", String.valueOf(StartupFlags.firstLaunch));
        info.put("itimere", String.valueOf(StartupFlags.pendingTime
        		- BrivoViaClientApplication.startTime));
        WaStatReporter.report("ctPerf", info);
	}
	
}
