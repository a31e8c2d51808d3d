/*
 * Network task that builds the identifier request, sends it and parses the reply. fillRequest sets
 * the API path and enables caching. execute builds the URL from that path and fills a DeviceInfo
 * from the DeviceUtils helpers and the manager's app fields. It attaches that JSON as the
 * envelope's data, posts the envelope and passes the response body to the inherited handleRequest.
 * parseResponse turns a successful reply into a Bundle holding the identifier under "ngdid".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

final class NgdidRequest extends BaseRequestTask {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String urlString = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest executor = new CacheableRequest(context, urlString, request);
        executor.prepare();
        executor.configure();

        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.os = "android";
            deviceInfo.imei = DeviceUtils.getDeviceId();
            deviceInfo.imsi = DeviceUtils.getSubscriberId();
            deviceInfo.mac = DeviceUtils.getWifiMacAddress();
            // Each SD attribute is first read from the device found by its type file; an empty
            // result falls back to reading mmcblk0 directly.
            String sn = DeviceUtils.readSdCardAttribute("serial");
            deviceInfo.serialNumber = !TextUtils.isEmpty(sn) ? sn : DeviceUtils.readSdSerial();
            String cid = DeviceUtils.readSdCardAttribute("cid");
            deviceInfo.cid = !TextUtils.isEmpty(cid) ? cid : DeviceUtils.readSdCid();
            String csd = DeviceUtils.readSdCardAttribute("csd");
            deviceInfo.csd = !TextUtils.isEmpty(csd) ? csd : DeviceUtils.readSdCsd();
            // Sizes are sent as decimal strings, so a failed read goes out as "-1".
            deviceInfo.sd = String.valueOf(DeviceUtils.getExternalTotalSize());
            deviceInfo.storage = String.valueOf(DeviceUtils.getDataTotalSize());
            deviceInfo.ram = DeviceUtils.getTotalMemory();
            deviceInfo.sim = DeviceUtils.getSimSerialNumber();
            deviceInfo.bluetooth = DeviceUtils.getBluetoothAddress();
            deviceInfo.appName = NgdidManager.getInstance().appName;
            deviceInfo.appVer = NgdidManager.getInstance().appVersion;
            JSONObject jsonObject = deviceInfo.toJson();
            if (Logger.isEnabled()) {
                Logger.debug("NGDIDParamenter: data=" + jsonObject.toString());
            }
            params.setData(jsonObject);
        } catch (JSONException ignored) {

        }
        // Runs even when the block above threw a JSONException, in which case the envelope is
        // posted without device data.
        executor.setBody(params.toString());
        NetworkResult.ResultData response = executor.fetch();
        String body = response.body;

        return handleRequest(request, body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse resp) {
        // On success, copies data.ngdid into the Bundle. If the reply failed or has no such field,
        // the Bundle comes back empty, so the listener's getString("ngdid") yields null.
        Bundle results = new Bundle();
        if (resp.isSuccess()) {
            try {
                JSONObject jo = (JSONObject) resp.data;
                String ngdid = jo.getString("ngdid");
                results.putString("ngdid", ngdid);
            } catch (JSONException e) {
            }
        }
        return results;
    }

    @Override
    protected final void fillRequest(Request request) {
        // Sets the path that execute turns into the URL, with memory and data caching both
        // enabled.
        request.setRequestPath("/api/client.basic.generateNgdid");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
    }
}
