package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交预约礼包
 */
public final class BookGiftSubmitOperation extends BaseDataOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String requestPath = request.getRequestPath();
        String url = RequestFactory2.buildBaseUrl(requestPath);
        RequestExecutor executor = new RequestExecutor(context, url, request);
        executor.prepare();
        executor.setDefaults();

        JSONObject dataJSON = new JSONObject();
        JsonParams clientParams = RequestFactory2.getClientParams(context);
        try {
            JSONArray ids = new JSONArray(request.getString("list"));
            dataJSON.put("list", ids);
            clientParams.setData(dataJSON);
            clientParams.putClientExtra("imei", request.getString("imei"));
            clientParams.putClientExtra("systemversion", request.getIntAsString("systemversion"));
        } catch (JSONException e) {
            Logger.logException(e);
        }
        executor.setBody(clientParams.toString());
        ResponseWrapper.ResultData resultData = executor.fetch();
        Logger.logFormat(resultData.data, new Object[0]);
        return buildBundle(request, resultData.data);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {

        Bundle bundle = new Bundle();

        if (response.isSuccess()) {
            JSONObject jsonObject = (JSONObject) response.data;
            bundle.putString("data", jsonObject.toString());
        } else {
            throw new NetworkException();
        }

        return bundle;
    }
}
