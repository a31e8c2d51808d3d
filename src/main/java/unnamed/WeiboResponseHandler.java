package unnamed;

import cn.brivovia.gamemanager.activity.HomeActivity;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * Forwards every Weibo share response to IntentRouter.
 */
public final class WeiboResponseHandler implements IWeiboHandler.Response {

    final HomeActivity activity;

    public WeiboResponseHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        // The activity field is kept but never read here.
        IntentRouter.handleResponse(baseResponse);
    }
}
