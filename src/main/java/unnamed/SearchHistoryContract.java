package unnamed;

import cn.brivovia.library.component.adapter.model.ListDataModel;

import java.util.List;

/**
 * 搜索历史
 *
 */
public interface SearchHistoryContract {

    /**
     * 重置历史记录
     */
    void resetHistory();

    /**
     * 从sharedPreference中加载搜索历史
     *
     * @param callback 回调
     */
    void loadHistory(ResultCallback<List<String>> callback);

    /**
     * 添加keyword至搜索历史
     *
     * @param keyword keyword
     */
    void addHistory(String keyword);

    /**
     * This is null until resetHistory has been called.
     */
    ListDataModel<String> getHistory();

    /**
     * 清空历史记录
     */
    void clearHistory();
}
