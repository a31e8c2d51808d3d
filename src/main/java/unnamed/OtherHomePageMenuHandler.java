/*
 * Handles the header bar buttons of another user's home page: back forwards to the fragment, more
 * builds and shows a drop-down menu whose items depend on what the fragment has loaded, and share
 * sends a share message with the user's name, sign and avatar. It reads and writes the fragment's
 * fields directly, so most menu items and the share action only appear once the fragment holds its
 * home page info.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

import jiuyou.gx.R;

public final class OtherHomePageMenuHandler extends BaseBackListener {
    final OtherHomePageFragment fragment;

    public OtherHomePageMenuHandler(OtherHomePageFragment otherHomePageFragment) {
        fragment = otherHomePageFragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        OtherHomePageFragment otherHomePageFragment = fragment;
        // The popup needs the hosting activity, so nothing is built while the fragment is
        // detached; the stat event below is recorded either way.
        if (otherHomePageFragment.isAdded()) {
            // A new popup is made on every click and stored on the fragment, replacing any earlier
            // one.
            otherHomePageFragment.relationMenu = new MoreMenuPopup(otherHomePageFragment.getActivity());
            if (otherHomePageFragment.stateView != null && otherHomePageFragment.stateView.getState() == NGStateView.ViewState.CONTENT) {
                // Item 0 (remark) only appears once the state view is showing content.
                otherHomePageFragment.relationMenu.addItem(0, otherHomePageFragment.app.getString(R.string.user_home_remark), R.drawable.more_icon_remark);
            }
            // Item 1 needs relation info and is left out when that info's blacklistStatus is 9;
            // its label uses the fragment's own blacklistStatus, where 1 or 3 give the cancel text
            // and any other value gives the add text.
            if (!(otherHomePageFragment.homePageInfo == null || otherHomePageFragment.homePageInfo.userRelationInfo == null || otherHomePageFragment.homePageInfo.userRelationInfo.blacklistStatus == 9)) {
                otherHomePageFragment.relationMenu.addItem(1, (otherHomePageFragment.blacklistStatus == 1 || otherHomePageFragment.blacklistStatus == 3) ? otherHomePageFragment.app.getString(R.string.user_home_black_cancel) : otherHomePageFragment.app.getString(R.string.user_home_black), R.drawable.more_icon_blacklist);
            }
            // Item 2 (report) is always added, so the menu holds one to three items.
            otherHomePageFragment.relationMenu.addItem(2, otherHomePageFragment.app.getString(R.string.user_home_report), R.drawable.more_icon_report);
            // The fragment itself receives item clicks, by id 0, 1 or 2.
            otherHomePageFragment.relationMenu.itemListener = otherHomePageFragment;
            otherHomePageFragment.relationMenu.showAsDropDown(otherHomePageFragment.headerBar, 0, 0);
        }
        StatManager.getInstance().recordEventFull("btn_more", "grzy_all", "", "");
    }

    @Override
    public final void onShareClick() {
        // Sharing needs a sessionId that is a numeric string above zero, a positive otherUcid and
        // loaded basic user info; if any is missing the click does nothing, not even the stat
        // event.
        if (!TextUtils.isEmpty(fragment.sessionId) && Long.valueOf(fragment.sessionId).longValue() > 0 && fragment.otherUcid > 0 && OtherHomePageFragment.getHomePageInfo(fragment) != null && OtherHomePageFragment.getHomePageInfo(fragment).userBasicInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", fragment.otherUcid);
            bundle.putString("title", OtherHomePageFragment.getHomePageInfo(fragment).userBasicInfo.userName);
            bundle.putString("content", OtherHomePageFragment.getHomePageInfo(fragment).userBasicInfo.sign);
            bundle.putString("logoUrl", OtherHomePageFragment.getHomePageInfo(fragment).userBasicInfo.customAvatar);
            fragment.sendMessage("sns_relationship_share_home_page", bundle);
            StatManager.getInstance().recordEventFull("btn_share", "grzy_all", null, null);
        }
    }
}
