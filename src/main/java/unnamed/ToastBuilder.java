/*
 * Builds a custom window toast from the toast_animation layout and hands it to ToastQueueHandler
 * for display. The constructor inflates the view, gets the WindowManager, and hides the icon and
 * second line. Setters fill in title, subtitle, icon, duration and gravity before show() is
 * called. show() builds fresh WindowManager.LayoutParams from the current fields, adds this
 * builder to the shared queue and asks the queue to process the next entry; cancel() removes it
 * from that queue.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.gx.R;

public final class ToastBuilder {
    /**
     * 窗口管理
     */
    WindowManager windowManager;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 动画方式
     */
    private int animationStyle = AnimationStyle.TOAST;

    /**
     * WindowManager布局参数
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * 提示显示的位置
     */
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * 提示显示的时间
     */
    int duration = 2000;

    /**
     * 根布局
     */
    private LinearLayout rootLayout;
    /**
     * 提示的图标
     */
    private ImageView iconView;
    /**
     * 提示的第一行内容
     */
    private TextView titleView;
    /**
     * 提示的第二行内容
     */
    private TextView subtitleView;

    /**
     * Inflated root of the toast; isShowing() checks it.
     */
    View contentView;

    /**
     * x坐标偏移
     */
    private int offsetX = 0;
    /**
     * y坐标偏移
     */
    private int offsetY = 0;

    /**
     * 关闭监听器
     */
    public DismissListener dismissListener;

    public ToastBuilder(Context context) {
        this.context = context;
        // 获取消息提示默认偏移量
        this.offsetY = context.getResources().getDimensionPixelSize(R.dimen.size_64);
        // 布局加载
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_animation, null);
        // 窗口管理器
        Context applicationContext = contentView.getContext().getApplicationContext();
        // Falls back to the view's own context when it has no application context.
        if (applicationContext == null) {
            applicationContext = contentView.getContext();
        }
        windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);

        // 控件初始化
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root_layout);
        iconView = (ImageView) contentView.findViewById(R.id.image);
        // The icon and second line start hidden and appear only when setIcon or setSubtitle gets a
        // usable value.
        iconView.setVisibility(View.GONE);
        titleView = (TextView) contentView.findViewById(R.id.title1);
        subtitleView = (TextView) contentView.findViewById(R.id.title2);
        subtitleView.setVisibility(View.GONE);
    }

    public final void show() {
        // New params are built on each call, so setters used after an earlier show() take effect.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The toast never takes input.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Maps animationStyle to a platform animation; TOAST or any unknown value gives
        // Animation_Toast.
        layoutParams.windowAnimations = animationStyle == AnimationStyle.TRANSLUCENT ? android.R.style.Animation_Translucent : (animationStyle == AnimationStyle.DIALOG ? android.R.style.Animation_Dialog : (animationStyle == AnimationStyle.INPUT_METHOD ? android.R.style.Animation_InputMethod : android.R.style.Animation_Toast));
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.gravity = gravity;
        layoutParams.x = offsetX;
        layoutParams.y = offsetY;
        // This overwrites TRANSLUCENT set above.
        layoutParams.format = PixelFormat.RGBA_8888;

        ToastQueueHandler instance = ToastQueueHandler.getInstance();
        // The toast is added to the shared queue before processNext() runs, so the queue can pick
        // it up.
        instance.pendingToasts.add(this);
        instance.processNext();
    }

    public final void setTitle(CharSequence charSequence) {
        if (titleView != null) {
            titleView.setText(charSequence);
        }
    }

    public final void setSubtitle(CharSequence charSequence) {
        // A null or empty subtitle leaves the line hidden and keeps its old text.
        if (subtitleView != null && !TextUtils.isEmpty(charSequence)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(charSequence);
        }
    }

    public final void setIcon(int i) {
        // Resource id 0 is ignored and the icon stays hidden.
        if (iconView != null && i != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(i);
        }
    }

    public final void setDuration(int i) {
        // Clamps the value: 6000 becomes 4000, and 0 or -5 becomes the 2000 ms default.
        if (i > 4000) {
            duration = 4000;
        } else if (i <= 0) {
            duration = 2000;
        } else {
            duration = i;
        }
    }

    /**
     * 设置提示显示位置
     *
     * @param gravity 位置
     *
     */
    public final void setGravity(int gravity) {
        // Must be called before show() to take effect, because show() copies gravity and offsets
        // into new params.
        this.gravity = gravity;
        // 设置强制偏移为0
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * 判断当前提示是否正在显示
     *
     * @return true为正在显示，否则为没有显示
     */
    public final boolean isShowing() {
        // Returns false until the view is attached to a visible window.
        return contentView != null && contentView.isShown();
    }

    /**
     * 取消当前的提示
     *
     */
    public final void cancel() {
        ToastQueueHandler.getInstance().removeToast(this);
    }

    /**
     * 创建一个只包含文本信息的提示
     *
     * @param context      上下文
     * @param charSequence 内容
     * @param duration     显示的时间（毫秒）
     * @return ToastBuilder
     */
    public static ToastBuilder makeText(Context context, CharSequence charSequence, int duration) {
        // The duration goes through setDuration, so it is clamped to the range 1 to 4000 ms, with
        // the 2000 ms default.
        ToastBuilder toastBuilder = new ToastBuilder(context);
        toastBuilder.setTitle(charSequence);
        toastBuilder.setDuration(duration);
        return toastBuilder;
    }

    /**
     * 创建一个包含两行文本内容的提示
     *
     * @param context       上下文
     * @param charSequence  第一行内容
     * @param charSequence2 第二行内容
     * @param duration      显示的时间（毫秒）
     * @return ToastBuilder
     */
    public static ToastBuilder makeText(Context context, CharSequence charSequence, CharSequence charSequence2, int duration) {
        ToastBuilder toastBuilder = new ToastBuilder(context);
        toastBuilder.setTitle(charSequence);
        toastBuilder.setSubtitle(charSequence2);
        toastBuilder.setDuration(duration);
        return toastBuilder;
    }

    /**
     * Constants compared against animationStyle in show().
     */
    public static final class AnimationStyle {
        public static final int DIALOG = 3;
        public static final int INPUT_METHOD = 4;
        public static final int TOAST = 1;
        public static final int TRANSLUCENT = 2;

        protected AnimationStyle() {
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
