/*
 * Builds and parses the combined discovery request. execute posts two calls in one body: a
 * server-info call, and a discovery list call carrying each stored item's code and last click
 * time. parseResult merges the returned list with the stored one, keeping each known code's
 * lasttime. It saves the merged list and the server time in preferences, then returns the parsed
 * items plus the list JSON. The stored preference list is therefore read to build the request and
 * rewritten from its response.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.home.discovery.DiscoveryItemModel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscoveryRequestHandler extends BaseRequestOperation
{
  /**
   * When nothing is stored, or the stored JSON fails partway through (including an entry without
   * "lasttime"), the result may lack flagInfos and giftType.
   */
  private static JSONObject buildFlagInfos()
  {
    JSONObject params = new JSONObject();
    JSONArray flagInfos = new JSONArray();
    String savedList = SettingsManager.getInstance().getPreferences().getString("pref_key_discovery_list", null);
    if (savedList != null)
    {
      try
      {
        JSONArray items = new JSONArray(savedList);
        for (int i = 0; i < items.length(); i++)
        {
          JSONObject flagInfo = new JSONObject();
          JSONObject item = items.getJSONObject(i);
          // entries still holding the placeholder time are not reported
          if (!item.get("lasttime").equals("0000-00-00 00:00:00"))
          {
            flagInfo.put("code", item.get("code"));
            flagInfo.put("lastTime", item.get("lasttime"));
            flagInfos.put(flagInfo);
          }
        }
        // giftType is only sent together with flagInfos.
        params.put("flagInfos", flagInfos);
        params.put("giftType", "0");
      }
      catch (JSONException e)
      {
        Logger.error(e);
      }
    }
    return params;
  }

  /**
   * Each response item takes the lasttime of the stored entry with the same code, or the
   * placeholder if the item is new or nothing is stored. Stored entries absent from the response
   * are dropped. For example, stored [A(t1), B(t2)] and response [B, C] become [B(t2),
   * C(placeholder)]. If the merge yields nothing (missing list, empty list or a parse error), the
   * previously stored string is returned instead, which may be null.
   */
  private static String parseDiscoveryResponse(String response)
    throws ResponseException
  {
    String savedList = SettingsManager.getInstance().getPreferences().getString("pref_key_discovery_list", null);
    JSONArray merged = new JSONArray();
    JSONObject result;
    try
    {
      result = new JSONObject(response);
    }
    catch (JSONException e)
    {
      // Only a non-JSON body fails the whole parse. Missing sections further down are only logged.
      throw new ResponseException(e);
    }
    if (TextUtils.isEmpty(savedList))
    {
      try
      {
        JSONArray list = result.optJSONObject("DiscoveryData").getJSONObject("data").getJSONArray("list");
        if ((list != null) && (list.length() > 0))
          for (int i = 0; i < list.length(); i++)
          {
            JSONObject item = list.getJSONObject(i);
            item.put("lasttime", "0000-00-00 00:00:00");
            merged.put(item);
          }
      }
      catch (Exception e)
      {
        Logger.error(e);
      }
    }
    else
      try
      {
        JSONArray saved = new JSONArray(savedList);
        JSONArray list = result.optJSONObject("DiscoveryData").getJSONObject("data").getJSONArray("list");
        if ((list != null) && (list.length() > 0))
          for (int i = 0; i < list.length(); i++)
          {
            JSONObject item = list.getJSONObject(i);
            String code = item.getString("code");
            String lastTime = "0000-00-00 00:00:00";
            // keep the last time already stored for a known entry
            for (int j = 0; j < saved.length(); j++)
            {
              JSONObject savedItem = saved.getJSONObject(j);
              if (code.equals(savedItem.get("code")))
              {
                lastTime = savedItem.optString("lasttime", "0000-00-00 00:00:00");
                break;
              }
            }
            item.put("lasttime", lastTime);
            merged.put(item);
          }
      }
      catch (Exception e)
      {
        Logger.error(e);
      }
    SimpleDataManager preferences = SettingsManager.getInstance().getPreferences();
    try
    {
      // The saved server time becomes the lasttime that DiscoveryController writes when an item is
      // clicked.
      preferences.putString("pref_key_discovery_last_time", result.optJSONObject("serverInfo").getJSONObject("data").getString("currTime"));
    }
    catch (Exception e)
    {
      Logger.error(e);
    }
    // An empty merge leaves the stored list in place, so a response without items does not wipe
    // the cache.
    if (merged.length() != 0)
    {
      preferences.putString("pref_key_discovery_list", merged.toString());
      savedList = merged.toString();
    }
    return savedList;
  }

  @Override
  public final Bundle execute(Context context, Request request)
    throws RequestException, ResponseException
  {
    String url = RequestHelper.buildBaseUrl(request.getRequestPath());
    CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
    cacheableRequest.prepare();
    cacheableRequest.configure();
    RequestEnvelope envelope = RequestHelper.getClientParams(context);
    JSONArray requests = new JSONArray();
    try
    {
      requests.put(RequestHelper.buildRequestBody("serverInfo", "client.basic.getServerInfo", null, null));
      // Both calls go in the same body, so the reply holds the "serverInfo" and "DiscoveryData"
      // sections that parseDiscoveryResponse reads.
      requests.put(RequestHelper.buildRequestBody("DiscoveryData", "layout.discovery.getList", buildFlagInfos(), null));
      envelope.setDataArray(requests);
    }
    catch (Exception e)
    {
      // If building the calls fails, the envelope is still sent, without the data array.
      Logger.error(e);
    }
    cacheableRequest.setBody(envelope.toString());
    return parseResponse(request, cacheableRequest.fetch().body);
  }

  @Override
  protected final Bundle parseResult(ApiResponse response)
    throws ResponseException
  {
    // A failed response, or any error while merging or bundling, becomes a ResponseException.
    if (!response.isSuccess())
      throw new ResponseException();
    try
    {
      String list = parseDiscoveryResponse(response.data.toString());
      Bundle bundle = DiscoveryItemModel.parseDiscoveryBundleData(list);
      // The list JSON travels with the bundle so the controller can keep it in listJson.
      bundle.putString("discovery_list", list);
      return bundle;
    }
    catch (Exception e)
    {
      throw new ResponseException();
    }
  }
}
