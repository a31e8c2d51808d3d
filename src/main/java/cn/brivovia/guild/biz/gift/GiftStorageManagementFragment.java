/*
 * Hosts the guild storage screen: a collapsible header showing remaining contribution sits above a
 * tabbed pager of child fragments, all inside a pull-to-refresh layout. onCreateView builds the
 * views once, then loadPrivilege either uses the privilege and role list from the arguments or
 * fetches them, and setupTabs decides which tabs exist. Guild info is requested through
 * sendMessageForResult and fills the contribution text, and a pull refresh reloads it together
 * with the current page. The headerVisible and animating flags are shared by onShow, onRefresh and
 * checkCanDoRefresh, and block pulls while the header is hidden or moving; onAnimationEnd clears
 * animating.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.gift.widget.TouchMoveLinearLayout;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AnimationEndCallback;
import unnamed.AppUtils;
import unnamed.CollapseAnimation;
import unnamed.ContentListener;
import unnamed.ExpandAnimation;
import unnamed.GiftStorageManagementClickListener;
import unnamed.GiftStorageManagementNavigator;
import unnamed.GiftStoragePagerAdapter;
import unnamed.GiftStorageTabSelectedListener;
import unnamed.GuildFragmentPagerAdapter;
import unnamed.PageLifecycleListener;
import unnamed.PageConfig;
import unnamed.RefreshHandler;
import unnamed.RefreshUiHandler;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.GuildMenuBuilder;
import unnamed.RefreshHandlerBase;
import unnamed.RichTextBuilder;
import unnamed.StatManager;
import unnamed.TabChangeListener;
import unnamed.CopyMenuHelper;
import unnamed.ViewUtils;
import unnamed.CommonViewHelper;
import unnamed.WaterDropHeader;

public class GiftStorageManagementFragment extends GuildBaseFragment implements View.OnClickListener, PageLifecycleListener, RequestManager.RequestListener, AnimationEndCallback, RefreshHandler {

    private PrepaidCardsFragment prepaidCardsFragment;
    private ViewPager viewPager;

    private TabLayout tabLayout;


    private GuildFragmentPagerAdapter pagerAdapter;

    private View tabsContainer;
    private RelativeLayout guildGiftInfoLayout;

    TextView contributionView;

    private View giftInfosView;
    private TouchMoveLinearLayout touchMoveLayout;

    /**
     * 下拉刷新布局
     */
    PtrFrameLayout refreshLayout;

    /**
     * 下拉刷新头
     */
    private WaterDropHeader pullHeader;

    private SubToolBar toolBar;

    /**
     * 权限列表
     */
    private Privilege privilege;

    /**
     * 该公会中当前角色的角色id列表
     */

    private int[] roleTypes;

    /**
     * Child fragments in tab order, rebuilt by setupTabs and indexed by the pager's current item
     * in getCurrentFragment, so it must stay index-aligned with tabTitles.
     */
    private List<GuildBaseFragment> fragments = new ArrayList<>();


    /**
     * Set from the storage upoint privilege; when true the prepaid cards tab is added right after
     * the activation code tab.
     */
    private boolean hasUpointStorage = false;

    // 上传礼包权限
    private boolean hasUploadRole = false;

    /**
     * True while the gift info header is shown; onShow collapses it and onRefresh expands it
     * again, and pull refresh is only allowed while this is true.
     */
    private boolean headerVisible = true;

    /**
     * Set when a header animation starts and cleared in onAnimationEnd, because this fragment is
     * passed to the animations as their AnimationEndCallback.
     */
    private boolean animating = false;

    /**
     * True during a pull refresh so requestGuildInfo skips the full-screen loading state; cleared
     * when the guild info result arrives.
     */
    boolean loading = false;


    /**
     * The tab pages are created lazily in setupTabs and kept, so later setupTabs calls reuse them
     * instead of creating new ones.
     */
    private ActivationCodeAndUploadFragment activationCodeFragment = null;


    private ActivationCodeAndUploadFragment uploadGiftFragment = null;


    private List<String> tabTitles = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call; later calls reuse contentView but still reread
        // the arguments and reload privileges below.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.gift_management, null);

            this.viewPager = (ViewPager) findViewSafe(R.id.view_page);
            this.tabsContainer = findViewSafe(R.id.rg_tabs);
            this.giftInfosView = findViewSafe(R.id.gift_infos);
            this.touchMoveLayout = (TouchMoveLinearLayout) findViewSafe(R.id.touch_move_layout);
            this.touchMoveLayout.touchListener = this;
            this.contributionView = (TextView) findViewSafe(R.id.tv_contribution);
            this.contributionView.setOnClickListener(this);
            this.guildGiftInfoLayout = (RelativeLayout) findViewSafe(R.id.rl_guild_gift_info);

            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new GiftStorageManagementClickListener(this));
            setStateView(stateView);

            View applyGiftButton = findViewSafe(R.id.btn_apply_gift);
            applyGiftButton.setOnClickListener(this);


            this.pageParams = new PageConfig();

            this.refreshLayout = (PtrFrameLayout) findViewSafe(R.id.ptr_layout);
            this.pullHeader = new WaterDropHeader(getActivity());
            // The same WaterDropHeader object is the header view and is also registered as a UI
            // handler, so it receives the layout's pull events.
            this.refreshLayout.addPtrUIHandler((RefreshUiHandler) this.pullHeader);
            this.refreshLayout.setHeaderView((View) this.pullHeader);
            // The refresh layout asks this fragment, as RefreshHandler, whether it may refresh
            // and when a refresh begins.
            this.refreshLayout.mPtrHandler = this;

            this.toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            this.toolBar.listener = new GiftStorageManagementNavigator(this);
            this.toolBar.setTitle(app.getString(R.string.guild_warehouse));

            this.tabLayout = (TabLayout) findViewSafe(R.id.tabLayout);
            this.tabLayout.onTabSelectedListener = new TabChangeListener(new GiftStorageTabSelectedListener(this));
            //初始化时，Tab索引为0
            sendTabStat(0);
        }

        // Arguments are read on every onCreateView, so if myPrivilege is missing, privilege
        // becomes null and loadPrivilege fetches it again, even when an earlier fetch had filled
        // it.
        Bundle params = getBundleArguments();
        this.privilege = params.getParcelable("myPrivilege");
        this.roleTypes = params.getIntArray("myRoleTypes");

        loadPrivilege();

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Static entry that lets other classes rerun the privilege load on a given fragment.
     */
    public static void reloadPrivilege(GiftStorageManagementFragment fragment) {
        fragment.loadPrivilege();
    }

    /**
     * With no privilege, shows a loading dialog and asks for the guild id with the
     * guild_info_get_id message. It then sends the guild info request with this fragment as
     * listener, and the reply is handled in onRequestFinished or onRequestError under request type
     * 50058. With a privilege already set, the tabs are built at once.
     */
    private void loadPrivilege() {
        if (this.privilege == null) {
            showLoading(R.string.loading_privilege_info, true);
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle != null) {
                        // getLong yields 0 when the bundle has no guildId, and that 0 is then sent
                        // as the id.
                        Long guildId = bundle.getLong("guildId");
                        GameRequestManager.getInstance().sendRequest(
                                ApiRequestFactory.createGuildInfoRequest(guildId), GiftStorageManagementFragment.this
                        );
                    }
                }
            });
        } else {
            setupTabs();
        }
    }

    /**
     * Builds the tab list from privileges and roles. Order is always activation code, then cards
     * when hasUpointStorage is true, then upload when hasUploadRole is true. For example, with the
     * upoint privilege missing but role 9 present, the pager has two pages and upload sits at
     * index 1.
     */
    private void setupTabs() {
        // Role id 9 grants the upload tab. A null roleTypes array is handled, or not, by
        // GuildMenuBuilder.
        this.hasUploadRole = GuildMenuBuilder.containsAny(roleTypes, new int[]{9});

        //如果该公会的权限列表中没有储藏室的权限值，则不显示公会资源储藏室功能模块
        if (privilege == null || !privilege.hasPrivilege(app.getString(R.string.value_storage))) {
            // Without the storage privilege no guild info or tabs are set up, and the state view
            // shows the no-privilege message instead.
            updateStateView(NGStateView.ViewState.ERROR, app.getString(R.string.guild_approve_no_storage_privilege), R.drawable.bbs_tips);
            return;
        }
        this.hasUpointStorage = privilege.hasPrivilege(app.getString(R.string.value_storage_upoint));

        // Guild info is requested before the tabs are built, and its result arrives asynchronously
        // through the message callback.
        requestGuildInfo();

        if (activationCodeFragment == null) {
            activationCodeFragment = ActivationCodeAndUploadFragment.newInstance(R.layout.guild_gift_activation_code, 1, privilege);
            activationCodeFragment.setEnvironment(getEnvironment());
        }

        if (uploadGiftFragment == null) {
            uploadGiftFragment = ActivationCodeAndUploadFragment.newInstance(R.layout.upload_gift, 2, privilege);
            uploadGiftFragment.setEnvironment(getEnvironment());
        }

        if (prepaidCardsFragment == null) {
            prepaidCardsFragment = new PrepaidCardsFragment();
            prepaidCardsFragment.setEnvironment(getEnvironment());
        }

        // Both lists are cleared and refilled together so titles and fragments stay index-aligned.
        this.fragments.clear();
        this.tabTitles.clear();
        this.fragments.add(activationCodeFragment);
        this.tabTitles.add(app.getResources().getString(R.string.guild_gift_activation_code));
        if (hasUpointStorage) {
            this.fragments.add(prepaidCardsFragment);
            this.tabTitles.add(app.getResources().getString(R.string.guild_gift_cards));
        }

        if (hasUploadRole) {
            this.fragments.add(uploadGiftFragment);
            this.tabTitles.add(app.getResources().getString(R.string.guild_gift_upload_gift));
        }

        // A new adapter is set on each call so the pager picks up the rebuilt list; the adapter is
        // handed this fragment's own list object, not a copy.
        this.pagerAdapter = new GiftStoragePagerAdapter(this, getChildFragmentManager());
        this.pagerAdapter.fragments = this.fragments;
        this.viewPager.setAdapter(pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);

        // The tab strip is shown only with two or more tabs; with just the activation code tab it
        // is hidden.
        if (tabTitles.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Unless a pull refresh is running, shows the loading state first. The bundle's result flag
     * picks the branch: false ends the refresh and shows the error state; true, if the fragment is
     * still attached, shows content and writes the remaining contribution as a two-colour label. A
     * null bundle is ignored, leaving the refresh and the loading flag as they are.
     */
    private void requestGuildInfo() {
        if (!loading) {
            updateStateView(NGStateView.ViewState.LOADING, null, 0);
        }
        sendMessageForResult("guild_info_get_info", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if(bundle == null) return;
                boolean loadWithError = !bundle.getBoolean("result");
                GuildInfo guildInfo = bundle.getParcelable("guild_info");
                if (loadWithError) {
                    refreshLayout.refreshComplete();
                    loading = false;
                    updateStateView(NGStateView.ViewState.ERROR, null, 0);
                } else {
                    // isAdded keeps this branch from touching views and resources after the
                    // fragment has been detached.
                    if (isAdded()) {
                        updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                        refreshLayout.refreshComplete();
                        loading = false;
                        RichTextBuilder builder = new RichTextBuilder(getActivity());
                        builder.setColor(R.color.guild_info_level_text_color)
                                .append((CharSequence) app.getString(R.string.guild_info_contribution))
                                .setColor(R.color.main_page_open_test_special_text_color)
                                .append((CharSequence) String.valueOf(guildInfo.remainContribution));
                        contributionView.setText(builder.text);
                        CopyMenuHelper.setupTextMenu(contributionView);
                    }
                }
            }
        });
    }

    /**
     * Records a fixed stat key for pager positions 0 to 2, and nothing for other positions. The
     * key depends on the position only, not on which page sits there.
     */
    private static void sendTabStat(int position) {
        switch (position) {
            case 0:
                StatManager.getInstance().recordStatKey("tab_guildgiftmanagement`lbjhm``");
                break;
            case 1:
                StatManager.getInstance().recordStatKey("tab_guildgiftmanagement`udczk``");
                break;
            case 2:
                StatManager.getInstance().recordStatKey("tab_guildgiftmanagement`hzsc``");
                break;
            default:
                break;
        }
    }

    /**
     * Static accessors like this one expose private state, such as the pager, toolbar and lists,
     * to code outside the class.
     */
    public static ViewPager getViewPager(GiftStorageManagementFragment fragment) {
        return fragment.viewPager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contribution:
                updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                // Opens the donate description page in the browser tab.
                AppUtils.switchToTabWithParams("browser", -1, "/guild/home/donateDesc.html", null);
                break;
            case R.id.btn_apply_gift:
                // Records the stat, then opens the gift apply hall page.
                StatManager.getInstance().recordStatKey("btn_applygift`ghck_all``");
                GiftStorageManagementFragment.this.startFragment(GuildApplyHallFragment.class);
                break;
            default:
                break;
        }
    }

    public static void trackTab(int index) {
        sendTabStat(index);
    }


    /**
     * Only request type 50058 is handled, and it supplies the privilege and role list that
     * setupTabs needs. The early return keeps a detached fragment from touching its views.
     */
    @Override
    public void onRequestFinished(Request request, Bundle params) {
        if (!isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            case 50058:
                dismissLoading();
                // The class loader must be set before reading the Parcelable, otherwise the bundle
                // cannot unmarshal Privilege.
                params.setClassLoader(Privilege.class.getClassLoader());
                this.privilege = params.getParcelable("myPrivilege");
                this.roleTypes = params.getIntArray("myRoleTypes");
                setupTabs();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int headerCode, String msgDesc) {
        if (!isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            // A failed 50058 request closes the loading dialog opened in loadPrivilege and shows
            // the error state.
            case 50058:
                dismissLoading();
                updateStateView(NGStateView.ViewState.ERROR, null, 0);
                break;
            default:
                break;
        }
    }

    public static List getFragments(GiftStorageManagementFragment fragment) {
        return fragment.fragments;
    }

    public static SubToolBar getToolBar(GiftStorageManagementFragment fragment) {
        return fragment.toolBar;
    }

    public static List getTabTitles(GiftStorageManagementFragment fragment) {
        return fragment.tabTitles;
    }

    /**
     * Collapses the header with a 350 ms animation built from its current measured height and
     * margins, and marks it hidden first. Does nothing if the header is already hidden.
     */
    @Override
    public final void onShow() {
        if (headerVisible) {
            headerVisible = false;
            animating = true;
            final View header = giftInfosView;
            int height = header.getMeasuredHeight();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) header
                    .getLayoutParams();
            Animation animation = new CollapseAnimation(header, this, height,
                    params.leftMargin, params.rightMargin,
                    params.bottomMargin);
            animation.setDuration(350);
            header.startAnimation(animation);
        }
    }

    @Override
    public final void onHide() {
        hideKeyboard();

    }

    /**
     * Re-expands the header only if it is hidden and the current page's hasContent returns true.
     * The header is measured, pushed up by its own height through a negative top margin and made
     * visible, so ExpandAnimation starts from there; a 200 px header starts at top margin -200.
     */
    @Override
    public final void onRefresh() {
        if (!headerVisible) {
            boolean _isScrollTop = false;
            ContentListener fragment = this.getCurrentFragment();
            if (fragment != null) {
                _isScrollTop = fragment.hasContent();
            }
            if (_isScrollTop) {
                headerVisible = true;
                animating = true;
                final View header = giftInfosView;
                header.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int height = header.getMeasuredHeight();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) header
                        .getLayoutParams();
                int bottomMargin = params.bottomMargin;
                int leftMargin = params.leftMargin;
                int rightMargin = params.rightMargin;
                CommonViewHelper.setMargins(header, 0, -height, 0, 0);
                header.setVisibility(View.VISIBLE);
                Animation animation = new ExpandAnimation(height, header,
                        leftMargin, rightMargin, bottomMargin, this);
                animation.setDuration(350);
                header.startAnimation(animation);
            }
        }
    }

    /**
     * Pull refresh is allowed only with the header visible and no animation running. Then the
     * current page's hasContent decides, or, when no page implements ContentListener, whether
     * contentView is at its top.
     */
    @Override
    public final boolean checkCanDoRefresh(View contentView) {
        boolean result = headerVisible;
        result = result && !animating;
        boolean _isScrollTop = result;
        if (_isScrollTop) {
            ContentListener fragment = getCurrentFragment();
            if (fragment != null) {
                result = fragment.hasContent();
            } else {
                result = RefreshHandlerBase.isAtTop(contentView);
            }
        }
        return result;
    }

    /**
     * Returns null when no tabs are set up yet (privilege missing or still loading) or when the
     * selected page does not implement ContentListener.
     */
    private ContentListener getCurrentFragment() {
        ContentListener fragment = null;
        if (this.fragments.size() != 0) {
            int index = viewPager.getCurrentItem();
            Object temp = fragments.get(index);
            if (temp instanceof ContentListener) {
                fragment = (ContentListener) temp;
            }
        }
        return fragment;
    }

    /**
     * Sets loading first so requestGuildInfo leaves the current content on screen, then reloads
     * the header data and the selected page. refreshComplete is called only from the guild info
     * result.
     */
    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        this.loading = true;
        requestGuildInfo();

        ContentListener fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.refresh();
        }

    }

    @Override
    public final void onScrollStateChanged(int scrollState) {

    }

    /**
     * Callback given to the header animations; clearing animating lets checkCanDoRefresh allow
     * pulls again.
     */
    @Override
    public final void onAnimationEnd() {
        animating = false;
    }
}
