package unnamed;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * Weibo Response
 *
 */
final public class WeiboResponseHandler implements IWeiboHandler.Response {
    final BaseActivityWrapper wrapper;

    public WeiboResponseHandler(BaseActivityWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Every Weibo share response is passed to IntentRouter without filtering here.
     */
    @Override
    public final void onResponse(BaseResponse baseResp) {
        IntentRouter.route(baseResp);
    }
}
