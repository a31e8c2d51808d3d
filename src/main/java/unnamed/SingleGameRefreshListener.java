/*
 * Receives the refresh header's UI callbacks for SingleGameFragment; only the reset, after the
 * header has returned, does anything.
 */
package unnamed;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A pull takes the touch from the carousel: once the header is back, the carousel's auto slide
 * and any drag it was left in are resumed.
 */
public final class SingleGameRefreshListener implements RefreshUiHandler {
    final SingleGameFragment fragment;

    public SingleGameRefreshListener(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUIReset(PtrFrameLayout frame) {
        // The fragment's static helper resumes the slide; the frame argument is not used.
        SingleGameFragment.resumeSlide(fragment);
    }

    /**
     * The prepare, begin, complete and position callbacks are left empty, so a pull in progress
     * changes nothing here.
     */
    @Override
    public final void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos,
            int lastPos, float ratio, float percent) {
    }
}
