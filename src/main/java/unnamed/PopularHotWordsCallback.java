/*
 * Handles the hot-words load: on success the list goes into the model's hot words, with a null
 * list logged as size 0; on failure a loading error stat is recorded and the hot words' observers
 * are notified so visibility can update without new data.
 */
package unnamed;

import java.util.List;

public final class PopularHotWordsCallback implements LoadCallback {
    final PopularSuggestionPresenterHolder presenter;

    public PopularHotWordsCallback(PopularSuggestionPresenterHolder presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object result) {
        List list = (List) result;
        Logger.debug("PopularSuggestionPresenter#data size %d", Integer.valueOf(list == null ? 0 : list.size()));
        presenter.model.getHotWords().setDataList(list);
    }

    @Override
    public final void onError(int errorCode, String message) {
        StatManager.getInstance().recordEvent("loadingerror", "ss_rmss");
        Logger.debug("PopularSuggestionPresenter#data fail", new Object[0]);
        presenter.model.getHotWords().notifyObservers();
    }
}
