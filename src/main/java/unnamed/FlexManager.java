/*
 * Lazily creates one manager, whose constructor replays the saved parameters through
 * ClientParamLoader. It then requests fresh parameters only when no check time is stored or the
 * caller forces it.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 管理器，请求、更新及分发Flex参数
 */
public final class FlexManager {

    private ParamSink paramSink;

    private static FlexManager instance ;

    private FlexManager(Context context) {
        paramSink = new ClientParamLoader(context);
        paramSink.loadCachedParams();
    }

    public static void refresh(boolean rightNow) {
        if(instance == null){
            instance = new FlexManager(BrivoViaClientApplication.getInstance());
        }
        // The default of 0 here, unlike the loader's own default, marks that no check has been
        // recorded yet.
        long lastRequestTime = SettingsManager.getInstance().getPreferences().getLong("pref_check_client_param_last_time",
                0L);

        // 从未请求过或强制刷新时
        if (lastRequestTime == 0L || rightNow) {
            instance.paramSink.requestParams();
        }
    }
}
