/*
 * Receives the recommended group Bundle and hides the header loading view. When the "list" entry
 * holds at least one group, it stores the list on the view, makes it the adapter's items and
 * redraws.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;

import java.util.List;

/**
 * Callback that updates the adapter's data source and refreshes the view
 * 
 */

public final class RecommendListCallback implements Callback {
    final GameGroupRecommendView owner;

    public RecommendListCallback(GameGroupRecommendView view) {
        owner = view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object data) {
        Bundle result = (Bundle) data;
        // The loading view is hidden first, even when the result is null because the request
        // failed.
        CommonViewHelper.toggleLoadingView(owner.headerView, false);
        if (result != null) {
            owner.groupList = result.getParcelableArrayList("list");

            // An empty or missing list still replaces owner.groupList but leaves the adapter
            // showing its previous items.
            if (owner.groupList != null && owner.groupList.size() != 0) {
                GameGroupRecommendAdapter adapter = GameGroupRecommendView.getAdapter(owner);
                List<RecommendGameGroupInfo> oldList = owner.groupList;
                if (oldList != null) {
                    adapter.items = oldList;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
