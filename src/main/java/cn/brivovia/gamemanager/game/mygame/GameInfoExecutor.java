/*
 * Serves IPC business requests about installed games by switching on the integer "cmd" in the
 * request Bundle. Each command is forwarded to the InstalledGamesManager singleton. For the two
 * query commands, the request Bundle is cleared and refilled with the result. The same Bundle
 * object is always returned, so commands that produce no result echo the request unchanged.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.BusinessHandler;
import unnamed.IpcCallback;

/**
 * 游戏信息操作类
 *
 */
public class GameInfoExecutor implements BusinessHandler {

    /**
     * 检查所有已安装验证过的游戏是否是最新
     */
    public static final int CHECK_GAME_UPDATE = 2;
    public static final int CHECK_GAME_ID = 0;
    public static final int CHECK_GAME_UPDATE_AND_INFO = 1;
    /**
     * 获取已安装的游戏列表，map形式
     */
    public static final int GET_INSTALLED_GAME_MAP = 3;
    /**
     * 移除已安装的游戏
     */
    public static final int REMOVE_INSTALLED_GAME_BY_PKG_NAME = 4;
	private static final String TAG = GameInfoExecutor.class.getSimpleName();
    private Context mContext;

    public GameInfoExecutor() {
        // The application instance is used as the context.
        mContext = BrivoViaClientApplication.getInstance();
    }

    public BusinessHandler getBusiness() {
        return this;
    }

	@Override
	public Bundle handleBusiness(Bundle msg, IpcCallback callback) {
		// Bundle.getInt returns 0 when "cmd" is absent, so a request without a command runs the
		// CHECK_GAME_ID branch.
		int cmd = msg.getInt("cmd");
		// An unrecognised cmd matches no case and returns the request as received.
		switch (cmd) {
        case CHECK_GAME_ID:
            InstalledGamesManager.getInstance().handleAlarmEvent(1001);
            break;
        case CHECK_GAME_UPDATE_AND_INFO:
            InstalledGamesManager.getInstance().handleAlarmEvent(1007);
            break;
        case CHECK_GAME_UPDATE:
            InstalledGamesManager.getInstance().checkAppUpdate();
            break;
        case GET_INSTALLED_GAME_MAP:
            final ConcurrentHashMap<String, InstalledGameInfo> map =
                    InstalledGamesManager.getInstance().getInstalledGameListMap();
            // Clearing the request keys, "cmd" included, leaves only the result key in the reply.
            msg.clear();
            msg.putSerializable("installed_game_map", map);
            break;
        case REMOVE_INSTALLED_GAME_BY_PKG_NAME:
            // The package name arrives under "pkg_name", and the removed entry goes back under
            // "game_info".
            String pkgName = msg.getString("pkg_name");
            InstalledGameInfo installedGameInfo = InstalledGamesManager.getInstance().removeInstalledGameByPackageName(pkgName);
            msg.clear();
            msg.putParcelable("game_info", installedGameInfo);
            break;
		}
		return msg;
	}

}
