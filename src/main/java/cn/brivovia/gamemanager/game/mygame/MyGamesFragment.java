/*
 * Shows one list that merges installed games with followed games that are not installed, and keeps
 * it current while the screen is open. On first view creation it either sends an IPC command
 * asking for installed-game info (when the installed-game cache is empty) or starts a
 * MyGamesLoader, whose result onLoadFinished copies into gameItems, sorts and shows. buildGameList
 * assembles such a list from the installed-game cache, play records, network-monitor data and the
 * signed-in user's followed games. For followed games, onLoadFinished sends a combined server
 * request, and onRequestFinished passes the reply to applyServerResult to attach download wrappers
 * and extra info. Notifications either edit gameItems in place, restart the loader, or are handed
 * on as download events. Each change to gameItems is followed by notifyDataSetChanged.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import unnamed.StatBundles;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.framework.monitor.NetworkMonitorApp;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.model.GameExtraInfo;
import cn.brivovia.gamemanager.game.mygame.model.KeyValueInfo;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.expandable.ActionSlideExpandableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkMonitorDao;
import unnamed.AdManager;
import android.support.v4.content.Loader;
import unnamed.InterestedGameManager;
import unnamed.MyGamesBackListener;
import unnamed.MyGamesLoadingClickListener;
import unnamed.MyGamesLoader;
import unnamed.MyGamesAdapter;
import unnamed.KeyValueDao;
import unnamed.InstalledGamesCache;
import unnamed.DownloadNotificationHandler;
import unnamed.AccountState;
import unnamed.GameRequestManager;
import unnamed.UserSession;
import unnamed.GameStateTask;
import unnamed.Logger;
import unnamed.SingletonRegistry;
import unnamed.DownloadManagerAdapter;
import unnamed.ExpandableItemActionListener;
import unnamed.AppUtils;
import unnamed.CombineRequestBuilder;
import unnamed.ShareUtils;
import unnamed.IpcClient;

/**
 * Each id listed here reaches onNotify. Ids without an explicit branch there fall into the final
 * branch and are treated as download events.
 */
@RegisterNotifications(value = {
        "base_biz_package_installed",
        "base_biz_package_uninstalled",
        "base_biz_newwork_nonitor_use_traffic_data",
        "base_biz_update_game_info",
        "base_biz_installed_games_loaded",
        "base_biz_games_info_for_installed_games_loaded",
        "base_biz_game_id_for_installed_games_loaded_failed",
        "base_biz_sd_card_mounted",
        "base_biz_account_status_change",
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
        "base_biz_download_event_retry",
        "base_biz_download_event_queue",
        "base_biz_download_event_stop",
        "base_biz_follow_state_change"
})
/**
 * 我的游戏列表
 */
public class MyGamesFragment extends BrivoviaBizFragment implements LoaderManager.LoaderCallbacks, INotify, RequestManager.RequestListener, ExpandableItemActionListener {

	private ActionSlideExpandableListView gameListView;

	// Passed to the adapter when it is built. The code changes this list in place (clear, addAll,
	// add, remove, sort) and never reassigns it, then notifies the adapter.
	public List<MyGameItem> gameItems = new ArrayList<MyGameItem>();

	// Per-app network-monitor records from appMonitor.getAllApps(). This stays null until
	// buildGameList or refreshPlayRecords loads it, which is why the uninstall branch checks for
	// null.
	List<NetworkMonitorApp> monitorApps;

	private NetworkMonitorDao appMonitor;

	// JSON object keyed by package name; an entry may hold a lastPlayTime. It is read at view
	// creation and read again after installs and on each refresh.
	private JSONObject playRecords;

	private MyGamesAdapter adapter;

    private SubToolBar subToolBar;

