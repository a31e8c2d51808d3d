/*
 * Floating confirmation dialog with a hint text and two buttons, laid over another floating
 * container. onShown reads the Bundle built by FloatWindowStackManager.openDialogWindow. That
 * Bundle holds the opener's id, size and offset, the three texts, a dialog code and an optional
 * target fragment class. The left button, the right button and the back key each close the dialog
 * and send the opener a command carrying the dialog code; each uses its own command id. Tapping
 * the background or outside the dialog only closes it. The static isShowing flag is true from
 * onShown until onHidden or onClosed.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;

import jiuyou.gx.R;

import standout.StandOutLayoutParams;

public class DialogWindow extends FloatWindowView
        implements View.OnClickListener {
    /**
     * Static, so it is shared by every DialogWindow instance rather than tracking one window.
     */
    public static boolean isShowing = false;
    /**
     * Id of the container that opened the dialog, read from "dialog_window_id". It hides the
     * inherited windowId, which is this dialog's own id and is used as super.windowId for the
     * layout update.
     */
    private int windowId;

    /**
     * Set by the caller and echoed back in every reply Bundle, so the receiver can tell which
     * dialog answered.
     */
    private int dialogCode;

    /**
     * When non-null, replies go to this fragment class through sendCommandWithTarget; otherwise
     * they go to the opener by id alone.
     */
    private Class<? extends FragmentListener> targetFragment;

    private TextView hintText;
    private Button leftButton;
    private Button rightButton;
    private RelativeLayout parentLayout;

    public DialogWindow(FloatWindowManager service, Integer id) {
        super(service, id);
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        Resources res = this.service.getResources();
        return new StandOutLayoutParams(this.service,
                onRequestWindowFlags(),
                res.getDimensionPixelOffset(R.dimen.floating_nav_window_width),
                StandOutLayoutParams.WRAP_CONTENT,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.FLAG_DEFAULT;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        this.contentView = (ViewGroup) LayoutInflater.from(this.service).inflate(
                R.layout.dialog_window, frame, true);
        this.hintText = ((TextView) this.contentView
                .findViewById(R.id.tv_dialog_hint_text));
        this.leftButton = ((Button) this.contentView
                .findViewById(R.id.btn_dialog_left_button));
        this.rightButton = ((Button) this.contentView
                .findViewById(R.id.btn_dialog_right_button));
        this.parentLayout = ((RelativeLayout) this.contentView
                .findViewById(R.id.rl_dialog_parent));
        this.parentLayout.setOnClickListener(this);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
    }

    @Override
    public boolean onShown(FloatDialogHost container, Bundle data) {
        this.windowId = data.getInt("dialog_window_id");
        int width = data.getInt("dialog_container_width");
        int height = data.getInt("dialog_container_height");
        // Resizes this dialog to the opener's size and then moves it to the opener's offset, so
        // the dialog covers the container that opened it.
        StandOutLayoutParams params = new StandOutLayoutParams(this.service,
                onRequestWindowFlags(), width, height, StandOutLayoutParams.AUTO_POSITION,
                StandOutLayoutParams.AUTO_POSITION);
        this.getWindowManager().updateViewLayout(super.windowId, params);
        int x = data.getInt("dialog_margin_x");
        int y = data.getInt("dialog_margin_y");
        container.edit().setPosition(x, y);

        this.dialogCode = data.getInt("dialog_dialog_window_code");
        String dialogHintText = data.getString("dialog_dialog_hint_text");
        String btnLeftText = data.getString("dialog_left_button_text");
        String btnRightText = data.getString("dialog_right_button_text");
        this.targetFragment = ((Class)data.getSerializable("dialog_target_fragment"));
        // A null or empty text keeps the layout's default text.
        if (!TextUtils.isEmpty(dialogHintText)) {
            this.hintText.setText(dialogHintText);
        }
        if (!TextUtils.isEmpty(btnLeftText)) {
            this.leftButton.setText(btnLeftText);
        }
        if (!TextUtils.isEmpty(btnRightText)) {
            this.rightButton.setText(btnRightText);
        }
        // Set before delegating to the base class, so the flag is already true while the base show
        // runs.
        isShowing = true;
        return super.onShown(container, data);
    }

    @Override
    public boolean onHidden(FloatDialogHost container) {
        isShowing = false;
        return super.onHidden(container);
    }

    @Override
    public boolean onClosed(FloatDialogHost container) {
        isShowing = false;
        return super.onClosed(container);
    }

    @Override
    public boolean onTouchBody(FloatDialogHost container, View view, MotionEvent event) {
        return super.onTouchBody(container, view, event);
    }

    @Override
    public void onClick(View v) {
        Bundle data;
        // The background tap sends no command, the same as a tap outside.
        if (this.parentLayout == v) {
            FloatWindowService.closeWindow(this.service,
                    FloatWindowService.class,
                    DialogWindow.class);
        } else if (this.leftButton == v) {
            FloatWindowService.closeWindow(this.service,
                    FloatWindowService.class,
                    DialogWindow.class);
            // The reply carries only the dialog code. The left and right buttons differ only in
            // the command id.
            data = new Bundle();
            data.putInt("dialog_dialog_window_code", this.dialogCode);
            if (this.targetFragment != null) {
                // this.windowId is the opener's id, not this dialog's, so the command reaches the
                // container that opened the dialog.
                this.manager.sendCommandWithTarget(this.windowId, this.targetFragment, 24, data);
            } else {
                this.manager.sendCommandById(this.windowId, 24, data);
            }
        } else if (this.rightButton == v) {
            FloatWindowService.closeWindow(this.service,
                    FloatWindowService.class,
                    DialogWindow.class);
            data = new Bundle();
            data.putInt("dialog_dialog_window_code", this.dialogCode);
            if (this.targetFragment != null) {
                this.manager.sendCommandWithTarget(this.windowId,this.targetFragment, 25, data);
            } else {
                this.manager.sendCommandById(this.windowId, 25, data);
            }
        }
    }

    @Override
    public boolean handleOutSideAction() {
        // Closes without sending any reply and then lets the base class handle the outside action.
        FloatWindowService.closeWindow(this.service,
                FloatWindowService.class,
                DialogWindow.class);
        return super.handleOutSideAction();
    }

    @Override
    public void onBackKeyPressed() {
        // Back closes the dialog like the buttons do, but sends its own command id so the receiver
        // can handle it apart from either button.
        FloatWindowService.closeWindow(this.service,
                FloatWindowService.class,
                DialogWindow.class);
        Bundle data = new Bundle();
        data.putInt("dialog_dialog_window_code", this.dialogCode);
        if (this.targetFragment != null) {
            this.manager.sendCommandWithTarget(this.windowId, this.targetFragment, 32, data);
        } else {
            this.manager.sendCommandById(this.windowId, 32, data);
        }
    }
}
