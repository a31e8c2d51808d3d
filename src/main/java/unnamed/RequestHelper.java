/*
 * Builds the URLs, query strings and JSON envelopes that the request operations share. The URL
 * builders join a host from HostProviderFactory with the request path, either with a provider and
 * host index chosen by the caller or with fixed ones, and some also append buildQueryString.
 * getClientParams and getClientParamsWithBuild each keep one cached RequestEnvelope. They refresh
 * the user ids in it and hand out a copy with the current network type, and resetCache drops both
 * caches. The remaining helpers build request bodies, paging objects and an encoded client-info
 * string.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建网络请求所使用的request URL或参数的辅助类
 */
public final class RequestHelper {

    /**
     * 由index构建request url
     */
    public static String buildUrlByIndex(Context context, String requestPath, int index) {
        // No separator is added: the host string and requestPath are joined directly, then
        // followed by the query string, which starts with "?".
        StringBuilder stringBuilder = new StringBuilder(HostProviderFactory.getProvider(1).getHost(index));

        stringBuilder.append(requestPath);

        stringBuilder.append(buildQueryString(context));

        return stringBuilder.toString();
    }

    /**
     * 由path构建request url
     */
    public static String buildUrl(Context context, String requestPath) {
        // Same as buildUrlByIndex with host index 0.
        StringBuilder stringBuilder = new StringBuilder(HostProviderFactory.getProvider(1).getHost(0));

        stringBuilder.append(requestPath);

        stringBuilder.append(buildQueryString(context));

        return stringBuilder.toString();
    }
    
    /**
     * 由path构建request url
     */
    public static String buildServiceUrl(String requestPath, int index) {
        // No query string is appended, unlike buildUrlByIndex.
        StringBuilder stringBuilder = new StringBuilder(HostProviderFactory.getProvider(1).getHost(index));

        stringBuilder.append(requestPath);

        return stringBuilder.toString();
    }

    /**
     * 由path构建request url
     */
    public static String buildBaseUrl(String requestPath) {
        StringBuilder stringBuilder = new StringBuilder(HostProviderFactory.getProvider(1).getHost(0));

        stringBuilder.append(requestPath);

        return stringBuilder.toString();
    }

    /**
     * 由path构建备用request url
     */
    public static String buildAlternateUrl( String requestPath) {
        // Uses host index 1 of provider 1, with no query string.
        StringBuilder stringBuilder = new StringBuilder(HostProviderFactory.getProvider(1).getHost(1));

        stringBuilder.append(requestPath);

        return stringBuilder.toString();
    }

    public static String buildUrlForService(int serviceId, String requestPath) {
        // serviceId selects the host provider; BaseRequestOperation passes 2 here.
        StringBuilder stringBuilder = new StringBuilder(HostProviderFactory.getProvider(serviceId).getHost(0));
        stringBuilder.append(requestPath);
        return stringBuilder.toString();
    }

    public static String buildUrlForServiceIndex(int serviceId, String requestPath, int index) {
        StringBuilder stringBuilder = new StringBuilder(HostProviderFactory.getProvider(serviceId).getHost(index));
        stringBuilder.append(requestPath);
        return stringBuilder.toString();
    }

    /**
     * 由context，serviceId, path构建request url
     */
    public static String buildContextUrl(Context context, int serviceId, String requestPath) {
        // Like buildUrlForService, but with the common query string appended.
        StringBuilder stringBuilder = new StringBuilder(HostProviderFactory.getProvider(serviceId).getHost(0));
        stringBuilder.append(requestPath);
        stringBuilder.append(buildQueryString(context));
        return stringBuilder.toString();
    }

    /**
     * Hold the device and app fields that are gathered only once; resetCache clears these two so
     * the next call rebuilds them.
     */
    public static RequestEnvelope cachedClientParams = null;
    public static RequestEnvelope cachedBuildParams = null;
    /**
     * Holds the fixed part of the query string, built on first use; resetCache does not clear it.
     */
    public static String cachedQuery = null;

