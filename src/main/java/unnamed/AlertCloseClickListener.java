/*
 * Hides the alert when its close button is clicked, then passes every click, on the close button
 * or not, to the wrapped listener, so both behaviours happen for one registration.
 */
package unnamed;

import android.view.View;

public final class AlertCloseClickListener implements View.OnClickListener {
    final AlertViewHolder alertView;

    final View.OnClickListener clickListener;

    public AlertCloseClickListener(AlertViewHolder alertView, View.OnClickListener clickListener) {
        this.alertView = alertView;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // The hide happens before the wrapped listener runs, so that listener already sees the
        // alert root as gone.
        if (v == alertView.closeButton) {
            alertView.root.setVisibility(View.GONE);
        }
        clickListener.onClick(v);
    }
}
