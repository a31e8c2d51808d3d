/*
 * Hosts a two-tab pager, group list at position 0 and group notifications at position 1, whose
 * toolbar right icon changes with the tab. Icon taps go to bindToolBar, which shows the create and
 * search menu on the list tab and a clear confirmation on the notifications tab. onNotify stores
 * the notification list size and shows or hides the delete icon while the notifications tab is
 * current. ChatController's bypassGroupNotify is set true when the notifications tab becomes
 * current or resumes, and false on pause or when the list tab is selected. The stopped flag, set
 * in onStop and onDestroyView and cleared in onStart and onResume, makes menu clicks do nothing
 * once the fragment has stopped.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.uilib.generic.TabLayout;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.DeleteGroupConfirmCallback;
import unnamed.MessageBoxDialog;
import unnamed.MoreMenuPopup;
import unnamed.StatManager;
import unnamed.UserSession;

/**
 * Subscribes this fragment to the count-change notification, which onNotify handles.
 */
@RegisterNotifications(value = { "im_group_notification_count_changed" })
public class MainGroupFragment extends BaseViewPagerFragmentWrapper implements INotify, MoreMenuPopup.OnMenuItemClickListener {

    private MoreMenuPopup popupMenu;

    private MessageBoxDialog clearDialog;

    // Slots are indexed by pager position: 0 is the group list, 1 is notifications. onCreate fills
    // both, and createFragment refills a slot only if it is null.
    private BaseFragmentWrapper[] fragments = new BaseFragmentWrapper[2];
    // Last notification list size from onNotify; decides whether the notifications tab shows the
    // delete icon or hides the right view.
    private int notificationCount;

    private int userId;

    // Static accessor used by the delete dialog callback.
    public static int getUserId(MainGroupFragment fragment) {
        return fragment.userId;
    }

    // True between onStop or onDestroyView and the next onStart or onResume; checked by
    // onMenuItemClick.
    private boolean stopped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title order must match the fragments array: list first, notifications second.
        titles = new String[] {getResources().getString(R.string.group_list), getResources().getString(R.string.group_notification) };

        AccountState.getInstance().getAccountInfo();
        this.userId = UserSession.getUcid();

        fragments[0] = new GroupListFragment();
        fragments[0].setEnvironment(getEnvironment());

        fragments[1] = new GroupNotificationFragment();
        fragments[1].setEnvironment(getEnvironment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getBundleArguments();

        // Asks for the unread count synchronously; a null reply counts as zero.
        Bundle res = sendMessageSync("get_unread_group_notification_count", null);
        int notification_count = res != null ? res.getInt("count") : 0;

        // Starts on the notifications tab if anything is unread or the arguments ask for it. For
        // example, a count of 3 opens tab 1, while a count of 0 with no arguments stays on tab 0.
        if (notification_count > 0 || (bundle != null && bundle.getInt("jump_destination") == 1)) {
            mViewPager.setCurrentItem(1);
        }

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.stopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the notifications tab is on screen, bypassGroupNotify stays true; onPause sets it
        // back to false.
        if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            ChatController.getInstance(app).bypassGroupNotify = true;
        }

