/*
 * Process-wide singleton that keeps a back stack of floating window classes and opens dialog and
 * picture windows through FloatWindowService. pushWindow hides the window on top, shows the new
 * one and pushes it unless it is already on top. closeWindowWithBackStack closes a window, pops it
 * and reshows the one beneath it. The open*Window methods pack the opener's id, offset, size and
 * texts into a Bundle under the keys the dialog windows read in onShown. The class also holds two
 * shared image display options: a plain one and one that crops to a bordered circle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.util.Stack;

import jiuyou.gx.R;

public final class FloatWindowStackManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static FloatWindowStackManager instance = null;

    private BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
    private final ImageLoader.DisplayOptions decodeOptions;
    private final ImageLoader.DisplayOptions roundedOptions;
    /**
     * The top of the stack is the window in front. The same class is never pushed twice in a row,
     * though it can appear again at positions that are not adjacent.
     */
    private Stack<Class<? extends WindowBase>> windowStack;

    FloatWindowStackManager() {
        ImageLoader.DisplayOptions decodeBuilder = new ImageLoader.DisplayOptions();
        decodeBuilder.imageResOnFail = R.drawable.logo_default_group;
        decodeBuilder.imageResEmpty = R.drawable.default_pic;
        decodeBuilder.cacheInMemory = true;
        decodeBuilder.resetViewBeforeLoading = true;
        // RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory but drops
        // alpha.
        ImageLoader.DisplayOptions decodeOpts = decodeBuilder.setBitmapConfig(Bitmap.Config.RGB_565);
        decodeOpts.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_INT;
        this.decodeOptions = decodeOpts;
        ImageLoader.DisplayOptions roundedBuilder = new ImageLoader.DisplayOptions();
        roundedBuilder.cacheInMemory = true;
        roundedBuilder.resetViewBeforeLoading = true;
        roundedBuilder.imageResEmpty = R.drawable.avatar_default;
        ImageLoader.DisplayOptions roundedOpts = roundedBuilder.setBitmapConfig(Bitmap.Config.RGB_565);
        roundedOpts.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_INT;
        // Rounded avatar with a thin white border
        roundedOpts.postProcessor = new CircleCropDisplayer(ToastUtil.dpToPx(this.application,
                21.0f), ToastUtil.dpToPx(this.application, 1.0f), this.application.getResources()
                .getColor(R.color.white));
        this.roundedOptions = roundedOpts;
        this.windowStack = new Stack<>();
    }

    public final ImageLoader.DisplayOptions getDecodeBitmapOptions() {
        return this.decodeOptions;
    }

    public final ImageLoader.DisplayOptions getRoundedBitmapOptions() {
        return this.roundedOptions;
    }

    public static FloatWindowStackManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowStackManager();
        }
        return instance;
    }

    /**
     * Returns null on an empty stack instead of letting Stack.pop throw EmptyStackException.
     */
    private Class<? extends WindowBase> popWindow() {
        Class<? extends WindowBase> classSel = null;
        if (!this.windowStack.isEmpty()) {
            Logger.debug("FloatWindowManager#pop window %s", this.windowStack.peek().getSimpleName());
            classSel = this.windowStack.pop();
        }
        return classSel;
    }

    /**
     * Element 0 is the bottom of the stack. For example, title "t" with stack [A, B] gives "t --
     * stack -- size:2 element 0:class …A element 1:class …B", because each Class is appended
     * through its toString.
     */
    public final String debug(String title) {
        StringBuilder builder = new StringBuilder(title);
        builder.append(" -- stack -- size:");
        int size = this.windowStack.size();
        builder.append(String.valueOf(size));
        for (int i = 0; i < size; i++) {
            builder.append(" element ").append(String.valueOf(i)).append(":").append(this.windowStack.elementAt(i));
        }
        Logger.debug(builder.toString());
        return builder.toString();
    }

    public final Class<? extends WindowBase> peekWindowStack() {
        Class<? extends WindowBase> classSel = null;
        if (!this.windowStack.isEmpty()) {
            Logger.debug("FloatWindowManager#peek window %s", this.windowStack.peek().getSimpleName());
            classSel = this.windowStack.peek();
        }
        return classSel;
    }

    /**
     * The previous top is hidden only when it is a different class, so pushing the current top
     * again just reshows it with the new data. The data Bundle may be null.
     */
    public final void pushWindow(Context context, Class<? extends WindowBase> window, Bundle data) {
        Logger.debug("FloatWindowManager#window %s", window.getSimpleName());
        Class<? extends WindowBase> preClass = peekWindowStack();
        if (preClass != null && !preClass.equals(window)) {
            hideWindow(context, preClass);
        }
        FloatWindowService.showWindow(context, FloatWindowService.class, window, data);
        // Example: with stack [A, B], pushing B shows B again and leaves the stack unchanged;
        // pushing C hides B, shows C and gives [A, B, C].
        if (this.windowStack.size() <= 0 || !window.equals(this.windowStack.peek())) {
            Logger.debug("FloatWindowManager#push window %s", window.getSimpleName());
            this.windowStack.push(window);
        }
    }

    public final void pushWindow(Context context, Class<? extends WindowBase> window) {
        pushWindow(context, window, null);
        // If FloatWindowService reports that the float window is not shown, everything, including
        // the window just shown, is hidden again through hideAllWindow.
        if (!FloatWindowService.isFloatWindowShown()) {
            hideAllWindow(context);
        }
    }

    public final void hideWindow(Context context, Class<? extends WindowBase> window) {
        Logger.debug("FloatWindowManager#window %s", window.getSimpleName());
        FloatWindowService.hideWindow(context, FloatWindowService.class, window);
    }

    public final void hideAllWindow(Context context) {
        // Posts the "store_float_window_position" notification before hiding every window of the
        // service.
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("store_float_window_position"));
        FloatWindowService.hideAll(context, FloatWindowService.class);
    }

    /**
     * Example: with stack [A, B, C], closing C pops C, sees it is the closed class, pops B, and
     * pushes B back, giving [A, B] with B shown. On an empty stack nothing is reshown.
     */
    public final void closeWindowWithBackStack(Context context, Class<? extends WindowBase> window) {
        Logger.debug("FloatWindowManager#window %s", window.getSimpleName());
        FloatWindowService.closeWindow(context, FloatWindowService.class, window);
        Class<? extends WindowBase> preClass = popWindow();
        if (window.equals(preClass)) {
            preClass = popWindow();
        }
        if (preClass != null) {
            // Uses the two-argument pushWindow, so the hide-all check also applies to the restored
            // window.
            pushWindow(context, preClass);
        }
    }

    /**
     * The keys match those DialogWindow.onShown reads. The container's id becomes the target of
     * the dialog's replies, and targetFragment may be null.
     */
    public final void openDialogWindow(
            Context context,
            FloatDialogHost container,
            Class<? extends FragmentListener> targetFragment,
            int windowCode,
            String hintText,
            String btnLeftText,
            String btnRightText) {
        Bundle data = new Bundle();
        data.putInt("dialog_window_id", container.containerId);
        data.putInt("dialog_margin_x", container.getOffset().x);
        data.putInt("dialog_margin_y", container.getOffset().y);
        data.putInt("dialog_container_width", container.getWidth());
        data.putInt("dialog_container_height", container.getHeight());
        data.putString("dialog_dialog_hint_text", hintText);
        data.putString("dialog_left_button_text", btnLeftText);
        data.putString("dialog_right_button_text", btnRightText);
        data.putInt("dialog_dialog_window_code", windowCode);
        data.putSerializable("dialog_target_fragment", targetFragment);
        FloatWindowService.showWindow(context, FloatWindowService.class, DialogWindow.class, data);
    }

    /**
     * Uses the same base keys as openDialogWindow, plus info, nick name, image URL, target id and
     * button text, and opens ImageDetailDialogWindow instead.
     */
    public final void openFloatAddFriendDialogWindow(
            Context context,
            FloatDialogHost container,
            Class<? extends FragmentListener> targetFragment,
            int windowCode,
            String hintText,
            String dialogInfo,
            String nickName,
            String imageUrl,
            long targetId,
            String btnText) {
        Bundle data = new Bundle();
        data.putInt("dialog_window_id", container.containerId);
        data.putInt("dialog_margin_x", container.getOffset().x);
        data.putInt("dialog_margin_y", container.getOffset().y);
        data.putInt("dialog_container_width", container.getWidth());
        data.putInt("dialog_container_height", container.getHeight());
        data.putInt("dialog_dialog_window_code", windowCode);
        data.putString("dialog_dialog_hint_text", hintText);
        data.putString("dialog_info", dialogInfo);
        data.putString("nick_name", nickName);
        data.putString("image_url", imageUrl);
        data.putLong("target_id", targetId);
        data.putString("float_dialog_window_button_text", btnText);
        data.putSerializable("dialog_target_fragment", targetFragment);
        FloatWindowService.showWindow(context, FloatWindowService.class, ImageDetailDialogWindow.class, data);
    }

    /**
     * LargePictureWindow.onShown reads the URL back from "large_url".
     */
    public final void openLargePictureWindow(Context context, String imageUrl) {
        Bundle data = new Bundle();
        data.putString("large_url", imageUrl);
        FloatWindowService.showWindow(context, FloatWindowService.class, LargePictureWindow.class, data);
    }

    /**
     * Forwards the Bundle unchanged as a command to the FloatMenuWindow class.
     */
    public final void changedNavigateIcon(FloatWindowManager manager, Bundle data) {
        manager.sendCommand(FloatMenuWindow.class, 39, data);
    }
}
