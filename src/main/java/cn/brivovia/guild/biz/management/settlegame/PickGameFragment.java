/*
 * Lets the user pick games, either from a recommended list or from keyword search results, and
 * hands the choice to a delegate taken from the PickGameLauncher singleton. onCreateView wires the
 * views, fetches the delegate and starts loading. Requests run through GameRequestManager with
 * this fragment as listener. onRequestFinished sorts replies by comparing the request type with
 * the delegate's types, fills recommendList or searchResultList, and feeds that list into one
 * shared adapter. The isRecommendMode flag decides which request loadData sends and whether the
 * load-more footer is active. pageInfo keeps the last loaded search page so that more results can
 * be requested.
 */
package cn.brivovia.guild.biz.management.settlegame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.settlegame.model.CategoryListItem;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.BasePickGameDelegate;
import unnamed.CategorizedGameListAdapter;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.ListLoadMoreFooter;
import unnamed.Logger;
import unnamed.PickGameActionClickListener;
import unnamed.PickGameClickListener;
import unnamed.PickGameKeyListener;
import unnamed.PickGameLauncher;
import unnamed.PickGameSubmitClickListener;
import unnamed.PickGameTitleBarHandler;
import unnamed.SelectionCallbacks;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * Going back is this fragment's answer to the im_pick_game_canceled notification. T is the item
 * type the delegate's requests put into the reply Bundle.
 */
