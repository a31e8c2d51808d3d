/*
 * Handles upgrade checks for the app: when asked it sends an upgrade request, stores whether a
 * newer version exists, announces that, and queues the upgrade dialog. check_new_version sends the
 * request with this object as listener. Both the finished and error callbacks for request type
 * 1501 go to handleUpgradeResult, where a bundle without a result counts as no new version.
 * update_get_upgrade_info moves the installed-app status broadcast onto the thread pool. A
 * notification is handled by showing the version info dialog, and the field context is shared with
 * the two dialog listeners, which use it to start the upgrade service.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.gamemanager.upgrade.ClientUpgradeResult;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

@RegisterMessages(value = {"check_new_version", "update_get_upgrade_info"})
@RegisterNotifications(value = {"base_biz_show_version_info_message_box", "first_show_home"})
public class UpgradeController extends BaseController implements INotify, RequestManager.RequestListener {
    Context context;

    public UpgradeController() {
        super();
        this.context = FrameworkFacade.getInstance().getEnvironment().getApplicationContext();
    }

    public void handleMessage(String msgId, Bundle bundle, IResultListener listener) {
        if ("check_new_version".equals(msgId)) {
            boolean forceUpdate = bundle.getBoolean("is_force_update");
            // By operator precedence a forced check always passes. Otherwise the check needs
            // UpgradeService not to be running and auto-check on (default true). For example, with
            // force off and the service running, nothing is sent.
            if (forceUpdate || !ToastUtil.isServiceRunning(context, UpgradeService.class.getCanonicalName())
                    && SettingsManager.getInstance().getPreferences().getBoolean("auto_check_new_version", true)) {
                // A forced check is sent even without a network.
                if (forceUpdate || ToastUtil.isNetworkAvailable()) {
                    try {
                        String appId = AppUtils.getSdkAppId(context);
                        // The installed versionCode is sent as a string, together with the SDK app
                        // id.
                        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        String verCode = String.valueOf(pi.versionCode);
                        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createClientUpgradeRequest(appId, verCode), this);
                    } catch (Exception e) {
                        Logger.info("SlidMenu#SlidingMenuLogic requestCheckNewVersion cause exception: " + e.toString());
                    }

                }
            }
        } else if ("update_get_upgrade_info".equals(msgId)) {
            // The status broadcast runs on the thread pool, so this method returns right away.
            ThreadPools.execute(new UpgradeStatusNotifyTask(this));
        }
    }

    public void onNotify(Notification notification) {
        if (notification.mId.equals("base_biz_show_version_info_message_box")) {
            // The pair's first element is used as the message text and its second as the dialog
            // callback.
            MessagePair arg = (MessagePair) notification.mBundleData.getSerializable("show_version_info_arg");
            DialogManager.getInstance().showVersionInfo((String) arg.first, (MessageBoxDialog.MessageBoxCallback) arg.second, getEnvironment().getCurrentActivity());
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        int requestType = request.getRequestType();
        switch (requestType) {
            case 1501: {
                handleUpgradeResult(bundle);
            }
            break;
        }
    }

    private void handleUpgradeResult(Bundle bundle) {
        try {
            ClientUpgradeResult upgradeResult = null;
            if (bundle != null) {
                // The class loader has to be set before the parcelable can be read.
                bundle.setClassLoader(ClientUpgradeResult.class.getClassLoader());
                upgradeResult = (ClientUpgradeResult) bundle.getParcelable(UpgradeCheckRequest.newVersionInfosKey);
            }

            SimpleDataManager preference = SettingsManager.getInstance().getPreferences();
            boolean hasNewVersion = (upgradeResult != null);

            if (hasNewVersion) {
                preference.putBoolean("pref_has_new_version", true);
                // When a new version exists, the current version is saved next to the flag.
                preference.putString("pref_old_version", SettingsManager.getInstance().getCurrentVersion());
            } else {
                preference.putBoolean("pref_has_new_version", false);
            }

            Bundle sdata = new Bundle();
            sdata.putBoolean("bool", hasNewVersion);
            // The new-version flag is broadcast in every case, including after request errors.
            Notification notification = Notification.obtain("base_biz_has_new_version", sdata);
            getEnvironment().sendNotification(notification);

            //弹升级窗口
            if (!hasNewVersion || upgradeResult == null) {
                return;
            }
            final ClientUpgradeResult result = upgradeResult;

            final String desc = result.description;
            final String downloadUrl = result.downloadUrl;
            final boolean force = result.force;
            final String newVersion = result.versionName;
            final long new_app_size = result.size;
            final String uploadTime = result.uploadTime;
            // The installed version name goes into both listeners, where it becomes part of their
            // statistics keys.
            String oldVersion = AppUtils.getVersionName(context);
            Logger.debug("init#  showUpgradeDialog");
            // The dialog is queued rather than shown directly. The two listeners get the same
            // version name and download URL.
            TaskQueue.getInstance().enqueue(new UpgradeDialogController(desc, newVersion, new_app_size, uploadTime, force, new UpgradeDialogPositiveListener(this, oldVersion, downloadUrl), new UpgradeDialogNegativeListener(this, oldVersion, downloadUrl)));
        } catch (Exception ex) {
            Logger.error("SlidMenu#SlidingMenuLogic responsecheckNewVersion cause exception: " + ex.toString());
        }
    }

    public void onRequestError(Request request, Bundle bundle, int requestType, int errorCode, String desc) {
        // Errors take the same path as success; the error bundle normally has no result, so the
        // flag becomes false.
        switch (request.getRequestType()) {
            case 1501: {
                handleUpgradeResult(bundle);
            }
            break;
        }
    }
}
