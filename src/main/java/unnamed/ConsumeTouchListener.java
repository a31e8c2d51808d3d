/*
 * Touch listener that returns true for every event, so each touch counts as consumed by the view
 * it is set on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class ConsumeTouchListener implements View.OnTouchListener {
    final GameDetailNativePage page;

    public ConsumeTouchListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
