/*
 * Callback of the login step that precedes subscribing from a download button: on success it goes
 * on to DownloadButtonHelper.subscribeGame with the same wrapper, button, source and context;
 * otherwise it makes the button clickable again with its subscribe label.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

import org.json.JSONObject;

final class DownloadButtonSubscribeLoginCallback extends JsonCallbackAdapter {
    final DownLoadItemDataWrapper wrapper;
    final CircularProgressButton button;
    final String source;
    final Context context;

    DownloadButtonSubscribeLoginCallback(LoginInfo accountInfo, DownLoadItemDataWrapper wrapper, CircularProgressButton button, String source, Context context) {
        // The login info goes to JsonCallbackAdapter; only the subscribe arguments are kept here.
        super(accountInfo);
        this.wrapper = wrapper;
        this.button = button;
        this.source = source;
        this.context = context;
    }

    @Override
    public final void onResult(boolean success, JSONObject json) {
        if (success) {
            DownloadButtonHelper.subscribeGame(this.wrapper, this.button, this.source, this.context);
        } else {
            this.button.setEnabled(true);
            this.button.setText(this.context.getResources().getString(R.string.text_subscribe));
        }
    }
}
