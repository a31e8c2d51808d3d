/*
 * Controller for four registered messages: loading a user's home page info through two parallel
 * requests, updating the photo list, updating basic profile fields, and opening a home page.
 * During a load it shares its fields with UserInfoCSCallback and UserInfoSNSCallback. Each of
 * those callbacks removes its task, adjusts completedCount and merges its part into homePageInfo,
 * and whichever callback empties pendingTasks reports to the caller. The two update paths pass the
 * reply to PhotoUpdateCallback or BasicInfoUpdateCallback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONArray;

@RegisterMessages(value = {"get_user_info_request", "update_user_photo_request", "update_user_basic_info_request", "view_user_home_page"})
public class UserHomePageController extends BaseController{
    // The merged info built up by the two load callbacks; it is set to null after a successful
    // delivery.
    UserHomePageInfo homePageInfo;
    // Tasks of the current load that have not answered yet; the load ends when the list becomes
    // empty.
    ArrayList<CombineRequestTask> pendingTasks = new ArrayList();
    String errorMessage;
    // Goes up by one for each successful callback and down by one for each failed one, so the info
    // is delivered only when it reaches 2.
    int completedCount = 0;
    // Holds the code from the last failed load callback and is sent when a load ends without
    // reaching 2.
    int errorCode = -1;

    @Override
    public void handleMessage(String message, Bundle args, IResultListener callback) {
        if ("get_user_info_request".equals(message)) {
            long ucid = args.getLong("targetUcid");
            int recommendSize = args.getInt("needRecommendList");
            // The count and the task list are reset, and both tasks are added, before either
            // starts, so the first reply always finds the other task still pending.
            this.completedCount = 0;
            this.pendingTasks = new ArrayList();
            CombineRequestTask cSTask = new UserInfoCSTask(ucid);
            this.pendingTasks.add(cSTask);
            CombineRequestTask snsTask = new UserInfoSNSTask(ucid, recommendSize);
            this.pendingTasks.add(snsTask);
            cSTask.executeAsync(new UserInfoCSCallback(this, cSTask, callback));
            snsTask.executeAsync(new UserInfoSNSCallback(this, snsTask, callback));
        } else if ("update_user_photo_request".equals(message)) {
            JSONArray jsonArray = ToastUtil.parseJsonArray(args.getString("photo_list"));
            GameRequestManager.getInstance().sendRequest(new UpdatePhotoListRequest(jsonArray), new PhotoUpdateCallback(this, callback));
        } else if ("update_user_basic_info_request".equals(message)) {
            UserInfo baseInfo = (UserInfo)args.getParcelable("base_info");
            // This expects base_info to be present; only gender, birthday, province and city are
            // sent.
            GameRequestManager.getInstance().sendRequest(new UpdateUserInfoRequest(baseInfo.gender, baseInfo.birthday, baseInfo.provinceId, baseInfo.cityId), new BasicInfoUpdateCallback(this, callback));
        } else if ("view_user_home_page".equals(message)) {
            int ucid = args.getInt("ucid");
            int from = args.getInt("from", 0);
            // A missing ucid reads as 0, so it also shows the invalid-user toast instead of
            // opening a page.
            if (ucid <= 0) {
                BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
                ToastUtil.showToast(application.getString(R.string.user) + application.getString(R.string.info_invalid));
            } else {
                ActivityRouter.openHomePage(ucid, from, null, null);
            }
        }

    }
}
