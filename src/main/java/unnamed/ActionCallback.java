/*
 * Login-result callback: after a successful JSON result it opens the message list for the stored
 * page config, action id, key and argument through PageConfigMenuPopup. A failed result does
 * nothing.
 */
package unnamed;

import org.json.JSONObject;

final class ActionCallback extends JsonCallbackAdapter {
    final int actionId;
    final int actionArg;
    final String actionKey;
    final PageConfig config;

    ActionCallback(LoginInfo loginInfo, PageConfig pageConfig, int actionId, String actionKey, int actionArg) {
        super(loginInfo);
        this.config = pageConfig;
        this.actionId = actionId;
        this.actionKey = actionKey;
        this.actionArg = actionArg;
    }

    @Override
    public void onResult(boolean success, JSONObject jSONObject) {
        if (success) {
            PageConfigMenuPopup.startMsgListFragment(this.config, this.actionId, this.actionKey, this.actionArg);
        }
    }
}
