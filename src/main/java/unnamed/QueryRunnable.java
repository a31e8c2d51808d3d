/*
 * Runnable run on the thread pool for one autocomplete lookup: when the device has a network it
 * asks the loader's model to fetch completions for the query, with a callback bound to the loader
 * and that query.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 联想查询
 */
final class QueryRunnable implements Runnable {
    final SearchSuggestionLoader owner;
    final String query;

    QueryRunnable(SearchSuggestionLoader owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run() {
        // With no network the query is dropped and no callback is made.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
            owner.model.fetchAutoComplete(query, new AutoCompleteCallback(owner, query));
        }
    }
}
