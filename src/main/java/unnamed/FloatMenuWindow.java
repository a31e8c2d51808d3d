/*
 * Floating menu window: it sizes itself from dimension resources, hosts LoginResultWindow in its
 * fragment stack and, when shown, moves to the "position" argument clamped to the screen and plays
 * a scale-in. An outside touch, a short tap on the logo or command 35 hides it through
 * FloatWindowService unless an animation is running or command 55 has marked it dismissed. When
 * the hide animation ends, MenuAnimationListener shows NavigateWindow again. The animating flag is
 * shared with the two animation listeners, which set it for the length of each animation.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.TransitionObject;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.ArrayList;

import jiuyou.gx.R;

import standout.StandOutLayoutParams;

/**
 * 浮窗菜单
 */
public class FloatMenuWindow extends BaseFloatWindowHolder {

    /**
     * Set true by ShowAnimationListener and MenuAnimationListener while their animation runs;
     * handleOutSideAction will not hide the window while it is true.
     */
    boolean animating;
    /**
     * Set only by command 55; once true, handleOutSideAction stops hiding the window.
     */
    private boolean dismissed = false;
    private Animation hideAnimation;
    private Animation showAnimation;
    private View flContainer;
    private View logoBg;
    private long downTime;
    private final PointF downPoint = new PointF();
    /**
     * Maximum movement in pixels, on either axis, between down and up for a logo touch to count as
     * a tap.
     */
    private final int touchSlop;

    private ArrayList<FloatWindowMenu> menuConfigs;

    private TransitionObject transitionObj;

    public FloatMenuWindow(FloatWindowManager manager, Integer windowId) {
        super(manager, windowId);
        ViewConfiguration config = ViewConfiguration.get(manager.service.getApplicationContext());
        int touchSlop = config.getScaledTouchSlop();
        // Falls back to 8 px if the system reports a non-positive slop.
        if (touchSlop <= 0) {
            touchSlop = 8;
        }
        this.touchSlop = touchSlop;

    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        Resources res = context.getResources();
        int screenHeight = PullUpLauncher.getScreenHeight(context);
        int screenWidth = PullUpLauncher.getScreenWidth(context);
        // Height is the shorter screen side, so it is the same in both orientations, e.g. 1080 for
        // both 1920x1080 and 1080x1920.
        int height = screenHeight > screenWidth ? screenWidth : screenHeight;

        int mainWindowBoard = res.getDimensionPixelOffset(R.dimen.floating_window_board);
        int mainWindowWidth = res.getDimensionPixelOffset(R.dimen.floating_content_window_width_small);
        int mainMenuWidth = res.getDimensionPixelOffset(R.dimen.floating_menu_window_width);
        // Width is the sum of the border, menu and small content widths; the position starts at
        // 0,0 and is set in onShown.
        int width = mainWindowBoard + mainMenuWidth + mainWindowWidth;

        return new StandOutLayoutParams(context, onRequestWindowFlags(),
                width,
                height, 0, 0);
    }

    @Override
    public int onRequestWindowFlags() {

        // FLAG_INTERCEPT_BACK_KEY routes the back key to onBackKeyPressed, which does nothing
        // here.
        return WindowFlags.FLAG_HIDE_ENABLE | WindowFlags.FLAG_BODY_TOUCH_ENABLE | WindowFlags.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowFlags.FLAG_INTERCEPT_BACK_KEY;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout view) {
        super.onCreateAndAttachView(view);

        // Scales from full size to nothing on both axes; pivot type 1 is
        // Animation.RELATIVE_TO_SELF at 0,0, so the menu shrinks into its own top-left corner.
        hideAnimation = new ScaleAnimation(
                1.0F,
                0.0F,
                1.0F,
                0.0F, 1,
                0.0F, 1, 0.0F);
        // fillAfter keeps the final frame after the animation, so the menu stays collapsed instead
        // of snapping back to full size before the window is hidden.
        hideAnimation.setFillAfter(true);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new MenuAnimationListener(this));

