/*
 * Shows the user's forum messages, fetched page by page from the server, and deletes one message
 * or all of them. onCreateView builds the view once, while contentView is null, and then loadData
 * asks for page 1, or shows the error state when offline. Both request types, 12024 for the list
 * and 12025 for deletion, report back to onRequestFinished or onRequestError on this fragment.
 * Those handlers update the adapter, pageInfo, the footer and the state view. On first load,
 * messages not marked new are held back in cachedMsgs until the footer button releases them. The
 * static helpers give the separate listener classes access to private fields and steps.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.PtrListViewNormal;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.Iterator;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.ForumMsgAdapter;
import unnamed.ForumMsgListClickListener;
import unnamed.ForumMsgScrollListener;
import unnamed.ForumMsgRefreshChecker;
import unnamed.ForumMsgLoadMoreClickListener;
import unnamed.ForumMsgListMenuListener;
import unnamed.ForumMsgDeleteClickListener;
import unnamed.ForumMsgDialogDismissListener;
import unnamed.ForumUtils;
import unnamed.UrlRouter;
import unnamed.OfflineResourceManager;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.StatReporter;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.ShareUtils;

/*
 * 论坛消息列表：先展示新消息，已读消息缓存在 cachedMsgs 中，
 * 通过底部“加载更早”按钮再展示。
 */
public class ForumMsgListFragment extends ForumBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RequestManager.RequestListener {

    /**
     * 每页请求的消息数
     */
    public static int pageSize = 20;

    /**
     * Shows the title and the right-side clear-all text; updateStateView shows that text only
     * while the list has items and hides it when the list is empty and online.
     */
    private SubToolBar toolBar;

    /**
     * 消息列表适配器
     */
    private ForumMsgAdapter adapter;

    /**
     * 分页信息
     */
    private PageInfo pageInfo;

    /**
     * 消息列表界面UI
     */
    private PtrListViewNormal listView;

    /**
     * 空白页提示原因：加载中，error：网络错误，或其他相关错误，empty：“暂无消息”
     */
    private NGStateView stateView;
    
    /**
     * 缓存的已读消息
     */
    private ArrayList<ForumMsgListObj> cachedMsgs = new ArrayList<ForumMsgListObj>();
    
    /**
     * 是否有更早的消息等待加载
     */
    private boolean loadingEarlier = false;
    
    /**
     * 是否有(新的)消息更新
     */
    private boolean hasNewMsgs = false;
    
    /**
     * 是否已直接展示缓存的消息
     */
    private boolean newMsgsLoaded = false;

    /**
     * 列表页的操作模式，0: normal
     */
    private int actionMode = 0;

    /**
     * 首次刷新状态视图之前为 true
     */
    private boolean needsStateUpdate = true;

    /**
     * Stays -1 only until onCreateView reads "fid" with a default of 0, so after that requestPage
     * always sends fid, and sends 0 when the argument is absent.
     */
    private int forumId = -1;

    /**
     * Read from the "a1" argument; it is prefixed to the deletion stat key and to the bksy_*
     * page-view keys.
     */
    private String statPrefix = "";

    /**
     * The static helpers below let listener objects created with this fragment reach its private
     * members and steps.
     */
    public static void requestFirstPage(ForumMsgListFragment fragment) {
        fragment.requestPage(1);
    }

    /**
     * 删除消息，id 为 0 时清空全部消息
     */
    public static void requestClear(ForumMsgListFragment fragment, int msgId) {
        // The response is handled in onRequestFinished case 12025, which reads "id" back from the
        // result to choose between removing one row and clearing the whole list.
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(12025);
        request.setRequestPath("/api/forum.message.clearByUser");
        request.put("id", msgId);
        requestManager.execute(request, fragment);
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = fragment.statPrefix + "ltdt_all";
        if (msgId == 0) {
            statInfo.action = "btn_deleteall";
        } else {
            statInfo.action = "btn_delete";
        }
        StatReporter.reportStatInfo(statInfo);
    }

    /**
     * Gives listeners the inflated page root, which is built once and kept across onCreateView
     * calls.
     */
    public static View getRootView(ForumMsgListFragment fragment) {
        return fragment.contentView;
    }

    public static PtrListViewNormal getListView(ForumMsgListFragment fragment) {
        return fragment.listView;
    }

