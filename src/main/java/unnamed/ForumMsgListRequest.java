/*
 * Fetches forum message entries for one fid, sending only that id with caching off. It parses the
 * data object into a parcelable list of ForumReplayMsg plus a ForumMsgCount.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForumMsgListRequest extends BaseRequestTask
{
  private int fid;

  public ForumMsgListRequest(int fid)
  {
    this.fid = fid;
  }

  @Override
  protected final Bundle parseResponse(ApiResponse response)
    throws ResponseException
  {
    Bundle bundle = new Bundle();
    // A non-success status reaches the caller as a ResponseException, unlike the parse errors
    // below.
    if (!response.isSuccessStatus())
      throw new ResponseException();
    try
    {
      JSONObject json = new JSONObject(response.rawJson.getJSONObject("data").toString());
      JSONArray jsonArray = json.optJSONArray("list");
      ArrayList list = new ArrayList();
      // A missing list still yields an empty list under the list key.
      if (jsonArray != null)
      for (int i = 0; i < jsonArray.length(); i++) {
          list.add(ForumReplayMsg.parse(jsonArray.getJSONObject(i)));
       }



      bundle.putParcelableArrayList("list", list);
      // The counts are parsed from the same data object as the list.
      ForumMsgCount res = ForumMsgCount.parse(json);
      bundle.putParcelable("msgCount", res);
      return bundle;
    }
    catch (Exception e)
    {
      // After an error the bundle may hold list without msgCount, or neither.
      Logger.error(e);
    }
    return bundle;
  }

  @Override
  protected final void fillRequest(Request request)
  {
    request.setRequestPath("/api/forum.msg.getForumMsgList");
    request.setDataCacheEnabled(false);
    request.setMemoryCacheEnabled(false);
  }

  @Override
  public final Bundle execute(Context context, Request request)
    throws RequestException, NetworkException, ResponseException
  {
    JSONObject params = new JSONObject();
    try
    {
      params.put("fid", this.fid);
      return sendRequest(context, request, 1, params);
    }
    catch (JSONException e)
    {
      // If adding fid fails, the error is logged and the request is still sent below with params
      // as they stand.
      Logger.error(e);
    }
    return sendRequest(context, request, 1, params);
  }
}
