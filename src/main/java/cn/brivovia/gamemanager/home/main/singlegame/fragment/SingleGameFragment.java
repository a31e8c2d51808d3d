/*
 * Shows the single-game tab: a pull-to-refresh list of modules whose download and install states
 * follow app-wide notifications. onCreateView builds the views, adapter and toolbar once and calls
 * showLoading, which puts the state view into loading and runs SingleGameDataRequestTask with this
 * fragment. The answer comes back through onRequestFinished or onRequestError. A non-empty result
 * is handed to DownloadStatusRefresher on ThreadPools, while onNotify routes each registered
 * notification to the holder of every game-list module. Lifecycle callbacks start and stop the
 * navigation carousel through handleVisibility, and the static accessors let helper classes reach
 * the private fields.
 */
package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.BaseGameListHolder;
import unnamed.BaseIndexItemHolder;
import unnamed.DownloadNotificationHelper;
import unnamed.DownloadStatusRefresher;
import unnamed.ExposureScrollListener;
import unnamed.ExposureTracker;
import unnamed.ExposureView;
import unnamed.ImageLoaderSingleton;
import unnamed.IndexGameListHolder;
import unnamed.SingleGameNavigateHolder;
import unnamed.SingleGameAdapter;
import unnamed.SingleGameBackHandler;
import unnamed.SingleGameDataRequestTask;
import unnamed.SingleGameFragmentClickListener;
import unnamed.SingleGameItemDataCallback;
import unnamed.SingleGameRefreshChecker;
import unnamed.SingleGameRefreshListener;
import unnamed.SingleGameViewType;
import unnamed.ThreadPools;

/**
 * 单机游戏tab
 */
@RegisterNotifications
({
		// 下载状态
		"base_biz_download_event_prepare",
		"base_biz_download_event_receive_file_length",
		"base_biz_download_event_pause",
		"base_biz_download_event_resume",
		"base_biz_download_event_cancel",
		"base_biz_download_event_complete",
		"base_biz_download_event_error",
		"base_biz_download_event_progress_update",
		"base_biz_download_event_pending",
		"base_biz_delete_download_record_complete",

		// 安装状态
		"base_biz_package_uninstalled",
		"base_biz_package_start_silent_install",
		"base_biz_package_start_extracting_data_package",
		"base_biz_package_extracting_data_package",
		"base_biz_package_clear_installing_or_extracting_state",

		// 下载重试、排队、停止
		"base_biz_download_event_retry",
		"base_biz_download_event_queue",
		"base_biz_download_event_stop",

		// 关注状态通知
		"base_biz_follow_state_change",

		// 单机游戏有更新
		"base_biz_has_upgrade_app_list",
		// 网络状态
		"base_biz_network_state_changed",
		"base_biz_follow_state_change"
})
public class SingleGameFragment extends BrivoviaBizFragment implements INotify, RequestManager.RequestListener
{
	private SubToolBar toolBar;

	// 单机游戏内容区
	private CommonRecyclerView recyclerView;

	// 下拉刷新容器
	private PtrFrameLayout refreshLayout;

	// 单机游戏Adapter
	private SingleGameAdapter adapter;
	private ExposureTracker scrollHelper;

	// 单机游戏数据Model
	private List<SingleGameData> singleGameList = new ArrayList<>();

	// Stores the adapter on the fragment and returns it, so a caller can use the result inline.
	public static SingleGameAdapter setAdapter(SingleGameFragment fragment, SingleGameAdapter adapter)
	{
		fragment.adapter = adapter;
		return adapter;
	}

	// Restarts loading from outside the fragment; it needs stateView, so it is only valid after
	// onCreateView.
	public static void reload(SingleGameFragment fragment)
	{
		fragment.showLoading();
	}

	// Re-renders the download buttons in one holder. It does nothing for a null or empty list, a
	// null holder, or a view type other than sign-in, video or game list. View types are the
	// SingleGameViewType value minus one, the same offset used for stable ids. Both holder checks
	// run, so a holder of both types is refreshed both ways.
	public static void refreshHolders(List list, RecyclerView.ViewHolder holder, int itemViewType)
	{
		// 只有签到、视频和游戏列表item需要处理数据
		if (list == null || list.size() <= 0 || holder == null)
		{
			return;
		}

		if (itemViewType != SingleGameViewType.SIGN_IN - 1 && itemViewType != SingleGameViewType.VIDEO - 1 && itemViewType != SingleGameViewType.GAME_LIST - 1)
		{
			return;
		}

		if (holder instanceof BaseGameListHolder)
		{
			((BaseGameListHolder) holder).refreshItems();
		}

		if (holder instanceof IndexGameListHolder)
		{
			IndexGameListHolder listHolder = (IndexGameListHolder) holder;
			// Rebinds each data wrapper to the item view at the same index, so itemViews must have
			// at least as many entries as dataWrapperList; for example, three wrappers bind
			// itemViews 0, 1 and 2.
			int previewCount = listHolder.gameListData.dataWrapperList.size();
			for (int i = 0; i < previewCount; i++)
			{
				DownLoadItemDataWrapper itemWrapper = listHolder.gameListData.dataWrapperList.get(i);
				listHolder.itemViews.get(i).bindData(itemWrapper);
			}
		}
	}

