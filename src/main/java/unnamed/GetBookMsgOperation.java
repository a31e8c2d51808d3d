package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预约列表
 */
public final class GetBookMsgOperation extends BaseDataOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String requestPath = request.getRequestPath();
        String url = RequestFactory2.buildBaseUrl(requestPath);
        RequestExecutor requestExecutor = new RequestExecutor(context, url, request);
        requestExecutor.prepare();
        requestExecutor.setDefaults();

        JSONObject dataJSON = new JSONObject();
        JsonParams clientParams = RequestFactory2.getClientParams(context);
        try {
            clientParams.setData(dataJSON);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        requestExecutor.setBody(clientParams.toString());
        Logger.logFormat("%s GetBookMsgOperation execute body : %s", "BookGift#", clientParams);
        ResponseWrapper.ResultData resultData = requestExecutor.fetch();
        Logger.logFormat("%s GetBookMsgOperation execute result body : %s", "BookGift#", resultData.data);
        return buildBundle(request, resultData.data);

    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            throw new NetworkException();
        } else {
            JSONObject jsonObject = (JSONObject) response.data;
            if (jsonObject != null && !jsonObject.has("list")) {
                bundle.putString("data", jsonObject.toString());
            }
        }
        return bundle;
    }
}
