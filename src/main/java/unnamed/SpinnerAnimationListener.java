/*
 * At each repeat of the spinner's arc animator, flips the spinner between its shrinking and
 * growing phases, and each time the spinner enters the reversed phase it advances baseRotation by
 * 60 degrees modulo 360 (0, 60, … 300, 0), which shifts where the arc turns around.
 */
package unnamed;

import android.animation.Animator;

final class SpinnerAnimationListener implements Animator.AnimatorListener {

    final SpinnerDrawable spinner;

    SpinnerAnimationListener(SpinnerDrawable spinnerDrawable) {
        spinner = spinnerDrawable;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        spinner.reverse = !spinner.reverse;
        if (spinner.reverse) {
            spinner.baseRotation = (spinner.baseRotation + 60) % 360;
        }
    }
}
