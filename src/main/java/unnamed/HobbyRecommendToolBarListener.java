/*
 * A toolbar listener that overrides only the back click, sending it to the
 * HobbyRecommendFragment's onBackPressed; other toolbar events keep BaseBackListener's behaviour.
 */
package unnamed;

import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;

/**
 * Toolbar back action, passed on to the fragment's own back handling.
 */
public final class HobbyRecommendToolBarListener extends BaseBackListener
{
  final HobbyRecommendFragment fragment;

  public HobbyRecommendToolBarListener(HobbyRecommendFragment hobbyRecommendFragment)
  {
    this.fragment = hobbyRecommendFragment;
  }

  @Override
  public final void onBackClick() 
  {
    this.fragment.onBackPressed();
  }
}
