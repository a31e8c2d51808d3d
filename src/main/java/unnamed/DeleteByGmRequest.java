/*
 * Builds a moderator delete request whose JSON parameters and API path are fixed at construction.
 * The three-argument form targets the thread endpoint, and the four-argument form adds pid and
 * targets the reply endpoint. fillRequest applies the path with caching off, execute sends the
 * params, and parseResponse turns the reply into a boolean.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteByGmRequest extends BaseRequestTask {

  private JSONObject params;
  private String path;


  public DeleteByGmRequest(int ucid, int tid, int fid) {
    params = new JSONObject();
    path = "";
    try {
      params.put("ucid", ucid);
      params.put("tid", tid);
      params.put("fid", fid);
    } catch (JSONException jSONException) {
    }
    path = "/api/forum.client.deleteThreadByGm";
  }

  public DeleteByGmRequest(int ucid, int tid, int fid, int pid) {
    // Reuses the thread parameters and then replaces the path, so pid is the only extra key.
    this(ucid, tid, fid);
    try {
      params.put("pid", pid);
    } catch (JSONException ignored) {
    }
    path = "/api/forum.client.deleteReplyByGm";
  }

  @Override
  protected final Bundle parseResponse(ApiResponse response) {
    Bundle bundle = new Bundle();
    if (response.isSuccess()) {
      try {
        JSONObject data = new JSONObject(response.data.toString());
        // True only when data.result is 1; a failed response or bad JSON leaves the result key
        // absent.
        bundle.putBoolean("result", (data.optInt("result") == 1));
      } catch (JSONException jSONException) {
      }
    }
    return bundle;
  }

  @Override
  protected final void fillRequest(Request request) {
    request.setRequestPath(this.path);
    request.setDataCacheEnabled(false);
    request.setMemoryCacheEnabled(false);
  }

  @Override
  public final Bundle execute(Context context, Request request)
          throws RequestException, NetworkException, ResponseException
  {
    return sendRequest(context, request, 1, this.params);
  }
}
