/*
 * Runs a draggable floating dock icon over other apps. It tells drags, taps and long presses
 * apart, snaps the icon to a screen edge, opens the floating menu window on a tap, and records
 * voice messages while a chat target is set. Touches in onTouchBody, commands from sibling windows
 * in onReceiveCommand and framework notifications in onNotify all pass through setState. setState
 * keeps the current FloatState, the last state other than HIDE, the host window flags and whether
 * long press is handled. Positions live in lastX/lastY and in the "x,y" string lastPosition, which
 * onShown reads back to place the icon. Several java.util.Timer fields schedule delayed edge
 * snapping and tip dismissal, and each one is cancelled before it is replaced.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;
import cn.brivovia.floating.model.TransitionObject;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.Timer;

import jiuyou.gx.R;
import standout.StandOutLayoutParams;

/**
 * Implements INotify to receive the two notifications registered in the constructor, and
 * AnimationCallbacks so the edge animation can shrink the window in onAnimationEnd.
 */
public class NavigateWindow extends FloatWindowView implements INotify, AnimationCallbacks {
    /**
     * Popup for the tip bubble; showTipsPopup builds a new PopupWindow on every call, so this
     * field always points at the latest one.
     */
    PopupWindow tipsPopup;
    /**
     * Runs PostInitTask INIT_SNAP_TO_SIDE ms after a show with no remembered position;
     * stopInitTimer cancels it on the first touch down.
     */
    private Timer initTimer;
    private Timer toSideTimer;// 延长贴边的时间
    /**
     * Runs EdgeSnapTask AUTO_DISMISS_TIPS ms after the tip bubble is shown when notifications are
     * off; cancelAutoHide clears it together with hasPendingTips.
     */
    private Timer autoHideTimer;
    private Timer notifyTimer;
    /**
     * Delay in milliseconds before the first-show INIT phase is ended by the timer (5 seconds).
     */
    private static final int INIT_SNAP_TO_SIDE = 5000;
    /**
     * True while the auto-hide timer for the tip bubble is armed; a touch down in that time only
     * dismisses the tip and ends the touch handling.
     */
    private boolean hasPendingTips;
    /**
     * Delay in milliseconds before snapping to the edge after the icon is restored to a remembered
     * position in onShown.
     */
    private static final int DELAY_SNAP_TO_SIDE = 2500;
    /**
     * Delay in milliseconds before the tip bubble's EdgeSnapTask runs.
     */
    private static final int AUTO_DISMISS_TIPS = 2000;
    /**
     * Reference point for the 5 px drag threshold; also updated from the host layout after
     * clamping, animating or restoring a position.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Set once a move passes the drag threshold and read on ACTION_UP to pick the drag branch over
     * the tap branch; reset on UP and CANCEL.
     */
    private boolean dragging = false;
    /**
     * Time of the last handled ACTION_MOVE, used to drop moves closer than 15 ms apart.
     */
    private long lastMoveTime;
    private boolean hasPoint = false;
    /**
     * Current state; kept package-visible and changed only through setState in this class.
     */
    FloatState state = FloatState.DEFAULT;
    /**
     * Last state other than HIDE; on touch down it decides whether the icon returns to CHAT or
     * DEFAULT.
     */
    private FloatState lastVisibleState = FloatState.DEFAULT;
    FloatWindowInfo windowInfo;// 窗口的数据
    /** 长按的标示位 */
    private boolean longPressPending = false;
    /**
     * Guards the one-time call to startSideTransition with firstOpen true at the end of onShown.
     */
    private boolean firstShowDone = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this window; the side and restore animation runnables run there.
     */
    Handler handler = new Handler();
    /**记录上次浮标的位置**/
    String lastPosition;
    /**
     * Set by commands 5 and 6 and reapplied in onShown, so a hidden icon stays hidden across
     * re-shows.
     */
    private boolean iconHidden = false;
    private boolean messageNotified = false;
    /**
     * Icon view inside contentView; its width is the button size used in edge and clamp math.
     */
    NGImageView dockIcon;
    private ImageView redPointView;
    /** 浮标嵌EDGE*/
    ViewAnimationController sideHelper;
    /** 浮标消失*/
    SlideAnimationHelper hideHelper;
    /**
     * Returned from onPrepareMove; DockAnimationListener sets it back to false when its animation
     * ends.
     */
    private boolean movePrepared = false;
    FloatMessagePreviewHelper messagePreview;
    VoiceRecordControl voiceRecorder;
    private DockViewHolder dockViewHolder;
    /**
     * Recorder returned by VoiceManager on every onShown and released in onClosed.
     */
    private VoiceRecordHelper pollingHandle;
    /**
     * Taken from the config's ext2 in onShown: true when ext2 is empty or "1". When false, the
     * icon is parked at the left and several restore paths are skipped.
     */
    private boolean showsNotification = true;
    /**
     * Equals rippleOffset; passed as the centre argument of isWithinTouchRadius.
     */
    private int touchRadius;
    /**
     * Icon URL of the current chat target, or a fixed drawable URL when none is set; passed on in
     * each TransitionObject.
     */
    private String iconUrl;
    ChatConstants.ChatType targetType;
    long targetId;
    /**
     * Half the size difference between the ripple and the icon, used to shift the recording dock
     * so the larger ripple lines up with the icon.
     */
    private int rippleOffset = 0;
    private int windowWidth;
    private boolean cancelHintShown;
    /**
     * Extra pixels added to the accepted touch radius: 20 when a chat touch starts at x == 0,
     * otherwise 0.
     */
    private int chatOffsetX;
    private boolean recordingStarted = false;
    /**
     * Host x recorded at touch down in chat mode; on release it decides whether the icon is pinned
     * back to the left edge, the right edge or left where it is.
     */
    private int touchDownX;
    /**
     * Marks that a chat preview should start on the next onShown; set by command 36 and by
     * startSideTransition in CHAT, cleared by command 51.
     */
    private boolean previewPending = false;
    boolean inScreen = false;
    long startTime;

    /**
     * Reads the window and ripple sizes from resources and registers for the two notifications
     * that onClosed unregisters.
     */
    public NavigateWindow(FloatWindowManager windowManager, Integer id) {
        super(windowManager, id);
        AccountState.getInstance().getAccountInfo();
        startTime = System.currentTimeMillis();
        Context c = windowManager.service.getApplicationContext();
        Resources resources = c.getResources();
        windowWidth = resources.getDimensionPixelOffset(R.dimen.floating_nav_window_width);
        int rippleSize = resources.getDimensionPixelOffset(R.dimen.floating_nav_window_ripple_width_and_height);
        // Example: ripple 120 px and window 60 px give (120 - 60) / 2 = 30 px on each side.
        rippleOffset = (rippleSize - windowWidth) / 2;
        touchRadius = rippleOffset;
        // Registrations are paired with unregisterNotification in onClosed; without that, this
        // window would keep receiving callbacks after closing.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("store_float_window_position", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_unread_msg_changed", this);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.MOVABLE | WindowFlags.KEEP_INSIDE_SCREEN | WindowFlags.NOT_FOCUSABLE;
    }

