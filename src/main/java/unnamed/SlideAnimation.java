/*
 * Slides a view by animating its LinearLayout bottom margin over 200 ms. A view at margin 0 moves
 * to minus its height and is then hidden; any other margin moves to 0. Each frame rewrites the
 * view's layout params and requests a layout, and the end value is applied exactly once.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class SlideAnimation extends Animation {

    private int startMargin;
    private int endMargin;
    private LinearLayout.LayoutParams params;
    private View target;
    private boolean hideOnFinish = false;
    private boolean finished = false;

    public SlideAnimation(View view) {
        super();
        setDuration(200);
        target = view;
        params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The view's params must be LinearLayout params.
        hideOnFinish = params.bottomMargin == 0;
        startMargin = params.bottomMargin;
        // Example: height 120 and margin 0 give an end of -120; margin -120 gives an end of 0.
        endMargin = (startMargin == 0 ? 0 - view.getHeight() : 0);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            int delta = endMargin - startMargin;
            params.bottomMargin =
                    startMargin + (int) (delta * interpolatedTime);
            target.requestLayout();
        } else if (!finished) {
            params.bottomMargin = endMargin;
            target.requestLayout();

            if (hideOnFinish) {
                target.setVisibility(View.GONE);
            }

            finished = true;
        }
    }
}
