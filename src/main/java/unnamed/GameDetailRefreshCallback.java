/*
 * Account-bound JSON callback that refreshes the page's download view after a successful result
 * while the page is resumed. Other results are dropped.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import org.json.JSONObject;

public final class GameDetailRefreshCallback extends JsonCallbackAdapter {
    final GameDetailNativePage page;

    public GameDetailRefreshCallback(GameDetailNativePage page, LoginInfo account) {
        super(account);
        this.page = page;
    }

    @Override
    public final void onResult(boolean success, JSONObject result) {
        if (success && this.page.isResumed()) {
            GameDetailNativePage.refreshDownloadView(this.page);
        }

    }
}
