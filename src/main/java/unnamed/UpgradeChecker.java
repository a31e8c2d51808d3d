/*
 * Checks for a newer client version. checkUpgrade shows a spinner and sends request type 1501, and
 * both the success and error callbacks lead to handleUpgradeResult. That method saves whether an
 * upgrade exists, broadcasts base_biz_has_new_version and, after a 2 second delay, runs either
 * ShowUpgradeDialogTask or ShowLatestVersionTask. Those tasks and the dialog callbacks reach back
 * into this object's package-private fields, which hold the context, the manual flag and three
 * lazily built dialogs reused across checks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.upgrade.ClientUpgradeResult;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

/**
 * 客户端升级检查
 */
public final class UpgradeChecker implements View.OnClickListener, RequestManager.RequestListener {
    private BrivoViaClientApplication app;
    Context context;
    /**
     * checkUpgrade sets this on each call, and ShowUpgradeDialogTask reads it later to choose
     * between the dialog and a direct background download.
     */
    boolean manualCheck;

    SpinningDialog loadingDialog;
    UpgradeDialog updateDialog;
    MessageBoxDialog latestVersionDialog;

    public UpgradeChecker(Context context) {
        this.context = context;
        this.app = BrivoViaClientApplication.getInstance();
    }

    /**
     * 检查升级
     *
     * @param checkManually true 有新版本时弹出更新对话框；false 直接后台下载
     */
    public final void checkUpgrade(boolean checkManually) {
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToastRes(R.string.network_unavailable);
        } else {
            String msg = app.getString(R.string.update_checking);
            if (loadingDialog == null) {
                if (context != null) {
                    // The spinner needs an Activity, so context must be one; the spinner is
                    // created once and reused by later checks.
                    loadingDialog = new SpinningDialog((Activity) context);
                }
            }
            if (loadingDialog != null) {
                loadingDialog.setMessage(msg);
                loadingDialog.showWithAnimation();
            }

            manualCheck = checkManually;

            // Any failure while building or sending the request, including the package lookup, is
            // only logged.
            try {
                String sdkAppId = AppUtils.getSdkAppId(context);
                String clientVersionCode = String.valueOf(context.getPackageManager().
                        getPackageInfo(context.getPackageName(), 0).versionCode);
                RequestManager requestManager = GameRequestManager.getInstance();
                Request createClientUpgradeRequest = ApiRequestFactory.createClientUpgradeRequest(sdkAppId, clientVersionCode);
                requestManager.sendRequest(createClientUpgradeRequest, this);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public final void onClick(View v) {
    }

    /**
     * Only request type 1501 is handled; other types are ignored.
     */
    public final void onRequestFinished(Request res, Bundle resultData) {
        switch (res.getRequestType()) {
            case 1501:
                handleUpgradeResult(resultData);
                break;
        }
    }

    /**
     * Errors take the same route: if the bundle carries no upgrade result, the user is told the
     * version is current.
     */
    public final void onRequestError(Request res, Bundle resultData, int errorCode, int errorSubCode, String errMsg) {
        switch (res.getRequestType()) {
            case 1501:
                handleUpgradeResult(resultData);
                break;
        }
    }

    private void handleUpgradeResult(Bundle data) {
        ClientUpgradeResult upgradeResult = null;
        if (data != null) {
            // The class loader must be set before getParcelable, or the bundle can't unmarshal the
            // ClientUpgradeResult.
            data.setClassLoader(ClientUpgradeResult.class.getClassLoader());
            upgradeResult = data.getParcelable(UpgradeCheckRequest.newVersionInfosKey);
        }

        boolean hasNew = false;
        // Any non-null result counts as a new version; no version comparison happens here.
        if (upgradeResult != null) {
            hasNew = true;

            String description = upgradeResult.description;
            String downloadUrl = upgradeResult.downloadUrl;
            String versionName = upgradeResult.versionName;
            long size = upgradeResult.size;
            String dateStr = upgradeResult.uploadTime;

            SimpleDataManager simpleDataManager = SettingsManager.getInstance().getPreferences();
            // Stores the current version as pref_old_version whenever an upgrade is offered.
            simpleDataManager.putString("pref_old_version", SettingsManager.getInstance().getCurrentVersion());

            // Both outcomes wait 2000 ms, so the spinner stays on screen at least that long before
            // the task dismisses it.
            ThreadPools.postDelayed(2000, new ShowUpgradeDialogTask(this, description, downloadUrl,
                versionName, size, dateStr));
        } else {
            //No upgrade

            ThreadPools.postDelayed(2000, new ShowLatestVersionTask(this));
        }

        SimpleDataManager simpleDataManager = SettingsManager.getInstance().getPreferences();
        // The flag is saved and broadcast under key bool for both outcomes, so listeners see false
        // after a check that found nothing.
        simpleDataManager.putBoolean("pref_has_new_version", hasNew);

        Bundle params = new Bundle();
        params.putBoolean("bool", hasNew);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(
            "base_biz_has_new_version", params));
    }
}
