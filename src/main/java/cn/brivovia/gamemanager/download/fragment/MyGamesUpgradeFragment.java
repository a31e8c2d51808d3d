/*
 * Shows installed games that have a newer version in a two-group expandable list, with upgradable
 * games first and ignored games second, and starts upgrade downloads from that list. Each load
 * runs queryUpgradableGames inside a LoadGamesTask. The query joins the cached upgrade JSON from
 * preferences with the installed-game cache, the download records and the ignore list.
 * onPostExecute then points groups at the new lists and refreshes the adapter, the empty state and
 * the upgrade-count broadcast. Framework notifications about downloads and installs either patch
 * the GameItem found through itemsByPackage or trigger a fresh load. Row buttons upgrade or
 * un-ignore one game, and the bottom button queues every upgradable game that has no download
 * record.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.NewGamePkgInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AsyncTaskBase;
import unnamed.DownloadDatabase;
import unnamed.GrayIconTask;
import unnamed.GroupClickBlocker;
import unnamed.IgnoreUpgradeDao;
import unnamed.InstalledGamesCache;
import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.SettingsManager;
import unnamed.SingletonRegistry;
import unnamed.StatManager;
import unnamed.ThreadPools;
import unnamed.UpgradeAnimationListener;
import unnamed.UpgradeBatchTask;
import unnamed.SlideAnimation;
import unnamed.UpgradeDownloadTask;
import unnamed.UpgradeStartTask;

@RegisterNotifications({
	"base_biz_download_event_new_download_task",
	"base_biz_package_uninstalled",
	"base_biz_has_upgrade_app_list", 
	"base_biz_download_event_cancel",
	"base_biz_delete_download_record_complete",
	"base_biz_package_installed", //包安装广播
	"base_biz_installed_games_loaded",
	"base_biz_download_event_pending", 
	"base_biz_download_event_queue"})
/**游戏升级列表
 * 
 */
public class MyGamesUpgradeFragment extends BrivoviaBizFragment implements View.OnClickListener,  ExpandableListView.OnChildClickListener {

	
	// Set once in onCreateView and read by the adapter through the static getPackageManager
	// accessor when it loads icons and labels.
	private PackageManager packageManager;
	
	/**
	 * Map<String, GameItem>
	 * 
	 */
	private Map<String, GameItem> itemsByPackage = new HashMap<String, GameItem>();
	
	/**
	 * List<List<GameItem>>
	 */
	List<List<GameItem>> groups;
	/**
	 * List<GameItem>
	 */
	List<GameItem> upgradableItems = new ArrayList<GameItem>();
	/**
	 * List<GameItem>
	 */
	List<GameItem> ignoredItems = new ArrayList<GameItem>();
	
	// Button captions; onClick tells an upgrade row from an ignored row by comparing the clicked
	// button's text with upgradeText and ignoreText.
	private String ignoreText;
	private String upgradeText;
	private String updatingText;
	private String cancelText;
	
	// The parsed pref_upgradable_apps object, keyed by package name. Install and uninstall events
	// drop an entry from it and write the rest back, and un-ignore checks it to see that an update
	// still exists.
	private JSONObject pendingUpgradesJson;
	private JSONObject ignoredJson = new JSONObject();
	
	
	ExpandableListView listView;
	private View upgradeAllButton;
	UpgradeListAdapter adapter;
	
	/**
	 * 自定义动画类，继承Animation
	 */
	private SlideAnimation upgradeAllAnimation;
	private NGStateView upgradeStateView;
	// Set only when a query saw a non-empty installed-game map; until then,
	// base_biz_installed_games_loaded triggers a reload.
	private boolean installedGamesLoaded;
	private IgnoreUpgradeDao upgradeService;
	// The game id from the search jump; pendingGameJump stays true until a load finds an
	// upgradable item with this id.
	private int gameId;
	private boolean pendingGameJump;
	
	private static String sizeKey = "allSize";

	private int minOffset = -50;
	private int maxOffset = 100;
	
	// The last applied visibility of the upgrade-all button. Because it starts at GONE, the
	// slide-in animation runs the first time the button becomes visible.
	private int lastUpgradeAllVisibility = View.GONE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.d("debug", "MyGamesUpgradeFragment onCreateView");
		// contentView and the views found in it are built only on the first call; later calls
		// reuse them and only reread the arguments and reload.
		if(contentView == null) {
			contentView = inflater.inflate(R.layout.main_my_games_upgrade_page, container, false);
			
			packageManager = app.getPackageManager();
			
			ignoreText = app.getString(R.string.ignore_cancel);
			upgradeText = app.getString(R.string.upgrade);
			updatingText = app.getString(R.string.updating);
			cancelText = app.getString(R.string.ignore_cancel);
			upgradeStateView = (NGStateView) findViewSafe(R.id.special_container);
			listView = (ExpandableListView) findViewSafe(R.id.lvUpgradeList);
			listView.setLongClickable(true);


			upgradeAllButton = findViewSafe(R.id.btnUpgradeAll);
			upgradeAllButton.setOnClickListener(this);

			upgradeAllAnimation = createUpgradeAllAnimation();
		}
		
