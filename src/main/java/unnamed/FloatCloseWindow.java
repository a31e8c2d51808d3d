/*
 * Shows a close area while a floating window is dragged, and decides whether the dragged window's
 * center lies inside it. Commands reach onReceiveCommand with the dragged window's class stored
 * under "cls" in the Bundle. Command 1 recomputes the hit through checkIfAtCloseArea, swaps the
 * text color and icon, and forwards the result to NavigateWindow as command 4. Command 2 acts only
 * when the release position is a hit: it stores the position, closes NavigateWindow and resets
 * config. checkIfAtCloseArea keeps its latest answer in closeAreaHit.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

import standout.StandOutLayoutParams;

/**
 * 拖动浮窗时显示的关闭区域窗口
 *
 */

public class FloatCloseWindow extends FloatWindowView {
    /**
     * Latest result of checkIfAtCloseArea; it stays unchanged when the dragged window can't be
     * found.
     */
    private boolean closeAreaHit = false; //点是否在删除区域

    public FloatCloseWindow(FloatWindowManager windowManager, Integer id) {
        super(windowManager, id);
    }

    @Override
    public int onRequestWindowFlags() {

        return WindowFlags.FLAG_NOT_MOVABLE
                | WindowFlags.FLAG_NOT_TOUCHABLE;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout parentView) {
        contentView = (ViewGroup) LayoutInflater.from(service).inflate(R.layout.window_floating_quit, parentView, true);
    }


    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        Resources resource = service.getResources();
        int height = resource.getDimensionPixelOffset(R.dimen.close_window_height);
          // Reuses onRequestWindowFlags, so the layout params carry the same flags the window
          // reports; the height comes from close_window_height.
          return new StandOutLayoutParams(service, onRequestWindowFlags(), -1, height, Integer.MIN_VALUE, 0);
    }

    @Override
    public boolean onShown(FloatDialogHost host, Bundle data) {
        return super.onShown(host,data);
    }

    @Override
    public boolean onClosed(FloatDialogHost host) {
        return super.onClosed(host);
    }

    @Override
    public boolean onReceiveCommand(int command, Bundle data) {
        boolean ok;

        // Without a Bundle or an inflated content view, nothing is handled here, but the command
        // still reaches the superclass.
        if (null != data && null != contentView) {
            // The sender stores the dragged window's class under "cls"; checkIfAtCloseArea uses it
            // to find that window.
            Class<? extends WindowBase> cls  = (Class<? extends WindowBase>)data.getSerializable("cls");

            switch (command) {
                case 1: {
                    Logger.info("%s CloseWindow onReceiveCommand COMMAND_WINDOW_POSITION_CHANGED", "FloatingWindow#");
                    ImageView imageView = (ImageView) contentView.findViewById(R.id.floating_close_window_img);
                    TextView tv = (TextView) contentView.findViewById(R.id.floating_close_window_text);

                    // Example: a center inside the band turns the text to the focus color and the
                    // icon to robot_icon_hide2; moving back out restores both.
                    boolean isInCloseArea = checkIfAtCloseArea(cls);
                    if (isInCloseArea) {
                        tv.setTextColor(manager.service.getApplicationContext().getResources().getColor(R.color.floating_close_window_text_color_foucs));
                        imageView.setImageResource(R.drawable.robot_icon_hide2);
                    } else {
                        tv.setTextColor(manager.service.getApplicationContext().getResources().getColor(R.color.floating_close_window_text_color));
                        imageView.setImageResource(R.drawable.robot_icon_hide);
                    }

                    // 发送通知给中转浮窗，让它知悉CloseWindow区域的状态
                    Bundle envent_data = new Bundle();
                    envent_data.putSerializable("is_in_close_area", isInCloseArea);
                    // NavigateWindow gets the hit flag as command 4, under "is_in_close_area".
                    manager.sendCommand(NavigateWindow.class, 4, envent_data);

                    break;
                }
                case 2:
                    // The hit is recomputed from the final position; a release outside the area
                    // only logs, and the windows stay open.
                    if (checkIfAtCloseArea(cls)) {
                        Logger.info("%s CloseWindow onReceiveCommand COMMAND_WINDOW_DRAG_RELEASE", "FloatingWindow#");

                        // 通知保存浮窗位置
                        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("store_float_window_position"));

                        // 关闭中转浮窗
                        FloatWindowService.closeWindow(service, FloatWindowService.class, NavigateWindow.class);

                        // Hands ConfigResetTask to ThreadPools.execute, with this window passed
                        // in.
                        ThreadPools.execute(new ConfigResetTask(this));

                        // 统计隐藏浮窗
                        StatManager.getInstance().recordEventFull("float_hide", "xgj_all", FloatWindowService.getGameId()+"", "");

                    } else {
                        Logger.info("%s CloseWindow onReceiveCommand not in close area", "FloatingWindow#");
                    }

                    break;

            }

            ok = super.onReceiveCommand(command, data);

        } else {
            ok = super.onReceiveCommand(command, data);
        }



        return ok;
    }

    /**
     * Finds the dragged window by the hash code of its class. It tests the center of that window's
     * layout rectangle against a band that is closeWidth wide, centered on the screen width, and
     * runs from y 0 to close_window_hide_area_height, with the bounds excluded. Example: screen
     * 1080 and closeWidth 400 give left 340 and right 740, so x 300 with width 100 gives center
     * 350, which is inside. y 50 with height 100 gives center 100, which is below the area height
     * of 200, so the result is true. An unknown window returns false.
     */
    public boolean checkIfAtCloseArea(Class<? extends WindowBase> cls) {
        boolean ret = false;
        Resources resource = service.getResources();
        FloatDialogHost info = getWindowManager().getWindow(cls.hashCode());
        if (info != null) {
            StandOutLayoutParams lp = info.getLayoutParams();

            int screenWidth = PullUpLauncher.getScreenWidth(service);
            int screenHeight = PullUpLauncher.getScreenHeight(service);
            int closeWidth = resource.getDimensionPixelOffset(R.dimen.close_window_width);
            int closeHeight = resource.getDimensionPixelOffset(R.dimen.close_window_hide_area_height);

            int centerX = screenWidth / 2;
            int left = centerX - closeWidth / 2;
            int right = centerX + closeWidth / 2;

            int x = lp.x + lp.width / 2;
            int y = lp.y + lp.height/ 2;

            if (x > left && x < right && y > 0 && y < closeHeight) {
                ret = true;
            }

            closeAreaHit = ret;
        }

        return ret;
    }

}
