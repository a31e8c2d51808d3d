package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCoinCWInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Iterator;

import jiuyou.gx.R;

public final class UserCenterInfoListener implements RequestManager.RequestListener {
	final UserCenterFragment fragment;

	public UserCenterInfoListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRequestFinished(Request request,
			Bundle bundle) {
		ArrayList list = bundle
				.getParcelableArrayList("list");
		// A missing or empty list leaves the fragment unchanged, including any rows shown by an
		// earlier result.
		if ((list != null) && (list.size() > 0)) {
			Iterator iterator = list.iterator();
			while (true) {
				if (!iterator.hasNext())
					return;
				UserCoinCWInfo info = (UserCoinCWInfo) iterator.next();
				switch (info.type) {
				default:
					break;
				case 1:
					if (info.enabled) {
						// A null or empty name falls back to a string resource; the gift state is
						// refreshed only for enabled entries.
						UserCenterFragment.setCheckInButtonText(this.fragment, 
								TextUtils.isEmpty(info.name) ? this.fragment.app.getResources()
										.getString(R.string.more_coin_default_text) : info.name);
						UserCenterFragment.setFallbackUrl(this.fragment, info.gotoUrl);
						UserCenterFragment.refreshSignButtonGift(this.fragment);
					} else {
						UserCenterFragment.setCheckInButtonText(this.fragment, "");
						UserCenterFragment.setFallbackUrl(this.fragment, "");
					}
					break;
				case 2:
					if (info.enabled) {
						// The container and divider
						// always show or hide together.
						UserCenterFragment.getCoinTaskContainer(this.fragment).setVisibility(View.VISIBLE);
						UserCenterFragment.getCoinTaskDivider(this.fragment).setVisibility(View.VISIBLE);
						// The icon is loaded from the entry's URL, with three drawable resources
						// passed to the image options.
						UserCenterFragment.getCoinTaskIcon(this.fragment).setImageUrlWithOptions(info.icon, ImageOptionsRegistry
										.createOptions(R.drawable.default_icon_9u, 
												R.drawable.profiles_icon_coin_task,
												R.drawable.profiles_icon_coin_task));
						UserCenterFragment.getCoinTaskTitle(this.fragment).setText(
								TextUtils.isEmpty(info.name) ? this.fragment.app.getResources()
										.getString(R.string.coin_task_default_text) : info.name);
						// A null or empty summary clears the description text.
						UserCenterFragment.getCoinTaskDescription(this.fragment).setText(
								TextUtils.isEmpty(info.summary) ? "" : info.summary);
						UserCenterFragment.setPendingUrl(this.fragment, info.gotoUrl);
						
					} else {
						UserCenterFragment.getCoinTaskContainer(this.fragment).setVisibility(View.GONE);
						UserCenterFragment.getCoinTaskDivider(this.fragment).setVisibility(View.GONE);
						UserCenterFragment.setPendingUrl(this.fragment, "");
					}
					break;
				case 3:
					if (info.enabled) {
						UserCenterFragment.getCoinMallContainer(this.fragment).setVisibility(View.VISIBLE);
						UserCenterFragment.getCoinMallDivider(this.fragment).setVisibility(View.VISIBLE);
						UserCenterFragment.getCoinMallIcon(this.fragment).setImageUrlWithOptions(info.icon, ImageOptionsRegistry
										.createOptions(
												R.drawable.default_icon_9u,
												R.drawable.profiles_icon_shoppingcart,
												R.drawable.profiles_icon_shoppingcart));
						UserCenterFragment.getCoinMallTitle(this.fragment).setText(
								TextUtils.isEmpty(info.name) ? this.fragment.app.getResources()
										.getString(R.string.coin_mall_default_text) : info.name);
						UserCenterFragment.getCoinMallDescription(this.fragment).setText(
								TextUtils.isEmpty(info.summary) ? "" : info.summary);
						UserCenterFragment.setMallUrl(this.fragment, info.gotoUrl);
						// The new badge follows a stored preference that defaults to true when the
						// key has never been written, so it shows until that key is set to false.
						boolean hasNewCoinsMall = SettingsManager.getInstance().getPreferences().getBoolean("prefs_key_has_new_coins_mall", true);
						UserCenterFragment.setMallNewBadge(this.fragment, hasNewCoinsMall);
					} else {
						UserCenterFragment.getCoinMallContainer(this.fragment).setVisibility(View.GONE);
						UserCenterFragment.getCoinMallDivider(this.fragment).setVisibility(View.GONE);
						UserCenterFragment.setMallUrl(this.fragment, "");
					}
					break;
				case 4:
					// Type 4 touches no views; it only stores or clears the coin URL.
					if (info.enabled) {
						UserCenterFragment.setCoinUrl(this.fragment, info.gotoUrl);
					} else {
						UserCenterFragment.setCoinUrl(this.fragment, "");
					}
					break;
				}
			}
		}
	}

	@Override
	public final void onRequestError(Request request, Bundle bundle, 
			int errorCode, int statusCode, String errorMessage) {
	}
}
