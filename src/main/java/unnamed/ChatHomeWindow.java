/*
 * Hosts the chat home screen: a custom header bar with a two-button radio group above a two-page
 * ViewPager holding the conversation list and the friend list. The radio group and the pager drive
 * each other: HeaderCheckedListener turns a user's check into a page change, and onPageSelected
 * checks the matching button under the programmaticCheck guard so the two callbacks do not feed
 * back into each other. MoreButtonClickListener and ChatMenuItemClickListener share menuItems,
 * moreItemClickListener and windowHost through package-private fields. onEnter reloads both pages,
 * and onHide detaches them and unregisters their notifications.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.library.uilib.generic.LoadingView;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * chat-home页面<br>
 * 包含headerBar，viewPager(由指定的page构成)。<br>
 */
public class ChatHomeWindow extends TabPagerFragment implements ViewPager.OnPageChangeListener, INotify {
    /**
     * 设置布局，获得父容器的引用
     */
    @Override
    public final void setupLayout(FrameLayout contentPanel) {
        // These are assigned before delegating to the superclass, so context and windowHost are
        // already set if the superclass layout calls the create* overrides that read them.
        context = getContext();
        windowHost = fragmentStack;
        super.setupLayout(contentPanel);
    }

    Context context;
    FragmentStack windowHost;
    RadioGroup headerRadioGroup;
    private View headerView;

    /**
     * Filled in lazily by MoreButtonClickListener on the first tap of the more button, together
     * with menuItems.
     */
    AdapterView.OnItemClickListener moreItemClickListener;
    ArrayList<MenuItem> menuItems;

    /**
     * Set by HeaderCheckedListener when a check comes from the user, and cleared again in
     * onPageSelected once the page change lands.
     */
    boolean userChecked = false;
    /**
     * True only while onPageSelected checks a radio button itself, so HeaderCheckedListener and
     * MiddleButtonClickListener ignore the check that results.
     */
    boolean programmaticCheck = false;

    /**
     * 创建headerBar
     */
    @Override
    protected final void createToolBar(LinearLayout parent) {
        // The header is inflated unattached and then added with an explicit height taken from
        // floating_menu_window_height, rather than the height in the layout file.
        headerView = LayoutInflater.from(context).inflate(R.layout.window_im_home_header_bar, parent, false);
        headerView.setId(ViewIdGenerator.generateViewId());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources()
                .getDimensionPixelSize(R.dimen.floating_menu_window_height));
        parent.addView(headerView, lp);

        View backBtn = headerView.findViewById(R.id.header_back_btn);
        backBtn.setVisibility(View.GONE);

        ImageView btnMoreMe = (ImageView) headerView.findViewById(R.id.btnMore);
        btnMoreMe.setOnClickListener(new MoreButtonClickListener(this));

        headerRadioGroup = (RadioGroup) headerView.findViewById(R.id.header_radiogroup);
        // The left button is checked before the listener is attached, so this initial check does
        // not trigger HeaderCheckedListener or move the pager.
        headerRadioGroup.check(R.id.radio_btn_left);
        headerRadioGroup.setOnCheckedChangeListener(new HeaderCheckedListener(this));

