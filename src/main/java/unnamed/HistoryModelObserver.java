/*
 * Observes the history model and, once a view is attached, asks it to show itself (0,
 * View.VISIBLE) when the history has entries and to hide (8, View.GONE) otherwise. Updates before
 * a view is set are skipped.
 */
package unnamed;

import cn.brivovia.library.component.mvc.core.Observable;
import cn.brivovia.library.component.mvc.core.Observer;

public final class HistoryModelObserver implements Observer {
    final HistoryPresenter presenter;

    public HistoryModelObserver(HistoryPresenter presenter) {
        this.presenter = presenter;
    }

    public final <T> void update(Observable observable, T data, Object... args) {
        if (this.presenter.view != null) {
            this.presenter.view.setVisible(this.presenter.model.getHistory().getCount() > 0 ? 0 : 8);
        }
    }
}
