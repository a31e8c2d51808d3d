package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

import org.json.JSONObject;

/**
 * Passes true to the callback only when the request succeeded and the response code is 1.
 */
public final class ChatAuthCallback extends JsonCallbackAdapter {
    final ChatController controller;
    final Callback callback5;
    public ChatAuthCallback(ChatController controller, LoginInfo accountInfo, Callback callback) {
        super(accountInfo);
        this.controller = controller;
        this.callback5 = callback;
    }

    @Override
    public void onResult(boolean success, JSONObject jsonObject) {
        // optInt returns 0 when code is absent, which counts as failure.
        int repCode = jsonObject.optInt("code");
        if (success) {
            if (repCode == 1) {
                this.callback5.accept(true);
                return;
            }
        }
        this.callback5.accept(false);
    }
}
