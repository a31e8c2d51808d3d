/*
 * Shows a guild's settled games in a grid and lets the user add games through a picker or cancel
 * them, either free or by spending contribution points. Guild data arrives by message
 * ("guild_info_get_info", then "guild_info_get_id"), after which request 50023 loads the game
 * list; onRequestFinished sends each response type back into the matching step. A trailing empty
 * GuildGameInfo is always kept at the end of the list as the "add" cell, and isAddItem relies on
 * it being last. Cancelling runs contribution lookup (50021), a confirm dialog, then request
 * 50020, using selectedPosition as shared state across these asynchronous steps.
 */
package cn.brivovia.guild.biz.management.settlegame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.guild.biz.management.settlegame.model.SettlePickDelegate;
import cn.brivovia.guild.biz.management.settlegame.widget.TouchableGridView;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.DialogManager;
import unnamed.AppUtils;
import unnamed.GameRequestManager;
import unnamed.Logger;
import unnamed.PickGameLauncher;
import unnamed.SettleGameActionHandler;
import unnamed.SettleGameConfirmCallback;
import unnamed.SettledGameGridAdapter;
import unnamed.StatBundles;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;

/**
 * 游戏设置页面
 */
@RegisterNotifications({"guild_settle_game_settle_success"})
public class SettleGameFragment extends GuildBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, INotify, TouchableGridView.OutsideTouchListener, RequestManager.RequestListener {

    private static final String TAG = SettleGameFragment.class.getSimpleName();
    private SubToolBar toolBar;

    private TextView levelView = null;
    private TextView restSettleCountView = null;

    private TouchableGridView settledGridView = null;
    View loadingView = null;

    private DialogManager requestHelper = null;

    SettledGameGridAdapter adapter = null;

    // Contribution cost of a paid cancel, taken from response 50021; -1 means not fetched yet, and
    // confirmGameAction shows no paid dialog while it is -1.
    private int consumeContribution = -1;
    // Greater than zero, as set by response 50021, when a paid cancel is allowed.
    private int canCancel = 0;

    // Created on the first valid guild-info response and reused afterwards; contribution is
    // written only by response 50021, so guild reloads do not reset it.
    GuildInfo guildInfo = null;
    // Backing list for the adapter; its last element is the placeholder for the add cell.
    private List<GuildGameInfo> settledGames = null;

    /**
     * 输入和获取当前选中列表项
     */
    public int selectedPosition = -1;

    /**
     * 获取标题对象
     *
     * @param settleGameFragment 当前碎片对象
     * @return 顶部栏对象
     */
    public static SubToolBar getToolBar(SettleGameFragment settleGameFragment) {
        // Static accessors like this give outside helpers access to the fragment's private state.
        return settleGameFragment.toolBar;
    }

