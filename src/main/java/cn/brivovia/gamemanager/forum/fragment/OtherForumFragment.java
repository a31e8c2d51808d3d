/*
 * Shows one forum's page: a header with logo, name and district above a thread list, with a
 * refresh button and a new-post button. onCreateView builds the views once, reads fid and the tab
 * from the "h5Params" JSON argument, asks for the forum's info and loads its threads.
 * onRequestFinished fills the header from the returned ForumInfo. A refresh spins the button until
 * onRequestError or a NativeForum refresh callback clears the animation. Public static accessors
 * expose private fields and the header alpha to code outside the class.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.ForumInfo;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.ApiRequestFactory;
import unnamed.ForumMessagesHandler;
import unnamed.MyThreadsHandler;
import unnamed.GameRequestManager;
import unnamed.ImageLoader;
import unnamed.ImageLoader.DisplayOptions;
import unnamed.ImageOptionsRegistry;
import unnamed.Logger;
import unnamed.PageConfigMenuPopup;
import unnamed.OtherForumImageLoadListener;
import unnamed.OtherForumMyThreadsOpener;
import unnamed.OtherForumRetryListener;
import unnamed.OtherForumScrollListener;
import unnamed.OtherForumTopBarCallback;
import unnamed.PageConfig;
import unnamed.RoundDisplayer;
import unnamed.ToastUtil;

/**
 * The id registered here is the same one onNotify checks before it asks for the forum info again.
 */
@RegisterNotifications("forum_re_refresh_data")
public class OtherForumFragment extends ForumBaseFragment implements View.OnClickListener, NativeForum.RefreshListener, RequestManager.RequestListener, ForumMessagesHandler, MyThreadsHandler {
    /**
     * Static, so it is shared by every instance and each new view build overwrites it;
     * onRequestFinished uses it for the logo.
     */
    private static DisplayOptions sImageOptions;
    /**
     * A linear interpolator keeps the refresh spin at a constant speed.
     */
    static final Interpolator linearInterpolator = new LinearInterpolator();
    /**
     * Only set and handed out through getDisplayOptions; nothing in this class draws with it.
     */
    private DisplayOptions defaultOptions;
    private NativeForum nativeForum;
    /**
     * fix id直接传入的
     */
    private int fid;
    /**
     * Used when "h5Params" has no "a1" value or cannot be parsed.
     */
    private String tabName = "bksy_all";
    private RelativeLayout headBg;
    private NGImageView forumLogo;
    private TextView forumNameView;
    private TextView forumDistrictView;
    private NGImageView backgroundImage;
    private Button refreshButton;
    /**
     * 刷新动画
     */
    private Animation refreshAnimation;

    /**
     * Time of the last tap on the post button, used to drop taps that come too fast.
     */
    private long lastClickTime;
    /**
     * 论坛信息item
     **/
    private ForumInfo forumInfo;
    /**
     * 顶部bar
     **/
    private SubToolBar toolBar;
    /**
     * 状态视图
     **/
    private NGStateView stateView;
    private FloatingActionRelativeLayout slideLayout;
    /**
     * 数据是否刷新完成
     **/
    private boolean refreshDone = false;

    /**
     * These accessors give outside code this fragment's private fields, and the header alpha
     * setter, without widening their access.
     */
    public static int getFid(OtherForumFragment fragment) {
        return fragment.fid;
    }

    public static void setHeaderAlpha(OtherForumFragment fragment, float alpha) {
        fragment.applyHeaderAlpha(alpha);
    }

    public static NativeForum getNativeForum(OtherForumFragment fragment) {
        return fragment.nativeForum;
    }

    public static BrivoViaClientApplication getApplication(OtherForumFragment fragment) {
        return fragment.app;
    }

    public static PageConfig getForumData(OtherForumFragment fragment) {
        return fragment.pageParams;
    }

    public static SubToolBar getSubToolBar(OtherForumFragment fragment) {
        return fragment.toolBar;
    }

    public static DisplayOptions getDisplayOptions(OtherForumFragment fragment) {
        return fragment.defaultOptions;
    }