	@Override
	public void onLoadFinished(Loader dataLoader, Object result) {
		// The loader result is expected to be a list of MyGameItem. It is copied into gameItems
		// and sorted by MyGameItem's natural order.
		List<MyGameItem> data = (List<MyGameItem>) result;
		gameItems.clear();
		gameItems.addAll(data);
		Collections.sort(gameItems);
		adapter.notifyDataSetChanged();
		updateEmptyState();

		// 获取关注游戏的下载信息
		List<Integer> idList = new ArrayList<Integer>();
		// Only followed games that have no installed counterpart need server download data.
		for (MyGameItem item : data) {
			if (item.installedGameInfo == null && item.interestedGame != null) {
				idList.add(item.interestedGame.gameId);
			}
		}
		// With no such games, no request is sent.
		if (idList.size() > 0) {
			GameRequestManager requestManager = GameRequestManager.getInstance();
			// Type 50080 is matched again in onRequestFinished. The request uses the memory cache
			// only, with a cache time of 5000, and the game id list is built by
			// CombineRequestBuilder.
			Request request = new Request(50080);
			request.setRequestPath("/combine");
			request.put("server_request_info", CombineRequestBuilder.build(idList));
			request.setDataCacheEnabled(false);
			request.setMemoryCacheEnabled(true);
			request.setCacheTime(5000);
			requestManager.execute(request, this);
		}
	}

	public static MyGamesAdapter getAdapter(MyGamesFragment fragment) {
		return fragment.adapter;
	}

	public static MyGamesAdapter setAdapter(MyGamesFragment fragment, MyGamesAdapter adapter) {
		fragment.adapter = adapter;
		return adapter;
	}

