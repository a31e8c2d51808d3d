package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

/**
 * Touch listener that puts focus and the soft keyboard on the module editor's content field when a
 * touch ends on the bound view. It records the press time on each down event.
 */
public final class TouchFocusListener implements View.OnTouchListener {

    long downTime;
    final ModuleEditFragment fragment;

    public TouchFocusListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The keyboard is shown only on release, so a touch that is cancelled rather than
            // lifted changes nothing.
            ModuleEditFragment.getContentEdit(this.fragment).requestFocus();
            ToastUtil.showSoftInput(ModuleEditFragment.getContentEdit(this.fragment).getContext(), ModuleEditFragment.getContentEdit(this.fragment));
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