    public enum FloatState {
        INIT, DEFAULT, HIDE, WATCHING, AFRAID, MINIMIZE, CHAT, CHAT_PREVIEW, CHAT_RECORDING
    }

    @Override
    public void onCreateAndAttachView(FrameLayout root) {

        // With attachToRoot set to true, inflate returns root itself, so contentView is the passed
        // FrameLayout holding the dock layout.
        contentView = (ViewGroup) LayoutInflater.from(service).inflate(
                R.layout.window_floating_dock, root, true);
        dockIcon = (NGImageView) contentView.findViewById(R.id.img_dock);
        redPointView = (ImageView) contentView.findViewById(R.id.navigate_red_point);
    }

    @Override
    public Animation getShowAnimation() {
        // 200 ms fade in; fillAfter keeps the final alpha after the animation ends.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setFillAfter(true);
        animation.setDuration(200);
        return animation;
    }

    @Override
    public Animation getHideAnimation() {
        // Mirror of the show animation: 200 ms fade out that keeps alpha at 0 afterwards.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(200);
        return animation;
    }

    @Override
    public void onMove(FloatDialogHost container, View view, MotionEvent event) {
        super.onMove(container, view, event);
    }

    /**
     * Clamps the window horizontally and returns the host's resulting x,y, which also become
     * lastX/lastY. x below 0 goes to 0; x beyond screenWidth minus the icon width goes to
     * screenWidth minus the content width. Example on a 1080 px screen with a 60 px icon: x = -15
     * becomes 0, and x = 1040 (> 1020) is moved to the right edge. inScreen is true only when
     * neither clamp applied.
     */
    private int[] keepInScreen(int x, int y, FloatDialogHost manager) {
        int screenWidth = PullUpLauncher.getScreenWidth(service);
        PullUpLauncher.getScreenHeight(service);
        int buttonSize = dockIcon.getWidth();
        boolean atLeftEdge = x < 0;
        boolean atRightEdge = x > screenWidth - buttonSize;
        if (atLeftEdge)
            manager.edit().setPosition(0, y).commit();
        if (atRightEdge) {
            manager.edit().setPosition(screenWidth - contentView.getWidth(), y).commit();
        }
        lastX = manager.getLayoutParams().x;
        lastY = manager.getLayoutParams().y;
        Logger.d("NavigateWindow# KeepInScreen x:%d ,y:%d ", lastX,lastY);
        inScreen = !atLeftEdge && !atRightEdge;
        return new int[]{lastX, lastY};
    }
    @Override
    public boolean onTouchBody(FloatDialogHost manager, View view, MotionEvent event) {
        final int screenWidth = PullUpLauncher.getScreenWidth(service);
        int x = manager.getLayoutParams().x;
        int y = manager.getLayoutParams().y;
        // While a long press is pending, move events are consumed without any drag or recording
        // logic.
        if (longPressPending && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        Logger.d("NavigateWindow#onTouchBody action=" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordingStarted = false;
                // A touch while the tip bubble is armed only stops its timer, dismisses it and
                // records that it was shown on a background thread.
                if (hasPendingTips) {
                    cancelAutoHide();
                    dismissTips();
                    ThreadPools.execute(new MarkShownTask(this));
                    return false;
                }
                // The first touch ends the INIT phase and cancels its timer, so PostInitTask no
                // longer fires.
                if (state == FloatState.INIT) {
                    setState(FloatState.DEFAULT);
                    stopInitTimer();
                }
                // A minimized icon keeps its state on touch down. Otherwise the edge animation is
                // reset and the snap timer stopped, and the icon goes back to CHAT if the last
                // visible state was a chat state, else to DEFAULT.
                if (state != NavigateWindow.FloatState.MINIMIZE) {
                    stopEdgeHelper();
                    boolean isLastVisibleStateChat = lastVisibleState == FloatState.CHAT
                            || lastVisibleState == FloatState.CHAT_PREVIEW || lastVisibleState == FloatState.CHAT_RECORDING;
                    if (!isLastVisibleStateChat) {
                        setState(FloatState.DEFAULT);
                    } else {
                        setState(FloatState.CHAT);
                        touchDownX = manager.getLayoutParams().x;
                        // A chat touch starting flush at the left edge widens the accepted
                        // recording area by 20 px.
                        chatOffsetX = (touchDownX == 0) ? 20 : 0;
                    }
                    stopToSideTimer();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                long current = System.currentTimeMillis();
                // Moves closer than 15 ms to the last handled one are ignored entirely, which
                // limits window commands and logging during fast drags.
                if (current - lastMoveTime > 15) {
                    lastMoveTime = current;
                    Logger.d("NavigateWindow# debug x:" + x + " y:" + y);
                    Logger.d("NavigateWindow# debug oldX:" + lastX + " oldY:" + lastY);
                    Logger.d("NavigateWindow# debug x offest:" + (Math.abs(x - lastX)) + " y offset:"
                            + (Math.abs(y - lastY)));
                    // During a long press the close target is hidden and the finger's position
                    // decides the outcome. Inside the radius, onLongPressed starts recording once,
                    // guarded by recordingStarted. Outside, a cancel hint is toasted once per
                    // gesture and RecordingDockWindow is sent the cancel code.
                    if (manager.touchInfo.longPressed) {
                        FloatWindowService.hideWindow(service, FloatWindowService.class, FloatCloseWindow.class);
                        int touchX = Math.round(event.getX());
                        int touchY = Math.round(event.getY());
                        Logger.d("NavigateWindow# debug touchX:" + touchX + " touchY:" + touchY);
                        Logger.d("NavigateWindow# debug oldX:" + lastX + " oldY:" + lastY);
                        if (isWithinTouchRadius(event, touchRadius, windowWidth + chatOffsetX)) {
                            Logger.d("NavigateWindow# debug move. onLongPressed");
                            onLongPressed();
                        } else {
                            Logger.d("NavigateWindow# debug move. onLongPressedCancel");
                            if (!cancelHintShown) {
                                ToastUtil.show(service.getString(R.string.cancel_send_msg));
                                cancelHintShown = true;
                            }
                            setState(FloatState.CHAT_RECORDING);
                            notifyFloatWindow(CODE_LONG_PRESSED_Cancel, getWindowManager());
                        }
                    } else {
                        // Drag threshold of more than 5 px on either axis from the last reference
                        // point; example: x = 100, lastX = 94 gives 6 > 5, so it is a drag.
                        if (Math.abs(x - lastX) > 5 || Math.abs(y - lastY) > 5) {
                            Logger.d("NavigateWindow# debug move.");
                            dragging = true;
                            // Minimized or chat states keep their state while dragged; all others
                            // switch to WATCHING.
                            if (state != FloatState.MINIMIZE && !isChatting()) {
                                setState(FloatState.WATCHING);
                            }
                            // Shows the close target and sends it command 1 with this class, so it
                            // knows which window is being dragged.
                            FloatWindowService.show(service, FloatWindowService.class, FloatCloseWindow.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("cls", NavigateWindow.class);
                            getWindowManager().sendCommand(FloatCloseWindow.class, 1, bundle);
                            // Moving the reference point makes the threshold relative to the last
                            // accepted move, not the touch-down point.
                            lastX = x;
                            lastY = y;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP ends any pending long press and remembers the raw position; the tap branch
                // later overwrites it with the clamped one.
                longPressPending = false;
                lastPosition = (x + "," + y);
                if (dragging) {
                    Logger.d("NavigateWindow# debug up. move");
                    Logger.d("%s NavigateWindow Long Click", "FloatingWindow#");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cls", NavigateWindow.class);
                    bundle.putParcelable("float_window_info", windowInfo);
                    // Tells the close target the drag ended (command 2), passing the window info
                    // along with the class.
                    getWindowManager().sendCommand(FloatCloseWindow.class, 2, bundle);
                    lastX = x;
                    lastY = y;
                    // A drop with x in 0..5 from a state other than minimized or chat returns to
                    // DEFAULT without edge handling.
                    if (x >= 0 && x <= 5 && state != FloatState.MINIMIZE && !isChatting()) {//
                        // AFRAID回到起点
                        setState(FloatState.DEFAULT);
                    } else {
                        // Releasing after a long press: back to CHAT, then onFinish when the
                        // finger is still within the radius, otherwise onCancel; the cancel hint
                        // may show again next time.
                        if (state == FloatState.CHAT_RECORDING) {
                            setState(FloatState.CHAT);
                            finishRecording(event);
                            if (isWithinTouchRadius(event, touchRadius, windowWidth + chatOffsetX)) {
                                Logger.d("NavigateWindow# debug long click. up");
                                Logger.i("onRecordComplete UP stop");
                                if (voiceRecorder != null) {
                                    voiceRecorder.onFinish();
                                }
                                cancelHintShown = false;
                            } else {
                                Logger.d("NavigateWindow# debug long click. cancel");
                                Logger.i("onRecordComplete UP cancel");
                                if (voiceRecorder != null) {
                                    voiceRecorder.onCancel();
                                }
                                cancelHintShown = false;
                            }
                            if (messagePreview != null) {
                                messagePreview.resume();
                            }
                            // touchDownX from the DOWN event decides the re-pin. Example on a 1080
                            // px screen with a 60 px icon: 0 pins left and animates left, 1020
                            // pins to 1020 and animates right, and 500 leaves the window where it
                            // is.
                            if (touchDownX > 0 && touchDownX < screenWidth - dockIcon.getWidth()) {
                                // do nothing for any center of screen.
                            } else {
                                if (touchDownX <= 0) {
                                    manager.edit().setPosition(0, y).commit();
                                    postSideAnimation(false);
                                } else if (touchDownX >= screenWidth - dockIcon.getWidth()) {
                                    manager.edit().setPosition(screenWidth - dockIcon.getWidth(), y).commit();
                                    postSideAnimation(true);
                                }
                            }
                        } else {
                            // Reads the host position again because keepInScreen and isAtEdge need
                            // the live values after the drag.
                            int positionX = manager.getLayoutParams().x;
                            int positionY = manager.getLayoutParams().y;
                            // Near an edge, the window is clamped and an immediate snap is
                            // scheduled (delay 0) unless minimized; away from edges, non-chat
                            // states reset to DEFAULT.
                            if (isAtEdge(positionX, screenWidth)) {
                                keepInScreen(positionX, positionY, manager);
                                if (state != FloatState.MINIMIZE) {
                                    scheduleSnapToSide(0);
                                }
                            } else {
                                if (!isChatting()) {
                                    setState(FloatState.DEFAULT);
                                }
                            }
                        }
                    }
                    // After a drag the recording dock and close target are hidden and this window
                    // takes focus again; the break then hands the event to super.
                    FloatWindowService.hideWindow(service, FloatWindowService.class, RecordingDockWindow.class);
                    FloatWindowService.hideWindow(service, FloatWindowService.class, FloatCloseWindow.class);
                    getWindowManager().focus(windowId);
                    dragging = false;
                    break;
                } else { // 短按（上下移动1-2个dip）
                    // Tap path: the position is clamped first and the clamped coordinates are used
                    // for lastPosition and any re-pin.
                    int[] np = keepInScreen(x, y, manager);
                    int nx = np[0];
                    int ny = np[1];
                    lastPosition = (nx + "," + ny);
                    Logger.d("%s NavigateWindow Short Click", "FloatingWindow#");
                    Logger.d("NavigateWindow# debug up. click");
                    Logger.d("NavigateWindow# up", state.name());
                    // Tapping a minimized icon only restores DEFAULT; it does not open the menu.
                    if (state == FloatState.MINIMIZE) {
                        setState(FloatState.DEFAULT);
                    } else {
                        stopToSideTimer();
                        if (state == FloatState.CHAT_RECORDING) {
                            setState(FloatState.CHAT);
                            finishRecording(event);
                            if (isWithinTouchRadius(event, touchRadius, windowWidth + chatOffsetX)) {
                                Logger.d("NavigateWindow# debug long click. up");
                                Logger.i("onRecordComplete UP stop");
                                if (voiceRecorder != null) {
                                    voiceRecorder.onFinish();
                                }
                                cancelHintShown = false;
                            } else {
                                Logger.d("NavigateWindow# debug long click. cancel");
                                Logger.i("onRecordComplete UP cancel");
                                if (voiceRecorder != null) {
                                    voiceRecorder.onCancel();
                                }
                                cancelHintShown = false;
                            }
                            if (messagePreview != null) {
                                messagePreview.resume();
                            }
                            if (touchDownX > 0 && touchDownX < screenWidth - dockIcon.getWidth()) {
                                // do nothing for any center of screen.
                            } else {
                                if (touchDownX <= 0) {
                                    manager.edit().setPosition(0, ny).commit();
                                    postSideAnimation(false);
                                } else if (touchDownX >= screenWidth - dockIcon.getWidth()) {
                                    manager.edit().setPosition(screenWidth - dockIcon.getWidth(), ny).commit();
                                    postSideAnimation(true);
                                }
                            }
                        } else {
                            // Statistics are wrapped in try so a failing stat call cannot stop the
                            // menu from opening.
                            try {
                                if (windowInfo != null) {
                                    StatManager.getInstance().recordEventFull("float_click", "xgj_all", "c",windowInfo.gameId+"");
                                }
                            } catch (Exception e) {
                                Logger.e(e);
                            }
                            // The menu opens on the side of the screen the icon is on. Example:
                            // screen 1080, content 60 gives a midpoint of 510, so nx = 600 opens
                            // to the right.
                            if (nx > screenWidth / 2 - contentView.getWidth() / 2) {
                                startSideTransition(manager, true, false);
                            } else {
                                startSideTransition(manager, false, false);
                            }
                        }
                    }
                }
                // Reached only after a tap; both helper windows are hidden again and the event is
                // not passed to super.
                dragging = false;
                // 广播消失关闭,防止背景太淡后没有广播通知消失
                FloatWindowService.hideWindow(service, FloatWindowService.class, FloatCloseWindow.class);
                FloatWindowService.hideWindow(service, FloatWindowService.class, RecordingDockWindow.class);
                return false;
            // A cancelled gesture hides the recording dock and clears dragging but leaves the
            // state unchanged.
            case MotionEvent.ACTION_CANCEL:
                FloatWindowService.hideWindow(service, FloatWindowService.class, RecordingDockWindow.class);
                dragging = false;
                break;
        }
        // DOWN, MOVE and CANCEL reach the base handler, which performs the actual window movement.
        return super.onTouchBody(manager, view, event);
    }

    /**
     * Stops any edge animation in progress; sideHelper is null until onShown creates it.
     */
    private void stopEdgeHelper() {
        if (sideHelper != null)
            sideHelper.reset();
    }

    @Override
    public boolean onReceiveCommand(int cmd, Bundle bundle) {
        // Only case 36 assigns statusId, to choose a fallback avatar drawable.
        int statusId = -1;
        switch (cmd) {
            // Command 3 minimizes: edge animation and snap timer are stopped before the state
            // change so neither can move the icon afterwards.
            case 3:
                stopEdgeHelper();
                stopToSideTimer();
                setState(FloatState.MINIMIZE);
                break;
            case 4:
                // Needs a non-null bundle; the close-area flag switches between AFRAID and
                // WATCHING only outside minimized and chat states.
                boolean isDragToClose = bundle.getBoolean("is_in_close_area");
                if (state != FloatState.MINIMIZE && !isChatting()) {//
                    if (isDragToClose) {
                        setState(FloatState.AFRAID);
                    } else {
                        setState(FloatState.WATCHING);
                    }
                }
                break;
            // Commands 5 and 6 hide and show the icon view and record that in iconHidden for later
            // onShown calls.
            case 5:
                if (contentView != null) {
                    iconHidden = true;
                    contentView.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                    iconHidden = false;
                }
                break;
            case 7:
                messageNotified = true;
                break;
            // When notifications are off, command 23 parks the icon at the left, one fifth down
            // the screen, and returns true without calling super.
            case 23:
                if (!showsNotification) {
                    FloatDialogHost manager = getWindowManager().getWindow(windowId);
                    final int screenHeight = PullUpLauncher.getScreenHeight(service);
                    manager.edit().setPosition(0, screenHeight / 5).commit();
                    return true;
                }
                break;
            // Command 36 switches the icon between a chat target and the default look; it needs a
            // bundle and a created icon view.
            case 36:
                if (bundle == null || dockIcon == null)
                    break;
                // When "changed_icon_is_default" is true, the state, target type, icon URL and
                // target id are taken from the bundle and a preview is marked pending.
                boolean isChatStatus = bundle.getBoolean("changed_icon_is_default", false);
                if (isChatStatus) {
                    FloatState changedState = (FloatState) bundle.getSerializable("changed_state");
                    setState(changedState);
                    targetType = (ChatConstants.ChatType) bundle.getSerializable("extra_args_target_type");
                    iconUrl = bundle.getString("changed_icon_url");
                    // An empty icon URL falls back to a resource URL built from the single-chat or
                    // group-chat default drawable.
                    if (TextUtils.isEmpty(iconUrl)) {
                        statusId = targetType == ChatConstants.ChatType.SingleChat ? R.drawable.user_default_avatar
                                : R.drawable.logo_default_group;
                        iconUrl = "drawable://" + statusId;
                    }
                    dockIcon.setImageUrlWithOptions(iconUrl,
                            ImageOptionsRegistry.createCircleOptions(0, 0, 0));
                    targetId = bundle.getLong("extra_args_target_id");
                    previewPending = true;
                } else {
                    // The other branch restores a fixed drawable URL and clears the chat target,
                    // so isChatting becomes false.
                    dockIcon.setImageUrlWithOptions("drawable://" + 2130838582, null);
                    setState(FloatState.DEFAULT);
                    targetType = null;
                    targetId = 0;
                    iconUrl = "";
                }
                break;
            case 51:
                // Command 51 cancels any pending preview and stops the running one.
                previewPending = false;
                if (messagePreview != null)
                    messagePreview.stop();
                break;
            case 52:
                // Command 52 asks synchronously whether the parent red point should show and
                // applies the answer.
                Bundle bd = FrameworkFacade.getInstance().getEnvironment()
                        .sendMessageSync("float_need_show_parent_red_point");
                boolean needShow = bd.getBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT");
                updateRedPoint(needShow);
                break;
            case 53:
                // Command 53 shows the last notification only while this window's host exists and
                // is shown.
                FloatDialogHost dialogHost = getWindowManager().getWindow(windowId);
                if(dialogHost!=null && dialogHost.isShown()){
                    Logger.d("%s# onReceiveCommand COMMAND_SHOW_NOTIFY, showNotification", "NavigateWindow");
                    showLastNotification();
                }
                break;
            case 54:
                // Command 54 opens the menu on the left side, as a tap on a left-side icon would.
                FloatDialogHost host = getWindowManager().getWindow(windowId);
                startSideTransition(host,false,false);
                break;
            default:
                break;
        }
        // Every command except the early return in case 23 is also passed to the base class.
        return super.onReceiveCommand(cmd, bundle);
    }

    /**
     * Fetches the last notification text synchronously and returns true only if it is non-empty
     * and a preview helper exists to show it.
     */
    private boolean showLastNotification() {
        Bundle lastMsgBundle = FrameworkFacade.getInstance().getEnvironment()
                .sendMessageSync("flaot_get_last_notification_msg");
        String notificationMsg = lastMsgBundle.getString("bundle_last_notification_msg");
        Logger.d("%s# showNotificationPreview: %s", "NavigateWindow", notificationMsg);
        if(!TextUtils.isEmpty(notificationMsg) && messagePreview != null){
            messagePreview.showCustomPreview(notificationMsg);
            return true;
        }
        return false;
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        Resources resources = service.getResources();
        StandOutLayoutParams params = new StandOutLayoutParams(service,onRequestWindowFlags(),
                resources.getDimensionPixelOffset(R.dimen.floating_nav_window_width),
                resources.getDimensionPixelOffset(R.dimen.floating_nav_window_width),
                0, Integer.MIN_VALUE);
        return params;
    }

    @Override
    public void onPrepareShow(FloatDialogHost container, FloatDialogHost guest) {
        super.onPrepareShow(container, guest);
        if (contentView != null) {
            FloatDialogHost manager = getWindowManager().getWindow(windowId);
            boolean atRight = false;
            if (manager != null) {
                StandOutLayoutParams params = manager.getLayoutParams();
                if (params != null) {
                    int screenWidth = PullUpLauncher.getScreenWidth(service);
                    if (params.x > screenWidth / 2 - contentView.getWidth() / 2) {
                        atRight = true;
                    }
                }
            }
            container.getLayoutParams().x = atRight ? Integer.MAX_VALUE : 0;
        }
    }

    @Override
    public boolean onShown(FloatDialogHost dialogHost, Bundle arg) {
        Logger.d("NavigateWindow# onShown");
        AccountState.getInstance().getAccountInfo();
        startTime = System.currentTimeMillis();
        if (contentView == null || dockIcon == null || redPointView == null)
            return false;
        showTipsPopup();
        // The preview helper is created once and reused for later shows with the first host passed
        // in.
        if (messagePreview == null) {
            messagePreview = new FloatMessagePreviewHelper(service, dialogHost);
        }
        if (iconHidden) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        boolean hasStarted = false;
        if (arg != null) {
            arg.setClassLoader(FloatWindowInfo.class.getClassLoader());
            // The class loader is set before each getParcelable so the Bundle can unparcel that
            // class.
            FloatWindowInfo info = arg.getParcelable("game_config_info");
            if (info != null) {
                arg.setClassLoader(FloatWindowConfig.class.getClassLoader());
                FloatWindowConfig config = arg.getParcelable("game_config");
                windowInfo = info;
                int defaultPosition = service.getResources().getDimensionPixelOffset(
                        R.dimen.floating_nav_window_width);
                int launchX = 0;
                int launchY = defaultPosition;
                if (config != null) {
                    // A saved position must be "x,y" with two integers; any other form makes split
                    // or parseInt throw.
                    showsNotification = TextUtils.isEmpty(config.ext2) || config.ext2.equals("1");
                    String position = config.lastPosition;
                    if (!TextUtils.isEmpty(position)) {
                        String[] array = position.split(",");
                        dialogHost.edit().setPosition(Integer.parseInt(array[0]), Integer.parseInt(array[1]))
                                .commit();
                        lastMoveTime = System.currentTimeMillis();
                        launchX = Integer.parseInt(array[0]);
                        launchY = Integer.parseInt(array[1]);
                    } else {
                        dialogHost.edit().setPosition(launchX, launchY).commit();
                    }
                } else {
                    dialogHost.edit().setPosition(launchX, launchY).commit();
                }
                // The reference point starts at the launch position so the first move is measured
                // from where the icon was placed.
                lastX = launchX;
                lastY = launchY;
                sideHelper = new ViewAnimationController(dockIcon, this);
                // INIT and its 5 s timer apply only when no position was remembered in this window
                // instance.
                if (TextUtils.isEmpty(lastPosition)) {
                    setState(FloatState.INIT);
                    initTimer = new Timer();
                    initTimer.schedule(new PostInitTask(this), INIT_SNAP_TO_SIDE);
                }
                StatManager.getInstance().recordEventFull("float_show", "xgj_all", info.gameId + "", "");
                StatEvent event2 = StatEvent.create("wa_startup");
                event2.put("pos", "float");
                WaStatReporter.report("forced", event2);
                if (state == FloatState.HIDE) {
                    setState(FloatState.DEFAULT);
                }
                FloatState showState = FloatState.MINIMIZE;
                // With notifications on, the last notification is shown, or the hello message if
                // there is none; with them off, the tip-bubble flow runs instead.
                if (showsNotification) {
                    Logger.d("%s# onShown, showNotification", "NavigateWindow");
                    boolean status = showLastNotification();
                    if(!status)
                        FloatHelloHelper.showHello(service, windowInfo, messagePreview);
                } else {
                    hideHelper = new SlideAnimationHelper(dockIcon);
                    // Example: a 1920 px tall screen parks the icon at y = 384.
                    final int d = PullUpLauncher.getScreenHeight(service);
                    dialogHost.edit().setPosition(0, d / 5).commit();
                    showTipsPopup();
                    View v = contentView;
                    Resources resources = service.getResources();
                    if (tipsPopup != null) {
                        int[] location = new int[2];
                        contentView.getLocationOnScreen(location);
                        int offset = resources.getDimensionPixelOffset(R.dimen.floating_menu_offset);
                        int bubbleBg = R.drawable.robot_full_bg_right;
                        tipsPopup.getContentView().setBackgroundResource(bubbleBg);
                        // Posted to the view so the tip is placed after the view has been laid
                        // out.
                        UpdateRunnable runnable = new UpdateRunnable(this, v, offset);
                        v.post(runnable);
                    }
                    cancelAutoHide();
                    hasPendingTips = true;
                    autoHideTimer = new Timer();
                    autoHideTimer.schedule(new EdgeSnapTask(this), AUTO_DISMISS_TIPS);
                    stopInitTimer();
                }
            } else {
                // Without window info the window is closed, but the start-position reads below
                // still run on the same bundle.
                FloatWindowService.closeWindow(service, FloatWindowService.class, getClass());
            }
            // 录音成功关闭浮标直接贴边
            float startX = arg.getFloat("start_position_x", -1);
            float startY = arg.getFloat("start_position_y", -1);
            // -1 is the default for absent keys, so this runs only when both start coordinates
            // were supplied.
            if (startX != -1 && startY != -1 && showsNotification) {
                // Centres on the start y and clamps at 0. Example: startY = -40 with a 60 px icon
                // gives -10, then 0. lastY keeps the unclamped startY.
                int newY = (int) (startY + dockIcon.getHeight() / 2);
                newY = Math.max(newY, 0);
                dialogHost.edit().setPosition(0, newY).commit();
                lastX = 0;
                lastY = (int) startY;
                if (sideHelper == null) {
                    sideHelper = new ViewAnimationController(dockIcon, this);
                } else {
                    stopEdgeHelper();
                }
                stopToSideTimer();
                try{
                    if (windowInfo != null) {
                        StatManager.getInstance().recordEventFull("float_click", "xgj_all", "ss",windowInfo.gameId + "");
                    }
                }catch (Exception e){
                    Logger.e(e);
                }
                hasStarted = true;
            }
        } else {
            // Without arguments only the edge animation is reset; position and state stay as they
            // were.
            stopEdgeHelper();
        }
        // Reuses the position remembered in this instance unless a start position was applied or
        // notifications are off, then schedules a snap after 2500 ms unless minimized.
        if (!hasStarted&& !TextUtils.isEmpty(lastPosition)&&showsNotification) {
            String[] array = lastPosition.split(",");
            dialogHost.edit().setPosition(Integer.parseInt(array[0]), Integer.parseInt(array[1])).commit();
            lastMoveTime = System.currentTimeMillis();
            lastX = Integer.parseInt(array[0]);
            lastY = Integer.parseInt(array[1]);
            sideHelper = new ViewAnimationController(dockIcon, this);
            if (state != FloatState.MINIMIZE)
                scheduleSnapToSide(DELAY_SNAP_TO_SIDE);
        }
        // Restores full size and right-gravity red point, undoing the halving done in
        // onAnimationEnd.
        reSet();
        FrameworkFacade.getInstance().getEnvironment()
                .sendMessage("float_update_im_red_point_count");
        Bundle bd = FrameworkFacade.getInstance().getEnvironment()
                .sendMessageSync("float_need_show_parent_red_point");
        boolean needShow = bd.getBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT");
        updateRedPoint(needShow);

        // A new holder and recorder are created on every show; onClosed releases only the latest
        // one.
        dockViewHolder = new DockViewHolder(contentView);
        pollingHandle = VoiceManager.getInstance(service).createRecorder(dockViewHolder, 500, 60000,
                new RecordListener(this));
        // The preview starts only in CHAT with a pending preview, a valid target, an existing
        // helper, and a target that is not blocked.
        if (state == FloatState.CHAT && previewPending &&
                targetId != 0 && targetType != null && messagePreview != null &&
                !DisturbBlockManager.getInstance(service).isBlockedById(targetType.value, targetId)) {
            // 开始会话消息预览
            FloatMessagePreviewHelper preview = messagePreview;
            // Each preview option is read from the shared "brivovia_floating" preferences and
            // defaults to true.
            preview.bizType = targetType.value;
            preview.targetId = targetId;
            Logger.i("FloatMessagePreviewHelper start() isPreviewEnable " + preview.enabled);
            preview.enabled = true;
            preview.voiceAutoPlay = preview.context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS)
                    .getBoolean("shared_prefs_voice_auto_play", true);
            preview.newMsgPreview = preview.context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS)
                    .getBoolean("shared_prefs_new_msg_preview", true);
            preview.chatState = preview.context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS)
                    .getBoolean("shared_prefs_chat_state", true);
            // 每天最多提示一次，累计不超过3次
            if (preview.prefs != null
                    && System.currentTimeMillis() - preview.prefs.getLong("lastShowPreviewTime", 0L) > 86400000L
                    && preview.prefs.getInt("showPreviewTimeCount", 0) < 3) {
                // Shows the long-press tip when more than 86400000 ms (24 h) have passed since the
                // last one and fewer than 3 were shown. Example: a stored count of 2 shows the tip
                // and stores 3, after which it never shows again.
                MessageInfo info = new MessageInfo();
                info.setContent(preview.context.getString(R.string.long_press_tip));
                info.setContentType(4);
                preview.handler.post(new PreviewTask(preview, info));
                preview.prefs.edit().putLong("lastShowPreviewTime", System.currentTimeMillis()).commit();
                int count = preview.prefs.getInt("showPreviewTimeCount", 0) + 1;
                preview.prefs.edit().putInt("showPreviewTimeCount", count).commit();
            }
            ((ImManager.SingletonHolder) null).getInstance().addMessageListener(
                    new int[]{ChatConstants.ChatType.SingleChat.value, ChatConstants.ChatType.GroupChat.value}, preview);
        }

        // After onShown, the menu window is created once (firstOpen true), without hiding this
        // window.
        if (!firstShowDone) {
            startSideTransition(dialogHost, false, true);
            firstShowDone = true;
        }
        return super.onShown(dialogHost, arg);
    }


    @Override
    public boolean onHidden(FloatDialogHost dialogHost) {
        if (messagePreview != null)
            messagePreview.stop();
        return super.onHidden(dialogHost);
    }

    @Override
    public boolean onClosed(FloatDialogHost dialogHost) {
        if (pollingHandle != null)
            pollingHandle.release();
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("store_float_window_position", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_unread_msg_changed", this);
        if (messagePreview != null)
            messagePreview.stop();
        return super.onClosed(dialogHost);
    }

    /**
     * hasPendingTips is cleared only when a timer existed.
     */
    private void cancelAutoHide() {
        if (autoHideTimer != null) {
            hasPendingTips = false;
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
    }

    /**
     * Synchronized because timer tasks run on the Timer's own thread and may call this
     * concurrently with the UI thread.
     */
    public synchronized void stopInitTimer() {
        if (initTimer != null) {
            initTimer.cancel();
            initTimer = null;
        }
    }

    /**
     * Edge band is one fifth of the content width. Example: content 60 px on a 1080 px screen
     * means x <= 12 or x >= 1008.
     */
    boolean isAtEdge(int x, int screenWidth) {
        return x <= contentView.getWidth() / 5.0
                || x >= screenWidth - (contentView.getWidth() + contentView.getWidth() / 5.0);
    }

    /**
     * Any earlier snap timer is cancelled first, so only the latest schedule fires EdgeCheckTask.
     */
    private void scheduleSnapToSide(long delay) {
        stopToSideTimer();
        toSideTimer = new Timer();
        toSideTimer.schedule(new EdgeCheckTask(this), delay);
    }

    void postSideAnimation(boolean isRight) {
        // Posted to handler so the side animation runs on that looper and not on a timer thread.
        handler.post(new HideRunnable(this, isRight));
    }

    void postRestoreAnimation(boolean isRight) {
        // Same posting rule as postSideAnimation, for the restore animation.
        handler.post(new StartAnimRunnable(this, isRight));
    }

    /** code为100时总是提示，其他错误只在调试时提示 */
    static void showErrorTip(int code, String message) {
        // An empty message shows nothing; in debug builds other codes are shown as "code :
        // message".
        if (!TextUtils.isEmpty(message)) {
            if (code == 100) {
                ToastUtil.show(message);
            } else if (Logger.isDebug()) {
                ToastUtil.show(code + " : " + message);
            }
        }
    }

    void sendChatMessage(ChatMessage message) {
        ((ImManager.SingletonHolder) null).getInstance().sendMessage(message, new NavigateWindowNoticeSendListener(this, message),
                new ChatMessageProcessor(message), "float-navi");
    }

    /**
     * Single entry point for state changes. HIDE sets the host flags to hidden and not focusable,
     * every other state restores onRequestWindowFlags, and long press is enabled only in chat
     * states.
     */
    void setState(FloatState newState) {
        Logger.d("%s NavigateWindow state change, state = %s", "FloatingWindow#", newState);
        state = newState;
        if (newState != FloatState.HIDE) {
            lastVisibleState = newState;
        }
        // Flags are written only when the host exists; before that only the fields change.
        if (getWindowManager().getWindow(windowId) != null) {
            if (FloatState.HIDE == newState) {
                getWindowManager().getWindow(windowId).flags = WindowFlags.HIDDEN | WindowFlags.NOT_FOCUSABLE;
            } else {
                getWindowManager().getWindow(windowId).flags = onRequestWindowFlags();
            }
        }
        longClickEnabled = isChatting();
    }

    /**
     * Synchronized for the same reason as stopInitTimer.
     */
    public synchronized void stopToSideTimer() {
        if (toSideTimer != null) {
            toSideTimer.cancel();
            toSideTimer = null;
        }
    }

    /**
     * Leaves the icon for the menu window: it stops preview and recording, then builds a
     * TransitionObject from the current host position to the menu position. Later calls show the
     * menu and hide this window; the first call only creates the menu window.
     */
    private void startSideTransition(FloatDialogHost manager, boolean toRight, boolean firstOpen) {
        if (state == FloatState.CHAT) {
            previewPending = true;
        }
        if (messagePreview != null)
            messagePreview.stop();
        if (voiceRecorder != null){
            voiceRecorder.onCancel();
        }
        Resources resources = service.getResources();
        float screenWidth = PullUpLauncher.getScreenWidth(service);
        // Example: screen 1080, menu 600, padding 20 give a right target x of 1080 - 600 - 20 =
        // 460, and a left target x and target y of 20.
        float top = resources.getDimensionPixelOffset(R.dimen.floating_content_window_padding);
        float distance = screenWidth
                - resources.getDimensionPixelOffset(R.dimen.floating_menu_window_width) - top;
        float toX = toRight ? distance : top;
        TransitionObject transitionObject = new TransitionObject();
        transitionObject.fromX = (float) manager.getLayoutParams().x;
        transitionObject.toX = toX;
        transitionObject.fromY = (float) manager.getLayoutParams().y;
        transitionObject.toY = top;
        transitionObject.hasPoint = hasPoint;
        transitionObject.isRight = toRight;
        transitionObject.isBack = false;
        // With no chat icon set, a fixed drawable URL is stored in iconUrl and used from then on.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "drawable://2130838597";
        }
        transitionObject.iconUrl = iconUrl;
        if (windowInfo != null) {
            transitionObject.configList = windowInfo.configList;
        }
        final Bundle bundle = new Bundle();
        bundle.putParcelable("transition_obj", transitionObject);
        Bundle parentRedPointStatusArg = new Bundle();
        bundle.putBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT", false);
        bundle.putString("position", lastPosition);
        // Only non-first calls notify the parent red point and swap windows; a first open leaves
        // this icon visible.
        if (!firstOpen) {
            FrameworkFacade.getInstance().getEnvironment()
                    .sendMessage("float_set_show_parent_red_point", parentRedPointStatusArg);
            FloatWindowService.showWindow(service, FloatWindowService.class, FloatMenuWindow.class,bundle);
            FloatWindowService.hideWindow(service, FloatWindowService.class, getClass());
        } else {
            FloatWindowService.create(service, FloatWindowService.class, FloatMenuWindow.class,bundle);
        }

    }

    /**
     * Listener for a dock animation; when it ends it clears movePrepared, shows the transparent
     * window and records the dismissal on a background thread.
     */
    final class DockAnimationListener implements Animation.AnimationListener {
        final NavigateWindow owner = NavigateWindow.this;

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            movePrepared = false;
            FloatWindowService.show(service, FloatWindowService.class, FloatTransparentWindow.class);
            ThreadPools.execute(new MarkDismissTask(this));
        }
    }

    /**
     * Builds a 215 x 40 dp popup that is touchable outside its bounds, can extend past the screen
     * and has no window animation.
     */
    private void showTipsPopup() {
        View view = LayoutInflater.from(service).inflate(R.layout.float_tips_popupwindow, null);
        final int width = ToastUtil.dpToPx(service, 215.0F);
        final int height = ToastUtil.dpToPx(service, 40.0F);
        tipsPopup = new PopupWindow(view, width, height);
        tipsPopup.setOutsideTouchable(true);
        tipsPopup.setTouchable(true);
        tipsPopup.setClippingEnabled(false);
        tipsPopup.setAnimationStyle(0);
    }

    /**
     * Dismiss is wrapped in try because the anchor window may already be gone when the timer or a
     * touch calls this.
     */
    final void dismissTips() {
        if (tipsPopup != null && tipsPopup.isShowing()) {
            try {
                tipsPopup.dismiss();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Places the tip to the right of the icon: left gravity, x equal to the content width plus
     * offset, y 0.
     */
    void showTipsAtLocation(View anchor, int offset) {
        try {
            tipsPopup.showAtLocation(anchor, Gravity.LEFT, contentView.getWidth() + offset, 0);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * 恢复浮标窗口的默认尺寸
     */
    @Override
    public void reSet() {
        // No host yet means nothing to resize.
        FloatDialogHost manager = getWindowManager().getWindow(windowId);
        if (manager == null)
            return;
        Resources resources = manager.getContext().getResources();
        StandOutLayoutParams params = manager.getLayoutParams();
        params.width = resources.getDimensionPixelOffset(R.dimen.floating_nav_window_width);
        params.height = resources.getDimensionPixelOffset(R.dimen.floating_nav_window_width);
        ((FrameLayout.LayoutParams) redPointView.getLayoutParams()).gravity = Gravity.RIGHT;
        getWindowManager().updateViewLayout(windowId, params);
    }

    private boolean isChatting() {
        // CHAT, CHAT_PREVIEW and CHAT_RECORDING count as chatting; they keep the state during
        // drags and enable long press.
        return state == FloatState.CHAT || state == FloatState.CHAT_PREVIEW
                || state == FloatState.CHAT_RECORDING;
    }

    @Override
    public void onNotify(Notification notification) {
        // A position-save notification cancels timers and, when window info exists, saves the
        // position on a background thread and stops the edge snap.
        if ("store_float_window_position".equals(notification.mId)) {
            if (notifyTimer != null) {
                notifyTimer.cancel();
                notifyTimer = null;
            }
            cancelAutoHide();
            if (windowInfo != null) {
                ThreadPools.execute(new SavePositionTask(this));
                stopToSideTimer();
            }
        } else if ("im_unread_msg_changed".equals(notification.mId)) {
            FrameworkFacade.getInstance().getEnvironment()
                    .sendMessage("float_update_im_red_point_count");
            Bundle bd = FrameworkFacade.getInstance().getEnvironment()
                    .sendMessageSync("float_need_show_parent_red_point");
            boolean needShow = bd
                    .getBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT");
            updateRedPoint(needShow);
        }
    }

    /**
     * Mirrors isChatting, updated in setState and returned by handleLongClick.
     */
    private boolean longClickEnabled;

    @Override
    public boolean handleOutSideAction() {
        return super.handleOutSideAction();
    }

    @Override
    protected final boolean onPrepareMove() {
        return movePrepared;
    }

    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
    }

    @Override
    public void onAnimationRepeat(Animation animation, boolean isRight) {
    }

    @Override
    public void onAnimationStart(Animation animation, boolean isRight) {
    }

    @Override
    public void onAnimationEnd(Animation animation, boolean isRight) {
        FloatDialogHost manager = getWindowManager().getWindow(windowId);
        if (manager != null) {
            StandOutLayoutParams params = manager.getLayoutParams();
            int width = params.width;
            // Integer division rounds down. Example: width 60 gives 30, so x = 1020 becomes 60 +
            // 1020 - 30 = 1050; width 65 also gives 30.
            params.width = width / 10 * 5;
            if (isRight) {
                params.x = width + params.x - params.width;
                ((FrameLayout.LayoutParams) dockIcon.getLayoutParams()).gravity = Gravity.RIGHT;
                ((FrameLayout.LayoutParams) redPointView.getLayoutParams()).gravity = Gravity.RIGHT;
            } else {
                ((FrameLayout.LayoutParams) dockIcon.getLayoutParams()).gravity = Gravity.LEFT;
                ((FrameLayout.LayoutParams) redPointView.getLayoutParams()).gravity = Gravity.LEFT;
            }
            getWindowManager().updateViewLayout(windowId, params);
            // Keeps the drag reference in sync with the shrunk window so the next move is measured
            // from there.
            lastX = params.x;
            lastY = params.y;
        }
    }

    private void updateRedPoint(boolean needShow) {
        // The red point shows only when it is requested and the chat-state preference (default
        // true) is on.
        if (redPointView != null) {
            boolean chatStateSettingEnabled = service.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS).getBoolean("shared_prefs_chat_state", true);
            if (needShow && chatStateSettingEnabled) {
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Command codes sent to RecordingDockWindow for a long press in and out of the record area.
     */
    public static final int CODE_LONG_PRESSED = 40;
    public static final int CODE_LONG_PRESSED_Cancel = 41;


    @Override
    public boolean handleLongClick() {
        return longClickEnabled;
    }

    @Override
    public void onLongPressed() {
        notifyFloatWindow(CODE_LONG_PRESSED, getWindowManager());
        if (!recordingStarted && voiceRecorder != null) {
            voiceRecorder.onStart();
            ToastUtil.show(service.getString(R.string.chat_recording));
            if (messagePreview != null) {
                // 录音时暂停消息预览
                FloatMessagePreviewHelper preview = messagePreview;
                Logger.i("lmn# FloatMessagePreviewHelper pause() isPreviewEnable " + preview.enabled);
                if (preview.enabled) {
                    preview.enabled = false;
                    // Drops queued preview messages with what = 1 and stops voice playback, so
                    // nothing plays during recording.
                    preview.handler.removeMessages(1);
                    preview.dismiss();
                    if (preview.waitingVoice) {
                        preview.audioPlayer.stop();
                    }
                }
            }
            recordingStarted = true;
            setState(FloatState.CHAT_RECORDING);
            FloatDialogHost dialogHost = getWindowManager().getWindow(windowId);
            if (dialogHost != null) {
                TransitionObject transitionObject = new TransitionObject();
                // Shifted by rippleOffset so the larger ripple is centred on the icon. Example: x
                // = 500 with offset 30 gives 470.
                transitionObject.fromX = (float) (dialogHost.getLayoutParams().x - rippleOffset);
                transitionObject.fromY = (float) (dialogHost.getLayoutParams().y - rippleOffset);
                transitionObject.toX = 0f;
                transitionObject.toY = 0f;
                transitionObject.hasPoint = false;
                transitionObject.isRight = false;
                transitionObject.isBack = false;
                transitionObject.iconUrl = iconUrl;
                if (windowInfo != null) {
                    transitionObject.configList = windowInfo.configList;
                }
                final Bundle bundle = new Bundle();
                bundle.putParcelable("transition_obj", transitionObject);
                FloatWindowService.showWindow(service, FloatWindowService.class, RecordingDockWindow.class,bundle);
            }
        }
    }

    /**
     * Clears recordingStarted so the next long press can start a new recording; the radius check
     * here only decides which line is logged.
     */
    private void finishRecording(MotionEvent event) {
        if (recordingStarted) {
            recordingStarted = false;
            if (isWithinTouchRadius(event, touchRadius, windowWidth + chatOffsetX)) {
                Logger.d("NavigateWindow# debug long click. up");
            } else {
                Logger.d("NavigateWindow# debug long click. cancel");
            }
        }
    }

    private static void notifyFloatWindow(int aCode, FloatWindowManager aManager) {
        // Sends the code to the recording dock with no bundle.
        aManager.sendCommand(RecordingDockWindow.class, aCode, null);
    }

    private static boolean isWithinTouchRadius(MotionEvent event, int centerX, int radius) {
        // Both view-relative touch coordinates are compared against the same centre value. Example
        // with centre 30 and radius 60: (70, 40) gives 40 and 10, both under 60, so true; (100,
        // 40) gives 70, so false.
        int touchX = Math.round(event.getX());
        int touchY = Math.round(event.getY());
        return radius > Math.abs(touchX - centerX) && radius > Math.abs(touchY - centerX);
    }


    /**
     * Prepares an outgoing chat message and holds the callback for the upload it may start.
     */
    final class ChatMessageProcessor implements MessagePreprocessor {
        MessagePreprocessor.PreprocessCallback callback;
        final ChatMessage message;

        ChatMessageProcessor(ChatMessage message) {
            this.message = message;
        }

        @Override
        public final void preprocessMessage(MessageInfo info, MessagePreprocessor.PreprocessCallback callback) {
            this.callback = callback;
            // Merges the framework's info into the message unless they are the same object.
            if (message != info) {
                message.merge(info);
            }
            // Content type 2 starts an audio upload that reports through the stored callback;
            // other types return without calling it here.
            if (info.getContentType() == 2) {
                AudioUploader.uploadAudio(service, message, this.callback);
            }
        }
    }
}