		//如果是点击应用搜索跳转过来的，获取gameId
		// DownloadUpgradeFragment hands arguments on only when they name a game.
		gameId = this.getBundleArguments() == null ? 0 : this.getBundleArguments().getInt("game_id");
		// A nonzero id marks a pending jump, which onPostExecute clears after starting that game's
		// upgrade.
		if (gameId != 0) {
			pendingGameJump  = true;
		}
		
		//查询升级列表
		loadUpgradeData();
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 重新加载页面
	 */
	@Override
	public final void reloadPage() {
		
		super.reloadPage();
		
		if (listView != null) {
			// Jumps back to the top row after the base reload.
			listView.setSelection(0);
		}
	}
	
	/**
	 * 新建查询升级列表的线程，进行查询并且展示
	 */
	private void loadUpgradeData() {
		
		// Each call starts a new task: the query runs in doInBackground and the list is rebuilt in
		// onPostExecute.
		new LoadGamesTask().start();
	}
	
	/**
	 * 查询能够升级的游戏
	 */
	private synchronized void queryUpgradableGames() {
		
		// Fresh lists are assigned rather than cleared, because groups in the adapter still points
		// at the old lists until onPostExecute rebuilds it. Loads run one at a time: two at once each
		// added into the other's fresh list, and a game stood there twice.
		upgradableItems = new ArrayList<GameItem>();
		ignoredItems = new ArrayList<GameItem>();
		
		//读取缓存的可升级游戏信息
		String upgradableItemsCache = SettingsManager.getInstance().getPreferences().getString("pref_upgradable_apps", null);
		
		//查询已经忽略的游戏
		try {
			//获取已经忽略的游戏队列
			List<String> ignoredList = getUpgradeService().getIgnoredPackages();
			//将已经忽略的游戏队列每一项作为json数组保存起来，方便查询
			JSONObject ignores = new JSONObject();

			// Ignored packages go into a JSONObject keyed by themselves so that the loop below can
			// test membership with has().
			if(ignoredList.size()>0) {
				for(int i=ignoredList.size()-1; i>=0; i--) {
					String ignored = ignoredList.get(i);
					ignores.put(ignored, ignored);
				}
			}
			
			//获取安装的gamemap
			Map<String, InstalledGameInfo> installedGameMap = InstalledGamesCache.getInstance().getInstalledGameMap();
			
			// With a null installed map, or an empty or missing cache, both lists stay empty and
			// the page shows its empty state.
			if(installedGameMap!=null) {

				//已安装的游戏已经加载
				if (installedGameMap.size() > 0) {
					installedGamesLoaded = true;
				}
				
				// 解析缓存的可升级游戏列表
				if (upgradableItemsCache != null && !"".equals(upgradableItemsCache)) {
					//查询所有的下载记录，放入到json对象中
					Map<String, DownloadRecord> allRecords = SingletonRegistry.getInstance(DownloadDatabase.class).getAllRecords();
					
					// Download records are keyed by package name here; isNull below is true for a
					// package with no record.
					JSONObject jsonRecords = new JSONObject();
					for(DownloadRecord record : allRecords.values()) {
						jsonRecords.put(record.pkgName, record);
					}
					//能够升级的游戏
					pendingUpgradesJson = new JSONObject(upgradableItemsCache);
					// Only cached packages that are still installed are kept. Each one gets its
					// NewGamePkgInfo attached to the shared InstalledGameInfo and becomes a
					// GameItem that carries any existing download record.
					Iterator<String> iter = pendingUpgradesJson.keys();
					
					//遍历所有能升级的游戏
					while(iter.hasNext()) {
						String pkgName = iter.next();
						//判断升级的键值对应的游戏，是不是在安装的游戏所列表内
						if(installedGameMap.containsKey(pkgName)) {
							//InstalledGameInfo中赋予升级的实体对象
							InstalledGameInfo info = installedGameMap.get(pkgName);
							info.newGamePkgInfo = buildNewGamePkgInfo(pendingUpgradesJson.getJSONObject(pkgName), pkgName);
							//将这些游戏列表，转化为GameItem
							GameItem gameItem = new GameItem(info);
							gameItem.flags = new ItemFlags();
							//将下载信息加入到GameItem中
							if(!jsonRecords.isNull(pkgName)) {
								//得到对应包名的下载信息
								DownloadRecord record = (DownloadRecord)jsonRecords.get(pkgName);
								gameItem.downloadRecord = record;
							}
							
							//如果不在忽略的游戏队列中，那么放入到能升级的集合中
							if(!ignores.has(pkgName)) {
								// Ignored packages still get a GameItem, but they are neither
								// listed here nor mapped, so download notifications skip them.
								upgradableItems.add(gameItem);
								itemsByPackage.put(pkgName, gameItem);
							} 
						} 
					}
					
					//已经忽略的游戏列表
					if(ignoredList.size()>0) {
						// The ignored group takes every installed package on the ignore list, even
						// one with no cached update, and its items carry no download record.
						for(String ignored: ignoredList) {
							if(installedGameMap.containsKey(ignored)) {
								InstalledGameInfo info = installedGameMap.get(ignored);
								GameItem gameItem = new GameItem(info);
								gameItem.flags = new ItemFlags();
								ignoredItems.add(gameItem);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as malformed cache JSON, is logged, and the lists keep whatever
			// was added before it.
			Logger.error(e);
		}		
	}
	
	/**
	 * 解析升级应用的JSON对象
	 * @param json
	 * @param pkgName
	 * @return
	 */
	private static NewGamePkgInfo buildNewGamePkgInfo(JSONObject json, String pkgName) {
		
		// A zero bigFileSize falls back to fileSize; each data package below follows the same
		// rule.
		long bigFileSize =   ToastUtil.getLong(json, "bigFileSize");
		if(bigFileSize==0) {
			bigFileSize = ToastUtil.getLong(json, "fileSize");
		}
		
		long fileLengthAll = bigFileSize;
		if(json.has("dataPkgsField")) {
			//获取数据包文件的json数组
			JSONArray dataPkgs =  ToastUtil.getJsonArray(json, "dataPkgsField");
			for(int i=0; i<dataPkgs.length(); i++) {
				JSONObject pkg = ToastUtil.getJsonObject(dataPkgs, i);
				long fileSize = ToastUtil.getLong(pkg, "bigFileSize");
				
				if(fileSize==0) {
					fileSize = ToastUtil.getLong(pkg, "fileSize");
				}
				
				// Example: main bigFileSize 0 and fileSize 100, with data packages {bigFileSize
				// 50} and {fileSize 30}, gives bigFileSize 100 and fileLengthAll 180.
				fileLengthAll += fileSize;
			}		
		}
		
		// gameId defaults to -1, and the raw JSON is passed on together with the parsed fields.
		return new NewGamePkgInfo(pkgName, ToastUtil.getString(json,"versionName"),
			ToastUtil.getString(json, "description"),
			bigFileSize,
			ToastUtil.getInt(json, "gameId", -1),
			json,
			fileLengthAll );
	}
	
	/**
	 * 广播可升级游戏个数
	 */
	private void notifyUpgradeCount() {
		
		Bundle bundle = new Bundle();
		// The count covers upgradable items only, not ignored ones.
		bundle.putInt("count", upgradableItems.size());
		//广播可升级游戏的个数
		FrameworkFacade.getInstance ().getEnvironment().sendNotification(Notification.obtain("base_biz_update_upgrade_app_count", bundle));
		
		//计算有没有可升级的游戏，并且展示
		refreshEmptyState();
	}
	
	/**
	 * 判断有没有可升级的游戏，并且展示
	 */
	private void refreshEmptyState() {
		for (GameItem item: upgradableItems) {
			if (item.downloadRecord != null) {
				if (item.downloadRecord.downloadState == DownloadRecord.STATE_PAUSE) {
					break;
				}
			} else {
				break;
			}
		}
		
		// The empty view appears only when both groups are empty; a list with only ignored games
		// still shows content.
		if (upgradableItems.size() == 0 && ignoredItems.size() == 0) {
			if (upgradeStateView != null) {
				upgradeStateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
				upgradeStateView.setEmptySubtitle(app.getString(R.string.my_game_upgrade_empty_tips));
			}
		} else {
			if (upgradeStateView != null) {
				upgradeStateView.setState(NGStateView.ViewState.CONTENT);
			}
		}
		
		// The button shows whenever at least one game is upgradable, whether or not that game
		// already has a download.
		boolean downloadPending = upgradableItems.size() > 0;
		
		/**
		 * 一键升级按钮可见性改变时，开始动画效果
		 */
		if (upgradeAllButton != null) {
			
			if (downloadPending) {
				upgradeAllButton.setVisibility(View.VISIBLE);
			} else {
				upgradeAllButton.setVisibility(View.GONE);
			}
			
			// Animates only when the visibility changes to VISIBLE and the cached animation is not
			// mid-run; createUpgradeAllAnimation returns the same instance after its first call.
			if (lastUpgradeAllVisibility != upgradeAllButton.getVisibility()) {
				lastUpgradeAllVisibility = upgradeAllButton.getVisibility();
				//如果一键升级按钮可见，开始动画效果
				if (lastUpgradeAllVisibility == View.VISIBLE) {
					if (!upgradeAllAnimation.hasStarted() || upgradeAllAnimation.hasEnded()) {
						upgradeAllButton.startAnimation(createUpgradeAllAnimation());
					}
				}
			}
		}
	}

	@Override
	public void onNotify(Notification msg) {
		
		//如果是新建下载任务的广播
		if ("base_biz_download_event_new_download_task".equals(msg.mId)) {
			
			//获取download_record下载记录
			DownloadRecord record = msg.mBundleData.getParcelable("download_record");
			// Only upgradable items are in itemsByPackage, so events for other packages change
			// nothing here.
			GameItem item = itemsByPackage.get(record.pkgName);
			if (item != null) {
				item.downloadRecord = record;
				// Pending, queued and new-task events all force the state to STATE_DOWNLOADING,
				// which makes getChildView show the row as updating.
				item.downloadRecord.downloadState = DownloadRecord.STATE_DOWNLOADING;
			}
			
			//如果是包卸载的广播
		} else if ("base_biz_package_uninstalled".equals(msg.mId)) {
			
			//获取安装游戏
			InstalledGameInfo installedGameInfo = msg.mBundleData.getParcelable("installed_game_info");
			// Install and uninstall are handled alike: the item leaves the map and the list, and
			// the package is written out of pref_upgradable_apps so that the next load does not
			// list it again.
			GameItem item = itemsByPackage.get(installedGameInfo.packageName);
			if (item != null) {
				//移除安装的包名
				itemsByPackage.remove(installedGameInfo.packageName);
				//移除可升级的游戏
				upgradableItems.remove(item);
				//更新适配器
				adapter.notifyDataSetChanged();
				//从可升级游戏的Json对象中移除
				pendingUpgradesJson.remove(installedGameInfo.packageName);
				//更新pref_upgradable_apps的游戏对象
				SettingsManager.getInstance().getPreferences().putString("pref_upgradable_apps", pendingUpgradesJson.toString());
			}
			
			//发送可升级游戏的个数
			notifyUpgradeCount();
			
			//如果广播是有升级更新的游戏列表，那么重新加载升级列表
		} else if ("base_biz_has_upgrade_app_list".equals(msg.mId)) {
			
			// Reloads asynchronously. The refresh at the end of this method is skipped for this
			// event, because onPostExecute refreshes once the new lists exist.
			loadUpgradeData();
			
			//如果是下载的取消
		} else if ("base_biz_download_event_cancel".equals(msg.mId)) {
			DownloadRecord record = msg.mBundleData.getParcelable("download_record");
			// Cancelling and deleting a record both drop the item's record, which turns its row
			// back into an enabled upgrade button.
			clearDownloadState(record);
			
			//如果是删除下载记录完成
		} else if ("base_biz_delete_download_record_complete".equals(msg.mId)) {
			//清空下载记录
			DownloadRecord record = msg.mBundleData.getParcelable("download_record");
			clearDownloadState(record);
			
			//如果是包安装，直接移除升级列表
		} else if ("base_biz_package_installed".equals(msg.mId)) {
			
			//监听安装包的广播
			InstalledGameInfo installedGameInfo = msg.mBundleData.getParcelable("installed_game_info");
			GameItem item = itemsByPackage.get(installedGameInfo.packageName);
			if (item != null) {
				//移除安装的包名
				itemsByPackage.remove(installedGameInfo.packageName);
				//移除可升级的游戏
				upgradableItems.remove(item);
				//更新适配器
				adapter.notifyDataSetChanged();
				//从可升级游戏的Json对象中移除
				pendingUpgradesJson.remove(installedGameInfo.packageName);
				//更新pref_upgradable_apps的游戏对象
				SettingsManager.getInstance().getPreferences().putString("pref_upgradable_apps", pendingUpgradesJson.toString());
			}
			
			//发送可升级游戏的个数
			notifyUpgradeCount();
			
			//如果是安装游戏装载完成
		} else if ("base_biz_installed_games_loaded".equals(msg.mId)) {
			
			// Reloads only if the last query ran before installed games were available; after
			// that, install events keep the list current.
			if (!installedGamesLoaded) {
				loadUpgradeData();
			}
			
			//如果任务在等待状态
		} else if ("base_biz_download_event_pending".equals(msg.mId)) {
			
			//获取下载记录
			DownloadRecord record = msg.mBundleData.getParcelable("download_record");
			//查询下载记录对应的游戏项目
			GameItem item = itemsByPackage.get(record.pkgName);
			//更新该游戏项目的下载记录
			if (item != null) {
				item.downloadRecord = record;
				item.downloadRecord.downloadState = DownloadRecord.STATE_DOWNLOADING;
			}
			
			//如果是添加到下载队列
		} else if ("base_biz_download_event_queue".equals(msg.mId)) {
			
			//获取下载记录
			DownloadRecord record = msg.mBundleData.getParcelable("download_record");
			//查询下载记录对应的游戏项目
			GameItem item = itemsByPackage.get(record.pkgName);
			//更新该游戏项目的下载记录
			if (item != null) {
				item.downloadRecord = record;
				item.downloadRecord.downloadState = DownloadRecord.STATE_DOWNLOADING;
			}
		}
		
		
		// Every other event may have changed the lists or download states, so the button and the
		// empty view are recomputed.
		if(!msg.mId.equals("base_biz_has_upgrade_app_list")) {
			refreshEmptyState();
		}
	}
	
	/**
	 * 清空GameItem的下载信息
	 * @param record
	 */
	private void clearDownloadState(DownloadRecord record) {
		
		if(itemsByPackage.containsKey(record.pkgName)) {
			GameItem item = itemsByPackage.get(record.pkgName);
			if(item!=null) {
				item.downloadRecord = null;
			}
		}
		
		// The adapter is notified even when no item matched the record.
		adapter.notifyDataSetChanged();
	}


	/**
	 * 升级一个或取消忽略
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		
		case R.id.btnUpgrade:
			// holder comes from the tag set in getChildView. Its position is the child index
			// within the row's own group, so it indexes upgradableItems here and ignoredItems
			// below.
			ViewHolder holder = (ViewHolder) view.getTag();
			int childPosition = holder.position;
			Button button = (Button)view;
			String text = button.getText().toString();

			//如果是升级的话
			if(text.equals(upgradeText)) {
				try {
					GameItem item = upgradableItems.get(childPosition);
					
					if (holder != null && button != null) {
						// The row switches to updating at once, before the background task starts
						// the download.
						setRowUpdating(holder, true);
					}
					if(item != null) {
						//在后台线程中发起升级下载
						ThreadPools.execute(new UpgradeDownloadTask(this, item, holder, button));
					}
				} catch(Exception e) {
					Logger.error(e);
				}
				
				//如果是取消忽略的话
			} else if(text.equals(ignoreText)) {
				
				//取消忽略的位置
				int position = holder.position;
				
				GameItem item = ignoredItems.get(position);
				String pkg = item.info.packageName;
				//移除忽略的内容
				getUpgradeService().removeIgnored(pkg);
				//移除已经忽略的列表
				ignoredItems.remove(holder.position);
				
				// The un-ignored game moves back to the upgradable group only if the cached
				// upgrade list still has it; otherwise it simply leaves the ignored group.
				if (pendingUpgradesJson != null && pendingUpgradesJson.has(pkg)) {
					//如果游戏在忽略的列表中
					if (ignoredJson.has(pkg)) {
						//下载记录设置为空
						item.downloadRecord = null;
						//删除忽略列表里面对应的游戏项目
						ignoredJson.remove(pkg);
					}
					//在能升级的游戏列表中添加对应游戏
					itemsByPackage.put(pkg, item);
					//在升级列表中放入这个升级游戏
					upgradableItems.add(item);
				}
				adapter.notifyDataSetChanged();
				
				//处理可升级的个数，并且通知给主界面
				notifyUpgradeCount();
				
				// Stat keys are backtick-separated fields: the action, a page tag and the game id.
				StatManager.getInstance().recordStatKey("btn_unignore`wdyx_kgxyx`" + item.info.gameId + "`");
			}
			
			refreshEmptyState();
			break;
			
		case R.id.btnUpgradeAll:
			upgradeAll();
			//点击“一键升级”，记录升级的个数
			StatManager.getInstance().recordStatKey("btn_upgradeall`wdyx_kgxyx`" + upgradableItems.size() + "`");
			break;
		}
	}
	
	/**
	 * 升级所有的游戏
	 */
	private void upgradeAll() {
		
		List<UpgradeItem> needToDownload = new ArrayList<UpgradeItem>();
		LinearLayout itemView;
		UpgradeItem upgradeItem;
		DownloadRecord record;
		GameItem item;
		for(int i=0; i<upgradableItems.size(); i++) {
			item = upgradableItems.get(i);
			// Only items without a download record are queued; items that already have one are
			// skipped.
			if (item.downloadRecord == null) {
				//对应的列表项视图
				itemView = (LinearLayout)listView.getChildAt(i + 1);
				
				if (item.downloadRecord == null) {
					//如果直接升级
					upgradeItem = new UpgradeItem();
					// The index i + 1 skips the first group's header among the visible rows. A row
					// that is not on screen yields null, and its item is queued without a button
					// or holder.
					if (itemView != null) {
						upgradeItem.button = (Button) itemView.findViewById(R.id.btnUpgrade);
						upgradeItem.holder = (ViewHolder) itemView.getTag();
					}
					upgradeItem.item = item;
					needToDownload.add(upgradeItem);
					StatManager.getInstance().recordStatKey("btn_upgrade`wdyx_kgxyx`" + item.info.gameId + "`");
				} else {
					//已经有下载记录的游戏
					record = item.downloadRecord;
					Bundle bundle = new Bundle();
					bundle.putInt("game_id", record.gameId);
					//获取包的名字
					bundle.putString("bundle_package_name", record.pkgName);
					//重新开始下载
					FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_download_app", bundle);
				}
			}
		}
		
		//如果出现需要下载的游戏
		if(needToDownload.size()!=0) {
			// All items that need a download go to one UpgradeBatchTask on the thread pool.
			ThreadPools.execute(new UpgradeBatchTask(this, needToDownload));
		}

	}
	
	/**
	 * 设置Holder是否处于“更新中”
	 * @param holder
	 * @param updating
	 */
	private void setRowUpdating(ViewHolder holder, boolean updating) {
		// Passing true hides the version, size and separator texts, shows the updating label and
		// disables the button; false reverses this and restores the upgrade caption. The adapter
		// calls this on each bind of the upgradable group, so a recycled row gets the state of its
		// current item.
		if (updating) {
			holder.newVersion.setVisibility(View.GONE);
			holder.titleNew.setVisibility(View.GONE);
			holder.titleNow.setVisibility(View.GONE);
			holder.curVersion.setVisibility(View.GONE);
			holder.fileLength.setVisibility(View.GONE);
			holder.interval.setVisibility(View.GONE);
			holder.updating.setVisibility(View.VISIBLE);
			holder.upgradeButton.setText(updatingText);
			holder.upgradeButton.setEnabled(false);
		} else {
			holder.newVersion.setVisibility(View.VISIBLE);
			holder.titleNew.setVisibility(View.VISIBLE);
			holder.titleNow.setVisibility(View.VISIBLE);
			holder.curVersion.setVisibility(View.VISIBLE);
			holder.fileLength.setVisibility(View.VISIBLE);
			holder.interval.setVisibility(View.VISIBLE);
			holder.updating.setVisibility(View.GONE);
			holder.upgradeButton.setText(upgradeText);
			holder.upgradeButton.setEnabled(true);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		// Logs the tapped row's game id; returning false leaves the click to the list's default
		// handling.
		StatManager.getInstance().recordStatKey("btn_clickgamerow`wdyx_kgxyx`" + groups.get(groupPosition).get(childPosition).info.gameId + "`");
		return false;
	}
	
	final class LoadGamesTask extends AsyncTaskBase<Object, Integer, Object> {
		
		@Override
		protected final Object doInBackground(Object[] params) {
			// queryUpgradableGames is synchronized on the fragment, so overlapping loads query one
			// after another.
			queryUpgradableGames();
			return null;
		}
		
		@Override
		protected final void onPostExecute(Object result) {
			
			//关联view和数据
			groups = new ArrayList<List<GameItem>>();
			// groups is replaced with the freshly built lists before the adapter is notified.
			groups.add(upgradableItems);
			groups.add(ignoredItems);
			
			//只加载一次适配器
			if(adapter == null) {
				// The adapter, the listeners and the group expansion are set up on the first load
				// only; later loads only notify the adapter.
				adapter = new UpgradeListAdapter();
				if(listView == null) {
					listView = (ExpandableListView) findViewSafe(R.id.lvUpgradeList);
				}
				
				if(listView != null) {
					listView.setAdapter(adapter);
					// 子项点击时记录统计
					listView.setOnChildClickListener(MyGamesUpgradeFragment.this);
					// 设置分组点击监听
					listView.setOnGroupClickListener(new GroupClickBlocker(MyGamesUpgradeFragment.this));
					
					// 默认展开所有分组
					for (int i = 0; i < groups.size(); ++i) {
						listView.expandGroup(i);
					}
				}
			}
			
			refreshEmptyState();
			
			notifyUpgradeCount();
				
			//如果是从应用搜索跳转过来，对匹配的游戏启动升级任务
			if (pendingGameJump) {
				// Only an upgradable item with the searched gameId starts an upgrade and switches
				// the tab; with no match, the jump stays pending for the next load.
				for (GameItem item : upgradableItems) {
					if (item.info.gameId == gameId) {
						ThreadPools.execute(new UpgradeStartTask(MyGamesUpgradeFragment.this, item));
						FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_search_upgrade_game_complete_switch_tab", null));
						pendingGameJump = false;
					}
				}
			}
			
			//更新适配器
			getAdapter(MyGamesUpgradeFragment.this).notifyDataSetChanged();
		}
	}
	
	// Bundles a game with its row button and holder for the batch upgrade; the button and holder
	// are null for rows that are not on screen.
	public final class UpgradeItem {
		public Button button;
		public GameItem item;
		public ViewHolder holder;

		UpgradeItem() {}
	}
	
	// Cached row views. position is rewritten on each bind and read by onClick.
	public final class ViewHolder {
		int position;
		View convertView;
		ImageView icon;
		ImageView divider;
		TextView curVersion;
		TextView newVersion;
		TextView interval;
		TextView fileLength;
		TextView appName;
		TextView titleNew;
		TextView titleNow;
		TextView updating;
		Button upgradeButton;
	}
	
	// Per-item row flags. Binding a row in the ignored group resets dividerHidden to false and
	// always shows the divider.
	final class ItemFlags {
		
		boolean dividerHidden = false;
		byte state = 0;
	}
	
	// label caches the row title for games with a positive gameId; other games get their label
	// from the package manager on every bind.
	public final class GameItem {
		
		public InstalledGameInfo info; // 游戏的已安装信息
		public DownloadRecord downloadRecord = null; // 下载信息
		public CharSequence label; // 游戏名字
		public ItemFlags flags;
		
		public GameItem(InstalledGameInfo info){
			this.info = info;
			downloadRecord = null;
		}
	}
	
	// Binds the two groups. Ids are plain positions, which is why hasStableIds returns false.
	public final class UpgradeListAdapter extends BaseExpandableListAdapter {

		@Override
		public final Object getChild(int groupPosition, int childPosition) {
			List<GameItem> items = groups.get(groupPosition);
			return items.get(childPosition);
		}

		@Override
		public final long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, 
				boolean isLastChild, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				// Rows are inflated once and then reused. The holder is stored in the view's tag,
				// and each row button sends its clicks to the fragment.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_my_games_upgrade_listview_item, null);
				
				holder = new ViewHolder();
				holder.icon = (ImageView)convertView.findViewById(R.id.ivAppIcon);
				holder.appName = (TextView)convertView.findViewById(R.id.tvAppName);
				holder.curVersion = (TextView)convertView.findViewById(R.id.tvCurVersion);
				holder.newVersion = (TextView)convertView.findViewById(R.id.tvNewVersion);
				holder.interval = (TextView)convertView.findViewById(R.id.tvInterval);
				holder.fileLength = (TextView)convertView.findViewById(R.id.tvFileLength);
				holder.titleNew = (TextView) convertView.findViewById(R.id.tvTitleNew);
				holder.titleNow = (TextView) convertView.findViewById(R.id.tvTitleNow);
				holder.upgradeButton = (Button) convertView.findViewById(R.id.btnUpgrade);
				holder.upgradeButton.setOnClickListener(MyGamesUpgradeFragment.this);
				holder.divider = (ImageView) convertView.findViewById(R.id.divider);
				holder.updating = (TextView) convertView.findViewById(R.id.tvUpdating);
			
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.convertView = convertView;
			holder.position = childPosition;
			GameItem item = (GameItem)getChild(groupPosition, childPosition);
			
			// Group 0 is upgradable and group 1 is ignored; the divider and the button caption
			// depend on which group the row is in.
			if (groupPosition == 0 ) { // 可升级
				holder.upgradeButton.setText(R.string.upgrade);
				if (item.flags != null && item.flags.dividerHidden) { 
					holder.divider.setVisibility(View.GONE);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}
			} else { // Sencond group. 忽略的
				holder.upgradeButton.setText(ignoreText);
				item.flags.dividerHidden = false;
				holder.divider.setVisibility(View.VISIBLE);
			}
		
			InstalledGameInfo info = item.info;
			DownloadRecord record = item.downloadRecord;

			if (info != null) {
				//获取新游戏的包信息
				NewGamePkgInfo newInfo = info.newGamePkgInfo;
				//初始化Icon和名字
				if(groupPosition == 0) {
					holder.icon.setBackgroundDrawable(item.info.loadIcon(MyGamesUpgradeFragment.getPackageManager(MyGamesUpgradeFragment.this)));
				} else {
					Drawable drawable = item.info.loadIcon(MyGamesUpgradeFragment.getPackageManager(MyGamesUpgradeFragment.this));
					if(drawable==null) {
						drawable = app.getResources().getDrawable(R.drawable.cm_ico);
					}
					
					holder.icon.setBackgroundDrawable(drawable);
					// The gray copy is made from a new drawable of the same constant state, so the
					// task does not work on the instance just set on the view.
					ThreadPools.execute(new GrayIconTask(MyGamesUpgradeFragment.this, drawable.getConstantState().newDrawable(), holder.icon));
				}
				
				// 获取完了名字后缓存起来，一般不改变了
				if (item.label == null) {
					if(item.info.gameId<=0) {
						holder.appName.setText(info.loadLabel(MyGamesUpgradeFragment.getPackageManager(MyGamesUpgradeFragment.this), null));
					} else {
						item.label = item.info.gameName;
						holder.appName.setText(item.label);
					}
				} else {
					holder.appName.setText(item.label);
				}
				// update status in upgrade list 
				
				if (record != null && record.downloadState != DownloadRecord.STATE_COMPLETE) {
					
					// In the upgradable group, any download record, finished or not, shows the row
					// as updating; the ignored group always shows the cancel caption.
					if (groupPosition == 0) {
						setRowUpdating(holder, true);
					} else {
						holder.upgradeButton.setText(cancelText);
						holder.upgradeButton.setVisibility(View.VISIBLE);
					}
				} else {            
					if (groupPosition == 0) {
						if (record != null) {
							setRowUpdating(holder, true);
						} else {
							setRowUpdating(holder, false);
						}
						
					} else { // Sencond group. 忽略的
						holder.upgradeButton.setText(cancelText);
						holder.upgradeButton.setVisibility(View.VISIBLE);
						holder.upgradeButton.setEnabled(true);
					}
				}
		
				holder.curVersion.setText("V" + info.versionName);
				if(newInfo != null) {
					// Example: versionName "2.1" with fileLengthAll 0 shows the title and "V2.1"
					// with a left margin, while the size and separator are empty with zero
					// margins. The separator appears only when both the version and the size are
					// present.
					boolean hasVersion = !TextUtils.isEmpty(newInfo.versionName);
					holder.titleNew.setText(!hasVersion && newInfo.fileLengthAll <= 0 ? "" : app.getResources().getString(R.string.upgrade_listview_item_title_new)); 
					holder.newVersion.setText(hasVersion? "V" + newInfo.versionName : "");
					setLeftMargin(holder.newVersion, hasVersion ? app.getResources().getDimensionPixelSize(R.dimen.listview_item_desc_interval) : 0);
					holder.fileLength.setText(newInfo.fileLengthAll > 0 ? ToastUtil.formatSize(newInfo.fileLengthAll) : "");
					setLeftMargin(holder.fileLength, newInfo.fileLengthAll > 0 ? app.getResources().getDimensionPixelSize(R.dimen.listview_item_desc_interval) : 0);
					holder.interval.setText(!hasVersion || newInfo.fileLengthAll <= 0 ? "" : app.getResources().getText(R.string.upgrade_listview_item_interval));
					setLeftMargin(holder.interval, !hasVersion || newInfo.fileLengthAll <= 0 ? 0 : app.getResources().getDimensionPixelSize(R.dimen.listview_item_desc_interval));
				} else {
					// Without update info, the row shows a fixed no-update text.
					holder.titleNew.setText(app.getResources().getString(R.string.upgrade_listview_item_title_new));
					holder.newVersion.setText("暂无更新");
					holder.fileLength.setText("");
					holder.interval.setText("");
				}
			}
				
			holder.upgradeButton.setTag(holder);
			return convertView;
		}

		private static void setLeftMargin(View view, int margin) {
			// The cast requires the view's parent layout to use margin layout params.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			lp.leftMargin = margin;
			view.setLayoutParams(lp);
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			List<GameItem> items = groups.get(groupPosition);
			return items.size();
		}

		@Override
		public final Object getGroup(int groupPosition) {
			// Groups carry no data object, so the position itself is returned.
			return groupPosition;
		}

		@Override
		public final int getGroupCount() {
			return groups.size();
		}

		@Override
		public final long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			if(convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_my_games_upgrade_listview_title_item, null);
			}
			if (groupPosition == 0 ) { // 第一组可升级的
				View tView = convertView.findViewById(R.id.tvIgnoreUpgradeList);
				tView.setVisibility(View.GONE);
			} else { // 第二组忽略的
				// The ignored group's header text shows only while that group has children; the
				// upgradable group's header text is always hidden.
				if (getChildrenCount(groupPosition) == 0) {
					View tView = convertView.findViewById(R.id.tvIgnoreUpgradeList);
					tView.setVisibility(View.GONE);
				} else {
					View tView = convertView.findViewById(R.id.tvIgnoreUpgradeList);
					tView.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		@Override
		public final boolean hasStableIds() {
			return false;
		}

		@Override
		public final boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	/**
	 * UpgradeAllButton按钮出现的动画
	 * @return
	 */
	private SlideAnimation createUpgradeAllAnimation() {
		
		// After the first call, the cached animation is returned and the margin is not touched
		// again.
		if (upgradeAllAnimation != null) {
			return upgradeAllAnimation;
		}
		
		//UpgradeAllButton的布局参数
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) upgradeAllButton.getLayoutParams();
		
		//设置按钮的初始底部边距
		lp.bottomMargin = ToastUtil.dpToPx(getActivity(), -56.0F);
		
		// The bottom margin has just been set to -56dp, before the SlideAnimation and its listener
		// are attached; this setup happens once.
		UpgradeAnimationListener al = new UpgradeAnimationListener(this);
		upgradeAllAnimation = new SlideAnimation(upgradeAllButton);
		upgradeAllAnimation.setAnimationListener(al);

		return upgradeAllAnimation;
	}
	
	private IgnoreUpgradeDao getUpgradeService() {
		// Looked up on first use and then cached.
		if(upgradeService == null) {
			upgradeService = SingletonRegistry.getInstance(IgnoreUpgradeDao.class);
		}
		return upgradeService;
	}
	
	// These static accessors expose private state to helper classes that hold the fragment, such
	// as UpgradeStartCheckListener.
	public static UpgradeListAdapter getAdapter(MyGamesUpgradeFragment instance) {
		return instance.adapter;
	}
	
	public static PackageManager getPackageManager(MyGamesUpgradeFragment instance) {
		return instance.packageManager;
	}
	
	public static int getLastUpgradeAllVisibility(MyGamesUpgradeFragment instance) {
		return instance.lastUpgradeAllVisibility;
	}
	
	public static View getUpgradeAllButton(MyGamesUpgradeFragment instance) {
		return instance.upgradeAllButton;
	}
	
	public static SlideAnimation getUpgradeAllAnimation(MyGamesUpgradeFragment instance) {
		return instance.upgradeAllAnimation;
	}

	public static void markRowUpdating(MyGamesUpgradeFragment instance, ViewHolder holder) {
		instance.setRowUpdating(holder, true);
	}
}
