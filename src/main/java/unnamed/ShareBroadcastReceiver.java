/*
 * Handles a share broadcast. When the action matches, it parses the "shareInfo" extra into JSON
 * and then into a ShareParameter, keeps both in fields, requires a game id and name, and routes by
 * the "platform" value. Platforms that ShareUtils.filterPlatforms accepts either open the game
 * detail page ("internal_im", "feed", "sina") or send a success result broadcast and share
 * directly. "qzone" gets a share task, and any other platform gets a failure result and a toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.share.core.ShareParameter;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * 分享广播处理类
 * 
 */
public final class ShareBroadcastReceiver extends ShareIntentHandler {

	/** 分享信息JSONObject */
	JSONObject shareInfo;
	/** 分享参数 */
	ShareParameter shareParam;

	@Override
	public boolean handleIntent(Context context, Intent intent) {

		// Any other action, or an empty one, falls through to return false so the intent counts as
		// unhandled.
		if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("cn.brivovia.gamemanager.share")) {
			String shareInfoStr = intent.getStringExtra("shareInfo");
			shareInfo = ToastUtil.parseJsonObject(shareInfoStr);
			if (shareInfo == null)
				return false;
			shareParam = ShareUtils.parseShareParameter(shareInfo);
			ShareParameter param = shareParam;
			// Game id and name are dereferenced with toString() below, so missing values stop
			// handling here.
			if (param == null || param.get(ShareConfig.SHARE_INFO_GAMEID) == null
					|| param.get(ShareConfig.SHARE_INFO_GAMENAME) == null)
				return false;
			JSONObject json = shareInfo;
			String platform = param.getString(ShareConfig.SHARE_INFO_PLATFORM);
			try {
				if (ShareUtils.filterPlatforms(new String[] { platform }).size() > 0) {
					StatManager.getInstance().recordEventFull("btn_share", "sdklq_fxcg",
							param.get(ShareConfig.SHARE_INFO_GAMEID).toString(),
							param.get(ShareConfig.SHARE_INFO_GAMENAME).toString());
					if ("internal_im".equals(platform) || "feed".equals(platform)
							|| "sina".equals(platform)) {
						// Example: game id 123 gives "/gameDetail.html?gameId=123&opt=share", and
						// the full share JSON is passed with it.
						String query = "/gameDetail.html?gameId=" + param.get(ShareConfig.SHARE_INFO_GAMEID) + "&opt=share";
						String fullPage = GameDetailNativePage.class.getName();
						AppNavigator.openPageWithParams(fullPage, query, json);
					} else {
						// 转发分享结果
						ShareUtils.sendShareResultBroadcast(context, 1, false,
								Integer.parseInt(param.get(ShareConfig.SHARE_INFO_GAMEID).toString()));
						ShareUtils.share(context, param);
					}
				} else if ("qzone".equals(platform)) {
					StatManager.getInstance().recordEventFull("btn_share", "sdklq_fxcg",
							param.get(ShareConfig.SHARE_INFO_GAMEID).toString(),
							param.get(ShareConfig.SHARE_INFO_GAMENAME).toString());
					ShareUtils.sendShareResultBroadcast(context, 1, false,
							Integer.parseInt(param.get(ShareConfig.SHARE_INFO_GAMEID).toString()));
					ShareUtils.createShareTask(context, param, platform);
				} else {
					ShareUtils.sendShareResultBroadcast(context, 0, false,
							Integer.parseInt(param.get(ShareConfig.SHARE_INFO_GAMEID).toString()));
					ToastUtil.showToast(R.string.share_platform_not_support);
				}
			} catch (NumberFormatException e) {
				// A non-numeric game id such as "abc" fails Integer.parseInt and lands here, so
				// the broadcast counts as unhandled. Any stats event recorded before the failure
				// stays recorded.
				Logger.logException(e);
				return false;
			}
			// Recorded for every handled share after the branches, including the
			// unsupported-platform case.
			StatManager.getInstance().recordEventFull("btn_share", "sdklq_jtfx",
					shareParam.get(ShareConfig.SHARE_INFO_GAMEID).toString(),
					shareParam.get(ShareConfig.SHARE_INFO_GAMENAME).toString());
			return true;
		}
		return false;
	}
}