        stopped = false;
    }

    @Override
    public void onPause() {
        if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            ChatController.getInstance(app).bypassGroupNotify = false;
        }
        super.onPause();
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;

    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopped = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.stopped = true;
    }

    @Override
    public void onDestroy() {
        // Leaving from the notifications tab resets the unread count and broadcasts the update so
        // other screens can refresh their badges.
        if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            sendMessageSync("reset_unread_group_notification_count", null);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_notification_unread_count_updated"));
        }

        super.onDestroy();
    }

    @Override
    public final BaseFragment createFragment(int position) {
        // Builds the fragment for a position only when its slot is still empty, so each position
        // keeps one instance.
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = new GroupListFragment();
                    setBundleArguments(this.getBundleArguments());
                    break;
                case 1:
                    fragments[position] = new GroupNotificationFragment();
                    setBundleArguments(this.getBundleArguments());
                    break;
            }
        }
        return fragments[position];
    }

    @Override
    public final void addToolBar(LinearLayout parent) {
        // The toolbar starts in the list tab's state, with the title and the add icon.
        super.addToolBar(parent);
        toolBar.setTitle(getResources().getString(R.string.group));
        toolBar.setIconRightResource(R.drawable.toolbar_icon_add);
        toolBar.setIconRightVisible(true);
        toolBar.refresh();
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // On the notifications tab the delete icon appears only if notifications exist; otherwise
        // the right view is hidden. Selecting the tab also resets the unread count and sets
        // bypassGroupNotify, and the list branch clears that flag again.
        if (tab.position == 1) {
            if (notificationCount > 0) {
                toolBar.setTitle(getResources().getString(R.string.group));
                toolBar.setIconRightResource(R.drawable.toolbar_icon_del);
                toolBar.setIconRightVisible(true);
            } else {
                toolBar.getVisibleRightView().setVisibility(View.GONE);
            }
            sendMessageSync("reset_unread_group_notification_count", null);
            ChatController.getInstance(app).bypassGroupNotify = true;
            StatManager.getInstance().recordStatKey("tab_imgrp`qtz``");
        } else {
            toolBar.setTitle(getResources().getString(R.string.group));
            toolBar.setIconRightResource(R.drawable.toolbar_icon_add);
            toolBar.setIconRightVisible(true);
            ChatController.getInstance(app).bypassGroupNotify = false;
            StatManager.getInstance().recordStatKey("tab_imgrp`qlb``");
        }
    }

    @Override
    public final void bindToolBar() {
        // The right icon's action depends on the current tab: 0 opens the create and search menu,
        // 1 opens the clear confirmation.
        int tab_index = mViewPager.getCurrentItem();

        if (tab_index == 0) {
            // The popup is built once and reused. Item ids 0 (create) and 1 (search) must match
            // the cases in onMenuItemClick.
            if (popupMenu == null) {
                popupMenu = new MoreMenuPopup(getActivity());
                popupMenu.addItem(1, getString(R.string.group_search), R.drawable.more_icon_im_search_group);
                popupMenu.addItem(0, getString(R.string.group_create), R.drawable.more_icon_im_create_group);
                popupMenu.itemListener = this;
            }
            // The menu drops down from the toolbar with no offset.
            popupMenu.showAsDropDown(toolBar, 0, 0);

            StatManager.getInstance().recordStatKey("btn_plus`imq``");

        } else if (tab_index == 1) {
            // The dialog is built once and reused, but a fresh callback wrapping this fragment is
            // attached before each show.
            if (clearDialog == null) {
                clearDialog = new MessageBoxDialog(getEnvironment().getCurrentActivity(), true);
                clearDialog.setTitle(getString(R.string.clear_group_notification_title));
                clearDialog.setMessageHtml(getEnvironment().getApplicationContext().getString(R.string.delete_group_notification_tip_content));
                clearDialog.setNegativeText(getEnvironment().getApplicationContext().getString(R.string.clear_group_notification));
            }
            clearDialog.callback = new DeleteGroupConfirmCallback(this);
            clearDialog.showWithOptions(true, false);
        }
    }

    @Override
    public final void onMenuItemClick(MoreMenuPopup.MenuItem item) {
        // Ignores menu clicks after onStop or onDestroyView, so the fragment does not navigate
        // while stopped.
        if (!stopped) {
            switch (item.id) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_pull_up", false);
                    // Creation is requested by sending a message with is_pull_up false, while
                    // search below opens its fragment directly.
                    sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
                    StatManager.getInstance().recordStatKey("btn_gotocreategrp`imq_gd``");
                    break;
                case 1:
                    startFragment(SearchGroupFragment.class);
                    StatManager.getInstance().recordStatKey("pg_searchgrp`imq_gd``");
                    break;
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if (notification != null) {
            Bundle bundle = notification.mBundleData;
            if (bundle != null) {
                // Bundle.getInt gives 0 for a missing key, which counts as an empty notification
                // list.
                this.notificationCount = bundle.getInt("param_bundle_notification_list_size");

                // The toolbar is updated only if the notifications tab is current; otherwise
                // onTabSelected applies the stored count when that tab is selected.
                if (mViewPager.getCurrentItem() == 1) {
                    if (notificationCount == 0) {
                        toolBar.getVisibleRightView().setVisibility(View.GONE);
                    } else {
                        toolBar.setTitle(getResources().getString(R.string.group));
                        toolBar.setIconRightResource(R.drawable.toolbar_icon_del);
                        toolBar.setIconRightVisible(true);
                    }
                }
            }
        }
    }

}
