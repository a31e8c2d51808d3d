package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;
import cn.brivovia.sns.user.info.model.pojo.UserRecommendTagInfo;

/**
 * Handles the tag list response for the hobby guide page.
 */
public final class TagListCallback implements RequestManager.RequestListener
{
  final HobbyGuideFragment fragment;

  public TagListCallback(HobbyGuideFragment paramHobbyGuideFragment)
  {
    this.fragment = paramHobbyGuideFragment;
  }

  @Override
  public final void onRequestFinished(Request paramRequest, Bundle paramBundle) {
    // Returns early only when the fragment is both not added and has no activity.
    if ((!this.fragment.isAdded()) && (this.fragment.getActivity() == null)) {
      return;
    }
    this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
    // The class loader must be set before getParcelable, or the bundle cannot unmarshal
    // UserRecommendTagInfo.
    paramBundle.setClassLoader(UserRecommendTagInfo.class.getClassLoader());
    UserRecommendTagInfo localUserRecommendTagInfo = (UserRecommendTagInfo)paramBundle.getParcelable("bundle_data");
    // A missing or empty category list closes the guide with no result instead of showing an empty
    // page.
    if ((localUserRecommendTagInfo != null) && (localUserRecommendTagInfo.interestCategories != null) && (localUserRecommendTagInfo.interestCategories.size() > 0))
    {
      HobbyGuideFragment.setCategories(this.fragment, localUserRecommendTagInfo.interestCategories);
      StatManager.getInstance().recordEventFull("pg_interestpush", "grzx_all-xqyd", "", "");
      HobbyGuideFragment.renderCategories(this.fragment);
      return;
    }

    HobbyGuideFragment.finishWithResult(this.fragment, null);
  }

  @Override
  public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString)
  {
    if ((!this.fragment.isAdded()) && (this.fragment.getActivity() == null)) {
      return;
    }
    // Failures while offline are not counted. After three counted failures the guide closes and
    // the counter resets. The error state is shown in every case.
    if (NetworkUtil.getNetworkState() != NetworkType.UNAVAILABLE)
    {
      HobbyGuideFragment.incrementCounter(this.fragment);
      if (HobbyGuideFragment.getCounter(this.fragment) >= 3)
      {
        HobbyGuideFragment.finishWithResult(this.fragment, null);
        HobbyGuideFragment.resetCounter(this.fragment);
      }
    }
    this.fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
  }
}
