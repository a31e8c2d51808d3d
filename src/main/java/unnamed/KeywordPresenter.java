/*
 * Forwards refresh requests to its controller, which must be assigned before refresh is called.
 */
package unnamed;

public final class KeywordPresenter {

    public KeywordController controller;
    RecommendKeywordContract keywordSource;

    public KeywordPresenter(RecommendKeywordContract contract) {
        keywordSource = contract;
    }

    /**
     * 刷新webview
     */
    public final void refresh() {
        controller.showContent();
    }
}
