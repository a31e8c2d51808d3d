/*
 * Process-wide cache of installed games, looked up by package name. When ProcessChecker reports
 * the main process, the map is fetched over IPC from GameInfoExecutor and kept until the
 * installed-game-changed notification marks it dirty; the next read then fetches it again. In
 * other processes, every read copies the map from InstalledGamesManager directly. Static helpers
 * read the upgrade and new-version preferences, test whether a game id is installed, and read a
 * gzipped asset list of filtered app names.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.mygame.GameInfoExecutor;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class InstalledGamesCache implements INotify {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile InstalledGamesCache instance = null;

    /**
     * Set from the main-process check in getInstance and fixed after construction; it selects the
     * IPC-and-notification path over direct manager reads.
     */
    private boolean useFramework = true;

    /**
     * Starts true so the first read fetches; each fetch clears it, and onNotify sets it again.
     */
    private boolean dirty = true;

    /**
     * The last map fetched over IPC; read only on the framework path.
     */
    private ConcurrentHashMap<String, InstalledGameInfo> cache = null;
    
    private BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

    private InstalledGamesCache(boolean useFramework) {
        this.useFramework = useFramework;
        if (this.useFramework) {
            // Registration happens only on the framework path, which is the only path that
            // consults dirty.
            FrameworkFacade.getInstance().getEnvironment().registerNotification(
                    "base_biz_notify_installed_game_changed", this);
        }
    }

    public static InstalledGamesCache getInstance() {
        if (null == instance) {
            synchronized (InstalledGamesCache.class) {
                if (null == instance) {
                    instance = new InstalledGamesCache(ProcessChecker.getInstance().isMainProcess());
                }
            }
        }

        return instance;
    }

    /**
     * Returns a new list on every call, empty when the map is null; the order follows the map's
     * iteration.
     */
    public final List<InstalledGameInfo> getInstalledGames() {
        Map<String, InstalledGameInfo> map = getInstalledGameMap();
        List<InstalledGameInfo> list = new ArrayList<InstalledGameInfo>();
        if (map != null) {
            list.addAll(map.values());
        }
        return list;
    }

    public final ConcurrentHashMap<String, InstalledGameInfo> getInstalledGameMap() {
        ConcurrentHashMap<String, InstalledGameInfo> map = null;
        if (useFramework) {
            if (dirty) {
                // reload the installed game map through the executor, then serve it from the cache until notified
                Bundle data = new Bundle();
                data.putInt("cmd", 3);
                
                // A synchronous call that waits for the executor's reply; a null reply is handled
                // below like a missing map.
                Bundle result = IpcClient.getInstance().sendSync(GameInfoExecutor.class, data);
                
                if (result != null) {
                    // The class loader must be set before getSerializable so the InstalledGameInfo
                    // values can be deserialized.
                    result.setClassLoader(InstalledGameInfo.class.getClassLoader());
                }
                Map<String, InstalledGameInfo> received = result == null ? null : (Map<String, InstalledGameInfo>) result
                        .getSerializable("installed_game_map");
                // A missing map becomes an empty one, so the framework path never returns null,
                // and an empty result from a failed fetch stays cached until the next
                // notification.
                if (received == null) {
                    map = cache = new ConcurrentHashMap<String, InstalledGameInfo>();
                } else {
                    map = cache = new ConcurrentHashMap<String, InstalledGameInfo>(received);
                }
                
                dirty = false;
            } else {
                map = cache;
            }
        } else {
            // The direct path copies the manager's map on every call and returns null when the
            // manager has none.
            ConcurrentHashMap<String, InstalledGameInfo> queryMap = InstalledGamesManager.getInstance().getInstalledGameListMap();
            if (queryMap != null) {
                map = new ConcurrentHashMap<String, InstalledGameInfo>(queryMap);
            }
        }
        return map;
    }

    public final InstalledGameInfo getInstalledGame(String packageName) {
        Map<String, InstalledGameInfo> map = getInstalledGameMap();
        // Null when the map is unavailable or the package is absent from it.
        return map != null ? map.get(packageName) : null;
    }

    public final boolean isInstalled(String packageName) {
        // A null map counts as not installed.
        return getInstalledGameMap() != null
                && getInstalledGameMap().containsKey(packageName);
    }
    
    public static int getUpgradableAppCount() {
        // The stored upgradable-apps string, or null when unset, goes through
        // ToastUtil.parseJsonObject, and InstalledGamesManager produces the count from the result.
        return InstalledGamesManager.getUpgradeAppCount(ToastUtil.parseJsonObject(
                SettingsManager.getInstance().getPreferences().getString("pref_upgradable_apps", null)));
    }
    
    public static boolean hasNewVersion() {
        boolean hasNewVersion = false;
        try {
            hasNewVersion = SettingsManager.getInstance().getPreferences().getBoolean("pref_has_new_version", false);
            // The stored flag holds only while the stored old version is at least the current
            // version code; for example, stored 12 with current 12 stays true, and stored 11 with
            // current 12 gives false.
            if (hasNewVersion) {
                if (SettingsManager.getInstance().getPreferences().getInt("pref_old_version", 0) >= SettingsManager.getInstance().getVersionCode()) {
                    hasNewVersion = true;
                } else {
                    hasNewVersion = false;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return hasNewVersion;
    }
    
    public static boolean isGameInstalled(int gameId) {
        // Copies the list, then scans it for the first matching game id; an empty list gives
        // false.
        List<InstalledGameInfo> list = InstalledGamesCache.getInstance().getInstalledGames();
        
        boolean installed = false;
        ArrayList<InstalledGameInfo> infos = new ArrayList<InstalledGameInfo>();
        for (InstalledGameInfo info : list) {
            infos.add(info);
        }
        
        for (InstalledGameInfo info2 : infos) {
            if (info2.gameId == gameId) {
                installed = true;
                break;
            }
        }
        return installed;
    }
    
    public static ArrayList<String> readFilteredApps(Context context) {
        BufferedReader reader = null;
        ArrayList<String> names = new ArrayList<String>();
        String line;
        
        try {
            // The asset is read as gzip-compressed text, one name per line.
            reader = new BufferedReader(
                    new InputStreamReader(new GZIPInputStream(
                            context.getAssets().open("filteredapps"))));

            while ((line = reader.readLine()) != null) {
                names.add(line);
            }
        } catch (Exception e) {
            Logger.debug("Pkg#getFilteredPkgNameSet Exception:" + e);
        } finally {
            ToastUtil.closeQuietly(reader);
        }
        return names;
    }

    @Override
    public void onNotify(Notification notification) {
        String id = notification.mId;
        // Only marks the cache stale; the fetch happens lazily on the next read.
        if ("base_biz_notify_installed_game_changed".equals(id)) {
            dirty = true;
        }
    }
}
