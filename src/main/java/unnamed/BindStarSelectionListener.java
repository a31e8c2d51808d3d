/*
 * Once the id is loaded, hands the star list request that BindStarRepository builds for it to the
 * fragment's listPresenter, then refreshes the list.
 */
package unnamed;

import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;

public final class BindStarSelectionListener implements GuildInfoManager.GuildIdCallback {

    final BindStarFragment fragment;


    public BindStarSelectionListener(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuildIdLoaded(long ucid) {
        BindStarFragment.getController(this.fragment);
        // loadData receives the new request before refresh(true, true) runs.
        this.fragment.listPresenter.loadData(BindStarRepository.getInstance().getStarListRequest(ucid));
        this.fragment.listPresenter.refresh(true, true);
    }
}
