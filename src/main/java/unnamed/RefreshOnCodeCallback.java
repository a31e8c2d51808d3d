/*
 * Subscribes the page's game after a successful result while the page is resumed, provided the
 * data is absent or its "code" equals 1. A missing code reads as -1 and blocks the subscribe.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import org.json.JSONObject;

public final class RefreshOnCodeCallback extends ViewCallbackBase {
    final GameDetailNativePage page;

    public RefreshOnCodeCallback(GameDetailNativePage page, LoginInfo accountInfo) {
        super(accountInfo);
        this.page = page;
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject data) {
        if (page.isResumed() && success && (data == null || ToastUtil.getInt(data, "code", -1) == 1))
            GameDetailNativePage.subscribeGame(page);
    }
}