	/**
	 * A tapped row that does not expand opens the game's detail page.
	 */
	@Override
	public void onItemClick(int position) {
		// The position indexes gameItems directly, so list rows must follow gameItems order. The
		// game's id goes into the bundle for the detail page.
		MyGameItem item = gameItems.get(position);
		FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createGameBundle(item.getGameId()));
	}

	public static ActionSlideExpandableListView getListView(MyGamesFragment fragment) {
		return fragment.gameListView;
	}

	public static void requestGameInfo() {
		sendGameInfoCommand();
	}

	/**
	 * 初始化界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// contentView survives view re-creation, so all inflation, wiring and the first load run
		// only once per fragment instance.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.layout_my_game, container, false);

			appMonitor = SingletonRegistry.getInstance(NetworkMonitorDao.class);
			playRecords = AppUtils.getPlayGameSortInfo();

            subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            subToolBar.setTitle(app.getString(R.string.my_game));
            subToolBar.refer = "wo_mygame";

            stateView = (NGStateView) findViewSafe(R.id.special_container);
            setStateView(stateView);

			gameListView = (ActionSlideExpandableListView) findViewSafe(R.id.myGameList);
            subToolBar.listener = new MyGamesBackListener(this);
            stateView.setErrorClickListener(new MyGamesLoadingClickListener(this));
			gameListView.setItemActionListener(this);
			adapter = new MyGamesAdapter(contentView.getContext(), gameItems);
			gameListView.setAdapter(adapter);
            //1. 检查内存中是否有数据
            boolean hasInstalledGamesMapInMemory = InstalledGamesCache.getInstance().getInstalledGameMap() != null;
            if (!hasInstalledGamesMapInMemory) {
                //2. 如果没有数据，加载数据
                sendGameInfoCommand();
                updateStateView(NGStateView.ViewState.LOADING, null, 0);
            } else {
                // Loader id 0 is used by every initLoader and restartLoader call in this class.
                getLoaderManager().initLoader(0, null, this);
            }
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}


    // Builds a bundle with cmd 0 and sends it to GameInfoExecutor through IpcClient, with null as
    // the second argument.
    private static void sendGameInfoCommand() {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 0);
        IpcClient.getInstance().send(GameInfoExecutor.class, null, bundle);
    }

	@Override
	public void onNotify(Notification notification) {
		if (notification.mId.equals("base_biz_package_installed")) {
			// 新游戏安装顶到最前面 and 重新排序
			InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
			if (installedGameInfo == null) {
				return;
			}
			// Packages the cache does not list as installed are ignored.
			if (InstalledGamesCache.getInstance().isInstalled(installedGameInfo.packageName)) {
				// 顶到最前面
				MyGameItem foundItem = null;
				for (MyGameItem item : gameItems) {
					if (item.installedGameInfo != null
							&& item.installedGameInfo.packageName.equals(installedGameInfo.packageName)) {
						// Stored info is replaced only by a strictly higher versionCode. An equal
						// or lower one keeps the old info, but the item still counts as found, so
						// no duplicate row is added.
						if (installedGameInfo.versionCode > item.installedGameInfo.versionCode) {
							// 替换oldInfo
							item.installedGameInfo = installedGameInfo;
							item.isNewGame = true; // 更新插样式
							bindExtraInfo(installedGameInfo, item);
						}
						foundItem = item;
						break;
					}
				}
				if (foundItem == null) {
					MyGameItem myGameItem = new MyGameItem();
					myGameItem.installedGameInfo = installedGameInfo;
					myGameItem.isNewGame = true;
					myGameItem = bindExtraInfo(installedGameInfo, myGameItem);
					// A new item goes in at index 0, but the sort that follows decides its final
					// place.
					gameItems.add(0, myGameItem);
				}

				// 重新排序
				Collections.sort(gameItems);

				// 刷新游戏列表
				adapter.notifyDataSetChanged();

				playRecords = AppUtils.getPlayGameSortInfo();

				updateEmptyState();
			}

		} else if (notification.mId.equals("base_biz_package_uninstalled")) {
			// 移除游戏
			InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
			if (installedGameInfo == null) {
				return;
			}
			String removedPkg = installedGameInfo.packageName;

			// playtime
			if (null != monitorApps) {
				// Removing inside the for-each is followed at once by break. The iterator is never
				// advanced over the changed list, so no ConcurrentModificationException is thrown.
				for (NetworkMonitorApp app : monitorApps) {
					if (app.pkgName.equals(removedPkg)) {
						monitorApps.remove(app);
						break;
					}
				}
			}

			// my game
			for (MyGameItem item : gameItems) {
				// Only the first row with the removed package is dropped; followed-game rows have
				// no installedGameInfo and are skipped.
				if (item.installedGameInfo != null && item.installedGameInfo.packageName.equals(removedPkg)) {
					gameItems.remove(item);
					break;
				}
			}
            // Expanded rows are collapsed before the adapter sees the shorter list.
            gameListView.collapseAll();
			adapter.notifyDataSetChanged();

			updateEmptyState();
		} else if (notification.mId.equals("base_biz_newwork_nonitor_use_traffic_data")) {
			// 刷新游戏列表
			refreshPlayRecords();
		} else if (notification.mId.equals("base_biz_update_game_info")) {
			// 游戏信息更新时无需处理
		} else if (notification.mId.equals("base_biz_installed_games_loaded")) {
			// Restarting the loader rebuilds the whole list, and onLoadFinished replaces
			// gameItems.
			getLoaderManager().restartLoader(0, null, this);
		} else if (notification.mId.equals("base_biz_games_info_for_installed_games_loaded")) {
			Logger.debug("Pkg#InstalledGamesManager onRequestFinished gamePropertiesJsonCollection:222 ");
			getLoaderManager().restartLoader(0, null, this);
		} else if (notification.mId.equals("base_biz_game_id_for_installed_games_loaded_failed")) {
            // The error view's click listener, set in onCreateView, offers the retry.
            updateStateView(NGStateView.ViewState.ERROR, null, 0);
		} else if (notification.mId.equals("base_biz_sd_card_mounted")
				|| notification.mId.equals("base_biz_sd_card_eject")) {
			getLoaderManager().restartLoader(0, null, this);
		} else if (notification.mId.equals("base_biz_account_status_change")) {
			getLoaderManager().restartLoader(0, null, this);
		} else if (notification.mId.equals("base_biz_get_user_info_complete")) {
			getLoaderManager().restartLoader(0, null, this); // 获取保存的订阅游戏到我的游戏
		} else if (notification.mId.equals("base_biz_follow_state_change")) {
			getLoaderManager().restartLoader(0, null, this);
		} else {
            // 下载逻辑只需要更新进度条状态而不需要重绘列表
            Map<String, DownLoadItemDataWrapper> downLoadItemDataWrapperMap = new HashMap<String, DownLoadItemDataWrapper>();
            for (MyGameItem item : gameItems) {
                if ((item.interestedGame != null) && (item.interestedGame.downLoadItemDataWrapper != null)) {
                    downLoadItemDataWrapperMap.put(AppUtils.joinIdAndName(item.getGameId(), item.interestedGame.packageName),
                            item.interestedGame.downLoadItemDataWrapper);
                }
            }
            DownloadNotificationHandler.handleNotification(notification, downLoadItemDataWrapperMap, adapter, gameListView, app, DownloadManagerAdapter.MODE_OTHER);
        }
        super.onNotify(notification);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Play times and traffic data may change while the screen is hidden, so they are read
		// again on every resume.
		refreshPlayRecords();
	}

	private void updateEmptyState() {
		// With no rows the list wraps its content, and with rows it fills the parent. Layout
		// params are replaced only when the height differs from the wanted one.
		if (adapter.getCount() == 0) {
			if (gameListView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				FrameLayout.LayoutParams
						layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				gameListView.setLayoutParams(layoutParams);
			}
		} else {
			if (gameListView.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
				FrameLayout.LayoutParams
						layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				gameListView.setLayoutParams(layoutParams);
			}
		}

		if (adapter.getCount() > 0) {
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
		} else {
            // An empty list shows the general state with a fixed message and no retry button.
            updateStateView(NGStateView.ViewState.GENERAL, "\u6ca1\u6709\u6e38\u620f\uff0c\u5feb\u53bb\u4e0b\u8f7d\u4e00\u4e2a\u5427~", 0);
			stateView.setRetryButtonVisibility(View.GONE);
		}

	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		switch (request.getRequestType()) {
			case 50080:
				// Handling stops only when the fragment is both not added and has no activity.
				if (!isAdded() && getActivity() == null) {
					return;
				}
				ResultState resultState = resultData
						.getParcelable("result_state_info");
				if (resultState != null) {
					// A missing result_state_info or an unsuccessful result leaves the list
					// unchanged. onRequestError is empty too.
					if (resultState.isSuccess()) {
						// 获取关注游戏列表
						List<MyGameItem> requestGameItems = new ArrayList<MyGameItem>();
						// 只保留未安装的关注游戏
						for (MyGameItem item : gameItems) {
							// The items are taken from gameItems as they are when the reply
							// arrives, not from the id list that was sent. Rows added since then
							// can also receive data.
							if (item.installedGameInfo == null && item.interestedGame != null) {
								requestGameItems.add(item);
							}
						}
						applyServerResult(
								requestGameItems,
								resultData
										.getParcelableArrayList("result_game_list"),
								resultData
										.getParcelableArrayList("result_game_status"));

						adapter.notifyDataSetChanged();
					}
				}
			// Case 50080 has no break and falls through to this default, which breaks.
			default:
				break;
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode, int positionId,
			String errorMessage) {

	}

	// Orders followed games by gameId. Used in a TreeSet, two games with the same id compare as
	// equal, so only the first one added is kept; ids 5, 3, 5 give the set {3, 5} in ascending
	// order.
	final class GameIdComparator implements Comparator {
		@Override
		public final int compare(Object object, Object object2) {
			// 按游戏ID排序
			InterestedGame interestedGame = (InterestedGame) object;
			InterestedGame interestedGame2 = (InterestedGame) object2;
			return interestedGame.gameId == interestedGame2.gameId ? 0
					: (interestedGame.gameId > interestedGame2.gameId ? 1
							: -1);
		}
	}

	@Override
	public Loader<List<MyGameItem>> onCreateLoader(int i,
			Bundle bundle) {
		// The loader receives both this fragment and the activity.
		return new MyGamesLoader(MyGamesFragment.this, getActivity());
	}

	@Override
	public void onLoaderReset(Loader listLoader) {

	}

	/**
	 * 构建要显示的游戏列表
	 * 
	 * @return 要显示的游戏列表
	 */
	public final List<MyGameItem> buildGameList() {
		List<MyGameItem> result = null;

		// Returns null when ShareUtils.getGameIdInfo() is null; otherwise returns a non-null list,
		// possibly empty.
		if (ShareUtils.getGameIdInfo() == null) {
			return result;
		} else {
			// 获取入库与已安装游戏
			result = new ArrayList<MyGameItem>();
			InstalledGamesCache installedGamesCache = InstalledGamesCache.getInstance();
			monitorApps = appMonitor.getAllApps();
			List<InstalledGameInfo> installedGames = installedGamesCache.getInstalledGames();
			for (InstalledGameInfo installedGameInfo : installedGames) {
				// Only packages the cache still reports as installed become rows.
				if (InstalledGamesCache.getInstance().isInstalled(installedGameInfo.packageName)) {

					// playtime
					for (NetworkMonitorApp app : monitorApps) {
						// There is no break, so if several monitor entries share a package name,
						// the last one wins.
						if (app.pkgName.equals(installedGameInfo.packageName)) {
							installedGameInfo.playGameInfo = app;
						}
					}

					MyGameItem item = new MyGameItem();
					item.installedGameInfo = installedGameInfo;
					boolean isPlayed = playRecords.has(installedGameInfo.packageName);
					if (isPlayed) {
						try {
							JSONObject curGame = playRecords.getJSONObject(installedGameInfo.packageName);
							if (curGame.has("lastPlayTime")) {
								item.lastPlayTime = curGame.getLong("lastPlayTime");
								// An installed game counts as new when its recorded lastPlayTime
								// is 0 and it was first installed within seven days.
								if (item.lastPlayTime == 0
										&& AppUtils.isWithinSevenDays(installedGameInfo.firstInstallTime)) {
									item.isNewGame = true;
								}
							}
						} catch (JSONException e) {
							Logger.error(e);
						}
					}
					item = bindExtraInfo(installedGameInfo, item);

					result.add(item);
				}
			}

			// 获取关注游戏
			AccountState.getInstance().getAccountInfo();
			// Followed games are added only for a valid session and are looked up by the user's
			// ucid as a string.
			if (UserSession.isSessionValid()) {
				List<MyGameItem> interestedGames = new ArrayList<MyGameItem>();
				List<InterestedGame> followGameList = InterestedGameManager.getInstance()
						.queryInterestedGames(String.valueOf(UserSession.getUcid()));
				// 按游戏ID去重
				Set<InterestedGame> setTemp = new TreeSet(new GameIdComparator());

				for (InterestedGame interestedGame : followGameList) {
					setTemp.add(interestedGame);
				}

				// 忽略已安装的关注游戏
				followGameList = new ArrayList(setTemp);
				for (InterestedGame interestedGame : followGameList) {
					boolean foundInstalled = false;
					// Each followed game is checked against every entry in installedGames,
					// including ones skipped above as not installed.
					for (InstalledGameInfo installedGameInfo : installedGames) {
						if (interestedGame.gameId == installedGameInfo.gameId) {
							foundInstalled = true;
							break;
						}
					}

					if (!foundInstalled) {
						MyGameItem item = new MyGameItem();
						item.interestedGame = interestedGame;
						// The follow creation time serves as the sort key for a followed game.
						item.compareSortTime = interestedGame.createTime;
						interestedGames.add(item);
					}
				}

                // 读取已保存的关注游戏信息和状态
                final String GAME_STATE_AND_INFO_KEY = "follow_game_info_and_status";
                // Game data and status saved under this key are applied before any server reply. A
                // JSON error is logged and the items stay without that data.
                KeyValueInfo keyValueInfo = SingletonRegistry.getInstance(KeyValueDao.class).findByKey(GAME_STATE_AND_INFO_KEY);
                if (keyValueInfo != null) {
                    String gameInfoJson = keyValueInfo.value;
                    try {
                        JSONObject rootJson = new JSONObject(gameInfoJson);
                        applyServerResult(
                                interestedGames,
                                GameStateTask.parseGameList(rootJson),
                                GameStateTask
                                        .parseGameExtraInfos(rootJson));
                    } catch (JSONException e) {
                        Logger.error(e);
                    }
                }
				// Followed games come after installed ones here; onLoadFinished sorts the final
				// order.
				result.addAll(interestedGames);
				Logger.debug("MyGamesFragment# add interested game list");
			}
		}

			return result;
	}

	/**
	 * 绑定服务端返回的游戏额外属性，并更新排序时间
	 * 
	 * @param installedGameInfo 已安装游戏信息
	 * @param item 列表项
	 * @return 传入的列表项
	 */
	private static MyGameItem bindExtraInfo(InstalledGameInfo installedGameInfo, MyGameItem item) {
		// 如果有游戏属性则直接赋值
		JSONObject gameInfoObject = ShareUtils.getGameInfo();
		// Extra info in ShareUtils.getGameInfo() is keyed by the game id as a string. Without a
		// matching entry, the item keeps its previous gameExtraInfo.
		String gameIdStr = String.valueOf(installedGameInfo.gameId);
		if (gameInfoObject != null) {
			if (gameInfoObject.has(gameIdStr)) {
				item.gameExtraInfo = GameExtraInfo.parse(gameInfoObject.optJSONObject(gameIdStr));
			}
		}

		updateSortTime(item);
		return item;
	}

	private void refreshPlayRecords() {
		// 刷新游戏列表
		if (gameItems.size() > 0) {
			playRecords = AppUtils.getPlayGameSortInfo();
			monitorApps = appMonitor.getAllApps();
			for (MyGameItem item : gameItems) {
				if (item.installedGameInfo != null) {
					// 刷新本地游戏使用信息
					if (playRecords.has(item.installedGameInfo.packageName)) {
						try {
							JSONObject curGame = playRecords.getJSONObject(item.installedGameInfo.packageName);
							if (curGame.has("lastPlayTime")) {
								item.lastPlayTime = curGame.getLong("lastPlayTime");
								if (item.lastPlayTime == 0
										&& AppUtils.isWithinSevenDays(item.installedGameInfo.firstInstallTime)) {
									item.isNewGame = true;
								}
							}
							// The sort time is recomputed only for packages that have a play
							// record entry.
							updateSortTime(item);
						} catch (JSONException e) {
							Logger.error(e);
						}
					}

					// 刷新网络状态
					for (NetworkMonitorApp monitorApp : monitorApps) {
						// A matching monitor record replaces playGameInfo, and again the last
						// match wins.
						if (monitorApp.pkgName.equals(item.installedGameInfo.packageName)) {
							item.installedGameInfo.playGameInfo = monitorApp;
						}
					}
				}
			}
			// Play times may have changed the sort keys, so the list is sorted again before the
			// adapter is told.
			Collections.sort(gameItems);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 已安装游戏取最后更新时间与最后游戏时间中较晚者，关注游戏取关注时间
	 */
	private static void updateSortTime(MyGameItem item) {
		if (item.installedGameInfo != null) {
			// Below GINGERBREAD the APK file's modification time is used instead of
			// lastUpdateTime.
			long lastUpdateTime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? item.installedGameInfo.lastUpdateTime : new File(
					item.installedGameInfo.sourceDir).lastModified();
			// The later of the two times is kept: lastPlayTime 2000 and lastUpdateTime 1500 give
			// 2000. For an item that was never played, lastUpdateTime wins.
			item.compareSortTime = item.lastPlayTime > lastUpdateTime ? item.lastPlayTime : lastUpdateTime;
		} else if (item.interestedGame != null) {
			item.compareSortTime = item.interestedGame.createTime;
		}
	}

	// Every item in idList must have interestedGame set, because its gameId is read without a null
	// check. Both callers pass only followed-game items. A null list or an empty list leaves the
	// items unchanged.
	private static void applyServerResult(List<MyGameItem> idList, ArrayList<Game> gameList,
			ArrayList<GameExtraInfo> statusList) {
		List<DownLoadItemDataWrapper> downLoadItemDataWrapperList = new ArrayList<DownLoadItemDataWrapper>();
		// Game
		if (gameList != null && !gameList.isEmpty()) {
			for (Game game : gameList) {
				if (game != null) {
					for (MyGameItem item : idList) {
						// A game whose id matches several items is wrapped separately for each of
						// them.
						if (game.getGameId() == item.interestedGame.gameId) {
							item.interestedGame.downLoadItemDataWrapper = DownLoadItemDataWrapper.wrapper(game);
							downLoadItemDataWrapperList.add(item.interestedGame.downLoadItemDataWrapper);
						}
					}
				}
			}
		}
		if (downLoadItemDataWrapperList.size() > 0) {
			// Download records are attached to all new wrappers in one call, and only when at
			// least one wrapper was made.
			AdManager.attachDownloadRecords(downLoadItemDataWrapperList);
		}
		// Status
		if (statusList != null && !statusList.isEmpty()) {
			for (GameExtraInfo status : statusList) {
				for (MyGameItem item : idList) {
					// When several statuses share a game id, the last one in statusList is kept.
					if (status.gameId == item.interestedGame.gameId) {
						item.gameExtraInfo = status;
					}
				}
			}
		}
	}


}
