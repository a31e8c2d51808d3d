/*
 * Shows search history as tags: bindTags attaches a tag adapter over the given model and wires the
 * clear button to a confirmation dialog, and setVisible shows the root only when asked to and
 * there are tags. Tag clicks go to listener, confirmed clears to clearListener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.viewholder.SearchTagItemView;
import cn.brivovia.gamemanager.game.gamesearch.widget.TagsView;
import cn.brivovia.library.component.adapter.ListViewAdapter;
import cn.brivovia.library.component.adapter.model.ListDataModel;

import jiuyou.gx.R;

public final class HistoryTagsPresenter extends ViewHolder implements HistoryTagsView {
    public VisibilityListener visibilityListener;
    TagsView tagsView;
    public HistoryPresenter presenter;
    public SelectionCallback<String> listener;
    public View.OnClickListener clearListener;

    public HistoryTagsPresenter(View view) {
        super(view);
        // Starts hidden until setVisible finds tags to show.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void bindTags(ListDataModel<String> model) {
        // bindTags must run before setVisible, which reads tagsView's adapter.
        this.tagsView = (TagsView) findView(R.id.tlv_history_suggestions);
        this.tagsView.setAdapter(new ListViewAdapter(this.rootView.getContext(), model, R.layout.search_history_tag_item, SearchTagItemView.class, new HistoryTagClickListener(this)));
        findView(R.id.ctv_clear).setOnClickListener(new ClearButtonClickListener(this));
    }

    @Override
    public final void setVisible(int visibility) {
        int tagsVisibility = View.GONE;
        // A show request still hides the view when there are no tags; e.g. setVisible(0) with 0
        // tags gives View.GONE.
        if (this.tagsView.adapter.getCount() > 0 && visibility == 0) {
            tagsVisibility = View.VISIBLE;
        }
        int newVisibility = tagsVisibility;
        // The listener hears only real changes, so repeated equal requests stay silent.
        if (this.rootView.getVisibility() != newVisibility) {
            this.rootView.setVisibility(newVisibility);
            if (this.visibilityListener != null) {
                this.visibilityListener.onVisibilityChanged(newVisibility);
            }
        }
    }
}
