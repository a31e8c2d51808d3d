/*
 * Handles a click on a hobby tag. It hands the tag to the recommend fragment and reloads it, then
 * records a "btn_interest" stat event whose label joins a page part and a content part, and whose
 * value is the fragment's current tag name.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;

public final class HobbyTagClickListener implements View.OnClickListener
{
  final HobbyRecommendFragment fragment;
  final UserHobbyTag tag;

  public HobbyTagClickListener(HobbyRecommendFragment hobbyRecommendFragment, UserHobbyTag hobbyTag)
  {
    this.fragment = hobbyRecommendFragment;
    this.tag = hobbyTag;
  }

  @Override
  public final void onClick(View view)
  {
    this.fragment.setHobbyTag(tag);
    this.fragment.reload();
    
    String action = "btn_interest";
    StringBuilder labelBuilder = new StringBuilder();
    String pageLabel;
    // Source type 24 selects the first page label; every other value selects the second.
    if (this.fragment.sourceType == 24)
      pageLabel = "wdzy_wdxq";
    else
      pageLabel = "grzy_tdxq";


    StringBuilder pageLabelBuilder = labelBuilder.append(pageLabel).append("-");
    String cardsLabel;
    // The content part depends on whether the recommend info has a user list with at least one
    // card; e.g. type 24 with cards gives "wdzy_wdxq-gtxqfw".
    if ((this.fragment.getRecommendInfo().recommendUserInfo != null) && (this.fragment.getRecommendInfo().recommendUserInfo.cardModelList.size() > 0))
      cardsLabel = "gtxqfw";
    else
      cardsLabel = "gtxqmy";
    
    String label = pageLabelBuilder.append(cardsLabel).toString();
    String tagName;
    // When the fragment holds no tag, an empty tag name is recorded.
    if (this.fragment.getHobbyTag() != null)
      tagName = this.fragment.getHobbyTag().tag;
    else
      tagName = "";
    
    String tagLabel = tagName;

    StatManager.getInstance().recordEventFull(action, label, tagLabel, "");
  }
}
