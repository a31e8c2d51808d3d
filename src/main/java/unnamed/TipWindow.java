/*
 * Focusable tip window with a fixed width taken from a dimension resource. It stores the float
 * window info passed when shown, and any touch down inside, any outside touch or a back press
 * while shown closes it through FloatWindowService.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;

import jiuyou.gx.R;

import standout.StandOutLayoutParams;

public class TipWindow extends FloatWindowView {

    private FloatWindowInfo windowInfo = null;

    public TipWindow(FloatWindowManager mgr, Integer restoredId) {
        super(mgr, restoredId);
    }

    @Override
    public int onRequestWindowFlags() {
        // FLAG_WATCH_OUTSIDE_TOUCH is what delivers ACTION_OUTSIDE to onTouchBody, where it closes
        // the tip.
        return WindowFlags.FLAG_FOCUSABLE | WindowFlags.FLAG_WATCH_OUTSIDE_TOUCH;
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        // Only the width comes from resources; the height and position values are passed to
        // StandOutLayoutParams as literals.
        int dimen = service.getResources().getDimensionPixelOffset(R.dimen.tips_window_width);

        return new StandOutLayoutParams(service, onRequestWindowFlags(), dimen,
                -1, 0, Integer.MIN_VALUE);

    }

    @Override
    public void onCreateAndAttachView(FrameLayout layout) {
        contentView = (ViewGroup) LayoutInflater.from(service).inflate(R.layout.window_floating_tip, layout, true);
    }

    @Override
    public boolean handleOutSideAction() {
        return super.handleOutSideAction();
    }

    @Override
    public boolean onShown(FloatDialogHost dialogHost, Bundle args) {
        if (args != null) {
            // A show without args keeps the previously stored info.
            windowInfo = args.getParcelable("float_window_info");
        }
        return super.onShown(dialogHost, args);
    }

    @Override
    public boolean onTouchBody(FloatDialogHost dialog, View view, MotionEvent me) {
        // Both a touch down inside the tip and a touch outside it close the window, and the event
        // is still passed to the base class.
        if (me.getAction() == MotionEvent.ACTION_DOWN || me.getAction() == MotionEvent.ACTION_OUTSIDE) {
            FloatWindowService.closeWindow(service, FloatWindowService.class,
                    TipWindow.class);
        }
        return super.onTouchBody(dialog, view, me);
    }

    @Override
    public void onBackKeyPressed() {
        // The window is looked up by windowId and closed only if it is currently shown.
        if (getWindowManager().getWindow(windowId).isShown()) {
            FloatWindowService.closeWindow(service,
                    FloatWindowService.class,
                    TipWindow.class);
        }
    }
}
