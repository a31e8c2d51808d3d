/*
 * Passes a delivered list, cast to List without a check, to setDataList on the presenter model's
 * history.
 */
package unnamed;

import java.util.List;

public final class HistoryDataListener implements ResultCallback {
    final HistoryPresenter presenter;

    public HistoryDataListener(HistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Object data) {
        List list = (List) data;
        presenter.model.getHistory().setDataList(list);
    }
}
