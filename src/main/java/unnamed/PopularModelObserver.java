/*
 * Observes the hot-words model and asks the attached view to show itself (0, View.VISIBLE) when
 * there are hot words or to hide (8, View.GONE) otherwise, logging that value. With no view set
 * only the log runs.
 */
package unnamed;

import cn.brivovia.library.component.mvc.core.Observable;
import cn.brivovia.library.component.mvc.core.Observer;

public final class PopularModelObserver implements Observer {
    final PopularSuggestionPresenterHolder presenter;

    public PopularModelObserver(PopularSuggestionPresenterHolder presenter) {
        this.presenter = presenter;
    }

    public final <T> void update(Observable observable, T data, Object... args) {
        Logger.debug("PopularSuggestionPresenter#update %d", Integer.valueOf(this.presenter.model.getHotWords().getCount() > 0 ? 0 : 8));
        if (this.presenter.view != null) {
            this.presenter.view.setVisible(this.presenter.model.getHotWords().getCount() > 0 ? 0 : 8);
        }
    }
}
