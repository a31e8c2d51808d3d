/*
 * Deferred header update for an OtherForumFragment. It sets the header's alpha from how far the
 * forum header view has moved up, and shifts the header layout by half of that distance.
 */
package unnamed;

import android.util.TypedValue;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

import jiuyou.gx.R;

final class OtherForumScrollRunnable implements Runnable {
    final OtherForumScrollListener outer;
    final int scrollY;

    OtherForumScrollRunnable(OtherForumScrollListener scrollListener, int scrollY) {
        this.outer = scrollListener;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        // Once the first visible item is past position 0, the alpha is fixed at 1.
        if (this.scrollY > 0) {
            OtherForumFragment.setHeaderAlpha(this.outer.fragment, 1.0f);
        } else {
            int top = OtherForumFragment.getNativeForum(this.outer.fragment).headerView.getTop();
            // -150 dp converted to pixels; a top of -75 dp gives alpha 75/150 = 0.5, and a top of
            // -300 dp gives 2.0, which is not clamped here.
            float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -150.0f, OtherForumFragment.getApplication(this.outer.fragment).getResources().getDisplayMetrics());
            OtherForumFragment.setHeaderAlpha(this.outer.fragment, Math.abs(top) / Math.abs(applyDimension));
        }
        // Header moves at half the speed of the list header
        this.outer.fragment.findViewSafe(R.id.header_layout).setTranslationY(OtherForumFragment.getNativeForum(this.outer.fragment).headerView.getTop() / 2);
    }
}
