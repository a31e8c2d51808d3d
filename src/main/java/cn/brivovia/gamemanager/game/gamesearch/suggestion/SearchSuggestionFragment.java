/*
 * Builds the search suggestion page. On the first view creation it reads the page arguments into
 * one shared SearchModel, then wires a search bar, recent-search tags, popular tags, an
 * autocomplete list and a web result container, each with a presenter built on that same model.
 * The listener objects receive this fragment so they can call back into it. goBack collapses any
 * shown result back to the suggestion lists before normal back handling. onNotify handles
 * recommended-keyword refreshes and popular-word clicks itself, and passes every other
 * notification to the base class and to the autocomplete loader.
 */
package cn.brivovia.gamemanager.game.gamesearch.suggestion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;

import java.util.Random;

import jiuyou.gx.R;

import unnamed.AutoCompletePresenter;
import unnamed.BackClickListener;
import unnamed.ClearHistoryClickListener;
import unnamed.HistoryDataListener;
import unnamed.HistoryModelObserver;
import unnamed.HistoryPresenter;
import unnamed.HistoryTagsPresenter;
import unnamed.HotWordClickListener;
import unnamed.KeywordPresenter;
import unnamed.LastSearchClickListener;
import unnamed.PopularHotWordsCallback;
import unnamed.PopularModelObserver;
import unnamed.PopularSuggestionPresenterHolder;
import unnamed.PopularTagsPresenter;
import unnamed.ResultVisibilityListener;
import unnamed.SearchBarPresenter;
import unnamed.SearchBarViewImpl;
import unnamed.SearchCountObserver;
import unnamed.SearchDividerListener;
import unnamed.SearchInputCallback;
import unnamed.SearchInputTextListener;
import unnamed.SearchModel;
import unnamed.SearchSuggestionLoader;
import unnamed.StatBundles;
import unnamed.StatManager;
import unnamed.SuggestionDividerListener;
import unnamed.SuggestionFillClickListener;
import unnamed.SuggestionItemClickListener;
import unnamed.SuggestionSelectListener;
import unnamed.SuggestionVisibilityListener;
import unnamed.WebPageViewHolder;

/**
 * onNotify compares notification.mId with these same two strings, so a new id listed here also
 * needs its own branch there.
 */
@RegisterNotifications({
        // 推荐关键词刷新
        "base_biz_refresh_cate_key_word",
        // 点击热词,直接请求结果
        "search_action_popular_suggestion"
})
public class SearchSuggestionFragment extends SingleWebPageFragment {

    /**
     * 搜索配置信息
     */
    public SearchModel searchParams;

    /**
     * 上方搜索框
     */
    public SearchBarViewImpl searchBar;

    /**
     * 最近搜索
     */
    public HistoryTagsPresenter historyView;

    /**
     * 热词标签
     */
    public PopularTagsPresenter popularView;

    /**
     * 智能联想自动补全, 列表
     */
    public AutoCompletePresenter autoCompleteView;

    /**
     * WebView容器
     */
    public WebPageViewHolder webViewContainer;

    // Everything is built only while contentView is null, so a later call keeps the existing
    // presenters and listeners. In either case the base class produces the returned view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.search_view_page, container, false);

            findViewSafe(R.id.btnBack).setOnClickListener(new BackClickListener(this));

            // 构造搜索参数
            searchParams = new SearchModel();
            Bundle bundleArguments = getBundleArguments();
            // Missing keys give null for the strings and 0 or false for the int and boolean, so a
            // bare launch leaves these fields empty.
            searchParams.keyword = bundleArguments.getString("keyword");
            searchParams.searchText = bundleArguments.getString("hint");
            searchParams.keywordType = bundleArguments.getInt("input_hint");
            searchParams.recommendEnabled = bundleArguments.getBoolean("search_by_hint");
            // The recommended keyword list is fetched synchronously through a framework message
            // and may be null, which the branches below check.
            searchParams.recommendKeywords = FrameworkFacade.getInstance().getEnvironment()
                    .sendMessageSync("search_get_recommend_keyword")
                    .getParcelableArrayList("search_recommend_keyword");
            // Emptiness is tested after the reads above. With no arguments at all, one recommended
            // keyword is picked at random instead of taken from the arguments.
            if (bundleArguments.isEmpty()) {
                // 无参数时随机选一个推荐关键词
                int count = 0;
                if (searchParams.recommendKeywords != null) {
                    count = searchParams.recommendKeywords.size();
                }
                if (searchParams.recommendKeywords != null && count > 0) {
                    // The pick is uniform: for example, with 3 keywords nextInt(3) returns 0, 1 or
                    // 2. With a null or empty list, recommendKeyword stays unset.
                    searchParams.recommendKeyword = searchParams.recommendKeywords.get(new Random().nextInt(count));
                }
            } else {
                searchParams.recommendKeyword = (RecommendKeywordInfo) bundleArguments.getParcelable("recommend_keyword_info");
                // The arguments are emptied once read, so these values are used only by this first
                // build.
                bundleArguments.clear();
            }

