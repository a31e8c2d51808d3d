/*
 * Click listener for a MaskFrameLayout's confirm action: it hides the mask, then reports action
 * code 1 to the layout's listener if one is set.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.MaskFrameLayout;

public final class MaskFrameConfirmListener implements View.OnClickListener {
    final MaskFrameLayout layout;

    public MaskFrameConfirmListener(MaskFrameLayout maskFrameLayout) {
        layout = maskFrameLayout;
    }

    @Override
    public final void onClick(View view) {
        // Hiding comes first, so the listener runs with the mask already hidden.
        layout.hideMask();
        if (layout.listener != null) {
            layout.listener.onMaskAction(1);
        }
    }
}
