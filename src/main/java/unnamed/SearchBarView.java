/*
 * Operations the presenter and the fragment's callbacks need from the search bar's view.
 */
package unnamed;

public interface SearchBarView {

    void bind(RecommendKeywordContract recommendKeyword);

    void setKeyword(String key);

    void setHint(String text);

    void hideInput();
}
