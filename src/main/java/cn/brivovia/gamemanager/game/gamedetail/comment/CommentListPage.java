/*
 * Shows a game's comment list as a web page in a WebViewEx under a toolbar, with a floating button
 * that runs a login check through a CommentPageCallback. onCreateView builds the views once, and
 * cancel() loads the "url" argument and takes gameId and gameVersion from its query string.
 * showCommentDialog later sends those values with stat info to the page through
 * BrivoViaClientJSBridge. onDestroy hides the web view and destroys its core.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.CommentRetryClickListener;
import unnamed.CommentListCallback;
import unnamed.CommentPageCallback;
import unnamed.StatReporter;
import unnamed.Logger;
import unnamed.ForegroundLoginHandler;
import unnamed.AppUtils;
import unnamed.ToastUtil;
import unnamed.ShareUtils;

/**
 * comment list page
 *
 */
public class CommentListPage extends SingleWebPageFragment  implements View.OnClickListener {

    /**
     * Filled from the "url" argument in onCreateView; an empty or missing url loads nothing.
     */
    private String url = "";
    private int gameId;
    private String gameVersion;
    private FrameLayout commentButtonLayout;

    @Override
    public final void registerNotifications() {
        super.registerNotifications();
    }

    @Override
    public final void unregisterNotifications() {
        super.unregisterNotifications();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The web view is hidden before its core is destroyed, and only if it was created.
        ToastUtil.cancelToast();
        if(webView != null){
            notifyVisibility(false);
            webView.coreDestroy();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.comment_list_page, null);
            subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            subToolBar.listener = new CommentListCallback(this);
            subToolBar.setMoreVisible(true);

            FrameLayout situationViewport = (FrameLayout) contentView.findViewById(R.id.webview_container);
            webView = new WebViewEx(getActivity());
            addTab(webView);
            situationViewport.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            url = getBundleArguments().getString("url");
            stateView = (NGStateView) findViewSafe(R.id.special_container);
            setStateView(stateView);
            // The page starts in the loading state, and taps on the error state go to
            // CommentRetryClickListener.
            stateView.setState(NGStateView.ViewState.LOADING);
            stateView.setErrorClickListener(new CommentRetryClickListener(this));
            commentButtonLayout = (FrameLayout) findViewSafe(R.id.comment_list_btn_layout);
            commentButtonLayout.setOnClickListener(this);
            cancel();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Loads the page and parses the same url's query for game id and version; visibility is
     * reported even when url is empty.
     */
    private void cancel() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrlWithRetry(url, null);
            final JSONObject params = AppUtils.parseQueryParams(url,false);
            // Missing keys give -1 and "-1", which showCommentDialog passes on unchanged.
            gameId = params.optInt("gameId",-1);
            gameVersion = params.optString("gameVersion","-1");
        }
        notifyVisibility(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.comment_list_btn_layout:
            ForegroundLoginHandler loginHandler = ForegroundLoginHandler.getInstance();
            v.getContext();
            // The comment button requires login first; the callback gets this page and a stat
            // record built from the login prompt strings with source "floatview".
            loginHandler.checkLogin(new CommentPageCallback(this, buildStatRecord(app.getString(R.string.login),
                    app.getString(R.string.login_tips_content, app.getString(R.string.comment_action)), "floatview",
                    "")), "");
            break;
        case R.id.btnShare:
            // Sharing happens only once share parameters exist; the share stat is reported before
            // the action tag is set.
            if(shareParameter != null) {
                StatReporter.reportShareStat(shareParameter);
                shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`tzxq_fxtc``");
                ShareUtils.share(getActivity(), shareParameter);
            }
            break;
         default:
            break;
        }
    }

    @Override
    public final String getStatSource() {
        return "comment_list";
    }

    /**
     * Static helper that reads the page's private fields, so cancel() must have run for real
     * values; any JSON or bridge exception is logged, not thrown.
     */
    public static void showCommentDialog(CommentListPage page){
    	JSONObject gameInfo = new JSONObject(); // 在前端需要游戏id，游戏版本号，弹出评论窗使用
    	try {
	    	gameInfo.put("gameId", page.gameId);
	        gameInfo.put("gameVersion", page.gameVersion);
	        JSONObject statInfo = new JSONObject();
	        statInfo.put("action", "btn_scorecomment");
	        statInfo.put("a1", "zq_xq-yxpl");
	        statInfo.put("a2", page.gameId);
	        JSONObject params = new JSONObject();
	        params.put("gameInfo", gameInfo);
	        params.put("statInfo", statInfo);
            BrivoViaClientJSBridge.popCommentDialog(page.webView, params);
    	} catch (Exception e) {
    		Logger.logException(e);
    	}
    }
    
}
