/*
 * Posts the "datapkgInstallPaths" string as form data and returns the data packages the server
 * lists. Caching is switched off for this request, so each call goes to the network and nothing is
 * stored. parseResult reads the "datapkgApkpkgs" array from the raw JSON into Packet objects under
 * "data_package_infos".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.packagemanager.Packet;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataPackageOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrl(context, request.getRequestPath());
        Logger.info("%s execute pkg path : " + request.getString("datapkgInstallPaths"), "Pkg#");

        Map<String, String> params = new HashMap<String, String>(0);
        params.put("datapkgInstallPaths", request.getString("datapkgInstallPaths"));

        CacheableRequest req = new CacheableRequest(context, url, request);
        // With both flags off, fetch reaches loadRemote(false) and the answer is never saved.
        req.setCacheEnabled(false);
        // The body is sent as form parameters, not as a JSON envelope, and prepare and configure
        // are not called.
        req.setFormData();
        req.setParams(params);
        req.setMethod(NetworkResult.HttpMethod.POST);

        NetworkResult.ResultData res = req.fetch();

        Logger.info("%s execute result body : " + res.body, "Pkg#");
        return parseResponse(request, res.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        List<Packet> dataPackageInfos = new ArrayList<Packet>(0);
        try {
            JSONObject rawJson = response.rawJson;
            if (rawJson != null) {
                // getJSONArray throws when the key is missing; the exception is logged, and any
                // packets parsed before it stay in the list.
                JSONArray datapkgApkpkgsJSONArray = rawJson.getJSONArray("datapkgApkpkgs");
                if (datapkgApkpkgsJSONArray != null) {
                    for (int i = 0; i < datapkgApkpkgsJSONArray.length(); i++) {
                        dataPackageInfos.add(Packet.parse((JSONObject) datapkgApkpkgsJSONArray.get(i)));
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error(e);
        }

        Bundle resultData = new Bundle();
        // A Bundle with a list, possibly empty, is returned on every path.
        resultData.putParcelableArrayList("data_package_infos", (ArrayList<Packet>) dataPackageInfos);
        return resultData;
    }
}