    public static NGImageView getBackgroundImage(OtherForumFragment fragment) {
        return fragment.backgroundImage;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.forum_native_page_button_refresh: // 刷新按钮
                // Clearing first makes a tap during a running spin restart it from 0 degrees.
                refreshButton.clearAnimation();
                refreshButton.startAnimation(refreshAnimation);
                // Two refreshes start together: the header info, which comes back in
                // onRequestFinished, and the thread list, which reports through onRefreshRequested
                // or onRefreshToast.
                GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createForumInfoRequest(fid), this);
                nativeForum.refreshForum();
                break;
            case R.id.game_detail_bottom_button_forum: // 我要发贴
                // Every tap resets lastClickTime, even a dropped one. With taps at 0, 800 and 1500
                // ms (and an initial lastClickTime of 0), only the first opens a new thread,
                // because 800 and 700 ms gaps are both under 1000.
                if (System.currentTimeMillis() - this.lastClickTime > 1000L) {
                    this.nativeForum.openNewThread();
                }
                this.lastClickTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, the requests and the options are set up only on the first call; later
        // calls reuse the cached contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.other_forum_page, container, false);
            headBg = (RelativeLayout) findViewSafe(R.id.head_bg);
            backgroundImage = (NGImageView) findViewSafe(R.id.ivForumBackground);
            refreshButton = (Button) findViewSafe(R.id.forum_native_page_button_refresh);
            refreshButton.setOnClickListener(this);
            forumLogo = (NGImageView) findViewSafe(R.id.forum_image);
            forumNameView = (TextView) findViewSafe(R.id.forum_name);
            forumDistrictView = (TextView) findViewSafe(R.id.forum_district);
            slideLayout = (FloatingActionRelativeLayout) findViewSafe(R.id.game_detail_forum_slide_layout);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.refer = "bbs_bk";
            toolBar.listener = new OtherForumTopBarCallback(this);
            toolBar.setMoreVisible(true);
            // The toolbar title and background start invisible over the header; onRequestError
            // sets them back to fully visible.
            applyHeaderAlpha(0.0f);
            stateView = (NGStateView) findViewSafe(R.id.special_container);
            // The retry listener gets this fragment, so a retry can act on its state.
            stateView.setErrorClickListener(new OtherForumRetryListener(this));
            setStateView(this.stateView);
            nativeForum = (NativeForum) findViewSafe(R.id.native_forum);
            // NativeForum reports refresh results back through this fragment's RefreshListener
            // methods.
            nativeForum.listener = this;
            nativeForum.bindEnvironment(FrameworkFacade.getInstance().getEnvironment());
            // transparent spacer above the forum header, 150dp high
            NativeForum forum = nativeForum;
            forum.headerSpaceView = new View(forum.context);
            // 150 dp is 450 px on a density-3.0 screen.
            // The transparent spacer leaves room for the header background behind the list.
            forum.headerSpaceView.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0f, forum.context.getResources().getDisplayMetrics()));
            forum.headerSpaceView.setBackgroundColor(Color.TRANSPARENT);
            // The spacer is added first, so it sits above the forum header view in the list.
            forum.listView.listView.addHeaderView(forum.headerSpaceView);
            forum.listView.listView.addHeaderView(forum.headerView);
            forum.listView.setAdapter(forum.adapter);
            try {
                // If "h5Params" is missing or not valid JSON, the exception is logged, fid keeps
                // 0, tabName keeps its default and no forum-info request is sent.
                JSONObject json = new JSONObject(getBundleArguments().getString("h5Params"));
                // optInt gives 0 when "fid" is absent.
                this.fid = json.optInt("fid");
                this.tabName = json.optString("a1", "bksy_all");
                GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createForumInfoRequest(fid), this);
            } catch (Exception e) {
                Logger.error(e);
            }
            // The threads load even when parsing failed, in which case fid is 0.
            this.nativeForum.stateView = this.stateView;
            this.nativeForum.setTabTag(this.tabName);
            this.nativeForum.reloadThreads(-9999, "TYPE_TYPE_DEFAULT", 0, this.fid);
            findViewSafe(R.id.game_detail_bottom_button_forum).setOnClickListener(this);
            // Both pivots use RELATIVE_TO_SELF at 0.5, so the button spins about its own
            // centre once per second until clearAnimation is called.
            refreshAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            refreshAnimation.setRepeatCount(Animation.INFINITE);
            refreshAnimation.setDuration(1000L);
            refreshAnimation.setInterpolator(linearInterpolator);
            AbsListView listView = this.nativeForum.listView.listView;
            // The slide layout follows this list's scrolling, and the scroll listener receives the
            // fragment.
            slideLayout.setOnSlideListener(listView,
                    new OtherForumScrollListener(this));
            // Both handlers point back to this fragment, so openForumMessages and openMyThreads
            // run here.
            pageParams = new PageConfig();
            pageParams.forumMessagesHandler = this;
            pageParams.myThreadsHandler = this;
            this.defaultOptions = ImageOptionsRegistry.getSizedRoundOptions(0, 0, 0);
            DisplayOptions options = new DisplayOptions();
            options.imageResOnLoading = R.drawable.default_icon_9u;
            options.imageResEmpty = R.drawable.default_icon_9u;
            options.cacheInMemory = true;
            options.resetViewBeforeLoading = true;
            // The call returns the options object, which is configured further. RGB_565 uses 2
            // bytes per pixel with no alpha, half the memory of ARGB_8888.
            DisplayOptions configured = options.setBitmapConfig(Bitmap.Config.RGB_565);
            configured.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_INT;
            // The corner radius is read in pixels and cut to an int.
            configured.postProcessor = new RoundDisplayer((int) app.getResources().getDimension(R.dimen.round_corner_radius));
            sImageOptions = configured;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only the toolbar title and background layer change: 0 hides them and 1 shows them fully.
     */
    private void applyHeaderAlpha(float alpha) {
        this.toolBar.titleView.setAlpha(alpha);
        this.toolBar.backgroundLayer.setAlpha(alpha);
    }

    @Override
    public final void openMyThreads() {
        // The my-threads page opens through runWithLogin, which receives the login prompt text.
        runWithLogin(new OtherForumMyThreadsOpener(this), app.getString(R.string.login), "", "floatview", "");
    }

    @Override
    public void onNotify(Notification notification) {
        if ("forum_re_refresh_data".equals(notification.mId)) {
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory
                    .createForumInfoRequest(fid), this);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle result) {
        switch (request.getRequestType()) {
            // Only results of request type 12023 are handled; they carry a ForumInfo parcel under
            // "forum_info_result".
            case 12023:
                // A Bundle needs the ForumInfo class loader before it can unparcel that object.
                result.setClassLoader(ForumInfo.class.getClassLoader());
                forumInfo = result.getParcelable("forum_info_result");
                // The logo loads with the shared rounded options, and the load listener receives
                // this fragment.
                forumLogo.setImageUrlWithListener(forumInfo.logoUrl, sImageOptions, new OtherForumImageLoadListener(this));
                forumNameView.setText(forumInfo.name);
                forumDistrictView.setText(forumInfo.groupTitle);
                // The toolbar title shows the forum name, which becomes visible once the header
                // alpha is raised.
                toolBar.setTitle(forumInfo.name);
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int errorType, int state, String errorDescription) {
        // On any request error the header is made fully visible and the refresh spin stops.
        this.applyHeaderAlpha(1.0f);
        this.refreshButton.clearAnimation();
    }

    @Override
    public final void openForumMessages(PageConfig pageConfig) {
        PageConfigMenuPopup.openMsgListDefault(pageConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public final void onRefreshRequested(String state) {
        // Both known states mark the refresh done and stop the spin, but only "refresh_show_toast"
        // shows the completion toast; any other state is ignored.
        if ("refresh_show_toast".equals(state)) {
            ToastUtil.show(R.string.refresh_complete);
            this.refreshDone = true;
            this.refreshButton.clearAnimation();
        } else if ("refresh_normal".equals(state)) {
            this.refreshDone = true;
            this.refreshButton.clearAnimation();
        }
    }

    @Override
    public final void onRefreshToast(String state) {
        // Here "refresh_normal" shows the refresh-error toast, while "refresh_show_toast" only
        // stops the spin; other states do nothing.
        if ("refresh_show_toast".equals(state)) {
            this.refreshButton.clearAnimation();
            return;
        }
        if ("refresh_normal".equals(state)) {
            ToastUtil.show(R.string.refresh_error);
            this.refreshButton.clearAnimation();
            return;
        }
    }
}
