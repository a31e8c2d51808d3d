/*
 * Search bar listener that debounces autocomplete. Each non-empty change while the box has focus
 * replaces any pending lookup with a new one delayed by one second. An empty box, lost focus or a
 * submit cancels the pending lookup. The delayed message goes to the loader's handler, which
 * starts the query.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;

/**
 * Search Input Listener
 */
public final class SearchInputTextListener implements SearchBarViewImpl.SearchInputListener {

    final SearchSuggestionFragment fragment;

    public SearchInputTextListener(SearchSuggestionFragment suggestionFragment) {
        this.fragment = suggestionFragment;
    }

    @Override
    public void onSubmit(EditText searchInput) {
        // Submitting means the user no longer needs completions, so a queued lookup is dropped.
        fragment.autoCompleteView.searchModel.cancelPendingQuery();
    }

    @Override
    public void onTextChanged(CharSequence key) {
        if (!TextUtils.isEmpty(key) && fragment.searchBar.isInputFocused()) {
            // 获得焦点并且内容不为空时，才查询关键词联想
            SearchSuggestionLoader loader = fragment.autoCompleteView.searchModel;
            String query = key.toString();
            // Removing earlier code-700 messages first means only the last text typed within one
            // second is queried; for example, typing a, ab and abc quickly sends one lookup for
            // abc.
            loader.handler.removeMessages(700);
            if (!TextUtils.isEmpty(query)) {
                // 延迟一秒后发起联想查询
                Message message = loader.handler.obtainMessage(700, query);
                loader.handler.sendMessageDelayed(message, 1000L);
            }
        } else {
            // Covers both an empty box and text set while the box lacks focus.
            fragment.autoCompleteView.searchModel.cancelPendingQuery();
        }
    }
}
