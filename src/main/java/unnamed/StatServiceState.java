/*
 * Startup state for statistics. prepare starts StatSendThread with the context, full mode runs the
 * app version-upgrade check, and lite mode only writes a debug log line. The singleton is created
 * lazily on first getInstance.
 */
package unnamed;

import android.content.Context;

public final class StatServiceState extends BaseStartupState {

    private static StatServiceState mInstance = null;

    public static StatServiceState getInstance() {
        if (mInstance == null) {
            mInstance = new StatServiceState();
        }
        return mInstance;
    }

    @Override
    protected final String getStateName() {
        return "StatServiceState";
    }

    @Override
    protected final void prepare(Context context) {
        StatSendThread.start(context);
    }

    @Override
    protected final void startFull(Context context) {
        AppUtils.checkVersionUpgrade();
    }

    @Override
    protected final void startLite(Context context) {
        Logger.debug("zl# StatServiceState handleBackProcess");
    }
}
