/*
 * Handles the JSON reply to the IM login request, where a code of 0 counts as success. If the
 * request was not cancelled, success reports one ImEventReporter event and opens HomeFragment,
 * while failure reports "login_fail". A cancelled request does nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.controller.ChatController;

import org.json.JSONObject;

/**
 * 登录 IM 结果回调
 */
public final class LoginResultCallback extends JsonCallbackAdapter {
    final ChatController controller;

    /**
     * accountInfo is used only by the JsonCallbackAdapter constructor.
     */
    public LoginResultCallback(ChatController controller, LoginInfo accountInfo) {
        super(accountInfo);
        this.controller = controller;
    }

    @Override
    public final void onResult(boolean cancel, JSONObject jsonObject) {
        // 登录 request 回调
        boolean isSuccess = jsonObject.optInt("code") == 0;
        if (!cancel) {
            // optInt returns 0 when "code" is absent, so such a reply is treated as success.
            if (isSuccess) {
                ImEventReporter.reportEnterActException("login_cancel");
                FrameworkFacade.getInstance().getEnvironment().startFragment(HomeFragment.class.getName(), null, false, 2);
            } else {
                ImEventReporter.reportEnterActException("login_fail");
            }
        }
    }
}
