/*
 * Checks changed domain parameters before applying them. checkChangedDomains issues one request
 * per domain key present in changedJson and counts them in pendingCount. Each finished or failed
 * callback decrements the count, and a failure first drops its key from changedJson and resets
 * that entry in needCheckJson. When the count reaches zero, saveChanges pushes the remaining
 * changes into FlexConfig, reports them to the ParamSink and stores needCheckJson in preferences.
 * A false return means no request was sent, so no save follows.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名 变更更新类
 */
public final class DomainParamUpdater implements RequestManager.RequestListener {

    /**
     * Maps keys to changed domains; failed checks remove their keys, so at save time it holds only
     * keys whose check did not fail.
     */
    private JSONObject changedJson;
    /**
     * Array of objects, each with a "key" field; persisted whole once all checks have answered.
     */
    private JSONArray needCheckJson;
    private ParamSink callback;
    /**
     * Requests sent but not yet answered; saving happens when a callback brings it back to zero.
     */
    private int pendingCount = 0;

    public DomainParamUpdater(ParamSink callback, JSONArray needCheckJson, JSONObject changedJson) {
        this.needCheckJson = needCheckJson;
        this.changedJson = changedJson;
        this.callback = callback;
    }

    /**
     * 校验域名地址是否有效
     * @return 是否发出了校验请求
     */
    public final boolean checkChangedDomains() {
        boolean result = false;

        // The six key and request-type pairs below follow one pattern; each request type here must
        // match the case in onRequestError that removes the same key, or a failed check would keep
        // its domain.
        try {
            String bizDomain = null;
            if (changedJson.has("native_domain_biz")) {
                bizDomain = changedJson.getString("native_domain_biz");
            }

            if (bizDomain != null) {
                // [网络请求]
                GameRequestManager requestManager = GameRequestManager.getInstance();
                Request request = new Request(6101);
                // The changed domain itself is the request path, so the request probes the new
                // domain.
                request.setRequestPath(bizDomain);
                requestManager.execute(request, this);
                pendingCount++;
                result = true;
            }

            String sysDomain = null;
            if (changedJson.has("native_domain_sys")) {
                sysDomain = changedJson.getString("native_domain_sys");
            }

            if (sysDomain != null) {
                GameRequestManager requestManager = GameRequestManager.getInstance();
                Request request = new Request(6201);
                request.setRequestPath(sysDomain);
                requestManager.execute(request, this);
                pendingCount++;
                result = true;
            }

            String notifyDomain = null;
            if (changedJson.has("native_domain_notify")) {
                notifyDomain = changedJson.getString("native_domain_notify");
            }

            if (notifyDomain != null) {
                GameRequestManager requestManager = GameRequestManager.getInstance();
                Request request = new Request(6301);
                request.setRequestPath(notifyDomain);
                requestManager.execute(request, this);
                pendingCount++;
                result = true;
            }

            String checkDomain = null;
            if (changedJson.has("native_domain_check")) {
                checkDomain = changedJson.getString("native_domain_check");
            }

            if (checkDomain != null) {
                GameRequestManager requestManager = GameRequestManager.getInstance();
                Request request = new Request(6302);
                request.setRequestPath(checkDomain);
                requestManager.execute(request, this);
                pendingCount++;
                result = true;
            }

            String logDomain = null;
            if (changedJson.has("native_domain_log")) {
                logDomain = changedJson.getString("native_domain_log");
            }

            if (logDomain != null) {
                GameRequestManager requestManager = GameRequestManager.getInstance();
                Request request = new Request(6401);
                request.setRequestPath(logDomain);
                requestManager.execute(request, this);
                pendingCount++;
                result = true;
            }

            String statDomain = null;
            if (changedJson.has("native_domain_stat")) {
                statDomain = changedJson.getString("native_domain_stat");
            }

            if (statDomain != null) {
                GameRequestManager requestManager = GameRequestManager.getInstance();
                Request request = new Request(6501);
                request.setRequestPath(statDomain);
                requestManager.execute(request, this);
                pendingCount++;
                result = true;
            }

        } catch (JSONException e) {
            // If reading a key fails midway, requests already sent still answer and save, and
            // result reflects only those.
            Logger.logError("Flex#check changeJson#" + " exception:" + e);
        }

        return result;
    }

    /** [异步], 等待校验网络请求完成, 再执行更新 */
    private void saveChanges() {
        // When every check failed or nothing changed, the config update, callback and persisted
        // array are all skipped.
        if (changedJson.length() > 0) {
            FlexConfig.updateFromJson(changedJson);

            callback.onParamsChanged(changedJson.toString());
            SettingsManager.getInstance().getPreferences().putString("pref_flex_client_param", needCheckJson.toString());
        }
    }

    /**
     * Removes the failed key from changedJson, then finds the first needCheckJson item whose "key"
     * equals it. That item's field named after the key is set to the currently configured value,
     * or removed when none is configured. The search stops at the first match.
     */
    private void removeChangedKey(String key) {
        changedJson.remove(key);

        if (needCheckJson != null) {
            int length = needCheckJson.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject item = needCheckJson.getJSONObject(i);

                    String itemKey = item.getString("key");
                    if (itemKey != null && itemKey.equals(key)) {
                        String desDomain = FlexConfig.getString(key);

                        if (desDomain != null) {
                            item.put(itemKey, FlexConfig.getString(key));

                        } else {
                            item.remove(itemKey);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    // An entry that is not an object or lacks "key" is logged and skipped; the
                    // search goes on with the next entry.
                    Logger.logError("Flex#needCheck Json format is wrong#" + " exception:" + e);
                }
            }
        }
    }

    /*************************************************
     * [网络请求回调] - [RequestManager.RequestListener] *
     *************************************************/

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // A successful check keeps its key in changedJson.
        pendingCount--;
        if (pendingCount == 0) {
            saveChanges();
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int httpStatusCode,
                               String msg) {
        // Example: a failure of request type 6302 removes "native_domain_check" before counting
        // down; unknown types still count down.
        switch (request.getRequestType()) {
            case 6101:
                removeChangedKey("native_domain_biz");
                break;
            case 6201:
                removeChangedKey("native_domain_sys");
                break;
            case 6301:
                removeChangedKey("native_domain_notify");
                break;
            case 6302:
                removeChangedKey("native_domain_check");
                break;
            case 6401:
                removeChangedKey("native_domain_log");
                break;
            case 6501:
                removeChangedKey("native_domain_stat");
                break;
            default:
                break;
        }

        pendingCount--;
        if (pendingCount == 0) {
            saveChanges();
        }
    }

}