	public static CommonRecyclerView getRecyclerView(SingleGameFragment fragment)
	{
		return fragment.recyclerView;
	}

	// Restarts the carousel and settles any drag left unfinished.
	public static void resumeSlide(SingleGameFragment fragment)
	{
		fragment.handleVisibility(true, true);
	}

	public static List getSingleGameList(SingleGameFragment fragment)
	{
		return fragment.singleGameList;
	}

	public static ExposureTracker getScrollHelper(SingleGameFragment fragment)
	{
		return fragment.scrollHelper;
	}

	public static SingleGameAdapter getAdapter(SingleGameFragment fragment)
	{
		return fragment.adapter;
	}

	public static NGStateView getStateView(SingleGameFragment fragment)
	{
		return fragment.stateView;
	}

	/**
	 * 创建View
	 *
	 * @param inflater           inflater
	 * @param savedInstanceState 状态保存
	 *
	 * @return rootview
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Setup runs only while contentView is null, so a recreated view reuses the existing
		// views, adapter and data, and the first load starts only once per fragment instance.
		if (this.contentView == null)
		{
			this.contentView = inflater.inflate(R.layout.main_single_game, container, false);
			this.recyclerView = (CommonRecyclerView) this.findViewSafe(R.id.main_recycle_view);
			this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			this.scrollHelper = new ExposureTracker(recyclerView);

			this.adapter = new SingleGameAdapter(getActivity(), this.singleGameList);
			// Stable ids are required for findViewHolderForItemId, which handleVisibility and
			// onNotify use to find holders by item type minus one.
			this.adapter.setHasStableIds(true);
			this.recyclerView.setAdapter(this.adapter);

			recyclerView.addOnScrollListener(new ExposureScrollListener(ImageLoaderSingleton.getInstance()));

			this.stateView = (NGStateView) this.findViewSafe(R.id.special_container);
			this.stateView.setErrorClickListener(new SingleGameFragmentClickListener(this));

			this.refreshLayout = (PtrFrameLayout) this.findViewSafe(R.id.prtframelayout);
			this.refreshLayout.mPtrHandler = new SingleGameRefreshChecker(this);
			this.refreshLayout.addPtrUIHandler(new SingleGameRefreshListener(this));

			// Called after stateView is assigned, because showLoading sets its state.
			showLoading();

			this.toolBar = (SubToolBar) this.findViewSafe(R.id.header_bar);
			this.toolBar.defaultStatsTag = "djpd_all";
			this.toolBar.refer = "sy_dj";
			this.toolBar.setTitle(this.app.getResources().getString(R.string.single_title));
			this.toolBar.listener = new SingleGameBackHandler(this);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		// Stops the carousel before teardown; the scrollHelper check covers a fragment whose view
		// was never created.
		this.handleVisibility(false, false);
		if (this.scrollHelper != null)
		{
			this.scrollHelper.release();
		}
		super.onDestroy();
	}

	// Finds the navigation holder by its stable id; nothing happens when the view, the holder or
	// its slide view is missing. false stops the carousel, true starts it, and immediately
	// additionally settles a drag on the current page.
	private void handleVisibility(boolean visibility, boolean immediately)
	{
		if (this.recyclerView != null)
		{
			RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForItemId(SingleGameViewType.NAVIGATE - 1);
			if (viewHolder != null && viewHolder instanceof SingleGameNavigateHolder)
			{
				SingleGameNavigateHolder holder = (SingleGameNavigateHolder) viewHolder;
				if (holder.slideView != null)
				{
					if (visibility)
					{
						if (immediately)
						{
							// 恢复自动轮播，并结束当前拖动：拖动距离足够时翻页，否则复位
							ExposureView.ItemView currentView = (ExposureView.ItemView) holder.slideView.viewSwitcher.getCurrentView();
							holder.slideView.start();
							// Only a page whose touchState has bit 0x40 set is settled, and its
							// touchState is reset to 0 first.
							if ((currentView.touchState & 0x40) != 0)
							{
								currentView.touchState = 0;
								// Example: offsetX -80 exceeds 50, so slide(false, -80, position)
								// runs; offsetX 30 only resets the offset to 0 and clears the
								// pressed look.
								if (Math.abs(currentView.offsetX) > 50)
								{
									holder.slideView.slide(currentView.offsetX > 0, currentView.offsetX, currentView.position);
								}
								else
								{
									currentView.invalidate();
									currentView.offsetX = 0;
									if (currentView.pressed)
									{
										currentView.pressed = false;
										currentView.invalidate();
									}
								}
							}
						}
						else
						{
							holder.slideView.start();
						}
					}
					else
					{
						holder.slideView.stop();
					}
				}
			}
		}
	}

	@Override
	public void onStart()
	{
		// onStart starts the carousel and onStop stops it, without settling any drag.
		this.handleVisibility(true, false);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		this.handleVisibility(false, false);
		super.onStop();
	}

	/**
	 * 当视图创建完毕
	 *
	 * @param view               view
	 * @param savedInstanceState 保存信息
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	// 显示加载中并请求数据
	private void showLoading()
	{
		this.stateView.setState(NGStateView.ViewState.LOADING);
		// 启用单机游戏入口Request
		new SingleGameDataRequestTask().execute(this);
	}

	/**
	 * Fragment的lifecycle - onResume
	 */
	@Override
	public void onResume()
	{
		// scrollHelper has no null check here, so the view must have been created before the first
		// resume.
		scrollHelper.resetAll();

		if (this.adapter != null)
		{
			// 重置各item的绑定状态并刷新列表
			for (BaseIndexItemHolder followedHolder : this.adapter.viewHolders)
			{
				followedHolder.bound = false;
			}
			this.adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * 下载包数据的处理
	 */
	@Override
	public void onRequestFinished(Request request, Bundle resultData)
	{
		// 保证后续对数据的操作，序列化对象能够正常工作
		resultData.setClassLoader(SingleGameData.class.getClassLoader());
		// This replaces the list reference but not the one the adapter holds; an empty result
		// shows the error state.
		singleGameList = resultData.getParcelableArrayList("bundle_single_game_data");

		// 更新首页数据
		if (singleGameList == null || singleGameList.size() <= 0)
		{
			// A null or empty list stops here with the error state, so DownloadStatusRefresher is
			// not started.
			this.stateView.setState(NGStateView.ViewState.ERROR);
			return;
		}

		// 请求到首页数据后,刷新下载状态和安装状态
		ThreadPools.execute(new DownloadStatusRefresher(this));
	}

	/**
	 * 请求失败的处理
	 *
	 * @param request        request
	 * @param resultData     resData
	 * @param errorCode      error code
	 * @param bizErrorCode   业务错误码
	 * @param errorArgs:附带的参数
	 */
	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode, int bizErrorCode, String errorArgs)
	{
		// Every request failure, whatever its codes, shows the error state; the state view's error
		// click listener was set up in onCreateView.
		this.stateView.setState(NGStateView.ViewState.ERROR);
	}

	/**
	 * 重新加载页面
	 */
	@Override
	public final void reloadPage()
	{
		super.reloadPage();
	}

	@Override
	public Class getHostActivity()
	{
		return null;
	}

	@Override
	public void onNotify(final Notification notification)
	{
		// The loop reads singleGameList, which onRequestFinished can replace with null; a null
		// list is skipped.
		if (this.singleGameList == null)
		{
			return;
		}
		for (final SingleGameData singleGameData : this.singleGameList)
		{
			// 只处理模块类型为IndexGameListData类型的Data
			if (singleGameData.data instanceof IndexGameListData)
			{
				IndexGameListData indexGameListData = (IndexGameListData) singleGameData.data;
				if (indexGameListData == null)
				{
					continue;
				}

				final ArrayList<DownLoadItemDataWrapper> dataList = indexGameListData.dataWrapperList;
				// The same value serves as both the stable item id and the view type, so it works
				// for findViewHolderForItemId and for the recycled view pool.
				final int id = singleGameData.itemType - 1;
				RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(id);
				if (viewHolder == null)
				{
					// A holder that is not on screen is taken from the recycled pool by view type;
					// viewHolder can still be null here and is passed to the callback as is.
					viewHolder = recyclerView.getRecycledViewPool().getRecycledView(id);
				}
				// 通知到状态更新到viewholder
				DownloadNotificationHelper.getInstance();
				// Passes the notification, this module's wrappers and a callback carrying the
				// fragment, holder and id to DownloadNotificationHelper.
				DownloadNotificationHelper.dispatchNotification(notification, dataList, new SingleGameItemDataCallback(this, viewHolder, id));
			}
		}
	}

}
