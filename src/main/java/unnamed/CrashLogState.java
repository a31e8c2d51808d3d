/*
 * Sets up crash reporting at startup. Prepare sets the process-wide http.agent system property.
 * The full start adds core info, refreshes the main process name and installs the crash SDK, then
 * passes a new NativeCrashHandler to a NativeCrashUploadTask on the pool. The lite start adds core
 * info and refreshes the core process name without installing.
 */
package unnamed;

import android.content.Context;

public final class CrashLogState extends BaseStartupState {

    private static CrashLogState instance = null;

    public static CrashLogState getInstance() {
        if (instance == null) {
            instance = new CrashLogState();
        }
        return instance;
    }

    @Override
    protected final String getStateName() {
        return "CrashLogState";
    }

    @Override
    protected final void prepare(Context context) {
        System.setProperty("http.agent", "");
    }

    @Override
    protected final void startFull(Context context) {
        CrashSdkHelper.addU3CoreInfo();
        CrashSdkHelper.refreshMainProcessName();
        CrashSdkHelper.install(context);

        //1.1 crash
        final NativeCrashHandler handler = new NativeCrashHandler(context);
        handler.uploadMode = 0;

        //1.2上传crash
        {
            ThreadPools.execute(new NativeCrashUploadTask(handler));
        }
    }

    @Override
    protected final void startLite(Context context) {
        CrashSdkHelper.addU3CoreInfo();
        CrashSdkHelper.refreshCoreProcessName();
    }

}
