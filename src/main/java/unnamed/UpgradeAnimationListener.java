/*
 * Animation listener for MyGamesUpgradeFragment's upgrade-all button. When an animation ends, it
 * checks whether the button's visibility still matches the last one the fragment recorded. If not,
 * it applies that visibility and plays the fragment's upgrade-all animation again.
 */
package unnamed;

import android.view.animation.Animation;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;

public final class UpgradeAnimationListener implements Animation.AnimationListener {
    final MyGamesUpgradeFragment fragment;

    public UpgradeAnimationListener(MyGamesUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // Only a mismatch triggers work, so the animation restarts just when the visibility
        // actually has to change and does not loop on its own end.
        if (MyGamesUpgradeFragment.getLastUpgradeAllVisibility(fragment) != MyGamesUpgradeFragment.getUpgradeAllButton(fragment).getVisibility()) {
            MyGamesUpgradeFragment.getUpgradeAllButton(fragment).setVisibility(MyGamesUpgradeFragment.getLastUpgradeAllVisibility(fragment));
            MyGamesUpgradeFragment.getUpgradeAllButton(fragment).startAnimation(MyGamesUpgradeFragment.getUpgradeAllAnimation(fragment));
        }

    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
