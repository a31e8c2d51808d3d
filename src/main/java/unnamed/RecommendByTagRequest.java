package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.hobby.model.pojo.HobbyRecommendInfo;

import org.json.JSONObject;

public class RecommendByTagRequest extends CombineRequestTask
{
  public RecommendByTagRequest(String paramString)
  {
    super(CombineRequestBuilder.buildRecommendByTag(paramString), 5);
  }

  @Override
  protected final void fillRequest(Request paramRequest)
  {
    // Both caches are turned off after the base fill, so each load goes to the server.
    super.fillRequest(paramRequest);
    paramRequest.setDataCacheEnabled(false);
    paramRequest.setMemoryCacheEnabled(false);
  }

  @Override
  protected final Bundle parseResponse(ApiResponse paramApiResponse)
    throws ResponseException
  {
    Bundle localBundle = new Bundle();
    if (paramApiResponse.isSuccess())
    {
      // Callers read the result under "bundle_recommend_user_list". A failed response throws with
      // its code instead of returning an empty bundle.
      localBundle.putParcelable("bundle_recommend_user_list", HobbyRecommendInfo.parse((JSONObject)paramApiResponse.data));
      return localBundle;
    }
    throw new ResponseException("GetHobbyRecommendInfoOperation get error:" + paramApiResponse.getCode());
  }
}
