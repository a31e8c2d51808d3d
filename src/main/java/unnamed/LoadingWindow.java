/*
 * Full-screen floating loading indicator whose text is replaced by the "msg" Bundle value when it
 * is shown; the back key closes it through the window manager.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jiuyou.gx.R;

import standout.StandOutLayoutParams;

public class LoadingWindow
        extends FloatWindowView {
    private TextView loadingText;

    public LoadingWindow(FloatWindowManager manager, Integer id) {
        super(manager, id);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.FLAG_DEFAULT;
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        // Covers the whole screen at position 0,0, unlike the dialogs that size themselves to
        // their opener.
        return new StandOutLayoutParams(this.service,
                onRequestWindowFlags(),
                StandOutLayoutParams.MATCH_PARENT,
                StandOutLayoutParams.MATCH_PARENT,0, 0);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        this.contentView = ((ViewGroup) LayoutInflater.from(this.service).inflate(
                R.layout.float_window_loading, frame, true));
        this.loadingText = ((TextView) this.contentView.findViewById(R.id.loadingTv));
    }

    @Override
    public boolean onShown(FloatDialogHost container, Bundle data) {
        // A null Bundle or an empty "msg" keeps the current text, so a message from an earlier
        // show stays when the next show passes none.
        if (data != null) {
            String msg = data.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                this.loadingText.setText(msg);
            }
        }
        return super.onShown(container, data);
    }

    @Override
    public void onBackKeyPressed() {
       getWindowManager().closeWindow(this);
    }
}
