/*
 * Routes each request on a local socket server to one of three paths: the base server's default
 * response, a pull-up handler when an "hfp" parameter is present, or an action path that fills a
 * PullUpInfo, records stats and launches the main activity. The action path answers with callback
 * JSON and a wildcard CORS header. Any exception in the try falls back to the base server's
 * response.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.gamemanager.pullup.PullUpInfo;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.io.IOException;

import org.json.JSONObject;

public final class SocketServiceHandler extends SocketServerHolder {
  final SocketServiceParams parent;

  public SocketServiceHandler(SocketServiceParams parent) {
    super();
    this.parent = parent;
  }

  @Override
  public final void start() throws IOException {
    super.start();
  }

  @Override
  public final SocketResponse serve(SocketRequest request) {
    SocketResponse response;
    try {
      boolean ret = false;
      String errMsg = null;
      JSONObject extData = null;
      int action;
      String hfpStr = request.params.get("hfp");
      Logger.info("%s hfp String = " + hfpStr, "PullUp#");
      // A page whose origin (or, lacking it, referer) is outside the white list gets neither the user's ids nor a pull-up.
      String from = request.headers.containsKey("origin") ? request.headers.get("origin") : request.headers.get("referer");
      UrlSecurityChecker.getInstance();
      // A null source passes this check, so requests with neither origin nor referer are still
      // served; level 1 is the only accepted level.
      if (from != null && UrlSecurityChecker.getUrlSecureLevel(from) != 1) {
        response = super.serve(request);
      } else if (!TextUtils.isEmpty(hfpStr)) {
        // Mode 2 is passed when the stored foreground flag is true, otherwise 1; this response
        // gets no CORS header here.
        response = PullUpHandler.handlePullUp(hfpStr, SettingsManager.getInstance().getPreferences().getBoolean("prefs_is_app_froground", false) ? 2 : 1);
      } else {
        // The keyed parameter wins over "action"; if both are empty, parseInt throws and the catch
        // returns the base response.
        action = TextUtils.isEmpty(request.params.get(SocketServiceParams.actionKey)) ? Integer.parseInt(request.params.get("action")) : Integer.parseInt(request.params.get(SocketServiceParams.actionKey));
        // Actions 1 to 98 start a pull-up; outside that range only 101 succeeds, with canSetCh
        // true, and any other value returns ret false with no message.
        if (action <= 0 || action >= 99) {
          if (action == 101) {
            extData = new JSONObject();
            ToastUtil.put(extData, "canSetCh", Boolean.valueOf(true));
            ret = true;
          }
        } else {
          PullUpInfo startInfo = new PullUpInfo();
          startInfo.action = action;
          startInfo.actionFrom = 1;
          String gameId = request.params.get(SocketServiceParams.gameIdKey);
          if (TextUtils.isEmpty(gameId)) {
            gameId = request.params.get("gameId");
          }
          if (!TextUtils.isEmpty(gameId)) {
            // The same id parameter means a gift id for action 4, a share id for actions 5 to 7,
            // and a game id otherwise.
            if (action != 4) {
              if ((action == 5) || (action == 6) || (action == 7)) {
                startInfo.shareId = Integer.parseInt(gameId);
              } else {
                startInfo.gameId = Integer.parseInt(gameId);
              }
            } else {
              startInfo.giftId = Long.parseLong(gameId);
            }
          }

          if (startInfo.gameId > 0 || startInfo.giftId > 0L || startInfo.shareId >= 0) {
            startInfo.setChId(request.params.get(SocketServiceParams.channelKey));
            QuickDownloadManager quickDownloadManager = QuickDownloadManager.getInstance();
            if (startInfo.action == 1) {
              String configKey = SettingsManager.getInstance().getPreferences().getString("pref_key_from_notifictions_browser", "");
              // The wrapped id is prepended only if absent, so a second pull-up of game 12 writes
              // back the same string unchanged.
              if (!configKey.contains(QuickDownloadManager.wrapGameId(startInfo.gameId))) {
                configKey = QuickDownloadManager.wrapGameId(startInfo.gameId) + configKey;
              }
              SettingsManager.getInstance().getPreferences().putString("pref_key_from_notifictions_browser", configKey);
              QuickDownloadManager.removeShowedGame(startInfo.gameId);

              StatManager.getInstance().recordStatKey("detail_game`xqy_gsxz`" + startInfo.gameId + "`" + startInfo.actionFrom);
            }

            // This share record is written on every launch path, not only for share actions.
            StatManager.getInstance().recordStatKey("sharerecord`" + startInfo.shareId + "`" + KVCacheManager.getInstance().getKVInt("ucid", 0) + "`0");
            quickDownloadManager.startMainActivity(startInfo);
            ret = true;
          } else {
            errMsg = "传入的gameId无效";
            ret = false;
          }
        }

        JSONObject jsonObject = BrivoViaClientJSBridge.genCallbackJsonForSocketService(ret, errMsg, extData);
        response = new SocketResponse(jsonObject.toString());
        Logger.debug("SocketService response:" + jsonObject.toString(), new Object[0]);
        // Any origin may read this response.
        response.setHeader("Access-Control-Allow-Origin", "*");
      }
    } catch (Exception e) {
      Logger.error("%s SocketService error during serve:%s", "PullUp#", e);
      // Parse failures, such as a non-numeric id, end here with the default response instead of an
      // error JSON.
      response = super.serve(request);
    }

    return response;
  }
}