    /**
     * Each call returns a new envelope built from the cached one's JSON text, so callers can set
     * data on it without changing the cache. The first call builds the cached envelope with its
     * device fields and extras; later calls only pass the current template version to
     * RequestEnvelope.setTemplateVersion. Returns null if a JSONException is thrown before the
     * copy is made.
     */
    public static synchronized RequestEnvelope getClientParams(Context context) {
        JSONObject extra = new JSONObject();
        RequestEnvelope clientParams = null;
        try {
            if (cachedClientParams == null) {
                cachedClientParams = new RequestEnvelope("native", "android",
                        AppUtils.getVersionName(context), AppUtils.getModel(),
                        AppUtils.getChannelId(context), AppUtils.getTemplateVersion(context),
                        AppUtils.getDeviceId(context), "1.1");
                // These extras are captured once, with screen size stored as strings, so later
                // changes to them are not seen until resetCache runs.
                extra.put("width", String.valueOf(ToastUtil.getScreenWidth(context)));
                extra.put("height", String.valueOf(ToastUtil.getScreenHeight(context)));
                extra.put("brand", Build.BRAND);
                extra.put("model", Build.MODEL);
                extra.put("appName", context.getString(R.string.server_app_name));
                extra.put("appFlag", context.getString(R.string.server_app_flag));
                extra.put("mac", AppUtils.getMacAddress(context));
                extra.put("imsi", AppUtils.getImsi());
                extra.put("defaultChFlag", "1");
                cachedClientParams.setClientExtra(extra);
            } else {
                RequestEnvelope.setTemplateVersion(AppUtils.getTemplateVersion(context));
            }
            // ucid and sid are rewritten in the cached envelope on every call, so a new session
            // shows up without resetting the cache.
            cachedClientParams.getJSONObject("client").put("ucid", UserSession.getUcid());
            cachedClientParams.getJSONObject("client").put("sid", UserSession.getSid());

            clientParams = new RequestEnvelope(cachedClientParams.toString());

            // The network type goes only into the copy, since it is read fresh for each request.
            clientParams.putClientExtra("network", NetworkUtil.getInstance().networkType);
            clientParams.setClientExtra(clientParams.getJSONObject("client").getJSONObject("ex"));
        } catch (JSONException e) {
            Logger.error(e);
        }
        return clientParams;
    }

    /**
     * Same steps as getClientParams with its own cache, plus the build string resource in the
     * extras; the two caches are separate, which is why resetCache clears both.
     */
    public static synchronized RequestEnvelope getClientParamsWithBuild(Context context) {
        JSONObject extra = new JSONObject();
        RequestEnvelope clientParams = null;
        try {
            if (cachedBuildParams == null) {
                cachedBuildParams = new RequestEnvelope("native", "android",
                        AppUtils.getVersionName(context), AppUtils.getModel(),
                        AppUtils.getChannelId(context), AppUtils.getTemplateVersion(context),
                        AppUtils.getDeviceId(context), "1.1");
                extra.put("build", context.getString(R.string.build));
                extra.put("width", String.valueOf(ToastUtil.getScreenWidth(context)));
                extra.put("height", String.valueOf(ToastUtil.getScreenHeight(context)));
                extra.put("brand", Build.BRAND);
                extra.put("model", Build.MODEL);
                extra.put("appName", context.getString(R.string.server_app_name));
                extra.put("appFlag", context.getString(R.string.server_app_flag));
                extra.put("mac", AppUtils.getMacAddress(context));
                extra.put("imsi", AppUtils.getImsi());
                extra.put("defaultChFlag", "1");
                cachedBuildParams.setClientExtra(extra);
            } else {
                RequestEnvelope.setTemplateVersion(AppUtils.getTemplateVersion(context));
            }
            cachedBuildParams.getJSONObject("client").put("ucid", UserSession.getUcid());
            cachedBuildParams.getJSONObject("client").put("sid", UserSession.getSid());

            clientParams = new RequestEnvelope(cachedBuildParams.toString());

            clientParams.putClientExtra("network", NetworkUtil.getInstance().networkType);
            clientParams.setClientExtra(clientParams.getJSONObject("client").getJSONObject("ex"));
        } catch (JSONException e) {
            Logger.error(e);
        }
        return clientParams;
    }

    /**
     * Clears both envelope caches but not cachedQuery, so version, channel and the other fixed
     * query fields stay as first built.
     */
    public static synchronized void resetCache() {
        cachedClientParams = null;
        cachedBuildParams = null;
    }

    /**
     * Puts id, service and data, and adds page only when paginationParams is non-null; on a
     * failure the error is logged and the partly filled object is returned.
     */
    public static JSONObject buildRequestBody(String id, String service, Object data, JSONObject paginationParams) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("id", id);
            requestBody.put("service", service);
            requestBody.put("data", data);
            if (paginationParams != null) {
                requestBody.put("page", paginationParams);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return requestBody;
    }

