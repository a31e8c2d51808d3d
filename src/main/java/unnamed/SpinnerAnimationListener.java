package unnamed;

/**
 * Flips the arc's direction on each repeat and moves the base forward on each switch into reverse.
 */
final class SpinnerAnimationListener implements Animator2.AnimatorListener {

    final SpinnerDrawable spinner;

    SpinnerAnimationListener(SpinnerDrawable spinnerDrawable) {
        spinner = spinnerDrawable;
    }

    @Override
    public final void onStart(Animator2 animation) {
    }

    @Override
    public final void onEnd(Animator2 animation) {
    }

    @Override
    public final void onCancel(Animator2 animation) {
    }

    @Override
    public final void onRepeat(Animator2 animation) {
        spinner.reverse = !spinner.reverse;
        if (spinner.reverse) {
            // Kept within 0..359 by the modulo: 330 + 60 gives 30.
            spinner.baseRotation = (spinner.baseRotation + 60) % 360;
        }
    }
}
