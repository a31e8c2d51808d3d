/*
 * Answers two framework messages about completing a user profile. "user_profile_guide_check"
 * checks completion for the ucid in the bundle and forwards the result through
 * ResultForwardCallback. "login_guide" checks only when the guide flag is on, the session ucid is
 * positive and the user info has a positive attemptCount; otherwise the listener gets null.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

@RegisterMessages({"user_profile_guide_check", "login_guide"})
public class UserProfileGuideController extends BaseController {
    @Override
    public void handleMessage(String message, Bundle bundle, IResultListener listener) {
        String ucId;
        if ("user_profile_guide_check".equals(message)) {
            ucId = bundle.getString("ucid");
            UserInfoService.getInstance().checkUserInfoCompletion(ucId, new ResultForwardCallback(this, listener));
        } else if ("login_guide".equals(message)) {
            try {
                // A missing or wrong-typed "bundle_data" throws here or at attemptCount; the catch
                // then answers null and reports the exception.
                AccountUserInfo userInfo = (AccountUserInfo) bundle.getSerializable("bundle_data");
                AccountState.getInstance().getAccountInfo();
                long ucid = UserSession.getUcid();
                if (ProfileGuideHelper.getGuideEnabled() && ucid > 0 && userInfo.attemptCount > 0) {
                    UserInfoService.getInstance().checkUserInfoCompletion(String.valueOf(ucid), new UserProfileGuideCallback(this, userInfo.attemptCount, listener));
                } else if (listener != null) {
                    listener.onResult(null);
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onResult(null);
                }
                Logger.reportException(e);
            }
        }
    }
}
