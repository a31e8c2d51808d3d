/*
 * Searches groups by name, game or tag. fillRequest turns the fields searchType, keyword and
 * coordinates into a Request whose path depends on the type. execute reads those values back and
 * puts the keyword under name, gameName or tag. It adds the location only when it is known and
 * passes the raw reply body to handleRequest. parseResponse merges the aroundList and
 * recommendedList arrays into one list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchGroupRequest extends BaseRequestTask {
    /**
     * 2 selects game search and 3 tag search, while 1 or any other value falls back to name
     * search.
     */
    int searchType = 1;

    // 99999.0 marks an unknown location
    double lng = 99999.0;
    double lat = 99999.0;

    /**
     * Has no default, and fillRequest puts whatever it currently holds.
     */
    String keyword;

    /** {@inheritDoc} */
    @Override
    protected final void fillRequest(final Request request) {
        String path;
        // execute uses the same type switch to pick the keyword's JSON key, so the two switches
        // must change together.
        switch (searchType) {
            case 2:
                path = "/api/group.basic.searchByGame";
                break;
            case 3:
                path = "/api/group.basic.searchByTag";
                break;
            default:
                path = "/api/group.basic.searchByName";
                break;
        }
        request.setRequestPath(path);

        request.put("type", searchType);
        request.put("keyword", keyword);
        request.put("lng", lng);
        request.put("lat", lat);

        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    /** {@inheritDoc} */
    @Override
    protected final Bundle parseResponse(final ApiResponse response) {
        final Bundle out = new Bundle();

        out.putLong("code", response.getCode());
        out.putString("msg", response.getMessage());

        final JSONObject jData = (JSONObject) response.data;
        if (jData != null) {
            final JSONArray jRecentlyViewedList = jData.optJSONArray("aroundList");
            final JSONArray jRecommendList = jData.optJSONArray("recommendedList");

            final ArrayList<SearchGroupInfo> list = new ArrayList<SearchGroupInfo>();
            // Around results come first, followed by recommended ones. For example, 2 around and 3
            // recommended give a list of 5 with the around groups at positions 0 and 1.
            list.addAll(SearchGroupInfo.fromJsonArray(jRecentlyViewedList));
            list.addAll(SearchGroupInfo.fromJsonArray(jRecommendList));
            // key_bundle_result is set only when the reply has data.
            out.putParcelableArrayList("key_bundle_result", list);
        }

        return out;
    }

    /** {@inheritDoc} */
    @Override
    public final Bundle execute(final Context context, final Request external) throws RequestException, ResponseException, ResponseException {

        final String url = RequestHelper.buildUrlForService(3, external.getRequestPath());
        final CacheableRequest request = new CacheableRequest(context, url, external);
        request.prepare();
        request.configure();

        final RequestEnvelope envelope = RequestHelper.getClientParams(context);

        try {
            final JSONObject data = new JSONObject();
            final int type = external.getInt("type");
            final String k = external.getString("keyword");
            // type is the value fillRequest put, so type 2 sends gameName, 3 sends tag, and
            // anything else sends name.
            switch (type) {
                case 2:
                    data.put("gameName", k);
                    break;
                case 3:
                    data.put("tag", k);
                    break;
                default:
                    data.put("name", k);
                    break;
            }

            final double lng = external.getDouble("lng");
            final double lat = external.getDouble("lat");
            // Left at the 99999.0 defaults from fillRequest, the coordinates are not sent. Both
            // must differ from that marker for the location to go out.
            if (lng != 99999.0 && lat != 99999.0) {
                data.put("lng", lng);
                data.put("lat", lat);
            }
            envelope.setData(data);
        } catch (Exception e) {
            // Any exception is only logged, and the envelope is still sent, possibly without data.
            Logger.logError(e);
        }
        request.setBody(envelope.toString());

        // The raw body goes to handleRequest, because parseResponse in this class takes an already
        // parsed ApiResponse.
        return handleRequest(external, request.fetch().body);
    }


}
