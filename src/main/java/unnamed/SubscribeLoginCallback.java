/*
 * Receives the result of the login started by GameListAdapter.requestSubscribe: on success it
 * subscribes the game, and on failure it re-enables the button and restores its subscribe label,
 * undoing the disabled state set before login.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

import org.json.JSONObject;

final class SubscribeLoginCallback extends JsonCallbackAdapter {
    final DownLoadItemDataWrapper wrapper;
    final CircularProgressButton button;
    final GameListAdapter adapter;

    SubscribeLoginCallback(GameListAdapter adapter, LoginInfo accountInfo,
                           DownLoadItemDataWrapper wrapper, CircularProgressButton button) {
        super(accountInfo);
        this.adapter = adapter;
        this.wrapper = wrapper;
        this.button = button;
    }

    @Override
    public final void onResult(boolean result, JSONObject response) {
        if (result) {
            this.adapter.subscribeGame(wrapper, button);
        } else {
            // The button was disabled when the request began, so a failed login must re-enable it
            // or the row stays unusable.
            button.setEnabled(true);
            button.setText(this.adapter.app.getString(R.string.text_subscribe));
        }
    }
}
