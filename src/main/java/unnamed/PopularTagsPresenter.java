/*
 * Shows popular search words as tags bound to a model, with tag clicks going to listener.
 * setVisible shows the root only when asked to and there are tags, and tells visibilityListener
 * only of real changes.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.viewholder.SearchTagItemView;
import cn.brivovia.gamemanager.game.gamesearch.widget.TagsView;
import cn.brivovia.library.component.adapter.ListViewAdapter;
import cn.brivovia.library.component.adapter.model.ListDataModel;

import jiuyou.gx.R;

public final class PopularTagsPresenter extends ViewHolder implements PopularTagsView {
    public VisibilityListener visibilityListener;
    TagsView tagsView;
    public PopularSuggestionPresenterHolder presenter;
    public SelectionCallback<String> listener;

    public PopularTagsPresenter(View view) {
        super(view);
        // Starts hidden until setVisible finds tags to show.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void bindTags(ListDataModel<String> model) {
        // bindTags must run before setVisible, which reads tagsView's adapter.
        this.tagsView = (TagsView) findView(R.id.tlv_popular_suggestions);
        this.tagsView.setAdapter(new ListViewAdapter(this.rootView.getContext(), model, R.layout.search_popular_tag_item, SearchTagItemView.class, new PopularTagClickListener(this)));
    }

    @Override
    public final void setVisible(int requestType) {
        int visibility = View.GONE;
        // e.g. requestType 0 with 3 tags gives View.VISIBLE, while any other value, or 0 tags,
        // gives View.GONE.
        if (this.tagsView.adapter.getCount() > 0 && requestType == 0) {
            visibility = View.VISIBLE;
        }
        int newVisibility = visibility;
        // Only a real change updates the root and calls the listener, so repeated equal requests
        // stay silent.
        if (this.rootView.getVisibility() != newVisibility) {
            this.rootView.setVisibility(newVisibility);
            if (this.visibilityListener != null) {
                this.visibilityListener.onVisibilityChanged(newVisibility);
            }
        }
    }
}
