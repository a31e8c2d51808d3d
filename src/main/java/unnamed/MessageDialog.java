/*
 * Shows a full-screen dialog with no title bar over a translucent black window, built from the
 * message_dialog layout, with its child views gathered into DialogViews. Builder creates the
 * dialog up front, edits it through the shared DialogViews, and attaches click listeners that run
 * a callback and then dismiss builder.dialog. Outside taps are handled in onTouchEvent, governed
 * by a private cancelable flag and a private cancel listener. The setCancelable and
 * setOnCancelListener overrides feed only that path, while enableCancel and bindCancelListener
 * reach the base Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jiuyou.gx.R;

/**
 * 消息弹窗
 * <p/>
 * 默认是 可取消弹窗，可以是点击外部取消弹窗
 * 使用 {@link unnamed.MessageDialog.Builder#disableCancel()} 可以让点击外部不取消弹窗
 */
public final class MessageDialog extends Dialog {

    /**
     * 监听右测按钮的点击事件
     */
    public interface ActionCallback {
        void onAction();
    }


    /**
     * 监听左侧按钮的点击事件
     */
    public interface ConfirmCallback {
        void onConfirm();
    }


    public DialogViews views;

    /**
     * 弹窗是否提供取消功能
     * 默认是 可以取消的
     */
    private boolean cancelable = true;


    /**
     * Set through the setOnCancelListener override and called by hand on outside taps; the
     * listener given to bindCancelListener is stored separately by the base Dialog.
     */
    private OnCancelListener cancelListener;


    public MessageDialog(Context context) {
        this(context, (byte) 0);
    }


