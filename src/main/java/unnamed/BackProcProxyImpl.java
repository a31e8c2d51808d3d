/*
 * Serves the background process's remote interface by forwarding each call to a local store.
 * Installed-game queries go to InstalledGamesManager, typed key/value reads and writes go to
 * KVCacheManager, and the one-argument string read goes to FlexConfig. As a RemoteProxy.Stub it is
 * a Binder, so RemoteProxy.Stub.onTransact unmarshals each incoming transaction and calls the
 * matching method here. The class keeps no state of its own.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.util.Map;

/**
 * 后台进程对外提供的接口实现
 */
@Deprecated
public final class BackProcProxyImpl extends RemoteProxy.Stub {

    @Override
    public Map getInstalledGameListMap() {
        return InstalledGamesManager.getInstance().getInstalledGameListMap();
    }

    @Override
    public InstalledGameInfo removeInstalledGame(String key) {
        // Returns the removed entry, or null; RemoteProxy.Stub sends a null back as a single 0
        // presence marker.
        return InstalledGamesManager.getInstance().removeInstalledGameByPackageName(key);
    }

    @Override
    public String getEmptyString() {
        // Returns an empty string on every call; RemoteProxy.Stub reads two string arguments for
        // this transaction but never passes them here.
        return "";
    }

    @Override
    public String getString(String key) {
        // The one-argument getString reads FlexConfig, while the two-argument overload reads
        // KVCacheManager, so the same key goes to two different stores depending on the overload.
        return FlexConfig.getString(key);
    }

    @Override
    public void putInt(String key, int value) {
        KVCacheManager.getInstance().putKValueInt(key, value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // The default value is read from the transaction and handed to the cache unchanged,
        // together with the key.
        return KVCacheManager.getInstance().getKVInt(key , defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        KVCacheManager.getInstance().putKVString(key , value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return KVCacheManager.getInstance().getKVString(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return KVCacheManager.getInstance().getKVBoolean(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return KVCacheManager.getInstance().getKVLong(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        KVCacheManager.getInstance().putKVLong(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        KVCacheManager.getInstance().putKVBoolean(key, value);
    }

    @Override
    public UserCenterInfo getUserCenterInfo(String key) {
        // A null result is sent back by RemoteProxy.Stub as a 0 presence marker with no object
        // after it.
        return KVCacheManager.getInstance().getKVUserCenterInfo(key);
    }
    @Override
    public void putUserCenterInfo(String key, UserCenterInfo value) {
        KVCacheManager.getInstance().putKVUserCenterInfo(key, value);
    }

}
