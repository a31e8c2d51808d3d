/*
 * Builds a moderator thread action request whose JSON parameters and API path are fixed at
 * construction. The four-argument constructor sets the shared keys and picks the endpoint, the
 * five-argument one adds an expire time, and the seven-argument one adds the forbid-user fields.
 * fillRequest applies the path with caching off, execute sends the params, and parseResponse
 * reports success as a boolean.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子的单个动作请求(置顶、加精、关闭、禁言)
 */
public final class ThreadActionRequest extends BaseRequestTask {

  private JSONObject params;
  private int actionType;
  private String path;

  /**
   * @param actiontype
   *          操作类型 0：置顶 1：加精 2：关闭 3：禁言
   */
  public ThreadActionRequest(int tid, int ucid, int cancel, int actiontype) {
    params = new JSONObject();
    actionType = 0;
    path = "";

    try {
      params.put("tid", tid);
      params.put("ucid", ucid);
      params.put("cancel", cancel);
    } catch (JSONException jsonexception) {
    }
    actionType = actiontype;
    // Values outside 0 to 3 leave path as the empty string.
    switch (actionType) {
      case 0:
        path = "/api/forum.client.stickThread";
        break;

      case 1:
        path = "/api/forum.client.digestThread";
        break;

      case 2:
        path = "/api/forum.client.closeThread";
        break;

      case 3:
        path = "/api/forum.client.forbidUser";
        break;

      default:
        break;
    }
  }

  /**
   * 操作行为 为禁言
   */
  public ThreadActionRequest(int tid, int ucid, int fid, int cancel, int time, int dstUcid, int deleteAll) {
    // Delegates with actionType 3, so the forbidUser path and the expire time are set before the
    // extra keys are added.
    this(tid, ucid, cancel, time, 3);
    try {
      params.put("fid", fid);
      params.put("dstUcid", dstUcid);
      params.put("deleteAll", deleteAll);
    } catch (JSONException jsonexception) {
    }
  }

  /**
   * Runs the four-argument setup first, so expire joins tid, ucid and cancel for any action type.
   */
  public ThreadActionRequest(int tid, int ucid, int cancel, int time, int actionType) {
    this(tid, ucid, cancel, actionType);

    try {
      params.put("expire", time);
    } catch (JSONException jsonexception) {
    }
  }

  @Override
  protected final Bundle parseResponse(ApiResponse apiResponse) {
    Bundle bundle = new Bundle();
    if (apiResponse.isSuccess()) {
      try {
        JSONObject json = new JSONObject(apiResponse.data.toString());
        // A failed response or bad JSON leaves the result key out, and any result other than 1
        // gives false.
        bundle.putBoolean("result", json.optInt("result") == 1);
      } catch (JSONException ex) {

      }
    }
    return bundle;
  }

  @Override
  protected final void fillRequest(Request request) {
    request.setRequestPath(path);
    request.setDataCacheEnabled(false);
    request.setMemoryCacheEnabled(false);
  }

  @Override
  public final Bundle execute(Context context, Request request) throws RequestException, NetworkException,
          ResponseException {
    return sendRequest(context, request, 1, params);
  }
}
