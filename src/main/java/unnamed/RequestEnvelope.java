package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求信封，通过它来获取请求时需要发送的JSON串，它封装了Client/Id/Option/Page/Data
 */
public final class RequestEnvelope extends JSONObject {
    /**
     * Each envelope carries its own client object; they are held weakly here so that
     * setTemplateVersion can reach every envelope built so far.
     */
    private static final Map<JSONObject, Boolean> clientInfos =
            Collections.synchronizedMap(new WeakHashMap<JSONObject, Boolean>());

    public RequestEnvelope(final String jsonStr) throws JSONException {
        super(jsonStr);
    }

    // CHECKSTYLE.OFF:ParameterNumber
    public RequestEnvelope(final String caller, final String os, final String ver, final String uuid,
                           final String ch, final String tplVer, final String imei, final String apiVer) throws JSONException {
        // CHECKSTYLE.ON:ParameterNumber
        final JSONObject client = new JSONObject();
        client.put("caller", caller);
        client.put("os", os);
        client.put("ver", ver);
        client.put("uuid", uuid);
        client.put("ch", ch);
        client.put("tpl_ver", tplVer);
        client.put("imei", imei);
        client.put("apiVer", apiVer);
        clientInfos.put(client, Boolean.TRUE);

        put("client", client);
    }

    /**
     * 设置client中扩展字段上对应的值
     *
     * @throws JSONException
     */
    public final void setClientExtra(JSONObject clientExtra) throws JSONException {
        // Replaces the whole "ex" object. This needs the "client" key, so it fails on an envelope
        // built from a string without one.
        getJSONObject("client").put("ex", clientExtra);
    }

    /**
     * 设置client中扩展字段上key-value值
     *
     * @throws JSONException
     */
    public final void putClientExtra(final String key, final String value) throws JSONException {
        // Throws JSONException unless setClientExtra has put an "ex" object in place first.
        getJSONObject("client").getJSONObject("ex").put(key, value);
    }

    /**
     * 设置请求ID
     *
     * @param id 请求ID
     * @throws JSONException
     */
    public final void setId(long id) throws JSONException {
        put("id", id);
    }

    /**
     * 设置业务数据
     *
     * @param data 业务数据
     * @throws JSONException
     */
    public final void setData(JSONObject data) throws JSONException {
        put("data", data);
    }

    public final void setDataArray(JSONArray dataArray) throws JSONException {
        put("data", dataArray);
    }

    /**
     * 设置分页参数
     *
     * @throws JSONException
     */
    public final void setPagination(final int page, final int pageSize, final String order) throws JSONException {
        //分页设置
        JSONObject pageJSON = new JSONObject();
        pageJSON.put("page", page);
        pageJSON.put("size", pageSize);
        pageJSON.put("order", order);
        put("page", pageJSON);
    }

    /**
     * 设置分页参数
     *
     * @throws JSONException
     */
    public final void setPage(JSONObject page) throws JSONException {
        //分页设置
        put("page", page);
    }

    /**
     * 设置额外的可选项
     *
     * @param option 可选项
     * @throws JSONException
     */
    public final void setOption(JSONObject option) throws JSONException {
        put("option", option);
    }

    // 设置客户端中tpl版本
    public static void setTemplateVersion(final String tpl_ver) {
        // Writes to the client info of every envelope, including ones already
        // built.
        synchronized (clientInfos) {
            for (JSONObject client : clientInfos.keySet()) {
                ToastUtil.put(client, "tpl_ver", tpl_ver);
            }
        }
    }
}
