/*
 * Saves a reply's expand or collapse state onto its Post, found through the position in the
 * toggled view's RecordHolder tag, so the adapter restores that state when the row is bound again.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.uilib.generic.ExpandableTextView;

final class ReplyExpandListener implements ExpandableTextView.OnToggleListener {

    final ForumPostListAdapter adapter;

    ReplyExpandListener(ForumPostListAdapter f) {
        adapter = f;
    }

    public final void onToggle(View v, int s) {
        RecordHolder rd = (RecordHolder) v.getTag();
        Post p;
        if (rd != null && (p = adapter.posts.get(rd.limit)) != null) {
            p.replyContentExpandState = s;
        }
    }
}
