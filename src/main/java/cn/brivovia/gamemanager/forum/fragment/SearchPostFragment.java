/*
 * Runs a keyword search over the posts of one forum and switches the screen between search
 * history, a paged result list and an empty-result notice. The search button and the Enter key
 * both reach performSearch, which checks the keyword, schedules a history save and requests page 1
 * with the fragment itself as listener. onRequestFinished parses the page info and thread list
 * into searchResults, and updateLoadState then decides whether more pages follow; later pages are
 * requested through loadPage with a separate callback. The emptyResult flag records which display
 * was last shown so that onRequestError can restore it. The static access methods hand private
 * state and steps to helper listener and task classes.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

import java.util.ArrayList;
import java.util.Iterator;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PostSearchHistoryAdapter;
import unnamed.SearchPostAdapter;
import unnamed.SearchPostClickListener;
import unnamed.SearchRequestCallback;
import unnamed.ShowSearchToastTask;
import unnamed.SearchKeywordSelectListener;
import unnamed.SearchSuggestionClickListener;
import unnamed.SearchBarListener;
import unnamed.SearchButtonClickListener;
import unnamed.SaveSearchHistoryTask;
import unnamed.LoadMoreClickListener;
import unnamed.SearchResultClickListener;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.ThreadPools;
import unnamed.MessageBoxDialog;
import unnamed.ToastUtil;

public class SearchPostFragment extends ForumBaseFragment implements
		TextWatcher, View.OnClickListener, View.OnKeyListener,
		RequestManager.RequestListener {
	private EditText searchInput;
	private NGStateView stateView;
	private int gameId;
	private int forumId;
	private TextView resultOverview;
	private SearchPostAdapter resultAdapter;
	/**
	 * Shared with resultAdapter, which is built over this same list, so it is cleared and refilled
	 * in place rather than replaced.
	 */
	private ArrayList<SearchPostItem> searchResults = new ArrayList<SearchPostItem>();
	private BottomLoadListView resultListView;
	private ViewGroup searchHistoryLayout;
	private ViewGroup searchResultLayout;
	public PostSearchHistoryAdapter historyAdapter;
	private Button clearButton;
	private ListView historyListView;
	/**
	 * Starts empty, so the adapter highlights nothing until the first successful search; it is set
	 * only after a keyword passes the blank check.
	 */
	private String keyword = "";
	/**
	 * Null until the first response is parsed; updateLoadState treats null as "more pages may
	 * exist" but requests nothing.
	 */
	private PageInfo pageInfo;
	/**
	 * True after showEmptyState and false after showResults; onRequestError reads it to choose
	 * which view to bring back.
	 */
	private boolean emptyResult;
	private MessageBoxDialog clearHistoryDialog;
	/**
	 * Prefix prepended to the statistics event tags in onRequestFinished; read from the "a1"
	 * argument.
	 */
	private String sourceTag = "";

	/**
	 * The static access methods let helper classes read fields and call private methods; each one
	 * either forwards to the member or returns it.
	 */
	public static BrivoViaClientApplication accessClientApp(SearchPostFragment fragment) {
		return fragment.app;
	}

	public static PageInfo accessSetPageInfo(SearchPostFragment fragment, PageInfo pageInfo) {
		fragment.pageInfo = pageInfo;
		return pageInfo;
	}

	public static ArrayList<SearchPostItem> accessParseThreadsFromArray(SearchPostFragment fragment,
			JSONArray array) {
		return fragment.parseThreadsFromArray(array);
	}

	public static ArrayList<SearchPostItem> accessParseThreadsFromObject(SearchPostFragment fragment,
			JSONObject object) {
		return fragment.parseThreadsFromObject(object);
	}

	public static void accessPerformSearch(SearchPostFragment fragment, String keyword) {
		fragment.performSearch(keyword);
	}

	public static EditText accessSearchInput(SearchPostFragment fragment) {
		return fragment.searchInput;
	}

	public static PostSearchHistoryAdapter accessHistoryAdapter(SearchPostFragment fragment) {
		return fragment.historyAdapter;
	}

	public static String accessSourceTag(SearchPostFragment fragment) {
		return fragment.sourceTag;
	}

	public static int accessGameId(SearchPostFragment fragment) {
		return fragment.gameId;
	}

	public static void showClearHistoryDialog(SearchPostFragment fragment) {
		// One dialog is created lazily and reused; its texts and callback are set again on every
		// call.
		if (fragment.clearHistoryDialog == null) {
			fragment.clearHistoryDialog = new MessageBoxDialog(fragment.getActivity());
		}
		fragment.clearHistoryDialog.setTitle("清空");
		fragment.clearHistoryDialog.setPositiveText("取消");
		fragment.clearHistoryDialog.setNegativeText("确定");
		fragment.clearHistoryDialog.setMessage("是否清空历史记录？");
		fragment.clearHistoryDialog.callback = new SearchBarListener(fragment);
		fragment.clearHistoryDialog.showWithOptions(true, false);
	}

	public static BrivoViaClientApplication accessApplication(SearchPostFragment fragment) {
		return fragment.app;
	}

	public static BrivoViaClientApplication accessAppContext(SearchPostFragment fragment) {
		return fragment.app;
	}

	public static String accessKeyword(SearchPostFragment fragment) {
		return fragment.keyword;
	}

	public static PageInfo accessPageInfo(SearchPostFragment fragment) {
		return fragment.pageInfo;
	}

	public static void accessUpdateLoadState(SearchPostFragment fragment) {
		fragment.updateLoadState();
	}

	public static ArrayList<SearchPostItem> accessSearchResults(SearchPostFragment fragment) {
		return fragment.searchResults;
	}

	public static SearchPostAdapter accessResultAdapter(SearchPostFragment fragment) {
		return fragment.resultAdapter;
	}

	public static BottomLoadListView accessResultListView(SearchPostFragment fragment) {
		return fragment.resultListView;
	}

	public static NGStateView accessStateView(SearchPostFragment fragment) {
		return fragment.stateView;
	}

	public static ViewGroup accessSearchHistoryLayout(SearchPostFragment fragment) {
		return fragment.searchHistoryLayout;
	}

	public static boolean accessEmptyResult(SearchPostFragment fragment) {
		return fragment.emptyResult;
	}

	public static void accessShowEmptyState(SearchPostFragment fragment) {
		fragment.showEmptyState();
	}

	public static void accessShowResults(SearchPostFragment fragment) {
		fragment.showResults();
	}

	public static void accessShowHistory(SearchPostFragment fragment) {
		fragment.showHistory();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Keeps the keyboard hidden when the window opens and pans the content instead of resizing
		// it.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The view tree and all listeners are built only once; if the fragment view is created
		// again, the cached contentView and the field references into it are kept.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.search_post_page, container,
					false);
			findViewSafe(R.id.parent).setOnClickListener(new SearchPostClickListener(this));
			forumId = getBundleArguments().getInt("fid");
			gameId = getBundleArguments().getInt("gameId");
			sourceTag = getBundleArguments().getString("a1");
			stateView = (NGStateView) findViewSafe(R.id.special_container);
			setStateView(stateView);
			resultOverview = ((TextView) findViewSafe(R.id.forum_search_result_overview));

			findViewSafe(R.id.btnBack).setOnClickListener(this);
			searchInput = ((EditText) findViewSafe(R.id.etSearch));
			searchInput = ((EditText) findViewSafe(R.id.etSearch));
			searchInput.addTextChangedListener(this);
			clearButton = ((Button) findViewSafe(R.id.btnClearEditBox));
			clearButton.setOnClickListener(this);
			clearButton.setVisibility(View.GONE);
			findViewSafe(R.id.btnSearch).setOnClickListener(this);
			searchInput.setFocusableInTouchMode(true);
			searchInput.setOnKeyListener(this);
			searchInput.setHint("搜索版块中的帖子");
			searchHistoryLayout = (ViewGroup) findViewSafe(
					R.id.searchHistoryLayout);
			searchResultLayout = (ViewGroup) findViewSafe(
					R.id.searchResultLayout);
			historyListView = (ListView) findViewSafe(
					R.id.searchPostHistoryListView);

			historyAdapter = new PostSearchHistoryAdapter(getActivity());
			historyAdapter.listener = new SearchKeywordSelectListener(this);
			historyListView.setAdapter(historyAdapter);
			historyListView.setOnItemClickListener(new SearchSuggestionClickListener(this));
			resultListView = (BottomLoadListView) findViewSafe(R.id.forum_search_result_ListView);
			resultAdapter = new SearchPostAdapter(searchResults, getActivity());
			// keyword is still the empty initial value at this point, so nothing is highlighted
			// yet.
			resultAdapter.setHighlightKeyword(keyword);
			resultListView.setFooterVisible(true);
			// Scrolling to the bottom can trigger a load as well as a click on the footer.
			resultListView.loadMoreOnScroll = true;
			resultListView.setAdapter(resultAdapter);
			resultListView.setDividerHeight(1);
			resultListView.setFooterClickListener(new LoadMoreClickListener(this));
			resultListView.setOnItemClickListener(new SearchResultClickListener(this));

		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Focus is given to the box first; the task posted 100 ms later runs after the view is
		// attached.
		searchInput.requestFocus();
		ThreadPools.postDelayed(100L, new ShowSearchToastTask(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClearEditBox:
			searchInput.setText("");
			break;
		case R.id.btnBack:
			ToastUtil.hideSoftInput(app, searchInput.getWindowToken());
			onBackPressed();
			break;
		case R.id.btnSearch:
			// Passed untrimmed; performSearch trims only for its blank check.
			String keyword = searchInput.getText().toString();

			performSearch(keyword);
			break;
		default:
			break;
		}

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button shows only while the box holds
		// text and is hidden again when it becomes empty.
		if ((clearButton.getVisibility() == View.GONE) && (s.length() > 0))
			clearButton.setVisibility(View.VISIBLE);
		else if ((s.length() == 0) && (clearButton.getVisibility() == View.VISIBLE))
			clearButton.setVisibility(View.GONE);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Each key press is handled once, not again on release. Back
		// is consumed here; Enter starts a search but returns false, so the event still goes on to
		// the view.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				return true;
			case KeyEvent.KEYCODE_ENTER:
				String keyword = searchInput.getText().toString();

				performSearch(keyword);
				break;
			}
		return false;
	}

	/**
	 * Hides the keyboard even for a blank keyword. A keyword such as "  " trims to empty, so it
	 * shows a toast and leaves the state unchanged. Otherwise the untrimmed keyword is stored,
	 * written back to the box with the cursor at the end (which also updates the clear button
	 * through onTextChanged), and the loading state is shown.
	 */
	private void performSearch(String keyword) {
		ToastUtil.hideSoftInput(app, searchInput.getWindowToken());
		if (TextUtils.isEmpty(keyword.trim())) {
			ToastUtil.showToast("搜索关键字不能为空.");
			return;
		}
		this.keyword = keyword;
		searchInput.setText(this.keyword);
		searchInput.setSelection(this.keyword.length());
		stateView.setState(NGStateView.ViewState.LOADING);
		// Tapping the error view repeats the search through this listener.
		stateView.setErrorClickListener(new SearchButtonClickListener(this));
		// The history save runs 200 ms later on the input view's queue, after the keyword has been
		// stored.
		searchInput.postDelayed(new SaveSearchHistoryTask(this), 200L);
		// Page 1 reports to this fragment's onRequestFinished, which resets the list; later pages
		// go through loadPage with a different callback.
		GameRequestManager.getInstance().sendRequest(
				ApiRequestFactory.createForumSearchRequest(forumId, keyword, 1),
				this);
	}

	private void showResults() {
		emptyResult = false;
		searchResultLayout.setVisibility(View.VISIBLE);
		resultListView.setVisibility(View.VISIBLE);
		stateView.setState(NGStateView.ViewState.CONTENT);
		searchHistoryLayout.setVisibility(View.GONE);
	}

	private void showHistory() {
		searchResultLayout.setVisibility(View.GONE);
		resultListView.setVisibility(View.GONE);
		stateView.setState(NGStateView.ViewState.CONTENT);
		searchHistoryLayout.setVisibility(View.VISIBLE);
	}

	private void showEmptyState() {
		emptyResult = true;
		stateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
		stateView.setEmptySubtitle(app
				.getString(R.string.search_post_empty_tips));
		resultListView.setVisibility(View.GONE);
		searchHistoryLayout.setVisibility(View.GONE);
		searchResultLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns early once the fragment is detached, because getResources and the list would no
	 * longer be usable.
	 */
	private void updateLoadState() {
		if (getActivity() == null)
			return;

		// Example: currPage 2 and totalPage 2 give a last page, so the footer stays and shows the
		// no-more text. With currPage 1 and totalPage 3, hasMore is set and nextPage is requested
		// at once.
		boolean isLastPage = (pageInfo != null)
				&& (pageInfo.currPage == pageInfo.totalPage);
		if (isLastPage) {
			resultListView.hasMore = false;
			resultListView.keepFooter = true;
			resultListView.noMoreText =
					getResources().getString(R.string.no_more_thread);
		} else {
			resultListView.hasMore = true;
			if (pageInfo != null) {
				loadPage(pageInfo.nextPage);
			}
		}

		// Runs in both branches so the footer leaves its loading state.
		resultListView.onLoadComplete();
	}

	/**
	 * Any JSONException, whether from the page JSON, the data JSON or a missing "threadlist" key,
	 * ends in the same empty state as a result with zero pages.
	 */
	public void onRequestFinished(Request clientRequest, Bundle resultData) {

		String data = resultData.getString("data");
		try {
			pageInfo = PageInfo.parse(new JSONObject(resultData
					.getString("page")));

			// A positive totalPage means the server has results; zero or less goes to the empty
			// branch.
			if (pageInfo.totalPage > 0) {
				resultListView.setAdapter(resultAdapter);
				JSONObject jsonData = new JSONObject(data);
				// Clears the old results and notifies the adapter before refilling, so the list
				// never shows rows from an earlier keyword next to new ones.
				searchResults.clear();
				resultAdapter.notifyDataSetChanged();
				showResults();
				Object threadList = jsonData.get("threadlist");
				// The thread list may come as an object keyed by entries or as an array; any other
				// type adds nothing, but the count and results view are still shown.
				if ((threadList != null) && (threadList instanceof JSONObject)) {
					searchResults
							.addAll(parseThreadsFromObject((JSONObject) threadList));

				} else if ((threadList != null) && (threadList instanceof JSONArray)) {
					searchResults
							.addAll(parseThreadsFromArray((JSONArray) threadList));
				}
				// Uses the server's total across all pages, not the size of this page.
				showResultCount(pageInfo.total);
				resultAdapter.setHighlightKeyword(keyword);
				showResults();
				resultAdapter.notifyDataSetChanged();
				StatManager.getInstance().recordEventFull("btn_search",
						sourceTag + "bksy_yjg", keyword, gameId + "");
				// Called last so that a follow-up page request starts only after page 1 is in the
				// list.
				updateLoadState();
			} else {
				showResultCount(0);
				showEmptyState();
				StatManager.getInstance().recordEventFull("btn_search ",
						sourceTag + "bksy_wjg", keyword, gameId + "");
				return;
			}
		} catch (JSONException e) {
			showResultCount(0);
			showEmptyState();
			StatManager.getInstance().recordEventFull("btn_search",
					sourceTag + "bksy_wjg", keyword, gameId + "");
		}
	}

	public void onRequestError(Request clientRequest, Bundle resultData,
			int errorCode, int errorSubCode, String msg) {
		// Codes from 5001000 to 5001999 inclusive get a toast and keep the current screen. For
		// example, 5001500 takes the toast path and 4000 shows the error view.
		if ((errorCode < 5001000) || (errorCode > 5001999)) {
			stateView.setState(NGStateView.ViewState.ERROR);
		} else {
			ToastUtil.showToast("搜索太频繁啦");
			stateView.setState(NGStateView.ViewState.CONTENT);
			// Brings back whichever display was active: history if it is visible, otherwise the
			// empty notice or the results as recorded by emptyResult.
			if (searchHistoryLayout.getVisibility() == View.GONE)
				if (emptyResult)
					showEmptyState();
				else
					showResults();
			else
				showHistory();
			// Clears a pending footer load that this error ended.
			resultListView.onLoadComplete();
		}
	}

	/**
	 * Uses the current keyword and forumId, so a page belongs to the search that was last started;
	 * the result goes to SearchRequestCallback, not to onRequestFinished.
	 */
	public final void loadPage(int pageNum) {
		GameRequestManager.getInstance().sendRequest(
				ApiRequestFactory.createForumSearchRequest(forumId, keyword,
						pageNum),
				new SearchRequestCallback(this));
	}

	/**
	 * Each value under the object's keys must be a JSON object, and items are added in the order
	 * keys() returns them. A non-object value throws, is logged, and the items parsed so far are
	 * returned. Missing fields take the opt defaults: 0, "" or false.
	 */
	private ArrayList<SearchPostItem> parseThreadsFromObject(JSONObject json) {
		Iterator<String> ite = json.keys();
		ArrayList<SearchPostItem> result = new ArrayList<SearchPostItem>();
		try {
			while (ite.hasNext()) {
				JSONObject jobj = json.getJSONObject(ite.next());
				SearchPostItem post = new SearchPostItem();
				post.forumId = jobj.optInt("fid");
				post.threadId = jobj.optInt("tid");
				post.authorId = jobj.optInt("author");
				post.subject = jobj.optString("subject");
				post.viewCount = jobj.optInt("views");
				post.replyCount = jobj.optInt("replies");
				post.special = jobj.optInt("special");
				post.forumName = jobj.optString("forumName");
				post.dateline = jobj.optString("dateline");
				post.message = jobj.optString("message");
				post.threadUrl = jobj.optString("threadUrl");
				post.authorUrl = jobj.optString("authorUrl");
				post.authorName = jobj.optString("authorName", "");
				// The server key is "stick", not "sticky".
				post.sticky = jobj.optBoolean("stick");
				post.digest = jobj.optInt("digest", 0);
				post.tag = jobj.optString("tag", "");
				result.add(post);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return result;
	}

	/**
	 * Same field mapping as parseThreadsFromObject, in array index order. The first element that
	 * is not an object stops parsing, and the earlier items are kept.
	 */
	private ArrayList<SearchPostItem> parseThreadsFromArray(JSONArray json) {
		ArrayList<SearchPostItem> result = new ArrayList<SearchPostItem>();
		try {
			for (int i = 0; i < json.length(); i++) {
				JSONObject jobj = json.getJSONObject(i);
				SearchPostItem post = new SearchPostItem();
				post.forumId = jobj.optInt("fid");
				post.threadId = jobj.optInt("tid");
				post.authorId = jobj.optInt("author");
				post.subject = jobj.optString("subject");
				post.viewCount = jobj.optInt("views");
				post.replyCount = jobj.optInt("replies");
				post.special = jobj.optInt("special");
				post.forumName = jobj.optString("forumName");
				post.dateline = jobj.optString("dateline");
				post.message = jobj.optString("message");
				post.threadUrl = jobj.optString("threadUrl");
				post.authorUrl = jobj.optString("authorUrl");
				post.authorName = jobj.optString("authorName", "");
				post.sticky = jobj.optBoolean("stick");
				post.digest = jobj.optInt("digest", 0);
				post.tag = jobj.optString("tag", "");
				result.add(post);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return result;
	}

	/**
	 * The count replaces the "xx" placeholder inside the font tag, so with 12 the number 12 is
	 * rendered in the orange colour through Html.fromHtml.
	 */
	private void showResultCount(int count) {
		String overviewHtml = "找到相关帖子<f><font color=\"#FF8800\">xx</font>个";
		overviewHtml = overviewHtml.replace("xx", String.valueOf(count));

		resultOverview.setText(Html.fromHtml(overviewHtml));
	}

	/**
	 * Inner, non-static row model that the two parse methods fill and SearchPostAdapter reads. It
	 * holds the fields of one search hit.
	 */
	public final class SearchPostItem {
		String message;
		public String subject;
		int forumId;
		public int special;
		public int viewCount;
		public int replyCount;
		public int threadId;
		String forumName;
		int authorId;
		String dateline;
		public String threadUrl;
		public String authorName;
		String authorUrl;
		public boolean sticky;
		public int digest;
		public String tag;

		public SearchPostItem() {
		}
	}

}
