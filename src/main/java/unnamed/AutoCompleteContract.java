/*
 * Declares the autocomplete part of the search model: a server fetch of suggestions for a keyword,
 * reported through a callback, plus a list model of suggestion words that can be reset and read.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.AutoCompleteWord;
import cn.brivovia.gamemanager.game.gamesearch.model.pojo.SearchAutoCompleteData;
import cn.brivovia.library.component.adapter.model.ListDataModel;

/**
 * 自动完成
 *
 */
public interface AutoCompleteContract {

    /**
     * 从服务器获取自动完成列表
     *
     * @param keyword          keyword
     * @param autoCompleteList 回调
     */
    void fetchAutoComplete(String keyword, LoadCallback<SearchAutoCompleteData> autoCompleteList);

    void resetAutoComplete();

    ListDataModel<AutoCompleteWord> getAutoCompleteWords();
}
