package unnamed;

import org.json.JSONObject;

/**
 * Opens the message list with the stored arguments once the login succeeds.
 */
final class ActionCallback extends JsonCallbackAdapter {
    final int actionId;
    final int actionArg;
    final String actionKey;
    final PageConfig config;

    ActionCallback(LoginInfo loginInfo, PageConfig pageConfig, int i, String str, int i2) {
        super(loginInfo);
        this.config = pageConfig;
        this.actionId = i;
        this.actionKey = str;
        this.actionArg = i2;
    }

    @Override
    public void onResult(boolean z, JSONObject jSONObject) {
        if (z) {
            PageConfigMenuPopup.startMsgListFragment(this.config, this.actionId, this.actionKey, this.actionArg);
        }
    }
}