    /**
     * The theme argument is never read; the window always uses the platform no-title theme.
     */
    private MessageDialog(Context context, byte theme) {
        super(context, android.R.style.Theme_NoTitleBar);

        // ARGB with alpha 0x99, about 60% opaque black, so the screen behind shows through dimmed.
        int color = (int) 0x99000000;
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        this.views = new DialogViews();
        this.views.context = context;


        View windowView = LayoutInflater.from(context).inflate(R.layout.message_dialog, null);

        this.views.dialogView = windowView.findViewById(R.id.layout_dialog_view);
        this.views.container = (ViewGroup) windowView.findViewById(R.id.container);

        this.views.titleLayout = windowView.findViewById(R.id.layout_title);
        this.views.titleView = (TextView) windowView.findViewById(R.id.tv_title);
        this.views.closeButton = (ImageView) windowView.findViewById(R.id.iv_close);

        this.views.contentView = (TextView) windowView.findViewById(R.id.tv_content);
        this.views.subContentView = (TextView) windowView.findViewById(R.id.tv_sub_content);
        this.views.checkBox = (CheckBox) windowView.findViewById(R.id.checkbox);


        this.views.leftButton = (Button) windowView.findViewById(R.id.btn_left);
        this.views.rightButton = (Button) windowView.findViewById(R.id.btn_right);

        this.views.defaultContentView = windowView.findViewById(R.id.default_content);
        this.views.dividerView = windowView.findViewById(R.id.divider);
        // The root is sized MATCH_PARENT; dialogView, not the root, is the box that isOutOfBound
        // tests against.
        setContentView(windowView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCancelable(boolean flag) {
        // Does not call super, so this only sets the flag that onTouchEvent reads for outside
        // taps. The base Dialog's cancelable setting, which governs the back key, is untouched.
        this.cancelable = flag;
    }

    public void enableCancel() {
        // Sets only the base Dialog's flag; the outside-tap flag keeps its value.
        super.setCancelable(true);
    }

    public void bindCancelListener(OnCancelListener listener) {
        // Registers with the base Dialog, bypassing the override below. This listener therefore
        // runs on framework cancels such as the back key, but not on outside taps, which call
        // cancelListener instead.
        super.setOnCancelListener(listener);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Context context = MessageDialog.this.getContext();
        // The base Dialog calls this only for touches that no view in the window consumed. Only
        // ACTION_DOWN counts, so one gesture triggers at most one dismissal.
        final boolean isOutSide = cancelable && event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBound(context, event);
        if (isOutSide) {
            if (cancelListener != null) {
                cancelListener.onCancel(this);
            }
            // Any exception from dismiss is caught and ignored, and the event is still reported as
            // handled.
            try {
                dismiss();
            } catch (IllegalArgumentException exception) {
            } catch (Exception e) {
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void show() {
        // Set before every show, so the window resizes rather than pans when the soft keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.show();
    }


    private boolean isOutOfBound(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

        final View decorView = this.views.dialogView;
        final View childView = decorView;
        int childTop = childView.getTop(), childBottom = childView.getBottom();
        int childRight = childView.getRight(), childLeft = childView.getLeft();

        /** 点击位置只要不在 当前 View 内部， 均认为在外部 */
        final boolean isOutOfBounds = x < -slop || y < -slop || x > (childRight + slop) || x < (childLeft - slop) || y > (childBottom + slop) || y < (childTop - slop);
        // x and y are compared with dialogView's frame widened by the slop on every side. With
        // slop 16 and left 40, x = 30 is inside because 30 >= 24, while x = 20 is outside.
        // Coordinates below -slop also count as outside.
        return isOutOfBounds && this.views != null;
    }


    public static final class Builder {
        public MessageDialog dialog;
        /**
         * The same DialogViews object as dialog.views, so edits through either one show up in the
         * dialog.
         */
        public DialogViews views;

        private Context context;
        private int flags = 0;

        public Builder(Context context) {
            super();
            this.context = context;
            this.dialog = new MessageDialog(context);
            this.views = dialog.views;
        }


        /**
         * 设置弹窗内容View
         */
        public Builder setContentView(View contentView) {

            // The default content is hidden and the custom view appended. Calling this again adds
            // another child, and a view that already has a parent makes addView throw.
            views.defaultContentView.setVisibility(View.GONE);
            views.container.setVisibility(View.VISIBLE);
            views.container.addView(contentView);

            return this;
        }

        /**
         * 设置标题栏内容
         */
        public Builder setTitle(CharSequence title) {
            this.views.setTitle(title);
            return this;
        }

        /**
         * 显示关闭按钮并设置其点击事件
         */
        public Builder setCloseListener(ConfirmCallback listener) {
            // This also shows the close button. A later setCloseVisible replaces this listener
            // with a plain dismiss, dropping the callback.
            this.views.setCloseButton(true, new ConfirmClickListener(this, listener));
            return this;
        }

        /**
         * 设置是否显示关闭按钮
         */
        public Builder setCloseVisible(boolean isShow) {
            // Even with isShow false, a dismiss-only listener replaces whatever was attached
            // before.
            this.views.setCloseButton(isShow, new DismissClickListener(this));
            return this;
        }

        /**
         * 设置内容
         */
        public Builder setContent(CharSequence content) {
            this.views.setContent(content);
            return this;
        }

        /**
         * 清空并隐藏左边按钮
         */
        public Builder clearLeftButton() {
            this.views.setLeftButtonText(null);
            return this;
        }

        /**
         * 设置左边按钮的内容
         */
        public Builder setLeftButtonText(CharSequence text) {
            this.views.setLeftButtonText(text);
            return this;
        }

        /**
         * 设置左边按钮的默认事件 dismiss dialog
         */
        public Builder setLeftButtonDismiss() {
            // Replaces any listener set by setLeftButtonConfirm; whichever of the two is called
            // last wins.
            this.views.setLeftButtonListener(new CancelClickListener(this));
            return this;
        }

        /**
         * 设置左边按钮的事件
         */
        public Builder setLeftButtonConfirm(final ConfirmCallback listener) {
            this.views.setLeftButtonListener(new ConfirmDismissClickListener(this, listener));
            return this;
        }

        public Builder setRightButtonVisible(boolean visible) {
            this.views.rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder enableRightButton() {
            this.views.rightButton.setEnabled(true);
            return this;
        }

        public Builder hideTitleBar() {
            this.views.titleLayout.setVisibility(View.GONE);
            return this;
        }


        /**
         * 设置右侧按钮文字，为空则不显示
         */
        public Builder setRightButtonText(CharSequence text) {
            DialogViews views = this.views;
            views.rightButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            views.rightButton.setText(text);
            return this;
        }


        /**
         * 设置右侧按钮的点击事件
         */
        public Builder setRightButtonAction(final ActionCallback listener) {

            Button rightButton = this.views.rightButton;

            // The action runs before the dismiss, and if it throws, the dialog stays open.
            View.OnClickListener delegate = new ActionClickListener(this, listener);
            rightButton.setOnClickListener(delegate);

            return this;
        }

        /**
         * 禁用取消窗口 默认可点击外部取消
         */
        public Builder disableCancel() {
            // This goes to the overridden setCancelable, so only outside-tap dismissal is turned
            // off; the back key keeps the base Dialog's setting.
            this.dialog.setCancelable(false);
            return this;
        }


        public Builder enableCancel() {
            // Sets only the base Dialog's flag; it does not undo disableCancel, whose flag
            // onTouchEvent checks.
            this.dialog.enableCancel();
            return this;
        }

        public Builder setCancelListener(OnCancelListener listener) {
            // Uses bindCancelListener, so this listener is not called on outside taps; those
            // invoke only the one set via setOnCancelListener.
            this.dialog.bindCancelListener(listener);
            return this;
        }

        /**
         * 禁用点击Dialog外取消窗口 默认可点击外部取消
         */
        public Builder disableOutsideCancel() {
            // Dialog's own outside-touch setting, plus the flag that onTouchEvent checks for
            // outside taps.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(false);
            return this;
        }

        public Builder setDismissListener(OnDismissListener listener) {
            this.dialog.setOnDismissListener(listener);
            return this;
        }


        /**
         * 创建Dialog对象
         */
        public MessageDialog create() {
            // dialog is public, so if a caller has nulled it, this returns a new, unconfigured
            // dialog; otherwise it returns the same instance every time.
            if (this.dialog != null) {
                return this.dialog;
            } else {
                return new MessageDialog(this.context);
            }
        }
    }

}
