/*
 * Decides, for one package, whether the float window config comes from the local store or from the
 * server. A pending upgrade flag deletes the stored entry and forces a request. Otherwise a
 * disabled entry stops everything, and an unexpired entry with data is parsed and shown on the
 * main thread. Missing or expired entries fall through to the network request, whose result goes
 * to the service.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameConfigLoader implements Runnable {
	final FloatWindowService service;
	final FloatWindowConfigDao configStore;
	final String pkgName;

	public GameConfigLoader(FloatWindowService service, FloatWindowConfigDao configStore, String pkgName) {
		this.service = service;
		this.configStore = configStore;
		this.pkgName = pkgName;
	}

	@Override
	public final void run() {
		boolean isUpgrade = SettingsManager.getInstance().getPreferences().getBoolean("pref_key_has_stat_upgrade_float", false);
		Logger.d("%s>>....getGameConfig.. .isUpgrade=" + isUpgrade, "ScriptDetail#");
		// The flag is cleared after the delete, so only the first run after an upgrade discards
		// the cache.
		if (isUpgrade) {
			this.configStore.deleteByKey(this.pkgName);
			SettingsManager.getInstance().getPreferences().putBoolean("pref_key_has_stat_upgrade_float", false);
		} else {
			FloatWindowConfig matchingConfig = this.configStore.queryByKey(this.pkgName);
			if (matchingConfig != null) {
				// A disabled entry ends the run with no request, whether or not it has expired.
				if (FloatWindowConfigCache.STATUS_DISABLED.equals(matchingConfig.ext1)) {
					return;
				}

				// For example, an expiry one minute ahead uses the cached data, while an expiry
				// equal to now or earlier requests fresh data.
				if (matchingConfig.dataExpireTime > System.currentTimeMillis()) {
					String gameConfigData = matchingConfig.gameConfigData;

					if (!TextUtils.isEmpty(gameConfigData)) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(gameConfigData);

							FloatWindowInfo floatWindowInfo = FloatWindowInfo.parse(jsonObject);
							if ((floatWindowInfo != null) && (floatWindowInfo.configList.size() > 0)) {

								Runnable gameConfigApplier = new GameConfigApplier(this, floatWindowInfo, matchingConfig);
								ThreadPools.postToMain(gameConfigApplier);
							}
						} catch (JSONException e) {
							Logger.e(e);
						}
						// Once the entry is unexpired, the method returns here even if parsing
						// failed or the list was empty, so no request is sent.
						return;
					}
					// An unexpired entry with empty data also sends no request.
					return;
				}
			}
		}

		GameRequestManager requestManager = GameRequestManager.getInstance();
		// The request uses the service's current game id and package, not pkgName.
		String currentGameId = FloatWindowService.getCurrentGameId();
		String currentPkgName = FloatWindowService.getCurrentPkgName();
		Request request = new Request(10020);
		request.setRequestPath("/api/layout.floatWindow.list");
		request.put("gameId", currentGameId);
		request.put("pkgName", currentPkgName);
		requestManager.sendRequest(request, service);
	}
}