        View btnSearchFriend = headerView.findViewById(R.id.radio_btn_middle);
        btnSearchFriend.setOnClickListener(new MiddleButtonClickListener(this));
    }

    @Override
    protected final void createViewPager(LinearLayout parent) {
        super.createViewPager(parent);
        // The pager is created by the superclass first, then this window is registered to keep the
        // header radio group in step with page changes.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected final void createTabLayout(LinearLayout parent) {
        // 移除顶部的TabLayout
    }

    @Override
    protected final View createPageView(int index) {
        // Pages are built once and cached in pages. getTabTitles usually fills both slots first,
        // and then this method returns those instances unchanged.
        if (pages[index] == null) {
            switch (index) {
                case 0:
                    pages[index] = new ChatListPage(context, windowIndex, fragmentStack);
                    break;
                case 1:
                    pages[index] = new LoadingView(context);
                    break;
                default:
                    break;
            }
        }
        return pages[index];
    }

    /**
     * 子Page的列表
     */
    private View[] pages = new View[2];

    @Override
    public final void onEnter(FragmentWindow willShow) {
        super.onEnter(willShow);

        // The same bundle is passed on to ChatPage and ChatWindowFragment below, and is also
        // modified when open_large_window is consumed.
        Bundle openParam = this.requestBundle;
        // The preference defaults to true, so the start
        // window opens only once it has been explicitly set to false.
        SharedPreferences prf = context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
        if (!prf.getBoolean("shared_prefs_chat_state", true)) {
            windowHost.openWindow(R.id.fl_content_container, ChatPage.class, openParam);
        }

        // Any pull-up status other than 1 calls clickRedPoint on each entry.
        if (PullUpLauncher.getInstance().getPullUpStatus() != 1) {
            PullUpLauncher.getInstance().clickRedPoint(context);
        }
        if (null != openParam) {
            if (openParam.getBoolean("open_large_window")) {
                // Any ChatWindowFragment already on the stack is removed first, so only one
                // instance is open after the new one is pushed.
                fragmentStack.removeWindow(ChatWindowFragment.class);
                fragmentStack.openWindow(R.id.fl_content_container, ChatWindowFragment.class, openParam);
                // Resetting the flag in the shared request bundle stops a later onEnter with the
                // same bundle from opening the chat window a second time.
                openParam.putBoolean("open_large_window", false);
            }
        }

        // 刷新一次会话列表
        ChatListPage chatListPage = (ChatListPage) pages[0];
        chatListPage.reload();

        // 刷新一次好友列表
        FriendListPage friendListPage = (FriendListPage) pages[1];
        friendListPage.reload(false);

        // Only page 0 records the conversation-list event and report. Any other state, including a
        // null viewPager, records the friend-list event.
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            StatManager.getInstance().recordEvent("pg_immsg", "xgj_lt-xxlb");
            ImEventReporter.reportShowConversation("xgj_lt-xxlb");
        } else {
            StatManager.getInstance().recordEvent("list_imfriend", "xgj_lt-hylb");
        }

    }

    @Override
    public final void onHide(FragmentWindow willHide) {
        // Detaching the adapter and clearing its list drops the conversation data while the window
        // is hidden. Unregistering stops the pages from receiving notifications until they
        // register again.
        if (pages != null && pages.length > 0) {
            ChatListPage chatListPage = (ChatListPage) pages[0];
            if (chatListPage.listView != null) {
                chatListPage.listView.setAdapter(null);
            }
            if (chatListPage.adapter != null) {
                chatListPage.adapter.setList((SortedConversationList) null);
            }
            FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_state_changed", chatListPage);

            FriendListPage friendListPage = (FriendListPage) pages[1];
            // Clearing the shared static cache forces the friend list to rebuild from fresh data
            // the next time it loads.
            FriendListPage.sCache = null;
            FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_friend_info_change", friendListPage);
            FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_friend_list_change", friendListPage);
        }

        super.onHide(willHide);
    }

    @Override
    protected final String[] getTabTitles() {

        // tabTitles is set before the superclass call, which returns the titles, so the order here
        // is messages first and friends second, matching page indices 0 and 1.
        tabTitles = new String[]{context.getString(R.string.messages), context.getString(R.string.friends)};
        // Both pages are created here ahead of createPageView, which gives onEnter and onHide
        // ChatListPage and FriendListPage instances to cast and reload.
        if (pages[0] == null) {
            pages[0] = new ChatListPage(context, windowIndex, fragmentStack);
        }
        if (pages[1] == null) {
            pages[1] = new FriendListPage(context, windowIndex, fragmentStack);
        }

        return super.getTabTitles();
    }

    @Override
    public final void onEvent(int event, Bundle event_args) {
        switch (event) {
            case 25:
                if (event_args != null) {
                    int dialogCode = event_args.getInt("dialog_dialog_window_code");
                    // 1000 is the dialog code that ChatMenuItemClickListener passes when it opens
                    // the create-group dialog targeting ChatHomeWindow, so only that dialog's
                    // result starts the create-group pull-up.
                    if (1000 == dialogCode) {
                        StatManager.getInstance().recordEvent("btn_openngame", "xgj_lt-xxlb");
                        FloatTitlePopupManager.getInstance().dismiss();
                        PullUpLauncher.startPullUp(context, PullUpDispatcher.PullUpTarget.create_group,
                                PullUpDispatcher.PullUpVerb.create, null);
                    }
                }
                break;
            case 49:
                // Event 49 switches to the page given by index. setCurrentItem then leads to
                // onPageSelected, which updates the header button to match.
                if (null != viewPager && null != event_args && event_args.containsKey("index")) {
                    int index = event_args.getInt("index");
                    viewPager.setCurrentItem(index);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int i) {
        // The guard stays raised for the whole switch, so the check() calls below reach
        // HeaderCheckedListener without calling setCurrentItem again.
        programmaticCheck = true;
        switch (i) {
            case 0:
                headerRadioGroup.check(R.id.radio_btn_left);
                StatManager.getInstance().recordEvent("pg_immsg", "xgj_lt-xxlb");
                ImEventReporter.reportShowConversation("xgj_lt-xxlb");
                if (userChecked) {
                    userChecked = false;
                }
                break;
            case 1:
                headerRadioGroup.check(R.id.radio_btn_middle);
                StatManager.getInstance().recordEvent("list_imfriend", "xgj_lt-hylb");
                if (userChecked) {
                    userChecked = false;
                }
                break;
            default:
                break;
        }
        programmaticCheck = false;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