            // 初始化搜索栏
            searchBar = new SearchBarViewImpl(findViewSafe(R.id.layoutSearchBar));
            // Each section below follows the same order: create the view wrapper, give it a
            // presenter built on searchParams, point the presenter back at the view, then prepare
            // the model and attach listeners that hold this fragment.
            searchBar.presenter = new SearchBarPresenter(searchParams);
            searchBar.presenter.view = searchBar;
            searchBar.presenter.view.bind(searchBar.presenter.model);
            searchBar.presenter.showDefaultHint();
            // Both input listeners receive this fragment, so typing and search actions reach the
            // other sections through it.
            searchBar.addListener(new SearchInputCallback(this));
            searchBar.addListener(new SearchInputTextListener(this));

            // 初始化搜索记录
            historyView = new HistoryTagsPresenter(findViewSafe(R.id.ll_history_suggestions_container));
            historyView.presenter = new HistoryPresenter(searchParams);
            historyView.presenter.view = historyView;
            // The list is reset before the observer is added and bound; loadHistory then fills it
            // from the stored history.
            historyView.presenter.model.resetHistory();
            historyView.presenter.model.getHistory().addObserver(new HistoryModelObserver(historyView.presenter));
            historyView.presenter.view.bindTags(historyView.presenter.model.getHistory());
            historyView.presenter.model.loadHistory(new HistoryDataListener(historyView.presenter));
            historyView.listener = new LastSearchClickListener(this);
            historyView.visibilityListener = new SearchDividerListener(this);
            historyView.clearListener = new ClearHistoryClickListener(this);

            // 初始化热搜词
            popularView = new PopularTagsPresenter(findViewSafe(R.id.ll_popular_suggestions_container));
            popularView.presenter = new PopularSuggestionPresenterHolder(searchParams);
            popularView.presenter.view = popularView;
            // Popular words follow the same order as history: reset, add the observer, bind the
            // tags, then load asynchronously through a callback.
            popularView.presenter.model.resetHotWords();
            popularView.presenter.model.getHotWords().addObserver(new PopularModelObserver(popularView.presenter));
            popularView.presenter.view.bindTags(popularView.presenter.model.getHotWords());
            popularView.presenter.model.loadHotWords(new PopularHotWordsCallback(popularView.presenter));
            popularView.listener = new HotWordClickListener(this);
            popularView.visibilityListener = new SuggestionDividerListener(this);

            // 初始化搜索自动补全
            autoCompleteView = new AutoCompletePresenter(findViewSafe(R.id.ll_auto_complete_suggestions_container));
            // The loader is given the presenter as its suggestionAdapter before its model is reset
            // and observed.
            autoCompleteView.searchModel = new SearchSuggestionLoader(searchParams);
            autoCompleteView.searchModel.suggestionAdapter = autoCompleteView;
            autoCompleteView.searchModel.registerNotifications();
            autoCompleteView.searchModel.model.resetAutoComplete();
            autoCompleteView.searchModel.model.getAutoCompleteWords().addObserver(new SearchCountObserver(autoCompleteView.searchModel));
            autoCompleteView.searchModel.suggestionAdapter.initViews();
            // Observers are notified once by hand after initViews, so the SearchCountObserver sees
            // the reset list before any query arrives.
            autoCompleteView.searchModel.model.getAutoCompleteWords().notifyObservers();
            autoCompleteView.searchModel.registerNotifications();
            autoCompleteView.visibilityListener = new ResultVisibilityListener(this);
            // The selection callback, the row click and the first-item fill click are separate
            // listeners, each holding this fragment.
            autoCompleteView.searchModel.followCallback = new SuggestionSelectListener(this);
            autoCompleteView.itemListener = new SuggestionItemClickListener(this);
            autoCompleteView.firstItemListener = new SuggestionFillClickListener(this);

