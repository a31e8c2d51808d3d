package cn.brivovia.hybird.api.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;

import cn.brivovia.account.pages.dialog.AccountCheckDialogPage;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;
import cn.brivovia.gamemanager.game.gift.MyGiftInfo;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.guildmanager.MobileVerifyFragment;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.WebCallbackResultListener;
import cn.brivovia.library.uilib.adapter.webFragment.WebDialogPage;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.sns.favorite.model.pojo.WebFavoriteParameterInfo;
import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;

import com.alibaba.fastjson.JSON;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserSession;
import unnamed.LoginInfo;
import unnamed.AccountManager;
import unnamed.AppPreferenceKeys;
import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.AuthCheckTask;
import unnamed.SubscribeInfo;
import unnamed.BookedGiftDao;
import unnamed.BridgeCallbackWrapper;
import unnamed.BridgeResultCallback;
import unnamed.KeyValueCache;
import unnamed.CaptchaCheckListener;
import unnamed.VerifyDialog;
import unnamed.CaptchaJsCallback;
import unnamed.CaptchaRetryListener;
import unnamed.CaptchaSubmitCallback;
import unnamed.CaptchaVerifyCallback;
import unnamed.CoinNotificationQueryTask;
import unnamed.CoinNotificationSetTask;
import unnamed.CombineRequestBuilder;
import unnamed.CombineRequestRunnable;
import unnamed.CommentDialogLauncher;
import unnamed.CommentTextFormatter;
import unnamed.ConfigCallbackRunnable;
import unnamed.DebugEnabler;
import unnamed.DestroyWebViewRunnable;
import unnamed.DownloadDatabase;
import unnamed.DownloadStateHelper;
import unnamed.DownloadTasksCallback;
import unnamed.LockedFileUtils;
import unnamed.FlexConfig;
import unnamed.FollowAppsRunnable;
import unnamed.FollowGameRunnable;
import unnamed.FragmentFlagSetter;
import unnamed.FragmentTitleTask;
import unnamed.GameBookmark;
import unnamed.GameInfoCallbackTask;
import unnamed.GameRequestManager;
import unnamed.GetGiftCallback;
import unnamed.GiftDatabase;
import unnamed.GiftDialogHelper;
import unnamed.GiftInfoParser;
import unnamed.GiftManager;
import unnamed.GiftSearchHelper;
import unnamed.GuildCreateResultCallback;
import unnamed.GuildGiftRequests;
import unnamed.GuildInfoManager;
import unnamed.HostProviderFactory;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.InstallGamesRunnable;
import unnamed.InstalledGamesCache;
import unnamed.InstalledPackageHelper;
import unnamed.InterestedGameManager;
import unnamed.IpcClient;
import unnamed.IpcManager;
import unnamed.JSBridgeDispatcher;
import unnamed.JsCallbackHandler;
import unnamed.LoadStateTask;
import unnamed.WebLoadStateEvent;
import unnamed.LocalBundleUtil;
import unnamed.Logger;
import unnamed.LoginResultCallback;
import unnamed.MenuItem;
import unnamed.MenuController;
import unnamed.MenuType;
import unnamed.NetGameNotification;
import unnamed.NetworkUtil;
import unnamed.NotificationDao;
import unnamed.BookingConverter;
import unnamed.NotificationUtil;
import unnamed.OfflineResourceManager;
import unnamed.PhoneBindHelper;
import unnamed.PageConfig;
import unnamed.ProgressUpdateTask;
import unnamed.ReadFileTask;
import unnamed.RecentVisitForum;
import unnamed.RecentVisitForumDao;
import unnamed.RedEnvelopeGiftCallback;
import unnamed.RegisterGiftCallback;
import unnamed.RequestResultCallback;
import unnamed.SecurityActionType;
import unnamed.SessionStore;
import unnamed.SetCacheTask;
import unnamed.SettingsManager;
import unnamed.ShareHelper;
import unnamed.ShareUtils;
import unnamed.SingletonRegistry;
import unnamed.SpinningDialog;
import unnamed.SplashManager;
import unnamed.StarListCache;
import unnamed.StatManager;
import unnamed.StatReporter;
import unnamed.UrlRouter;
import unnamed.SubscribeGiftCallback;
import unnamed.TabFragmentDispatchTask;
import unnamed.TabFragmentTitleTask;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UiHelper;
import unnamed.UnfollowGameRunnable;
import unnamed.GiftUnsubscribeJsCallback;
import unnamed.UpgradeChecker;
import unnamed.UrlSecurityChecker;
import unnamed.ViewUtils;
import unnamed.ViewVisibleRunnable;
import unnamed.WaitForInitRunnable;
import unnamed.XorCipher;

public class BrivoViaClientJSBridge {

	/**
	 * Page types that getConfig reports under "support_new_page_type". getGuildManagerKeys copies
	 * them into a JSON array in this order, so the page sees exactly these three strings.
	 */
	public static final String[] GUILD_MANAGER_KEYS = new String[] { "guild_manager_group", "guild_manager_setting_info", "guild_manager_notice" };

	/**
	 * Matches every single quote. The pattern has no anchors, so the MULTILINE flag does not
	 * change what it matches; callers reach it only through getQuotePattern.
	 */
	private static final Pattern QUOTE_PATTERN = Pattern.compile("'", Pattern.MULTILINE);

	private static final Map<String, Integer> CACHE = new HashMap<String, Integer>();

	public static Pattern getQuotePattern() {
		return QUOTE_PATTERN;
	}

	/** 把选中的图片Uri转换成当前页面可访问的地址 */
	static JSONArray buildUriResultArray(WebView webView, List uriList) {
		// Returns null, not an empty array, for a null or empty list. Otherwise each Uri becomes a
		// URL on the current page's scheme, host and port at a fixed path, with the encoded Uri
		// added as the "uri" parameter, so the page can load local images through its own origin.
		int size = uriList != null ? uriList.size() : 0;
		JSONArray array;
		if (size == 0) {
			array = null;
		} else {
			array = new JSONArray();
			// Needs webView.getUrl() to be non-null, since every result URL is built from the page
			// address.
			Uri pageUri = Uri.parse(webView.getUrl());
			String port = pageUri.getPort() == -1 ? "" : ":" + pageUri.getPort();
			String requestUrl = pageUri.getScheme() + "://" + pageUri.getHost() + port + "/9game.cn/api/webresp/fromUri";
			for (int i = 0; i < size; i++) {
				String encodedUri = Uri.encode(((Uri) uriList.get(i)).toString());
				JSONObject params = new JSONObject();
				ToastUtil.put(params, "uri", encodedUri);
				ToastUtil.put(array, i, AppUtils.appendParams(params, requestUrl, false, false));
			}
		}
		return array;
	}

	/**
	 * Public entry point for the single-game state lookup; all the work is done in buildGameInfo.
	 */
	public static JSONObject getGameInfo(JSONObject jsonObject) {
		return buildGameInfo(jsonObject);
	}

	/**
	 * Sends no request itself. It registers a GuildCreateResultCallback with GuildInfoManager that
	 * wraps all the creation parameters and the loading dialog, so the page is answered through
	 * callbackId when the manager fires the guild callbacks.
	 */
	public static void createGuild(WebViewEx webViewEx, Activity iActivity, String callbackId, int mGuildThreadId, int mGuildGroupId, int mIsPublic, String mObject, long mIcon, int mIsApply, SpinningDialog mDialog) {
		RequestResultCallback callback = new RequestResultCallback(mDialog, iActivity, callbackId, mGuildThreadId, mGuildGroupId, mIsPublic, webViewEx, mObject, mIcon, mIsApply);
		GuildInfoManager.getInstance().addGuildCallback(new GuildCreateResultCallback(callback));
	}

	/** 申请公会礼包 */
	public static void applyGuildGift(Integer attr_value, String userName, int user_level, int hint, int height, WebViewEx webViewEx, String callbackId, long filePath, int guildId) {
		Bundle bundle = new Bundle();
		bundle.putString("gift_id", userName);
		bundle.putInt("game_id", user_level);
		bundle.putInt("consume_price", hint);
		// attr_value is an Integer that is unboxed here for putInt, so a null argument throws
		// NullPointerException before any message is sent.
		bundle.putInt("contribution", attr_value);
		bundle.putInt("surplusAmount", height);
		bundle.putLong("recycleTime", filePath);
		bundle.putInt("recycleDiscount", guildId);

		// The parcelable callback carries the web view, callbackId and gift id inside the bundle,
		// so whoever handles "guild_apply_gift" can answer the page without holding a reference to
		// this class.
		bundle.putParcelable("callback", new GuildGiftApplyJsCallback(webViewEx, callbackId, userName));

		// The application itself is handled by whichever module listens for the "guild_apply_gift"
		// message; this method only packages the arguments.
		FrameworkFacade.getInstance().getEnvironment().sendMessage("guild_apply_gift", bundle);
	}

	/**
	 * Shows the guild-mode captcha dialog with no hint text. CaptchaSubmitCallback receives what
	 * the user enters and answers the page through callbackId.
	 */
	public static void showGuildCaptcha(String captchaKey, Activity iActivity, WebViewEx webViewEx, String callbackId) {
		VerifyDialog dialog = new VerifyDialog(iActivity);
		dialog.showGuild(captchaKey, null, new CaptchaSubmitCallback(iActivity, webViewEx, callbackId));
		dialog.show();
	}

	/**
	 * Same dialog as showGuildCaptcha, but CaptchaVerifyCallback carries the full guild-creation
	 * parameter list, matching createGuild, so creation can continue once the captcha is entered.
	 */
	public static void showVerifyDialog(String captchaKey, Activity iActivity, WebViewEx webViewEx, String callbackId, int mGuildThreadId, int mGuildGroupId, int mIsPublic, String mObject, long mIcon, int mIsApply) {
		VerifyDialog dialog = new VerifyDialog(iActivity);
		dialog.showGuild(captchaKey, null, new CaptchaVerifyCallback(iActivity, webViewEx, callbackId, mGuildThreadId, mGuildGroupId, mIsPublic, mObject, mIcon, mIsApply));
		dialog.show();
	}

	/**
	 * Answers a follow or unfollow request and then broadcasts the change. The parameter named is
	 * is true for an add and false for a delete; guildId is the game id; output is passed to
	 * InterestedGameManager to build the state array.
	 */
	public static void notifyFollowResult(boolean result, Object data, int guildId, String fileName, boolean is, WebView webView, String callbackId, int output) {

		JSONArray jsonArray = InterestedGameManager.buildFollowStateArrayWithCode(guildId, fileName, is, output);

		// The message is empty on success. On failure it names the operation, for example is=true
		// with id 123 gives "add interested game failed! gameId:123".
		String message = result ? "" : (is ? "add" : "delete") + " interested game failed! gameId:" + guildId;

		// The booking stat is recorded only for a successful add. The a1 value is taken from data
		// when data is a JSONObject, or from the first element when data is a non-empty JSONArray.
		if (is && result) {
			JSONObject jsonObject = null;
			if (data instanceof JSONObject) {
				jsonObject = (JSONObject) data;
			} else if (data instanceof JSONArray) {
				JSONArray ja = (JSONArray) data;
				if ((ja == null ? 0 : ja.length()) > 0) {
					jsonObject = ToastUtil.getJsonObject(ja, 0);
				}
			}
			// 预约上线游戏成功
			StatManager.getInstance().recordEventFull("bookonlinegamesuccess", ToastUtil.getString(jsonObject, "a1"), String.valueOf(guildId), "");
		}

		JSONObject jsonResult = new JSONObject();
		try {
			// Only the first entry of the state array goes back to the page. If reading it throws,
			// an empty object is sent instead.
			jsonResult = (JSONObject) jsonArray.get(0);
		} catch (JSONException e) {
			Logger.error(e);
		}
		// The cast requires webView to be a WebViewEx. callbackJS does nothing when callbackId is
		// null.
		callbackJS((WebViewEx) webView, callbackId, result, message, jsonResult);

		// 通知本地游戏状态被改变
		String jsonStr = jsonArray.toString();
		Bundle bundle = new Bundle();
		bundle.putString("follow_game_array", jsonStr);
		// The whole array is broadcast as a JSON string, so other screens that show follow state
		// can refresh even though only the first entry was returned to the page.
		FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_follow_state_change", bundle));
	}

	/**
	 * Batch form of getGameInfo. It returns null for a null or empty array, otherwise one state
	 * object per input element, in the same order.
	 */
	public static JSONObject[] getGameInfos(JSONArray jsonArray) {
		return buildGameInfos(jsonArray);
	}

