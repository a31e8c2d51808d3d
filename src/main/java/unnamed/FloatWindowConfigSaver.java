/*
 * Writes a game's FloatWindowInfo into the local FloatWindowConfig store, keyed by game id and
 * package name. saveFloatWindowInfo looks up the record, copies the info fields onto it and parses
 * the expiry text into epoch milliseconds. Unless bit 0 of switchs is set, it also derives the
 * enabled status from the blacklist flag, then updates the record or inserts a new one. The
 * singleton holds no state; the save method is static.
 */
package unnamed;

import cn.brivovia.floating.fragment.im.FloatWindowConfig;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 管理浮动窗口操作类
 */
public class FloatWindowConfigSaver {

	private static volatile FloatWindowConfigSaver instance;

	/**
	 * Double-checked lazy singleton; the volatile field makes the instance fully built before
	 * other threads see it.
	 */
	public static FloatWindowConfigSaver getInstance() {
		if (instance == null) {
			synchronized (FloatWindowConfigSaver.class) {
				if (instance == null) {
					instance = new FloatWindowConfigSaver();
				}
			}
		}
		return instance;
	}

	private FloatWindowConfigSaver() {
	}

	/**
	 * 缓存游戏的浮动窗口配置，本地已有则更新，否则插入
	 * 
	 * @param info 浮动窗口信息
	 */
	public static void saveFloatWindowInfo(FloatWindowInfo info) {
		// The DAO comes from SingletonRegistry; a null info leaves it unused.
		FloatWindowConfigDao gftDao = SingletonRegistry
				.getInstance(FloatWindowConfigDao.class);

		// 缓存游戏认证信息,更新或插入
		if (info != null) {
			// A missing record yields a new config, and the key must then be set on it because
			// records are found by key.
			FloatWindowConfig config = gftDao.queryByKey(buildConfigKey(
					info.gameId, info.pkgName));
			String key = buildConfigKey(info.gameId, info.pkgName);
			try {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// expiredTime must match "yyyy-MM-dd HH:mm:ss" and is read in the default time
				// zone. The result is epoch milliseconds.
				long expireTime = format.parse(info.expiredTime).getTime();

				boolean isExist = true;
				if (config == null) {
					isExist = false;
					config = new FloatWindowConfig();
					config.key = key;
				}
				config.gameId = info.gameId;
				config.pkgName = info.pkgName;
				config.isBlack = info.isBlack;
				config.dataExpireTime = expireTime;
				config.gameConfigData = info.gameConfigData;

				// With bit 0 set, the existing ext1 is kept. For example, a switchs value of 3 has
				// bit 0 set and skips the blacklist rule, while 2 does not.
				long FLAG = 0x01;
				// 开关标志位未设置时，根据黑名单状态设置
				if ((config.switchs & FLAG) == 0) {
					if (info.isBlack == 1) { // 判断游戏是否在黑名单
						// 游戏在黑名单中
						config.ext1 = FloatWindowConfigCache.STATUS_DISABLED;
					} else { // 游戏不在黑名单中
						config.ext1 = FloatWindowConfigCache.STATUS_ENABLED;
					}
				}

				// Records found by key are updated; new ones are inserted under the key built from
				// gameId and package name.
				if (isExist) {
					gftDao.update(config);
				} else {
					gftDao.insert(config);
				}

			} catch (ParseException e) {
				// If expiredTime does not parse, nothing is written: the error is logged and any
				// existing record stays as it was.
				Logger.logError(e);
			}
		}
	}

	// 主键
	private static String buildConfigKey(int gameId, String packageName) {
		// For example, gameId 12 and package "a.b" give "fl_12_a.b".
		return "fl_" + gameId + "_" + packageName;
	}

}
