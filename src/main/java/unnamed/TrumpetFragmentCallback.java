/*
 * Toolbar callback for the trumpet screen that routes back, title and share clicks to the
 * fragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;

public final class TrumpetFragmentCallback extends BaseBackListener {

    final GuildTrumpetFragment fragment;

    public TrumpetFragmentCallback(GuildTrumpetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        // The draft is saved and the keyboard hidden before onBackPressed, while the fragment is
        // still in place.
        fragment.saveDraft();
        fragment.hideKeyboard();
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        fragment.reloadPage();
    }

    @Override
    public final void onIconRightClick() {
        super.onIconRightClick();
    }

    @Override
    public final void onTextRightClick() {
        super.onTextRightClick();
    }

    @Override
    public final void onShareClick() {
        // Sharing uses the fragment's activity, toolbar, page parameters and share items.
        ShareHelper.getInstance().show(fragment.getActivity(), fragment.getToolBar(), fragment.getPageParams(), fragment.getShareItems());
    }
}
