/*
 * Builds the "client" JSON block that is attached to outgoing payloads. buildBaseParams gathers
 * the app version, model, channel and template version, plus an "ex" object of device and network
 * fields, and caches the result in a static field. mergeClientParams copies that base and adds
 * only the keys the caller's own client object lacks. injectClientInfo reads fullInfo's "client",
 * merges it and writes the result back. Failures at any stage are logged and come back as null or
 * false, never as exceptions.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 拼装普通客户端参数
 *
 */
@Deprecated
public final class ClientInfoHelper {

    /**
     * Holds the first base object that was built successfully. It stays null after a failed build,
     * so the next call tries again.
     */
    private static JSONObject cachedParams = null;

    /**
     * 构造基础的客户端参数，构造后缓存
     */
    @SuppressWarnings("deprecation")
    private static JSONObject buildBaseParams(Context context) {
        // Later calls return this same instance, so values read below, such as the network type
        // and device id, stay fixed for as long as the process lives.
        if (null != cachedParams) {
            return cachedParams;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("caller", "native");
            json.put("os", "android");
            json.put("ver", AppUtils.getVersionName(context));
            json.put("uuid", AppUtils.getModel());
            json.put("ch", AppUtils.getChannelId(context));
            json.put("tpl_ver", AppUtils.getTemplateVersion(context));
            JSONObject exJson = new JSONObject();
            String imei = AppUtils.getDeviceId(context);
            // A null device id is stored as an empty string, so the "imei" key is always present.
            exJson.put("imei", imei == null ? "" : imei);
            exJson.put("model", ToastUtil.encodeUrl(Build.MODEL));
            exJson.put("systemversion", Build.VERSION.SDK);
            exJson.put("network", NetworkUtil.getInstance().networkType);
            exJson.put("appName", "jy_gamemanager");
            exJson.put("appFlag", "0");
            exJson.put("imsi", AppUtils.getImsi());

            json.put("ex", exJson);
            cachedParams = json;

            return cachedParams;
        } catch (Exception e) {
            Logger.error(e);
        }
        // Reached only when a getter or put above threw; nothing is cached in that case.
        return null;
    }

    /**
     * 合并传入的client参数与基础参数，以传入的优先
     */
    private static JSONObject mergeClientParams(JSONObject feClientInfo) {
        try {
            final Context context = BrivoViaClientApplication.getInstance();
            JSONObject json = buildBaseParams(context);
            if (null != feClientInfo) {
                JSONObject clientJson = null;

                // Copying through toString means the caller's object is not changed when base keys
                // are added below.
                clientJson = new JSONObject(feClientInfo.toString());

                if (null != json) {
                    // 以传入的字段为主，来合并base字段
                    for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        // The merge is one level deep: if the caller sends its own "ex", the whole
                        // base "ex" is left out. Example: incoming {"os":"ios"} keeps os=ios and
                        // gains caller, ver, uuid, ch, tpl_ver and ex from the base.
                        if (null != key && !clientJson.has(key)) {
                            clientJson.put(key, json.get(key));
                        }
                    }
                }

                return clientJson;
            } else if (json != null) {
                // Returns a copy so that a caller editing the result cannot change the cached
                // base.
                return new JSONObject(json.toString());
            }

        } catch (Exception e) {
            Logger.error(e);
        }

        return null;
    }

    /**
     * 注入客户端信息到fullInfo的client字段，以fullInfo提的client为优先
     */
    public static boolean injectClientInfo(JSONObject fullInfo) {
        try {
            JSONObject incoming = null;
            if (null != fullInfo) {
                incoming = fullInfo.optJSONObject("client");
            }

            // With no incoming client object the merge returns a copy of the base alone. A null
            // fullInfo then fails at put, is caught, and the method returns false.
            JSONObject realParams = mergeClientParams(incoming);
            if (null != realParams) {
                fullInfo.put("client", realParams);
                return true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return false;
    }
}