	/**
	 * Launches the installed app by the package name found in the JSON. The "btn_open" stat is
	 * recorded only when the launch reports success, and any exception, including a missing
	 * package name, is only logged.
	 */
	public static void startupApp(WebView webView, JSONObject jsonObject) {
		try {
			boolean isSuccess = AppNavigator.launchApp(BrivoViaClientApplication.getInstance(), Game.getPkgName(jsonObject));
			if (isSuccess) {
				// 启动游戏成功
				StatReporter.reportJsonEvent(jsonObject, "btn_open", null, null, null);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public static void startDownloadApp(WebView webView, JSONObject jsonObject) {
		try {
			// Requests that cannot be parsed, or that parse to an empty wrapper, are dropped
			// without a message. The download module is asked to run its pre-download checks
			// because "bundle_download_check_before_download" is set to true.
			DownLoadItemDataWrapper downLoadItemDataWrapper = DownLoadItemDataWrapper.parseJsonObject(jsonObject);
			if (null != downLoadItemDataWrapper && !downLoadItemDataWrapper.isContentNull()) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("bundle_download_item_data_wrapper", downLoadItemDataWrapper);
				bundle.putBoolean("bundle_download_check_before_download", true);
				FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public static void installApp(WebView webView, JSONObject jsonObject) {
		// Looks up the download record by both game id and package name. When no record exists,
		// nothing is sent and no "btn_install" stat is recorded.
		DownloadRecord downloadRecord = SingletonRegistry.getInstance(DownloadDatabase.class).getRecord(Game.getGameId(jsonObject), Game.getPkgName(jsonObject));
		if (downloadRecord != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("parcelable_val", downloadRecord);
			// The record and command 6 are sent over IPC to DownloadExecutor, so the install runs
			// in whatever process hosts that executor.
			bundle.putInt("cmd", 6);
			IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);
			StatReporter.reportJsonEvent(jsonObject, "btn_install", null, null, null);
		}
	}

	/**
	 * Runs DownloadTasksCallback on a background thread; that task answers the page itself, so
	 * nothing is returned here.
	 */
	public static void getCurDownloadingTasksAsync(WebView webView, JSONObject jsonObject) {
		ThreadPools.execute(new DownloadTasksCallback(jsonObject, webView));
	}

	/**
	 * Runs GameInfoCallbackTask on a background thread. The shown synchronous equivalent is
	 * getGameInfo.
	 */
	public static void getPackageState(WebView webView, JSONObject jsonObject) {
		ThreadPools.execute(new GameInfoCallbackTask(jsonObject, webView));
	}

	/**
	 * Builds {gameId, state, pkgName?, data:{network, downloadedBytes, fileSize, isFollow,
	 * gameIcon}}. Only game type 1 gets package and download details. Type 2 is reported with
	 * state "400", and every other type with state "1". If something throws partway, the partly
	 * filled object is still returned.
	 */
	private static JSONObject buildGameInfo(JSONObject iSavedInstanceState) {
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonData = new JSONObject();
		try {
			int gameId = Game.getGameId(iSavedInstanceState);
			jsonObject.put("gameId", gameId);
			int assetType = Game.getGameType(iSavedInstanceState);
			if (assetType == 1) {
				long fileSize = 0;
				long downloadedBytes = 0;
				String pkgName = Game.getPkgName(iSavedInstanceState);
				int downloadVersionCode = Game.getVersionCode(iSavedInstanceState);
				String ua = NetworkUtil.getInstance().networkType;
				// For type 1 the state string comes from DownloadStateHelper, which looks up the
				// record again by id, package and version code; the record fetched below is used
				// only for the byte counts.
				String state = DownloadStateHelper.getPackageState(gameId, pkgName, downloadVersionCode);
				DownloadDatabase downloadDatabase = SingletonRegistry.getInstance(DownloadDatabase.class);
				DownloadRecord downloadRecord = downloadDatabase.getRecord(gameId, pkgName);
				if (downloadRecord != null) {
					downloadedBytes = downloadRecord.downloadedBytes;
					fileSize = downloadRecord.fileLength;
					// The packet record is added only when a main record exists. For example, a
					// main record at 40 of 100 MB plus a packet record at 10 of 20 MB gives
					// downloadedBytes 50 MB and fileSize 120 MB.
					DownloadRecord packetRecord = downloadDatabase.getPacketRecord(gameId, pkgName);
					if (packetRecord != null) {
						downloadedBytes += packetRecord.downloadedBytes;
						fileSize += packetRecord.fileLength;
					}
				}
				// The network field is the current network type string, so the page can base
				// download prompts on the connection at the time of the query.
				jsonData.put("network", ua);
				jsonData.put("downloadedBytes", downloadedBytes);
				jsonData.put("fileSize", fileSize);
				jsonObject.put("data", jsonData);
				jsonObject.put("pkgName", pkgName);
				jsonObject.put("state", state);
			} else if (assetType == 2) {
				jsonObject.put("state", "400");
			} else {
				jsonObject.put("state", "1");
			}
			// isFollow and gameIcon are added for every game type. "data" is put again so that
			// types 2 and others also carry the data object.
			jsonData.put("isFollow", InterestedGameManager.getInstance().isGameFollowed(gameId));
			jsonData.put("gameIcon", getIconCachePath(Game.getGameIcon(iSavedInstanceState)));
			jsonObject.put("data", jsonData);
		} catch (Exception e) {
			Logger.error(e);
		}
		return jsonObject;
	}

	/**
	 * Collects every game id first so the download records and the follow states can each be read
	 * with one bulk query, instead of two lookups per game.
	 */
	private static JSONObject[] buildGameInfos(JSONArray iSavedInstanceState) {
		JSONObject[] messages = null;
		if (iSavedInstanceState == null || iSavedInstanceState.length() == 0) return messages;

		messages = new JSONObject[iSavedInstanceState.length()];
		int[] gameIds = new int[iSavedInstanceState.length()];
		for (int i = 0; i < iSavedInstanceState.length(); ++i) {
			JSONObject jsonObject = ToastUtil.getJsonObject(iSavedInstanceState, i);
			gameIds[i] = Game.getGameId(jsonObject);
		}
		DownloadRecord downloadRecord;

		DownloadDatabase downloadDatabase = SingletonRegistry.getInstance(DownloadDatabase.class);
		// The map is keyed by game id, so two input entries with the same id share one record.
		// Unlike buildGameInfo, packet records are not added to the sizes here.
		HashMap<Integer, DownloadRecord> downloadRecords = downloadDatabase.getRecordsByIds(gameIds);
		HashMap<Integer, Boolean> mapFollowState = InterestedGameManager.getInstance().getInterestedGameStore().queryInterestedGameIds(gameIds);
		// Each element is built separately. A failure is logged and the partial object is still
		// stored, so the output array always has the same length as the input.
		for (int i = 0; i < iSavedInstanceState.length(); ++i) {

			long fileSize = 0;
			long downloadedBytes = 0;
			String state, ua;
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonData = new JSONObject();
			try {
				JSONObject jsonJSONObject = ToastUtil.getJsonObject(iSavedInstanceState, i);
				int gameId = gameIds[i];
				jsonObject.put("gameId", gameId);
				int assetType = Game.getGameType(jsonJSONObject);
				if (assetType == 1) {
					String pkgName = Game.getPkgName(jsonJSONObject);
					int downloadVersionCode = Game.getVersionCode(jsonJSONObject);
					ua = NetworkUtil.getInstance().networkType;
					downloadRecord = downloadRecords.get(gameId);
					if (downloadRecord != null) {
						downloadedBytes = downloadRecord.downloadedBytes;
						fileSize = downloadRecord.fileLength;
						// The state code is derived from the record's own download state, version
						// code and error state, which avoids another database read per game.
						state = DownloadStateHelper.getPackageStateCode(gameId, pkgName, downloadVersionCode, downloadRecord.downloadState, downloadRecord.versionCode, downloadRecord.errorState);
					} else {
						// With no record, -1, 0 and 0 are passed as the download state, version
						// code and error state, so the helper judges the game by installed-package
						// data alone.
						state = DownloadStateHelper.getPackageStateCode(gameId, pkgName, downloadVersionCode, -1, 0, 0);
					}
					jsonData.put("network", ua);
					jsonData.put("downloadedBytes", downloadedBytes);
					jsonData.put("fileSize", fileSize);
					jsonObject.put("data", jsonData);
					jsonObject.put("pkgName", pkgName);
					jsonObject.put("state", state);
				} else if (assetType == 2) {
					jsonObject.put("state", "400");
				} else {
					jsonObject.put("state", "1");
				}

				// A game counts as followed when its id is present in the map at all; the mapped
				// value is not checked.
				if (mapFollowState.get(gameId) != null) {
					jsonData.put("isFollow", true);
				} else {
					jsonData.put("isFollow", false);
				}

				jsonData.put("gameIcon", getIconCachePath(Game.getGameIcon(jsonJSONObject)));
				jsonObject.put("data", jsonData);
			} catch (Exception e) {
				Logger.warnException(e);
			}
			messages[i] = jsonObject;
			// Every element is logged at info level, so large batches produce one log line per
			// game.
			Logger.info(jsonObject.toString(), new Object[0]);
		}
		return messages;
	}

	/**
	 * Returns "" instead of null when the image loader has no cached file, so the gameIcon field
	 * always holds a string.
	 */
	private static String getIconCachePath(String uri) {
		String cacheFile = ImageLoaderSingleton.getInstance().getCachePath(uri);
		return cacheFile == null ? "" : cacheFile;
	}

	public static void stopDownloadApp(WebView webView, JSONObject jsonObject) {
		Bundle bundle = new Bundle();
		bundle.putInt("game_id", Game.getGameId(jsonObject));
		bundle.putString("bundle_package_name", Game.getPkgName(jsonObject));
		// Asks the download module to call the page back after it stops the download; this method
		// sends nothing to JS itself.
		bundle.putBoolean("bundle_should_callback_js", true);
		FrameworkFacade.getInstance().getEnvironment().sendMessage("download_stop_download_app", bundle);
	}

	/**
	 * Accepts only a WebViewEx whose ownerFragment is a BaseWebPageFragment. The flag defaults to
	 * false when absent. The change is posted to the main thread because it touches the fragment.
	 */
	public static void setEnableTouchScrollForWebView(WebView webView, JSONObject jsonObject) {
		if (null != jsonObject && webView instanceof WebViewEx) {
			boolean flag = jsonObject.optBoolean("flag");
			BaseWebPageFragment myFragment = (BaseWebPageFragment) ((WebViewEx) webView).ownerFragment;
			ThreadPools.postToMain(new FragmentFlagSetter(myFragment, flag));
		}
	}

	@Deprecated
	public static void showMessage(WebView webView, JSONObject jsonObject) {
		try {
			ToastUtil.show(jsonObject.getString("msg"));
		} catch (JSONException e) {
			Logger.error(e);
		}
	}

	/**
	 * Does nothing unless both the view and the JSON are present, and then forwards the whole JSON
	 * as a string for the report dialog to parse.
	 */
	public static void showReportDialog(WebView webView, JSONObject jsonObject) {
		if (webView != null && jsonObject != null) {
			Bundle bundle = new Bundle();
			bundle.putString("jsonObject", jsonObject == null ? "" : jsonObject.toString());
			FrameworkFacade.getInstance().getEnvironment().sendMessage("show_report_dialog", bundle);
		}
	}

	/** 通知页面变更文字 */
	public static void setTabTitle(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {
			WebViewEx webviewEx = (WebViewEx) webView;
			BaseWebPageFragment iBaseWebPageFragment = ((BaseWebPageFragment) webviewEx.ownerFragment);
			String value = jsonObject.optString("value");
			int index = jsonObject.has("index") ? jsonObject.optInt("index") : -1;
			ThreadPools.postToMain(new TabFragmentDispatchTask(index, iBaseWebPageFragment, value, webviewEx));
		}
	}

	/**
	 * The owner fragment must be a BaseTabFragment, otherwise the cast throws. The index and tag
	 * are read through AppUtils helpers rather than from fixed keys here.
	 */
	public static void switchTab(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {
			BaseTabFragment baseTabFragment = (BaseTabFragment) ((WebViewEx) webView).ownerFragment;

			int index = AppUtils.getSwitchIndex(jsonObject);
			String title = AppUtils.getTag(jsonObject);

			ThreadPools.postToMain(new TabFragmentTitleTask(title, baseTabFragment, index));
		}
	}

	/**
	 * Both "key" and "value" must be strings in the JSON. If either is missing the JSONException
	 * is logged and nothing is stored.
	 */
	public static void setSession(WebView mView, JSONObject iSavedInstanceState) {
		try {
			String key = iSavedInstanceState.getString("key");
			String value = iSavedInstanceState.getString("value");
			SessionStore.getInstance().put(key, value);
		} catch (JSONException e) {
			Logger.error(e);
		}
	}

	/**
	 * Works in two modes. If a value is found and no "callbackId" is given, the value is returned
	 * directly. Otherwise the value, which may be null, goes back through callbackJS and the
	 * method returns "". With "clearCache" true, a found value is removed after reading. For
	 * example, {key:"a", clearCache:true} with "x" stored returns "x" and leaves no entry.
	 */
	public static String getSession(WebView mView, JSONObject iSavedInstanceState) {
		String value = null;
		boolean retCode = true;
		String errMsg = "";
		String callbackId = null;
		try {
			String key = iSavedInstanceState.getString("key");
			value = SessionStore.getInstance().get(key);
			if (value != null) {
				if (iSavedInstanceState.has("clearCache") && iSavedInstanceState.getBoolean("clearCache")) {
					SessionStore.getInstance().remove(key);
				}
				if (!iSavedInstanceState.has("callbackId")) {
					return value;
				}
			}
			if (iSavedInstanceState.has("callbackId")) {
				callbackId = iSavedInstanceState.getString("callbackId");
			}
		} catch (JSONException e) {
			retCode = false;
			errMsg = e.getMessage();
			Logger.error(e);
		}
		callbackJS((WebViewEx) mView, callbackId, retCode, errMsg, value);
		return "";
	}

	// 设置下载对象
	public static void setPackageInfo(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null) {
			Bundle bundle = new Bundle();
			bundle.putString("json_value", jsonObject.toString());
			FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_webview_event_set_download_object", bundle));
		}
	}

	/** 参数中包含action和a1等字段 */
	public static void addStat(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null) {
			StatReporter.reportJsonEvent(jsonObject, null, null, null, null);
		} else {
			Logger.warn("%s jsonObject is null or have no value mapped by 'key'", "JSBridge#");
		}
	}

	/**
	 * Starts the gallery even when the JSON is null; in that case it is started with a null
	 * bundle.
	 */
	public static void showSlideShow(WebView webView, JSONObject iSavedInstanceState) {
		Bundle bundle = null;
		if (iSavedInstanceState != null) {
			bundle = new Bundle();
			bundle.putString("args_jsonobject", iSavedInstanceState.toString());
		}
		FrameworkFacade.getInstance().getEnvironment().startFragment(GalleryFragment.class.getName(), bundle);
	}

	/**
	 * Returns the view size in dp, using the full screen size when the view has not been laid out
	 * yet and reports 0. For example, 1080 px at density 3.0 gives 360.0. Returns null if building
	 * the JSON fails.
	 */
	private static JSONObject getViewSize(WebView webView) {
		JSONObject view = null;
		try {
			float density = webView.getResources().getDisplayMetrics().density;
			view = new JSONObject();
			int width = webView.getWidth();
			int height = webView.getHeight();
			width = (width == 0) ? webView.getResources().getDisplayMetrics().widthPixels : width;
			height = (height == 0) ? webView.getResources().getDisplayMetrics().heightPixels : height;
			view.put("width", width / density);
			view.put("height", height / density);
		} catch (JSONException e) {
			Logger.error(e);
			view = null;
		}
		return view;
	}

	/**
	 * Resolves "path" against the app's HTML directory and reads it with the given "encoding". It
	 * returns null when either key is missing or when the resolved path leaves that directory.
	 */
	private static String readLocalFile(JSONObject jb) {
		String msg = null;
		try {
			String htmlDir = AppNavigator.getHtmlDirPath(BrivoViaClientApplication.getInstance());
			String filePath = htmlDir + jb.getString("path");
			if (isInsideDir(htmlDir, filePath)) {
				msg = LockedFileUtils.readText(filePath, jb.getString("encoding"));
			} else {
				Logger.warn("%s readFile path outside html dir: %s", "JSBridge#", filePath);
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
		return msg;
	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved before the check. The
	 * separator is added to the base so that a sibling such as "/data/html2" does not pass for the
	 * base "/data/html". For example, "/data/html/../x" becomes "/data/x" and is rejected.
	 */
	private static boolean isInsideDir(String baseDir, String filePath) {
		try {
			// A null base becomes an empty path, which canonicalises to the process working
			// directory. Any IOException makes the check fail.
			String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			Logger.error(e);
			return false;
		}
	}

	// 如果存在callbackId, 原生读好文件通过JS返回给H5, 否则采用同步读文件方式
	public static String readFile(WebView mView, JSONObject jsonObject) {
		try {
			if (!jsonObject.has("callbackId"))
				return readLocalFile(jsonObject);
			ThreadPools.execute(new ReadFileTask(jsonObject, mView));
		} catch (Exception e) {
			Logger.error(e);
		}
		return null;
	}

	/** 设置页面的加载状态 */
	public static void setWebViewState(WebView mView, JSONObject jsonObject) {
		try {
			if (jsonObject != null && mView instanceof WebViewEx) {
				WebLoadStateEvent loadingState = new WebLoadStateEvent();
				loadingState.status = jsonObject.optString("state");
				loadingState.type = jsonObject.optString("errorType");
				loadingState.title = jsonObject.optString("errorMsg");
				if (!TextUtils.isEmpty(loadingState.status)) {
					ThreadPools.postToMain(new LoadStateTask(loadingState, mView));
				}
			}
		} catch (Exception e) {
		}
	}

	/** 设置"判定触底距离" */
	public static void setHitPageBottomThreshold(WebView mView, JSONObject jsonObject) {
		if (jsonObject == null)
			return;
		if (mView instanceof WebViewEx) {
			int t = jsonObject.optInt("threshold");
			ThreadPools.postToMain(new ProgressUpdateTask(mView, t));
		}
	}

	/** 通知页面变更标题 */
	public static void setNavTitle(WebView mView, JSONObject jsonObject) {
		if (jsonObject != null && mView instanceof WebViewEx) {
			WebViewEx iWebView = (WebViewEx) mView;
			BaseWebPageFragment businessWebFragment = ((BaseWebPageFragment) iWebView.ownerFragment);
			String value = jsonObject.optString("value", "");
			ThreadPools.postToMain(new FragmentTitleTask(businessWebFragment, value));
		}
	}

	public static void setConfig(WebView webView) {
	}

	/**
	 * Works in two modes. With a "key" it returns that one value as a string, which may be a bare
	 * host, a flag, or JSON text. With no key, or a null argument, it returns one JSON object
	 * holding all values. Unknown keys return "{}", and a JSON error in either mode returns "{}".
	 */
	public static String getConfig(WebView webView, JSONObject jsonObject) {
		JSONObject jo = new JSONObject();
		String temp = null;
		try {
			if (null != jsonObject && jsonObject.has("key")) {
				String key = jsonObject.getString("key");
				if ("image_disabled".equals(key)) {
					return "0";
				} else if ("h5_api_server".equals(key)) {
					// "h5_api_server" with a key gives four hosts bundled in one JSON object,
					// while the no-key mode puts only provider 1's host under that name.
					String client = HostProviderFactory.getProvider(1).getHost();
					String guild = HostProviderFactory.getProvider(2).getHost();
					String sns = HostProviderFactory.getProvider(5).getHost();
					String PUBLIC = HostProviderFactory.getProvider(6).getHost();
					JSONObject apiServers = new JSONObject();
					ToastUtil.put(apiServers, "client", client);
					ToastUtil.put(apiServers, "guild", guild);
					ToastUtil.put(apiServers, "sns_api_server", sns);
					ToastUtil.put(apiServers, "publicAccount", PUBLIC);
					return apiServers.toString();
				} else if ("isSupportTrial".equals(key)) {
					// "1" only when both trial checks pass and the SDK level is above 8; otherwise
					// "0".
					return ToastUtil.isTrialSupported() && Build.VERSION.SDK_INT > 8 && ToastUtil.isTrialSupportedExt() ? "1" : "0";
				} else if ("activity_id".equals(key)) {
					return getActivityId();
				} else if ("console_filter".equals(key)) {
					return "";
				} else if ("stat_filter".equals(key)) {
					return "";
				} else if ("console_level".equals(key)) {
					return "";
				} else if ("client_api_server".equals(key)) {
					return HostProviderFactory.getProvider(1).getHost();
				} else if ("image_cache_dir".equals(key)) {
					return "file://" + AppUtils.getWebImagesDir(BrivoViaClientApplication.getInstance()).getAbsolutePath();
				} else if ("uninstall_level".equals(key)) {
					return FlexConfig.getString(key);
				} else if ("ch".equals(key)) {
					return AppUtils.getChannelId(BrivoViaClientApplication.getInstance());
				} else if ("network_type".equals(key)) {
					return NetworkUtil.getInstance().networkType;
				} else if ("native_text_link_reg".equals(key)) {
					// This is the only key branch that does not return at once. It leaves the
					// value in temp, which is returned after the try, and temp is null if no host
					// config was built.
					JSONObject config = getHostConfig();
					temp = config != null ? config.toString() : null;
				} else if ("support_h5_file_upload".equals(key)) {
					return "1";
				} else if ("support_new_page_type".equals(key)) {
					return getGuildManagerKeys().toString();
				} else {
					return "{}";
				}
			} else {
				if (SettingsManager.getInstance().getPreferences().getBoolean("pref_no_images", false)) {
					jo.put("image_disabled", "1");
				} else {
					jo.put("image_disabled", "0");
				}
				jo.put("ch", AppUtils.getChannelId(BrivoViaClientApplication.getInstance()));
				jo.put("network_type", NetworkUtil.getInstance().networkType);
				jo.put("h5_api_server", HostProviderFactory.getProvider(1).getHost());
				jo.put("isSupportTrial", ToastUtil.isTrialSupported() && Build.VERSION.SDK_INT > 8 && ToastUtil.isTrialSupportedExt() ? "1" : "0");
				jo.put("activity_id", getActivityId());
				jo.put("console_filter", "");
				jo.put("stat_filter", "");
				jo.put("console_level", "");
				jo.put("client_api_server", HostProviderFactory.getProvider(1).getHost());
				jo.put("guild_api_server", HostProviderFactory.getProvider(2).getHost());
				jo.put("sns_api_server", HostProviderFactory.getProvider(5).getHost());
				jo.put("im_biz_server", HostProviderFactory.getProvider(3).getHost());
				jo.put("public_account_server", HostProviderFactory.getProvider(6).getHost());
				jo.put("image_cache_dir", "file://" + AppUtils.getWebImagesDir(BrivoViaClientApplication.getInstance()).getAbsolutePath());
				jo.put("uninstall_level", FlexConfig.getString("uninstall_level"));
				jo.put("native_text_link_reg", getHostConfig());
				jo.put("support_h5_file_upload", "1");
				jo.put("support_new_page_type", getGuildManagerKeys());

				Logger.info(" %s getConfig json = %s", "JSBridge#", jo.toString());
				return jo.toString();
			}
		} catch (JSONException e) {
			Logger.error(e);
			temp = "{}";
		}
		return temp;
	}

	/**
	 * Builds a new array on every call, so callers can change the result without affecting
	 * GUILD_MANAGER_KEYS.
	 */
	private static JSONArray getGuildManagerKeys() {
		JSONArray array = new JSONArray();
		for (String each : GUILD_MANAGER_KEYS) {
			array.put(each);
		}
		return array;
	}

	/**
	 * Starts from the contact JSON given by CommentTextFormatter and adds the URL checker's allow
	 * regex, block regex and secure-level setting under "white_host", "black_host" and
	 * "host_level".
	 */
	private static JSONObject getHostConfig() {
		JSONObject nativeTextlinkReg = CommentTextFormatter.buildContactJson();
		UrlSecurityChecker.getInstance();
		ToastUtil.put(nativeTextlinkReg, "white_host", UrlSecurityChecker.getWhiteRegex());
		UrlSecurityChecker.getInstance();
		ToastUtil.put(nativeTextlinkReg, "black_host", UrlSecurityChecker.getBlackRegex());
		ToastUtil.put(nativeTextlinkReg, "host_level", UrlSecurityChecker.getSecureLevelSetting());
		return nativeTextlinkReg;
	}

	/**
	 * Converts "data" to bytes with the platform default charset, encodes them with XorCipher,
	 * then Base64-encodes them. Base64.DEFAULT breaks lines every 76 characters and ends with a
	 * newline. Returns null when "data" is missing.
	 */
	public static String encryptDataSync(WebView webView, JSONObject jsonObject) {
		String encyData = null;
		try {
			byte[] data = jsonObject.getString("data").getBytes();
			byte[] encrypt = XorCipher.encode(data);
			encyData = Base64.encodeToString(encrypt, Base64.DEFAULT);
		} catch (JSONException e) {
			Logger.error(e);
		}
		return encyData;
	}

	public static String getPermissionDesc(WebView webView, JSONObject jsonObject) {
		String result = "{}";
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("ids");
			JSONObject permissionDesc = new JSONObject();
			for (int i = 0; i < jsonArray.length(); ++i) {
				jsonArray.getInt(i);
			}
			result = permissionDesc.toString();
		} catch (Exception e) {
			Logger.error(e);
		}
		return result;
	}

	/** 根据key获取环境中的值 */
	public static String getEnv(WebView mView, JSONObject iSavedInstanceState) {
		final Context context = BrivoViaClientApplication.getInstance();
		String value = null;
		try {
			String key = iSavedInstanceState.getString("key");
			if ("uuid".equals(key)) {
				value = AppUtils.getModel();
			} else if ("imei".equals(key)) {
				value = AppUtils.getDeviceId(context);
			} else if ("imsi".equals(key)) {
				value = AppUtils.getImsi();
			} else if ("model".equals(key)) {
				value = Build.MODEL;
			} else if ("mac".equals(key)) {
				value = AppUtils.getMacAddress(context);
			} else if ("network".equals(key)) {
				value = NetworkUtil.getInstance().networkType;
			} else if ("apk_version".equals(key)) {
				value = InstalledPackageHelper.getVersionName(context);
			} else if ("version_code".equals(key)) {
				value = InstalledPackageHelper.getVersionCodeString(context);
			} else if ("template_version".equals(key)) {
				value = AppUtils.getTemplateVersion(context);
			} else if ("system_version".equals(key)) {
				value = Build.VERSION.RELEASE;
			} else if ("cpu_cores".equals(key)) {
				value = String.valueOf(ToastUtil.getCpuCores());
			} else if ("cpu_freq".equals(key)) {
				value = String.valueOf(ToastUtil.getCpuFreq());
			} else if ("webview_real_width".equals(key)) {
				value = String.valueOf(mView.getResources().getDisplayMetrics().widthPixels);
			} else if ("webview_real_height".equals(key)) {
				value = String.valueOf(mView.getResources().getDisplayMetrics().heightPixels);
			} else if ("density".equals(key)) {
				value = String.valueOf(mView.getResources().getDisplayMetrics().density);
			} else if ("webview_dimension_width".equals(key)) {
				// getViewSize returns null when it fails, and the value then stays null.
				JSONObject view = getViewSize(mView);
				if (view != null) {
					value = String.valueOf(view.get("width"));
				}
			} else if ("webview_dimension_height".equals(key)) {
				JSONObject view = getViewSize(mView);
				if (view != null) {
					value = String.valueOf(view.get("height"));
				}
			} else if ("ram_total".equals(key)) {
				value = String.valueOf(ToastUtil.getRamTotal());
			} else if ("storage_external".equals(key)) {
				value = String.valueOf(ToastUtil.getExternalStorage());
			} else if ("storage_internal".equals(key)) {
				value = String.valueOf(ToastUtil.getInternalStorage());
			} else if ("storage_total".equals(key)) {
				value = String.valueOf(ToastUtil.getTotalStorage());
			} else if ("mode".equals(key)) {
				// "dev" when debug logging is on, otherwise "prod".
				value = Logger.isDebug() ? "dev" : "prod";
			} else if ("ch".equals(key)) {
				value = AppUtils.getChannelId(context);
			} else if ("spread".equals(key)) {
				value = String.valueOf(context.getResources().getBoolean(R.bool.spread));
			} else if ("build".equals(key)) {
				value = context.getResources().getString(R.string.build);
			} else if ("app_name".equals(key)) {
				value = context.getResources().getString(R.string.app_name);
			} else if ("app_flag".equals(key)) {
				value = context.getResources().getString(R.string.server_app_flag);
			} else if ("ip".equals(key)) {
				value = ToastUtil.getLocalIpAddress(context);
			} else if ("memory".equals(key)) {
				// The raw value is divided by 1024 twice. For example, 2147483648 becomes "2048".
				value = String.valueOf(ToastUtil.getTotalMemory(context) / 1024L / 1024L);
			} else if ("mem_free".equals(key)) {
				value = String.valueOf(ToastUtil.getFreeMemory(context) / 1024L / 1024L);
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
		return value;
	}

	/**
	 * Ignores its arguments and runs WaitForInitRunnable on a background thread.
	 */
	public static void setLotteryState(WebView mView, JSONObject iSavedInstanceState) {
		ThreadPools.execute(new WaitForInitRunnable());
	}

	/**
	 * Reads "isDisable" (false when absent) and applies it on the main thread through
	 * ViewVisibleRunnable. Errors are logged as warnings.
	 */
	public static void setGameDetailPageScroll(WebView mView, JSONObject iSavedInstanceState) {
		try {
			if (null != iSavedInstanceState && mView instanceof WebViewEx) {
				boolean isDisable = iSavedInstanceState.optBoolean("isDisable");
				ThreadPools.postToMain(new ViewVisibleRunnable(mView, isDisable));
			}
		} catch (Exception e) {
			Logger.warnException(e);
		}
	}

	public static void setNativeDefaultActionState(WebView mView, JSONObject iSavedInstanceState) {

	}

	/**
	 * Hands the view to DestroyWebViewRunnable after a 1000 ms delay, and only for WebViewEx
	 * instances.
	 */
	public static void hackDestroyWebView(WebView webView) {
		if (webView instanceof WebViewEx) {
			ThreadPools.postDelayed(1000L, new DestroyWebViewRunnable(webView));
		}
	}

	/** 获取订阅礼包信息 */
	public static void getSubscribeInfos(WebView mView, JSONObject jsonObject) {
		// The background runnable gathers the booking info and answers the page; nothing is
		// returned here.
		ThreadPools.execute(new ConfigCallbackRunnable(jsonObject, mView));
	}

	/** 获取我的礼包信息 */
	public static void getMyGiftInfos(WebView mView, JSONObject jsonObject) {
		// CombineRequestRunnable builds and sends the request off the calling thread and answers
		// the page itself.
		ThreadPools.execute(new CombineRequestRunnable(mView, jsonObject));
	}

	/** 获取关注游戏信息 */
	public static void getFollowApps(WebView mView, JSONObject jsonObject) {
		ThreadPools.execute(new FollowAppsRunnable(jsonObject, mView));
	}

	/** 获取已安装游戏列表 */
	public static void getInstalledApp(WebView mView, JSONObject jsonObject) {
		ThreadPools.execute(new InstallGamesRunnable(jsonObject, mView));
	}

	/** 处理预约结果 */
	public static JSONObject handleSubscriResult(final JSONObject mResultData, final JSONObject responseResult, final JSONObject resultData) {
		boolean isSuccess = true;
		String message;
		JSONObject resultJSONObject = null;
		try {
			message = "";
			JSONObject giftInfo = responseResult.getJSONObject("giftInfo");
			if (resultData.has("data")) {
				resultJSONObject = resultData.getJSONObject("data");
				mResultData.put("data", resultJSONObject);
			}
			JSONObject state = resultData.getJSONObject("state");
			String resultCode = state.getString("code");
			mResultData.put("code", resultCode);
			if (resultCode.startsWith("200") && giftInfo != null) {
				// A successful reply without "getStartTime" is still a success, but nothing is
				// stored locally.
				if (resultJSONObject != null && resultJSONObject.has("getStartTime")) {
					Logger.info("%s resultjSON has getStartTime, begin to insert data to database", "JSBridge#");
					SubscribeInfo bookGift = GiftInfoParser.parseBookingInfo(giftInfo, resultJSONObject);
					// 订阅礼包信息的相关处理
					if (bookGift != null) {
						GiftManager.getInstance();
						AccountManager.getInstance();
						// Without a valid session the booking is saved through GiftManager. With
						// one, it is turned into a notification row instead.
						if (!UserSession.isSessionValid()) {
							GiftManager.saveSubscribe(bookGift);
						} else {
							BookingConverter.getInstance();
							if (bookGift != null) {
								NotificationDao notificationDao = SingletonRegistry.getInstance(NotificationDao.class);
								if (notificationDao != null) {
									NetGameNotification notice = BookingConverter.toNotification(bookGift);
									// The alarm is set only if the insert returned a positive row
									// id. The row is read back to get its id and time for the
									// alarm.
									if (notificationDao.insert(notice) > 0L) {
										NetGameNotification insertNetNotice = notificationDao.findByGameTargetAlarm(notice.gameId, notice.targetId, notice.alarmType,
												notice.getGiftTime, notice.title);
										NotificationUtil.setAlarm(BrivoViaClientApplication.getInstance(), insertNetNotice.getGiftTime, insertNetNotice.id);
									}
								}
							}
						}
						StatReporter.reportJsonEvent(responseResult, "bookgiftsuccess", null, null, null);
					}
				} else {
					message = "";
					isSuccess = true;
				}
			} else {
				message = state.has("msg") ? state.getString("msg") : "";
				isSuccess = false;
			}
		} catch (Exception e) {
			message = e.getMessage();
			Logger.error(e);
			isSuccess = false;
		}
		return genCallbackJson(isSuccess, message, mResultData);
	}

	/** 预约礼包 */
	public static void subscribeGift(WebView mView, JSONObject jsonObject) {
		Logger.info("%s subscribeGift webView: %d, jsonObject: %s", "JSBridge#", mView.hashCode(), jsonObject);
		SubscribeGiftCallback callback = new SubscribeGiftCallback((WebViewEx) mView);
		try {
			callback.requestParams = new JSONObject();
			callback.resultData = jsonObject;

			if (jsonObject.has("callbackId")) {
				callback.callbackId = jsonObject.getString("callbackId");
			}

			JSONObject giftInfo = jsonObject.getJSONObject("giftInfo");
			callback.requestParams.put("sceneId", giftInfo.getString("sceneId"));

			// 参数Id初始化
			String sceneId = giftInfo.getString("sceneId");
			String imei = AppUtils.getDeviceId(BrivoViaClientApplication.getInstance().getApplicationContext());
			imei = (imei == null) ? "" : imei;

			GameRequestManager manager = GameRequestManager.getInstance();
			Request request = new Request(4001);
			request.setRequestPath("/api/op.ka.activity.subscribe");
			request.put("sceneId", sceneId);
			request.put("imei", imei);

			manager.send(request, callback);

		} catch (JSONException e) {
			// On a JSON error the failure is recorded on the callback object and the request is
			// not sent.
			callback.success = false;
			callback.resultMessage = e.getMessage();
			Logger.error(e);
		}
	}

	/** 处理取消预约结果 */
	public static JSONObject handleUnsubscriResult(final JSONObject mResultData, final JSONObject responseResult, final JSONObject resultData) {
		boolean isSuccess;
		String message;
		try {
			JSONObject giftInfo = responseResult.getJSONObject("giftInfo");
			JSONObject state = resultData.getJSONObject("state");
			// The sceneId is both echoed back to the page as a string and used as the numeric gift
			// id for the local deletes.
			long deleteId = ToastUtil.getLong(giftInfo, "sceneId");
			mResultData.put("sceneId", giftInfo.getString("sceneId"));
			if (state != null && state.has("code")) {
				// 获取返回数据
				mResultData.put("code", state.getString("code"));
				if (!state.getString("code").startsWith("200")) {
					return genCallbackJson(false, state.has("msg") ? state.getString("msg") : "", mResultData);
				}
				GiftManager.getInstance();
				BookedGiftDao bookedGiftDao = SingletonRegistry.getInstance(BookedGiftDao.class);
				// Related notifications are deleted only when a booked-gift row existed and at
				// least one row was actually removed.
				if (bookedGiftDao.query("gift_id=?", new String[] { String.valueOf(deleteId) }) != null && bookedGiftDao.deleteByGiftId(deleteId) > 0) {
					SingletonRegistry.getInstance(NotificationDao.class).deleteByTargetId(deleteId);
				}
				BookingConverter.getInstance();
				BookingConverter.getCountFor(deleteId);
				// 取消预约礼包成功
				StatReporter.reportJsonEvent(responseResult, "btn_unbookgift", null, null, null);
			}
			// When the reply has no "code", the result is success without any local change.
			message = "";
			isSuccess = true;
		} catch (Exception e) {
			message = e.getMessage();
			Logger.error(e);
			isSuccess = false;
		}
		return genCallbackJson(isSuccess, message, mResultData);
	}

	/** 通知JS层的事件 */
	public static void notifyGiftChange(final JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// 通知js, 礼包状态改变
			JSONObject data = jsonObject.getJSONObject("data");
			String value = data == null ? "{}" : data.toString();
			Bundle bundle = new Bundle();
			bundle.putString("json_value", value);
			FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_gift_state_change", bundle));
		}
	}

	/** 处理gift结果 */
	public static JSONObject handleGetGiftResult(final JSONObject mResultData, final JSONObject responseResult, final JSONObject resultData) {
		boolean isSuccess = false;
		String message = "";
		try {
			JSONObject resultJSONObject = null;
			JSONObject giftInfo = responseResult.getJSONObject("giftInfo");
			if (resultData.has("data")) {
				resultJSONObject = resultData.getJSONObject("data");
				mResultData.put("data", resultJSONObject);
			}
			JSONObject state = resultData.getJSONObject("state");
			if (state != null) {
				String resultCode = state.getString("code");
				mResultData.put("code", resultCode);
				if (resultCode.startsWith("200")) {
					MyGiftInfo myGift = GiftInfoParser.parseGiftInfo(giftInfo, false);
					if (myGift != null) {
						// The whole "data" object is stored as giftCode text; readGiftInfo later
						// returns it unchanged.
						myGift.giftCode = resultJSONObject != null ? resultJSONObject.toString() : null;
						GiftManager.getInstance();
						AccountManager.getInstance();
						if (!UserSession.isSessionValid()) {
							GiftManager.saveGift(myGift);
						}
						// 获取礼包成功
						StatReporter.reportJsonEvent(responseResult, "getgiftsuccess", null, null, null);
					}
					isSuccess = true;
				} else {
					message = state.has("msg") ? state.getString("msg") : "";
				}
			} else {
				isSuccess = true;
			}
		} catch (Exception e) {
			message = e.getMessage();
			Logger.error(e);
		}
		return genCallbackJson(isSuccess, message, mResultData);
	}

	/** 领取礼包 */
	public static void getGift(WebView mView, JSONObject jsonObject) {
		Logger.info("%s getGift webView: %d, jsonObject: %s", "JSBridge#", mView.hashCode(), jsonObject);
		GetGiftCallback callback = new GetGiftCallback((WebViewEx) mView);
		try {
			callback.requestParams = new JSONObject();
			callback.resultData = jsonObject;

			if (jsonObject.has("callbackId")) {
				callback.callbackId = jsonObject.getString("callbackId");
			}

			JSONObject giftInfo = jsonObject.getJSONObject("giftInfo");
			JSONObject authInfo = jsonObject.optJSONObject("authInfo");
			callback.requestParams.put("sceneId", giftInfo.getString("sceneId"));

			// 参数Id初始化
			String sceneId = giftInfo.getString("sceneId");
			JSONObject roleInfoJsonObj = giftInfo.optJSONObject("roleInfo");
			String roleInfo = roleInfoJsonObj != null ? roleInfoJsonObj.toString() : "";
			String captchaKey = null;
			String captcha = null;
			if (authInfo != null) {
				captchaKey = authInfo.optString("captchaKey");
				captcha = authInfo.optString("captcha");
			}
			String imei = AppUtils.getDeviceId(BrivoViaClientApplication.getInstance().getApplicationContext());
			imei = (imei == null) ? "" : imei;

			GameRequestManager manager = GameRequestManager.getInstance();
			Request request = new Request(4101);
			request.setRequestPath("/api/op.ka.activity.get");
			request.put("roleInfo", roleInfo);
			request.put("sceneId", sceneId);
			request.put("imei", imei);
			request.put("captcha", captcha);
			request.put("captchaKey", captchaKey);

			manager.send(request, callback);
		} catch (JSONException e) {
			callback.success = false;
			callback.resultMessage = e.getMessage();
			Logger.error(e);
		}
	}

	// 解析注册礼包信息
	private static MyGiftInfo parseRegisterGift(final JSONObject giftInfoJson) {
		MyGiftInfo myGift = null;
		try {
			myGift = new MyGiftInfo();
			GiftInfoParser.fillGiftInfo(myGift, giftInfoJson);
			myGift.isTransfer = 1;
			myGift.pickupType = 0;
		} catch (Exception e) {
			Logger.error(e);
			myGift = null;
		}
		return myGift;
	}

	/** 处理手机注册结果 */
	public static JSONObject handleRegisterGiftResult(final JSONObject mResultData, final JSONObject responseResult, final JSONObject resultData) {
		boolean isSuccess = false;
		String message = "";
		try {
			JSONObject resultJSONObject = null;
			JSONObject giftInfo = responseResult.getJSONObject("giftInfo");
			if (resultData.has("data")) {
				resultJSONObject = resultData.getJSONObject("data");
				mResultData.put("data", resultJSONObject);
			}
			JSONObject state = resultData.getJSONObject("state");
			if (state != null) {
				String resultCode = state.getString("code");
				mResultData.put("code", resultCode);
				if (resultCode.startsWith("200")) {
					// 将领取到的信息存到库中
					MyGiftInfo myGift = parseRegisterGift(giftInfo);
					if (myGift != null) {
						myGift.giftCode = resultJSONObject != null ? resultJSONObject.toString() : null;
						GiftManager.getInstance();
						AccountManager.getInstance();
						if (!UserSession.isSessionValid()) {
							GiftManager.saveGift(myGift);
						}
						// 获取礼包成功
						StatReporter.reportJsonEvent(responseResult, "getgiftsuccess", null, null, null);
					}
					isSuccess = true;
				} else {
					message = state.has("msg") ? state.getString("msg") : "";
				}
			} else {
				isSuccess = true;
			}
		} catch (Exception e) {
			message = e.getMessage();
			Logger.error(e);
		}
		return genCallbackJson(isSuccess, message, mResultData);
	}

	/**
	 * Ignores the page arguments and starts AccountCheckDialogPage with no bundle.
	 */
	public static void openAccountCheckDialog(WebView mView, JSONObject jsonObject) {
		FrameworkFacade.getInstance().getEnvironment().startFragment(AccountCheckDialogPage.class.getName(), null);
	}

	// 解析激活礼包信息
	private static MyGiftInfo parseDredgeGift(final JSONObject giftInfoJson) {
		MyGiftInfo myGift = null;
		try {
			myGift = new MyGiftInfo();
			GiftInfoParser.fillGiftInfo(myGift, giftInfoJson);
			myGift.pickupType = 1;
		} catch (Exception e) {
			Logger.error(e);
			myGift = null;
		}
		return myGift;
	}

	/** 处理激活结果 */
	public static JSONObject handledredgeGiftResult(final JSONObject mResultData, final JSONObject responseResult, final JSONObject resultData) {
		boolean isSuccess = false;
		String message = "";
		try {
			JSONObject resultJSONObject = null;
			JSONObject giftInfo = responseResult.getJSONObject("giftInfo");
			if (resultData.has("data")) {
				resultJSONObject = resultData.getJSONObject("data");
				mResultData.put("data", resultJSONObject);
			}
			JSONObject state = resultData.getJSONObject("state");

			String resultCode = state.getString("code");
			mResultData.put("code", resultCode);
			if (resultCode.startsWith("200")) {
				mResultData.put("giftName", "");
				// 将领取到的信息存到库中
				MyGiftInfo myGift = parseDredgeGift(giftInfo);
				if (myGift != null) {
					myGift.giftCode = resultJSONObject != null ? resultJSONObject.toString() : null;
					GiftManager.getInstance();
					// 将预约的礼包移除
					GiftManager.removeGift(myGift.giftId);
					GiftManager.saveGift(myGift);
					// 激活礼包成功
					StatReporter.reportJsonEvent(responseResult, "btn_diggift", null, null, null);
				}
				isSuccess = true;
			} else {
				message = state.has("msg") ? state.getString("msg") : "";
			}
		} catch (Exception e) {
			message = e.getMessage();
			Logger.error(e);
		}
		return genCallbackJson(isSuccess, message, mResultData);
	}

	/** 根据giftId读礼包信息，优先找storeLocalId */
	public static String readGiftInfo(WebView webView, JSONObject jsonObject) {
		String jsonString = "";
		try {
			Logger.info("%s call readGiftInfo", "JSBridge#");
			if (jsonObject != null) {
				long sceneId = ToastUtil.getLong(jsonObject, "sceneId");
				int storeLocalId = jsonObject.has("storeId") ? jsonObject.getInt("storeId") : 0;
				MyGiftInfo myGift = null;
				GiftDatabase giftDatabase = SingletonRegistry.getInstance(GiftDatabase.class);

				if (storeLocalId != 0) {
					myGift = giftDatabase.findGift("_id=?", new String[] { String.valueOf(storeLocalId) }, null);
				} else {
					myGift = giftDatabase.findGift("gift_id=?", new String[] { String.valueOf(sceneId) }, "expired DESC, _id DESC");
				}
				jsonString = ((myGift == null || myGift.giftCode == null) ? "" : myGift.giftCode);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return jsonString;
	}

	/**
	 * Opens a page from H5. Steps: read url, params and options; add a Referer from the current
	 * page; optionally pop the current page; resolve a target; merge parameters via
	 * lookupUrlWithParams; let UrlRouter intercept http URLs; then route by target.
	 */
	public static void openWindow(WebView webView, JSONObject jsonObject) {
		Logger.info("%s openWindow jsonObject: %s", "JSBridge#", jsonObject);
		try {
			// 目标url
			String mUrl = jsonObject.has("url") ? jsonObject.optString("url") : null;

			String defaultUrl = jsonObject.optString("default_url");

			// url所带的参数
			JSONObject mUrlParams = AppUtils.parseQueryParams(mUrl, false);

			JSONObject mParams = jsonObject.has("params") ? jsonObject.optJSONObject("params") : new JSONObject();

			JSONObject options = jsonObject.has("options") ? jsonObject.optJSONObject("options") : null;

			// H5页面中的referer, referer下面有用到
			String lastPage = webView != null ? webView.getOriginalUrl() : "";

			// 请求头
			JSONObject pageHeader = !TextUtils.isEmpty(lastPage) ? new JSONObject() : null;

			if (null != pageHeader) {
				pageHeader.put("Referer", lastPage);
			}

			boolean replaceParent = false;

			// 判断关闭当前页面
			replaceParent = options != null && options.has("replace") ? options.getBoolean("replace") : false;

			if (replaceParent && webView instanceof WebViewEx) {
				BaseFragmentWrapper iBasePageFragment = (BaseFragmentWrapper) (((WebViewEx) webView).ownerFragment);
				if (null != iBasePageFragment) {
					iBasePageFragment.onBackPressed();
				}
			}

			String target = AppUtils.resolvePageTypeDefault(mUrl, mUrlParams, jsonObject);
			Logger.info("%s openWindow target: %s", "JSBridge#", target);

			// 合并参数
			mUrl = lookupUrlWithParams(mUrl, mUrlParams, mParams);
			Logger.info("%s openWindow url: %s", "JSBridge#", mUrl);
			boolean isFilter = false;
			if (mUrl != null && mUrl.startsWith("http")) {
				// 是否需要过滤
				isFilter = (WebViewEx.isUrlFilterEnabled(webView) && UrlRouter.handleUrl(mUrl, webView.getUrl()));
			}

			if (!isFilter) {
				if ("self".equals(target)) {
					Map<String, String> headers = new HashMap<String, String>();
					if (!TextUtils.isEmpty(lastPage)) {
						headers.put("Referer", lastPage);
					}
					// "self" reloads the same view and sends the Referer header only when a
					// previous page is known.
					webView.loadUrl(mUrl, headers);
				} else {
					Context context = webView.getContext();
					// While the splash fragment is showing, the page is opened by starting
					// MainActivity with jump extras, and only once IPC is ready. Otherwise a toast
					// asks the user to retry.
					if (context instanceof HomeActivity && ((HomeActivity) context).getCurrentFragment() instanceof RemoteSplashFragment) {
						IpcManager ipcManager = IpcManager.getInstance();
						if (!ipcManager.isReady()) {
							ToastUtil.show("初始化未完成，请稍后再试");
						} else {

							// The "base_biz_splash_remove_enter_mainactivity" notification is sent
							// before this method starts MainActivity itself.
							Notification removeEnterMainActivityNotification = Notification.obtain("base_biz_splash_remove_enter_mainactivity");
							FrameworkFacade.getInstance().getEnvironment().sendNotification(removeEnterMainActivityNotification);

							Intent intent = new Intent(context, MainActivity.class);
							intent.setAction(Intent.ACTION_MAIN);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("request", "request_jump_to_fragment");
							intent.putExtra("page_type", target);
							intent.putExtra("destUrl", mUrl);
							if (mParams != null) {
								intent.putExtra("params", mParams.toString());
							}
							context.startActivity(intent);
						}
					} else {
						// "blank" opens a WebDialogPage for a result, passing the options (or
						// "{}") and the callbackId so the dialog can answer the page. It does
						// nothing if the owner fragment is null.
						if ("blank".equals(target)) {
							Bundle bundle = new Bundle();
							bundle.putString("url", mUrl);
							bundle.putString("options", options == null ? "{}" : options.toString());
							if (jsonObject.has("callbackId")) {
								bundle.putString("callbackId", jsonObject.getString("callbackId"));
							}
							BaseWebPageFragment frame = (BaseWebPageFragment) (((WebViewEx) webView).ownerFragment);
							if (frame != null) {
								frame.startFragmentForResult(WebDialogPage.class, bundle, new WebCallbackResultListener(frame));
							}
						} else if ("system".equals(target)) {
							AppUtils.openInBrowser(mUrl);
						} else if ("forum_timeline".equals(target)) {
							AppUtils.switchToPage("forum_msg_list", mParams, mUrl);
						} else if ("account_switch".equals(target)) {
							AppUtils.updateUserNickName(webView.getContext(), mParams);
						} else if ("video".equals(target)) {
							AppNavigator.openVideo(mUrl);
						} else {
							// Any other target is switched to by name with the merged params, the
							// default URL, and the header holding the Referer.
							AppUtils.switchToPageWithHeader(target, mParams, mUrl, defaultUrl, pageHeader);
						}
					}
				}
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
	}

	/**
	 * Turns "shareInfo" into an openWindow call: shareUrl becomes url, and the default URL and
	 * share type go inside params. A target is resolved only for http URLs, with "browser" as the
	 * fallback; other URLs leave target resolution to openWindow.
	 */
	public static void shareOpenPage(WebView mView, JSONObject jsonObject) {
		JSONObject shareInfoJson = ToastUtil.getJsonObject(jsonObject, "shareInfo");
		if (shareInfoJson != null) {
			String mUrl = shareInfoJson.optString("shareUrl");
			if (!TextUtils.isEmpty(mUrl)) {
				JSONObject openWindowJson = new JSONObject();
				JSONObject paramsJson = new JSONObject();
				ToastUtil.put(paramsJson, "default_url", shareInfoJson.optString("defaultRomoteUrl"));
				ToastUtil.put(paramsJson, "share_type", shareInfoJson.optString("shareType"));
				ToastUtil.put(openWindowJson, "params", paramsJson);
				ToastUtil.put(openWindowJson, "url", mUrl);

				if (mUrl.startsWith("http")) {
					ToastUtil.put(openWindowJson, "target", AppUtils.resolvePageType(mUrl, null, null, "browser"));
				}
				openWindow(mView, openWindowJson);
			}
		}
	}

	public static String lookupUrlWithParams(String mUrl, JSONObject mUrlParams, JSONObject mParams) {
		if (mUrl != null) {
			OfflineResourceManager instance = OfflineResourceManager.getInstance();
			// 合并参数
			if (mUrlParams != null) {
				try {
					JSONArray mNameParams = mUrlParams.names();

					if (mNameParams != null) {
						// Values are read with getString, so a parameter that cannot be read as a
						// string stops the merge, and the names after it are skipped.
						for (int i = 0, mSize = mNameParams.length(); i < mSize; i++) {
							String name = mNameParams.getString(i);
							String mValue = mUrlParams.getString(name);
							// 替换参数
							mParams.put(name, mValue);
						}
					}
				} catch (JSONException e) {
					Logger.error(e);
				}
			}

			if (mUrl.startsWith("/")) {
				mUrl = AppNavigator.getHtmlDirPath(BrivoViaClientApplication.getInstance()) + mUrl;
			}

			int queryIndex = mUrl.indexOf("?");
			String url = queryIndex == -1 ? mUrl : mUrl.substring(0, queryIndex);

			// 加上地址后面的参数
			url = url + AppUtils.buildQueryString(mParams);

			url = url.startsWith("/") ? "file://" + url : url;

			// 替换新的地址
			mUrl = instance.getOfflineUrl(url);
		}
		return mUrl;
	}

	/**
	 * Stores the whole JSON as "callbackParam" in the owning fragment's arguments before calling
	 * onBackPressed, so whoever opened the page can read it from the result. The view's context
	 * must be an Activity.
	 */
	public static void closeWindow(WebView webView, JSONObject jsonObject) {
		if (webView instanceof WebViewEx) {
			BaseWebPageFragment wrapper = (BaseWebPageFragment) (((WebViewEx) webView).ownerFragment);
			Bundle bundles = wrapper.getBundleArguments();
			if (bundles != null) {
				bundles.putString("callbackParam", jsonObject.toString());
			}
		}
		((Activity) webView.getContext()).onBackPressed();
	}

	/**
	 * Finishes the whole hosting Activity, not just the fragment; the context must be an Activity.
	 */
	public static void finishWindow(WebView webView) {
		((Activity) webView.getContext()).finish();
	}

	/** 给调用方发启短信 */
	public static void callMessageFunction(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				String num = jsonObject.optString("num");
				String message = jsonObject.optString("message");
				Uri uri = Uri.parse("smsto:" + num);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", message);
				webView.getContext().startActivity(intent);
			} catch (Exception e) {
				Logger.warn("%s could not get data from webview :%s , %s", "JSBridge#", jsonObject, e);
			}
		}
	}

	@SuppressLint("NewApi")
	public static void setClipboard(WebView webView, JSONObject jsonObject) {
		try {
			String value = jsonObject.has("value") ? jsonObject.getString("value") : null;
			if (value != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(null, value.trim());
					clipboard.setPrimaryClip(clip);
				} else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(value.trim());
				}
			}
		} catch (JSONException e) {
			Logger.warn("%s could not get data from webview :%s , %s", "JSBridge#", jsonObject, e);
		}
	}

	@SuppressLint("NewApi")
	public static String getClipboard(WebView webView) {
		String value = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			ClipboardManager clipboard = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard.hasPrimaryClip()) {
				ClipData data = clipboard.getPrimaryClip();
				ClipData.Item singleData = data.getItemAt(0);
				ClipDescription clipDescription = data.getDescription();
				if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					CharSequence sequence = singleData.getText();
					if (sequence != null) {
						value = sequence.toString();
					}
				}
				value = singleData.coerceToText(webView.getContext()).toString();
			}

		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			value = clipboard.getText().toString().trim();
		}

		return value;
	}

	/**
	 * "targetUcid" defaults to 0. The follow is handled by the "sns_relationship_follow_user_add"
	 * message, and FollowUserResultListener answers the page.
	 */
	public static void followUser(WebView webView, JSONObject jsonObject) {
		final String callbackId = jsonObject.optString("callbackId");
		Bundle iBundle = new Bundle();
		iBundle.putLong("targetUcid", jsonObject.optLong("targetUcid"));
		FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_add", iBundle,
				new FollowUserResultListener(jsonObject, webView, callbackId));
	}

	/** 关注游戏 */
	public static void followApp(WebView webView, JSONObject jsonObject) {
		// FollowGameRunnable runs off the calling thread and answers the page itself.
		ThreadPools.execute(new FollowGameRunnable(jsonObject, webView));
	}

	/**
	 * Empty keywords are ignored. The argument must be non-null because optString is called on it
	 * at once.
	 */
	public static void searchPopularSuggestion(WebView webView, JSONObject jsonObject) {
		String value = jsonObject.optString("keyword");
		if (!TextUtils.isEmpty(value)) {
			Bundle bundle = new Bundle();
			bundle.putString("keyword", value);
			FrameworkFacade.getInstance().getEnvironment().sendNotification(new Notification("search_action_popular_suggestion", bundle));
		}
	}

	/** 取消关注游戏 */
	public static void unfollowApp(WebView webView, JSONObject jsonObject) {
		ThreadPools.execute(new UnfollowGameRunnable(jsonObject, webView));
	}

	/** 是否已经关注游戏 */
	public static String isFollowApp(WebView webView, JSONObject jsonObject) {
		String result = "";
		if (jsonObject != null) {
			int gameId = Game.getGameId(jsonObject);
			result = (InterestedGameManager.getInstance().isGameFollowed(gameId)) ? "true" : "";
		}
		return result;
	}

	/**
	 * Alias of DataApi; both names go through the same request path.
	 */
	public static void sendRequest(WebView webView, JSONObject jsonObject) {
		DataApi(webView, jsonObject);
	}

	/** 添加到缓存 */
	public static void setCache(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null) {
			ThreadPools.execute(new SetCacheTask(jsonObject));
		}
	}

