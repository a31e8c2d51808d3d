/*
 * Login callback for subscribing to a game. When login succeeds, it subscribes the held item
 * through the adapter. When login fails, it enables the button again and restores its subscribe
 * label.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

import org.json.JSONObject;

final class ResubscribeCallback extends JsonCallbackAdapter {
	final GameListItemAdapter adapter;
	final DownLoadItemDataWrapper itemData;
	final CircularProgressButton button;

	ResubscribeCallback(final GameListItemAdapter gameListItemAdapter, final LoginInfo accountInfo,
			final DownLoadItemDataWrapper itemData, final CircularProgressButton button) {
		// The login info goes to the parent callback, while the adapter, item and button are kept
		// for handling the result.
		super(accountInfo);
		adapter = gameListItemAdapter;
		this.itemData = itemData;
		this.button = button;
	}

	@Override
	public final void onResult(final boolean success, final JSONObject result) {
		if (success) {
			adapter.subscribeGame(itemData, button);
		} else {
			button.setEnabled(true);
			button.setText(adapter.resources.getString(R.string.text_subscribe));
		}
	}
}
