package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

final class HomeLayoutReturnPerfReport implements Runnable {
	
	@Override
	public final void run() {
        // Same category and fields as the home layout report, but the duration goes under
        // "itimere" instead of "itime".
        CrashCategory info = CrashCategory.create("act_homelayout");
        info.put("first", String.valueOf(StartupFlags.firstStart));
        info.put("itimere", String.valueOf(StartupFlags.endTime
        		- BrivoViaClientApplication.startTime));
        CrashStats.report("ctPerf", info);
	}
	
}
