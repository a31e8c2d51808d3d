/*
 * Handles the outcome of a follow request for one list row and holds the adapter, the row's
 * progress button and its item wrapper. On success it locks the button on the subscribed caption,
 * marks the wrapper followed, records a stat event when stats exist and refreshes the list. On
 * failure it either retries through the adapter or restores the button.
 */
package unnamed;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

/**
 * Result handler for a follow request started by subscribeGame; it updates the button, the item
 * and the list.
 */
final class DownloadListSubscribeCallback implements FollowGameResultListener {
    /**
     * Used to refresh the whole list on success and to retry on the special error code.
     */
    final DownloadListAdapter parentAdapter;
    final CircularProgressButton button;
    final DownLoadItemDataWrapper wrapper;

    DownloadListSubscribeCallback(DownloadListAdapter adapter, CircularProgressButton button, DownLoadItemDataWrapper wrapper) {
        this.parentAdapter = adapter;
        this.button = button;
        this.wrapper = wrapper;
    }

    @Override
    public final void onSuccess(int statusCode) {
        // Disabled first so the row cannot send a second follow request.
        this.button.setEnabled(false);
        this.button.setText(R.string.text_subscribed);
        SubscribeSuccessDialog.showSubscribeSuccessDialog(this.button.getContext());
        // Set before the notify below, so rows rebound afterwards read the followed flag.
        this.wrapper.setFollow(true);
        Stat gameStat = this.wrapper.getGameStat();
        // The event is recorded only when the item carries stats.
        if (gameStat != null) {
            StatManager.getInstance().recordEventFull("bookonlinegamesuccess", gameStat.a1, gameStat.a2, "");
        }
        this.parentAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(int errorCode) {
        // This error code sets the global sync flag and retries through requestSubscribe instead
        // of reporting failure.
        if (errorCode == 5000014) {
            AccountGlobals.isSyncing = true;
            this.parentAdapter.requestSubscribe(this.wrapper, this.button);
            return;
        }
        // Any other failure re-enables the button and restores the subscribe caption so the user
        // can try again.
        this.button.setEnabled(true);
        ToastUtil.showToast(R.string.text_subscribe_fail);
        this.button.setText(R.string.text_subscribe);
    }
}
