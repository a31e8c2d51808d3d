/*
 * Sends a menu action for a public account to /api/paccount.menu.action. fillRequest stores paId
 * and menuId in the Request, and execute posts both inside the client-params envelope to the
 * service URL. parseResponse keeps only code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class MenuActionRequest extends BaseRequestTask {

    final long paId;
    final int menuId;

    public MenuActionRequest(long paId, int menuId) {
        this.paId = paId;
        this.menuId = menuId;
    }

    @Override
    protected final void fillRequest(Request task) {
        task.setRequestPath("/api/paccount.menu.action");
        task.put("paId", paId);
        task.put("menuId", menuId);
    }

    @Override
    public final Bundle execute(Context context, Request task) throws RequestException,
            NetworkException,
            ResponseException {
        String url = RequestHelper.buildUrlForService(6, task.getRequestPath());
        CacheableRequest request = new CacheableRequest(context, url, task);
        request.prepare();
        request.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            JSONObject object = new JSONObject();
            // The values come from the Request and not from the fields, so fillRequest must have
            // filled this task first. If building the JSON fails, the error is logged and the
            // envelope is sent without setData being called.
            object.put("paId", task.getLong("paId"));
            object.put("menuId", task.getInt("menuId"));
            envelope.setData(object);
        } catch (Exception e) {
            Logger.error(e);
        }
        request.setBody(envelope.toString());
        return handleRequest(task, request.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle result = new Bundle();
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());
        return result;
    }
}
