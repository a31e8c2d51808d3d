/*
 * Uploads a file as a multipart form. execute builds a JSON envelope with type, size and, for one
 * file type, zoom and suffix. It sends that envelope as the params part and the file Uri as the
 * file part. parseResult turns the reply into an UploadResult holding the returned url and
 * thumbnail url. Every failure path in parseResult ends in a NetworkException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadFileOperation extends BaseRequestOperation {
    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {
        Bundle bundle = new Bundle();
        UploadResult resultInfo = new UploadResult();
        // Code and message are copied before the success check so the failure message below can
        // include them.
        RequestResult requestResult = new RequestResult();
        requestResult.code = response.getCode();
        requestResult.msg = response.getMessage();
        resultInfo.requestResult = requestResult;
        if (response.isSuccess()) {
            try {
                // data is re-read through toString, so it has to serialise to a JSON object; a
                // missing url or thumbnailsUrl becomes an empty string through optString.
                JSONObject jsonData = new JSONObject(response.data.toString());
                resultInfo.url = jsonData.optString("url");
                resultInfo.thumbnailsUrl = jsonData.optString("thumbnailsUrl");
                bundle.putParcelable("result_info", resultInfo);
                return bundle;
            } catch (JSONException e) {
                throw new NetworkException(e);
            }
        }
        throw new NetworkException("upload file exception, code:" + requestResult.code + " , msg:" + requestResult.msg);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        Uri uri = (Uri) request.getParcelable("request_param_uri");
        try {
            JSONObject jsonObject = new JSONObject();
            RequestEnvelope params = RequestHelper.getClientParams(context);
            jsonObject.put("type", request.getInt("type"));
            // Size is width and height joined by x, so 640 and 480 give "640x480".
            jsonObject.put("size", request.getInt("width") + "x" + request.getInt("height"));
            // Only fileType 1 adds zoom and suffix to the params.
            if (request.getInt("fileType") == 1) {
                jsonObject.put("zoom", request.getString("zoom"));
                jsonObject.put("suffix", request.getString("suffix"));
            }
            params.setData(jsonObject);
            // The target URL comes from buildGatewayUrl, which takes the context as well as the
            // request path.
            CacheableRequest executor = new CacheableRequest(context, RequestHelper.buildGatewayUrl(context, request.getRequestPath()), request);
            executor.prepare();
            executor.configure();
            HashMap<String, NetworkResult.FormPart> parts = new HashMap<>();
            NetworkResult.FormPart fp = new NetworkResult.FormPart();
            fp.text = params.toString();
            parts.put("params", fp);
            fp = new NetworkResult.FormPart();
            // The file part is given the Uri itself rather than the file's bytes.
            fp.uri = uri;
            parts.put("file", fp);
            executor.setMultipartBody(parts);
            return parseResponse(request, executor.fetchMultipart().body);
        } catch (JSONException e) {
            Logger.logException(e);
            throw new NetworkException(e);
        }
    }
}
