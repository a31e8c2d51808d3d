/*
 * Handles the outcome of subscribing to the page's game. Both outcomes act only while the page is
 * resumed, and both re-enable the follow button. Success shows the subscribe-success dialog,
 * relabels the button for unsubscribing and records a success event whose tag depends on the
 * page's stat a1. Failure restores the subscribe label and then either retries or shows a failure
 * toast.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import jiuyou.gx.R;

public final class SubscribeCallback implements FollowGameResultListener {
    final GameDetailNativePage page;

    public SubscribeCallback(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onSuccess(int code) {
        if (this.page.isResumed()) {
            SubscribeSuccessDialog.showSubscribeSuccessDialog(this.page.getActivity());
            GameDetailNativePage.getFollowButton(this.page).setEnabled(true);
            GameDetailNativePage.getFollowButton(this.page).setText("取消订阅");
            // ymlq and ss_yjg each get their own event tag, and only ss_yjg also passes a3. Any
            // other a1 is recorded as xqy_xq.
            if (StringUtil.equalsSafe("ymlq", GameDetailNativePage.getStatInfo(this.page).a1)) {
                StatManager.getInstance().recordEventFull("bookonlinegamesuccess", "ymlq", String.valueOf(GameDetailNativePage.getGameDetail(this.page).game.getGameId()), "");
            } else if (StringUtil.equalsSafe("ss_yjg", GameDetailNativePage.getStatInfo(this.page).a1)) {
                StatManager.getInstance().recordEventFull("bookonlinegamesuccess", "xqy_ss_yjg", String.valueOf(GameDetailNativePage.getGameDetail(this.page).game.getGameId()), GameDetailNativePage.getStatInfo(this.page).a3);
            } else {
                StatManager.getInstance().recordEventFull("bookonlinegamesuccess", "xqy_xq", String.valueOf(GameDetailNativePage.getGameDetail(this.page).game.getGameId()), "");
            }
        }

    }

    @Override
    public final void onFailure(int code) {
        if (this.page.isResumed()) {
            GameDetailNativePage.getFollowButton(this.page).setEnabled(true);
            GameDetailNativePage.getFollowButton(this.page).setText("订阅");
            // code 5000014: set the global flag and try subscribing again
            if (code == 5000014) {
                AccountGlobals.isSyncing = true;
                GameDetailNativePage.subscribeGame(this.page);
            } else {
                ToastUtil.showToast(R.string.text_subscribe_fail);
            }

        }
    }
}
