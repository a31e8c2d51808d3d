package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;

import jiuyou.gx.R;

/**
 * Result handler for saving the selected hobby tags; the guide closes after success, failure or
 * error.
 */
public final class SaveTagsCallback implements RequestManager.RequestListener
{
  final HobbyGuideFragment fragment;
  final boolean interestPushEnabled;

  public SaveTagsCallback(HobbyGuideFragment paramHobbyGuideFragment, boolean paramBoolean)
  {
    this.fragment = paramHobbyGuideFragment;
    this.interestPushEnabled = paramBoolean;
  }

  @Override
  public final void onRequestFinished(Request paramRequest, Bundle paramBundle)
  {
    int i = paramBundle.getInt("resultCode");
    Bundle localBundle = null;
    // Any of these three codes counts as saved, and the selected tags go back to the caller under
    // "user_tag".
    if ((i == 2000000) || (i == 200) || (i == 2000001))
    {
      localBundle = new Bundle();
      localBundle.putParcelableArrayList("user_tag", HobbyGuideFragment.getSelectedTags(fragment));
      String str1 = "btn_cfminterest";
      String str2 = "grzx_all";
   
      String str3;
      // The stat label suffix records whether interest push was on.
      if (interestPushEnabled == true)
        str3 = "-xqyd";
      else
        str3 = "-xqydgb";
      
      String str4 = str2 + str3;
      String str5 = "" + HobbyGuideFragment.getSelectedTags(fragment).size();
      String str6 = "";

      StatManager.getInstance().recordEventFull(str1, str4, str5, str6);
    }
    else 
    {
      ToastUtil.showToast(R.string.text_server_busy);
    }
    
    // When the server reports any other code, the bundle stays null, so the caller gets no tags.
    HobbyGuideFragment.finishWithResult(this.fragment, localBundle);
  }

  @Override
  public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString)
  {
    ToastUtil.showToast(R.string.text_network_error);
    HobbyGuideFragment.finishWithResult(this.fragment, null);
  }
}
