/*
 * Runs one request in three steps. fillRequest sets the path and turns off both caches. execute
 * puts url and resolution into a JSON body and sends it through the base class. parseResponse
 * turns the answer into a Bundle. A failed answer, or one without data, throws ResponseException
 * with the server code instead of returning a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to resolve a video page url into its playable streams at the given resolution.
 * The answer's data goes back as JSON text under "info" (read by ArticleVideoInfo); nothing is
 * cached.
 */
public final class VedioInfoParseRequestTask extends BaseRequestTask {
    private String url;
    private String resolution;

    public VedioInfoParseRequestTask(String url, String resolution) {
        this.url = url;
        this.resolution = resolution;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/video.info.parse");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        JSONObject object = new JSONObject();
        // With fixed string keys, put does not throw here; a null url or resolution just leaves
        // that key out of the body.
        try {
            object.put("url", url);
            object.put("resolution", resolution);
        } catch (JSONException e) {
        }
        return sendRequest(context, request, 1, object);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ResponseException {
        // Both a failure code and a success with null data end here, so a returned Bundle always
        // has an "info" entry.
        if (!response.isSuccess() || response.data == null) {
            throw new ResponseException("video info parse error:" + response.getCode());
        }
        Bundle bundle = new Bundle();
        // A Bundle cannot hold a JSONObject, so the data travels as text and the reader parses it
        // again.
        bundle.putString("info", response.data.toString());
        return bundle;
    }
}
