/*
 * Grows a view's layout height linearly from 12dp to a given dp height, writing the height into
 * the view's layout params on each frame and requesting a layout.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public final class ViewHeightAnimation extends Animation
{
  int minHeight;
  int heightDelta;
  View view;
  int maxHeight;

  public ViewHeightAnimation(View view, int heightDp)
  {
    this.view = view;
    this.minHeight = ToastUtil.dpToPx(this.view.getContext(), 12.0F);
    this.maxHeight = ToastUtil.dpToPx(this.view.getContext(), (float) heightDp);
    // E.g. at density 2 with heightDp 100: min is 24px, max is 200px and delta is 176px.
    this.heightDelta = (this.maxHeight - this.minHeight);
  }

  @Override
  public final void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    // Setting it here replaces any interpolator set before the animation starts.
    setInterpolator(new LinearInterpolator());
  }

  @Override
  protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
    // At time 0.5 the example above gives 24 + 88 = 112px; the cast truncates fractions.
    int height = this.minHeight + (int)(interpolatedTime * this.heightDelta);
    this.view.getLayoutParams().height = height;
    // Changing the params alone does not relayout the view.
    this.view.requestLayout();
  }
}
