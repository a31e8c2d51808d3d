/*
 * Builds the whole window in the constructor from a builder: an optional divider layout, then the
 * content with its header, footer and adapter, then window size and position by style. Clicks are
 * wired by walking the content tree once, so views added later are not bound. The dialog acts as
 * the list's item callback and forwards rows to the builder's callback. dismiss notifies the
 * dismiss listener only when the dialog was actually showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import jiuyou.gx.R;

/**
 * 通用弹窗：内容是一个 ListDialogContent（提示视图 AlertDialogView 或列表 ListDialogView），由 ActionDialogBuilder 配置。
 * 内容里的按钮（如 btn_left、btn_right）点击交给 clickListener，列表条目点击交给 itemClickCallback；
 * autoDismiss 时点击后关闭（勾选框除外）。关闭后执行 dismissListener。ALERT 样式居中显示，LIST 样式贴底铺满宽度。
 */
public class ActionDialog extends Dialog implements ItemClickCallback {

    /** 弹窗关闭后执行 */
    public DialogItemClickListener dismissListener;
    private final DialogClickListener clickListener;
    private final DirectoryAdapterCallback itemClickCallback;
    private final boolean autoDismiss;

    /**
     * Package-private; going through build lets an adapter that implements
     * DirectoryAdapterCallback become the item callback when none was set.
     */
    ActionDialog(ActionDialogBuilder<?> builder) {
        super(builder.context);
        this.clickListener = builder.clickListener;
        this.itemClickCallback = builder.itemClickCallback;
        this.autoDismiss = builder.autoDismiss;
        this.dismissListener = builder.dismissListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        // Cancel on an outside tap also requires cancelable, so a dialog that cannot be cancelled
        // never closes from an outside tap.
        setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside);

        Context context = builder.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The divider layout goes at the top only when showDivider is set and a layout id was
        // given; 0 means none.
        if (builder.showDivider && builder.layoutRes != 0) {
            inflater.inflate(builder.layoutRes, root, true);
        }
        ListDialogContent content = builder.contentView;
        if (content != null) {
            // Falls back to white when no background color resource was set (0).
            content.setBackgroundColorRes(builder.backgroundColorRes != 0 ? builder.backgroundColorRes : R.color.white);
            // This listener returns false, so key events such as Back keep their default handling.
            content.setKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            View body = content.createView(inflater, root);
            content.addHeader(builder.headerView);
            content.addFooter(builder.footerView);
            // Only content that takes an adapter gets one; the dialog registers itself so row
            // clicks reach onItemClick.
            if (content instanceof ListDialogAdapterContent && builder.adapter != null) {
                ((ListDialogAdapterContent) content).setAdapter(builder.adapter);
                ((ListDialogAdapterContent) content).setItemClickCallback(this);
            }
            if (content instanceof DialogBaseView) {
                // 头尾在 createView 时才接上
                body = content.createView(inflater, root);
            }
            root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Body, header and footer are walked separately; views reached twice are skipped the
            // second time because they already have a listener.
            bindClicks(body);
            bindClicks(builder.headerView);
            bindClicks(builder.footerView);
        }
        setContentView(root);

        Window window = getWindow();
        // A transparent window background lets only the content's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        if (builder.buttonStyle == ButtonStyle.LIST) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
        } else {
            // ALERT takes 85% of the screen width, so a 1080-pixel-wide screen gives 918 pixels,
            // centered; LIST above fills the width at the bottom.
            params.width = (int) (metrics.widthPixels * 0.85f);
            params.gravity = Gravity.CENTER;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * 内容里带 id、还没有点击监听的按钮和可点视图都交给 clickListener；列表行由条目点击处理。
     */
    private void bindClicks(View view) {
        if (view == null) {
            return;
        }
        // A view is bound only if it has an id, is not a list, is a Button or clickable, and has
        // no listener yet; for example, a TextView that is not clickable is skipped.
        if (view.getId() != View.NO_ID && !(view instanceof AdapterView) && (view instanceof Button || view.isClickable()) && !view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // clickListener runs before any dismissal, so it sees the dialog still
                        // open.
                        clickListener.onClick(ActionDialog.this, v);
                    }
                    // 勾选框只切换状态，不关闭弹窗
                    if (autoDismiss && !(v instanceof CompoundButton)) {
                        dismiss();
                    }
                }
            });
        }
        // Recursion stops at AdapterView, so list rows are left to the item callback.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClicks(group.getChildAt(i));
            }
        }
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        if (itemClickCallback != null) {
            // The builder's callback gets the dialog, item, view and position; the dialog closes
            // after it when autoDismiss is set.
            itemClickCallback.onItemClick(this, item, view, position);
        }
        if (autoDismiss) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Read before super.dismiss, because afterwards isShowing is false; this way a repeated
        // dismiss does not notify the listener again.
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && dismissListener != null) {
            dismissListener.onItemClick();
        }
    }

    /** 弹窗的位置样式：ALERT 居中，LIST 贴底 */
    public enum ButtonStyle {
        ALERT,
        LIST
    }

    /** 弹窗关闭后要做的事 */
    public interface DialogItemClickListener {
        void onItemClick();
    }

    /**
     * 弹窗配置：内容、头尾、列表适配器、是否可取消、点击后是否关闭、背景色、样式和各个回调。
     */
    public static class ActionDialogBuilder<T extends ListDialogContent> {
        final Context context;
        public T contentView;
        public View headerView;
        public View footerView;
        public BaseAdapter adapter;
        /** 分隔线布局，showDivider 时放在弹窗顶部 */
        public int layoutRes;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside;
        /** 点击按钮或条目后关闭 */
        public boolean autoDismiss = true;
        public boolean showDivider = true;
        public int backgroundColorRes;
        public ButtonStyle buttonStyle = ButtonStyle.ALERT;
        public DialogClickListener clickListener;
        public DirectoryAdapterCallback itemClickCallback;
        public DialogItemClickListener dismissListener;

        public ActionDialogBuilder(Context context) {
            this.context = context;
        }

        public ActionDialogBuilder<T> setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public ActionDialog build() {
            // An adapter that also implements DirectoryAdapterCallback becomes the item callback
            // unless one was set explicitly.
            if (itemClickCallback == null && adapter instanceof DirectoryAdapterCallback) {
                itemClickCallback = (DirectoryAdapterCallback) adapter;
            }
            return new ActionDialog(this);
        }
    }
}
