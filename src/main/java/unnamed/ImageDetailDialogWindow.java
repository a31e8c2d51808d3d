/*
 * A dialog float window that shows a name, info and nickname, an avatar and one action button.
 * onShown takes everything from the Bundle: it resizes the window to the container size, positions
 * it by the given margins and fills the views, hiding info, nickname or button when their text is
 * empty. A tap on the background, a touch outside or the back key closes the window. The button
 * closes it and sends command 57, back sends command 32, both to the window whose id came in the
 * Bundle and both carrying the dialog code. The static isShowing follows whether any such dialog
 * is up.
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
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import standout.StandOutLayoutParams;

public class ImageDetailDialogWindow extends FloatWindowView implements View.OnClickListener {
    /**
     * Id of the window that opened the dialog and receives its commands; it hides super.windowId,
     * which is this window's own id.
     */
    private int windowId;
    private TextView nameView;
    private TextView infoView;
    private TextView nickNameView;
    private NGImageView avatarView;
    private Button addFriendButton;
    private RelativeLayout parentLayout;
    /**
     * Echoed back in every command sent to the opening window.
     */
    private int dialogWindowCode;
    private String buttonText;
    /**
     * Static, so it is shared by every instance and readable without one.
     */
    public static boolean isShowing = false;

    public ImageDetailDialogWindow(FloatWindowManager floatWindowManager, Integer id) {
        super(floatWindowManager, id);
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        Resources resources = service.getResources();
        StandOutLayoutParams params = new StandOutLayoutParams(
                service, this.onRequestWindowFlags(),
                resources.getDimensionPixelOffset(R.dimen.floating_nav_window_width),
                -2,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE
        );
        return params;

    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.DIALOG_WINDOW;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout contentView) {
        this.contentView = (ViewGroup) LayoutInflater.from(service)
                .inflate(R.layout.image_detail_dialog_window, contentView, true);
        this.nameView = (TextView) this.contentView.findViewById(R.id.tv_dialog_name);
        this.infoView = (TextView) this.contentView.findViewById(R.id.tv_dialog_info);
        this.nickNameView = (TextView) this.contentView.findViewById(R.id.tv_dialog_nick_name);
        this.avatarView = (NGImageView) this.contentView.findViewById(R.id.tv_dialog_avatar);
        this.addFriendButton = (Button) this.contentView.findViewById(R.id.btn_dialog_add_friend);
        this.parentLayout = (RelativeLayout) this.contentView.findViewById(R.id.rl_dialog_parent);
        this.parentLayout.setOnClickListener(this);
        this.addFriendButton.setOnClickListener(this);
    }

    @Override
    public boolean onShown(FloatDialogHost where, Bundle bundle) {
        this.windowId = bundle.getInt("dialog_window_id");
        int width = bundle.getInt("dialog_container_width");
        int height = bundle.getInt("dialog_container_height");
        StandOutLayoutParams params = new StandOutLayoutParams(
                service, onRequestWindowFlags(), width, height,
                Integer.MIN_VALUE + 1,
                Integer.MIN_VALUE + 1);
        // super.windowId is this window's own id, unlike the requester's id read above.
        this.getWindowManager().updateViewLayout(super.windowId, params);
        where.edit().setPosition(bundle.getInt("dialog_margin_x"), bundle.getInt("dialog_margin_y"));

        this.dialogWindowCode = bundle.getInt("dialog_dialog_window_code");
        String name = bundle.getString("dialog_dialog_hint_text");
        String info = bundle.getString("dialog_info");
        String nickName = bundle.getString("nick_name");
        String imageUrl = bundle.getString("image_url");
        this.buttonText = bundle.getString("float_dialog_window_button_text");
        // An empty name leaves the earlier text in place and the view stays visible.
        if (!TextUtils.isEmpty(name)) {
            this.nameView.setText(name);
        }

        if (!TextUtils.isEmpty(info)) {
            this.infoView.setText(info);
        } else {
            this.infoView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(nickName)) {
            this.nickNameView.setText(nickName);
        } else {
            this.nickNameView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.buttonText)) {
            this.addFriendButton.setText(this.buttonText);
            // The whole incoming Bundle is kept on the button so onClick can send it back.
            this.addFriendButton.setTag(bundle);
        } else {
            this.addFriendButton.setVisibility(View.GONE);
        }

        this.avatarView.setImageUrlWithOptions(imageUrl, null);
        isShowing = true;
        return super.onShown(where, bundle);
    }


    @Override
    public boolean onHidden(FloatDialogHost where) {
        isShowing = false;
        return super.onHidden(where);
    }

    @Override
    public boolean onClosed(FloatDialogHost where) {
        isShowing = false;
        return super.onClosed(where);
    }

    @Override
    public boolean onTouchBody(FloatDialogHost where, View view, MotionEvent event) {
        return super.onTouchBody(where, view, event);
    }

    @Override
    public void onClick(View view) {
        if (this.parentLayout == view) {
            FloatWindowService.closeWindow(this.service, FloatWindowService.class, ImageDetailDialogWindow.class);
        } else if (this.addFriendButton == view) {
            FloatWindowService.closeWindow(this.service, FloatWindowService.class, ImageDetailDialogWindow.class);
            // This is the Bundle stored by onShown, with the dialog code written back in before
            // sending.
            Bundle bundle = (Bundle) view.getTag();
            bundle.putInt("dialog_dialog_window_code", this.dialogWindowCode);

            // Chooses by comparing the button text with string resources; if neither matches, the
            // window only closes.
            if (this.buttonText.equals(service.getString(R.string.txt_chat))) {
                manager.sendCommandById(windowId, 57, bundle);
            } else if (this.buttonText.equals(service.getString(R.string.txt_chat_add))) {
                StatManager.getInstance().recordEvent("btn_addfriend", "");
                ToastUtil.showToast(R.string.float_window_have_sent_and_wait);
                // Cleared here at once instead of waiting for onClosed.
                isShowing = false;
                manager.sendCommandById(windowId, 57, bundle);
            }
        }

    }

    @Override
    public boolean handleOutSideAction() {
        FloatWindowService.closeWindow(this.service, FloatWindowService.class, ImageDetailDialogWindow.class);
        return super.handleOutSideAction();
    }

    @Override
    public void onBackKeyPressed() {
        FloatWindowService.closeWindow(this.service, FloatWindowService.class, ImageDetailDialogWindow.class);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_dialog_window_code", this.dialogWindowCode);
        this.manager.sendCommandById(this.windowId, 32, bundle);
    }
}
