/*
 * Runs a share along one of two paths. share checks the network first. A sync handler then calls
 * doShare directly. An async one marks PREPARING, shows a progress dialog when the context is an
 * Activity, and hands work to ShareStartTask on ThreadPools. fillShareParams blocks, through a
 * synchronous image load and up to 30 seconds per short URL, so it must run off the main thread.
 * It fills defaults, loads the thumbnail and swaps the share and ad URLs for short ones. Each
 * short URL comes from a request whose callbacks wake the waiting thread through the shared lock.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.share.core.ShareParameter;

import jiuyou.gx.R;

import org.json.JSONArray;

/**
 * 分享Handler基类
 * <p>
 * 提供分享的基本流程，具体分享有子类去实现。
 * </p>
 * 
 */
public abstract class BaseShareHandler implements RequestManager.RequestListener {

	/**
	 * States move from IDLE to PREPARING, then either to DISMISSED when the progress dialog is
	 * closed, or to WAITING two seconds after onShareDone; finish and cancel set FINISHED.
	 */
	public static final class ShareState {
		protected ShareState() {
		}

		public static final int STATE_IDLE = 1;
		public static final int STATE_PREPARING = 2;
		public static final int STATE_WAITING = 3;
		public static final int STATE_FINISHED = 4;
		public static final int STATE_DISMISSED = 5;

		private static final int[] STATE_VALUES = { STATE_IDLE, STATE_PREPARING, STATE_WAITING, STATE_FINISHED,
				STATE_DISMISSED };
	}

	public Context context;

	public ShareParameter shareParameter;

	/** 是不是异步准备参数的分享 */
	public abstract boolean isAsync();

	/** 判断是否支持该平台，默认支持 */
	public boolean isPlatformSupported(String platform) {
		return true;
	}

	/** 标题为空时是否使用默认标题 */
	public abstract boolean isTitleRequired();

	/** 待分享的图片的Url地址 */
	public abstract String getThumbUrl();

	/** 具体的分享逻辑 */
	public abstract boolean doShare(ShareParameter shareParameter, ShareCallback<ShareParameter> callback);

	/** 分享参数准备完成后执行分享 */
	public abstract void onShareDone(ShareParameter shareParameter);

	/** 参数补全后由子类进一步处理分享内容 */
	public abstract void onPrepareParams(ShareParameter shareParameter);

	public String getShareChannel() {
		return null;
	}

	public void prepareShare(ShareParameter shareParameter, ShareCallback<ShareParameter> callback) {

	}

	public void onShareFallback(ShareParameter shareParameter, ShareCallback<ShareParameter> callback) {

	}

	public void onShareDismiss() {

	}

	/** 准备分享参数期间显示的进度窗 */
	SpinningDialog progressDialog = null;
	/**
	 * Guards the short-URL exchange: fetchShortUrl waits on it, and both request callbacks notify
	 * it.
	 */
	private Object lock = new Object();
	/**
	 * Reply slot for fetchShortUrl: null until a reply arrives, an empty string when the reply had
	 * no list.
	 */
	private String shortUrl = null;

	public boolean fromFloatWindow = false;
	/** 分享结果跟踪 */
	public ShareTracker shareTracker = new DefaultShareTracker();
	/**
	 * Holds one of the ShareState constants.
	 */
	public int shareState = ShareState.STATE_IDLE;

	public BaseShareHandler(Context ctx, ShareParameter shareParam) {
		this.context = ctx;
		this.shareParameter = shareParam;
	}

	/**
	 * Async handlers return true at once and fill parameters on a worker thread; sync handlers
	 * return doShare's result.
	 */
	public boolean share(ShareCallback<ShareParameter> callback) {
		// With no network a toast is shown and false returned before shareState or the dialog
		// change.
		if (!checkNetwork()) {
			return false;
		}
		if (isAsync()) {
			shareState = ShareState.STATE_PREPARING;
			if (context instanceof Activity) {
				if (progressDialog == null) {
					progressDialog = new SpinningDialog((Activity) context);
				}
				// The listener is set again on each call because ShareFinishTask clears it before
				// dismissing, so a user close marks the share DISMISSED but a normal finish does
				// not.
				progressDialog.setOnDismissListener(new ShareDismissListener(this));
				progressDialog.setMessage(context.getString(R.string.share_wait_message));
				progressDialog.showWithAnimation();
			}
			// The call returns true at once; the share's result comes later through the started
			// task, not through this return value.
			ThreadPools.execute(new ShareStartTask(this));
			return true;
		} else {
			return doShare(shareParameter, callback);
		}
	}

