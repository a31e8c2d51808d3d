/*
 * Finishes a card removal animation. It clears the container's animating flag at start; at end or
 * cancel it drops the animated view from the container, hides it and lays the remaining cards out
 * again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;

import cn.brivovia.sns.user.hobby.widget.CardContainer;

public final class CardContainerRemoveListener extends AnimatorListenerAdapter
{
  final CardContainer.CardRemover owner;
  final View removedView;

  public CardContainerRemoveListener(CardContainer.CardRemover remover, View removedView)
  {
    this.owner = remover;
    this.removedView = removedView;
  }

  @Override
  public final void onAnimationStart(Animator animator)
  {
    CardContainer.setAnimating(this.owner.container, false);
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    // removeViewInLayout does not request a layout, so the layoutCards call afterwards is what
    // repositions the remaining cards.
    this.owner.container.removeViewInLayout(this.removedView);
    this.removedView.setVisibility(View.GONE);
    CardContainer.layoutCards(this.owner.container);
  }

  @Override
  public final void onAnimationCancel(Animator animator) {
    onAnimationEnd(animator);
  }
}
