/*
 * ExpandableListView group-click listener that returns true for every click, marking it handled so
 * the list does not expand or collapse the group.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;

/**
 * Consumes every group click.
 */
public final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final MyGamesUpgradeFragment fragment;

    public GroupClickBlocker(MyGamesUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning false would let the list toggle the group.
        return true;
    }
}
