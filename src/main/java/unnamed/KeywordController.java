/*
 * Single-method view callback with no arguments; implementers render the results themselves.
 */
package unnamed;

/**
 * The view of a KeywordPresenter: shows the results page of the presenter's current keyword.
 */
public interface KeywordController {
    void showContent();
}
