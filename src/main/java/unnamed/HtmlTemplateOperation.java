/*
 * Fetches HTML template info from the URL RequestHelper builds at index 1, passing the request's
 * "tv" value as a parameter. parseResult parses the raw JSON into an HtmlTemplateResult stored
 * under TEMPLATE_INFOS_KEY.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.startup.init.HtmlTemplateResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取 Html 模板的操作
 */
public final class HtmlTemplateOperation extends BaseRequestOperation {

    /**
     * The Bundle key that readers of this result must use.
     */
    public static String TEMPLATE_INFOS_KEY = "htmlTemplateInfos";

    public static String TV_PARAM = "tv";

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            ResponseException {
        String url = RequestHelper.buildUrlByIndex(context, request.getRequestPath(), 1);
        // prepare and configure are not called, and caching follows the request's own flags.
        CacheableRequest req = new CacheableRequest(context, url, request);

        Map<String, String> params = new HashMap<String, String>();
        params.put(TV_PARAM, request.getString(TV_PARAM));
        req.setParams(params);

        NetworkResult.ResultData res = req.fetch();

        return parseResponse(request, res.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle resultData = new Bundle();
        // A missing raw JSON or a parse failure leaves the Bundle empty; failures are only logged
        // as warnings.
        if (response.rawJson != null) {
            try {
                HtmlTemplateResult result = HtmlTemplateResult.parse(response.rawJson);
                resultData.putParcelable(TEMPLATE_INFOS_KEY, result);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
        return resultData;
    }
}
