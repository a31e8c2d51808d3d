/*
 * Account-bound JSON callback that unsubscribes the page's game after a successful result while
 * the page is resumed. Any other result is ignored.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import org.json.JSONObject;

public final class UnsubscribeRefreshCallback extends JsonCallbackAdapter {
    final GameDetailNativePage page;

    public UnsubscribeRefreshCallback(GameDetailNativePage page, LoginInfo account) {
        super(account);
        this.page = page;
    }

    @Override
    public final void onResult(boolean success, JSONObject result) {
        if (this.page.isResumed() && success) {
            GameDetailNativePage.unsubscribeGame(this.page);
        }

    }
}