	public boolean checkNetwork() {
		if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
			ToastUtil.showToast(R.string.network_unavailable);
			return false;
		}
		return true;
	}

	/**
	 * 对分享参数的调整：补全默认标题、内容、链接，加载缩略图，获取分享短链接
	 */
	public void fillShareParams() {
		ShareParameter params = shareParameter;
		// Example: a title-required handler given an empty title and empty content but a URL keeps
		// its URL and gets the default title and content strings; a handler that does not require
		// a title keeps the empty title.
		String oldTitle = params.getString(ShareConfig.SHARE_INFO_TITLE);
		String oldContent = params.getString(ShareConfig.SHARE_INFO_CONTENT);
		String oldShareUrl = params.getString(ShareConfig.SHARE_INFO_SHARE_URL);
		String newTitle;
		String newContent;
		String newShareUrl;
		// The default title applies only to handlers that require a title; content and URL always
		// fall back to defaults when empty.
		newTitle = isTitleRequired() && TextUtils.isEmpty(oldTitle) ? context.getString(R.string.share_title_default) : oldTitle;
		newContent = TextUtils.isEmpty(oldContent) ? context.getString(R.string.share_content_default) : oldContent;
		newShareUrl = TextUtils.isEmpty(oldShareUrl) ? context.getString(R.string.share_url_default) : oldShareUrl;
		params.put(ShareConfig.SHARE_INFO_TITLE, newTitle);
		params.put(ShareConfig.SHARE_INFO_CONTENT, newContent);
		params.put(ShareConfig.SHARE_INFO_SHARE_URL, newShareUrl);

		// 加入Thumb图片（联网下载的处理）
		loadThumbnail();
		// 加入分享链接短链
		String keyShareUrl = ShareConfig.SHARE_INFO_SHARE_URL;
		String keyADUrl = ShareConfig.SHARE_INFO_AD_URL;
		String shareUrl = params.getString(keyShareUrl);
		String adUrl = params.getString(keyADUrl);
		// Short URLs are stored by setCache below under the long URL, so shortening the same URL
		// again with this ShareParameter skips the network.
		String shareUrlCache = null;
		String adUrlCache = null;
		// 先从缓存中取，缓存类型不符时会发生ClassCastException
		try {
			shareUrlCache = (String) params.getCache(shareUrl);
			adUrlCache = (String) params.getCache(adUrl);
		} catch (ClassCastException e) {
			Logger.logException(e);// 后面还有机会fetchShortUrl，所以这里只捕获异常即可
		}
		// A network fetch happens only when no short URL is cached and the long URL is non-empty.
		// A failed fetch returns the long URL, which is then put back and cached as its own short
		// form.
		if (TextUtils.isEmpty(shareUrlCache) && !TextUtils.isEmpty(shareUrl)) {
			Logger.log("Share#share url cache is empty");
			shareUrlCache = fetchShortUrl(shareUrl);
		}
		if (!TextUtils.isEmpty(shareUrlCache)) {
			params.put(keyShareUrl, shareUrlCache);
			params.setCache(shareUrl, shareUrlCache);
		}
		// The ad URL goes through the same steps; when it is empty, it is left untouched.
		if (TextUtils.isEmpty(adUrlCache) && !TextUtils.isEmpty(adUrl)) {
			adUrlCache = fetchShortUrl(adUrl);
		}
		if (!TextUtils.isEmpty(adUrlCache)) {
			params.put(keyADUrl, adUrlCache);
			params.setCache(adUrl, adUrlCache);
		}
		// Subclasses see the parameters only after defaults, thumbnail and short URLs are in
		// place.
		onPrepareParams(shareParameter);
	}

	/** Load Thumb */
	public void loadThumbnail() {
		String imgUrl = getThumbUrl();
		if (!TextUtils.isEmpty(imgUrl)) {
			// Blocks until the image loads; a null or recycled bitmap leaves the thumbnail unset.
			Bitmap bitmap = ImageLoaderSingleton.getInstance().loadImageSync(imgUrl,
					(ImageLoader.DisplayOptions) null);
			if (bitmap != null && !bitmap.isRecycled()) {
				shareParameter.put(ShareConfig.SHARE_INFO_IMG_THUMB, bitmap);
			}
		}
	}

	/** 短链转换post和wait */
	private String fetchShortUrl(String rawUrl) {
		// Blocks the calling worker thread up to 30 seconds; on timeout or error the raw URL is
		// returned unchanged. The lock serialises requests because shortUrl is a single shared
		// field.
		synchronized (lock) {
			shortUrl = null;
			GameRequestManager mgr = GameRequestManager.getInstance();
			// 6601 is the request type both callbacks switch on to recognise this call.
			Request request = new Request(6601);
			request.setRequestPath("/api/client.basic.getShortUrl");
			// Both caches are off, so every call asks the server.
			request.setMemoryCacheEnabled(false);
			request.setDataCacheEnabled(false);
			request.put("originalUrl", rawUrl);
			mgr.sendRequest(request, this);
			try {
				// wait releases the lock, which lets a callback on another thread enter its
				// synchronized block and notify.
				lock.wait(30000);
			} catch (InterruptedException wake) {
				// Ignored
			}
			// An empty reply is treated like a timeout: the original URL is kept.
			if (!TextUtils.isEmpty(shortUrl)) {
				Logger.log("ShortUrl# before=" + rawUrl);
				rawUrl = shortUrl;
				Logger.log("ShortUrl# after=" + rawUrl);
			}
			return rawUrl;
		}
	}

	protected String platform;

	/** 取得平台 */
	public final String getPlatform() {
		return platform;
	}

	/** 设置平台名 */
	public final void setPlatform(String platform) {
		this.platform = platform;
	}

	@Override
	public void onRequestFinished(Request req, Bundle result) {
		switch (req.getRequestType()) {
		case 6601:
			// An empty list sets an empty string, so fetchShortUrl keeps the original URL.
			JSONArray list = ToastUtil.parseJsonObject(result.getString("shortUrl")).optJSONArray("list");
			if (list != null && list.length() > 0) {
				// Only the first entry of the list is used.
				shortUrl = list.optString(0, "");
			} else {
				shortUrl = "";
			}
			synchronized (lock) {
				lock.notifyAll();
			}
			break;
		}

	}

	@Override
	public void onRequestError(Request req, Bundle error, int errorCode, int httpStatusCode, String desc) {
		switch (req.getRequestType()) {
		case 6601:
			// On error shortUrl stays null, so the waiting fetch wakes early and returns the
			// original URL.
			synchronized (lock) {
				lock.notifyAll();
			}
			break;
		}
	}

	public static final void appendText(StringBuilder sb, String text) {
		if (!TextUtils.isEmpty(text)) {
			// Appends with a " ," separator except before the first piece: "a" then "b" gives "a
			// ,b".
			sb.append((sb.length() > 0 ? " ," : "") + text);
		}
	}

	/** 完成分享 */
	public void finishShare() {
		shareTracker.onShareFinished();
		// After the tracker is told, a combined user-info sync tagged "share" is started.
		GameRequestHelper.syncUserInfoCombined(true, "share");
		shareState = ShareState.STATE_FINISHED;

	}

	/** The page that started the share goes away: it hears no more results and the progress window closes. */
	public void release() {
		shareTracker = new DefaultShareTracker();
		// The dialog is closed only if it was created and is still showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismissWithAnimation();
		}
	}

	/** 取消分享 */
	public void cancelShare() {
		// Unlike finishShare, cancelling starts no user-info sync.
		shareTracker.onShareCanceled();
		shareState = ShareState.STATE_FINISHED;
	}

	/** 图片字节数超过上限且尺寸不同时缩放到指定尺寸 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxBytes, int maxWidth, int maxHeight) {
		if (bitmap == null)
			return bitmap;
		// Example: an image over maxBytes at 400x300 with a 200x200 limit becomes a 200x200 copy,
		// without keeping its aspect ratio, and the original is recycled. An image already 200x200
		// is returned unchanged even when it is too large.
		if (ShareUtils.getBitmapByteCount(bitmap) > maxBytes) {
			int bmWidth = bitmap.getWidth();
			int bmHeight = bitmap.getHeight();
			if (bmWidth != maxWidth || bmHeight != maxHeight) {
				// Scaling uses no filtering, which is faster but gives coarser edges.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = scaledBitmap;
			}
		}
		return bitmap;
	}

}
