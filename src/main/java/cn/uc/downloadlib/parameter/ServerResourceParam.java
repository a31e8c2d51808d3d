/*
 * Describes one download source for addServerResource: the URL plus the referer, cookie and
 * user-agent to request it with, its resource type (original unless set otherwise) and a priority.
 */
package cn.uc.downloadlib.parameter;

/**
 * 服务器资源（一个下载地址及其请求参数）
 */
public class ServerResourceParam {
	public String mUrl;
	public String mRefUrl;
	public String mCookie;
	public String mUserAgent;
	public Constant.ResourceType mResType = Constant.ResourceType.RES_TYPE_ORIGINAL;
	public int mPriority;

	public ServerResourceParam() {
	}

	public ServerResourceParam(String url, String refUrl, String cookie, String userAgent,
			Constant.ResourceType resType, int priority) {
		mUrl = url;
		mRefUrl = refUrl;
		mCookie = cookie;
		mUserAgent = userAgent;
		mResType = resType;
		mPriority = priority;
	}
}
