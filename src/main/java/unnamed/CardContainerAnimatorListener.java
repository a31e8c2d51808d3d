/*
 * Listens to the container's card animation, clearing the container's animating flag when it
 * starts and setting it again when it ends, after placing the animated view at the container's
 * stored rectangle.
 */
package unnamed;

import android.animation.Animator;

import cn.brivovia.sns.user.hobby.widget.CardContainer;

public final class CardContainerAnimatorListener
  implements Animator.AnimatorListener
{
  final CardContainer container;

  public CardContainerAnimatorListener(CardContainer container)
  {
    this.container = container;
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    CardContainer.setAnimating(this.container, false);
  }

  @Override
  public final void onAnimationRepeat(Animator animator) {
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    // The final layout uses the stored rectangle so the view's bounds match the end state; with no
    // animating view only the flag is set.
    if (CardContainer.getAnimatingView(this.container) != null)
      CardContainer.getAnimatingView(this.container).layout(CardContainer.getAnimRect(this.container).left, CardContainer.getAnimRect(this.container).top, CardContainer.getAnimRect(this.container).right, CardContainer.getAnimRect(this.container).bottom);
    
    CardContainer.setAnimating(this.container, true);
  }

  @Override
  public final void onAnimationCancel(Animator animator) {
    // Cancel goes through the end path, so the flag is still set and the view still placed.
    onAnimationEnd(animator);
  }
}
