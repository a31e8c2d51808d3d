/*
 * Holds the state behind the search screen and implements all four search contracts. It keeps the
 * keyword fields, three list models for history, hot words and suggestions, and the loaders that
 * fill them. History persists in shared preferences as one backtick-separated string, is loaded on
 * a background task and is delivered on the main thread. Hot words and suggestions come from
 * cached server requests whose listeners adapt the responses to LoadCallback. Each list model is
 * null until its reset method runs, so the matching reset must come before the getters, addHistory
 * or clearHistory are used.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamesearch.model.pojo.AutoCompleteWord;
import cn.brivovia.gamemanager.game.gamesearch.model.pojo.PopularQueries;
import cn.brivovia.gamemanager.game.gamesearch.model.pojo.SearchAutoCompleteData;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.lang.ref.WeakReference;
import java.util.List;

import jiuyou.gx.R;

/**
 * 搜索model
 *
 */
public final class SearchModel implements AutoCompleteContract, SearchHistoryContract, HotWordContract, RecommendKeywordContract {

    public int keywordType;
    public List<RecommendKeywordInfo> recommendKeywords;
    public RecommendKeywordInfo recommendKeyword;
    public String keyword;
    public String searchText;

    ListDataModel<String> historyModel;

    ListDataModel<String> hotWordModel;

    ListDataModel<AutoCompleteWord> autoCompleteModel;

    public boolean recommendEnabled;

    @Override
    public final void setRecommendKeywords(List<RecommendKeywordInfo> recommendKeywords) {
        this.recommendKeywords = recommendKeywords;
    }

    @Override
    public final RecommendKeywordInfo getRecommendKeyword() {
        return recommendKeyword;
    }

    @Override
    public final int getKeywordType() {
        return keywordType;
    }

    @Override
    public final String getKeyword() {
        return keyword;
    }

    @Override
    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public final String getSearchText() {
        return searchText;
    }

    @Override
    public final void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public final boolean hasSearchText() {
        // Returns false for null or empty text, and also for text equal to the
        // R.string.search_game resource, which counts as no search.
        return !TextUtils.isEmpty(searchText) && !BrivoViaClientApplication.getInstance().getString(R.string.search_game).equals(searchText);
    }

    @Override
    public final void resetHistory() {
        // Replaces the model rather than clearing it, so anything still holding the previous model
        // keeps the old data.
        historyModel = new ListDataModel<>();
    }

    @Override
    public final void resetHotWords() {
        hotWordModel = new ListDataModel<>();
    }

    @Override
    public final void resetAutoComplete() {
        autoCompleteModel = new ListDataModel<>();
    }

    @Override
    public final ListDataModel<String> getHistory() {
        return historyModel;
    }

    @Override
    public final ListDataModel<String> getHotWords() {
        return hotWordModel;
    }

    @Override
    public final ListDataModel<AutoCompleteWord> getAutoCompleteWords() {
        return autoCompleteModel;
    }

    @Override
    public final void loadHistory(ResultCallback<List<String>> callback) {
        ThreadPools.execute(new HistoryLoadTask(this, callback));
    }

    @Override
    public final void clearHistory() {
        historyModel.clearData();
        // Clears both the in-memory list and the saved string, so a later loadHistory returns an
        // empty list.
        SharedPrefsManager.getInstance().getPrefs().remove("search_history");
    }

    @Override
    public final void addHistory(String keyword) {
        if (historyModel.getCount() > 0) {
            int startIndex = historyModel.getDataList().indexOf(keyword);
            // For example, with history [a, b, c], the keyword b removes index 1, and the insert
            // below gives [b, a, c]. When a new keyword arrives with 10 entries already present,
            // the last one is dropped first, so the list keeps at most 10.
            if (startIndex != -1) {
                // 将搜索相同内容的项移到列表最前
                historyModel.getDataList().remove(startIndex);
            } else if (historyModel.getCount() >= 10) {
                // 大于列表最大值10，删掉最早的一条
                historyModel.getDataList().remove(historyModel.getCount() - 1);
            }
        }
        // 加在最前面
        historyModel.insertItem(0, keyword);
        // 更新数据
        String historyStr = null;
        // After the insert the count is at least 1, so the list is always joined and saved. For
        // example, [b, a, c] is stored as "b`a`c", the format HistoryLoadTask splits.
        if (historyModel.getCount() > 0) {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (String oneKeyword : historyModel.getDataList()) {
                builder.append(oneKeyword);
                count++;
                if (count < historyModel.getCount()) {
                    builder.append('`');
                }
            }
            historyStr = builder.toString();
        }
        if (historyStr != null) {
            SharedPrefsManager.getInstance().getPrefs().putString("search_history", historyStr);
        }
    }

    @Override
    public final void loadHotWords(final LoadCallback<List<String>> callback) {
        int refreshTime = 24 * 60 * 60;//取值，一天
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder()
                .setType(1)
                .setTag("/api/game.search.getHotWord");
        // ApiRequestExecutor reads needLogin as the data cache, needCache as the memory cache and
        // pageSize as the cache time.
        builder.params.needLogin = true;
        builder.params.needCache = true;
        builder.params.pageSize = refreshTime;
        // Sends page parameters (1, 12) and has the response parsed into PopularQueries, which
        // HotWordRequestListener turns into strings.
        RequestParams requestParams = builder
                .setPageParams(new RequestParams.PageParams(1, 12))
                .setResultClass(PopularQueries.class)
                .build();

        new ApiRequestExecutor(requestParams).executeAsync(new HotWordRequestListener(this, callback));
    }

    @Override
    public final void fetchAutoComplete(String keyword, LoadCallback<SearchAutoCompleteData> callback) {

        // The listener keeps the callback only weakly, so a pending request does not keep the
        // callback alive; if it is collected first, the result is dropped.
        final WeakReference<LoadCallback<SearchAutoCompleteData>> callbackRef = new
                WeakReference<LoadCallback<SearchAutoCompleteData>>(callback);

        GameRequestManager gameRequestManager = GameRequestManager.getInstance();
        Request request = new Request(2101);
        request.setRequestPath("/api/game.search.getAssociativeWord");
        request.setCacheTime(300);//5分钟缓存
        request.setMemoryCacheEnabled(true);
        // The keyword goes under SearchAutoCompleteOperation.keywordParam, and the listener reads
        // the reply under SearchAutoCompleteOperation.resultKey.
        request.put(SearchAutoCompleteOperation.keywordParam, keyword);

        gameRequestManager.send(request, new AutoCompleteRequestListener(this, callbackRef));
    }
}
