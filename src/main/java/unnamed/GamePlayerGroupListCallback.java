/*
 * Receives the result of the recommended-group load for GamePlayerGroupListFragment as a Bundle.
 * It first hides the loading view. For a non-null bundle, it stores the "list" entry on the
 * fragment and, if that list has items, hands it to the RecommendGroupAdapter and refreshes it. A
 * null bundle, a missing list and an empty list all show the tips view instead.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.GamePlayerGroupListFragment;

import java.util.List;

public final class GamePlayerGroupListCallback implements Callback {
    final GamePlayerGroupListFragment fragment;

    public GamePlayerGroupListCallback(GamePlayerGroupListFragment gamePlayerGroupListFragment) {
        this.fragment = gamePlayerGroupListFragment;
    }

    @Override
    public final void accept(Object result) {
        Bundle bundle = (Bundle) result;
        // The loading view is hidden before any branch, so it goes away on failure as well as on
        // success.
        CommonViewHelper.toggleLoadingView(GamePlayerGroupListFragment.getLoadingView(this.fragment), false);
        if (bundle != null) {
            GamePlayerGroupListFragment.setRecommendedGroups(this.fragment, bundle.getParcelableArrayList("list"));
            if (GamePlayerGroupListFragment.getRecommendedGroups(this.fragment) == null) {
                GamePlayerGroupListFragment.getTipsView(this.fragment).setVisibility(View.VISIBLE);
            } else if (GamePlayerGroupListFragment.getRecommendedGroups(this.fragment).size() != 0) {
                RecommendGroupAdapter groupAdapter = GamePlayerGroupListFragment.getGroupAdapter(this.fragment);
                List recommendedGroups = GamePlayerGroupListFragment.getRecommendedGroups(this.fragment);
                if (recommendedGroups != null) {
                    // The adapter receives a reference to the fragment's own list object, not a
                    // copy, and notifyDataSetChanged then redraws from it.
                    groupAdapter.groups = recommendedGroups;
                }
                groupAdapter.notifyDataSetChanged();
            } else {
                GamePlayerGroupListFragment.getTipsView(this.fragment).setVisibility(View.VISIBLE);
            }
        } else {
            GamePlayerGroupListFragment.getTipsView(this.fragment).setVisibility(View.VISIBLE);
        }
    }
}
