/*
 * Process-wide singleton that reads and writes floating-window configuration through a DAO passed
 * in by the caller; lookups use a key built from game id and package name.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;

/**
 * 负责悬浮窗配置的具体操作
 */
public final class FloatWindowConfigManager {

    /**
     * Created lazily under the class lock; the Context from the first getInstance call is kept and
     * later contexts are ignored.
     */
    private static FloatWindowConfigManager instance;
    private Context context;

    private FloatWindowConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized FloatWindowConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowConfigManager(context);
        }
        return instance;
    }

    public final FloatWindowConfig getFloatWindowConfig(FloatWindowConfigDao dao, String gameId, String pkgName) {
        String key = FloatWindowService.buildKey(gameId, pkgName);
        return dao.queryByKey(key);
    }

    public final boolean updateFloatWindowConfig(FloatWindowConfigDao dao, FloatWindowConfig config) {
        if (null != config) {
            long i = dao.update(config);
            // Any non-zero count from dao.update counts as success; a null config returns false
            // without touching the DAO.
            return i != 0;
        }
        return false;
    }

}
