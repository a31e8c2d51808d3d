/*
 * Shows a game's recommended groups in a list inside a sliding drawer and turns taps into
 * navigation: opening a group's info page, joining a group, or creating one, each gated on a valid
 * login session, with a login float shown otherwise. Scroll reports from the adapter go through
 * setDrawerPosition, which decides whether the drawer accepts full-screen touch dragging. The
 * chosen position is kept so restoreDrawerPosition can apply it again once a drawer is bound. The
 * view also answers a web-page host interface from stored title, url and subtitle fields, with no
 * web view.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.group.fragment.GroupJoinVerificationFragment;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import java.util.List;

import jiuyou.gx.R;

public final class GameGroupRecommendView extends LinearLayout implements
		View.OnClickListener, View.OnTouchListener,
		SlidingDrawer.DrawerContent, GameGroupRecommendAdapter.ScrollPositionListener, WebPageHost {

	public int tabIndex;
	public int gameId;
	public String gameName;
	public View headerView;
	ListView listView;
	private GameGroupRecommendAdapter adapter;
	/**
	 * Time of the previous join tap in epoch milliseconds; it starts at 0, so the first tap always
	 * passes the 3000 ms check.
	 */
	private long lastClickTime;
	/**
	 * Filled by RecommendListCallback from the result Bundle's "list" entry; the same list object
	 * then becomes the adapter's items.
	 */
	List<RecommendGameGroupInfo> groupList;
	public boolean hasLoaded;
	private View scrollTarget;
	private Environment environment;
	private Application application;
	private SlidingDrawer slidingDrawer;
	private boolean drawerExpanded;
	/**
	 * Last position passed to setDrawerPosition: 0 when the list sits at its top, 6 otherwise.
	 */
	private int drawerPosition;

	protected GameGroupRecommendView(Context context) {
        super(context);
        application = (Application) context.getApplicationContext();
    }

	/**
	 * Static accessor that lets RecommendListCallback reach the private adapter.
	 */
	public static GameGroupRecommendAdapter getAdapter(GameGroupRecommendView view) {
		return view.adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_logo: {
			if (!isLoggedIn()) {
				showLoginPrompt();
				return;
			}
			// Relies on the tapped view's tag being a TextView whose own tag is the
			// RecommendGameGroupInfo; any other tag makes these casts throw.
			RecommendGameGroupInfo group = (RecommendGameGroupInfo) ((TextView) v
					.getTag()).getTag();
			StatManager.getInstance().recordEvent("pg_imgrpidx", "zq_wjqz-wjq", "" + gameId);

			Bundle bundle = new Bundle();
			bundle.putLong("groupId", group.id);
			bundle.putInt("type", 1);
			bundle.putLong("guildId", 0);
			FrameworkFacade.getInstance().getEnvironment().startFragment(
					GroupInfoSimpleFragment.class.getName(), bundle);

			break;
		}
		case R.id.btn_group_join: {
			// l is the gap since the previous join tap, and the timestamp is updated before the
			// check. For example, a tap at 10000 after one at 8500 gives l = 1500, so it is
			// ignored; yet lastClickTime moves to 10000, so a fast series of taps keeps pushing
			// the window forward.
			long l = System.currentTimeMillis() - this.lastClickTime;
			this.lastClickTime = System.currentTimeMillis();
			if ((l > 3000L) && (this.lastClickTime > 0L)) {
				if (!isLoggedIn()) {
					showLoginPrompt();
					return;
				}
				final RecommendGameGroupInfo group = (RecommendGameGroupInfo) ((TextView) v
						.getTag()).getTag();
				StatManager.getInstance().recordEvent("btn_joingrp", "zq_wjqz-wjq", "" + gameId);

				// Permission 1 opens GroupJoinVerificationFragment, and permission 2 runs
				// JoinApplyRunnable through the chat controller's logged-in gate; for any other
				// value the tap only records the stat event.
				if (group.joinPermission == 1) {
					Bundle bundle = new Bundle();
					bundle.putLong("groupId", group.id);
					bundle.putInt("type", 1);
					FrameworkFacade.getInstance().getEnvironment()
							.startFragment(
									GroupJoinVerificationFragment.class
											.getName(), bundle);
				} else if (group.joinPermission == 2) {
					ChatController.getInstance(application).runWhenLoggedIn(
							new JoinApplyRunnable(this, group), null);
				}
			}
			break;
		}
		case R.id.tv_create: {
			if (!isLoggedIn()) {
				showLoginPrompt();
				return;
			} else {
				StatManager.getInstance().recordEvent("btn_gotocreategrp", "zq_wjqz-wjq", "" + gameId);
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_pull_up", false);
				// A create request is sent only when a game is set; gameId -1 or a null gameName
				// skips it without any message to the user.
				if (gameId != -1 && gameName != null) {
					bundle.putInt("game_id", gameId);
					bundle.putString("game_name",
							gameName);
					FrameworkFacade
							.getInstance()
							.getEnvironment()
							.sendMessage(
									"im_group_check_qualification_and_navigate_to_create_group",
									bundle);
				}
			}
			break;
		}
		}

	}

	/**
	 * Starts a login that shows the float view; LoginFloatCallback ignores the result, so the
	 * tapped action is not resumed after a successful login.
	 */
	private void showLoginPrompt() {
		AccountManager helper = AccountManager.getInstance();
		LoginInfo login = new LoginInfo(1);
		login.displayName = application.getString(R.string.login);
		login.avatarUrl = "";
		login.summary = "floatview";
		StatInfo statInfo = new StatInfo();
		statInfo.a1 = "wjqdltc";
		login.statInfo = statInfo;
		LoginFloatCallback callback = new LoginFloatCallback(this, login);
		helper.login(callback);
	}

	/**
	 * The account info fetched here is discarded; the answer comes only from
	 * UserSession.isSessionValid().
	 */
	private static boolean isLoggedIn() {
		AccountState.getInstance().getAccountInfo();
		return UserSession.isSessionValid();
	}

	public static void reset() {
	}

	private String title;
	private String url;
	private Fragment tabFragment;
	private String subtitle;

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getOriginalUrl() {
		return url;
	}

	@Override
	public String getCurrentUrl() {
		// The stored subtitle is what callers get as the current url.
		return subtitle;
	}

	@Override
	public WebViewEx getWebView() {
		// No web view backs this host, so callers always receive null.
		return null;
	}

	@Override
	public void setTitleText(String title) {
		this.title = title;
	}

	@Override
	public void attachTabFragment(BaseTabFragment fragment) {
		tabFragment = fragment;
	}

	/********************************************
	 * implement OnTouchListener
	 *******************************************/
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The adapter sees every touch first, and returning false lets the list keep handling the
		// same event.
		adapter.onTouch(view, event);
		return false;
	}

	/********************************************
	 * implement ScrollPositionListener
	 *******************************************/
	@Override
	public void onScrolled(int firstVisibleItem) {
		// Position 0, which allows full-screen drawer dragging, is chosen only when the first item
		// is visible and scrollTarget sits flush at top 0; any other scroll state gives 6.
		if (scrollTarget.getTop() == 0 && firstVisibleItem == 0) {
			setDrawerPosition(0);
		} else {
			setDrawerPosition(6);
		}
	}

	@Override
	public void cancel() {
	}
	@Override
	public void reloadPage() {
		// A zero delay still defers ScrollToTopRunnable to a later pass of the list view's message
		// queue instead of running it inside this call.
		listView.postDelayed(new ScrollToTopRunnable(this), 0L);
	}

	@Override
	public boolean refreshEmptyLayout() {
		return CommonViewHelper.isScrolledPast(this);
	}

	@Override
	public void bindDrawer(SlidingDrawer drawer) {
		slidingDrawer = drawer;
	}

	@Override
	public void restoreDrawerPosition() {
		setDrawerPosition(drawerPosition);
	}

	// 位置大于 5 时关闭抽屉的触摸拖动，否则允许全屏拖动
	private void setDrawerPosition(int position) {
		// The position is stored even when no drawer is bound yet, so restoreDrawerPosition can
		// apply it after bindDrawer.
		drawerPosition = position;
		if (slidingDrawer != null) {
			// drawerExpanded follows the touch mode set here (false with mode 0, true with mode
			// 2), and isExpanded reports it.
			if (position > 5) {
				slidingDrawer.setTouchMode(0);
				drawerExpanded = false;
			} else {
				slidingDrawer.setTouchMode(2);
				drawerExpanded = true;
			}
		}
	}

	@Override
	public boolean isExpanded() {
		return drawerExpanded;
	}

}
