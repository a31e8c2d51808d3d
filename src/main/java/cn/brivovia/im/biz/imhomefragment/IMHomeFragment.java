package cn.brivovia.im.biz.imhomefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.im.biz.group.fragment.GroupListFragment;
import cn.brivovia.im.biz.group.fragment.GroupNotificationFragment;
import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;
import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.sns.user.search.SearchWebPageFragment;

import jiuyou.gx.R;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import unnamed.FriendCache;
import unnamed.IMHomeFriendListCallback;
import unnamed.IMHomeCheckedChangeListener;
import unnamed.IMHomeClickListener;
import unnamed.IMHomeRadioClickListener;
import unnamed.MoreMenuPopup;
import unnamed.StatManager;
import unnamed.UnreadCountManager;

@RegisterNotifications({"im_group_notification_unread_count_updated", "sns_relationship_new_fans_count_changed"})
public class IMHomeFragment extends BaseViewPagerFragmentWrapper implements ViewPager.OnPageChangeListener, MoreMenuPopup.OnMenuItemClickListener {
    private View headerView;
    private RadioGroup headerRadioGroup;
    private boolean tabSwitching = false;
    private boolean clickPending = false;
    private MoreMenuPopup plusMenu;
    private TextView noGroupGuider;
    private BaseFragmentWrapper[] fragments = new BaseFragmentWrapper[2];

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titles = new String[]{getString(R.string.messages), getString(R.string.friends)};
        fragments[0] = new ConversationListFragment();
        fragments[1] = new FriendListFragment();

