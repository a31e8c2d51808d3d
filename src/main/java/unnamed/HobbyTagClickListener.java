package unnamed;

import android.view.View;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;

/**
 * Switches the recommendation page to the clicked tag and records a stat event.
 */
public final class HobbyTagClickListener implements View.OnClickListener
{
  final HobbyRecommendFragment fragment;
  final UserHobbyTag tag;

  public HobbyTagClickListener(HobbyRecommendFragment paramHobbyRecommendFragment, UserHobbyTag paramUserHobbyTag)
  {
    this.fragment = paramHobbyRecommendFragment;
    this.tag = paramUserHobbyTag;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The tag is set before the reload so that the reload uses it.
    this.fragment.setHobbyTag(tag);
    this.fragment.reload();
    
    String str1 = "btn_interest";
    StringBuilder localStringBuilder1 = new StringBuilder();
    String str2;
    // The page part of the stat label depends on whether sourceType is 24.
    if (this.fragment.sourceType == 24)
      str2 = "wdzy_wdxq";
    else
      str2 = "grzy_tdxq";


    StringBuilder localStringBuilder2 = localStringBuilder1.append(str2).append("-");
    String str3;
    // Reads the recommendation info as it stands at click time; recommendUserInfo may be null,
    // which counts as no cards.
    if ((this.fragment.getRecommendInfo().recommendUserInfo != null) && (this.fragment.getRecommendInfo().recommendUserInfo.cardModelList.size() > 0))
      str3 = "gtxqfw";
    else
      str3 = "gtxqmy";
    
    String str5 = localStringBuilder2.append(str3).toString();
    String str6;
    if (this.fragment.getHobbyTag() != null)
      str6 = this.fragment.getHobbyTag().tag;
    else
      str6 = "";
    
    String str7 = str6;

    StatManager.getInstance().recordEventFull(str1, str5, str7, "");
  }
}
