/*
 * A click listener that ignores the clicked view and calls the static HobbyGuideFragment.reload on
 * the fragment given at construction.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;

/**
 * Retry button handler; a click reloads the hobby guide fragment it was built with.
 */
public final class HobbyGuideRetryListener implements View.OnClickListener
{
  final HobbyGuideFragment fragment;

  public HobbyGuideRetryListener(HobbyGuideFragment hobbyGuideFragment)
  {
    this.fragment = hobbyGuideFragment;
  }

  @Override
  public final void onClick(View view) 
  {
    HobbyGuideFragment.reload(this.fragment);
  }
}