        // The reverse of the hide animation: it grows from the top-left corner to full size in 300
        // ms. It is started by hand in onShown rather than returned from getShowAnimation.
        showAnimation = new ScaleAnimation(
                0,
                1.0F,
                0,
                1.0F,
                1,
                0.0F,
                1,
                0.0F);
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));


        // The layout is attached directly to the host FrameLayout; logoBg and flContainer must be
        // found after this call, and onTouchBody and onShown rely on them.
        LayoutInflater.from(context).inflate(R.layout.floating_main_window, view, true);
        logoBg = view.findViewById(R.id.menu_logo_bg);
        flContainer = view.findViewById(R.id.fl_container);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("float_update_im_red_point_count");

        Bundle args = getBundleParams();
        FragmentStack mgr = getWindowFragmentManager();

        // The window's own bundle params are passed to LoginResultWindow, which opens inside the
        // menu container.
        mgr.openWindow(R.id.fl_menu_container, LoginResultWindow.class, args);
    }

    @Override
    public boolean onShown(FloatDialogHost dialogHost, Bundle mShownArgs) {
        boolean shown = super.onShown(dialogHost, mShownArgs);

        // Position and transition data are applied only when show arguments are present; the show
        // animation below runs either way.
        if (mShownArgs != null) {

            String position = mShownArgs.getString("position");
            Point point = new Point();
            // "position" is read as "x,y", e.g. "100,200" gives (100,200). A missing value or one
            // without exactly two comma-separated parts leaves the point at (0,0).
            if (!TextUtils.isEmpty(position)) {
                String[] split = position.split(",");
                if (split.length == 2) {
                    point.x = ToastUtil.parseInt(split[0], 0);
                    point.y = ToastUtil.parseInt(split[1], 0);
                }
            }
            StandOutLayoutParams params = dialogHost.getLayoutParams();
            int width = params.width;
            int height = params.height;
            int screenWidth = PullUpLauncher.getScreenWidth(context);
            int screenHeight = PullUpLauncher.getScreenHeight(context);

            // Clamps the window inside the screen: with a screen 1080 wide, a width of 700 and x
            // 600, 600 + 700 > 1080, so x becomes 380.
            if (point.x + width > screenWidth) {
                params.x = screenWidth - width;
            } else {
                params.x = point.x;
            }
            if (point.y + height > screenHeight) {
                params.y = screenHeight - height;
            } else {
                params.y = point.y;
            }

            // When the window is larger than the screen, the clamp above gives a negative value;
            // this pins it to 0.
            if (params.x <= 0) {
                params.x = 0;
            }
            if (params.y <= 0) {
                params.y = 0;
            }
            // The class loader must be set before getParcelable so that TransitionObject can be
            // unparceled from the bundle.
            mShownArgs.setClassLoader(TransitionObject.class.getClassLoader());
            transitionObj = mShownArgs.getParcelable("transition_obj");
            if (transitionObj != null) {
                // menuConfigs provides the statistic label that handleOutSideAction records on
                // hide.
                menuConfigs = transitionObj.configList;

            }
        }
        // Both views are created in onCreateAndAttachView, so the check only skips the animation
        // if the window is shown before it is built.
        if (flContainer != null && showAnimation != null) {
            flContainer.startAnimation(showAnimation);
        }
        return shown;
    }

    @Override
    public final void onReShown(FloatDialogHost dialogHost, Bundle mReShownArgs) {
        super.onReShown(dialogHost, mReShownArgs);
    }

    @Override
    public boolean onHidden(FloatDialogHost dialogHost) {
        return super.onHidden(dialogHost);
    }

    @Override
    public boolean onClosed(FloatDialogHost dialogHost) {
        return super.onClosed(dialogHost);
    }

    @Override
    public boolean handleOutSideAction() {
        // Both branches return the base class result; only the first branch also records the event
        // and asks the service to hide this window.
        if (!animating && !dismissed) {
            if (menuConfigs != null && menuConfigs.size() > 0) {
                // The event label is built from the first menu config's statistic, and only when
                // configs are present.
                StatManager.getInstance().recordEvent("float_hide", "xgjtcpb_" + menuConfigs.get(0).statistic, FloatWindowService.getGameId());
            }
            // Hiding plays getHideAnimation, whose end listener then shows NavigateWindow again.
            FloatWindowService.hideWindow(context, FloatWindowService.class, getClass());
            return super.handleOutSideAction();
        } else {
            return super.handleOutSideAction();
        }
    }

    @Override
    public void onBackKeyPressed() {
        // 浮窗屏蔽物理按键的交互
    }

    @Override
    public boolean onTouchBody(FloatDialogHost dialog, View window, MotionEvent me) {
        float eventX = me.getX();
        float eventY = me.getY();
        // Only events strictly inside the logo background's bounds are examined; every event is
        // still passed to the base class below.
        if (eventX > logoBg.getLeft() && eventX < logoBg.getRight() && eventY > logoBg.getTop() && eventY < logoBg.getBottom()) {
            switch (me.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downPoint.x = eventX;
                    downPoint.y = eventY;

                    break;
                case MotionEvent.ACTION_UP:
                    // A tap must be at most 200 ms long and move at most touchSlop on each axis.
                    // For example, down at (50,50) and up at (55,48) 150 ms later, with a slop of
                    // 8, closes the menu.
                    boolean shortPressed = System.currentTimeMillis() - downTime <= 200;
                    boolean not_moved = Math.abs(downPoint.x - eventX) <= touchSlop && Math.abs(downPoint.y - eventY) <= touchSlop;
                    if (shortPressed && not_moved) {
                        handleOutSideAction();
                    }
                    break;
            }
        }
        return super.onTouchBody(dialog, window, me);
    }

    @Override
    public Animation getShowAnimation() {
        // Returning null leaves the show animation to onShown, which starts it on flContainer
        // only, not on the whole window.
        return null;
    }

    @Override
    public Animation getHideAnimation() {
        return hideAnimation;
    }

    @Override
    public Animation getCloseAnimation() {
        // No close animation is supplied.
        return null;
    }

    @Override
    public boolean onReceiveCommand(int element, Bundle contentData) {
        // Every case, handled or not, still reaches the base class below.
        switch (element) {
            case 35:
                handleOutSideAction();
                break;
            case 52:
                // Forwarded only to LoginResultWindow and without the bundle.
                getWindowFragmentManager().sendCommand(LoginResultWindow.class, element, null);
                break;
            case 57:
                // Forwarded with its bundle through the fragment stack without naming a target
                // class.
                getWindowFragmentManager().sendCommand(element, contentData);
                break;
            case 23:
                // Recomputes the size from the current screen dimensions 50 ms later via
                // ReLayoutTask.
                ThreadPools.postDelayed(50, new ReLayoutTask(this));
                break;
            case 55:
                dismissed = true;
                break;
            case 39:
                if (contentData != null) {
                    // When the flag is false, a fixed drawable URL replaces the icon; when it is
                    // true, the supplied changed_icon_url is used. The flag is then written back
                    // to the same bundle.
                    boolean again = contentData.getBoolean("changed_icon_is_default", false);
                    if (transitionObj != null) {
                        Logger.debug("notifyChatIconChanged isChat=" + again);

                        // Without a stored transitionObj (set in onShown), this command is
                        // ignored.
                        if (!again) {
                            transitionObj.iconUrl = "drawable://2130838597";
                            contentData.putBoolean("changed_icon_is_default", false);
                        } else {
                            String changedIconUrl = contentData.getString("changed_icon_url");
                            transitionObj.iconUrl = changedIconUrl;
                            contentData.putBoolean("changed_icon_is_default", true);
                        }

                        // The same bundle, now holding the CHAT state, the updated transition
                        // object and its icon URL, is sent on to NavigateWindow as command 36.
                        contentData.putSerializable("changed_state", NavigateWindow.FloatState.CHAT);
                        contentData.putParcelable("transition_obj", transitionObj);
                        contentData.putString("changed_icon_url", transitionObj.iconUrl);
                        manager.sendCommand(NavigateWindow.class, 36, contentData);
                    }
                }
                break;
        }


        return super.onReceiveCommand(element, contentData);
    }

}
