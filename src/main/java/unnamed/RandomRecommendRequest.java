/*
 * Request task for a random set of recommended users. fillRequest sets the random-user path with
 * caching off, execute sends the request, and parseResponse turns a successful response's JSON
 * data into RecommendUserInfo under "bundle_random_user_list".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.hobby.model.pojo.RecommendUserInfo;

import org.json.JSONObject;

public class RandomRecommendRequest extends BaseRequestTask
{
  @Override
  protected final Bundle parseResponse(ApiResponse response)
    throws ResponseException
  {
    Bundle result = new Bundle();
    if (response.isSuccess())
    {
      result.putParcelable("bundle_random_user_list", RecommendUserInfo.parseData((JSONObject)response.data));
      return result;
    }
    // Any unsuccessful response becomes a ResponseException carrying its code.
    throw new ResponseException("GetRandomUserInfoOperation get error:" + response.getCode());
  }

  @Override
  protected final void fillRequest(Request request)
  {
    request.setRequestPath("/api/profile.tag.randomUser");
    // Both caches are disabled, so a result is never served from the data or memory cache.
    request.setDataCacheEnabled(false);
    request.setMemoryCacheEnabled(false);
  }

  @Override
  public final Bundle execute(Context context, Request request)
    throws RequestException, NetworkException, ResponseException
  {
    // 5 and null are passed unchanged to sendRequest.
    return sendRequest(context, request, 5, null);
  }
}