    public static boolean isLoadingEarlier(ForumMsgListFragment fragment) {
        return fragment.loadingEarlier;
    }

    public static String getStatPrefix(ForumMsgListFragment fragment) {
        return fragment.statPrefix;
    }

    /**
     * 把缓存的已读消息加入列表，并恢复底部的加载更多
     */
    public static void showCachedMessages(ForumMsgListFragment fragment) {
        // Appends the held-back read messages after the new ones already shown. It restores
        // scroll-triggered loading and the normal loading text that were replaced by the "load
        // earlier" button. Clearing loadingEarlier lets the next 12024 response go through
        // updateFooter.
        fragment.adapter.addItems(fragment.cachedMsgs);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.listView.loadMoreOnScroll = true;
        fragment.listView.listView.loadingText = fragment.app.getResources().getString(R.string.drop_down_list_footer_loading_text);
        fragment.listView.listView.hasMore = true;
        fragment.loadingEarlier = false;
    }

    public static void refreshFooter(ForumMsgListFragment fragment) {
        fragment.updateFooter();
    }

    /**
     * Delegates to isLastPage, which compares the last row's pageNum with pageInfo.totalPage.
     */
    public static boolean hasNoMorePages(ForumMsgListFragment fragment) {
        return fragment.isLastPage();
    }

    /**
     * Does nothing until a list response has set pageInfo; otherwise asks for the page after
     * currPage, e.g. currPage 2 requests page 3.
     */
    public static void requestNextPage(ForumMsgListFragment fragment) {
        if (fragment.pageInfo != null) {
            fragment.requestPage(fragment.pageInfo.currPage + 1);
        }
    }

    public static ForumMsgAdapter getAdapter(ForumMsgListFragment fragment) {
        return fragment.adapter;
    }

    public static void refreshStateView(ForumMsgListFragment fragment) {
        fragment.updateStateView();
    }

