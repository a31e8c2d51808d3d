/*
 * Replaces the user's photo list. execute posts the given JSONArray under "list" to the base URL
 * with caching off. parseResponse always returns a Bundle with a ResultState holding the code and
 * message, and adds a parsed UserPhotoInfo under "photos" only on success.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdatePhotoListRequest extends BaseRequestTask {
    /**
     * This is the array being sent. The local photoList in parseResponse is the list the server
     * returns, and it hides this field.
     */
    private JSONArray photoList;

    /**
     * @param photoList 照片列表
     */
    public UpdatePhotoListRequest(JSONArray photoList) {
        this.photoList = photoList;
    }


    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        ResultState item = new ResultState();
        item.code = response.getCode();
        item.msg = response.getMessage();

        Bundle bundle = new Bundle();
        // The ResultState is stored before the success check, so callers can read the outcome from
        // "result_state_info" even on failure.
        bundle.putParcelable("result_state_info", item);

        if (response.isSuccess()) {
            try {
                JSONObject jsonObject = new JSONObject(response.data.toString());
                UserPhotoInfo userPhotoInfo = new UserPhotoInfo();
                userPhotoInfo.isClosed = jsonObject.optBoolean("isClosed");
                // getJSONArray throws if "list" is absent or not an array, which drops "photos"
                // entirely, including isClosed.
                JSONArray photoList = jsonObject.getJSONArray("list");
                // An empty list leaves userPhotoList untouched. For example,
                // {"isClosed":true,"list":[]} gives an info with isClosed true and no list
                // created.
                if (photoList != null && photoList.length() > 0) {
                    userPhotoInfo.userPhotoList = new ArrayList<UserPhoto>();
                    for (int i = 0; i < photoList.length(); i++) {
                        // Entries are parsed in server order. A non-object entry throws and drops
                        // the whole info.
                        userPhotoInfo.userPhotoList.add(UserPhoto.parseUserPhoto(photoList.getJSONObject(i)));
                    }
                }
                bundle.putParcelable("photos", userPhotoInfo);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return bundle;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/user.home.management.updatePhotoList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    /**
     * 执行同步请求，返回结果
     *
     * @param context 运行请求的Context
     * @param request 请求参数
     * @return 请求结果Bundle
     * @throws RequestException           业务错误异常
     * @throws NetworkException           网络异常
     * @throws ResponseException          网络结果错误异常
     */
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        final CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        if (envelope == null) {
            throw new ResponseException("build client params fail!");
        }
        try {
            JSONObject params = new JSONObject();
            // The array is sent as given. A null photoList would make put remove the key.
            params.put("list", photoList);
            envelope.setData(params);
        } catch (JSONException e) {
            Logger.error(e);
        }
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return handleRequest(request, result.body);
    }
}
