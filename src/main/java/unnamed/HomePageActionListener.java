/*
 * Title-bar callbacks for the home page. Back defers to the fragment's own back handling, the
 * title opens the edit page, and share sends a share message built from the user's basic info.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

/**
 * 点击事件监听
 *
 */
public final class HomePageActionListener extends BaseBackListener {
    final UserHomePageFragment fragment;

    public HomePageActionListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        fragment.openEditPage();
    }

    @Override
    public final void onShareClick() {
        // Share does nothing unless the ucid is positive and both the page info and its basic info
        // are non-null. The name, signature and avatar read below go into the bundle exactly as
        // they are, including null.
        if (fragment.getUcid() > 0 && fragment.getHomePageInfo() != null
                && fragment.getHomePageInfo().userBasicInfo != null) {
            //分享我的主页
            Bundle param = new Bundle();
            param.putLong("ucid", fragment.getUcid());
            param.putString("title", fragment.getHomePageInfo().userBasicInfo.userName);
            param.putString("content", fragment.getHomePageInfo().userBasicInfo.sign);
            param.putString("logoUrl", fragment.getHomePageInfo().userBasicInfo.customAvatar);

            fragment.sendMessage("sns_relationship_share_home_page", param);

            // The share stat is logged only after the message has been sent, so a skipped share
            // records nothing.
            StatManager.getInstance().recordEventFull("btn_share", "wdzy_all", null, null);
        }
    }
}