    /**
     * Example: buildPageParams(1, 20, "") gives {"page":1,"size":20,"order":""}.
     */
    public static JSONObject buildPageParams(int page, int size, String order) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("page", page);
            jSONObject.put("size", size);
            jSONObject.put("order", order);
        } catch (Exception e) {
            Logger.error(e);
        }
        return jSONObject;
    }

    /**
     * The fixed part is built once under the class lock. network, ucid, sid and template_version
     * are appended fresh on every call because they are read from the current session and network
     * state. Every value passes through encodeQueryValue.
     */
    private static synchronized String buildQueryString(Context context) {
        if (cachedQuery == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("?platform=android");
            stringBuilder.append("&version=").append(encodeQueryValue(InstalledPackageHelper.getVersionName(context)));
            stringBuilder.append("&uuid=").append(encodeQueryValue(AppUtils.getModel()));
            stringBuilder.append("&ch=").append(encodeQueryValue(AppUtils.getChannelId(context)));
            stringBuilder.append("&build=").append(encodeQueryValue(context.getString(R.string.build)));
            stringBuilder.append("&app_name=" + encodeQueryValue(context.getString(R.string.server_app_name)))
                .append("&app_flag=" + encodeQueryValue(context.getString(R.string.server_app_flag)))
                .append("&defaultChFlag=1");
            cachedQuery = stringBuilder.toString();
        }
        String networkType = "&network=" + encodeQueryValue(NetworkUtil.getInstance().networkType);
        String ucid = "&ucid=" + encodeQueryValue(UserSession.getUcid());
        String sid = "&sid=" + encodeQueryValue(UserSession.getSid());
        String templateVersion = "&template_version=" + encodeQueryValue(AppUtils.getTemplateVersion(context));
        return cachedQuery + networkType + ucid + sid + templateVersion;
    }

    /**
     * A null value becomes the text "null" through String.valueOf before encoding; the catch
     * branch returns the raw text unencoded.
     */
    static String encodeQueryValue(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Adds a response object with flag 0 and, when jsonArray is non-null, the include list, then
     * returns the same data object it changed; data must not be null.
     */
    public static JSONObject wrapIncludeList(JSONArray jsonArray, JSONObject data) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("flag", 0);
        if (jsonArray != null) {
            response.put("include", jsonArray);
        }
        data.put("response", response);
        return data;
    }

    /**
     * Uses host provider 4, with the common query string appended.
     */
    public static String buildGatewayUrl(Context context, String requestPath) {
        StringBuilder stringBuilder = new StringBuilder(HostProviderFactory.getProvider(4).getHost(0));
        stringBuilder.append(requestPath);
        stringBuilder.append(RequestHelper.buildQueryString(context));
        return stringBuilder.toString();
    }

    /**
     * Builds "st=" plus the service ticket, then "&client_info=" plus a URL-encoded list of
     * key:value pairs, each ending in a backtick. mac is filled from getMacAddress and utdid from
     * getModel, while sn and idfa are always empty.
     */
    public static String buildClientInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("st=%s", UserSession.getServiceTicket()));

        String ip = ToastUtil.getLocalIpAddress(context);
        String imeid = AppUtils.getDeviceId(context);
        String imsi = AppUtils.getImsi();
        String sn = "";
        String machine = Build.BRAND;
        String version = AppUtils.getMacAddress(context);
        String os = AppUtils.getModel();

        StringBuilder info = new StringBuilder();
        info.append(String.format("ip:%s`", ip));
        info.append(String.format("imei:%s`", imeid));
        info.append(String.format("imsi:%s`", imsi));
        info.append(String.format("sn:%s`", sn));
        info.append(String.format("machine:%s`", machine));
        info.append(String.format("app_name:%s`", "BrivoViaClient"));
        info.append(String.format("os:%s`", "Android"));
        info.append(String.format("mac:%s`", version));
        info.append(String.format("idfa:%s`", ""));
        info.append(String.format("utdid:%s`", os));

        sb.append("&client_info=");

        String str = info.toString();

        // If encoding failed, nothing would follow "client_info=".
        try {
            sb.append(URLEncoder.encode(str, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        return sb.toString();
    }
}
