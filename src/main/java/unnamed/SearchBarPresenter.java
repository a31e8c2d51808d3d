/*
 * Presenter between the search bar view and a keyword model: it blocks empty submissions, picks
 * the input hint and reports impressions of a recommended ad word. The constructor sets only the
 * model, so view must be assigned before submitSearch or showDefaultHint runs.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

/**
 * Presenter for Search Bar View
 */
public final class SearchBarPresenter {

    /**
     * <p/>
     * 保存了输入框的文字、Hint
     */
    public RecommendKeywordContract model;

    /**
     * Not set by the constructor; null until assigned.
     */
    public SearchBarView view;


    public SearchBarPresenter(RecommendKeywordContract model) {
        this.model = model;
    }

    /**
     * Submit search keyword
     */
    public void submitSearch() {

        // 未输入关键字且没有广告推荐词就拦截搜索
        if (TextUtils.isEmpty(model.getKeyword()) && model.getRecommendKeyword() == null) {
            // A search proceeds when either a typed keyword or a recommended ad word exists; only
            // when both are missing does the user get this toast.
            ToastUtil.showToast("搜索关键字不能为空");
            return;
        }
        SearchBarView view = this.view;
        model.hasSearchText();
        model.hasSearchText();
        // hideInput closes the keyboard and notifies the bar's input listeners, which carry out
        // the search.
        view.hideInput();
    }

    public void showDefaultHint() {
        if (model.getRecommendKeyword() != null) {
            // setHint on the view also stores the text as the model's search text.
            view.setHint(model.getRecommendKeyword().adWord);
        } else {
            view.setHint(BrivoViaClientApplication.getInstance().getString(R.string.search_game));
        }
    }


    public void reportAdShow() {
        // Impressions count only while the box is empty, so the ad word is what the hint shows.
        if (model.getRecommendKeyword() != null && TextUtils.isEmpty(model.getKeyword())) {
            StatReporter.reportJsonEventFull(null, "ad_show", "ss_mrgjc", model.getRecommendKeyword().adWord, "",
                    String.valueOf(model.getRecommendKeyword().admId),
                    String.valueOf(model.getRecommendKeyword().adpId));
        }
    }
}
