/*
 * Handles messages for the launch activity. what 1 carries a LaunchState in obj and passes it to
 * dispatchState, and what 2 shows the error. Any other what value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.gamemanager.activity.LaunchMarketActivity;

public final class LaunchMarketHandler extends Handler {


    final LaunchMarketActivity activity;

    public LaunchMarketHandler(LaunchMarketActivity activity) {
        // The no-argument Handler constructor binds to the current thread's Looper, so this must
        // be created on a thread that has one.
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 状态变化
            case 1:
                // The cast expects every sender of what 1 to put a LaunchState in obj; any other
                // type throws ClassCastException.
                LaunchMarketActivity.LaunchState state = (LaunchMarketActivity.LaunchState) msg.obj;
                LaunchMarketActivity.dispatchState(activity, state);
                break;
            // 出错
            case 2:
                LaunchMarketActivity.showErrorFor(activity);
                break;
            default:
                break;
        }
    }
}
