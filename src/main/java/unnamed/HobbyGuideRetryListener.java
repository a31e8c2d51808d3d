package unnamed;

import android.view.View;

import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;

/**
 * Retry button handler; a click reloads the hobby guide fragment it was built with.
 */
public final class HobbyGuideRetryListener implements View.OnClickListener
{
  final HobbyGuideFragment fragment;

  public HobbyGuideRetryListener(HobbyGuideFragment paramHobbyGuideFragment)
  {
    this.fragment = paramHobbyGuideFragment;
  }

  @Override
  public final void onClick(View paramView) 
  {
    HobbyGuideFragment.reload(this.fragment);
  }
}
