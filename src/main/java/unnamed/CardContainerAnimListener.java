/*
 * Drives the card stack's scale animation. On each frame it reads the animated fraction and moves
 * each shown stacked card's X and Y scale from the container's stored start values toward the
 * scale for its depth in the stack.
 */
package unnamed;

import android.animation.ValueAnimator;

import android.view.View;

import cn.brivovia.sns.user.hobby.widget.CardContainer;

public final class CardContainerAnimListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final CardContainer container;

  public CardContainerAnimListener(CardContainer container)
  {
    this.container = container;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator)
  {
    float f = ((Float)animator.getAnimatedValue()).floatValue();
    int i;
    // When the stack holds more cards than are shown, all children are scaled; otherwise child 0
    // is skipped, which keeps the index m below at zero or more. E.g. stack 3 and children 3: k
    // runs 2 down to 1, giving m = 1, 0.
    if (CardContainer.getStackSize(this.container) > this.container.getChildCount())
      i = 0;
    else
      i = 1;
    
    int j = i;

    // Interpolate each stacked card's scale from its stored start value toward its target for the new stack position
    for (int k = -1 + this.container.getChildCount(); k >= j; k--)
    {
      View card = this.container.getChildAt(k);
      // Measuring with 0 specs (unspecified) gives the card's natural size for the scale formula
      // even before layout.
      card.measure(0, 0);
      // The target shrinks by twice the step for each level below the top: with 3 children, step
      // 10 and width 200, the top card (k=2) gets 1.0 and k=1 gets 1 - 20/200 = 0.9.
      float f1 = 1.0F + -(1.0F * (2 * (-1 + (this.container.getChildCount() - k)) * CardContainer.getStackStep(this.container))) / card.getMeasuredWidth();
      float f2 = 1.0F + -(1.0F * (2 * (-1 + (this.container.getChildCount() - k)) * CardContainer.getStackStep(this.container))) / card.getMeasuredHeight();
      int m = -1 + k + CardContainer.getStackSize(this.container) - this.container.getChildCount();
      // At fraction 0 the card keeps its stored scale, and at fraction 1 it reaches the target.
      card.setScaleX(CardContainer.getScaleValues(this.container)[m] + f * (f1 - CardContainer.getScaleValues(this.container)[m]));
      card.setScaleY(CardContainer.getYValues(this.container)[m] + f * (f2 - CardContainer.getYValues(this.container)[m]));
    }
  }
}
