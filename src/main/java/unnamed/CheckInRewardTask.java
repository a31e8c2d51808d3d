package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.CoinBackIPCHandler;

/**
 * Once the check-in state is saved, the coin reminder is checked against it at once (in the
 * process that owns the reminder).
 */
final class CheckInRewardTask implements Runnable {
    final CheckInSaveTask owner;

    CheckInRewardTask(CheckInSaveTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();
        data.putInt("cmd", CoinBackIPCHandler.COMMAND_CHECK_COIN_NOTIFICATION_IMMEDIATELY);
        IpcClient.getInstance().send(CoinBackIPCHandler.class, null, data);
    }
}
