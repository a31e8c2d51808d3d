/*
 * Drives the core business requests at startup and routes their results. The full start registers
 * for base_biz_sync_follow_complete, sends the combine cache request without a listener, and
 * queues DiscoveryInitTask. That task sends the default combine request and may schedule a
 * launch-time upload. Requests sent with this instance as listener come back to onRequestFinished,
 * which dispatches on the request type to save splash info, pass hot keywords on, store the launch
 * time or save the splash list. The lite start only sends msg_update_coin_notification.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.splash.SplashResult;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.storage.cache.KVCacheManager;

/**
 * 启动流程--核心业务
 * 
 *
 */
public final class BusinessState extends BaseStartupState implements INotify, RequestManager.RequestListener {

    private static BusinessState instance = null;

    public boolean               initialized;

    public static BusinessState getInstance() {
        if (instance == null) {
            instance = new BusinessState();
        }
        return instance;
    }

    public BusinessState() {
        this.initialized = false;
    }

    @Override
    protected final String getStateName() {
        return "BusinessState";
    }

    @Override
    protected final void prepare(Context context) {
    }

    @Override
    protected final void startFull(Context context) {
//1.注册通知：base_biz_sync_follow_complete
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_sync_follow_complete", this);
//2.请求联合接口
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createCombineCacheRequest(), null);
        ThreadPools.execute(new DiscoveryInitTask(this));
    }

    @Override
    protected final void startLite(Context context) {
        FrameworkFacade.getInstance().getEnvironment().sendMessage("msg_update_coin_notification");
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 1701: // 闪屏更新信息
                if (bundle != null) {
                    // The class loader is set before getParcelable so that the SplashResult
                    // parcelable can be unmarshalled; downloading and saving then happen on a pool
                    // thread in SplashSaveTask.
                    bundle.setClassLoader(SplashResult.class.getClassLoader());
                    SplashResult results = bundle.getParcelable(SplashFetchOperation.updateInfosKey);
                    ThreadPools.execute(new SplashSaveTask(this, results));
                }
                break;
            case 2102:// 搜索关键字 热词
                FrameworkFacade.getInstance().getEnvironment().sendMessageSync("search_cache_recommend_keyword", bundle);
                break;
            case 8003:// 上传time
                SettingsManager.getInstance().getPreferences().putLong("pref_last_launch_time", System.currentTimeMillis());
                break;
            case 8004: // Splash 列表
                SplashManager.saveDataFromBundle(bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Errors are ignored. A failed 8003 upload therefore leaves pref_last_launch_time unchanged,
     * and DiscoveryInitTask schedules another upload on a later start.
     */
    @Override
    public final void onRequestError(Request request, Bundle bundle, int errCode, int errSubCode, String msg) {
    }

    public final void requestBusinessData() {
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createDefaultCombineRequest(), this);
    }

    /**
     * 请求splash信息
     */
    public final void requestSplash(boolean force) {
        // Without force, the request is sent only while the last-check time is still 0, which
        // holds until SplashSaveTask receives a non-null result and writes that time.
        if (force || SettingsManager.getInstance().getPreferences().getLong("pref_splahs_update_last_check_time", 0L) == 0L) {
            GameRequestManager requestManager = GameRequestManager.getInstance();
            String clientInfo = ToastUtil.getClientInfo(BrivoViaClientApplication.getInstance());
            Request request = new Request(1701);
            request.setRequestPath("/tclient/splashupdate.html");
            request.setCacheTime(300);
            request.setMemoryCacheEnabled(true);
            request.put(SplashFetchOperation.responseKey, clientInfo);
            requestManager.sendRequest(request, this);
        }
    }

    public final void requestSplashList() {
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(8004);
        request.setRequestPath("/api/client.basic.getSplashList");
        requestManager.sendRequest(request, this);
    }

    /**
     * Splash info is requested only if it was never checked, the HTML template update check runs
     * unforced, and the splash list is always requested.
     */
    public final void refreshSplashData() {
        requestSplash(false);
        HtmlTemplateState.getInstance().checkUpdate(false);
        requestSplashList();
    }

    @Override
    public final void onNotify(Notification msg) {
        if ("base_biz_sync_follow_complete".equals(msg.mId)) {
            Logger.log("Follow#sync follow data complete");
            KVCacheManager.getInstance().putKVBoolean("isSyncingFollow", false);
        }
    }

}
