/*
 * Touch listener that consumes a touch only when its y position in the view is greater than the
 * threshold. For example, with threshold 100, y 150 is consumed and y 100 passes through.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class YThresholdTouchListener implements View.OnTouchListener {
    final GameDetailNativePage page;
    final int threshold;

    public YThresholdTouchListener(GameDetailNativePage page, int threshold) {
        this.page = page;
        this.threshold = threshold;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return event.getY() > this.threshold;
    }
}
