/*
 * Records the vertical velocity of each fling on the web view's page drawer as pendingFling. It
 * then defers to the default handler, which returns false, so the fling is not consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GameDetailNativePage.GameDetailWebView owner;

    public FlingGestureListener(GameDetailNativePage.GameDetailWebView webView) {
        super();
        owner = webView;
    }

    @Override
    public final boolean onFling(MotionEvent eventDown, MotionEvent eventUp, float velocityX, float velocityY) {
        GameDetailNativePage.getDrawer(owner.page).pendingFling = velocityY;
        return super.onFling(eventDown, eventUp, velocityX, velocityY);
    }
}
