/*
 * Abstract entry point for user-info calls. getInstance creates a UserInfoServiceImpl when no
 * instance is held and otherwise returns the held one; the two abstract methods define the profile
 * completion check and the user-info lookup.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public abstract class UserInfoService {
    private static UserInfoService instance;

    public static UserInfoService getInstance() {
        if (instance == null) {
            synchronized (UserInfoService.class) {
                instance = new UserInfoServiceImpl();
            }
        }
        return instance;
    }

    public abstract void checkUserInfoCompletion(String ucid, RequestManager.RequestListener requestCallback);

    /**
     * The callback gets the UserInfo, or null when the request fails.
     */
    public abstract void getUserInfo(long ucid, BaseRequestTask.ParcelableCallback<UserInfo> callback);
}
