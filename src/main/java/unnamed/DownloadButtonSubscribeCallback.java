/*
 * Handles the answer to a game subscribe request made from a circular download button. Success
 * locks the button as subscribed, shows a dialog, marks the wrapper as followed and logs a stat
 * event. Failure either sets a sync flag and retries through DownloadButtonHelper or restores the
 * button.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

final class DownloadButtonSubscribeCallback implements FollowGameResultListener {
    final CircularProgressButton button;
    final DownLoadItemDataWrapper wrapper;
    final String source;
    /**
     * Only handed back to subscribeOrLogin on retry; the success dialog uses the button's context.
     */
    final Context context;

    DownloadButtonSubscribeCallback(CircularProgressButton button, DownLoadItemDataWrapper wrapper, String source, Context context) {
        this.button = button;
        this.wrapper = wrapper;
        this.source = source;
        this.context = context;
    }

    @Override
    public final void onSuccess(int statusCode) {
        // The button stays disabled after success, so the game cannot be subscribed twice from the
        // same view.
        this.button.setEnabled(false);
        this.button.setText(R.string.text_subscribed);
        // The dialog is opened with the button's context, not the stored one.
        SubscribeSuccessDialog.showSubscribeSuccessDialog(this.button.getContext());
        this.wrapper.setFollow(true);
        Stat stat = this.wrapper.getGameStat();
        // Without a game stat nothing is recorded; the last stat argument is always empty.
        if (stat != null) {
            StatManager.getInstance().recordEventFull("bookonlinegamesuccess", stat.a1, stat.a2, "");
        }
    }

    @Override
    public final void onFailure(int statusCode) {
        // For this status code, a sync flag is set and the whole login-or-subscribe flow is
        // retried, which can prompt login again. Any other failure restores the button and shows a
        // toast.
        if (statusCode == 5000014) {
            // The flag is set first so it is already on when subscribeOrLogin runs again.
            AccountGlobals.isSyncing = true;
            DownloadButtonHelper.subscribeOrLogin(this.wrapper, this.button, this.source, this.context);
            return;
        }
        this.button.setEnabled(true);
        ToastUtil.showToast(R.string.text_subscribe_fail);
        this.button.setText(R.string.text_subscribe);
    }
}
