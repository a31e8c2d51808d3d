/*
 * Handles the login result for a subscribe started on a rank row. On success it calls
 * subscribeGame with the same wrapper and button. On failure it re-enables the button and sets its
 * text back to the text_subscribe string from the adapter's app. The loginInfo goes only to the
 * superclass.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * Continues a pending subscribe after login; on failure it restores the button that
 * onSubscribeClick disabled.
 */
class CategoryRankSubscribeLoginCallback extends JsonCallbackAdapter {
    final CategoryRankAdapter adapter;
    final DownLoadItemDataWrapper wrapper;
    final CircularProgressButton button;

    CategoryRankSubscribeLoginCallback(CategoryRankAdapter adapter, LoginInfo loginInfo, DownLoadItemDataWrapper wrapper,
            CircularProgressButton button) {
        super(loginInfo);
        this.adapter = adapter;
        this.wrapper = wrapper;
        this.button = button;
    }

    @Override
    public void onResult(boolean result, JSONObject resultData) {
        if (result) {
            adapter.subscribeGame(wrapper, button);
        } else {
            button.setEnabled(true);
            button.setText(adapter.app.getString(R.string.text_subscribe));
        }
    }
}
