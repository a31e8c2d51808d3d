/*
 * Sends the games listed in the request's "game_info" parcelables and stores the floating-window
 * configuration the server returns. execute builds a JSON "list" of pkgName and gameId pairs
 * inside the client envelope, adds the SDK level as a client extra, fetches through
 * CacheableRequest and passes the body to the inherited parseResponse. parseResult turns a decoded
 * ApiResponse into the result Bundle, saving each parsed FloatWindowInfo through
 * FloatWindowConfigSaver and setting "check_result".
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.model.pojo.GameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取指定游戏的悬浮窗配置信息
 */
public class CheckGameInfoOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest req = new CacheableRequest(context, url, request);
        req.prepare();
        req.configure();
        RequestEnvelope params = RequestHelper.getClientParamsWithBuild(context);
        try {
            // The class loader has to be set before the list is read, so that GameInfo parcelables
            // can be unmarshalled from the request.
            request.setClassLoader(GameInfo.class.getClassLoader());
            ArrayList<GameInfo> gameInfoList = request.getParcelableArrayList("game_info");
            // A missing or empty list sends nothing and ends in ResponseException; any exception
            // while building or fetching is logged and ends there as well.
            if (gameInfoList != null && gameInfoList.size() > 0) {
                JSONObject data = new JSONObject();
                JSONArray gameInfoArray = new JSONArray();
                for (GameInfo gameInfo : gameInfoList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pkgName", gameInfo.pkgName);
                    jsonObject.put("gameId", gameInfo.gameId);
                    gameInfoArray.put(jsonObject);
                }
                data.put("list", gameInfoArray);

                params.setData(data);
                // The SDK level goes out as a string, for example "30".
                params.putClientExtra("apiLevel", String.valueOf(Build.VERSION.SDK_INT));

                req.setBody(params.toString());
                NetworkResult.ResultData res = req.fetch();
                return parseResponse(request, res.body);
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        throw new ResponseException();
    }

    @Override
    protected Bundle parseResult(ApiResponse response) {
        Bundle resultData = new Bundle();
        if (response.isSuccess()) {
            try {
                JSONObject dataObject = new JSONObject(response.data.toString());
                JSONArray listArray = dataObject.optJSONArray("list");
                // "check_result" is set true only if some entry has a non-empty configList; when
                // entries exist but none carries config, the key is left unset. A missing or empty
                // list sets false, and a failed response returns an empty Bundle.
                if(listArray != null && listArray.length() > 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject object = listArray.optJSONObject(i);
                        if(object != null) {
                            FloatWindowInfo floatWindowInfo = FloatWindowInfo.parse(object);
                            // Each entry is saved before the config check, so entries with empty
                            // config lists are stored too.
                            FloatWindowConfigSaver.getInstance().saveFloatWindowInfo(floatWindowInfo);
                            if(floatWindowInfo != null && floatWindowInfo.configList.size() > 0) {
                                resultData.putBoolean("check_result", true);
                            }
                        }
                    }
                } else {
                    resultData.putBoolean("check_result", false);
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return resultData;
    }
}
