/*
 * Fetches the group list. execute sends the client envelope and adds the app version code and a
 * typeList array only when the incoming request has a typeList. parseResult returns the code and
 * message plus the group list parsed by GroupInfo when the reply has data.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupListRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(final Context context, final Request external) throws RequestException, ResponseException {
        final String url = RequestHelper.buildUrlForService(3, external.getRequestPath());
        final CacheableRequest request = new CacheableRequest(context, url, external);
        request.prepare();
        request.configure();

        final RequestEnvelope envelope = RequestHelper.getClientParams(context);

        final JSONObject data = new JSONObject();
        // Without typeList the envelope goes out with no data and no versionCode extra.
        if (external.contains("typeList")) {
            try {
                envelope.putClientExtra("versionCode", InstalledPackageHelper.getVersionCodeString(context));
                // typeList arrives as a string and is turned into a JSON array here. If this
                // throws, the error is only logged, setData may not have run, and the body is sent
                // without data.
                data.put("typeList", ToastUtil.parseJsonArray(external.getString("typeList")));

                envelope.setData(data);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        request.setBody(envelope.toString());

        return parseResponse(external, request.fetch().body);
    }

    @Override
    protected final Bundle parseResult(final ApiResponse response) {
        final Bundle out = new Bundle();

        out.putLong("code", response.getCode());
        out.putString("msg", response.getMessage());

        final JSONObject jData = (JSONObject) response.data;
        // groupList is added only when the reply has data, so callers must be ready for it to be
        // absent.
        if (jData != null) {
            out.putParcelableArrayList("groupList", GroupInfo.parseGroupInfoList(jData));
        }

        return out;
    }
}
