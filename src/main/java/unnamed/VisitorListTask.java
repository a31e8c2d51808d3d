/*
 * Request task that loads one page of the visitor list. execute sends a flag parameter together
 * with the page parameters, and parseResponse turns a successful reply into parsed guests plus
 * page info, under the keys that GuestListRequestCallback reads.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.UserGuest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitorListTask extends BaseRequestTask {
    /**
     * This is a static field shared by every instance; the constructor uses its own pageSize
     * argument, not this field.
     */
    public static int pageSize = 10;
    private PageParams pageParams;

    public VisitorListTask(int pageNo, int pageSize) {
        this.pageParams = new PageParams(pageNo, pageSize, "");
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle result = new Bundle();
        // A failed reply or a JSON error leaves the result empty, with neither key present.
        if(response.isSuccess()) {
            try {
                JSONObject json = new JSONObject(response.data.toString());
                JSONArray jsonArray = json.optJSONArray("list");
                ArrayList data = new ArrayList();
                if(jsonArray != null) {
                    // The catch is outside the loop, so a bad entry drops the whole page,
                    // including guests already parsed.
                    for(int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        UserGuest userGuest = UserGuest.parseUserGuest(jsonObject);
                        // Entries the parser returns as null are skipped, so the list can hold
                        // fewer than pageSize guests.
                        if(userGuest != null) {
                            data.add(userGuest);
                        }
                    }
                }

                PageInfo pageInfo = PageInfo.parse(response.page);
                result.putParcelableArrayList("result_list", data);
                result.putParcelable("result_page", pageInfo);
            } catch (JSONException e) {
            }
        }

        return result;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/user.home.getVisitorList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject paramsJson = new JSONObject();

        try {
            paramsJson.put("needBiggieFlag", true);
        } catch (JSONException e) {
        }

        return this.sendRequestWithExtras(context, request, paramsJson, this.pageParams);
    }
}
