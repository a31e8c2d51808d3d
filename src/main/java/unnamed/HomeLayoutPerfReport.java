package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

final class HomeLayoutPerfReport implements Runnable {
	
	@Override
	public final void run() {
        // Reports elapsed time from application start to the recorded end time under key "itime",
        // with the first-start flag.
        CrashCategory info = CrashCategory.create("act_homelayout");
        info.put("first", String.valueOf(StartupFlags.firstStart));
        info.put("itime", String.valueOf(StartupFlags.endTime
                - BrivoViaClientApplication.startTime));
        CrashStats.report("ctPerf", info);
	}
	
}
