/*
 * Request task that fetches users recommended for a hobby tag through a combined request built
 * from that tag. Caching is off, and a successful response is parsed into HobbyRecommendInfo under
 * "bundle_recommend_user_list".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.hobby.model.pojo.HobbyRecommendInfo;

import org.json.JSONObject;

public class RecommendByTagRequest extends CombineRequestTask
{
  public RecommendByTagRequest(String tag)
  {
    super(CombineRequestBuilder.buildRecommendByTag(tag), 5);
  }

  @Override
  protected final void fillRequest(Request request)
  {
    // super runs first, so these cache settings come after whatever it sets and take effect.
    super.fillRequest(request);
    request.setDataCacheEnabled(false);
    request.setMemoryCacheEnabled(false);
  }

  @Override
  protected final Bundle parseResponse(ApiResponse response)
    throws ResponseException
  {
    Bundle result = new Bundle();
    if (response.isSuccess())
    {
      result.putParcelable("bundle_recommend_user_list", HobbyRecommendInfo.parse((JSONObject)response.data));
      return result;
    }
    // An unsuccessful response throws with its response code.
    throw new ResponseException("GetHobbyRecommendInfoOperation get error:" + response.getCode());
  }
}
