package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.hobby.model.pojo.RecommendUserInfo;

import org.json.JSONObject;

/**
 * Request for randomly recommended users. Caching is off in fillRequest, so every call reaches
 * /api/profile.tag.randomUser.
 */
public class RandomRecommendRequest extends BaseRequestTask
{
  @Override
  protected final Bundle parseResponse(ApiResponse paramApiResponse)
    throws ResponseException
  {
    Bundle localBundle = new Bundle();
    if (paramApiResponse.isSuccess())
    {
      // The result is stored under "bundle_random_user_list". A failure throws with the response
      // code rather than returning an empty bundle.
      localBundle.putParcelable("bundle_random_user_list", RecommendUserInfo.parseData((JSONObject)paramApiResponse.data));
      return localBundle;
    }
    throw new ResponseException("GetRandomUserInfoOperation get error:" + paramApiResponse.getCode());
  }

  @Override
  protected final void fillRequest(Request paramRequest)
  {
    paramRequest.setRequestPath("/api/profile.tag.randomUser");
    paramRequest.setDataCacheEnabled(false);
    paramRequest.setMemoryCacheEnabled(false);
  }

  @Override
  public final Bundle execute(Context paramContext, Request paramRequest)
    throws RequestException, NetworkException, ResponseException
  {
    return sendRequest(paramContext, paramRequest, 5, null);
  }
}
