package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;

import cn.brivovia.sns.user.hobby.widget.CardContainer;

/**
 * Removes a card from its container once its exit animation ends or is cancelled.
 */
public final class CardContainerRemoveListener extends AnimatorListenerAdapter
{
  final CardContainer.CardRemover owner;
  final View removedView;

  public CardContainerRemoveListener(CardContainer.CardRemover paramCardRemover, View paramView)
  {
    this.owner = paramCardRemover;
    this.removedView = paramView;
  }

  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
    CardContainer.setAnimating(this.owner.container, false);
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator) {
    // removeViewInLayout does not request a layout; layoutCards then repositions the remaining
    // cards.
    this.owner.container.removeViewInLayout(this.removedView);
    this.removedView.setVisibility(View.GONE);
    CardContainer.layoutCards(this.owner.container);
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator) {
    onAnimationEnd(paramAnimator);
  }
}
