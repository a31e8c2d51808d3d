package unnamed;

import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;

/**
 * Toolbar back action, passed on to the fragment's own back handling.
 */
public final class ToolBarListener2 extends BackListener
{
  final HobbyRecommendFragment fragment;

  public ToolBarListener2(HobbyRecommendFragment paramHobbyRecommendFragment)
  {
    this.fragment = paramHobbyRecommendFragment;
  }

  @Override
  public final void onBack() 
  {
    this.fragment.onBackPressed();
  }
}
