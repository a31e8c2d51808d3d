/*
 * JSON response callback that passes the account info on to its base class. It runs the stored
 * LoginCallback only when the result reports a logged-in user, and it ignores the response body.
 * Otherwise it does nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;

import org.json.JSONObject;

public final class TreasureResponseCallback extends JsonCallbackAdapter {
    final MyTreasureFragment fragment;
    final MyTreasureFragment.LoginCallback listener;

    public TreasureResponseCallback(MyTreasureFragment fragment, LoginInfo accountInfo, MyTreasureFragment.LoginCallback callback) {
        super(accountInfo);
        this.fragment = fragment;
        this.listener = callback;
    }

    @Override
    public final void onResult(boolean isLogined, JSONObject response) {
        if (isLogined) {
            listener.execute();
        }
    }
}
