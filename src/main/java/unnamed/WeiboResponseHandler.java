/*
 * Receives a share response from the Weibo SDK's IWeiboHandler.Response interface and passes it
 * unchanged to IntentRouter.handleResponse.
 */
package unnamed;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public final class WeiboResponseHandler implements IWeiboHandler.Response {

    final BaseActivityWrapper wrapper;

    public WeiboResponseHandler(BaseActivityWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        // The wrapper field is kept but never read here.
        IntentRouter.handleResponse(baseResponse);
    }
}
