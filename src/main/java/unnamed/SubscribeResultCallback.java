/*
 * Login callback used by GameEventAdapter.requestSubscribe when the user is not signed in. On
 * success it continues with subscribeGame for the same item and button; otherwise it re-enables
 * the button and restores its subscribe label.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

import org.json.JSONObject;

final class SubscribeResultCallback extends JsonCallbackAdapter {
    final GameEventAdapter adapter;
    final DownLoadItemDataWrapper wrapper;
    final CircularProgressButton button;

    SubscribeResultCallback(GameEventAdapter adapter, LoginInfo accountInfo, DownLoadItemDataWrapper wrapper, CircularProgressButton button) {
        super(accountInfo);
        this.adapter = adapter;
        this.wrapper = wrapper;
        this.button = button;
    }

    @Override
    public final void onResult(boolean success, JSONObject jsonObject) {
        if (success) {
            adapter.subscribeGame(wrapper, button);
        } else {
            // Undoes the disabled state and subscribing label that requestSubscribe set before
            // starting the login.
            button.setEnabled(true);
            button.setText(adapter.app.getString(R.string.text_subscribe));
        }
    }
}
