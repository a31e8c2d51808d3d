/*
 * Keeps arbitrary objects in memory under string keys, with typed getters that fall back instead
 * of throwing when the stored object has another type.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;

import java.util.HashMap;

/**
 * 对象存储引擎。
 */
public final class ObjectStore {

    /** 轻量容器 */
    private HashMap<String, Object> values = new HashMap<String, Object>();

    public final Object get(String key) {
        return values.get(key);
    }

    public final void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Missing keys, null values and non-Long values all yield defaultValue; only the type mismatch
     * is logged.
     */
    public final Long getLong(String key, Long defaultValue) {
        Long l;
        try {
            l = (Long) get(key);
        } catch (ClassCastException cce) {
            l = null;
            Logger.error(cce);
        }
        if (l != null) {
            return l;
        } else {
            return defaultValue;
        }
    }

    /**
     * Any failure, including a type mismatch, is logged and gives null.
     */
    public final UserCenterInfo getUserCenterInfo(String key) {
        try {
            return (UserCenterInfo) get(key);
        } catch (Exception cce) {
            Logger.error(cce);
            return null;
        }
    }
}
