/*
 * Shows a grid of share channels and passes a tap to a channel handler. The constructor keeps its
 * own clone of the share parameter. onCreate builds the option list, binds it through
 * ShareItemAdapter, and installs ShareItemClickListener, which creates the handler and stores it
 * in the handler field. onShareRequested lets that handler run the share again with this dialog as
 * the callback, while the start and end callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONArray;

/**
 * 全局分享弹窗
 * 
 */
public final class ShareDialog extends Dialog implements View.OnClickListener,
		ShareCallback<ShareParameter> {
	/**
	 * When non-empty, this list alone decides which channels show; otherwise the allow list from
	 * ShareParameter's flex params is used.
	 */
	public ArrayList<String> platforms;
	/**
	 * Set by ShareItemClickListener on each item tap and null until the first tap, which
	 * onShareRequested checks.
	 */
	BaseShareHandler handler;
	/**
	 * Read by the click listener for the "from" value and stat info, and passed to the channel it
	 * creates.
	 */
	ShareParameter shareParam;
	private GridView gridView;

	public ShareDialog(Context context, ShareParameter shareParameter) {
		super(context);
		// The owner activity is what the click listener hands to the channel factory. With a
		// non-activity context it stays unset.
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}

		// 透明背景
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The dialog works on a clone so it has its own object. If cloning is refused, the
		// caller's object is used directly.
		try {
			this.shareParam = (ShareParameter) shareParameter.clone();
		} catch (CloneNotSupportedException cns) {
			Logger.log("Share# clone not support");
			this.shareParam = shareParameter;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog);

		gridView = (GridView) findViewById(R.id.share_gridView);
		gridView.setAdapter(new ShareItemAdapter(getContext(), getShareOptions()));
		gridView.setOnItemClickListener(new ShareItemClickListener(this));

		findViewById(R.id.account_dialog_close).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Example of the fallback: an allow list ["wechat","qq"] becomes
	 * ["internal_im","feed","wechat","qq","sms","more"]. The two in-app entries always lead, and
	 * "sms" and "more" always end the grid.
	 */
	private ArrayList<ShareOption> getShareOptions() {
		int platformSize = platforms != null ? platforms.size() : 0;
		boolean hasPlatforms = platformSize > 0;

		ArrayList<ShareOption> result = new ArrayList<ShareOption>();
		if (hasPlatforms) {
			buildItems(result, platforms);
		} else {
			// This is a static lookup, so it reads flex params through the ShareParameter class
			// rather than through this dialog's shareParam copy.
			JSONArray jsonArray = (JSONArray) ShareParameter.getValueFromFlexParams(ShareConfig.FLEX_PARAMS_ALLOW_LIST);
			ArrayList<String> sharePlatforms = ShareUtils.parseStringList(jsonArray);
			sharePlatforms.add(0, "internal_im");
			sharePlatforms.add(1, "feed");
			sharePlatforms.add("sms");
			sharePlatforms.add("more");
			buildItems(result, sharePlatforms);
		}
		return result;
	}

	/**
	 * Maps each platform key, in input order, to an option with its label, icon and the key
	 * itself. Null or empty input adds nothing.
	 */
	private static void buildItems(ArrayList<ShareOption> result, ArrayList<String> sharePlatforms) {
		if (sharePlatforms == null || sharePlatforms.size() == 0)
			return;
		for (String platform : sharePlatforms) {
			ShareOption item;
			// The first six keys match ignoring case, while "internal_im", "feed", "sms" and
			// "more" must match exactly.
			if ("wechat_timeline".equalsIgnoreCase(platform)) {
				item = new ShareOption(BrivoViaClientApplication.getInstance().getString(R.string.wechat_timeline),
						R.drawable.share_wechat_selector,
						"wechat_timeline",
						ShareOption.ShareMode.NORMAL);
			} else if ("wechat".equalsIgnoreCase(platform)) {
				item = new ShareOption(BrivoViaClientApplication.getInstance().getString(R.string.wechat_friend),
						R.drawable.share_friends_selector,
						"wechat",
						ShareOption.ShareMode.NORMAL);
			} else if ("sina".equalsIgnoreCase(platform)) {
				item = new ShareOption(BrivoViaClientApplication.getInstance().getString(R.string.sina),
						R.drawable.share_sina_selector,
						"sina",
						ShareOption.ShareMode.NORMAL);
			} else if ("qqweibo".equalsIgnoreCase(platform)) {
				item = new ShareOption(BrivoViaClientApplication.getInstance().getString(R.string.qq_weibo),
						R.drawable.share_qqweibo_selector,
						"qqweibo",
						ShareOption.ShareMode.NORMAL);
			} else if ("qzone".equalsIgnoreCase(platform)) {
				item = new ShareOption(BrivoViaClientApplication.getInstance().getString(R.string.qq_zone),
						R.drawable.share_qzone_selector,
						"qzone",
						ShareOption.ShareMode.NORMAL);
			} else if ("qq".equalsIgnoreCase(platform)) {
				item = new ShareOption(BrivoViaClientApplication.getInstance().getString(R.string.qq_friend),
						R.drawable.share_qq_selector, "qq", ShareOption.ShareMode.NORMAL);
			} else if ("internal_im".equals(platform)) {
				item = new ShareOption(BrivoViaClientApplication.getInstance().getString(R.string.im_friend),
						R.drawable.share_inernal_im_selector, "internal_im", ShareOption.ShareMode.NORMAL);
			} else if ("feed".equals(platform)) {
				item = new ShareOption(BrivoViaClientApplication.getInstance().getString(R.string.feed),
						R.drawable.share_feed_selector, "feed", ShareOption.ShareMode.NORMAL);
			} else if ("sms".equals(platform)) {
				item = new ShareOption(BrivoViaClientApplication.getInstance().getString(R.string.sms),
						R.drawable.share_sms_selector, "sms", ShareOption.ShareMode.NORMAL);
			} else if ("more".equals(platform)) {
				item = new ShareOption(BrivoViaClientApplication.getInstance().getString(R.string.more),
						R.drawable.share_more_selector, "more", ShareOption.ShareMode.NORMAL);
			} else {
				// An unrecognised key still adds a null entry, keeping one slot per input key.
				item = null;
			}
			result.add(item);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the close button is registered with this listener, so a single case is enough.
		case R.id.account_dialog_close:
			dismiss();
			break;
		}

	}

	@Override
	public void onShareRequested() {
		// Does nothing until an item tap has created a handler.
		if (handler != null) {
			handler.share(this);
		}
	}

	@Override
	public void onShareStart() {

	}

	@Override
	public void onShareEnd() {

	}

}
