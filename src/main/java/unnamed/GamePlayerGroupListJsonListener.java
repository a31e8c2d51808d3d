/*
 * JSON result callback for GamePlayerGroupListFragment that hands the login info to
 * JsonCallbackAdapter and takes no action on the outcome, whether success or failure.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GamePlayerGroupListFragment;

import org.json.JSONObject;

public final class GamePlayerGroupListJsonListener extends JsonCallbackAdapter {
    final GamePlayerGroupListFragment fragment;

    public GamePlayerGroupListJsonListener(GamePlayerGroupListFragment gamePlayerGroupListFragment, LoginInfo accountInfo) {
        super(accountInfo);
        this.fragment = gamePlayerGroupListFragment;
    }

    @Override
    public final void onResult(boolean success, JSONObject jsonObject) {
        // the result is ignored
    }
}
