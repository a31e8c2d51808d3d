/*
 * Handles the reply to saving the user's chosen hobby tags. On success it puts the fragment's
 * selected tags in the result and records a confirm stat event. On any other code or a request
 * error it shows a toast and finishes with a null result. Both callbacks finish the fragment on
 * every path.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;

import jiuyou.gx.R;

public final class SaveTagsCallback implements RequestManager.RequestListener
{
  final HobbyGuideFragment fragment;
  final boolean interestPushEnabled;

  public SaveTagsCallback(HobbyGuideFragment fragment, boolean interestPushEnabled)
  {
    this.fragment = fragment;
    this.interestPushEnabled = interestPushEnabled;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle resultData)
  {
    int resultCode = resultData.getInt("resultCode");
    Bundle result = null;
    // Any of these three codes counts as success; every other code shows the server-busy toast.
    if ((resultCode == 2000000) || (resultCode == 200) || (resultCode == 2000001))
    {
      result = new Bundle();
      result.putParcelableArrayList("user_tag", HobbyGuideFragment.getSelectedTags(fragment));
      String action = "btn_cfminterest";
      String labelPrefix = "grzx_all";
   
      String labelSuffix;
      // The label ends in "-xqyd" when interest push is on and in "-xqydgb" otherwise, giving e.g.
      // "grzx_all-xqyd".
      if (interestPushEnabled == true)
        labelSuffix = "-xqyd";
      else
        labelSuffix = "-xqydgb";
      
      String label = labelPrefix + labelSuffix;
      // The event value is the selected tag count as a string, e.g. "3".
      String tagCount = "" + HobbyGuideFragment.getSelectedTags(fragment).size();
      String extra = "";

      StatManager.getInstance().recordEventFull(action, label, tagCount, extra);
    }
    else 
    {
      ToastUtil.showToast(R.string.text_server_busy);
    }
    
    // result stays null on failure, so the caller gets no tag list.
    HobbyGuideFragment.finishWithResult(this.fragment, result);
  }

  @Override
  public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage)
  {
    ToastUtil.showToast(R.string.text_network_error);
    HobbyGuideFragment.finishWithResult(this.fragment, null);
  }
}
