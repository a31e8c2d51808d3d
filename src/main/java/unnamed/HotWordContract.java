/*
 * Declares the hot-word part of the search model: a resettable list model and an asynchronous
 * server load.
 */
package unnamed;

import cn.brivovia.library.component.adapter.model.ListDataModel;

import java.util.List;

/**
 * 热词
 *
 */
public interface HotWordContract {

    ListDataModel<String> getHotWords();

    void resetHotWords();

    /**
     * 从服务器获取热词列表
     *
     * @param callback 回调
     */
    void loadHotWords(LoadCallback<List<String>> callback);
}
