/*
 * Hosts the home screen: it inflates the main page layout, wires a four-tab bottom RadioGroup and
 * switches tab fragments through navigateTo, which checks the tab, moves the new-user guide mask
 * along and calls startPage to show the fragment with a url or tab index argument. Launch bundles
 * come in through initFromBundle and tab clicks through onClick, and both end in navigateTo.
 * onNotify reacts to framework notifications by updating the discovery badge, the installed-games
 * map and the JSON lists of clicked strategies and gifts, which are pushed back to the environment
 * with sendMessageSync. showGuide starts the guide mask, whose actions return through
 * MaskActionListener into navigateTo, and currentPage, set on every navigateTo call, is what that
 * listener reads to label its stats.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.gamemanager.home.HomeMaskLayout;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomeView extends FragmentSwitcherView implements View.OnClickListener, INotify, ShareItemHandler {
	/**
	 * Static, so it is shared by every HomeView; it is overwritten with a random index into the
	 * recommended keyword list each time a search hint is picked.
	 */
	public static int keywordIndex;
	public Activity activity;
	
	private int selectedTab = 0;
	private int tabCount = 0;
	
	/**
	 * Page type from the most recent navigateTo call, even an unrecognised one; MaskActionListener
	 * reads it to choose the stat label for a closed guide.
	 */
	String currentPage = "";
	private BrivoViaClientApplication app;
	public Environment environment;
	
	/* 底部导航 */
	public RadioGroup bottomNav;
	public RadioButton homeButton;
	public RadioButton categoriesButton;
	public RadioButton discoveryButton;
	public RadioButton userCenterButton;
	private BadgeView badgeView;
	
	/**
	 * Guide overlay; it is also handed to IndexFragment, reached by GuideDismissTask and wrapped
	 * by MaskClickListener for the end-of-guide dialog.
	 */
	HomeMaskLayout maskLayout;
	private Animation badgeAnimation;
	
	/**
	 * Builds the view in order: inflate the layout into this view, bind the four tab buttons to
	 * onClick, create the badge and mask references, load the clicked lists, then query the
	 * discovery badge count and record a login-state stat.
	 */
	private HomeView(Context context, byte b) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		app = BrivoViaClientApplication.getInstance();
		
		// 创建子节点
		inflater.inflate(R.layout.main_page, HomeView.this);
		
		/* 底部导航 */
		bottomNav = (RadioGroup) findViewById(R.id.rgBottomNav);
		homeButton = (RadioButton) bottomNav.findViewById(R.id.rbBottomHome);
		homeButton.setOnClickListener(HomeView.this);
		categoriesButton = (RadioButton) bottomNav.findViewById(R.id.rbBottomCategories);
		categoriesButton.setOnClickListener(HomeView.this);
		discoveryButton = (RadioButton) bottomNav.findViewById(R.id.rbBottomDiscovery);
		discoveryButton.setOnClickListener(HomeView.this);
		userCenterButton = (RadioButton) bottomNav.findViewById(R.id.rbBottomUserCenter);
		userCenterButton.setOnClickListener(HomeView.this);
		
		TextView badgeContainerView = (TextView) findViewById(R.id.text_badge);
		badgeView = new BadgeView(BrivoViaClientApplication.getInstance(), badgeContainerView);
		maskLayout = (HomeMaskLayout) findViewById(R.id.maskFrameLayout);
		
		// Must run here so that gameInfo and the clicked lists exist before onNotify handles the
		// hide-icon notifications.
		loadClickedLists();
		
		// Badge pulse scales from 1 to 1.3 on both axes around the view centre, overshoots
		// slightly and lasts 200 ms.
		badgeAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
        		ScaleAnimation.RELATIVE_TO_SELF, .5f,
        		ScaleAnimation.RELATIVE_TO_SELF, .5f);
		badgeAnimation.setInterpolator(new OvershootInterpolator());
		badgeAnimation.setDuration(200);
		
		// 获取发现tab的红点数量，并更新红点view
		FrameworkFacade facade = FrameworkFacade.getInstance();
        // sendMessageSync may return null, so the badge is only updated when a result bundle comes
        // back.
        Bundle resultBundle = facade.getEnvironment().sendMessageSync("base_msg_get_discovery_tab_count");
        if (resultBundle != null) {
        	int redCount = resultBundle.getInt("discovery_tab_count");
        	updateBadge(redCount);
        }

        // Only runs when account info exists; the stat value is "ydl" for a valid session, "wzh"
        // when there is no current account and "yzh" when there is an account without a valid
        // session.
        if (AccountState.getInstance().getAccountInfo() != null) {
        	AccountState.getInstance().getAccountInfo();
        	if (UserSession.isSessionValid()) {
        		StatManager.getInstance().recordEvent("islogged", "qd_all", "ydl");
        	} else {
        		AccountState.getInstance().getAccountInfo();
        		if (TextUtils.isEmpty(UserSession.getCurrentAccount())) {
        			StatManager.getInstance().recordEvent("islogged", "qd_all", "wzh");
        		} else {
        			StatManager.getInstance().recordEvent("islogged", "qd_all", "yzh");
        		}
        	}
        }   
	}
	
	public HomeView(Context context) {
		this(context, (byte) 0);
	}
	
	/**
	 * The hint only reaches fragments that implement SearchPage; on any other current fragment it
	 * is dropped silently.
	 */
	private void setSearchHint(CharSequence value) {
		BaseFragmentWrapper fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof SearchPage) {
			((SearchPage) fragment).setKeyword(value);
		}
	}
	
	// 收到通知
	@Override
	public final void onNotify(Notification notification) {
		// Dispatches on the notification id string; ids that match no branch are ignored.
		if (notification.mId.equals("base_biz_discovery_tab_red_point_change")) {
			if (notification.mBundleData != null) {
				// A missing count defaults to 0, which hides the badge.
				int redCount = notification.mBundleData.getInt("discovery_tab_count", 0);
				updateBadge(redCount);
			}
        } else if (notification.mId.equals("base_biz_jump_to_my_games_all_games_page")) {
            showUserCenter(0, false);
        } else if (notification.mId.equals("base_biz_download_event_progress_update")) {
        	
        } else if (notification.mId.equals("base_biz_update_game_info")) {
        	try {
				// Replaces the cached game info with the JSON from the notification; if that fails
				// to parse, it falls back to the copy stored by ShareUtils.
				gameInfo = new JSONObject(notification.mBundleData.getString("game_info"));
			} catch (JSONException e) {
				gameInfo = ShareUtils.getGameInfo();
			}
        } else if (notification.mId.equals("base_biz_hide_strategies_marked_icon")) {
        	// Only games present in gameInfo are recorded: the game's info JSON is stored under
        	// its id, and the whole list is sent back so the environment keeps the updated copy.
        	int gameId = notification.mBundleData.getInt("gameId");
        	try {
				if (gameInfo.has(String.valueOf(gameId))) {
					JSONObject gameInfoObj = gameInfo.getJSONObject(String.valueOf(gameId));
					strategiesClicked.put(String.valueOf(gameId), gameInfoObj.toString());
					Bundle bundle = new Bundle();
					bundle.putString("strategies_clicked_list", strategiesClicked.toString());
					FrameworkFacade.getInstance().getEnvironment().sendMessageSync("game_info_update_strategies_clicked_list", bundle);
				}
			} catch (JSONException e) {
				Logger.error(e);
			}
        } else if (notification.mId.equals("base_biz_hide_gift_marked_icon")) {
        	int gameId = notification.mBundleData.getInt("gameId");
        	try {
				if (gameInfo.has(String.valueOf(gameId))) {
					// The gift entry holds the click time in milliseconds; after syncing the list,
					// the game's hasIncrKa is zeroed in the stored game info and saved, and a
					// JSONException there is only logged.
					giftClicked.put(String.valueOf(gameId), System.currentTimeMillis());
					Bundle bundle = new Bundle();
					bundle.putString("gift_clicked_list", giftClicked.toString());
					FrameworkFacade.getInstance().getEnvironment().sendMessageSync("game_info_update_gift_clicked_list", bundle);
					JSONObject gameInfoObj = ShareUtils.getGameInfo();
					JSONObject gameJson = gameInfoObj.getJSONObject(String.valueOf(gameId));
					gameJson.put("hasIncrKa", 0);
					ShareUtils.saveGameInfo(gameInfoObj.toString());
				}
			} catch (JSONException e) {
				Logger.error(e);
			}
        } else if (notification.mId.equals("base_biz_package_installed")) {
        	Bundle bundle = notification.mBundleData;
            // installedGames is only updated when the map has been set; gameInfo and both clicked
            // lists are then reloaded either way.
            InstalledGameInfo item = (InstalledGameInfo) bundle.getParcelable("installed_game_info");
            if (item != null) {
                String key = String.valueOf(item.gameId);
                if (installedGames != null) {
                	installedGames.put(key, item);
                }
                loadClickedLists();
            }
        } else if (notification.mId.equals("base_biz_package_uninstalled")) {
        	Bundle bundle = notification.mBundleData;
            InstalledGameInfo item = (InstalledGameInfo) bundle.getParcelable("installed_game_info");
            if (item != null) {
                String key = String.valueOf(item.gameId);
                if (installedGames != null) {
                	installedGames.remove(key);
                }
                loadClickedLists();
            }
        } else if (notification.mId.equals("base_biz_refresh_cate_key_word")) {
        	FrameworkFacade facade = FrameworkFacade.getInstance();
        	// Picks a random keyword for the search hint, so a list of 5 gives an index from 0 to
        	// 4; the search panel refresh notification is sent whenever the list is non-null, even
        	// when it is empty.
        	Bundle currentRecommendBundle = facade.getEnvironment().sendMessageSync("search_get_recommend_keyword");
        	ArrayList<RecommendKeywordInfo> recommendKeywordInfos = currentRecommendBundle.getParcelableArrayList("search_recommend_keyword");
        	if (recommendKeywordInfos != null) {
        		int size = recommendKeywordInfos.size();
        		if (size > 0) {
        			keywordIndex = new Random().nextInt(size);
        			setSearchHint(recommendKeywordInfos.get(keywordIndex).adWord);
        		}
        		Notification send = Notification.obtain("base_biz_refresh_search_panel_key_word");
        		send.mBundleData = Bundle.EMPTY;
        		FrameworkFacade.getInstance().getEnvironment().sendNotification(send);
        	}
        } else if (notification.mId.equals("base_biz_tab_usercenter_redpoint_state")) {
        	
        } else if(notification.mId.equals("guild_password_validate_pass")){
            //密码验证通过
            environment.startFragment(GuildManagerFragment.class.getName(), null);
        }else if(notification.mId.equals("guild_password_set_sucess")){
            //设置密码成功
            environment.startFragment(GuildManagerFragment.class.getName(), null);
        }
	}
	
	/**
	 * A null or empty bundle does nothing. launchmygamespage opens the user center at
	 * mygamesIndex; otherwise launchPageType, defaulting to "main", and optional h5Params JSON go
	 * to navigateTo with forceRefresh set to true. checkLogin is read from the "params" JSON in
	 * both cases.
	 */
	public final void initFromBundle(Bundle data) {
		if(data == null || data.isEmpty())return;
		boolean displayMyGamesPageAsDefault = data.getBoolean("launchmygamespage", false);
		/* 判断是否需要先检查登录 */
		String paramsJson = data.getString("params");
		JSONObject paramsObj = ToastUtil.parseJsonObject(paramsJson);
		boolean checkLogin = ToastUtil.optBoolean(paramsObj, "checkLogin");
		
		Logger.debug("HomeFragment# initCurrentFragment displayMyGamesPageAsDefault " + displayMyGamesPageAsDefault);
		
		if (displayMyGamesPageAsDefault) {
			int index = data.getInt("mygamesIndex", 0);
			Logger.debug("HomeFragment# initCurrentFragment myGameIndex " + index);
			showUserCenter(index, checkLogin);
		} else {
			String pageType = data.getString("launchPageType");
			if (TextUtils.isEmpty(pageType)) {
				pageType = "main";
			}
			Logger.debug("HomeFragment# initCurrentFragment pageType " + pageType);
			String h5Params = data.getString("h5Params");
			Logger.debug("HomeFragment# initCurrentFragment h5Params " + h5Params);
			JSONObject h5ParamsJson = null;
			// Malformed h5Params JSON is ignored and navigation goes ahead with null params.
			if (!TextUtils.isEmpty(h5Params)) {
				try {
					h5ParamsJson = new JSONObject(h5Params);
				} catch (JSONException ignore) {
				}
			}
			navigateTo(pageType, h5ParamsJson, true, checkLogin);
		}
		
		// Clear parameters after used
		data.clear();
	}
	
	/**
	 * Does nothing until bottomNav is bound; otherwise it leaves only the button with the given id
	 * checked.
	 */
	public final void checkTab(int id) {
		if (bottomNav != null) {
			/* 先清除所有选中状态，再选中目标按钮 */
			((RadioButton)bottomNav.findViewById(R.id.rbBottomDiscovery)).setChecked(false);
			((RadioButton)bottomNav.findViewById(R.id.rbBottomUserCenter)).setChecked(false);
			bottomNav.clearCheck();
			bottomNav.check(id);
		}
	}
	
	@Override
	public final void onClick(View v) {
		// Every tab click navigates with forceRefresh and checkLogin set to false; the categories
		// tab also passes refresh=true, which navigateTo turns into the query string of the rank
		// page path.
		switch (v.getId()) {
		case R.id.rbBottomHome: // 首页
			navigateTo("main", null, false, false);
			break;
		case R.id.rbBottomCategories: {
			JSONObject params = new JSONObject();;
			ToastUtil.put(params, "refresh", true);
			navigateTo("rank", params, false, false);
			break;
		}
		case R.id.rbBottomDiscovery: {
			StatManager.getInstance().recordStatKey("tab_discovery```");
			navigateTo("discovery", null, false, false);
			break;
		}
		case R.id.rbBottomUserCenter: {
			StatManager.getInstance().recordStatKey("tab_mygame```");
			navigateTo("mygame", null, false, false);
			break;
		}
		}
	}
	
	/**
	 * 显示个人中心页面
	 * 
	 * @param tabIndex
	 * @param checkLogin
	 */
	private void showUserCenter(int tabIndex, boolean checkLogin) {
		// If the user center is already showing, it is reloaded and given the login requirement
		// instead of being started again; otherwise the tab is checked and the page started with
		// tabIndex boxed as an Integer, so it arrives as tab_index.
		BaseFragmentWrapper fragment = getCurrentFragment();
		if (fragment != null && (fragment instanceof UserCenterFragment)) {
			fragment.reloadPage();
			((UserCenterFragment) fragment).requireLogin(checkLogin);
		} else {
			checkTab(R.id.rbBottomUserCenter);

			startPage(UserCenterFragment.class.getName(), Integer
					.valueOf(tabIndex), checkLogin);
		}
	}
	
	/**
	 * 启动tab页，参数为String时作为url，为Integer时作为tab下标
	 * 
	 * @param screen
	 *            Class name of the destination screen class
	 * @param params
	 *            The parameters for the destination screen
	 */
	private void startPage(String screen, Object params, boolean checkLogin) {
		// A toast is cancelled whenever the page being left is the user center.
		if (UserCenterFragment.class.getName().equals(currentTag)) {
			ToastUtil.cancelToast();
		}

		Bundle args = new Bundle();
		// A String becomes the "url" argument and an Integer the "tab_index" argument; null or any
		// other type adds neither, while checkLogin and force_cache are always set.
		if (params != null && params instanceof String) {
			args.putString("url", (String) params);
		}
		if (params != null && params instanceof Integer) {
			args.putInt("tab_index", (Integer)params);
		}
		args.putBoolean("checkLogin", checkLogin);
		args.putBoolean("force_cache", true);
		BaseFragmentWrapper currentFragment = (BaseFragmentWrapper) showFragment(screen, args);
		if (currentFragment != null) {
			if (currentFragment instanceof SearchPage) {
				// statColumn is set only when the new page is a SearchPage; otherwise it keeps the
				// previous page's column.
				statColumn = ((SearchPage)currentFragment).getStatColumn();
			}
			// The class name of the fragment just shown is saved as the source page.
			String key = currentFragment.getClass().getName();
			AppUtils.saveFromPage(key);
		}
	}
	
	public static void resetState() {
	}
	
	/**
	 * @param pageType
	 *            The page to switch to
	 * @param params
	 *            The parameters for the page
	 * @param forceRefresh
	 *            Build the page url even if the page is cached
	 * @param checkLogin
	 *            Whether the page should check login first
	 */
	final void navigateTo(String pageType, JSONObject params, boolean forceRefresh, boolean checkLogin) {
		// Only the rank or category branch fills this; elsewhere it stays null.
		String localCachePagePath = null;
		
		currentPage = pageType;
		
		// Guide type 1 moves through the tabs: showGuide highlights the categories button, the
		// rank step moves the mask to the discovery container, the discovery step moves it to the
		// user center container, and the mygame step replaces it with the end dialog.
		if ("main".equals(pageType)) {
			checkTab(R.id.rbBottomHome);
			
			// startPage runs before the hint is set so that the hint reaches the newly shown index
			// fragment; when that fragment is already current, only a new keyword is picked.
			if (!IndexFragment.class.getName().equals(currentTag)) {
        		StatManager.getInstance().recordStatKey("tab_index```");
				startPage(IndexFragment.class.getName(), null, false);
				FrameworkFacade facade = FrameworkFacade.getInstance();
	        	Bundle currentRecommendBundle = facade.getEnvironment().sendMessageSync("search_get_recommend_keyword");
	        	ArrayList<RecommendKeywordInfo> recommendKeywordInfos = currentRecommendBundle.getParcelableArrayList("search_recommend_keyword");
	        	if (recommendKeywordInfos != null) {
	        		int size = recommendKeywordInfos.size();
	        		if (size > 0) {
	        			keywordIndex = new Random().nextInt(size);
	        			RecommendKeywordInfo item = recommendKeywordInfos.get(keywordIndex);
	        			setSearchHint(item.adWord);
	        			StatReporter.reportJsonEventFull(null, "ad_show", "ss_mrgjc", item.adWord, "", String.valueOf(item.admId), String.valueOf(item.adpId));
					}
	        	}
			} else {
				getCurrentFragment();
				IndexFragment.noop();
				showRecommendKeyword();
			}
			
			// With guide type 2 and the index fragment current, that fragment gets the shared mask
			// layout.
			GuideStateManager manager = GuideStateManager.getInstance();
			if (manager.getGuideType() == 2
        			&& getCurrentFragment() != null && getCurrentFragment() instanceof IndexFragment) {
				((IndexFragment)getCurrentFragment()).maskLayout = maskLayout;
			}
		} else if ("discovery".equals(pageType)) {
			GuideStateManager manager = GuideStateManager.getInstance();
			if (manager.getGuideType() == 1
					&& maskLayout.getVisibility() == View.VISIBLE) {
				View target = bottomNav.findViewById(R.id.rlUserCenterRadioContainer);
				maskLayout.showMask(target);
				StatManager.getInstance().recordEventFull("btn_nextpage", "xsyd_all", "fx", "");
			}
			checkTab(R.id.rbBottomDiscovery);
			
			if (!DiscoveryFragment.class.getName().equals(currentTag)) {
				startPage(DiscoveryFragment.class.getName(), null, false);
			}
		} else if ("mygame".equals(pageType)) {
			GuideStateManager manager = GuideStateManager.getInstance();
			if (manager.getGuideType() == 1
        			&& maskLayout.getVisibility() == View.VISIBLE) {
				// 清除当前引导，显示引导结束对话框
				HomeMaskLayout layout = maskLayout;
				// Resets the mask to an empty target and removes its mask view, guide image and
				// progress bar before inflating the end dialog into the same layout, whose confirm
				// and close buttons report through MaskClickListener.
				layout.hasNoTarget = false;
				layout.targetView = null;
				layout.targetRect = new Rect(0, 0, 0, 0);
				layout.removeView(layout.maskView);
				layout.removeView(layout.guideImage);
				layout.removeView(layout.progressBar);
				if (layout.maskView != null) {
					layout.maskView.invalidate();
				}
				View dialogView = layout.inflater.inflate(R.layout.user_guide_mask_dialog, layout);
				MaskClickListener listener = new MaskClickListener(layout);
				dialogView.findViewById(R.id.btn_confirm).setOnClickListener(listener);
				dialogView.findViewById(R.id.btn_close).setOnClickListener(listener);
				StatManager.getInstance().recordEventFull("btn_nextpage", "xsyd_all", "wd", "");
			}
			checkTab(R.id.rbBottomUserCenter);
			
			if (!UserCenterFragment.class.getName().equals(currentTag)) {
				// -1 is passed as the tab index whenever the user center is opened from
				// navigation.
				showUserCenter(-1, checkLogin);
			}
		} else if ("rank".equals(pageType) || "category".equals(pageType)) {
			GuideStateManager manager = GuideStateManager.getInstance();
			if (manager.getGuideType() == 1
        			&& maskLayout.getVisibility() == View.VISIBLE) {
				View target = bottomNav.findViewById(R.id.rlDiscoveryRadioContainer);
				maskLayout.showMask(target);
				StatManager.getInstance().recordEventFull("btn_nextpage", "xsyd_all", "bd", "");
			}
			checkTab(R.id.rbBottomCategories);
			
			// params can be null, as from initFromBundle, or {"refresh":true} from the categories
			// tab click.
			String query = AppUtils.buildQueryString(params);
			// The page path is built when rank is already current, when no cached rank fragment
			// exists, or when forceRefresh is set. For example, a tab click coming from another
			// tab while a cached fragment exists leaves it null, so startPage adds no url and the
			// cached page is shown.
			if (CategoryRankFragment.class.getName().equals(currentTag)
					// 之前没有缓存 
					|| findCachedFragment(CategoryRankFragment.class.getName()) == null
					|| forceRefresh) { // 强制刷新
				localCachePagePath = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance())
						+ "/rank.html" + query;
			}
			if (CategoryRankFragment.class.getName().equals(currentTag)) {
				showRecommendKeyword();
			} else {
        		StatManager.getInstance().recordStatKey("tab_categorylist```");
				startPage(CategoryRankFragment.class.getName(), localCachePagePath, false);
			}
		}
	}
	
	/**
	 * Does the same random keyword pick and ad_show stat as the main tab's first display, for a
	 * page that is already showing.
	 */
	private void showRecommendKeyword() {
    	FrameworkFacade facade = FrameworkFacade.getInstance();
    	Bundle currentRecommendBundle = facade.getEnvironment().sendMessageSync("search_get_recommend_keyword");
    	ArrayList<RecommendKeywordInfo> recommendKeywordInfos = currentRecommendBundle.getParcelableArrayList("search_recommend_keyword");
    	if (recommendKeywordInfos != null) {
    		int size = recommendKeywordInfos.size();
    		if (size > 0) {
    			keywordIndex = new Random().nextInt(size);
    			RecommendKeywordInfo item = recommendKeywordInfos.get(keywordIndex);
    			setSearchHint(item.adWord);
    			StatReporter.reportJsonEventFull(null, "ad_show", "ss_mrgjc", item.adWord, "", String.valueOf(item.admId), String.valueOf(item.adpId));
			}
    	}		
	}
	
	/**
	 * Keyed by the game id as a string.
	 */
	private Map<String, InstalledGameInfo> installedGames;
	/**
	 * Game info JSON keyed by game id string; onNotify only updates the clicked lists for ids it
	 * contains.
	 */
	private JSONObject gameInfo;
	/**
	 * Maps game id to that game's info JSON string.
	 */
	private JSONObject strategiesClicked;
	/**
	 * Maps game id to the click time in milliseconds.
	 */
	private JSONObject giftClicked;
	/**
	 * Re-reads game info and both clicked lists. The strategies list is parsed first, so if the
	 * gift list fails to parse, strategiesClicked is already updated while giftClicked keeps its
	 * previous value.
	 */
	private void loadClickedLists() {
		gameInfo = ShareUtils.getGameInfo();
		Bundle strategiesBundle = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("game_info_get_strategies_clicked_list");
		Bundle giftBundle = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("game_info_get_gift_clicked_list");
		try {
			strategiesClicked = new JSONObject(strategiesBundle.getString("strategies_clicked_list"));
			giftClicked = new JSONObject(giftBundle.getString("gift_clicked_list"));
		} catch (JSONException e) {
			Logger.error(e);
		}
	}
	
	/**
	 * Implemented by tab fragments that show a search box; it lets HomeView set the hint and read
	 * the stat column.
	 */
	public interface SearchPage {
		void setKeyword(CharSequence hint);
		String getStatColumn();
	}
	
	private String statColumn;

	@Override
	public final void share() {
		Context context = null;
		if (activity != null) {
			context = activity;
		} else {
			context = BrivoViaClientApplication.getInstance();
		}
		
		ShareParameter parameter = new ShareParameter();
		String title = context.getString(R.string.share_user_title);
		String content = context.getString(R.string.share_user_content);
		String shareContentUrl = context.getString(R.string.share_content_ad_url_default);
		String iconUrl = context.getString(R.string.share_image_url);
		String contentIconUrl = context.getString(R.string.share_icon_url);
		
		parameter.put("title", title);
		// Removes tag-like markup with a non-greedy match, so "<b>hi</b>" becomes "hi".
		parameter.put("content", content.replaceAll("<(.|\n)*?>", ""));
		parameter.put("shareUrl", shareContentUrl);
		parameter.put("adWord", "");
		parameter.put("adUrl", "");
		parameter.put("imgUrl", iconUrl);
		parameter.put("iconUrl", contentIconUrl);
		parameter.put("from", "self");
		
		StatReporter.reportShareStat(parameter);
		if (activity != null) {
			parameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`qt_fxtc``");
			ShareUtils.share(activity, parameter);
		}
	}
	
	/**
	 * Counts above 99 show "99+", so 150 gives "99+" and 7 gives "7"; zero or a negative count
	 * hides the badge.
	 */
	private void updateBadge(int redCount) {
		if (badgeView != null) {
			if (redCount > 0) {
				// 数目不为0才显示
				badgeView.setBackgroundResource(R.drawable.ng_toolbar_icon_notification_point_bg);
				badgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				String text = null;
				if (redCount > 99) {
					text = "99+";
				} else {
					text = String.valueOf(redCount);
				}
				badgeView.setTextSize(10);
				badgeView.setText(text);
				badgeView.setGravity(Gravity.CENTER);
				badgeView.position = 2;
				badgeView.setVisibility(GONE);
				badgeView.show();
			} else {
				badgeView.hide();
			}
		}
	}
	
	public interface GuideCallback {
		void onDismiss();
	}

	/**
	 * A null callback keeps any listener already on the mask, which is how GuideDismissTask
	 * reshows it. Guide type 1 targets the categories button and ignores touches; other types
	 * target the discovery container and dismiss on touch. The show stat is only recorded when the
	 * mask found its target.
	 */
	public final void showGuide(GuideCallback callback) {
		if(callback != null){
			maskLayout.listener = new MaskActionListener(HomeView.this, callback);
		}
		GuideStateManager manager = GuideStateManager.getInstance();
		View target = null;
		if (manager.getGuideType() == 1) {
			maskLayout.dismissOnTouch = false;
			target = bottomNav.findViewById(R.id.rbBottomCategories);
		} else {
			maskLayout.dismissOnTouch = true;
			target = bottomNav.findViewById(R.id.rlDiscoveryRadioContainer);
		}
		maskLayout.showMask(target);
		if (!maskLayout.hasNoTarget) {
			if (manager.getGuideType() == 1) {
				StatManager.getInstance().recordEventFull("pg_newguide", "xsyd_all", "bd", "");
			} else {
				StatManager.getInstance().recordEventFull("pg_discoveryguild", "qdapp_sjyh", "", "");
			}
		}
	}

	// 窗口可见时延后显示引导

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		// The dismiss task is posted rather than run directly, so it executes in a later turn of
		// the UI message loop, after the current visibility change finishes.
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE && maskLayout.hasNoTarget) {
			maskLayout.postDelayed(new GuideDismissTask(this), 0);
		}
	}
	
}
