/*
 * Handles the reply to loading tag categories for the hobby guide. It returns early if the
 * fragment is detached. A non-empty result is stored and rendered, and an empty one finishes the
 * guide. Errors show the error view and, while the network is up, count toward finishing the guide
 * after three failures.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;
import cn.brivovia.sns.user.info.model.pojo.UserRecommendTagInfo;

public final class TagListCallback implements RequestManager.RequestListener
{
  final HobbyGuideFragment fragment;

  public TagListCallback(HobbyGuideFragment hobbyGuideFragment)
  {
    this.fragment = hobbyGuideFragment;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle resultData) {
    // Returns early only when the fragment is neither added nor has an activity.
    if ((!this.fragment.isAdded()) && (this.fragment.getActivity() == null)) {
      return;
    }
    this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
    // The class loader is set before getParcelable so the bundle can unmarshal this custom type.
    resultData.setClassLoader(UserRecommendTagInfo.class.getClassLoader());
    UserRecommendTagInfo tagInfo = (UserRecommendTagInfo)resultData.getParcelable("bundle_data");
    // A missing info, a null list or an empty list all finish the guide with no result.
    if ((tagInfo != null) && (tagInfo.interestCategories != null) && (tagInfo.interestCategories.size() > 0))
    {
      HobbyGuideFragment.setCategories(this.fragment, tagInfo.interestCategories);
      StatManager.getInstance().recordEventFull("pg_interestpush", "grzx_all-xqyd", "", "");
      HobbyGuideFragment.renderCategories(this.fragment);
      return;
    }

    HobbyGuideFragment.finishWithResult(this.fragment, null);
  }

  @Override
  public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage)
  {
    if ((!this.fragment.isAdded()) && (this.fragment.getActivity() == null)) {
      return;
    }
    // Failures while the network is unavailable are not counted; they only show the error view.
    if (NetworkUtil.getNetworkState() != NetworkType.UNAVAILABLE)
    {
      HobbyGuideFragment.incrementCounter(this.fragment);
      // E.g. with the network up, the third failure finishes the guide and resets the count.
      if (HobbyGuideFragment.getCounter(this.fragment) >= 3)
      {
        HobbyGuideFragment.finishWithResult(this.fragment, null);
        HobbyGuideFragment.resetCounter(this.fragment);
      }
    }
    // The error view is shown after every failure, counted or not, even right after finishing.
    this.fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
  }
}
