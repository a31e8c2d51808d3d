/*
 * Routes title-bar clicks from BaseBackListener to a GuildFragmentWrapper. Back, title and more
 * clicks call the matching wrapper methods, and the right-text click calls onPageShown. Search and
 * share keep the base class behaviour.
 */
package unnamed;

import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;

public final class GuildFragmentHostAdapter extends BaseBackListener {
    final GuildFragmentWrapper wrapper;

    public GuildFragmentHostAdapter(GuildFragmentWrapper wrapperx) {
        super();
        wrapper = wrapperx;
    }

    @Override
    public final void onBackClick() {
        wrapper.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        wrapper.onTitleClicked();
    }

    @Override
    public final void onSearchClick() {
        super.onSearchClick();
    }

    @Override
    public final void onShareClick() {
        super.onShareClick();
    }

    @Override
    public final void onMoreClick() {
        wrapper.onMoreClicked();
    }

    @Override
    public final void onTextRightClick() {
        wrapper.onPageShown();
    }
}
