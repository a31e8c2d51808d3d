/*
 * Shows the recommended game groups in a list and reacts to joining, creating and going back. On
 * entry it redirects to ChatPage when chat is off; otherwise it loads groups. A window that can go
 * back requests recommended groups directly through loadGroupList. The default entry first loads
 * the group list through GroupDataManager. Results arrive in other callback classes that read and
 * write this window's package-private fields. A create-group dialog opened with request code 1001
 * returns through onEvent, which then starts the create-group pull-up.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 推荐游戏群列表窗口
 */
public class RecommendGroupWindow extends ImWindowBase implements View.OnClickListener {
    TextView titleView;
    View loadingView;
    RecommendGroupWindowAdapter groupAdapter;
    int gameId;
    boolean hasRecommendGroups, hasAllGroups;
    LinearLayout emptyTipsLayout;
    List<RecommendGameGroupInfo> groups = new ArrayList<RecommendGameGroupInfo>();
    FragmentStack contentHost;
    boolean fromChatList = false;
    boolean canGoBack;
    private ImageView backButton;
    private ListView listView;
    private int listMode;
    private View rightButton;
    private TextView createButton;
    private Context context;
    private ViewGroup rootView;

    @Override
    public final void setupLayout(FrameLayout layout) {
        context = getContext();
        // contentHost is a copy of fragmentStack for the callback classes, which switch windows
        // through it.
        contentHost = fragmentStack;

        rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.window_im_recommend_group_list, layout, true);
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.INVISIBLE);

        rightButton = rootView.findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        loadingView = rootView.findViewById(R.id.loading);
        emptyTipsLayout = (LinearLayout) rootView.findViewById(R.id.layout_tips);
        emptyTipsLayout.setVisibility(View.GONE);
        createButton = (TextView) rootView.findViewById(R.id.tv_create);
        createButton.setOnClickListener(this);
        groupAdapter = new RecommendGroupWindowAdapter(context, this);
        listView = (ListView) rootView.findViewById(R.id.lv_recommend_group_list);
        listView.setAdapter(groupAdapter);
        // The list background alpha is set to 255, fully opaque.
        rootView.findViewById(R.id.lv_recommend_group_list).getBackground().setAlpha(255);
        super.setupLayout(layout);
    }

    @Override
    public final void onEnter(FragmentWindow previousWindow) {
        SharedPreferences sp = context.getSharedPreferences(
                "brivovia_floating", Context.MODE_MULTI_PROCESS);
        // With chat off, ChatPage is shown and the method returns without loading groups.
        if (!sp.getBoolean("shared_prefs_chat_state", true)) {
            fragmentStack.openWindow(R.id.fl_content_container,
                    ChatPage.class, null);
            super.onEnter(previousWindow);
            return;
        }
        try {
            // A game id that fails to parse becomes 0 and is still used in requests and stat
            // events.
            gameId = Integer.valueOf(FloatWindowService.getGameId());
        } catch (Exception e) {
            gameId = 0;
        }
        listMode = 1;
        Bundle bundle = this.arguments;
        // && binds tighter than ||, so canGoBack becomes true from the argument or stays true from
        // an earlier entry. The else branch runs only when both are false, so once set, canGoBack
        // stays true for this instance.
        if (bundle != null && bundle.getBoolean("bundle_can_go_back") || canGoBack) {
            canGoBack = true;
            backButton.setVisibility(View.VISIBLE);
            // listMode 2 goes with the list that has back, 1 with the default entry. It is only
            // passed to the request.
            listMode = 2;
            loadGroupList();
        } else {
            canGoBack = false;
            titleView.setText("");
            // The default entry clears the list and shows loading before the GroupDataManager
            // load. That load's callback decides what comes next.
            groupAdapter.setGroups(new ArrayList<RecommendGameGroupInfo>());
            CommonViewHelper.toggleLoadingView(loadingView, true);
            GroupDataManager.getInstance().loadGroupList(new RecommendGroupWindowGroupListCallback(this),
                    true, true);
            backButton.setVisibility(View.INVISIBLE);
        }
        if (bundle != null) {
            // fromChatList is read after the load starts, and only when arguments exist. The load
            // callback uses it to pick the stat tag.
            fromChatList = bundle.getBoolean("bundle_from_chat_list");
        }
        super.onEnter(previousWindow);
    }

    /**
     * Shows the loading view and sends a forced request. Success and failure both arrive in
     * RecommendGroupLoadCallback, with failure as a null bundle.
     */
    final void loadGroupList() {
        CommonViewHelper.toggleLoadingView(loadingView, true);
        RecommendGameGroupRequest list = new RecommendGameGroupRequest(gameId, listMode);
        list.setForceRequest(true).executeWithCallback(new BundleCallback(this, new RecommendGroupLoadCallback(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_group_join:
                // The join button's tag must be a TextView whose own tag is the group item. A
                // different tag throws ClassCastException.
                TextView tag = (TextView) v.getTag();
                RecommendGameGroupInfo item = (RecommendGameGroupInfo) tag.getTag();
                int groupId = item.id;
                // The item is marked joined before the request is sent.
                item.joined = true;
                if (!canGoBack) {
                    StatManager.getInstance().recordEvent("btn_joingrp", "xgj_lt-mr", gameId + "");
                } else {
                    StatManager.getInstance().recordEvent("btn_joingrp", "xgj_lt-qlb", gameId + "");
                }
                new JoinGroupTask(groupId, "").executeAsync(new JoinGroupCallback(this, groupId, tag, v));
                break;
            case R.id.tv_create:
                FloatTitlePopupManager.getInstance().dismiss();

                // The create path first switches the content to ChatHomeWindow. It opens the
                // dialog only when a dialog host exists. The dialog's request code 1001 is checked
                // again in onEvent.
                FragmentWindow currentWindow = contentHost.currentWindow;
                if (currentWindow != null && currentWindow.isShowing()) {
                    contentHost.openWindow(R.id.fl_content_container, ChatHomeWindow.class, null);
                }

                FloatDialogHost dh = contentHost.getDialogHost();
                if (null != dh) {
                    FloatWindowStackManager.getInstance().openDialogWindow(context, dh, RecommendGroupWindow.class, 1001,
                            context.getString(R.string.txt_floating_create_group_tips),
                            context.getString(R.string.cancel),
                            context.getString(R.string.txt_floating_open_brivovia));
                }
                break;
            case R.id.btn_back:
                popWindow();
                break;

        }
    }

    @Override
    public final void onEvent(int event, Bundle args) {
        switch (event) {
            // Event 25 carries the dialog's request code. Only 1001, the create-group dialog,
            // starts the pull-up.
            case 25:
                if (args != null) {
                    int requestId = args.getInt("dialog_dialog_window_code");
                    if (1001 == requestId) {
                        PullUpLauncher.startPullUp(context, PullUpDispatcher.PullUpTarget.create_group,
                                PullUpDispatcher.PullUpVerb.create, null);
                    }
                }
                break;
            default:
                break;
        }
        // The superclass still receives every event, including 25.
        super.onEvent(event, args);
    }
}
