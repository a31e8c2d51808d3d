/*
 * Declares access to the keyword state of search: the recommended keywords, the current keyword
 * and its type, and the search text with a check for whether any is present.
 */
package unnamed;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;

import java.util.List;

/**
 * 推荐关键字
 *
 */
public interface RecommendKeywordContract {

    void setRecommendKeywords(List<RecommendKeywordInfo> recommendKeywords);

    RecommendKeywordInfo getRecommendKeyword();

    int getKeywordType();

    String getKeyword();

    void setKeyword(String keyword);

    String getSearchText();

    void setSearchText(String searchText);

    boolean hasSearchText();
}
