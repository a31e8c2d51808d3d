/*
 * Refreshes the page's download view after a successful result, but only while the page is still
 * resumed, so a backgrounded page ignores late replies.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import org.json.JSONObject;

public final class RefreshOnResultCallback extends JsonCallbackAdapter {
    final GameDetailNativePage page;

    public RefreshOnResultCallback(GameDetailNativePage page, LoginInfo accountInfo) {
        super(accountInfo);
        this.page = page;
    }

    @Override
    public final void onResult(boolean success, JSONObject jsonObject) {
        if (page.isResumed() && success)
            GameDetailNativePage.refreshDownloadView(page);
    }
}
