/*
 * Toolbar handler for the notice editor. Back hides the keyboard, saves a draft and then closes
 * the fragment; share opens the ShareHelper menu anchored on the fragment's toolbar.
 */
package unnamed;

import cn.brivovia.guild.biz.management.notice.GuildEditNoticeFragment;

public final class GuildEditNoticeCallback extends BaseBackListener {
    final GuildEditNoticeFragment fragment;

    public GuildEditNoticeCallback(GuildEditNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        // The keyboard is hidden through the content input's window token before the draft is
        // saved and the page closes, so it does not stay open afterwards.
        ToastUtil.hideKeyboard(fragment.getActivity(), GuildEditNoticeFragment.getContentInput(fragment).getWindowToken());
        GuildEditNoticeFragment.saveDraftFor(fragment);
        fragment.onBackPressed();
    }

    @Override
    public final void onShareClick() {
        ShareHelper.getInstance().show(fragment.getActivity(), GuildEditNoticeFragment.getToolBar(fragment),
            fragment.getPageParams(), fragment.getShareItems());
    }
}
