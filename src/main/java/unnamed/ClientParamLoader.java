/*
 * Fetches client configuration parameters from a server request and from a locally saved copy, and
 * applies only the keys whose values differ from what FlexConfig currently returns. requestParams
 * sends the request with the last successful check time. Both the success and the error callback
 * go to handleResponse, which parses a "list" array and passes it to applyParams. applyParams
 * collects the changed pairs. Unless DomainParamUpdater's checkChangedDomains returns true, it
 * writes them into FlexConfig, broadcasts them over IPC and in-process, and stores the full list
 * in preferences for CachedParamsTask to replay later.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Calendar;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flex的主要实现类
 */
public final class ClientParamLoader implements RequestManager.RequestListener, ParamSink {

    private Context context;

    /**
     * Fallback for the last-check time when none is stored; it is fixed once in the constructor.
     */
    private long defaultTime;

    public ClientParamLoader(Context context) {
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // default to 2013-01-01 00:00
        calendar.set(2013, 0, 1, 0, 0);
        defaultTime = calendar.getTimeInMillis();
    }

    @Override
    public void loadCachedParams() {
        // null check would be done in this task
        ThreadPools.execute(new CachedParamsTask(this));
    }

    @Override
    public void requestParams() {
        // The server receives the time of the last response that carried a list (written by
        // handleResponse), or defaultTime if none was ever stored.
        long lastCheckTime = SettingsManager.getInstance().getPreferences().getLong(
                "pref_check_client_param_last_time", defaultTime);

        String lastTime = String.valueOf(lastCheckTime);
        String imei = AppUtils.getDeviceId(context);
        // A null device id is sent as an empty string so that the request parameter is always
        // present.
        if (imei == null) {
            imei = "";
        }
        GameRequestManager requestManager = GameRequestManager.getInstance();
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        Request request = new Request(3401);
        request.setRequestPath("/api/client.basic.config.list");
        request.setCacheTime(300);
        request.setMemoryCacheEnabled(true);
        request.put("lastTime", lastTime);
        request.put("imei", imei);
        request.put("mac_address", AppUtils.getMacAddress(application));
        request.put("build", application.getString(R.string.build));
        request.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
        request.put("uid", "");
        // This loader is the listener, so the reply arrives in onRequestFinished or
        // onRequestError.
        requestManager.sendRequest(request, this);
    }

    private void handleResponse(Bundle resultData) {
        // A null bundle, possible from either callback, ends processing without touching the
        // stored check time.
        if (resultData == null) {
            return;
        }

        try {
            JSONObject responseJson = new JSONObject(resultData.getString("responseData"));
            JSONArray listObj = null;
            // A response without "list" leaves listObj null, so nothing is applied and the check
            // time is not advanced.
            if (responseJson.has("list")) {
                listObj = responseJson.getJSONArray("list");
            }
            Logger.info("%s# listObj: %s", "Flex#", listObj);
            if (listObj != null) {
                applyParams(listObj);

                // The check time is advanced whenever a list was present, even if applyParams
                // found no changed value.
                SettingsManager
                        .getInstance()
                        .getPreferences()
                        .putLong("pref_check_client_param_last_time", System.currentTimeMillis());
            }
        } catch (Exception e) { // handle exception quietly
            // Any failure here, including a missing or malformed responseData string, is only
            // logged.
            Logger.error("Flex#responseLoadClientParam jsonException# exception:" + e);
        }

    }

    /**
     * Builds a JSON object of only the changed entries. For example, if FlexConfig returns "10"
     * for key a, the items {a:"10"} and {b:"x"} give {b:"x"}. The comparison ignores case, so
     * "True" against "true" counts as unchanged. An item without key or value is logged and
     * skipped without stopping the loop.
     */
    void applyParams(JSONArray params) {
        if (params != null) {
            int lengthOfJSONArray = params.length();
            JSONObject notifyObjectMap = new JSONObject();
            for (int j = 0; j < lengthOfJSONArray; j++) {
                try {
                    JSONObject param = params.getJSONObject(j);
                    String key = param.getString("key");
                    String value = param.getString("value");

                    if ((key != null) && (value != null) && (!value.equalsIgnoreCase(FlexConfig.getString(key)))) {
                        notifyObjectMap.put(key, value);
                        Logger.info("Flex#value changes! notify value change to user# value:" + value);
                    }
                } catch (JSONException e) {
                    Logger.error("Flex#Json format is wrong# exception:" + e);
                }
            }

            if (notifyObjectMap.length() > 0) {
                // The updater gets both the full list and the changed subset. When
                // checkChangedDomains returns true, this method itself applies, broadcasts and
                // stores nothing.
                DomainParamUpdater domainParamUpdater = new DomainParamUpdater(this, params, notifyObjectMap);
                if (!domainParamUpdater.checkChangedDomains()) {
                    FlexConfig.updateFromJson(notifyObjectMap);
                    this.onParamsChanged(notifyObjectMap.toString());
                    // The whole list is saved, not just the changed subset, so a later replay sees
                    // every key.
                    SettingsManager.getInstance().getPreferences().putString("pref_flex_client_param",
                            params.toString());
                }
            }
        }
    }

    @Override
    public void onParamsChanged(String notifyObject) {
        // Sends the same bundle twice under base_biz_flex_param_changes: once over IPC to other
        // processes and once through the in-process framework environment.
        Bundle paramChangeBundle = IPCNotificationTransfer.buildBundle("base_biz_flex_param_changes");
        paramChangeBundle.putString("jsonObject", notifyObject);

        IPCNotificationTransfer.sendNotification(paramChangeBundle);// ipc分发
        FrameworkFacade.getInstance().getEnvironment()
                .sendNotification(Notification.obtain("base_biz_flex_param_changes", paramChangeBundle));// 单进程分发
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Only requests of type 3401 are handled. Both callbacks route here, so an error result
        // that carries a bundle is parsed the same way as a success.
        switch (request.getRequestType()) {
            case 3401:
                handleResponse(resultData);
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int responseCode, String msg) {
        switch (request.getRequestType()) {
            case 3401:
                handleResponse(resultData);
                break;
        }
    }
}
