/*
 * Shows the forum index web page in a WebViewEx placed inside a state view under a pull-to-refresh
 * layout, and builds that layout only once, reusing it on later onCreateView calls. The page url
 * comes from the "url" bundle argument, gets the unread message count appended, and is loaded with
 * retry. Static accessors and reloadIndexPage let helper listeners and clients reach the web view,
 * state view and toolbar and trigger reloads. Cleanup runs in onStop for the refresh layout and in
 * onDestroy for the web view.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ForumMessagesHandler;
import unnamed.MyThreadsHandler;
import unnamed.ForumIndexMyThreadsListener;
import unnamed.ForumIndexRetryClickListener;
import unnamed.ForumIndexScrollChecker;
import unnamed.ForumIndexWebClient;
import unnamed.ForumIndexWebPageListener;
import unnamed.Logger;
import unnamed.PageConfigMenuPopup;
import unnamed.PageConfig;
import unnamed.ShareUtils;

public class ForumIndexWebPageFragment extends SingleWebPageFragment implements View.OnClickListener, ForumMessagesHandler, MyThreadsHandler {

	private boolean loaded = false;

	/**
	 * loadPageUrl writes the extended url back into this field, so a reload appends to the string
	 * stored by the previous load.
	 */
	private String url = "";

	/**
	 * Stays null until onCreateView finds it, which is why onStop checks for null.
	 */
	private PtrFrameLayout refreshLayout;

	public ForumIndexWebPageFragment() {
		super();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (refreshLayout != null) {
			refreshLayout.destroyDrawingCache();
		}
	}

	/**
	 * Releases the web view before the base class tears down; an exception is logged so
	 * super.onDestroy still runs.
	 */
	@Override
	public void onDestroy() {
		try {
			if (webView != null) {
				webView.clearCache(true);
				webView.coreDestroy();
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		super.onDestroy();
	}

	/**
	 * Returns false without consulting the web view's history.
	 */
	@Override
	public boolean goBack() {
		return false;
	}

	@Override
	public void onClick(View v) {
		try {
			v.getId();
		} catch (Exception e) {
			Logger.warn(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call builds views and loads the page; later calls reuse the cached
		// contentView.
		if (null == contentView) {
			contentView = inflater.inflate(R.layout.forum_index_page, null);

			// Registers this fragment as both the messages handler and the my-threads handler on
			// the page config, with its stats tag.
			pageParams = new PageConfig();
			StatInfo statInfo = new StatInfo();
			statInfo.a1 = "tzdt_all";
			pageParams.statInfo = statInfo;
			pageParams.forumMessagesHandler = this;
			pageParams.myThreadsHandler = this;

			subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
			subToolBar.setTitle(app.getString(R.string.main_page_forum));
			subToolBar.listener = new ForumIndexWebPageListener(this);
			subToolBar.setMoreVisible(true);
			subToolBar.refer = "fx_bbs";			

			// The web view must exist before addTab and before loadPageUrl, which calls
			// loadUrlWithRetry on it.
			webView = new WebViewEx(getActivity());
			addTab(webView);
			// Set after addTab, so this client is the one left on the view.
			webView.userUcClient = new ForumIndexWebClient(this);

			stateView = (NGStateView) findViewSafe(R.id.special_container);
			stateView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			stateView.setErrorClickListener(new ForumIndexRetryClickListener(this));
			// Starts in the loading state, and the retry listener set above answers clicks in the
			// error state.
			stateView.setState(NGStateView.ViewState.LOADING);
			
			
			refreshLayout = (PtrFrameLayout) findViewSafe(R.id.ptr_layout);
			refreshLayout.g();
			refreshLayout.mPtrHandler = new ForumIndexScrollChecker(this);

			url = this.getBundleArguments().getString("url");
			loadPageUrl();
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// Appends the unread message count to the page url before loading it
	private void loadPageUrl() {
		JSONObject ext = new JSONObject();
		try {
			int msgCount = ShareUtils.getMessageCount();
			// A negative count leaves the url unchanged; a count of 3 adds a messageCount entry of
			// 3 through appendParams.
			if (msgCount >= 0) {
				ext.put("messageCount", ShareUtils.getMessageCount());
				url = AppUtils.appendParams(ext, url, true, false);
			}
		} catch (JSONException e) {
		    Logger.error(e);
		}

		// Runs even after a JSONException, loading the url as it stood.
		webView.loadUrlWithRetry(url, null);
	}

	@Override
	public final void openForumMessages(final PageConfig config) {
		PageConfigMenuPopup.openMsgListDefault(config);
	}

	@Override
	public final void openMyThreads() {
		// Hands the my-threads listener to runWithLogin together with the login label and the
		// "floatview" source.
		runWithLogin(new ForumIndexMyThreadsListener(this), app.getString(R.string.login), "", "floatview", "");
	}

	/**
	 * These static accessors give helper classes, which receive this fragment, access to the
	 * inherited view fields.
	 */
	public static NGStateView getStateView(ForumIndexWebPageFragment fragment) {
		return fragment.stateView;
	}

	public static WebViewEx getWebView(ForumIndexWebPageFragment fragment) {
		return fragment.webView;
	}

	public static SubToolBar getToolBar(ForumIndexWebPageFragment fragment) {
		return fragment.subToolBar;
	}

	/** Loads the page url again, with the current message count. */
	public static void reloadIndexPage(ForumIndexWebPageFragment fragment) {
		fragment.loadPageUrl();
	}
}