    /**
     * The contentView null check means view setup, the page-view stat and the first load run once
     * per fragment instance, even if the view is requested again.
     */
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	/**
    	 * 到达此页面时，就清空消息数量
    	 */
		if (contentView == null) {
            contentView = inflater.inflate(R.layout.forum_native_msg_list_page, null);
            statPrefix = getBundleArguments().getString("a1");
	        contentView.setOnClickListener(this);

			toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
			String title = getBundleArguments().getString("title");
			if (TextUtils.isEmpty(title)) {
				title = app.getString(R.string.forum_msg_list_title);
			}
			toolBar.setTitle(title);
			toolBar.setTextRightText(app.getString(R.string.clear_all_msg_list_dialog_clear));
			// Handles taps on the toolbar, including the right-side clear-all text.
			toolBar.listener = new ForumMsgListMenuListener(this);

	        stateView = (NGStateView) findViewSafe(R.id.special_container);
	        // Handles taps on the error state shown by loadData and updateStateView.
	        stateView.setErrorClickListener(new ForumMsgListClickListener(this));        
			setStateView(stateView);
			
	        listView = (PtrListViewNormal) findViewSafe(R.id.list_view);
	        listView.listView.setOnScrollListener(new ForumMsgScrollListener(this));
	        listView.initRefresh();
	        // Set after initRefresh; this handler is consulted by the pull-to-refresh list.
	        listView.mPtrHandler = new ForumMsgRefreshChecker(this);
	        
	        listView.listView.setFooterVisible(true);
	        listView.listView.loadMoreOnScroll = true;
	        // Footer taps go to this listener; while earlier messages are held back, the footer is
	        // shown as a button instead of a loading row.
	        listView.listView.setFooterClickListener(new ForumMsgLoadMoreClickListener(this));
	
	        adapter = new ForumMsgAdapter(getActivity());
	        adapter.setKeyword(statPrefix);
	        listView.listView.setAdapter(adapter);
	        
	        listView.listView.setOnItemClickListener(this);
	        listView.listView.setOnItemLongClickListener(this);

	        // The page-view key is resolved in order. First the "a1" argument is read, falling
	        // back to tzdt_all. A parseable h5Params JSON then overrides it with its own a1, again
	        // defaulting to tzdt_all. If parsing fails, the error is logged and the earlier value
	        // is kept. Example: no a1 argument and h5Params {"a1":"zq_all"} gives zq_all, which
	        // the next line maps to tzdt_all.
	        Bundle args = getBundleArguments();
			StatInfo statInfo = new StatInfo();
			String h5Params = args.getString("h5Params");
			statInfo.a1 = args.getString("a1");
			if (TextUtils.isEmpty(statInfo.a1)) {
				statInfo.a1 = "tzdt_all";
			}
			if (!TextUtils.isEmpty(h5Params)) {
				try {
					statInfo.a1 = new JSONObject(h5Params).optString("a1", "tzdt_all");
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			if (statInfo.a1.equals("zq_all")) statInfo.a1 = "tzdt_all";
			// Only these two keys get the statPrefix from the "a1" argument prepended.
			if ("bksy_all".equals(statInfo.a1) || "bksy_gd".equals(statInfo.a1)) statInfo.a1 = statPrefix + statInfo.a1;
			statInfo.action = "pg_bbsfeed";
			StatReporter.reportStatInfo(statInfo);

			forumId = getBundleArguments().getInt("fid", 0);
			loadData();
		}
    	
    	// Runs on every onCreateView, not only the first one. The message count is cleared unless
    	// the "page" argument is 2, or forumId is positive and present in ForumUtils.fidIndexMap.
    	if (getBundleArguments().getInt("page", 0) != 2 && (forumId <= 0 || !ForumUtils.fidIndexMap.containsKey(forumId))) {
    		ShareUtils.clearMessageCount();
    	}

    	return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Called from onCreateView and the reload button. When offline it shows ERROR without sending
     * a request. Otherwise it shows LOADING, and the first updateStateView after a response or
     * error replaces that state.
     */
    private void loadData() {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            updateStateView(NGStateView.ViewState.ERROR, null, 0);
        } else {
            updateStateView(NGStateView.ViewState.LOADING, null, 0);
            requestPage(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload button id is acted on; clicks on any other view id do nothing.
        switch (v.getId()) {
            case R.id.btnReload:
                loadData();
                break;
        }
    }

    /**
     * 判断列表最后一项是否已是最后一页
     */
    private boolean isLastPage()
    {
    	// Reads pageNum from the last adapter row and compares it with the server's totalPage.
    	// Example: totalPage 3 gives true when the last row has pageNum 3 and false when it has
    	// pageNum 2. With an empty adapter the index -1 is clamped to 0. A last item that is not a
    	// ForumMsgListObj, including null, counts as the last page. Before any response, pageInfo
    	// is null and the result is false.
    	int currentPage = 0;
    	if (adapter != null) {
    		int lastItemIndex = adapter.getCount() - 1;
	    	if (lastItemIndex >= adapter.getCount() || lastItemIndex < 0) {
	    		lastItemIndex = 0;
	    	}
	    	Object itemObj = adapter.getItem(lastItemIndex);
	    	if (! (itemObj instanceof ForumMsgListObj)) {
	    		return true;
	    	}
	    	currentPage = (itemObj == null) ? 0 : ((ForumMsgListObj)itemObj).pageNum;
    	}
    	return (pageInfo != null && currentPage == pageInfo.totalPage);
    }

    /**
     * Called after list responses and errors. keepFooter keeps the "no more messages" text visible
     * on the last page, and onLoadComplete ends the footer's loading state in both branches.
     */
    private void updateFooter() {
        try {
            if (isLastPage()) {
	            listView.listView.hasMore = false;
	            listView.listView.keepFooter = true;
	            listView.listView.noMoreText = app.getResources().getString(R.string.no_more_message);
            } else {
                listView.listView.hasMore = true;
            }
            listView.listView.onLoadComplete();
        } catch (Exception e) {

        }
    }

    /**
     * Pages start at 1 and each asks for pageSize rows. The answer arrives in onRequestFinished
     * case 12024 as a "list" and a "page" bundle entry.
     */
    private void requestPage(int page) {
    	GameRequestManager requestManager = GameRequestManager.getInstance();
    	Request request = new Request(12024);
    	request.setRequestPath("/api/forum.message.getListByUser");
    	if (this.forumId != -1) {
    		request.put("fid", this.forumId);
    	}
    	request.put("page", page);
    	request.put("size", pageSize);
    	requestManager.execute(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 12024: // 获取消息列表
                // The bundle needs this class loader to unparcel ForumMsgListObj items from
                // "list".
                resultData.setClassLoader(ForumMsgListObj.class.getClassLoader());
                ArrayList<ForumMsgListObj> newList = resultData.getParcelableArrayList("list");
                // An empty adapter (the first load, or the fresh adapter after clear-all) has its
                // rows replaced; otherwise the page is appended.
                if (adapter.items == null || adapter.getCount() == 0) {
                	ArrayList<ForumMsgListObj> tempList = newList;
                	// Until newMsgsLoaded is set, each non-new row is moved from the response into
                	// cachedMsgs and any new row sets hasNewMsgs. Example: a page of 20 with 3 new
                	// rows shows 3 rows and caches 17, with loadingEarlier true. A page with no
                	// new rows caches all 20, then shows cachedMsgs directly and marks
                	// newMsgsLoaded so later pages are not split.
                	if (!newMsgsLoaded) {             		
                		for (Iterator<ForumMsgListObj> iterator = newList.iterator(); iterator.hasNext();) {
                			ForumMsgListObj msgListObj = iterator.next();
                			if (msgListObj.isNew == ForumMsgListObj.IS_NEW_FALSE) {
                				cachedMsgs.add(msgListObj);
                				iterator.remove();
                				if (! loadingEarlier)
                					loadingEarlier = true;
                			} else if (! hasNewMsgs) {
                				hasNewMsgs = true;
                			}
                		}
                		if (! hasNewMsgs) {
                			loadingEarlier = false;
                			newMsgsLoaded = true;
                			tempList = cachedMsgs;
                		}
                	}
                	adapter.items.clear();
                	adapter.items.addAll(tempList);
                } else {
                    adapter.addItems(newList);
                }
                adapter.notifyDataSetChanged();
                
                // Stored after the rows change, because isLastPage, called through updateFooter,
                // needs both the new last row and the new totalPage.
                this.pageInfo = resultData.getParcelable("page");
                // While read messages are held back, the footer becomes an enabled "load earlier"
                // button. Scroll loading is turned off so scrolling cannot fetch the next page
                // before showCachedMessages restores it.
                if (loadingEarlier) {
                	String loadingEarlierText = app.getResources().getString(R.string.drop_down_list_footer_loading_earlier);
                	listView.listView.footerButton.setText(loadingEarlierText);
                	listView.listView.footerButton.setEnabled(true);
                	listView.listView.footerButton.setVisibility(View.VISIBLE);
                	listView.listView.loadingAnimView.setVisibility(View.GONE);
                	listView.listView.loadingAnimation.stop();
                	listView.listView.loadMoreOnScroll = false;
                } else {
                	updateFooter();
                }
                
                updateStateView();
                
                break;
            case 12025: // 删除消息
                // Results that arrive after the fragment is detached are ignored, since the toasts
                // and view updates need it attached.
                if (isAdded()) {
                    if (resultData.getBoolean("result")) {
                        int msgId = resultData.getInt("id");// id和传给后台的id一一对应，清空论坛消息全部消息id传0
                        if (msgId != 0) {//id为0代表全部清空，否则为删除单条消息
                            int posWillDel = -1; 
                            // Finds the first row whose id matches; a missing id leaves the list
                            // unchanged, yet the success toast is still shown.
                            for (int i = 0; i < adapter.items.size(); i++) {
                                Object itemObj = adapter.items.get(i);
                                if (itemObj instanceof ForumMsgListObj && ((ForumMsgListObj) itemObj).id == msgId) {
                                    posWillDel = i;
                                    break;
                                }
                            }
                            if (posWillDel != -1) {// 未找到对应消息时不删除
                                adapter.items.remove(posWillDel);
                                adapter.notifyDataSetChanged();
                            }
                            ToastUtil.showToast(R.string.delete_success);
                        } else {
                        	// Clearing all builds a new empty adapter so updateStateView sees a
                        	// count of 0; the ListView is given this adapter.
                        	adapter = new ForumMsgAdapter(getActivity());
                			adapter.setKeyword(statPrefix);
                			listView.listView.setAdapter(adapter);
                			adapter.notifyDataSetChanged();
                        }

                        // After clear-all the adapter count is 0, so this shows the empty text
                        // when online and hides the clear-all text.
                        updateStateView();
                    } else {
                        ToastUtil.showToast(R.string.delete_failed);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String errorDesc) {
        // The toast text is built from the error code and description, and is shown for either
        // request type only when non-empty.
        String toastText = ErrorMessages.getErrorMessage(errorCode, errorDesc);
        switch (request.getRequestType()) {
            // List errors also stop the pull-to-refresh animation and reset the footer, then fall
            // into the shared state update.
            case 12024:
                listView.refreshComplete();
                updateFooter();
                // fall through
            case 12025: //清空论坛消息
                updateStateView();
                break;
        }

        if (!TextUtils.isEmpty(toastText)) {
            ToastUtil.showToastText(toastText);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemObj = adapter.getItem(position);
        if (itemObj != null && itemObj instanceof ForumMsgListObj) {
        	String url = ((ForumMsgListObj) itemObj).url;
        	// URLs that UrlRouter does not handle are passed through the offline resource mapping
        	// and opened in ForumWebPageFragment.
        	if (! UrlRouter.handleUrl(url, null)) {
	            url = OfflineResourceManager.getInstance().getOfflineUrl(url);
	            
	            Bundle bundle = new Bundle();
	            bundle.putString("url", url);
	            FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), bundle);
        	}
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long presses are handled only in action mode 0. In any other mode, returning false
        // leaves the event unconsumed; otherwise true is returned even when the row is not a
        // message.
        if (actionMode != 0) {
            return false;
        } else {
            Object itemObj = adapter.getItem(position);
            if (itemObj instanceof ForumMsgListObj) {
                FragmentActivity activity = getActivity();
                int msgId = ((ForumMsgListObj) itemObj).id;
                LayoutInflater inflater = LayoutInflater.from(activity);
                View messageBoxView = inflater.inflate(R.layout.message_box_forum_msg_list, null);

                Dialog dialog = new AlertDialog.Builder(activity).create();
                // show() comes before setContentView because an AlertDialog installs its own
                // content when first shown, which would replace a layout set earlier.
                dialog.show();
                dialog.getWindow().setContentView(messageBoxView);

                TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.tvTitle);
                titleTv.setText(R.string.label_gallery_tips);

                TextView contentTv = (TextView) dialog.getWindow().findViewById(R.id.tvMsg);
                contentTv.setVisibility(View.GONE);
                
                dialog.getWindow().findViewById(R.id.scrollView).setVisibility(View.GONE);

                Button deleteBtn = (Button) dialog.getWindow().findViewById(R.id.btn_messagebox1);
                deleteBtn.setText(R.string.clear_one_msg_list_dialog_context);
                // The delete button's listener gets the message id and the dialog; the dialog has
                // only this button and the close icon, since the second button is hidden below.
                deleteBtn.setOnClickListener(new ForumMsgDeleteClickListener(this, msgId, dialog));

                dialog.getWindow().findViewById(R.id.ivIconClose).setOnClickListener(new ForumMsgDialogDismissListener(this, dialog));

                Button cancelBtn = (Button) dialog.getWindow().findViewById(R.id.btn_messagebox2);
                cancelBtn.setVisibility(View.GONE);
            }

        }

        return true;
    }

    /**
     * Chooses CONTENT when there are rows. With no rows it shows the "no messages" text when a
     * network is available, and ERROR when offline. It then clears needsStateUpdate so that
     * onResume starts refreshing.
     */
    private void updateStateView() {
        if (adapter.getCount() > 0) {
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            toolBar.setTextRightVisible(true);
        } else if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
            updateStateView(NGStateView.ViewState.EMPTY, app.getResources().getString(R.string.forum_has_no_msg), 0);
            toolBar.setTextRightVisible(false);
        } else {
            updateStateView(NGStateView.ViewState.ERROR, null, 0);
        }

        needsStateUpdate = false;
    }

    @Override
    public void onResume() {
        // Skipped until the first response or error has run updateStateView. Otherwise a resume
        // with an empty adapter while online would replace loadData's LOADING state with the empty
        // text before data arrives.
        if (!needsStateUpdate) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateStateView();
        }
        super.onResume();
    }

}