@RegisterNotifications("im_pick_game_canceled")
public class PickGameFragment<T extends CategoryListItem> extends GuildBaseFragment
		implements
		View.OnClickListener,
		AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        RequestManager.RequestListener,
        SelectionCallbacks.OverFlowListener
{
	private static final String TAG = PickGameFragment.class.getSimpleName();

	private EditText searchInput = null;
	private ImageButton searchButton = null;
	private Button confirmButton = null; // 确定按钮
	private ListView gameListView = null;
	private TextView retryView = null;
	private View noResultView = null;
	private View recommendNoResultView = null;
	private CategorizedGameListAdapter adapter = null;
	private BasePickGameDelegate config = null;
	/**
	 * True while recommendations are shown. It chooses the request loadData sends and turns off
	 * the load-more footer.
	 */
	private boolean isRecommendMode = true;
	/**
	 * Both lists are filled only in onRequestFinished. searchResultList is reset to null at each
	 * new search and rebuilt from the first returned page.
	 */
	private List<T> recommendList = null;
	private List<T> searchResultList = null;
	// 当前搜索结果的分页信息，用于加载更多
	private PageInfo pageInfo;
	private SubToolBar toolBar;
	/**
	 * Drives the list footer: load-more, retry, and deciding through isNewerPage whether a search
	 * page is appended.
	 */
	private ListLoadMoreFooter listHelper;
    
    @Override
    public void onNotify(Notification notification) {
    	super.onNotify(notification);
    	if("im_pick_game_canceled".equals(notification.mId)){
    		onBackPressed();
    	}
    }
	
	/**
	 * These static accessors give code outside this class that holds a fragment reference access
	 * to its private fields and methods.
	 */
	public static ListView getGameListView(PickGameFragment pickGameFragment) {
		return pickGameFragment.gameListView;
	}

	public static EditText getSearchInput(
			PickGameFragment pickGameFragment) {
		return pickGameFragment.searchInput;
	}

	public static void callSearchGames(
			PickGameFragment pickGameFragment) {
		pickGameFragment.searchGames();
	}

	/**
	 * Sends a search request built from the last loaded pageInfo, with false as the delegate's
	 * flag; a fresh search passes true. Does nothing when the text is blank or no page has loaded
	 * yet, for example after a search with no results set pageInfo to null.
	 */
	public static void loadMoreSearchResults(PickGameFragment pickGameFragment) {
		String searchKey = pickGameFragment.searchInput.getText().toString().trim();
		if (!StringUtil.isBlank(searchKey) && pickGameFragment.pageInfo != null) {
			Request searchListRequest = pickGameFragment.config.getSearchListRequest(searchKey, pickGameFragment.pageInfo, false);
			GameRequestManager.getInstance().execute(searchListRequest, pickGameFragment);
		}
	}

	public static void callUpdateEmptyState(
			PickGameFragment pickGameFragment) {
		pickGameFragment.updateEmptyState(false);
	}

	public static void callLoadRecommend(PickGameFragment pickGameFragment) {
		pickGameFragment.loadRecommendList();
	}
	
	public static void callLoadData(PickGameFragment pickGameFragment) {
		pickGameFragment.loadData();
	}
	/**
	 * Load-more and auto-load are on only in search mode, because the recommendation request
	 * carries no page info.
	 */
	private void setRecommendMode(boolean isRecommend){
		isRecommendMode = isRecommend;
		listHelper.setLoadMoreEnabled(!isRecommendMode);
		// 如果是推荐列表模式，置这两种状态为false
		listHelper.setLoadMoreEnabled(!isRecommendMode);
		listHelper.canAutoLoad = !isRecommendMode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Pans instead of resizing while this screen is shown; onDetach puts ADJUST_RESIZE back.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Setup runs only while contentView is null, so a recreated view reuses the existing
		// views, delegate and listeners.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.guild_settle_game_pick_fragment, container, false);
			View searchBar = findViewSafe(R.id.layout_search_bar);
			searchInput = (EditText) searchBar.findViewById(R.id.et_search_bar_content);
			searchButton = (ImageButton) searchBar.findViewById(R.id.btn_search_bar_search);
			confirmButton = (Button) findViewSafe(R.id.btn_guild_confirm);
			gameListView = (ListView) findViewSafe(R.id.lv_guild_settle_game_pick_games);

			// The search no-result view sits inside a list header, so it scrolls with the games.
			View customHeaderView = getActivity().getLayoutInflater().inflate(R.layout.guild_search_no_result_header_view_layout, null);
			noResultView = customHeaderView .findViewById(R.id.rl_guild_settle_game_search_no_result);
			recommendNoResultView = findViewSafe(R.id.rl_guild_settle_game_recommend_no_result);
			retryView = (TextView) findViewSafe(R.id.iv_guild_settle_game_recommend_retry);
			NGStateView specialContainer = (NGStateView) findViewSafe(R.id.special_container);
			specialContainer.setErrorClickListener(new PickGameClickListener(this));
			setStateView(specialContainer);
			gameListView.addHeaderView(customHeaderView);

			// 使用自定义的SubToolBar对TitleBar进行了修改
			toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
			toolBar.listener = new PickGameTitleBarHandler(this);
			toolBar.hideImMessage();
			listHelper = new ListLoadMoreFooter(gameListView);

			// The delegate supplies requests, texts, selection mode and confirm handling. Without
			// one the fragment backs out and returns no view.
			config = PickGameLauncher.getInstance().delegate;
			if (config == null) {
				onBackPressed();
				return null;
			}
			config.init(gameListView);
			setRecommendMode(true);
			// 更改提示语
			listHelper.noMoreFooterText = app.getString(R.string.add_settled_game_search_no_more);
			if (toolBar != null)
				toolBar.setTitle(app.getString(config.pageTitle));

			// On first creation searchResultList is null, so the recommendation view is shown
			// (empty until loaded). loadData then sends the recommendation request, because
			// setRecommendMode(true) ran above.
			if (searchResultList == null)
				showRecommendResults();
			loadData();

			searchInput.setOnKeyListener(new PickGameKeyListener(this));
			searchButton.setOnClickListener(this);
			confirmButton.setOnClickListener(this);
			// The footer forwards scroll events here. They hide the keyboard on touch scroll and
			// can hide the no-result header.
			listHelper.externalScrollListener = this;
            listHelper.setRetryListener(new PickGameActionClickListener(this));
			noResultView.setOnClickListener(this);
			findViewSafe(R.id.fragment_guild_settle_game_pick).setOnClickListener(this);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void loadData() {
		if (isRecommendMode) {
			loadRecommendList();
		} else {
			searchGames();
		}
	}

	/**
	 * Shows the loading state; onRequestFinished or onRequestError later switches it to content.
	 */
	private void loadRecommendList() {
		updateStateView(NGStateView.ViewState.LOADING, null, 0);
		GameRequestManager.getInstance().execute(config.getRecommendListRequest(), this);
	}

	/**
	 * One adapter serves both lists. It is built once with the delegate's selection mode, limits
	 * and section maps. After that only its item list is swapped and its selection reset to the
	 * delegate's initial id. A null list leaves the adapter unchanged.
	 */
	private void updateAdapter(List<T> list) {
		if (list != null) {
			if (adapter == null) {
				adapter = new CategorizedGameListAdapter<T>(list, getActivity(), config.selectedMode);
				adapter.setMaxSelect(config.maxSelectNum);
				adapter.setSelectedId(config.initSelectedId);
				adapter.sectionTitles = config.getCategoryMap();
				adapter.sectionIntros = config.getCategoryTipsMap();
				gameListView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除选中点击色
				gameListView.setAdapter(adapter);
                if(adapter != null) adapter.listener = this;
			} else {
				adapter.setMaxSelect(config.maxSelectNum);
				adapter.setItemList(list);
				adapter.setSelectedId(config.initSelectedId);
			}
		}
	}

	private void showSearchResults() {
		updateAdapter(searchResultList);
		setRecommendMode(false);
		updateEmptyState(false);
		refreshConfirmButton();
	}

	private void showRecommendResults() {
		updateAdapter(recommendList);
		setRecommendMode(true);
		updateEmptyState(false);
		refreshConfirmButton();
	}

	/**
	 * 该方法负责刷新“确定”按钮的两项内容，文本和enable
	 */
	private void refreshConfirmButton() {
		int selectedCount = 0;
		int maxSelectCount = 0;
		if (adapter != null) {
			selectedCount = adapter.selectedCount;
			maxSelectCount = adapter.maxSelectCount;
		}

		// In selectedMode 1 the delegate's text is used as it stands. Otherwise it is a format
		// string filled with the selected and maximum counts, so 2 chosen of 5 passes (2, 5).
		String confirm = config.selectedMode == 1 ? 
				BrivoViaClientApplication.getInstance().getString(config.confirmBtnText) 
				: String.format(BrivoViaClientApplication.getInstance().getString(
				config.confirmBtnText), selectedCount, maxSelectCount);

		confirmButton.setText(confirm);
		// Enabled only when something is selected. In single-choice mode the next line replaces
		// this, disabling the button whenever isCurrentPositionChosen returns true.
		confirmButton.setEnabled(adapter != null && adapter.selectedCount > 0);

		if (adapter != null && adapter.isSingleChoice())
			confirmButton.setEnabled(!adapter.isCurrentPositionChosen());
	}

	/**
	 * Passing true shows the search no-result header. Passing false hides it and shows the
	 * recommendation empty view, with its retry click, only while both lists are empty.
	 */
	private void updateEmptyState(boolean showResult) {
		if (showResult) {
			noResultView.setVisibility(View.VISIBLE);
			recommendNoResultView.setVisibility(View.GONE);
		} else {
			noResultView.setVisibility(View.GONE);
			recommendNoResultView.setVisibility(View.VISIBLE);
			// 如果两个list中的任一一个有东西，就不显示了
			if ((recommendList != null && recommendList.size() != 0)
					|| (searchResultList != null && searchResultList.size() != 0)) {
				noResultView.setVisibility(View.GONE);
				recommendNoResultView.setVisibility(View.GONE);
			} else {
				// 点击重试按钮
				retryView.setOnClickListener(new PickGameSubmitClickListener(this));
				recommendNoResultView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts a fresh search at page 0 with size 10. The local PageInfo goes into the request while
	 * the field is cleared, so loadMoreSearchResults does nothing until a page arrives.
	 */
	private void searchGames() {
		String searchKey = searchInput.getText().toString().trim();
		if (StringUtil.isBlank(searchKey)) {
			ToastUtil.showToast(R.string.add_settled_game_search_no_key);
		} else {
			updateEmptyState(false);
			updateStateView(NGStateView.ViewState.LOADING, null, 0);
			searchResultList = null;
			PageInfo pageInfo = new PageInfo();
			pageInfo.currPage = 0;
			pageInfo.size = 10;
			this.pageInfo = null;
			updateStateView(NGStateView.ViewState.LOADING, null, 0);

			Request searchRequest = config.getSearchListRequest(searchKey, pageInfo, true);
			GameRequestManager.getInstance().execute(searchRequest, this);

			// 清空上一次搜索或推荐所用的adapter，显示空列表
			if (adapter != null) {
				adapter.setEmptyItem();
				adapter.setItemList(searchResultList);
				adapter.setSelectedId(config.initSelectedId);
			}
			refreshConfirmButton();
			// 重置footer的加载状态
			listHelper.reset();
		}
	}

	/**
	 * Every click first hides the keyboard. Confirm with nothing selected only shows the
	 * delegate's toast; otherwise the delegate handles the submission.
	 */
	@Override
	public void onClick(View view) {
		ToastUtil.hideSoftInput(getActivity(), searchInput.getWindowToken());
		switch (view.getId()) {
		case R.id.btn_guild_confirm: {
			if (adapter.selectedCount <= 0) {
				ToastUtil.showToast(config.noSelectedToast);
			} else {
				config.onConfirmBtnClicked(getActivity(), this, stateView, adapter, confirmButton);
			}
			break;
		}
		case R.id.et_search_bar_content: {
			ToastUtil.showSoftInput(getActivity(), searchInput);
			break;
		}
		// 处理搜索按钮
		case R.id.btn_search_bar_search:
			searchGames();
			break;
		default:
			break;
		}
	}

    /**
     * Comes through the listener set on the adapter in updateAdapter. The button is refreshed
     * before the delegate reacts.
     */
    @Override
    public final void onSelected(View v, int position, boolean isSelected) {
        ToastUtil.hideSoftInput(getActivity(), searchInput.getWindowToken());
        // 处理Confirm button
        refreshConfirmButton();
        config.onSelected(adapter, v, position, isSelected);
    }
    
    @Override
    public final void onSelectedOverFlow(int maxSelect) {
    	config.onSelectedOverFlow(adapter, maxSelect);
    }

	@Override
	public void onDetach() {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onDetach();
	}

	/**
	 * The result code is read from "code", falling back to the int "result_state_code" when that
	 * is below 1. Any value other than 2000000 ends handling silently, with the state view already
	 * back on content.
	 */
	@Override
	public void onRequestFinished(Request request, Bundle data) {
		updateStateView(NGStateView.ViewState.CONTENT, null, 0);
		Logger.debug("%s %s", TAG, "onSettledGameListRequestFinished1"+ request.toString() + "\n" + data.toString());
		config.loadClassLoaderOnFinished(data);
		// PageInfo's loader is set so that the "page" parcelable can be unparceled.
		data.setClassLoader(PageInfo.class.getClassLoader());
		long resultCode = data.getLong("code");
		resultCode = resultCode < 1 ? data
				.getInt("result_state_code") : resultCode;

		if (resultCode != 2000000L)
			return;

		// A page the footer judges newer is appended. Otherwise an empty list or missing page info
		// means no results: recommendations return under the no-result header and paging stops. A
		// page numbered 1 replaces the list, and any other page leaves it as it is but still shows
		// it.
		if (request.getRequestType() == config.searchRequestType) {
			PageInfo curPageInfo = (PageInfo) data.getParcelable("page");
			List<T> list = data.getParcelableArrayList(config.bundleSearchList);
			
			if (listHelper.isNewerPage(curPageInfo)) {
				// 追加新加载的一页
				if(searchResultList == null){
					searchResultList = new ArrayList<T>();
				}
				searchResultList.addAll(list);
			} else {
				if(searchResultList == null){
					searchResultList = new ArrayList<T>();
				}

				if (list == null || list.size() == 0 || curPageInfo == null) {
					// 搜索无结果
					showRecommendResults();
					updateEmptyState(true);
					this.pageInfo = null;
					listHelper.onPageLoaded(this.pageInfo);
					return;
				} else if (curPageInfo.currPage == 1) {
					// 第一页，覆盖已有列表
					searchResultList.clear();
					searchResultList.addAll(list);
				}
			}

			showSearchResults();
			// Stored only after a page with results, so load-more continues from here.
			this.pageInfo = curPageInfo;
			listHelper.onPageLoaded(this.pageInfo);
		} else if (request.getRequestType() == config.recommendRequestType) {
			List<T> items = data.getParcelableArrayList(config.bundleRecommendList);
			if (recommendList == null){
				recommendList = new ArrayList<T>();
			}
			recommendList.clear();
			recommendList.addAll(items);
			showRecommendResults();
			Logger.debug("%s %s", TAG, "onGetGameListRequestFinished....:"+recommendList.size());
		} else if (request.getRequestType() == config.submitRequestType) {
			config.onSubmitRequestFinished(request, data, adapter);
			onBackPressed();// back exit
		}
	}

	/**
	 * A known error message is only toasted. With no message the error state view is shown, and a
	 * failed search first switches to search mode, which turns load-more back on.
	 */
	@Override
	public void onRequestError(Request request, Bundle bundle, int errorCode,
			int msgCode, String msg) {
		updateStateView(NGStateView.ViewState.CONTENT, null, 0);
		String message = ErrorMessages.getErrorMessage(errorCode, msg);
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showMessage(message);
		} else {
			if (request.getRequestType() == config.searchRequestType)
				setRecommendMode(false);
			updateStateView(NGStateView.ViewState.ERROR, null, 0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			ToastUtil.hideSoftInput(getActivity(), searchInput.getWindowToken());
		}
	}

	/**
	 * Position 0 is the header added in onCreateView, so firstVisibleItem 1 means the no-result
	 * header has scrolled out of view.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// noResultView可见且第一个可见项是1时，就隐藏
		if (noResultView.getVisibility() == View.VISIBLE
				&& firstVisibleItem == 1) {
			updateEmptyState(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ToastUtil.hideSoftInput(getActivity(), searchInput.getWindowToken());
		// Asks parent for its adapter, not the field: once a header view is added the ListView
		// wraps ours, and position counts the header row.
		Object item = parent.getAdapter().getItem(position);
		config.toggleDetailPage(item);
	}
	
	/**
	 * Clears the launcher's static delegate and instance, so the next launch must set a new one.
	 * onCreateView backs out when it finds none.
	 */
	@Override
	public boolean goBack() {
		// 释放静态持有的delegate
		if(PickGameLauncher.instance != null) {
			PickGameLauncher.getInstance().delegate = null;
			PickGameLauncher.instance = null;
		}
		return super.goBack();
	}
}
