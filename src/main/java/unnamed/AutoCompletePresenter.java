/*
 * Drives the autocomplete panel through two lists: a top list of first-game download items, given
 * a new DownloadManagerAdapter on every showSuggestions, and a word list bound to the search
 * model's autocomplete words. Clicks on either list go to itemListener, word-row clicks routed
 * through AutoCompleteWordClickAdapter go to firstItemListener, and visibility changes are passed
 * to visibilityListener.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamesearch.model.pojo.AutoCompleteWord;
import cn.brivovia.gamemanager.game.gamesearch.viewholder.AutoCompleteItemView;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.component.adapter.ListViewAdapter;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;
import java.util.Map;

import jiuyou.gx.R;

public final class AutoCompletePresenter extends ViewHolder implements AutoCompleteView<AutoCompleteWord> {

    /**
     * Null until the first showSuggestions; clearSuggestions and SuggestionClickListener both
     * check for that.
     */
    DownloadManagerAdapter adapter;
    ListView firstSuggestionList;
    ListView suggestionList;
    public VisibilityListener visibilityListener;
    public ItemClickListener<AutoCompleteWord> firstItemListener;
    public SearchSuggestionLoader searchModel;
    public ItemClickListener itemListener;

    public AutoCompletePresenter(View itemView) {
        super(itemView);

    }

    @Override
    public final void initViews() {
        this.firstSuggestionList = (ListView) findView(R.id.lv_auto_complete_first_suggestion);
        this.suggestionList = (ListView) findView(R.id.lv_auto_complete_suggestions);
        // searchModel must be set before initViews, because the word adapter reads its model here.
        this.suggestionList.setAdapter(new ListViewAdapter(rootView.getContext(), this.searchModel.model.getAutoCompleteWords(), R.layout.home_brivovia_search_history_listview_item, AutoCompleteItemView.class, new AutoCompleteWordClickAdapter(this)));
        this.firstSuggestionList.setOnItemClickListener(new FirstSuggestionClickListener(this));
        this.suggestionList.setOnItemClickListener(new SuggestionClickListener(this));
    }

    @Override
    public final void showSuggestions(List<DownLoadItemDataWrapper> list, String str) {
        // Each call replaces the adapter, so earlier items are dropped rather than merged.
        this.adapter = new DownloadManagerAdapter(list, rootView.getContext());
        this.adapter.mode = DownloadManagerAdapter.MODE_SEARCH;
        this.adapter.statPage = "index";
        this.adapter.statModule = "mryj";
        this.adapter.positionOffset = 2;
        this.adapter.searchKeyword = str;
        this.firstSuggestionList.setAdapter(this.adapter);
    }

    @Override
    public final DownloadManagerAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public final void handleNotification(Notification notification, Map<String, DownLoadItemDataWrapper> map) {
        // Download notifications only reach the top list, the one that shows download items.
        DownloadNotificationHandler.handleNotification(notification, map, this.adapter, this.firstSuggestionList, BrivoViaClientApplication.getInstance(), DownloadManagerAdapter.MODE_SEARCH);
    }

    @Override
    public final void clearSuggestions() {
        if (this.adapter != null) {
            // The adapter is kept and emptied in place, so SuggestionClickListener then adds an
            // offset of zero.
            this.adapter.items.clear();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setSuggestionVisibility(int i) {
        // The listener is told on every call, even when the visibility is unchanged.
        this.rootView.setVisibility(i);
        if (this.visibilityListener != null) {
            this.visibilityListener.onVisibilityChanged(i);
        }
    }
}