    /**
     * 执行取消设置申请
     *
     * @param settleGameFragment 当前碎片对象
     * @param itemPosition       执行取消的列表索引
     * @param isCost             是否需要花费贡献点来取消设置
     */
    public static void checkAndCancelGame(final SettleGameFragment settleGameFragment, final int itemPosition, final boolean isCost) {
        // Stops before sending a request when spending would drive contribution negative, e.g.
        // contribution 30 and consumeContribution 50 give -20. With consumeContribution still -1,
        // the difference is contribution + 1, so the check passes for any non-negative
        // contribution.
        if (settleGameFragment.guildInfo.contribution - settleGameFragment.consumeContribution < 0) {
            // 需要显示更新等级数据和未配置列表数据
            ToastUtil.showToast(R.string.unsettle_game_contribution_Inadequate_tips);
            // Reloads guild data so the level and counts shown match the server again.
            settleGameFragment.reloadGuild();
        } else {
            settleGameFragment.showWaitingDialog();
            settleGameFragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    // A null bundle leaves the waiting dialog open, because no request is sent.
                    if (bundle != null) {
                        long id = bundle.getLong("guildId");
                        // The game is read from the adapter when the callback runs, so the list
                        // must not shift between confirming and this point.
                        long gameId = settleGameFragment.adapter.getItem(itemPosition).gameId;

                        Request request = new Request(50020);
                        request.setRequestPath("/api/guild.game.mng.cancelSettleGame");
                        request.setMemoryCacheEnabled(false);
                        request.setDataCacheEnabled(false);
                        request.put("guildId", id);
                        request.put("gameId", gameId);
                        // The cost flag is sent as 1 or 0.
                        request.put("isCost", isCost ? 1 : 0);
                        // The fragment is the listener, so the result arrives in onRequestFinished
                        // under type 50020.
                        GameRequestManager.getInstance().execute(request, settleGameFragment);
                    }
                }
            });
        }
    }

    /**
     * 设置编辑模式
     *
     * @param editMode 真是进入编辑模式,否则退出
     */
    public static void setEditModeFor(SettleGameFragment fragment, boolean editMode) {
        fragment.setEditMode(editMode);
    }

    /**
     * 获取编辑模式
     *
     * @param settleGameFragment 碎片对象
     * @return 如果true表示当前为编辑模式,否则为正常模式
     */
    public static boolean isEditMode(SettleGameFragment settleGameFragment) {
        // Edit mode lives on the adapter; this throws if the list was never built.
        return settleGameFragment.adapter.editable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and wired only once, because contentView is kept between calls.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_settle_game_fragment, container, false);
            levelView = (TextView) findViewSafe(R.id.tv_guild_settle_game_level);
            restSettleCountView = (TextView) findViewSafe(R.id.tv_guild_settle_game_rest_settle_count);
            settledGridView = (TouchableGridView) findViewSafe(R.id.gv_guild_settle_game_settled_games);
            loadingView = findViewSafe(R.id.layout_loading);

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            // Toolbar actions go to a handler that holds this fragment.
            toolBar.listener = new SettleGameActionHandler(this);

            toolBar.setTitle(app.getString(R.string.settle_game));

            toolBar.setMoreVisible(true);

            requestHelper = new DialogManager();
            // Starts the guild-info load, which then chains to the game-list request.
            reloadGuild();

            showWaitingDialog();
            updateSummary();
            // When the list has not loaded yet, this builds a list with only the placeholder, so
            // the grid at first shows just the add cell.
            refreshGameList();

            // Clicks on the root layout reach onClick, which leaves edit mode.
            findViewSafe(R.id.fragment_guild_settle_game).setOnClickListener(this);
            settledGridView.outsideTouchListener = this;
            settledGridView.setOnItemClickListener(this);
            settledGridView.setOnItemLongClickListener(this);

            findViewSafe(R.id.iv_guild_settle_game_faq).setOnClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 更新当前显示的等级和可配置的剩余游戏个数
     */
    final void updateSummary() {
        // Does nothing until guild info has arrived.
        if (guildInfo != null) {
            levelView.setText(String.format("Lv%d", guildInfo.level));
            // Negative remaining counts are shown as zero, e.g. -2 shows "0".
            restSettleCountView.setText(String.valueOf((guildInfo.getRestSettleGameCount() < 0 ? 0 : guildInfo.getRestSettleGameCount())));

            if (adapter != null) {
                // The add cell is enabled only while at least one slot remains.
                adapter.setAddEnabled(guildInfo.getRestSettleGameCount() > 0 ? true : false);
            }
        }
    }

    /**
     * 更新设置池中游戏信息
     */
    private void refreshGameList() {
        // With data present, the first call creates and attaches the adapter and later calls swap
        // in the items. Add-enabled is set again each time because the remaining count may have
        // changed.
        if (settledGames != null) {
            if (adapter == null) {
                adapter = new SettledGameGridAdapter(settledGames, getActivity());
                if (guildInfo != null) {
                    adapter.setAddEnabled(guildInfo.getRestSettleGameCount() > 0 ? true : false);
                }
                // A transparent selector stops the grid from drawing its default highlight on
                // cells.
                settledGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                settledGridView.setAdapter(adapter);
            } else {
                adapter.setItems(settledGames);
                if (guildInfo != null) {
                    adapter.setAddEnabled(guildInfo.getRestSettleGameCount() > 0 ? true : false);
                }
            }
        } else {
            // With no data, a list holding only the placeholder is created once; later calls with
            // null data leave the existing adapter untouched.
            if (adapter == null) {
                settledGames = new ArrayList<GuildGameInfo>();
                settledGames.add(new GuildGameInfo());
                adapter = new SettledGameGridAdapter(settledGames, getActivity());
                settledGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                settledGridView.setAdapter(adapter);
                if (guildInfo != null) {
                    adapter.setAddEnabled(guildInfo.getRestSettleGameCount() > 0 ? true : false);
                }
            }
        }
    }

    /**
     * 重新加载公会信息
     */
    private void reloadGuild() {
        // While the full-page loading view is showing it is kept on instead of also opening a
        // dialog; otherwise a waiting dialog covers the reload.
        if (!loadingView.isShown()) {
            showWaitingDialog();
        } else {
            CommonViewHelper.toggleLoadingView(loadingView, true);
        }
        requestGuildInfo();
    }

    /**
     * 请求公会首页信息
     */
    private void requestGuildInfo() {
        sendMessageForResult("guild_info_get_info", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A null bundle leaves any loading indicator on screen.
                if (bundle != null) {
                    boolean r = bundle.getBoolean("result");
                    GuildInfo tmpInfo = bundle.getParcelable("guild_info");
                    if (r) {
                        dismissLoading();
                        CommonViewHelper.toggleLoadingView(loadingView, false);
                        // A guild ID of zero or less is treated as no valid guild and shows the
                        // error view.
                        if (tmpInfo != null && tmpInfo.guildID > 0) {
                            if (guildInfo == null) {
                                guildInfo = new GuildInfo();
                            }
                            // Only these fields are copied, so values held on the existing object,
                            // such as contribution, survive a reload.
                            guildInfo.guildID = tmpInfo.guildID;
                            guildInfo.level = tmpInfo.level;
                            guildInfo.settleGameLimit = tmpInfo.settleGameLimit;
                            guildInfo.settleGameCount = tmpInfo.settleGameCount;
                            guildInfo.unSettleGameCount = tmpInfo.unSettleGameCount;
                            guildInfo.unSettleGameLimit = tmpInfo.unSettleGameLimit;
                            // The summary is refreshed before the game list arrives, so the counts
                            // can update ahead of the grid.
                            updateSummary();
                            if (!loadingView.isShown()) {
                                showWaitingDialog();
                            } else {
                                CommonViewHelper.toggleLoadingView(loadingView, true);
                            }
                            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    if (bundle != null) {
                                        long guildId = bundle.getLong("guildId");
                                        // Loads the settled-game list; the response is handled as
                                        // type 50023 and fills the grid.
                                        Request request = new Request(50023);
                                        request.setRequestPath("/api/guild.game.mng.settleGameList");
                                        request.setMemoryCacheEnabled(false);
                                        request.setDataCacheEnabled(false);
                                        request.put("guildId", guildId);
                                        GameRequestManager.getInstance().execute(request, SettleGameFragment.this);
                                    }
                                }
                            });
                        } else {
                            dismissLoading();
                            CommonViewHelper.showNetworkError(loadingView, SettleGameFragment.this);
                            ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
                        }
                    } else {
                        // A false result shows the network-error view, whose click calls
                        // reloadGuild through onClick.
                        CommonViewHelper.toggleLoadingView(loadingView, false);
                        dismissLoading();
                        CommonViewHelper.showNetworkError(loadingView, SettleGameFragment.this);
                        dismissLoading();
                    }
                }
            }
        });
    }

    /**
     * 设置列表项长按事件
     *
     * @param editMode 设置是否长按状态,否则表示不处于长按
     */
    private void setEditMode(boolean editMode) {
        // Redraws only when the mode really changes, so repeated exit calls from clicks and
        // touches cost nothing.
        if (adapter.editable != editMode) {
            adapter.editable = editMode;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断触发的是否为末尾的添加项
     *
     * @param parent   操作对象
     * @param position 触发的列表索引
     * @return 是末尾项时为true
     */
    private static boolean isAddItem(AdapterView<?> parent, int position) {
        // The last position is always the add cell, e.g. 3 games plus the placeholder give count
        // 4, so position 3 is the add item.
        return position == parent.getCount() - 1;
    }

    /**
     * 获取操作确认帮助对象
     */
    private DialogManager getRequestHelper() {
        if (requestHelper == null) {
            requestHelper = new DialogManager();
        }
        return requestHelper;
    }

    /**
     * 确认游戏操作
     *
     * @param itemIndex 点击的项
     * @param isCost    如果为true则为花费贡献点,否则为免费取消
     */
    private void confirmGameAction(int itemIndex, boolean isCost) {
        // The callback carries the item index and cost flag for the dialog's confirm action.
        SettleGameConfirmCallback finishCallback = new SettleGameConfirmCallback(this, itemIndex, isCost);
        GuildGameInfo gameInfo = adapter.getItem(itemIndex);
        if (gameInfo != null) {
            // A paid cancel shows the cost and current contribution; a free one shows the game
            // name and the free cancels left.
            if (isCost) {
                if (consumeContribution != -1) {
                    getRequestHelper().showUnsettleGame(getActivity(), finishCallback, isCost, String.valueOf(consumeContribution), guildInfo.contribution);
                }
            } else {
                getRequestHelper().showUnsettleGame(getActivity(), finishCallback, isCost, gameInfo.name, guildInfo.getRestUnSettleGameCount());
            }
        }
    }

    /**
     * 打开游戏选择
     */
    private void openPickGame() {
        // Without guild info the picker cannot be limited, so guild info is requested again
        // instead.
        if (guildInfo == null) {
            ToastUtil.showToast(R.string.add_settled_game_check_guild_reload);
            requestGuildInfo();
        } else {
            if (guildInfo.getRestSettleGameCount() <= 0) {
                ToastUtil.showToast(R.string.add_settled_game_settle_over_flow);
            } else {
                PickGameLauncher pickGameLauncher = PickGameLauncher.getInstance();
                Environment environment = getEnvironment();
                long guildID = guildInfo.guildID;
                int restSettleGameCount = guildInfo.getRestSettleGameCount();
                // The shared launcher gets a fresh delegate holding the remaining slot count as
                // the selection limit and the guild ID, and this happens before the picker
                // fragment starts.
                pickGameLauncher.delegate = new SettlePickDelegate();
                pickGameLauncher.delegate.maxSelectNum = restSettleGameCount;
                pickGameLauncher.delegate.guildId = guildID;
                environment.startFragment(PickGameFragment.class.getName(), null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // After any handled or unhandled click, edit mode is left.
        switch (v.getId()) {
            case R.id.iv_guild_settle_game_faq:
                CommonViewHelper.toggleLoadingView(loadingView, false);
                dismissLoading();
                // Hides loading state before leaving for the guild-level description page.
                AppUtils.switchToTabWithParams("common", -1, "/guild/level/desc.html", null);
                break;
            // The loading layout doubles as the retry target after a network error.
            case R.id.layout_loading:
                reloadGuild();
                break;
        }
        setEditMode(false);
    }

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap on a game starts cancelling it; in normal mode it opens the game's
        // detail page.
        if (adapter.editable) {
            if (isAddItem(parent, position)) {
                setEditMode(false);
                openPickGame();
            } else {
                // Kept so the asynchronous 50021 and 50020 handlers know which item to act on.
                selectedPosition = position;
                if (guildInfo == null) {
                    ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
                } else {
                    // When no free cancels remain, the contribution cost is fetched first (request
                    // 50021) and its response opens the paid confirm dialog.
                    boolean canUseContribution = guildInfo.getRestUnSettleGameCount() <= 0;
                    if (canUseContribution) {
                        showWaitingDialog();
                        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                            @Override
                            public void onResult(Bundle bundle) {
                                if (bundle != null) {
                                    long guildId = bundle.getLong("guildId");
                                    // A guild ID of -1 stops the request; the waiting dialog stays
                                    // until something else dismisses it.
                                    if (guildId == -1) {
                                        ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
                                    } else {
                                        Request request = new Request(50021);
                                        request.setRequestPath("/api/guild.game.getContribution");
                                        request.setMemoryCacheEnabled(false);
                                        request.setDataCacheEnabled(false);
                                        request.put("guildId", guildId);
                                        GameRequestManager.getInstance().execute(request, SettleGameFragment.this);
                                    }
                                }
                            }
                        });
                    } else {
                        confirmGameAction(position, false);
                    }
                }
            }
        } else {
            if (isAddItem(parent, position)) {
                openPickGame();
            } else if (adapter != null) {
                GuildGameInfo item = adapter.getItem(position);
                if (item != null) {
                    // The game ID is narrowed to int for the statistics bundle.
                    startFragment(GameDetailNativePage.class, StatBundles.createStatBundleWithOpt((int) item.gameId, GameDetailNativePage.class.getName(), null, "all_rzyx_ghgl", null, null, null));
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on a game toggles edit mode. On the add cell it returns false, so the press
        // is not consumed as a long click.
        if (!isAddItem(parent, position)) {
            setEditMode(!adapter.editable);
            return true;
        }
        return false;
    }

    @Override
    public boolean goBack() {
        // Back first leaves edit mode; only a second back leaves the page.
        if (adapter.editable) {
            setEditMode(false);
            return true;
        } else {
            return super.goBack();
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {

        // Loading indicators are cleared for every response type before the response is handled.
        CommonViewHelper.toggleLoadingView(loadingView, false);
        dismissLoading();

        resultData.setClassLoader(GuildInfo.class.getClassLoader());
        resultData.setClassLoader(GuildGameInfo.class.getClassLoader());
        Logger.debug("%s %s", TAG, "onSettledGameListRequestFinished1" + request.toString() + "\n" + resultData.toString());

        // Results are applied only when the response code equals 2000000; any other code is
        // ignored after the loading state is cleared.
        if (resultData.getLong("code") == 2000000L) {
            switch (request.getRequestType()) {

                case 50021:
                    // Missing values fall back to 0 for canCancel and -1 for the counts.
                    canCancel = resultData.getInt("canCancel", 0);
                    consumeContribution = resultData.getInt("consumeContributionCount", -1);
                    guildInfo.contribution = resultData.getInt("remainContributionCount", -1); //更新公会贡献点
                    // When canCancel is 0 or less, no dialog opens and a limit message is shown
                    // instead.
                    if (canCancel > 0) {
                        confirmGameAction(selectedPosition, true);
                    } else {
                        ToastUtil.showToast(R.string.unsettle_game_unsettle_overflow_tips);
                    }
                    break;
                case 50023:
                    Logger.debug("%s %s", TAG, "onSettledGameListRequestFinished" + request.toString() + "\n" + resultData.toString());
                    dismissLoading();

                    ArrayList<? extends GuildGameInfo> arrays = resultData.getParcelableArrayList("settleGameList");
                    if (settledGames == null) {
                        settledGames = new ArrayList<GuildGameInfo>();
                    }
                    // The list object is cleared and refilled instead of replaced, so the adapter
                    // built on it keeps seeing the same list.
                    settledGames.clear();
                    settledGames.addAll(arrays);
                    Logger.debug("%s %s", TAG, "onSettledGameListRequestFinished....:" + settledGames.size());
                    // Adds the placeholder back after the server games so the add cell stays last.
                    settledGames.add(new GuildGameInfo());
                    refreshGameList();
                    break;
                case 50020:
                    // Success is announced only when selectedPosition still points inside the
                    // list; the guild reload that follows happens either way.
                    if (adapter.getCount() > selectedPosition && selectedPosition >= 0) {
                        ToastUtil.showToast(R.string.add_settled_game_unsettle_success);
                        selectedPosition = -1;
                        // Tells other screens that a settled game was cancelled.
                        sendNotification("guild_settle_game_cancel_success", null);
                    }
                    reloadGuild();
                    break;
            }

        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorType, int errorCode, String errorDesc) {
        Logger.debug("%s %s", TAG, "onSettledGameListRequestFinished11" + request.toString() + "\n" + resultData.toString());
        CommonViewHelper.toggleLoadingView(loadingView, false);

        dismissLoading();

        // With a server message, the message is shown and a pending cancel selection is cleared.
        // With no message, the selection is cleared and the network-error view offers a retry.
        if (!TextUtils.isEmpty(errorDesc)) {
            switch (request.getRequestType()) {

                case 50021:
                    selectedPosition = -1;
                    break;
                case 50020:
                    selectedPosition = -1;
                    break;

            }
            ToastUtil.showToastText(errorDesc);
        } else {
            selectedPosition = -1;
            CommonViewHelper.showNetworkError(loadingView, this);
        }

    }

    @Override
    public void onNotify(Notification t) {
        // Reloads after a game is settled elsewhere; this is the notification registered on the
        // class.
        if ("guild_settle_game_settle_success".equals(t.mId)) {
            reloadGuild();
        }
    }

    @Override
    public final void onOutsideTouch() {
        setEditMode(false);
    }

}
