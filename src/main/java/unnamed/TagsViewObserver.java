/*
 * Rebuilds a TagsView whenever its adapter reports a change: all children are removed, then one
 * view per adapter item is added in order. Passing a null convertView means no child view is
 * reused.
 */
package unnamed;

import android.database.DataSetObserver;

import cn.brivovia.gamemanager.game.gamesearch.widget.TagsView;

public final class TagsViewObserver extends DataSetObserver {
    final TagsView tagsView;

    public TagsViewObserver(TagsView tagsView) {
        this.tagsView = tagsView;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        super.onChanged();
        tagsView.removeAllViewsInLayout();
        for (int i = 0; i < TagsView.getAdapter(tagsView).getCount(); i++) {
            tagsView.addView(TagsView.getAdapter(tagsView).getView(i, null, null));
        }
    }
}