	/** 从缓存里面获取数据 */
	public static String getCache(WebView webView, JSONObject jsonObject) {
		String value = "";
		if (jsonObject != null) {

			String key = null;
			KeyValueCache cache = KeyValueCache.getInstance();
			try {
				key = jsonObject.has("key") ? jsonObject.getString("key") : null;
				if (key != null) {
					value = cache.getString(key);
					if (jsonObject.has("clearCache") && jsonObject.getBoolean("clearCache")) {
						cache.remove(key);
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		return value;
	}

	/**
	 * Stores "value" in preferences as the page the game detail was opened from. The argument must
	 * be non-null.
	 */
	public static void setPageActionStat(WebView webView, JSONObject jsonObject) {
		if (jsonObject.has("value")) {
			try {
				Logger.info("%s setPageActionStat: %s", "JSBridge#", jsonObject.getString("value"));
				SettingsManager.getInstance().getPreferences().putString("open_game_detail_page_from_which_page", jsonObject.getString("value"));
			} catch (JSONException e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * Adds the app's versionName to the result data and modifies the given JSONObject. Data that
	 * is not a JSONObject is replaced by a new object holding only versionName, for example "abc"
	 * becomes {versionName:...}.
	 */
	public static JSONObject genCallbackJsonForSocketService(boolean isSuccess, String message, Object resultData) {
		JSONObject jsonObject = new JSONObject();
		try {
			String verSionName = AppUtils.getVersionName(BrivoViaClientApplication.getInstance());
			if (resultData != null && resultData instanceof JSONObject) {
				((JSONObject) resultData).put("versionName", verSionName);
			} else {
				resultData = new JSONObject();
				((JSONObject) resultData).put("versionName", verSionName);
			}
			jsonObject = genCallbackJson(isSuccess, message, resultData);
		} catch (JSONException e) {
			Logger.warnException(e);
		}
		return jsonObject;
	}

	/**
	 * Builds the shared callback shape {data, result, msg}. org.json removes a key when it is put
	 * with null, so null data or a null message leave those keys out.
	 */
	public static JSONObject genCallbackJson(boolean isSuccess, String message, Object resultData) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("data", resultData);
			jsonObject.put("result", isSuccess);
			jsonObject.put("msg", message);
		} catch (JSONException e) {
			Logger.warnException(e);
		}
		return jsonObject;
	}

	/**
	 * Sends nothing when callbackId is null. An empty id is still sent.
	 */
	public static void callbackJS(WebViewEx webView, String callbackId, boolean isSuccess, String message, Object resultData) {
		if (callbackId != null) {
			JSONObject jsonObject = genCallbackJson(isSuccess, message, resultData);
			Logger.info("%s callbackJS callbackId %s %s ", "JSBridge#", callbackId, jsonObject);
			JSBridgeDispatcher.callbackWithJson(webView, callbackId, jsonObject);
		}
	}

	/**
	 * Reads "callbackId" from the request JSON and delegates, so a request without one gets no
	 * callback.
	 */
	public static void callbackJS(WebViewEx webView, JSONObject jsonObject, boolean isSuccess, String message, Object resultData) {
		String callbackId = ToastUtil.getString(jsonObject, "callbackId");
		callbackJS(webView, callbackId, isSuccess, message, resultData);
	}

	/**
	 * Returns -1 for a null argument; otherwise it returns Game's type for the JSON.
	 */
	public static int getPlayType(JSONObject jsonObject) {
		return jsonObject != null ? Game.getGameType(jsonObject) : -1;
	}

	/**
	 * Stores the "params" value (null when absent) in the view's jsInterfaceKeys under the event
	 * "type". Empty or missing types are ignored and JSON errors are silent.
	 */
	public static void registerEvent(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {
			try {
				String key = jsonObject.has("type") ? jsonObject.getString("type") : null;
				Object params = jsonObject.has("params") ? jsonObject.get("params") : null;
				if (key != null && key.length() > 0) {
					((WebViewEx) webView).jsInterfaceKeys.put(key, params);
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Removes the registration for "type"; a missing type is silently ignored.
	 */
	public static void unregisterEvent(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {
			try {
				String key = jsonObject.getString("type");
				((WebViewEx) webView).jsInterfaceKeys.remove(key);
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Always broadcasts the generic webview event with its type and optional data. "guild_quit"
	 * also sends "guild_state_quit", and both "guild_quit" and "guild_join" send
	 * "guild_state_change" with state 0 for quit and 1 for join.
	 */
	public static void triggerEvent(WebView webView, JSONObject jsonObject) {
		String type = ToastUtil.getString(jsonObject, "type");
		String content = ToastUtil.getString(jsonObject, "data");
		Bundle bundle = new Bundle();
		bundle.putString("event_type", type);
		if (content != null) {
			bundle.putString("event_data", content.toString());
		}
		FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_webview_event_triggered", bundle));

		if (TextUtils.isEmpty(type) || !("guild_quit".equals(type) || "guild_join".equals(type)))
			return;
		if ("guild_quit".equals(type)) {
			FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_state_quit"));
		}
		bundle = new Bundle();
		bundle.putInt("state", "guild_quit".equals(type) ? 0 : 1);
		FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_state_change", bundle));
	}

	/**
	 * Loads only http or https URLs (scheme compared case-insensitively) through the image loader.
	 * Other schemes, or parse failures that leave uri null, produce a "url error:" reply when a
	 * callbackId exists. Nothing happens for views other than WebViewEx.
	 */
	public static void downloadImage(WebView webView, final JSONObject jsonObject) {
		String mUrl = null;
		String callbackId = null;
		Uri uri = null;
		try {
			callbackId = jsonObject.getString("callbackId");
			mUrl = jsonObject.getString("url");
			uri = Uri.parse(mUrl);

			Logger.info("%s downloadImage url: %s", "JSBridge#", mUrl);
		} catch (Exception e) {
			Logger.error(e);
		}
		if (webView instanceof WebViewEx) {
			String scheme = uri == null ? "" : uri.getScheme();
			if (uri != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
				ImageLoaderSingleton.getInstance().loadImage(mUrl, new ImageDownloadCallback(callbackId, mUrl, (WebViewEx) webView));
			} else if (callbackId != null) {
				JSONObject jo = genCallbackJson(false, "url error:" + mUrl, "");
				JSBridgeDispatcher.callbackWithJson((WebViewEx) webView, callbackId, jo);
			}
		}
	}

	/**
	 * Checks for a client upgrade without showing a dialog.
	 */
	public static void checkClientUpdate(WebView mView) {
		UpgradeChecker iUpdateChecker = new UpgradeChecker(mView.getContext());
		iUpdateChecker.checkUpgrade(false);
	}

	/**
	 * "showDialog" defaults to false. A null argument skips the check entirely, unlike the
	 * one-argument overload.
	 */
	public static void checkClientUpdate(WebView mView, JSONObject jsonObject) {
		boolean showDialog = false;
		if (jsonObject != null) {
			showDialog = jsonObject != null && jsonObject.has("showDialog") ? jsonObject.optBoolean("showDialog", false) : false;
			UpgradeChecker iUpdateChecker = new UpgradeChecker(mView.getContext());
			iUpdateChecker.checkUpgrade(showDialog);
		}
	}

	/**
	 * Needs both "url" and "data". The results are read later with getSearchResult.
	 */
	public static void searchGift(WebView mView, JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				GiftSearchHelper.startSearch(jsonObject.getString("url"), jsonObject.getString("data"));
			} catch (JSONException e) {
				Logger.error(e);
			}
		}
	}

	public static String getSearchResult(WebView webView) {
		return GiftSearchHelper.getSearchResult();
	}

	/**
	 * Copies loginInfo and statInfo fields into a LoginInfo. If either object is missing, the
	 * exception is logged and login still starts with whatever fields were filled.
	 * BridgeCallbackWrapper reports the outcome to callbackId.
	 */
	public static void login(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null) {
			String callbackId = jsonObject.optString("callbackId");
			LoginInfo accountInfo = new LoginInfo(2);
			try {
				JSONObject loginInfo = jsonObject.optJSONObject("loginInfo");
				JSONObject statInfo = jsonObject.optJSONObject("statInfo");
				accountInfo.title = loginInfo.optString("tag");
				accountInfo.summary = loginInfo.optString("type");
				accountInfo.displayName = loginInfo.optString("title");
				accountInfo.avatarUrl = loginInfo.optString("content");
				accountInfo.prefix = loginInfo.optString("accountType");
				accountInfo.suffix = loginInfo.optString("account");
				StatInfo iStatInfo = new StatInfo();
				iStatInfo.a1 = statInfo.optString("a1");
				accountInfo.statInfo = iStatInfo;
			} catch (Exception e) {
				Logger.error(e);
			}
			AccountManager.getInstance().login(new BridgeCallbackWrapper(webView, callbackId, accountInfo));
		}
	}

	/**
	 * Returns {"data":{}} when no valid session exists. Otherwise data holds sid, ucid, nickName
	 * and serviceTicket.
	 */
	public static String getAccountInfo(WebView webView) {
		JSONObject object = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			AccountManager.getInstance();
			if (UserSession.isSessionValid()) {
				AccountManager.getInstance();
				body.put("sid", UserSession.getSid());
				AccountManager.getInstance();
				body.put("ucid", UserSession.getUcid());
				AccountManager.getInstance();
				body.put("nickName", UserSession.getUserName());
				AccountManager.getInstance();
				body.put("serviceTicket", UserSession.getServiceTicket());
			}

			object.put("data", body);
		} catch (JSONException e) {
			Logger.error(e);
		}
		Logger.info("%s body: %s", "JSBridge#", object);
		return object.toString();
	}

	/**
	 * Opens the comment dialog only when "gameInfo" is present. gameId defaults to "-1", and a
	 * stat event is recorded first when "statInfo" is given.
	 */
	public static void popCommentDialog(WebView webView, JSONObject jsonObject) {
		CommentParameter iCommentParameter = null;
		if (jsonObject != null) {
			CommentParameter parameter = new CommentParameter();
			JSONObject gameInfo = jsonObject.optJSONObject("gameInfo");
			if (gameInfo != null) {
				parameter.gameId = gameInfo.optString("gameId", "-1");
				parameter.gameVersion = gameInfo.optString("gameVersion", "");
				JSONObject statInfo = jsonObject.optJSONObject("statInfo");
				if (statInfo != null) {
					StatInfo iStatInfo = new StatInfo();
					iStatInfo.action = statInfo.optString("action", "");
					iStatInfo.a1 = statInfo.optString("a1", "");
					iStatInfo.a2 = statInfo.optString("a2", "");
					iStatInfo.a3 = statInfo.optString("a3", "");
					parameter.statInfo = iStatInfo;
				}
				iCommentParameter = parameter;
			}

			if (iCommentParameter != null) {
				iCommentParameter.type = CommentParameter.CommentType.REPLY - 1;
				if (iCommentParameter.statInfo != null) {
					StatManager.getInstance().recordEventFull(iCommentParameter.statInfo.action, iCommentParameter.statInfo.a1, iCommentParameter.gameId, "");
				}
				CommentDialogLauncher.startCommentDialog(webView, iCommentParameter);
			}
		}
	}

	/**
	 * Builds the reply parameters from top-level fields, taking rootId from "commentId" and
	 * nickName from "nickName", and opens the same dialog with type SCORE - 1.
	 */
	public static void popCommentReplyDialog(WebView webView, JSONObject jsonObject) {
		CommentParameter parameter = null;
		if (jsonObject != null) {
			if (jsonObject == null) {
				parameter = null;
			} else {
				parameter = new CommentParameter();
				parameter.gameId = jsonObject.optString("gameId", "-1");
				parameter.rootId = jsonObject.optString("commentId", "");
				parameter.nickName = jsonObject.optString("nickName", "");
				JSONObject statInfo = jsonObject.optJSONObject("statInfo");
				if (statInfo != null) {
					StatInfo iStatInfo = new StatInfo();
					iStatInfo.action = statInfo.optString("action", "");
					iStatInfo.a1 = statInfo.optString("a1", "");
					iStatInfo.a2 = statInfo.optString("a2", "");
					iStatInfo.a3 = statInfo.optString("a3", "");
					parameter.statInfo = iStatInfo;
				}
			}

			if (parameter != null) {
				parameter.type = CommentParameter.CommentType.SCORE - 1;
				if (parameter.statInfo != null) {
					StatManager.getInstance().recordEventFull(parameter.statInfo.action, parameter.statInfo.a1, parameter.gameId, "");
				}
				CommentDialogLauncher.startCommentDialog(webView, parameter);
			}
		}
	}

	/**
	 * When the parsed stat has no action, it is set to "btn_share" and a separate stat action is
	 * added for the friend share channel. The view's context must be an Activity.
	 */
	public static void share(WebView webView, final JSONObject jsonObject) {
		ShareParameter parameter = parseShareParameter(jsonObject);
		if (parameter != null && parameter.getStatInfo() != null && TextUtils.isEmpty(parameter.getStatInfo().action)) {
			StatInfo statInfo = parameter.getStatInfo();
			statInfo.action = "btn_share";

			parameter.setStatInfo(statInfo);

			parameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`qt_fxtc``");
		}
		ShareUtils.share((Activity) webView.getContext(), parameter);
	}

	/**
	 * Stores the parsed parameters on the owning fragment and copies "shareUrl" to "innerUrl". If
	 * sharing is disabled, the share handler is cleared and ShareHelper is updated; otherwise the
	 * fragment itself handles the share item.
	 */
	public static void setShareInfo(WebView webView, JSONObject jsonObject) {
		ShareParameter parameter = parseShareParameter(jsonObject);
		if (parameter != null) {
			if (parameter.getStatInfo() != null && TextUtils.isEmpty(parameter.getStatInfo().action)) {
				StatInfo statInfo = parameter.getStatInfo();
				statInfo.action = "btn_share";
				parameter.setStatInfo(statInfo);
			}

			if (webView instanceof WebViewEx) {

				WebViewEx webViewEx = (WebViewEx) webView;
				BaseFragmentWrapper wrapper = ((BaseFragmentWrapper) webViewEx.ownerFragment);
				wrapper.getStatSource();

				wrapper.shareParameter = parameter;
				wrapper.shareParameter.put("innerUrl", parameter.get("shareUrl"));
				if (wrapper.shareParameter.isDisabled()) {
					wrapper.pageParams.shareItemHandler = null;
					ShareHelper.getInstance().update(wrapper.pageParams);
				} else {
					wrapper.pageParams.shareItemHandler = wrapper;
				}
			}
		}
	}

	public static void setH5TimeLine(WebView webView, JSONObject jsonObject) {

	}

	/**
	 * Reads "shareInfo", falling back to "shareText", and returns null when neither exists.
	 * statInfo may be an object or an array whose first object is used.
	 */
	private static ShareParameter parseShareParameter(final JSONObject mJSONObject) {
		JSONObject jsonObject = ToastUtil.getJsonObject(mJSONObject, "shareInfo");
		if (jsonObject == null) {
			jsonObject = ToastUtil.getJsonObject(mJSONObject, "shareText");
		}
		ShareParameter myShareParameter = null;
		if (jsonObject != null) {

			String title = ToastUtil.getString(jsonObject, "title");
			String content = ToastUtil.getString(jsonObject, "content");
			String shareUrl = ToastUtil.getString(jsonObject, "shareUrl");
			String imgUrl = ToastUtil.getString(jsonObject, "imgUrl");
			String iconUrl = ToastUtil.getString(jsonObject, "iconUrl");
			String adWord = ToastUtil.getString(jsonObject, "adWord");
			String adUrl = ToastUtil.getString(jsonObject, "adUrl");
			String platform = ToastUtil.getString(jsonObject, "platform");
			String from = ToastUtil.getString(jsonObject, "from");

			myShareParameter = new ShareParameter();

			myShareParameter.put("title", title);
			myShareParameter.put("content", content);
			myShareParameter.put("shareUrl", shareUrl);
			myShareParameter.put("imgUrl", imgUrl);
			myShareParameter.put("iconUrl", iconUrl);
			myShareParameter.put("adWord", adWord);
			myShareParameter.put("adUrl", adUrl);
			myShareParameter.put("platform", platform);
			myShareParameter.put("from", from);
			Object statInfoObject = ToastUtil.opt(mJSONObject, "statInfo");
			if (statInfoObject != null) {
				JSONObject sjr = null;
				if (statInfoObject instanceof JSONObject) {
					sjr = (JSONObject) statInfoObject;
				} else if (statInfoObject instanceof JSONArray) {
					JSONArray array = (JSONArray) statInfoObject;

					sjr = array.optJSONObject(0);
				}

				if (sjr != null) {

					StatInfo statInfo = new StatInfo();

					statInfo.action = sjr.optString("action");
					statInfo.a1 = sjr.optString("a1");
					statInfo.a2 = sjr.optString("a2");
					statInfo.a3 = sjr.optString("a3");

					if (statInfo.action == null) {
						statInfo.action = "";
					}
					if (statInfo.a1 == null) {
						statInfo.a1 = "";
					}
					if (statInfo.a2 == null) {
						statInfo.a2 = "";
					}
					if (statInfo.a3 == null) {
						statInfo.a3 = "";
					}

					myShareParameter.setStatInfo(statInfo);
				}
				// The "disabled" flag is read only inside the statInfo branch, so a payload
				// without "statInfo" leaves the parameter's disabled state untouched.
				boolean useShare = ToastUtil.getBoolean(mJSONObject, "disabled");
				myShareParameter.setDisabled(useShare);

			}
		}
		return myShareParameter;
	}

	public static void setFavoriteInfo(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null) {
			Bundle iBundle = new Bundle();
			iBundle.putString("json_value", jsonObject.toString());
			FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_webview_event_set_favorite_info", iBundle));
		}
	}

	/**
	 * Returns null without "favoriteInfo". Otherwise it builds a GameBookmark from title, gameId,
	 * gameName, url and logo in that order, and attaches statInfo read the same way as in
	 * parseShareParameter.
	 */
	public static GameBookmark getFavoriteParameter(final JSONObject jsonObj) {
		JSONObject jsonObject = ToastUtil.getJsonObject(jsonObj, "favoriteInfo");
		GameBookmark favoriteInfo = null;
		if (jsonObject == null) {
			favoriteInfo = null;
		} else {
			Object statInfoObject = ToastUtil.opt(jsonObj, "statInfo");
			String title = ToastUtil.getString(jsonObject, "title");
			String gameId = ToastUtil.getString(jsonObject, "gameId");
			String result = ToastUtil.getString(jsonObject, "gameName");
			String url = ToastUtil.getString(jsonObject, "url");
			String logo = ToastUtil.getString(jsonObject, "logo");
			favoriteInfo = new GameBookmark(title, gameId, result, url, logo);

			if (statInfoObject != null) {
				JSONObject sjr = null;
				if (statInfoObject instanceof JSONObject) {
					sjr = (JSONObject) statInfoObject;
				} else if (statInfoObject instanceof JSONArray) {
					JSONArray array = (JSONArray) statInfoObject;

					sjr = array.optJSONObject(0);
				}

				if (sjr != null) {

					StatInfo statInfo = new StatInfo();

					statInfo.action = sjr.optString("action");
					statInfo.a1 = sjr.optString("a1");
					statInfo.a2 = sjr.optString("a2");
					statInfo.a3 = sjr.optString("a3");

					if (statInfo.action == null) {
						statInfo.action = "";
					}
					if (statInfo.a1 == null) {
						statInfo.a1 = "";
					}
					if (statInfo.a2 == null) {
						statInfo.a2 = "";
					}
					if (statInfo.a3 == null) {
						statInfo.a3 = "";
					}

					favoriteInfo.statInfo = statInfo;
				}
			}
		}

		return favoriteInfo;
	}

	/**
	 * Opens the URL for download or in a browser through SplashManager, then records "btn_downapk"
	 * with the a1 value from "statInfo".
	 */
	public static void downloadBySystem(WebView mWebView, JSONObject jsonObject) {
		if (jsonObject != null) {
			String mUrl = ToastUtil.getString(jsonObject, "url");

			SplashManager.openDownloadOrBrowser(BrivoViaClientApplication.getInstance(), mUrl);

			JSONObject jsonStat = ToastUtil.getJsonObject(jsonObject, "statInfo");

			String a1 = ToastUtil.getString(jsonStat, "a1");

			StatManager.getInstance().recordEventFull("btn_downapk", a1, null, null);
		}
	}

	/**
	 * A stored value of -1, which is also the default when none is stored, falls back to the
	 * activity_id string resource.
	 */
	public static String getActivityId() {
		int activityId = SettingsManager.getInstance().getPreferences().getInt(AppPreferenceKeys.activityId, -1);
		if (activityId == -1) {
			return BrivoViaClientApplication.getInstance().getResources().getString(R.string.activity_id);
		} else {
			return String.valueOf(activityId);
		}

	}

	/**
	 * Only type 1 with a memberInfo that parses triggers a refresh. The refresh is one combined
	 * request that fetches member info and privileges in parallel, with no callback.
	 */
	public static void notifyPrivilegeChanged(WebView webView, JSONObject jsonObject) {
		boolean needLoadMember = false;

		if (jsonObject != null) {
			int type = ToastUtil.getInt(jsonObject, "type", -1);
			switch (type) {
			case 1:
				UserMemberInfo countNotice = UserCenterInfo.parseMemberJSON(ToastUtil.getJsonObject(jsonObject, "memberInfo"));
				if (null != countNotice) {
					countNotice.status = 1;
					needLoadMember = true;
				}
				break;

			default:
				break;
			}
			if (needLoadMember) {
				ArrayList<CombineRequest> combineRequests = new ArrayList<CombineRequest>();
				CombineRequest request = CombineRequestBuilder.build(CombineRequestBuilder.CombineRequestType.USER_MEMBER_INFO, null, null);
				combineRequests.add(request);

				request = CombineRequestBuilder.build(CombineRequestBuilder.CombineRequestType.USER_PRIVILEGE, null, null);
				combineRequests.add(request);

				CombineRequestInfo combineRequestInfo = new CombineRequestInfo();
				combineRequestInfo.combineRequestInfos = combineRequests;
				combineRequestInfo.combineMode = "parallel";

				Request combineRequest = new Request(10012);
				combineRequest.setRequestPath("/combine");
				combineRequest.put("server_request_info", combineRequestInfo);
				GameRequestManager.getInstance().send(combineRequest, null);
			}
		}
	}

	/**
	 * Shows MobileVerifyFragment in the owner fragment's activity; BridgeResultCallback answers
	 * the page.
	 */
	public static void verifyMobile(WebView webView, JSONObject jsonObject) {
		if (webView instanceof WebViewEx) {

			String callbackId = ToastUtil.getString(jsonObject, "callbackId");
			MobileVerifyFragment
					.newInstance(new BridgeResultCallback(webView, callbackId), jsonObject)
					.showInActivity(((WebViewEx) webView).ownerFragment.getActivity());
		}
	}

	/**
	 * Runs the BIND_PHONE security action; AuthCheckTask carries the JSON, view and callbackId so
	 * it can answer the page.
	 */
	public static void bindMobile(WebView webView, JSONObject jsonObject) {
		String callbackId = ToastUtil.getString(jsonObject, "callbackId");
		PhoneBindHelper.runSecurityAction(SecurityActionType.SecurityAction.BIND_PHONE, new AuthCheckTask(jsonObject, webView, callbackId));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static void bookGiftForSettle(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null) {
			if (webView instanceof WebViewEx) {
				Activity activity = ((WebViewEx) webView).ownerFragment.getActivity();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
					return;
				}
				JSONObject giftInfo = jsonObject.optJSONObject("giftInfo");
				if (null == giftInfo) {
					giftInfo = new JSONObject();
				}
				int gameId = giftInfo.optInt("gameId", -1);
				int guildId = jsonObject.optInt("guildId");
				int type = jsonObject.optInt("type");

				String hint = BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_no_settled_game_book);

				switch (type) {
				case 1:
					GiftDialogHelper.showGiftTips(activity, hint);
					break;
				case 2:
					GiftDialogHelper.showContactManagerDialog(activity, guildId, gameId, hint, R.string.guild_gift_book_contact_guild_president);
					break;
				default:
					break;
				}

			}
		}
	}

	/** 帮会申请礼包前检查 */
	public static void applyGift(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {

			Fragment fragment = ((WebViewEx) webView).ownerFragment;
			if (null == fragment || fragment.getActivity() == null) {
				return;
			}

			FragmentActivity iActivity = fragment.getActivity();

			WebViewEx webViewEx = (WebViewEx) webView;
			JSONObject giftInfo = jsonObject.optJSONObject("giftInfo");

			Logger.info("BrivoViaClientJSBridge#applyGift#giftInfo:\t%s", giftInfo);

			if (null == giftInfo) {
				giftInfo = new JSONObject();
			}
			int gameId = giftInfo.optInt("gameId", -1);
			String giftId = giftInfo.optString("sceneId");
			int price = giftInfo.optInt("consumePrice");
			// The local names do not match the keys: "surplusAmount" is held as contribution,
			// "recycleDiscount" as guildId and "recycleTime" as filePath, and they reach the
			// listener in that form.
			int contribution = giftInfo.optInt("surplusAmount");
			String callbackId = ToastUtil.getString(jsonObject, "callbackId");
			int guildId = giftInfo.optInt("recycleDiscount");
			long filePath = giftInfo.optLong("recycleTime");

			SpinningDialog dialog = UiHelper.createLoadingDialog(iActivity, BrivoViaClientApplication.getInstance().getString(R.string.wait_check_post));
			UiHelper.showDialog(dialog);

			GuildGiftRequests.getInstance();
			GuildGiftRequests.checkNeedCaptcha(giftId, 1, new CaptchaRetryListener(dialog, iActivity, webViewEx, giftId, gameId, price, contribution, callbackId, filePath, guildId));

		}
	}

	/**
	 * Proceeds only when the host activity is a BaseActivityWrapper. "giftInfo" must be present,
	 * because optJSONObject returns null and sceneId is read from it at once. The captcha check
	 * runs in mode 2.
	 */
	public static void checkBuyValid(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {
			Fragment fragment = ((WebViewEx) webView).ownerFragment;
			if (fragment == null || fragment.getActivity() == null) {
				return;
			}

			FragmentActivity iActivity = fragment.getActivity();

			if (iActivity instanceof BaseActivityWrapper) {
				WebViewEx webViewEx = (WebViewEx) webView;
				String giftId = jsonObject.optJSONObject("giftInfo").optString("sceneId");
				String callbackId = ToastUtil.getString(jsonObject, "callbackId");

				SpinningDialog dialog = UiHelper.createLoadingDialog(iActivity, BrivoViaClientApplication.getInstance().getString(R.string.wait_check_post));
				UiHelper.showDialog(dialog);

				GuildGiftRequests.getInstance();
				GuildGiftRequests.checkNeedCaptcha(giftId, 2, new CaptchaCheckListener(dialog, iActivity, webViewEx, giftId, callbackId));
			}
		}
	}

	/** 获取曾访问的论坛 */
	public static String getRecentVisitForums(WebView webView, JSONObject jsonObject) {

		List<RecentVisitForum> recentVisitForums = SingletonRegistry.getInstance(RecentVisitForumDao.class).queryRecentVisits();

		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < recentVisitForums.size(); ++i) {
				JSONObject thisForum = new JSONObject();
				thisForum.put("fid", recentVisitForums.get(i).fid);
				thisForum.put("gameId", recentVisitForums.get(i).gameId);
				thisForum.put("visitTime", recentVisitForums.get(i).visitTime);

				jsonArray.put(thisForum);
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return jsonArray.toString();
	}

	/** 打开帖子的详情页 */
	public static void openPostDetaiPage(WebView webView, JSONObject jsonObject){
		if(jsonObject != null){
			int topicId = jsonObject.optInt("topicId");
			int itemId = 0;
			int[] threadParams = new int[] { topicId, itemId};
			String url = jsonObject.optString("url");
			Bundle args = new Bundle();
			args.putIntArray("open_thread_params", threadParams);
			args.putString("forum_url", url);
			args.putBoolean("new_window", true);
			FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_detail", args);
		}
	}

	/** 临时参数传递 */
	public static void setLocalBundle(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {
			BaseWebPageFragment wrapper = (BaseWebPageFragment) (((WebViewEx) webView).ownerFragment);
			try {
				LocalBundleUtil.fill(jsonObject, wrapper.getExtras());
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/** 用于给Native推送Menu信息 */
	public static void setMenu(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {
			JSONArray perms = null;
			try {

				if (jsonObject.has("menuList")) {
					perms = jsonObject.getJSONArray("menuList");
				}

				jsonObject.optString("callbackId");

				if (perms == null) {
					return;
				}

				int nSize = perms.length();
				if (nSize <= 0) {
					return;
				}

				BaseWebPageFragment wrapper = (BaseWebPageFragment) (((WebViewEx) webView).ownerFragment);

				PageConfig pageParams = wrapper.getPageParams();

				MenuController manager = MenuController.getInstance();

				WebViewEx webViewEx = (WebViewEx) webView;

				if (pageParams == null) {
					pageParams = new PageConfig();
				}

				PageConfig params = new PageConfig();

				ArrayList<MenuItem> convertToShare = new ArrayList<MenuItem>();

				Map<MenuType, MenuItem> typeMap = MenuController.mapByType(wrapper.getShareItems());

				for (int i = 0, size = perms.length(); i < size; i++) {
					try {
						MenuItem menuItem = MenuItem.fromJson(perms.getJSONObject(i));
						int order = menuItem.order;

						int iconRes = menuItem.iconRes;

						String title = menuItem.title;

						// Reusing the existing item keeps its state, while the order, icon and
						// title from JSON are applied on top of it.
						if (!menuItem.type.equals(MenuType.CUSTOM) && typeMap.containsKey(menuItem.type)) {
							menuItem = typeMap.get(menuItem.type);
						}
						// An order of -1 means use the type's enum position; for example, REFRESH
						// gets MenuType.REFRESH.ordinal().
						menuItem.order = order == -1 ? menuItem.type.ordinal() : order;

						// 图标
						menuItem.iconRes = iconRes == 0 ? MenuController.iconFor(menuItem.type, false) : iconRes;

						if (!TextUtils.isEmpty(title)) {
							menuItem.title = title;
						}
						menuItem.webView = webViewEx;

						switch (menuItem.type) {
						case SHARE: {
							if (pageParams.shareItemHandler != null) {
								params.shareItemHandler = pageParams.shareItemHandler;
							} else {
								params.shareItemHandler = manager;
							}
							break;
						}
						case DOWNLOAD_MANAGER: {
							params.showDownloadManager = true;
							break;
						}
						case FOLLOW: {
							if (pageParams.followHandler != null) {
								params.followHandler = pageParams.followHandler;
							} else {
								params.followHandler = manager;
							}
							break;
						}
						case FOLLOW_FEED: {
							if (pageParams.feedFollowHandler != null) {
								params.feedFollowHandler = pageParams.feedFollowHandler;
							} else {
								params.feedFollowHandler = manager;
							}
							break;
						}
						case FAVORITE: {
							if (pageParams.favoriteHandler != null) {
								params.favoriteHandler = pageParams.favoriteHandler;
							} else {
								params.favoriteHandler = manager;
							}
							break;
						}
						case FAVORITE_FEED: {
							if (pageParams.secondaryFavoriteHandler != null) {
								params.secondaryFavoriteHandler = pageParams.secondaryFavoriteHandler;
							} else {
								params.secondaryFavoriteHandler = manager;
							}
							break;
						}
						case GAME_UPGRATE: {
							params.showGameUpgrade = true;
							break;
						}
						case FEEDBACK: {
							params.showFeedback = true;
							break;
						}
						case OPEN_BY_BROWSER: {
							if (pageParams.openInBrowserHandler != null) {
								params.openInBrowserHandler = pageParams.openInBrowserHandler;
							} else {
								params.openInBrowserHandler = manager;
							}
							break;
						}
						case REFRESH: {
							if (pageParams.reloadHandler != null) {
								params.reloadHandler = pageParams.reloadHandler;
							} else {
								params.reloadHandler = manager;
							}
							break;
						}
						case SETTING: {
							params.showSetting = true;
							break;
						}
						case DELETE_POSTS: {
							if (pageParams.deletePostsHandler != null) {
								params.deletePostsHandler = pageParams.deletePostsHandler;
							} else {
								params.deletePostsHandler = manager;
							}
							break;
						}
						case JUMP_PAGE: {
							if (pageParams.jumpPageHandler != null) {
								params.jumpPageHandler = pageParams.jumpPageHandler;
							} else {
								params.jumpPageHandler = manager;
							}
							break;
						}
						case JUMP_SORT: {
							if (pageParams.reverseOrderHandler != null) {
								params.reverseOrderHandler = pageParams.reverseOrderHandler;
							} else {
								params.reverseOrderHandler = manager;
							}
							break;
						}
						case MESSAGE: {
							if (pageParams.forumMessagesHandler != null) {
								params.forumMessagesHandler = pageParams.forumMessagesHandler;
							} else {
								params.forumMessagesHandler = manager;
							}
							break;
						}
						case REPORT: {
							if (pageParams.reportHandler != null) {
								params.reportHandler = pageParams.reportHandler;
							} else {
								params.reportHandler = manager;
							}
							break;
						}
						case DELETE_FRIEND: {
							if (pageParams.deleteFriendHandler != null) {
								params.deleteFriendHandler = pageParams.deleteFriendHandler;
							} else {
								params.deleteFriendHandler = manager;
							}
							break;
						}
						case CUSTOM: {
							params.itemClickHandler = manager;
							break;
						}
						case EDIT_POSTS: {
							if (pageParams.editPostsHandler != null) {
								params.editPostsHandler = pageParams.editPostsHandler;
							} else {
								params.editPostsHandler = manager;
							}
							break;
						}
						case PIN: {
							if (pageParams.pinHandler != null) {
								params.pinHandler = pageParams.pinHandler;
							} else {
								params.pinHandler = manager;
							}
							break;
						}
						default:
							break;
						}

						// Upgrade items check the pending upgrade count and setting items check
						// for a new version; download manager items get neither check.
						if (!menuItem.type.equals(MenuType.DOWNLOAD_MANAGER)) {
							if (menuItem.type.equals(MenuType.GAME_UPGRATE)) {
								MenuController.checkUpgradeCount(menuItem);
							} else if (menuItem.type.equals(MenuType.SETTING)) {
								MenuController.checkNewVersion(menuItem);
							}
						}
						convertToShare.add(menuItem);
					} catch (JSONException e) {
						Logger.error(e);
					}
				}

				// The new config is assigned after the loop, so a failure inside the loop still
				// installs the handlers gathered so far.
				wrapper.pageParams = params;

				wrapper.setShareItems(convertToShare);

				// The favorite info is parsed from the same raw menu list, not from the converted
				// items.
				wrapper.setFavoriteParameterInfo(WebFavoriteParameterInfo.parse(perms));
			} catch (Exception e) {

				Logger.error(e);
			}

		}
	}

	/**
	 * Hides the scrollbar when "visible" is absent. The view must be a WebViewEx and the JSON
	 * non-null.
	 */
	public static void setScrollVisible(WebView webView, JSONObject jsonObject) {
		boolean enable = jsonObject.optBoolean("visible", false);
		((WebViewEx) webView).setVerticalScrollBarEnabled(enable);
	}

	/**
	 * Stores whether the back key should be intercepted ("isIntercept", default false) and the
	 * callback id on the view, for the view's back handling to use.
	 */
	public static void notifyInterceptKeyBack(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {
			boolean isPendingWebView = jsonObject.optBoolean("isIntercept", false);
			String callbackParam = jsonObject.optString("callbackId");
			((WebViewEx) webView).pendingLoad = isPendingWebView;
			((WebViewEx) webView).label = callbackParam;
		}
	}
	/** 进入IM聊天 */
	public static void chat(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null) {
			JSONObject msgInfoJSON = jsonObject.optJSONObject("msgInfo");
			if (msgInfoJSON != null) {
				int bizType = msgInfoJSON.optInt("type");
				String targetIdStr = msgInfoJSON.optString("targetId");
				long targetId = 0;
				try {
					targetId = Long.parseLong(targetIdStr);
				} catch (NumberFormatException e) {
					Logger.error(e);
				}
				int msgType = msgInfoJSON.optInt("contentType", 1);
				String content = msgInfoJSON.optString("content");
				Bundle bundle = new Bundle();
				bundle.putInt("biz_type", bizType);
				bundle.putLong("target_id", targetId);
				bundle.putInt("content_type", msgType);
				bundle.putString("content", content);
				bundle.putString("refer", "gh_all");
				FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_enter_chat", bundle);
			}
		}
	}

	/**
	 * Does nothing when "captchaKey" is empty. "server" defaults to "client_server";
	 * "guild_server" uses the guild dialog mode, and CaptchaJsCallback answers the page.
	 */
	public static void showCaptchaDialog(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {

			VerifyDialog dialog = new VerifyDialog(webView.getContext());
			String key = jsonObject.optString("captchaKey");
			if (!TextUtils.isEmpty(key)) {
				String hint = jsonObject.optString("title");
				String callbackId = ToastUtil.getString(jsonObject, "callbackId");
				String server = jsonObject.optString("server", "client_server");
				CaptchaJsCallback callback = new CaptchaJsCallback(webView, callbackId);

				if ("guild_server".equals(server)) {
					dialog.showGuild(key, hint, callback);
				} else {
					dialog.show(key, hint, callback);
				}
				dialog.show();
			}
		}
	}

	/**
	 * Opens the local album with at most "maxSize" images (default 1); SelectAlbumResultListener
	 * returns the choice to the page.
	 */
	public static void chooseImage(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof WebViewEx) {
			int maxSize = jsonObject.optInt("maxSize", 1);
			Bundle args = new Bundle();
			args.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_KEY, maxSize);

			FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(LocalAlbumFragment.class.getName(), args,
					new SelectAlbumResultListener(webView, jsonObject), false, false);
		}
	}

	/**
	 * Broadcasts a non-empty "message" as "script_message"; empty messages are dropped.
	 */
	public static void getScriptDetailPara(WebView webView, JSONObject jsonObject) {
		if (null != jsonObject) {
			Logger.info("%s,getScriptDetailPara called...str=%s.", "JSBridge#", jsonObject.toString());
			String mMessage = ToastUtil.getString(jsonObject, "message");
			if(!TextUtils.isEmpty(mMessage)){
				Bundle mBundle = new Bundle();
				mBundle.putString("script_message", mMessage);
				FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("script_web_para_js_get", mBundle));
			}
		}
	}

	/** 查询金币状态 */
	public static void isReceiveGetCoinsNotification(WebView webView, JSONObject jsonObject) {
		// Runs the query in the background; the task answers the page.
		ThreadPools.execute(new CoinNotificationQueryTask(webView, jsonObject));
	}

	/** 设置接收消息通知 */
	public static void setReceiveGetCoinsNotification(WebView webView, JSONObject jsonObject) {
		// A null argument is ignored; otherwise the setting is written in the background.
		if (jsonObject != null) {
			ThreadPools.execute(new CoinNotificationSetTask(jsonObject, webView));
		}

	}

	/**
	 * 播放视频
	 */
	public static void playVideo(WebView webView, JSONObject jsonObject) {
		if(null != jsonObject){
			jsonObject.optString("videoUrl");
			String mRemoteVideoUrl = jsonObject.optString("videoRemoteUrl");
			ViewUtils.copyText(mRemoteVideoUrl);
		}
	}

	public static void finishChangePassword(WebView webView) {
		FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("change_password_success"));
	}

	public static void finishResetPassword(WebView webView) {
		FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("reset_password_success"));
	}

	/**
	 * Always reports supportFloatLogin true through the request's callbackId.
	 */
	public static void checkSuportWebFloatLogin(WebView webView, JSONObject jsonObject) {
		JSONObject resultJSONObject = new JSONObject();
		try {
			resultJSONObject.put("supportFloatLogin", true);
		} catch (JSONException e) {
			Logger.error(e);
		}
		callbackJS((WebViewEx) webView, jsonObject, true, "", resultJSONObject);
	}

	/**
	 * 用来开启DEBUG模式
	 */
	public static String enableDebug(WebView webView, JSONObject jsonObject) {

		Context context = webView.getContext().getApplicationContext();

		String secretKey = jsonObject.optString("key");
		String sign = jsonObject.optString("sign");
		String logServerUrl = jsonObject.optString("url");
		int logServerPort = jsonObject.optInt("port");
		return DebugEnabler.enable(context, secretKey, sign, logServerUrl, logServerPort);
	}

	/** 打开游戏 */
	public static String openGame(WebView webView, JSONObject jsonObject) {
		boolean isSuccess = false;
		String msg = "";
		Context context = BrivoViaClientApplication.getInstance();
		msg = context.getString(R.string.msg_execute_success);

		JSONObject resultJSONObject = new JSONObject();
		if (jsonObject != null && jsonObject.optInt("gameId") != 0) {
			int gameId = jsonObject.optInt("gameId");
			String pkgName = jsonObject.optString("pkgName");
			boolean declareGameId = false;
			List<InstalledGameInfo> gameList = InstalledGamesCache.getInstance().getInstalledGames();
			for (InstalledGameInfo temp : gameList) {
				if (temp.gameId != gameId) {
					continue;
				}
				declareGameId = true;
				// 判断游戏包名是否正确
				if (TextUtils.isEmpty(pkgName) || !temp.packageName.contentEquals(pkgName)) {
					// 包名不同
					pkgName = temp.packageName;
					continue;
				}
				break;
			}
			if (declareGameId) {
				// 启动游戏
				Bundle bundle = new Bundle();
				bundle.putString("pkg_name", pkgName);
				FrameworkFacade.getInstance().getEnvironment().sendMessage("base_biz_launch_app", bundle);
				isSuccess = true;
				msg = context.getString(R.string.msg_execute_success);

			} else {
				msg = context.getString(R.string.msg_not_install_game);
			}
		} else {
			msg = context.getString(R.string.msg_illegal_argument_exception);
		}

		JSONObject jo = genCallbackJson(isSuccess, msg, resultJSONObject);
		return jo.toString();
	}

	/** 获取已安装游戏列表 */
	public static String getInstallGameList(WebView webView, JSONObject jsonObject) {
		boolean isSuccess = false;
		String msg = "";
		Context context = BrivoViaClientApplication.getInstance();
		msg = context.getString(R.string.msg_execute_success);

		JSONObject resultJSONObject = new JSONObject();
		JSONArray resultJSONArray = new JSONArray();

		JSONArray filterArray = jsonObject.optJSONArray("filter");

		List<InstalledGameInfo> gameList = InstalledGamesCache.getInstance().getInstalledGames();
		List<InstalledGameInfo> filterlist = new ArrayList<InstalledGameInfo>();

		if (filterArray != null && filterArray.length() > 0) {
			for (int i = 0; i < filterArray.length(); ++i) {
				String filterDomain = filterArray.optString(i);
				if (!TextUtils.isEmpty(filterDomain)) {
					for (InstalledGameInfo temp : gameList) {
						if (temp.packageName.endsWith(filterDomain)) {
							filterlist.add(temp);
						}
					}
				}
			}
		} else {
			filterlist.addAll(gameList);
		}

		try {
			for (InstalledGameInfo temp : filterlist) {
				JSONObject gameJson = new JSONObject();
				gameJson.put("gameId", temp.gameId);
				gameJson.put("gameName", temp.gameName);
				gameJson.put("pkgName", temp.packageName);
				resultJSONArray.put(gameJson);
			}

			resultJSONObject.put("gameList", resultJSONArray);
			isSuccess = true;
		} catch (JSONException e) {
			msg = context.getString(R.string.msg_build_data_fail);
		}

		JSONObject jo = genCallbackJson(isSuccess, msg, resultJSONObject);
		return jo.toString();
	}

	/** 根据明星UCID获取明星排行榜信息 */
	public static String getStarRankCache(WebView webView, JSONObject jsonObject) {
		boolean isSuccess = false;
		String msg = "";
		Context context = BrivoViaClientApplication.getInstance();
		msg = context.getString(R.string.msg_execute_success);
		JSONObject resultJSONObject = null;
		if (jsonObject == null || jsonObject.optLong("starUcid") == 0) {
			msg = context.getString(R.string.msg_illegal_argument_exception);
		} else {
			long ucid = jsonObject.optLong("starUcid");
			StarListCache starListCache = new StarListCache();

			if (starListCache.loadFromCache()) {
				try {
					boolean hasStar = false;
					for (StarRankInfo info : starListCache.cacheInfo.getDatas()) {
						if (info.ucid == ucid) {
							hasStar = true;
							String json = JSON.toJSONString(info);
							resultJSONObject = new JSONObject(json);
							break;
						}
					}
					if (!hasStar) {
						msg = context.getString(R.string.msg_no_starrank);
					} else {
						isSuccess = true;
					}
				} catch (JSONException e) {
					msg = context.getString(R.string.msg_build_data_fail);
				}
			} else {
				msg = context.getString(R.string.msg_build_data_fail);
			}
		}

		JSONObject jo = genCallbackJson(isSuccess, msg, resultJSONObject);
		return jo.toString();
	}

	/**
	 * Broadcasts whether to show the game detail header; the flag defaults to false.
	 */
	public static void showGameDetailHeader(WebView webView, JSONObject jsonObject) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("bundle_show_or_hide_header", jsonObject.optBoolean("show_game_detail_header"));
		FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("game_detail_header_event", bundle));
	}

	public static String fetchLocation(WebView webView, JSONObject jsonObject) {
		final JSONObject resultJSONObject = new JSONObject();
		FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("initiative_fetch_location_msg", null, new LocationResultListener(resultJSONObject));
		return resultJSONObject.toString();
	}

	/** 恢复游戏下载，继续下载 */
	public static void resumeDownloadApp(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("game_id", Game.getGameId(jsonObject));
			bundle.putString("bundle_package_name", Game.getPkgName(jsonObject));
			FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_download_app", bundle);
			// 判断是否有回调函数
			if (jsonObject.has("callbackId")) {
				try {
					callbackJS((WebViewEx) webView, jsonObject.getString("callbackId"), true, "", null);
				} catch (JSONException e) {
					Logger.error(e);
				}
			}
		} else {
			ToastUtil.show("启动下载任务失败.");
		}
	}

	/** 取消预约礼包 */
	public static void unsubscribeGift(WebView webView, JSONObject jsonObject) {
		GiftUnsubscribeJsCallback callback = new GiftUnsubscribeJsCallback((WebViewEx) webView);

		try {
			callback.resultJson = new JSONObject();
			callback.originalParams = jsonObject;

			if (jsonObject.has("callbackId")) {
				callback.callbackId = jsonObject.getString("callbackId");
			}

			JSONObject giftInfo = jsonObject.getJSONObject("giftInfo");
			callback.resultJson.put("sceneId", giftInfo.getString("sceneId"));
			// 参数Id初始化
			String sceneId = giftInfo.getString("sceneId");

			String imei = AppUtils.getDeviceId(BrivoViaClientApplication.getInstance().getApplicationContext());
			imei = (imei == null) ? "" : imei;

			GameRequestManager manager = GameRequestManager.getInstance();
			Request request = new Request(4201);
			request.setRequestPath("/api/op.ka.activity.cancel");
			request.put("sceneIds", sceneId);
			request.put("imei", imei);

			manager.send(request, callback);

		} catch (JSONException e) {
			callback.resultSuccess = false;
			callback.resultMessage = e.getMessage();
			Logger.error(e);
			callback.handleResult(null);
		}
	}

	/** 手机注册 */
	public static void registerGift(WebView mView, JSONObject jsonObject) {
		RegisterGiftCallback callback = new RegisterGiftCallback((WebViewEx) mView);
		try {
			callback.requestParams = new JSONObject();
			callback.resultData = jsonObject;

			if (jsonObject.has("callbackId")) {
				callback.callbackId = jsonObject.getString("callbackId");
			}

			JSONObject authInfo = jsonObject.optJSONObject("authInfo");
			JSONObject giftInfo = jsonObject.getJSONObject("giftInfo");
			callback.requestParams.put("sceneId", giftInfo.getString("sceneId"));

			// 参数Id初始化
			String sceneId = giftInfo.getString("sceneId");
			String mobile = giftInfo.has("userInput") ? giftInfo.getString("userInput") : "";
			String captchaKey = null;
			String captcha = null;
			if (authInfo != null) {
				captchaKey = authInfo.optString("captchaKey");
				captcha = authInfo.optString("captcha");
			}
			String imei = AppUtils.getDeviceId(BrivoViaClientApplication.getInstance().getApplicationContext());
			imei = (imei == null) ? "" : imei;
			GameRequestManager manager = GameRequestManager.getInstance();
			Request request = new Request(3901);
			request.setRequestPath("/api/op.ka.activity.register");
			request.put("sceneId", sceneId);
			request.put("content", mobile);
			request.put("imei", imei);
			request.put("captcha", captcha);
			request.put("captchaKey", captchaKey);
			manager.send(request, callback);
		} catch (JSONException e) {
			callback.success = false;
			callback.resultMessage = e.getMessage();
			Logger.error(e);
		}
	}

	/** 激活领取礼包 */
	public static void dredgeGift(WebView mView, JSONObject jsonObject) {
		RedEnvelopeGiftCallback callback = new RedEnvelopeGiftCallback((WebViewEx) mView);

		try {
			callback.requestParams = new JSONObject();
			callback.resultData = jsonObject;
			if (jsonObject.has("callbackId")) {
				callback.callbackId = jsonObject.getString("callbackId");
			}

			JSONObject giftInfo = jsonObject.getJSONObject("giftInfo");
			callback.requestParams.put("sceneId", giftInfo.getString("sceneId"));
			String sceneId = giftInfo.getString("sceneId");
			GameRequestManager manager = GameRequestManager.getInstance();
			Request request = new Request(3801);
			request.setRequestPath("/api/op.ka.activity.dredge");
			request.put("sceneId", sceneId);

			manager.send(request, callback);
		} catch (JSONException e) {
			callback.success = false;
			callback.resultMessage = e.getMessage();
			Logger.error(e);
			callback.handleResult(null);
		}
	}

	/** 发起H5数据请求 */
	public static void DataApi(WebView webView, JSONObject jsonObject) {
		JsCallbackHandler callback = new JsCallbackHandler((WebViewEx) webView);

		try {
			String uri = "";
			String data = "{}";
			String page = "{}";
			String service = "";

			if (jsonObject.has("callbackId")) {
				callback.callbackName = jsonObject.getString("callbackId");
			}
			if (jsonObject.has("url")) {
				uri = jsonObject.getString("url");
			}
			if (jsonObject.has("data")) {
				data = jsonObject.getString("data");
			}
			if (jsonObject.has("page")) {
				page = jsonObject.getString("page");
			}
			if (jsonObject.has("service")) {
				service = jsonObject.getString("service");
			}
			String reqMark = jsonObject.optString("option", "");

			int cacheTime = 0;
			if (jsonObject.has("cache")) {
				cacheTime = jsonObject.getInt("cache");
			}

			boolean persistence = true;
			if (jsonObject.has("persistence")) {
				persistence = jsonObject.getBoolean("persistence");
			}

			// 获取reqid、groupid
			JSONObject jsonJSONObject = ToastUtil.getJsonObject(jsonObject, "options");
			String reqId = ToastUtil.getString(jsonJSONObject, "reqId");
			String groupId = ToastUtil.getString(jsonJSONObject, "groupId");

			// 获得请求实体
			Request jiuyoudataRequest = new Request(3101);
			Logger.info("URL: " + uri, new Object[0]);
			Logger.info("CACHE_TIME: " + cacheTime, new Object[0]);

			// 判断是否开启内存缓存和持久化缓存
			if (cacheTime > 0) {
				jiuyoudataRequest.setCacheTime(cacheTime);
				jiuyoudataRequest.setMemoryCacheEnabled(true);
				jiuyoudataRequest.setDataCacheEnabled(persistence);
			}

			jiuyoudataRequest.put("url", uri);
			jiuyoudataRequest.put("data", data);
			jiuyoudataRequest.put("option", reqMark);
			jiuyoudataRequest.put("page", page);
			jiuyoudataRequest.put("service", service);
			jiuyoudataRequest.put("cache", cacheTime);
			jiuyoudataRequest.setRequestId(reqId);
			jiuyoudataRequest.setGroupId(groupId);
			// The caller id ties the request to this particular view instance through its hash
			// code.
			jiuyoudataRequest.setCallerId("WebViewEx" + callback.webView.hashCode());
			GameRequestManager jiuyoudataManager = GameRequestManager.getInstance();
			jiuyoudataManager.send(jiuyoudataRequest, callback);
		} catch (JSONException e) {
			Logger.error(e);
		}
	}

	/**
	 * Image loader callback that answers the page with the loaded image's result.
	 */
	static final class ImageDownloadCallback implements ImageLoader.LoadCallback {
		final String callbackId;
		final String url;
		/**
		 * Held weakly so that a pending image load does not keep a closed page alive. If the view
		 * is collected, get() returns null and that null is passed to the dispatcher.
		 */
		final WeakReference<WebViewEx> webViewRef;

		public ImageDownloadCallback(String callbackId, String url, WebViewEx webView) {
			this.callbackId = callbackId;
			this.url = url;
			this.webViewRef = new WeakReference<WebViewEx>(webView);
		}

		@Override
		public final void onFailed(String url, String message) {
			String callbackId = this.callbackId;
			try {
				if (callbackId != null) {
					JSONObject jsonObject = new JSONObject();
					if (TextUtils.isEmpty(message)) {
						jsonObject.put("path", url);
					} else {
						jsonObject.put("path", message);
					}
					JSONObject resultJson = BrivoViaClientJSBridge.genCallbackJson(true, "", jsonObject);
					JSBridgeDispatcher.callbackWithJson(webViewRef.get(), this.callbackId, resultJson);
				}
			} catch (JSONException e) {
			}
		}

		@Override
		public final void onDone() {
			if (this.callbackId != null) {
				JSONObject jo = BrivoViaClientJSBridge.genCallbackJson(false, "url error:" + this.url, "");
				JSBridgeDispatcher.callbackWithJson(webViewRef.get(), this.callbackId, jo);
			}
		}
	}

}
