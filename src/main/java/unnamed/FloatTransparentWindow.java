/*
 * A transparent float window that hands over to the real float window when the user drags it. It
 * sits at the left edge with x 0, starts a tenth of the screen height down, is two fifths of the
 * screen tall and takes its width from a dimension. The first drag longer than 15 ms and farther
 * than 5 px closes it, saves ext2 as "1" on the stored config for the current game, and starts the
 * service with the game details and touch position. Shorter or smaller gestures snap the window
 * back to 0, 0 when the finger lifts.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;

import jiuyou.gx.R;

import standout.StandOutLayoutParams;

public class FloatTransparentWindow extends FloatWindowView {

    private float downX;
    private float downY;
    private long downTime;
    private boolean dragEnabled = true;

    public FloatTransparentWindow(FloatWindowManager floatWindowManager, Integer id) {
        super(floatWindowManager, id);
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        int screenHeight = PullUpLauncher.getScreenHeight(service);
        // Integer division happens first; with a 1920 px screen the height is 1920 / 5 * 2 = 768
        // and y is 192.
        int height = screenHeight / 5 * 2;
        Resources resources = service.getResources();
        int y = screenHeight / 10;
        StandOutLayoutParams params = new StandOutLayoutParams(
                service, this.onRequestWindowFlags(),
                resources.getDimensionPixelOffset(R.dimen.floating_transparent_window_width),
                height, 0, y
        );
        return params;
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.TRANSPARENT_WINDOW | WindowFlags.TRANSPARENT_TOUCH;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout contentView) {
        this.contentView = (ViewGroup) LayoutInflater.from(service)
                .inflate(R.layout.window_float_transparent, contentView, true);
    }

    @Override
    public boolean onTouchBody(FloatDialogHost where, View view, MotionEvent event) {
        long duration = 0;
        float distance = 0.0F;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downTime = System.currentTimeMillis();
                this.downX = event.getX();
                this.downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                duration = System.currentTimeMillis() - this.downTime;
                distance = getDistance(this.downX, this.downY, event.getX(), event.getY());

                // The first real drag closes this window and lets the service show the float window from here
                if (duration > 15 && distance > 5 && this.dragEnabled) {
                    // Cleared once and never set back in this class, so one window instance starts
                    // the handover at most once.
                    this.dragEnabled = false;

                    FloatWindowService.closeWindow(service, FloatWindowService.class, FloatTransparentWindow.class);
                    FloatWindowConfigDao floatWindowConfigDao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
                    FloatWindowConfig config = floatWindowConfigDao.queryByKey(FloatWindowService.buildKey(FloatWindowService.getGameId(), FloatWindowService.getPkgName()));
                    if (config != null) {
                        // Only a config stored under the current game and package key is updated;
                        // if none exists, the intent is still sent.
                        config.ext2 = "1";
                        floatWindowConfigDao.update(config);
                    }

                    // MotionEvent.getX and getY are relative to the touched view, so these are
                    // view coordinates.
                    float startPositionX = event.getX();
                    float startPositionY = event.getY();
                    Intent intent = new Intent(service, FloatWindowService.class);
                    intent.setAction("action_check_game_to_show_float_window");
                    intent.putExtra("cur_game_id", FloatWindowService.getGameId());
                    intent.putExtra("cur_pkg_name", FloatWindowService.getPkgName());
                    intent.putExtra("cur_game_name", FloatWindowService.getGameName());
                    intent.putExtra("start_position_x", startPositionX);
                    intent.putExtra("start_position_y", startPositionY);
                    service.startService(intent);
                }
                break;

            case MotionEvent.ACTION_UP:
                duration = System.currentTimeMillis() - this.downTime;
                distance = getDistance(this.downX, this.downY, event.getX(), event.getY());
                // Either a short time or a short distance is enough, for example a 10 ms touch, to
                // put the window back at 0, 0.
                if (duration <= 15 || distance <= 5) {
                    where.edit().setPosition(0, 0);
                }
                break;
        }
        // The base class sees every event, including those handled above.
        return super.onTouchBody(where, view, event);
    }

    /**
     * Straight-line distance in pixels between the two points.
     */
    private static float getDistance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);
        return distanceInPx;
    }
}
