/*
 * Square floating window that shows the dock icon over a ripple background during a voice
 * recording. When shown, it moves to the transition object's fromX/fromY, loads its icon and
 * starts the ripple in the pressed color. Commands 40 and 41 switch the ripple between the pressed
 * and cancel colors.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.floating.fragment.im.view.RippleBackground;
import cn.brivovia.floating.model.TransitionObject;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import standout.StandOutLayoutParams;

/**
 * 显示录音的窗
 */
public class RecordingDockWindow extends FloatWindowView {

    /**
     * Both ripple colors are resolved once in the constructor, so command handling needs no
     * resource lookups.
     */
    private int cancelColor;
    private int pressedColor;
    private NGImageView iconView;
    private RippleBackground rippleBg;


    public RecordingDockWindow(FloatWindowManager mgr, Integer restoredId) {
        super(mgr, restoredId);
        Resources resources = mgr.service.getApplicationContext().getResources();
        pressedColor = resources.getColor(R.color.long_pressed_rippel_color);
        cancelColor = resources.getColor(R.color.long_pressed_cancel_rippel_color);
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        // Width and height both use the ripple dimension, so the window is square.
        int maxWidth = service.getResources().getDimensionPixelOffset(R.dimen.floating_nav_window_ripple_width_and_height);
        return new StandOutLayoutParams(service, onRequestWindowFlags(),
                maxWidth, maxWidth, Integer.MIN_VALUE,
                Integer.MIN_VALUE);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout layout) {
        contentView = (ViewGroup) LayoutInflater.from(
                service).inflate(R.layout.window_floating_dock_recording,
                layout, true);
        // The ripple view is forced visible at creation in case the layout hides it.
        rippleBg = (RippleBackground) contentView.findViewById(R.id.press_bg);
        rippleBg.setVisibility(View.VISIBLE);
        iconView = (NGImageView) contentView.findViewById(R.id.img_dock);
    }

    @Override
    public boolean onShown(FloatDialogHost dialogHost, Bundle args) {
        TransitionObject transitionObject;
        // Without args or a transition object, the window shows with no icon, ripple or position
        // update.
        if (args != null) {
            args.setClassLoader(TransitionObject.class.getClassLoader());
            transitionObject = args.getParcelable("transition_obj");
            if (transitionObject != null) {
                // 更新
                if (!TextUtils.isEmpty(transitionObject.iconUrl)) {
                    iconView.setImageUrlWithOptions(transitionObject.iconUrl, FloatWindowStackManager.getInstance().getRoundedBitmapOptions());
                }
                // Each show restarts the ripple in the pressed color, so a cancel color from an
                // earlier command 41 is reset.
                rippleBg.setRippleColor(pressedColor);
                rippleBg.startRippleAnimation();
                // The host's params are moved to the transition's start point and pushed to the
                // window manager before the base onShown runs.
                StandOutLayoutParams params = dialogHost.getLayoutParams();
                params.x = transitionObject.fromX.intValue();
                params.y = transitionObject.fromY.intValue();
                getWindowManager().updateViewLayout(windowId, params);
            }
        }
        return super.onShown(dialogHost, args);
    }

    @Override
    public boolean onReceiveCommand(int element, Bundle contentData) {
        // Only the ripple color changes here; the animation keeps running and every command still
        // reaches the base class.
        switch (element) {
            case 40:
                rippleBg.setRippleColor(pressedColor);
                break;
            case 41:
                rippleBg.setRippleColor(cancelColor);
                break;
        }
        return super.onReceiveCommand(element, contentData);
    }

}
