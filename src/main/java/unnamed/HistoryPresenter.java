/*
 * Links a history tags view to the search history model; saveKeyword adds a keyword to that model,
 * and view is set from outside after construction.
 */
package unnamed;

public final class HistoryPresenter {
    public HistoryTagsView view;
    public SearchHistoryContract model;
    
    public HistoryPresenter(SearchHistoryContract searchHistoryContract) {
        model = searchHistoryContract;
    }

    public final void saveKeyword(String str) {
        model.addHistory(str);
    }
}
