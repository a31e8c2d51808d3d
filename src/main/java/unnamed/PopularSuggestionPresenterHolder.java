/*
 * Holds the hot-word model and the popular tags view that observers and callbacks read; view is
 * set after construction.
 */
package unnamed;

public final class PopularSuggestionPresenterHolder {
    public PopularTagsView view;
    public HotWordContract model;
    
    public PopularSuggestionPresenterHolder(HotWordContract hotWordContract) {
        this.model = hotWordContract;
    }
}