            // 搜索网页,从此处开始
            setStateView((NGStateView) findViewSafe(R.id.special_container));
            // The web holder keeps this fragment, and its KeywordPresenter uses the holder as its
            // controller to show search results.
            webViewContainer = new WebPageViewHolder(findViewSafe(R.id.webview_container), this);
            webViewContainer.keywordPresenter = new KeywordPresenter(searchParams);
            webViewContainer.keywordPresenter.controller = webViewContainer;
            webViewContainer.visibilityListener = new SuggestionVisibilityListener(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Returns true, consuming the back press, when the autocomplete list is shown, the web result
    // is shown, or the state view is in any state other than CONTENT. In that case it restores
    // CONTENT, shows the suggestion container and hides the web view and the autocomplete list.
    // Only when none of these hold does the base class handle back.
    @Override
    public boolean goBack() {
        // 从搜索结果返回,
        if (autoCompleteView.rootView.isShown()
                || webViewContainer.isWebViewShown()
                || (stateView != null && stateView.getState() != NGStateView.ViewState.CONTENT)) {
            // 切换到初始状态
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            findViewSafe(R.id.suggestions_container).setVisibility(View.VISIBLE);
            webViewContainer.setWebViewVisibility(View.GONE);
            autoCompleteView.setSuggestionVisibility(View.GONE);
            return true;
        }

        return super.goBack();
    }

    @Override
    public void onNotify(Notification notification) {
        // The keywords are refetched by the same synchronous message used in onCreateView, and the
        // default hint is redrawn from them.
        if ("base_biz_refresh_cate_key_word".equals(notification.mId)) {

            searchBar.presenter.model.setRecommendKeywords(FrameworkFacade.getInstance().getEnvironment()
                            .sendMessageSync("search_get_recommend_keyword")
                            .getParcelableArrayList("search_recommend_keyword")
            );
            searchBar.presenter.showDefaultHint();

        } else if ("search_action_popular_suggestion".equals(notification.mId)) {
            // 点击热词,直接请求结果
            String keyword = notification.mBundleData.getString("keyword");
            // A null or empty keyword does nothing. Otherwise the keyword is placed in the search
            // bar before the web presenter refreshes, the suggestions are hidden, any pending
            // autocomplete query is cancelled and the word is saved to history.
            if (!TextUtils.isEmpty(keyword)) {
                searchBar.setKeyword(keyword);
                findViewSafe(R.id.suggestions_container).setVisibility(View.GONE);
                hideKeyboard();
                webViewContainer.keywordPresenter.refresh();
                autoCompleteView.searchModel.cancelPendingQuery();
                historyView.presenter.saveKeyword(keyword);

                // Two stat records are written from searchParams.keyword: an event and a
                // backtick-separated key. For example, the keyword abc gives btn_words`ss_rm`abc`.
                StatManager.getInstance().recordEvent("btn_search",
                        "ss_rmss", searchParams.keyword);
                StatManager.getInstance().recordStatKey("btn_words`ss_rm`" + searchParams.keyword + "`");
            }
        } else {
            // Any other notification reaches both the base fragment and the autocomplete loader,
            // in that order.
            super.onNotify(notification);
            autoCompleteView.searchModel.onNotify(notification);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search bar reports an ad display on every resume, not only on the first one.
        searchBar.presenter.reportAdShow();
    }

    // A static helper, called with the fragment passed in. It hides the keyboard, then opens the
    // native game detail page with a stat bundle carrying the game id as an int and as a string,
    // the name, and the source "ss".
    public static void openGameDetailPage(SearchSuggestionFragment fragment, int gameId, String name) {
        fragment.hideKeyboard();

        FrameworkFacade.getInstance().getEnvironment().startFragment(
                GameDetailNativePage.class.getName(),
                StatBundles.createBasicStatBundle(gameId, null, "ss", String.valueOf(gameId), name, null)
        );

    }

}
