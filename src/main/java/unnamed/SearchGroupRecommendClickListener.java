package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;

/**
 * Implementation of {@link android.view.View.OnClickListener} used to handle clicks on
 * recommended items in search fragment.
 */
final class SearchGroupRecommendClickListener implements View.OnClickListener {
    /**
     * Callback that created this listener; used to reach its fragment.
     */
    final SearchGroupRecommendRequestCallback owner;

    SearchGroupRecommendClickListener(SearchGroupRecommendRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The tag holds the game name set when the item was built; a view without a tag would fail
        // here.
        String name = v.getTag().toString();
        //..统计
        StatManager.getInstance().recordEvent("btn_gamegrp", "imssq_all", name);

        // Searches for the clicked game name after recording the click.
        SearchGroupFragment.triggerSearch(owner.fragment, name);
    }
}
