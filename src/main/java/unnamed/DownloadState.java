/*
 * Handles download-related startup. The full start moves the work to DownloadInitTask, which
 * fetches recommendations and starts DownloadService. Responses for request type 2501 reach this
 * listener, and RecommendResolveTask parses them and fills recommendData. Prepare and the lite
 * start do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.DownloadService;
import cn.brivovia.gamemanager.game.recommend.RecommendData;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class DownloadState extends BaseStartupState implements RequestManager.RequestListener {

    private static DownloadState instance = null;

    private boolean              started  = false;
    /**
     * True while no recommendation response is being handled. It is cleared when a 2501 response
     * arrives and set again when RecommendResolveTask finishes or when that request fails.
     */
    boolean                      requestFree;

    public static DownloadState getInstance() {
        if (instance == null) {
            instance = new DownloadState();
        }
        return instance;
    }

    public DownloadState() {
        requestFree = true;
    }

    @Override
    protected final String getStateName() {
        // The spelling "DownLoadState" is what the timing match in BaseStartupState looks for;
        // changing it stops the timing from being recorded.
        return "DownLoadState";
    }

    @Override
    protected final void prepare(Context context) {
    }

    @Override
    protected final void startFull(Context context) {
        ThreadPools.execute(new DownloadInitTask(this, context));
    }

    @Override
    protected final void startLite(Context context) {

    }

    /**
     * Holds up to six games that passed RecommendResolveTask's check, or null when fewer than four
     * passed; it is written on a pool thread.
     */
    RecommendData recommendData;
    private long  lastRunTime = 0;

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 2501:
                requestFree = false;
                ThreadPools.execute(new RecommendResolveTask(this, resultData));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errCode, String msg) {
        switch (request.getRequestType()) {
            case 2501:
                requestFree = true;
                break;
            default:
                break;
        }
    }

    public static void startDownloadService() {
        Logger.log("%s Start DownloadService", "App#");
        // The service is started only when the network is available, and any exception from
        // startService is swallowed so startup goes on.
        if (ToastUtil.isNetworkAvailable()) {
            Logger.log("%s DownloadService", "App#");
            try {
                BrivoViaClientApplication.getInstance().startService(new Intent(BrivoViaClientApplication.getInstance(), DownloadService.class));
            } catch (Exception e) {

            }
        }
        Logger.log("%s End DownloadService", "App#");
    }
}