        Bundle arguments = getBundleArguments();
        if(arguments.getBoolean("pull_up_create_group")) {
            Bundle b = new Bundle();
            b.putBoolean("is_pull_up", true);
            sendMessage("im_group_check_qualification_and_navigate_to_create_group", b);
        }
    }

    @Override
    public final void addViewPager(LinearLayout rootLayout) {
        super.addViewPager(rootLayout);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public final void addTabLayout(LinearLayout rootLayout, LayoutInflater inflater) {
        // override to hide tab layout
    }

    @Override
    public final BaseFragment createFragment(int position) {
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = new GroupListFragment();
                    setBundleArguments(getBundleArguments());
                    break;
                case 1:
                    fragments[position] = new GroupNotificationFragment();
                    setBundleArguments(getBundleArguments());
                    break;
            }
        }
        return fragments[position];
    }

    @Override
    public final void addToolBar(LinearLayout rootLayout) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        headerView = inflater.inflate(R.layout.im_home_header_bar, rootLayout, false);
        headerView.setId(ViewIdGenerator.generateViewId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                app.getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        rootLayout.addView(headerView, params);

        IMHomeClickListener clickListener = new IMHomeClickListener(this);

        headerView.findViewById(R.id.header_back_btn).setOnClickListener(clickListener);
        ImageView btnMore = (ImageView) headerView.findViewById(R.id.btnMore);
        btnMore.setImageResource(R.drawable.toolbar_icon_add);
        btnMore.setOnClickListener(clickListener);

        headerRadioGroup = (RadioGroup) headerView.findViewById(R.id.header_radiogroup);
        headerRadioGroup.check(R.id.radio_btn_left);  // default checked left
        headerRadioGroup.setOnCheckedChangeListener(new IMHomeCheckedChangeListener(this));

        headerView.findViewById(R.id.radio_btn_right).setOnClickListener(new IMHomeRadioClickListener(this));

        noGroupGuider = (TextView) headerView.findViewById(R.id.tv_no_group_guider);

        updateBadge();
    }

    @Override
    public final void bindToolBar() {
        if (plusMenu == null) {
            plusMenu = new MoreMenuPopup(getActivity());
            plusMenu.addItem(0, getString(R.string.find_user),
                    R.drawable.more_icon_im_add_friend);
            plusMenu.addItem(1, getString(R.string.find_game_group),
                    R.drawable.more_icon_im_search_group);
            plusMenu.addItem(3, getString(R.string.group_create),
                    R.drawable.more_icon_im_create_group);
            plusMenu.addItem(4, getString(R.string.search_public_account), R.drawable.more_icon_im_search_public);

            plusMenu.itemListener = this;
        }

        plusMenu.showAsDropDown(headerView, 0, 0);

        StatManager.getInstance().recordEvent("btn_plus", "imxx_all");
    }

    // Syncs the header tabs with the selected page and logs the switch
    @Override
    public final void onPageSelected(int position) {
        clickPending = true;
        tabSwitching = true;

        switch (position) {
            case 0:
                headerRadioGroup.check(R.id.radio_btn_left);
                if (clickPending) {
                    StatManager.getInstance().recordEvent("tab_im", "xx", "c");
                    clickPending = false;
                } else {
                    StatManager.getInstance().recordEvent("tab_im", "xx", "s");
                }
                // Reload the state view's placeholder image for its current state
                if (fragments[0].stateView == null) {
                    break;
                }
                switch (fragments[0].stateView.stateData.state) {
                    case CONTENT:
                        break;
                    case EMPTY:
                        if (fragments[0].stateView.emptyImage != null) {
                            fragments[0].stateView.emptyImage.setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap("2130838457"), fragments[0].stateView.imageOptions);
                        }
                        break;
                    case GENERAL:
                        if (fragments[0].stateView.generalImage != null) {
                            fragments[0].stateView.generalImage.setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap("2130838459"), fragments[0].stateView.imageOptions);
                        }
                        break;
                    case LOADING:
                        break;
                    case ERROR:
                        if (fragments[0].stateView.networkErrorImage != null) {
                            fragments[0].stateView.networkErrorImage.setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap("2130838458"), fragments[0].stateView.imageOptions);
                        }
                        break;
                }
                break;

            case 1:
                headerRadioGroup.check(R.id.radio_btn_right);
                if (clickPending) {
                    StatManager.getInstance().recordEvent("tab_im", "hy", "c");
                    clickPending = false;
                } else {
                    StatManager.getInstance().recordEvent("tab_im", "hy", "s");
                }
                break;
        }
        tabSwitching = false;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onMenuItemClick(MoreMenuPopup.MenuItem menuItem) {
        switch (menuItem.id) {
            case 0:
                Bundle args = new Bundle();
                args.putString("hint", app.getString(R.string.user_search_hint));
                args.putInt("input_hint", 1);
                args.putString("url", "/user/im/search.html");
                args.putString("default_url", "/user/im/search.html");

                StatInfo statInfo = new StatInfo();
                statInfo.action = "btn_searchfriend";
                statInfo.a1 = "zr_ss";
                args.putParcelable("stat_info", statInfo);
                startFragment(SearchWebPageFragment.class, args);

                StatManager.getInstance().recordEvent("pg_searchfriend", "imxx_gd");
                break;

            case 1:
                startFragment(SearchGroupFragment.class, null);
                StatManager.getInstance().recordEvent("pg_searchgrp", "imxx_gd");
                break;

            case 3:
                Bundle b = new Bundle();
                b.putBoolean("is_pull_up", false);
                sendMessage("im_group_check_qualification_and_navigate_to_create_group", b);

                StatManager.getInstance().recordEvent("btn_gotocreategrp", "imxx_gd");
                break;

            case 4:
                Bundle bundle = new Bundle();
                StatInfo info = new StatInfo();
                info.a1 = "imxx_all";
                bundle.putParcelable("stat_info", info);
                startFragment(SearchPublicAccountByNameFragment.class, bundle);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sendReadStatus();
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = new Intent();
        intent.setAction("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_ALL_NOTIFICATION");
        getActivity().sendBroadcast(intent);

        updateBadge();
        sendReadStatus();

        Bundle args = new Bundle();
        args.putBoolean("force_fetch", true);
        args.putBoolean("send_broadcast", true);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_group_request_load_group_list", args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                ArrayList groups = bundle.getParcelableArrayList("group_list");
                if (groups == null || groups.isEmpty()) {
                    FriendCache.getInstance().requestFriendList(false, new IMHomeFriendListCallback(IMHomeFragment.this));
                } else {
                    // 退回首页时判断列表是否为空，不为空再隐藏“新建群”提示
                    IMHomeFragment.getNoGroupGuider(IMHomeFragment.this).setVisibility(View.GONE);
                }
            }
        });
    }

    private void sendReadStatus() {
        if (((RadioButton) rootLayout.findViewById(R.id.radio_btn_left)).isChecked()) {
            // 所有未读清0
            Bundle args = new Bundle();
            args.putBoolean("status", true);
            sendMessageSync("unread_count_set_read", args);
        } else {
            Bundle args = new Bundle();
            args.putInt("type", 3);
            args.putBoolean("status", true);
            sendMessageSync("unread_count_set_read", args);

            args = new Bundle();
            args.putInt("type", 2);
            args.putBoolean("status", true);
            sendMessageSync("unread_count_set_read", args);
        }
    }

    private void updateBadge() {
        if (headerView != null) {
            int count;
            count = UnreadCountManager.getInstance().getGroupNotificationCount();
            View v = headerView.findViewById(R.id.iv_badge_point_right);

            boolean hasNotifications = count > 0;
            v.setVisibility(hasNotifications ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onNotify(cn.brivovia.genericframework.basic.Notification notification) {
        if ("im_group_notification_unread_count_updated".equals(notification.mId) || "sns_relationship_new_fans_count_changed".equals(notification.mId)) {
            updateBadge();
        }
    }

    public static TextView getNoGroupGuider(IMHomeFragment from) {
        return from.noGroupGuider;
    }

    public static boolean isTabSwitching(IMHomeFragment it) {
        return it.tabSwitching;
    }

    public static ViewPager getViewPager(IMHomeFragment it) {
        return it.mViewPager;
    }

    public static ViewPager getViewPagerAlt(IMHomeFragment it) {
        return it.mViewPager;
    }

    public static RadioGroup getHeaderRadioGroup(IMHomeFragment it) {
        return it.headerRadioGroup;
    }
}
