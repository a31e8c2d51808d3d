/*
 * Click handler whose click only reloads the hobby recommend fragment it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;

public final class RecommendRetryListener implements View.OnClickListener
{
  final HobbyRecommendFragment fragment;

  public RecommendRetryListener(HobbyRecommendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) 
  {
    this.fragment.reload();
  }
}
