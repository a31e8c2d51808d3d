/*
 * Lists the recommended player groups for one game. onCreateView reads the game id, game name,
 * type and stat source from the arguments, shows the loading view, hides the tips, and sends a
 * forced RecommendGameGroupRequest whose load listener is built with this fragment. The static
 * accessors give outside code access to the loading view, tips view, adapter and the group list,
 * which the setter replaces. Clicking a group logo opens group info, clicking join opens the group
 * chat with auto-join, and create sends a message to start group creation. Each of these click
 * branches first checks the session and shows a login prompt instead when it is not valid.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.im.biz.redirect.ChatRedirectFragment;
import cn.brivovia.library.stat.StatInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.CommonViewHelper;
import unnamed.AccountManager;
import unnamed.ChatConstants;
import unnamed.GamePlayerGroupListCallback;
import unnamed.GamePlayerGroupListJsonListener;
import unnamed.GamePlayerGroupListLoadListener;
import unnamed.LoginInfo;
import unnamed.RecommendGameGroupRequest;
import unnamed.RecommendGroupAdapter;
import unnamed.AccountState;
import unnamed.StatManager;
import unnamed.UserSession;

/**
 * 游戏玩家群列表
 */
public class GamePlayerGroupListFragment extends IMFragmentWrapper implements View.OnClickListener {

    private ListView groupListView;
    private RecommendGroupAdapter groupAdapter;
    private View loadingView;
    private View tipsView;
    private TextView createGroupView;
    private int gameId;
    private String gameName;
    private String statSource;
    private int type;
    /**
     * Starts empty and is replaced as a whole through setRecommendedGroups rather than changed in
     * place.
     */
    private List<RecommendGameGroupInfo> recommendedGroups = new ArrayList<RecommendGameGroupInfo>();

    public static View getLoadingView(GamePlayerGroupListFragment fragment) {
        return fragment.loadingView;
    }

    /**
     * Takes and returns a raw List and returns the list it was given, so a caller can use the
     * result directly.
     */
    public static List setRecommendedGroups(GamePlayerGroupListFragment fragment, List recommendedGroups) {
        fragment.recommendedGroups = recommendedGroups;
        return recommendedGroups;
    }

    public static List getRecommendedGroups(GamePlayerGroupListFragment fragment) {
        return fragment.recommendedGroups;
    }

    public static View getTipsView(GamePlayerGroupListFragment fragment) {
        return fragment.tipsView;
    }

    public static RecommendGroupAdapter getGroupAdapter(GamePlayerGroupListFragment fragment) {
        return fragment.groupAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything, including the network request, happens only on the first view creation; a
        // recreated view keeps the loaded state.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_game_player_group_list_fragment, null);
            initHeaderBar(R.id.layout_header_bar, getString(R.string.im_game_player_group));
            groupListView = (ListView) findViewById(R.id.lv_game_player_group_list);
            loadingView = findViewById(R.id.loading);
            tipsView = findViewById(R.id.layout_tips);
            createGroupView = (TextView) findViewById(R.id.tv_create);
            createGroupView.setOnClickListener(this);
            setSubTitle(getString(R.string.im_create_group));
            groupAdapter = new RecommendGroupAdapter(getActivity(), this);
            groupListView.setAdapter(groupAdapter);
            statSource = getBundleArguments().getString("a1");
            // Loading shows and tips stay hidden until the request's listener changes them.
            CommonViewHelper.toggleLoadingView(loadingView, true);
            tipsView.setVisibility(View.GONE);
            // Missing arguments give 0 for game_id and type and null for game_name, and these go
            // into the request unchecked.
            gameId = getBundleArguments().getInt("game_id");
            gameName = getBundleArguments().getString("game_name");
            type = getBundleArguments().getInt("type");
            RecommendGameGroupRequest request = new RecommendGameGroupRequest(gameId, type);
            // The callback and the load listener both hold this fragment.
            request.setForceRequest(true).executeWithCallback(new GamePlayerGroupListLoadListener(this, new GamePlayerGroupListCallback(this)));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_logo:
                // Returning here skips super.onClick, so an unauthenticated click reaches only the
                // login prompt.
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                // The clicked view's tag is a TextView whose own tag is the Integer group id; a
                // missing id tag makes the unboxing throw NullPointerException.
                TextView tvAction = (TextView) v.getTag();
                int groupId = (Integer) tvAction.getTag();

                StatManager.getInstance().recordEventFull(
                        "pg_imgrpidx", statSource, gameId + "", String.valueOf(groupId));
                Bundle arguments = new Bundle();
                arguments.putLong("groupId", groupId);
                arguments.putInt("type", 1);
                arguments.putLong("guildId", 0);
                startFragment(GroupInfoSimpleFragment.class, arguments);
                break;
            case R.id.btn_group_join:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }

                TextView btnJoin = (TextView) v.getTag();
                int joinGroupId = (Integer) btnJoin.getTag();
                StatManager.getInstance().recordEventFull(
                        "btn_joingrp", statSource, gameId + "", String.valueOf(joinGroupId));
                Bundle bundle = new Bundle();
                bundle.putLong("target_id", joinGroupId);
                bundle.putInt("biz_type", ChatConstants.ChatType.GroupChat.value);
                bundle.putBoolean("back_to_home", false);
                bundle.putBoolean("auto_join_group", true);
                // Opens the redirect fragment for a group chat with the auto_join_group flag set
                // and back_to_home cleared.
                startFragment(ChatRedirectFragment.class, bundle);
                break;
            case R.id.tv_create:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                StatManager.getInstance().recordEvent(
                        "btn_gotocreategrp", statSource, (gameId + ""));
                Bundle createGroupArgs = new Bundle();
                createGroupArgs.putBoolean("is_pull_up", false);
                createGroupArgs.putInt("game_id", gameId);
                createGroupArgs.putString("game_name", gameName);
                // Creation is requested by a message through the framework environment, carrying
                // is_pull_up false plus this game's id and name.
                FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", createGroupArgs);
                break;
        }
        // Runs after every branch that breaks, and for ids not listed, but not after a
        // login-prompt return.
        super.onClick(v);
    }

    @Override
    public final void onHeaderReady() {
        if (!isLoggedIn()) {
            showLoginDialog();
        } else {
            StatManager.getInstance().recordEvent(
                    "btn_gotocreategrp", statSource, (gameId + ""));
            Bundle createGroupArgs = new Bundle();
            createGroupArgs.putBoolean("is_pull_up", false);
            createGroupArgs.putInt("game_id", gameId);
            createGroupArgs.putString("game_name", gameName);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", createGroupArgs);
        }
    }

    @Override
    public final void onHeaderBackClicked() {
        super.onHeaderBackClicked();
    }

    private static boolean isLoggedIn() {
        // The account info result is discarded; login state comes only from
        // UserSession.isSessionValid.
        AccountState.getInstance().getAccountInfo();
        return UserSession.isSessionValid();
    }

    /**
     * Builds the login request details and starts AccountManager.login with a listener that holds
     * this fragment and the LoginInfo.
     */
    private void showLoginDialog() {
        AccountManager accountHelper = AccountManager.getInstance();
        LoginInfo loginInfo = new LoginInfo(1);
        loginInfo.displayName = app.getString(R.string.login);
        loginInfo.avatarUrl = "";
        loginInfo.summary = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "wjqdltc";
        loginInfo.statInfo = statInfo;
        accountHelper.login(new GamePlayerGroupListJsonListener(this, loginInfo));
    }


}
