/*
 * Starts a fixed series of startup states in order with AccountGlobals.appContext, from
 * StrictModeState through NetQualityState, then PushState. The time taken before PushState starts
 * is stored under initJob in PerformanceStat, so push start-up is left out of that figure. The
 * debug log reports the full time.
 */
package unnamed;

/**
 * 前后台进程共用的初始化任务
 * 
 */
final class InitJobRunner implements InitTask {

    @Override
    public final void execute(String type) {
        long start = System.currentTimeMillis();
        {
            StrictModeState.getInstance().start(AccountGlobals.appContext);
            U3Sdk.getInstance().start(AccountGlobals.appContext);

            if (PretreatmentState.instance == null) {
                PretreatmentState.instance = new PretreatmentState();
            }
            PretreatmentState.instance.start(AccountGlobals.appContext);

            DownloadState.getInstance().start(AccountGlobals.appContext);
            NetStartupState.getInstance().start(AccountGlobals.appContext);
            NetQualityState.getInstance().start(AccountGlobals.appContext);
            {
                PerformanceStat.getInstance().putValue("initJob", System.currentTimeMillis() - start);
            }

            {
                PushState.getInstance().start(AccountGlobals.appContext);
            }

            if (Logger.isDebug()) {
                Logger.log("initWork#InitJobInForeAndBackProcess" + "  " + (System.currentTimeMillis() - start));
            }
        }
    }
}
