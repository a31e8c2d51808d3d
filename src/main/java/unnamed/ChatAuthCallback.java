/*
 * Turns a JSON auth response into a yes/no answer for the supplied callback, and passes the
 * account info up to JsonCallbackAdapter.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

import org.json.JSONObject;

public final class ChatAuthCallback extends JsonCallbackAdapter {
    final ChatController controller;
    final Callback authCallback;
    public ChatAuthCallback(ChatController controller, LoginInfo accountInfo, Callback callback) {
        super(accountInfo);
        this.controller = controller;
        this.authCallback = callback;
    }

    @Override
    public void onResult(boolean success, JSONObject jsonObject) {
        // optInt yields 0 when "code" is absent, so the answer is true only when the call
        // succeeded and the code is 1; anything else reports false, including a missing code.
        int repCode = jsonObject.optInt("code");
        if (success) {
            if (repCode == 1) {
                this.authCallback.accept(true);
                return;
            }
        }
        this.authCallback.accept(false);
    }
}
