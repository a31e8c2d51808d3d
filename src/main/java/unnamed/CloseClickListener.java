/*
 * Close button handler that reports the abort to BindStatsTracker first and then finishes the
 * hosting activity, so the abort is recorded before the page goes away.
 */
package unnamed;

import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class CloseClickListener implements View.OnClickListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public CloseClickListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BindStatsTracker.getInstance().reportAbort();
        fragment.getActivity().finish();
    }
}
