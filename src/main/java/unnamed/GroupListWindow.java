/*
 * Shows the user's groups in a list and opens a group chat when one is tapped. setupLayout
 * inflates the view, attaches a GroupListAdapter and registers for group-list notifications.
 * onEnter starts a load through GroupDataManager, and GroupLoadCallback then hides the loading
 * view and either fills the adapter, shows the empty notice or shows a network error. Join, quit
 * and list-change notifications trigger a reload until onHide unregisters them. The add button
 * shows a popup menu that GroupListItemClickListener handles.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * 群组列表Fragment
 */
public class GroupListWindow extends ImWindowBase implements AdapterView.OnItemClickListener, INotify {
    @Override
    public final void setupLayout(FrameLayout contentPanel) {
        context = getContext();

        // attachToRoot is true, so the layout is added to contentPanel and the returned root is
        // used for every findViewById below.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.window_im_group_list, contentPanel, true);

        btnBack = (ImageView) rootView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnRight = (ImageView) rootView.findViewById(R.id.btn_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        emptyNoticeView = (TextView) rootView.findViewById(R.id.tv_empty_notice);
        loadingView = rootView.findViewById(R.id.loading);

        adapter = new GroupListAdapter(context);
        // useAltLayout is switched on for this list.
        adapter.useAltLayout = true;

        ListView lv = (ListView) rootView.findViewById(R.id.lv_group_list);
        lv.setDivider(context.getResources().getDrawable(R.drawable.drawable_list_divider));
        lv.setDividerHeight(1);
        lv.setOnItemClickListener(this);
        lv.setAdapter(adapter);

        // The superclass call registers the im_kick_off notification as well.
        super.setupLayout(contentPanel);

        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("im_group_list_changed", this);
        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("im_joind_group_success", this);
        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("im_quit_group_success", this);


    }

    Context context;

    private ViewGroup rootView;
    private ImageView btnBack;
    private ImageView btnRight;
    private TextView titleView;

    /**
     * Built on the first tap of the right button. Its order, recommendation then create-group, is
     * the order GroupListItemClickListener relies on when it looks up entries by position.
     */
    ArrayList<MenuItem> menuItems;
    private AdapterView.OnItemClickListener menuItemClickListener;

    /**
     * 列表为空时的提示文字
     */
    TextView emptyNoticeView;
    View loadingView;


    GroupListAdapter adapter;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The loading view also acts as a retry target: clicking it reloads with fromLocal
            // false.
            case R.id.loading:
                loadGroups(false);
                break;
            case R.id.btn_right:
                StatManager.getInstance().recordEvent("btn_more", "xgj_lt-qlb");

                if (menuItems == null) {
                    menuItems = new ArrayList<MenuItem>();
                    MenuController menus = MenuController.getInstance();

                    MenuItem miGameRecomItem = new MenuItem();
                    miGameRecomItem.type = MenuType.FLOAT_GROUP_RECOMMEND;
                    miGameRecomItem.title = "游戏群推荐";
                    int iconId = menus.iconFor(miGameRecomItem.type, false);
                    miGameRecomItem.iconRes = iconId;
                    menuItems.add(miGameRecomItem);

                    MenuItem miQuitItem = new MenuItem();
                    miQuitItem.type = MenuType.FLOAT_CREATE_GROUP;
                    miQuitItem.title = "创建群";
                    iconId = menus.iconFor(miQuitItem.type, false);
                    miQuitItem.iconRes = iconId;
                    menuItems.add(miQuitItem);

                    menuItemClickListener = new GroupListItemClickListener(this);
                }

                View anchor = rootView.findViewById(R.id.header_layout);
                FloatTitlePopupManager.getInstance().show(context, anchor, menuItems, menuItemClickListener);
                break;
            default:
                break;
        }
        // Every click, including btn_back, which has no case here, is also passed on to the
        // superclass.
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        GroupInfo group = (GroupInfo) parent.getItemAtPosition(pos);
        if (group != null) {
            Bundle b = new Bundle();
            b.putSerializable("extra_args_target_type", ChatConstants.ChatType.GroupChat);
            b.putLong("extra_args_target_id", group.groupId);
            b.putString("changed_icon_url", group.groupLogoUrl);

            // Both this list window and any existing chat window are removed before the chat is
            // opened, so only the new ChatWindowFragment remains of the two.
            fragmentStack.removeWindow(GroupListWindow.class);
            fragmentStack.removeWindow(ChatWindowFragment.class);
            fragmentStack.openWindow(R.id.fl_content_container, ChatWindowFragment.class, b);
            StatManager
                    .getInstance()
                    .recordEventFull("detail_chat", "xgj_lt-qlb", "ql", "" + group.groupId);
            ImEventReporter.reportShowChat("xgj_lt-qlb", ChatConstants.ChatType.GroupChat.value, group.groupId);
        }
    }

    @Override
    public final void onEnter(FragmentWindow willShow) {
        titleView.setText("群");
        btnRight.setImageResource(R.drawable.topbar_btn_add_selector);
        // fromLocal is false here, so loadGroupList gets true as its second argument.
        // Notifications reload with the opposite value.
        loadGroups(false);

        super.onEnter(willShow);
    }

    @Override
    public final void onHide(FragmentWindow willHide) {
        // These undo the registrations made in setupLayout. The superclass call below drops
        // im_kick_off.
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("im_group_list_changed", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("im_joind_group_success", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("im_quit_group_success", this);
        super.onHide(willHide);
    }

    private void loadGroups(boolean fromLocal) {
        CommonViewHelper.toggleLoadingView(loadingView, true);
        // The second argument is the negation of fromLocal. Results arrive in GroupLoadCallback,
        // which turns off the loading view that was switched on just above.
        GroupDataManager.getInstance().loadGroupList(new GroupLoadCallback(this), !fromLocal, false);
    }

    @Override
    public void onNotify(Notification notification) {
        // All three group notifications lead to the same reload with fromLocal true. Every
        // notification is then also passed to the superclass, so im_kick_off is still handled
        // there.
        if (notification.mId.equals("im_joind_group_success") ||
                notification.mId.equals("im_quit_group_success") ||
                notification.mId.equals("im_group_list_changed")) {
            loadGroups(true);
        }

        super.onNotify(notification);
    }

    @Override
    public final void onEvent(int event, Bundle event_args) {
        switch (event) {
            case 25:
                if (event_args != null) {
                    int dialogCode = event_args.getInt("dialog_dialog_window_code");
                    // 1000 is the code GroupListItemClickListener gives the create-group dialog,
                    // so this responds only to that dialog.
                    if (1000 == dialogCode) {
                        StatManager.getInstance().recordEvent("btn_openngame", "xgj_lt-ltxq");
                        FloatTitlePopupManager.getInstance().dismiss();
                        PullUpLauncher.startPullUp(context, PullUpDispatcher.PullUpTarget.create_group, PullUpDispatcher.PullUpVerb.create, null);
                    }
                }
                break;
            default:
                break;
        }
    }
}
