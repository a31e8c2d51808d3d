/*
 * Receives the result of a Weibo OAuth login. A valid token is saved, the callback is told to go
 * on with the share, a share event is recorded and a success toast is shown. An SDK exception, an
 * invalid token or a cancel instead ends the share through the callback. A null callback is
 * allowed and is simply skipped.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.share.core.ShareParameter;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import jiuyou.gx.R;

/**
 * 微博认证授权回调类。
 */
public final class ShareWeiboAuthListener implements WeiboAuthListener {

    /**
     * 授权得到的 access token
     */
    private Oauth2AccessToken accessToken;
    private ShareCallback<ShareParameter> callback;
    private ShareParameter shareParameter;

    /**
     * 构造函数
     *
     * @param shareParameter 分享参数
     * @param callback       回调接口
     */
    public ShareWeiboAuthListener(ShareParameter shareParameter, ShareCallback<ShareParameter> callback) {

        this.callback = callback;
        this.shareParameter = shareParameter;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Unlike onCancel, no toast is shown here.
        if (null != callback) {
            callback.onShareEnd();
        }
    }

    @Override
    public void onComplete(Bundle bundle) {

        accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        // A parsed token whose session is invalid is handled like a failure, with no toast.
        if (accessToken.isSessionValid()) {

            // 保存 Token
            TokenStore.save(BrivoViaClientApplication.getInstance(), accessToken);

            if (null != callback) {
                callback.onShareRequested();
            }
            // Recorded after onShareRequested returns, on every successful authorization.
            StatManager.getInstance().recordEventFull("btn_sharesend", "fxfsy_all_all_xlwb", null, null);

            ToastUtil.show(R.string.auth_succeed);
        } else {
            if (null != callback) {
                callback.onShareEnd();
            }
        }
    }

    @Override
    public void onCancel() {

        // Cancel reports onShareEnd to the callback, then shows the cancel toast.
        if (null != callback) {
            callback.onShareEnd();
        }

        ToastUtil.show(R.string.auth_cancel);
    }
}
