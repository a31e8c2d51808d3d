/*
 * Handles the outcome of unsubscribing from the page's game, only while the page is resumed, and
 * re-enables the follow button in both cases. Success sets the subscribe label and shows a success
 * toast. Failure restores the unsubscribe label and then either retries or toasts.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import jiuyou.gx.R;

public final class UnsubscribeCallback implements FollowGameResultListener {
    final GameDetailNativePage page;

    public UnsubscribeCallback(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onSuccess(int code) {
        if (this.page.isResumed()) {
            GameDetailNativePage.getFollowButton(this.page).setEnabled(true);
            GameDetailNativePage.getFollowButton(this.page).setText("订阅");
            ToastUtil.showToast(R.string.unsubscribe_success);
        }

    }

    @Override
    public final void onFailure(int code) {
        if (this.page.isResumed()) {
            GameDetailNativePage.getFollowButton(this.page).setEnabled(true);
            GameDetailNativePage.getFollowButton(this.page).setText("取消订阅");
            // code 5000014: set the global flag and try unsubscribing again
            if (code == 5000014) {
                AccountGlobals.isSyncing = true;
                GameDetailNativePage.unsubscribeGame(this.page);
            } else {
                ToastUtil.showToast(R.string.unsubscribe_failed);
            }

        }
    }
}
