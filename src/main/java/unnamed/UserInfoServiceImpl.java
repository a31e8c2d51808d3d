/*
 * Runs each call as a new asynchronous request: checkUserInfoCompletion starts a
 * ProfileCompletionRequest relayed through ForwardingRequestCallback, and getUserInfo starts a
 * UserInfoRequest whose outcome UserInfoCallback turns into a UserInfo or null.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class UserInfoServiceImpl extends UserInfoService {
    public UserInfoServiceImpl() {
    }

    @Override
    public final void checkUserInfoCompletion(String ucid, RequestManager.RequestListener callback) {
        new ProfileCompletionRequest(ucid).executeAsync(new ForwardingRequestCallback(this, callback));
    }

    @Override
    public final void getUserInfo(long ucid, BaseRequestTask.ParcelableCallback<UserInfo> callback) {
        new UserInfoRequest(ucid).executeAsync(new UserInfoCallback(this, callback));
    }
}
