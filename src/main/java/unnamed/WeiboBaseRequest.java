/*
 * Base class for Weibo API calls. Subclasses hold an access token and hand each request to
 * executeRequest. executeRequest checks its arguments, adds the token to the parameters and starts
 * the request asynchronously through the SDK, which reports results to the listener.
 */
package unnamed;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * Request基类
 */
public abstract class WeiboBaseRequest {

    private static final String TAG = WeiboBaseRequest.class.getName();

    /**
     * 当前用户授权信息
     */
    protected Oauth2AccessToken accessToken;

    /**
     * 构造函数
     *
     * @param accessToken OAuth 2.0 accesss token
     */
    public WeiboBaseRequest(Oauth2AccessToken accessToken) {

        this.accessToken = accessToken;
    }

    /**
     * 请求执行
     *
     * @param url      请求链接
     * @param params   请求参数
     * @param httpMoth 请求类型“GET” or "POST"
     * @param listener 回调接口
     */
    protected final void executeRequest(String url, WeiboParameters params, String httpMoth,
                                        RequestListener listener) {
        // If any argument is missing, the request is dropped after logging and the listener is
        // never called.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null
                || TextUtils.isEmpty(httpMoth) || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }

        // Writes the token into the caller's own params object.
        params.put("access_token", accessToken.getToken());

        try {
            AsyncWeiboRunner.requestAsync(url, params, httpMoth, listener);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
