/*
 * Holds the chat alert banner, which stays an unexpanded ViewStub until inflateAlertView is first
 * called, so root, alertText and closeButton are null before that. resetAlert clears the three
 * flags and hides the views, and the holder can act as its own click listener that hides the
 * banner when the close button is tapped.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import jiuyou.gx.R;

public final class AlertViewHolder implements View.OnClickListener {

    private final ViewStub viewStub;
    public View root;
    public TextView alertText;
    public ImageView closeButton;
    public boolean isDismissed;
    public boolean isPinned;
    public boolean isHidden;

    protected AlertViewHolder(ViewStub stub) {
        viewStub = stub;
    }

    public final void inflateAlertView() {
        // A ViewStub can be inflated only once, so later calls keep the views found on the first
        // pass.
        if (root == null) {
            viewStub.setLayoutResource(R.layout.im_chat_fragment_alert_view);
            viewStub.setInflatedId(R.id.layout_alert_view);
            root = viewStub.inflate();
            alertText = (TextView) root.findViewById(R.id.tv_alert_text);
            closeButton = (ImageView) root.findViewById(R.id.iv_close);
        }
    }

    public final void resetAlert() {
        isDismissed = false;
        isPinned = false;
        isHidden = false;
        // Before inflation only the flags are cleared, because the child views are still null.
        if (root != null) {
            closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(null);
            alertText.setVisibility(View.GONE);
            alertText.setOnClickListener(null);
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            root.setVisibility(View.GONE);
        }
    }
}
