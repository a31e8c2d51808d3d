/*
 * Displays another user's profile page. It requests that user's home page record by id over the
 * framework message bus, then binds the result into a scrolling page: photo wall, voice clip, name
 * and level header, fans count, game pager, guild card, post panel, recent topic grid and hobby
 * tags. onCreateView finds and wires the views once, guarded by initialized, and then calls
 * loadUserInfo, whose result callback stores homePageInfo and passes it to bindHomePageInfo. The
 * follow and blacklist states held in followStatusPlaceholder and blacklistStatus are filled on
 * bind, kept current by onNotify, and read by getRelationTag for many statistics events. Button,
 * menu and voice callbacks start chat, remark, blacklist, report and friend deletion requests; a
 * successful deletion reloads the page with a forced refresh.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.home.main.common.MyViewPager;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.settlegame.widget.TouchableGridView;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.PageIndicator;
import cn.brivovia.library.uilib.generic.DrawableCenterButton;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.homepage.widget.PullScrollView;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import cn.brivovia.sns.user.info.model.pojo.UserRemarkInfo;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.LoginInfo;
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.AppUtils;
import unnamed.AudioPlayer;
import unnamed.BehaviorStat;
import unnamed.ChatConstants;
import unnamed.CopyMenuHelper;
import unnamed.DateUtil;
import unnamed.Downloads;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.ImageOptionsRegistry;
import unnamed.Logger;
import unnamed.MessageBoxDialog;
import unnamed.MoreMenuPopup;
import unnamed.OtherHomePageClickListener;
import unnamed.OtherHomePageFollowCallback;
import unnamed.OtherHomePageMenuHandler;
import unnamed.OtherHomePageMoreClickListener;
import unnamed.OtherHomePageResponseCallback;
import unnamed.OtherHomePageTagClickListener;
import unnamed.OtherHomePageTextInfoListener;
import unnamed.PlayGameAdapter;
import unnamed.RecentTopicAdapter;
import unnamed.SpannedCountBuilder;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.VoiceMessage;
import unnamed.VoiceMessageFactory;
import unnamed.VoicePlayController;
import unnamed.CommonViewHelper;

/**
 * 其他用户主页
 */
@RegisterNotifications({ "sns_relationship_follow_user_state_change", "sns_relationship_blacklist_state_change",
        "sns_relationship_follow_unfollow_user_state_change" })
public class OtherHomePageFragment extends BrivoviaBizFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, INotify, PullScrollView.OnScrollListener,
        Downloads.DownloadCallback, AudioPlayer.PlayListener, MoreMenuPopup.OnMenuItemClickListener,
        MessageBoxDialog.MessageBoxCallback {

    /** 进入当前页面的类型 */
    public int pageType;

    /** ===================================UI控件====================================== */
    /** 滚动容器 */
    private PullScrollView contentScrollView;
    /** 状态视图 */
    public NGStateView stateView;
    private ImageLoaderSingleton imageLoader;
    // Display options obtained once in onCreateView and passed with every thumbnail and guild icon
    // URL loaded on this page.
    private ImageLoader.DisplayOptions displayOptions;

    // Background image behind the header. It is handed to the scroll view as its header view, and
    // bindHomePageInfo pulls it upward with a negative top margin so only its lower part shows
    // behind the photo area.
    private ImageView titleBackground;
    // Scroll distance over which the top bar fades from transparent to opaque. It is computed on
    // the first onScrolled call that passes the record and avatar checks and is capped at
    // headerHeight.
    private int maxScrollOffset;
    // Set once maxScrollOffset has been computed. Later scroll events reuse the stored value even
    // if a rebind changes the content height.
    private boolean scrollLimitMeasured;

    // Toolbar height in pixels, read once from resources. It is the top padding of the photo area
    // and one of the three terms of headerHeight.
    private int toolbarHeight;
    // Height of the photo area in pixels from the last bind. It caps maxScrollOffset and sets how
    // far titleBackground is shifted up.
    private int headerHeight;
    // Bottom padding under the photo grid: 20dp when a voice clip is shown, 10dp without one, and
    // 0 when the grid is hidden.
    private int photoPadding;
    // Negative top margin of titleBackground, computed as minus (460dp minus headerHeight).
    private int topOffset;
    // Top padding of the spacer view below the photos: 26dp when a voice clip is shown and 12dp
    // without one.
    private int placeViewPaddingTop;

    /** 用户相册区域容器 */
    private LinearLayout photoContainer;
    /** 照片墙，图片缩略图展示区域 */
    private DraggableGridView photoGridView;
    /** 头部空白信息 */
    private View placeView;
    /** 用户名 */
    TextView nameText;
    /** 用户性别 */
    private ImageView genderIcon;
    /** 用户会员标志 */
    private ImageView memberIcon;
    /** 用户等级信息 */
    private TextView ucLevelText;
    /** 用户等级描述 */
    private TextView ucLevelDesText;
    /** 用户基本信息：年龄 | 城市 */
    private TextView baseInfoText;
    /** 用户UC的编号 */
    private TextView ucNumberText;
    /** 分割线 */
    private View ucDivider;

    /** 大咖信息模块容器 */
    private View biggieContainer;
    /** 大咖标题内容 */
    private TextView biggieNumberText;
    /** 大咖用户图标 */
    private ImageView biggieIcon;

    /** 包含游戏列表信息模块 */
    private RelativeLayout playGameContainer;
    /** 游戏列表 */
    private MyViewPager gameListPager;
    // Hint shown in place of the game pager. The IM entry shows it before any data arrives;
    // binding hides it once at least one game is listed and an activity is attached.
    private TextView playGameDefaultText;
    // Dot indicator for the game pager. It gets its page count in bindHomePageInfo and its current
    // page in onPageScrollStateChanged.
    private PageIndicator gamePageIndicator;

    // Clickable guild card. Its detail children and the card itself are switched as a group by
    // setGuildVisible, and a tap opens the guild page for the bound guild id.
    private RelativeLayout guildInfoContainer;
    private NGImageView guildIcon;
    private TextView guildNameText;
    private TextView guildLevelText;
    private TextView guildAnotherNameText;
    /** 公会信息暂无公会时提示文本 */
    private TextView guildDefaultText;
    /** 公会进入跳转的标志 */
    private View guildEnterIcon;

    /** 动态模块，点击进入动态列表 */
    private View topicContainer;
    // Divider below the sign row and the topic module. Both the sign step and the later topic step
    // set it, so the topic step's choice is the one that remains after a bind.
    private View topicDivider;
    // Grid of recent topic thumbnails. It is disabled and not clickable, and copies its parent's
    // drawable state, so it looks pressed together with topicContainer, which owns the click
    // listener.
    private TouchableGridView recentTopicList;
    /** 最近动态列表适配器 */
    private RecentTopicAdapter topicAdapter;
    // Shows the topic count above a fixed grey caption, built as HTML in bindHomePageInfo.
    private TextView recentTopicDesText;
    // Row holding the user's sign. It is hidden when the sign is empty; signText also gets a copy
    // menu in refreshTextViews.
    private LinearLayout signContainer;
    private TextView signText;

    /** TAG标签区域容器 */
    private LinearLayout tagContainer;
    /** TAG标签整体显示区域 */
    private View tagInfoView;

    /** 数据的加载方式 */
    String loadDataType = "load_data_type_cache";

    // Panel for the user's latest post. Its title, hint and listener are set once in onCreateView;
    // its content is set on bind only when a post title is present.
    private TextInfoPanel postPanel;

    // Follow toggle. updateFollowButton sets its text, icon and colour, and onClick compares its
    // current text with the follow label to report whether the user was already following.
    private DrawableCenterButton followButton;

    // Divider before the chat button. It is shown with the button row on bind and hidden again
    // when the spread layout is off.
    private View buttonDivider;
    private DrawableCenterButton chatButton;

    /** 用于加为好友时使用 */
    private LinearLayout addFriendContainer;

    // Top bar whose title and background alpha follow the scroll position through setHeaderAlpha.
    // Its menu events go to an OtherHomePageMenuHandler built for this fragment.
    public SubToolBar headerBar;
    /** 点击对象的UC */
    public long otherUcid;
    // Name from the arguments, shown on the IM entry before data arrives. A bind overwrites it
    // with the fetched user name, not with the remark.
    private String title;
    // Current user's id as text, read from the session once during view setup.
    public String sessionId;
    // Follow state towards the viewed user. Values 1 and 3 give the followed labels and make a tap
    // send a cancel request, 9 hides the button, and any other value shows the follow action. It
    // is set on bind and by follow state notifications.
    private int followStatusPlaceholder;
    /** 用户首页信息 */
    public UserHomePageInfo homePageInfo;
    /** 用户首页的相册信息 */
    private UserPhotoInfo photoInfo;
    /** 用户首页的语音信息url */
    private String voiceUrl;
    // Voice message built from voiceUrl on bind, and only when an activity is attached. playVoice
    // does nothing while it is null.
    private VoiceMessage voiceInfo;

    /** 是否为好友 */
    private boolean isFriend;
    // Blacklist state. Values 1 and 3 make the menu send a cancel request, 1 and 2 take precedence
    // in getRelationTag, and updateFollowButton resets it to 0 for follow states 1 and 3.
    public int blacklistStatus;
    // Set when any response to the info request arrives, success or failure, and cleared only when
    // the layout is inflated anew. Photo taps do nothing until it is set.
    boolean dataLoaded = false;

    // Activity from onAttach, used for adapters, voice messages and formatted strings. Steps that
    // need it are skipped while it is null.
    private Activity attachedActivity;
    public MoreMenuPopup relationMenu;
    // Guards the one-time view lookup, wiring and first load in onCreateView, so a reused content
    // view is not set up or loaded a second time.
    private boolean initialized = false;
    // Statistics info from the arguments. For page type 0 its a1 value becomes the stat page, and
    // nothing is recorded when it is absent.
    StatInfo statInfo;
    /** 通过解析statInfo 或其他方式得到的统计参数 */
    String statPage;

    // True for page type 11. In that mode the page shows placeholder content at once, loads
    // without the loading state and reports load failures as toasts instead of the error view.
    private boolean isImType;

    // Fans count from the last bind. Follow and unfollow notifications move it by one and redraw
    // the label.
    private int fansCount;

    /** 由资源 spread 决定是否展示完整功能 */
    boolean spreadLayout = true;

    // Static entry points that run a private step of the given instance, for code outside this
    // class. Each one forwards directly without checks.
    public static void startChatFor(OtherHomePageFragment handler) {
        handler.startChat();
    }

    public static void startRemarkFor(OtherHomePageFragment handler, Bundle bundle) {
        handler.startRemarkDialog(bundle);
    }

    // isDelete is passed through as forceRefresh, so true always sends a new request instead of
    // rebinding the cached record.
    public static void loadUserInfoFor(OtherHomePageFragment handler, boolean isDelete) {
        handler.loadUserInfo(isDelete);
    }

    // Returns the field as it is, which is null before the first successful response; the result
    // callbacks in this class check that before use.
    public static UserHomePageInfo getHomePageInfo(OtherHomePageFragment handler) {
        return handler.homePageInfo;
    }

    // Opens the thread list of the viewed user, only when otherUcid is positive. The id is put
    // into the bundle as an int, with fixed index and from values, and a click event is recorded
    // first.
    public static void openMyThreads(OtherHomePageFragment handler) {
        if (handler.otherUcid > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("ucid", (int) handler.otherUcid);
            bundle.putInt("index", 0);
            bundle.putInt("from", 28);
            StatManager.getInstance().recordEventFull("btn_activities", "grzy_tdtz", "", "");
            handler.startFragment(MyThreadsFragment.class, bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every create. When false, binding hides the guild module, the more menu, the
        // action buttons and the empty view's button, and a successful load skips the friend info
        // update.
        spreadLayout = this.app.getResources().getBoolean(R.bool.spread);
        // The inflated layout is kept across view recreations; only a fresh inflate clears
        // dataLoaded.
        if (contentView == null) {
            dataLoaded = false;
            contentView = inflater.inflate(R.layout.homepage_other_homepage, container, false);
        }
        Bundle bundle = getBundleArguments();
        // Read on every call, outside the one-time block, so the target id always follows the
        // current arguments.
        otherUcid = bundle.getLong("other_ucid");
        if (!initialized) {
            title = bundle.getString("title");
            pageType = bundle.getInt("type");
            isImType = pageType == 11;
            isFriend = isImType;
            statInfo = bundle.getParcelable("stat_info");
            /** ==================初始化==================== */
            AccountState.getInstance().getAccountInfo();
            // The account info lookup runs and its result is dropped before the session id is read
            // here.
            sessionId = String.valueOf(UserSession.getUcid());
            toolbarHeight = this.app.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
            /** ==================状态视图==================== */
            stateView = (NGStateView) findViewSafe(R.id.special_container);
            // Both state view listeners take this fragment; the error click uses a different
            // listener class than the general click.
            stateView.setGeneralClickListener(new OtherHomePageClickListener(this));
            stateView.setErrorClickListener(new OtherHomePageMoreClickListener(this));

            imageLoader = ImageLoaderSingleton.getInstance();
            displayOptions = ImageOptionsRegistry.getPicOptions(6);
            /** ==================头像布局==================== */
            titleBackground = (ImageView) findViewSafe(R.id.homepage_title_background);
            contentScrollView = (PullScrollView) findViewSafe(R.id.homepage_content);
            // The scroll view receives the background as its header view, in addition to the pull
            // distance set on bind.
            contentScrollView.headerView = titleBackground;
            photoContainer = (LinearLayout) findViewSafe(R.id.user_photo_container);
            photoGridView = (DraggableGridView) findViewSafe(R.id.homepage_photo_gridview);
            // The photo wall is read-only on this page: no editing, no dragging, and taps go to
            // onItemClick.
            photoGridView.editable = false;
            photoGridView.onItemClickListener = this;
            photoGridView.dragEnabled = false;

            /** ==================标题栏==================== */
            headerBar = (SubToolBar) findViewSafe(R.id.header_bar);
            headerBar.refer = "detail_homepage";

            headerBar.listener = new OtherHomePageMenuHandler(this);
            // The more button never shows a badge here, and the bar gets both the more and share
            // buttons until the spread check hides the more button.
            headerBar.moreButton.showBadge = false;
            headerBar.setMoreVisible(true);
            headerBar.showShareButton();
            /** ==================语音按钮==================== */
            voiceContainer = (LinearLayout) findViewSafe(R.id.btn_voice);
            voiceText = (TextView) findViewSafe(R.id.tv_voice);
            /** ==================头信息==================== */
            nameText = (TextView) findViewSafe(R.id.info_name);
            genderIcon = (ImageView) findViewSafe(R.id.info_gender);
            memberIcon = (ImageView) findViewSafe(R.id.info_member);

            ucNumberText = (TextView) findViewSafe(R.id.info_uc_number);
            ucLevelText = (TextView) findViewSafe(R.id.info_uc_level);
            ucLevelDesText = (TextView) findViewSafe(R.id.info_uc_level_des);
            baseInfoText = (TextView) findViewSafe(R.id.info_base_text);
            nameContainer = (RelativeLayout) findViewSafe(R.id.info_name_container);
            placeView = findViewSafe(R.id.place_view);
            /** ==================大咖信息模块==================== */
            biggieIcon = (ImageView) findViewSafe(R.id.info_biggie);
            userNameContainer = (LinearLayout) findViewSafe(R.id.user_name_container);
            signText = (TextView) findViewSafe(R.id.info_sign);
            signContainer = (LinearLayout) findViewSafe(R.id.user_sign_container);

            fansCountText = (TextView) findViewSafe(R.id.info_fans_count);
            memberDateText = (TextView) findViewSafe(R.id.info_member_date);
            ucDivider = findViewSafe(R.id.user_uc_divider);
            biggieContainer = findViewSafe(R.id.info_biggie_container);
            biggieNumberText = (TextView) findViewSafe(R.id.info_biggie_number);

            /** ==================公会模块==================== */
            guildInfoContainer = (RelativeLayout) findViewSafe(R.id.user_guild_info_container);
            guildIcon = (NGImageView) findViewSafe(R.id.info_guild_icon);
            guildNameText = (TextView) findViewSafe(R.id.info_guild_name);
            guildLevelText = (TextView) findViewSafe(R.id.info_guild_level);
            guildAnotherNameText = (TextView) findViewSafe(R.id.info_guild_another_name);
            guildDefaultText = (TextView) findViewSafe(R.id.user_guild_default);
            guildEnterIcon = findViewSafe(R.id.info_guild_enter_icon);
            /** ==================文本信息模块（帖子）==================== */
            postPanel = (TextInfoPanel) findViewSafe(R.id.user_post_panel);
            postPanel.setTitle(getString(R.string.his_post));
            postPanel.setContentHint(getString(R.string.txt_user_post_default_content));
            postPanel.listener = new OtherHomePageTextInfoListener(this);
            /** ==================动态模块==================== */
            topicContainer = findViewSafe(R.id.info_topic_container);
            topicDivider = findViewSafe(R.id.topic_divider);
            recentTopicList = (TouchableGridView) findViewSafe(R.id.recent_topic_list);
            recentTopicList.setClickable(false);
            recentTopicList.setPressed(false);
            recentTopicList.setEnabled(false);
            recentTopicList.setDuplicateParentStateEnabled(true);
            recentTopicDesText = (TextView) findViewSafe(R.id.recent_topic_des);
            /** ==================游戏模块==================== */
            playGameContainer = (RelativeLayout) findViewSafe(R.id.user_play_game_info_container);
            playGameDefaultText = (TextView) findViewSafe(R.id.user_play_game_default);// 无我的游戏时，提示的文本
            gameListPager = (MyViewPager) findViewSafe(R.id.game_list);
            gamePageIndicator = (PageIndicator) findViewSafe(R.id.pageIndicator);
            // Spacing is 5dp converted for the current density, for example 15px at density 3.
            gamePageIndicator.setIndicatorSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                    app.getResources().getDisplayMetrics()));
            /** ==================关注 添加好友==================== */
            followButton = (DrawableCenterButton) findViewSafe(R.id.btn_follow);
            chatButton = (DrawableCenterButton) findViewSafe(R.id.btn_add_as_friend_or_send_message);
            addFriendContainer = (LinearLayout) findViewSafe(R.id.btn_add_friend_ll);
            buttonDivider = findViewSafe(R.id.btn_divider);
            /** ==================Tag标签的容器父view==================== */
            tagContainer = (LinearLayout) findViewSafe(R.id.ll_tag_container);
            tagInfoView = findViewSafe(R.id.ll_tag_info);

            // This fragment is the single listener for scrolling, voice playback, clicks and game
            // pager changes. The voice controller registration made here is removed in onDestroy.
            contentScrollView.scrollListener = this;
            voiceContainer.setOnClickListener(this);
            VoicePlayController.getInstance(app).addListener(this);
            memberIcon.setOnClickListener(this);
            biggieContainer.setOnClickListener(this);
            guildInfoContainer.setOnClickListener(this);
            topicContainer.setOnClickListener(this);
            gameListPager.setOnPageChangeListener(this);
            followButton.setOnClickListener(this);
            chatButton.setOnClickListener(this);

            photoGridView.showFooter = true;
            // Takes the shorter of screen width and height, so the cell size is the same in both
            // orientations, and subtracts 7dp.
            int availableWidth = Math.min(ToastUtil.getScreenWidth(app), ToastUtil.getScreenHeight(app))
                    - ToastUtil.dpToPx(app, 7f);

            // Four cells per row at 90% width. With 1060px available, 1060/4 is 265 in integer
            // arithmetic, 265*0.9 rounds to 239 for the column width, and (1060 - 4*239)/5 gives
            // 20px spacing.
            int columnWidth = Math.round(availableWidth / 4 * 0.9f);
            int horizontalSpacing = (availableWidth - 4 * columnWidth) / 5;
            photoGridView.itemWidth = columnWidth;
            photoGridView.itemSpacing = horizontalSpacing;

            // IM entry: the header is filled from the arguments before any response arrives, with
            // one placeholder photo loaded from a null URL, no gender icon, the plain id as
            // number, no level and the game hint instead of the pager.
            if (isImType) {
                chatButton.setVisibility(View.VISIBLE);
                chatButton.setText(app.getString(R.string.txt_chat));
                if (!spreadLayout) {
                    guildInfoContainer.setVisibility(View.GONE);
                }
                NGImageView imageView = createPhotoView();
                photoGridView.addView(imageView);
                imageView.setImageUrlWithOptions(null, displayOptions);
                // Any OutOfMemoryError raised while setting the icon is logged and swallowed so
                // setup can continue.
                try {
                    setGenderIcon(-1);
                } catch (OutOfMemoryError error) {
                    Logger.logError(error);
                }
                nameText.setText(title);
                memberIcon.setVisibility(View.GONE);
                ucNumberText.setText(String.valueOf(otherUcid));
                ucLevelText.setVisibility(View.GONE);
                gameListPager.setVisibility(View.GONE);
                playGameDefaultText.setVisibility(View.VISIBLE);// 显示默认文本
                // Without the spread layout the IM entry also hides the more menu, the action
                // buttons and the empty view's button, the same hiding bindHomePageInfo applies at
                // its end.
                if (!spreadLayout) {
                    headerBar.setMoreVisible(false);
                    addFriendContainer.setVisibility(View.GONE);
                    buttonDivider.setVisibility(View.GONE);
                    stateView.getEmptyView().findViewById(R.id.empty_button).setVisibility(View.GONE);
                }

                refreshTextViews();
            }
            // Runs inside the one-time block, so recreating the view on an already set-up fragment
            // neither rewires nor reloads.
            loadUserInfo(false);
            initialized = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops any playing voice clip and unregisters the listener added in onCreateView, so the
        // controller does not call back into a destroyed fragment.
        AudioPlayer.getInstance(app).stop(true);
        VoicePlayController.getInstance(app).removeListener(this);
        super.onDestroy();
    }

    /**
     * 设置头部栏 透明度
     */
    private void setHeaderAlpha(float alpha) {
        // Alpha 0 makes the title and bar background invisible over the photos and 1 makes them
        // opaque; onScrolled passes values in between.
        headerBar.titleView.setAlpha(alpha);
        headerBar.backgroundLayer.setAlpha(alpha);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(boolean forceRefresh) {
        // A cached record is rebound without a request unless forceRefresh is true, as after a
        // friend deletion.
        if (homePageInfo != null && !forceRefresh) {
            bindHomePageInfo(homePageInfo);
        } else {
            boolean isConnected = NetworkUtils.isConnected(app);
            // The non-IM entry shows an opaque bar, turns scrolling off and shows the loading
            // state; the IM entry keeps its placeholder content visible while loading.
            if (isConnected) {
                if (!isImType) {
                    setHeaderAlpha(1.0f);
                    contentScrollView.enabled = false;
                    stateView.setState(NGStateView.ViewState.LOADING);
                }
                Bundle bundle = new Bundle();
                bundle.putLong("targetUcid", otherUcid);
                // The request carries the target id and a needRecommendList flag of 0.
                bundle.putInt("needRecommendList", 0);
                FrameworkFacade.getInstance().getEnvironment()
                        .sendMessageForResult("get_user_info_request", bundle, new IResultListener() {
                            @Override
                            public void onResult(Bundle resultData) {
                                // The response may arrive after the fragment was removed; it is
                                // then dropped without touching any view.
                                if (isAdded()) {
                                    // Setting the class loader lets the bundle unparcel
                                    // UserHomePageInfo.
                                    resultData.setClassLoader(UserHomePageInfo.class.getClassLoader());
                                    dataLoaded = true;
                                    // A missing error code reads as -1. Success therefore needs no
                                    // error code and a non-null record; anything else shows the
                                    // load error.
                                    int failErrCode = resultData.getInt("result_failed_error_code", -1);
                                    // The field takes whatever record the response carries, null
                                    // included, before the error check runs.
                                    homePageInfo = resultData.getParcelable("user_home_page_info");
                                    if (failErrCode == -1 && getHomePageInfo(OtherHomePageFragment.this) != null) {
                                        if (getHomePageInfo(OtherHomePageFragment.this).userBasicInfo != null) {
                                            UserInfo tentPayInfo = getHomePageInfo(OtherHomePageFragment.this).userBasicInfo;
                                            // With the spread layout, the fetched name and avatar
                                            // are sent as an im_friend_update_friend_info message
                                            // keyed by otherUcid, before the page is bound.
                                            if (spreadLayout) {
                                                BaseUserInfo baseUserInfo = new BaseUserInfo();
                                                baseUserInfo.ucid = otherUcid;
                                                baseUserInfo.name = tentPayInfo.userName;
                                                baseUserInfo.logoUrl = tentPayInfo.customAvatar;
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("base_info", baseUserInfo);
                                                sendMessage("im_friend_update_friend_info", bundle);
                                            }
                                        }
                                        bindHomePageInfo(getHomePageInfo(OtherHomePageFragment.this));
                                        // Marks the data as coming from the network once the bind
                                        // has run.
                                        loadDataType = "load_data_type_net";
                                        // Records the page view with a stat page chosen by entry
                                        // type. Types 0, 4, 6, 7, 8 and 9 send y or n from the
                                        // record's isFriend, the others send getRelationTag; types
                                        // 3 and 5 record nothing and leave statPage unchanged, and
                                        // type 0 records only when statInfo exists, using its a1.
                                        // The chosen statPage is also sent by follow clicks and
                                        // follow result events.
                                        switch (pageType) {
                                        case 0:
                                            if (statInfo != null) {
                                                statPage = statInfo.a1;
                                                StatManager.getInstance().recordEventFull("detail_homepage",
                                                        statInfo.a1, String.valueOf(otherUcid),
                                                        getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                            }
                                            break;
                                        case 2:
                                            statPage = "tdzy_all_gh_all";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 3:
                                        case 5:
                                            break;
                                        case 4:
                                            statPage = "imltxqy_all";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                            break;
                                        case 6:
                                            statPage = "tdzy_all_grzx_fk";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                            break;
                                        case 7:
                                            statPage = "tdzy_all_grzx_wdsc";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                            break;
                                        case 8:
                                            statPage = "tdzy_all_lt_all";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                            break;
                                        case 9:
                                            statPage = "tzxq_all";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                            break;
                                        case 11:
                                            statPage = "tdzy_all_im_hylb";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 12:
                                            statPage = "tdzy_all_dt_all";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 13:
                                            statPage = "tdzy_all_im_fslb";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 14:
                                            statPage = "tdzy_all_im_gzlb";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 16:
                                            statPage = "tdzy_all_mxbl_all";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 17:
                                            statPage = "tdzy_all_mxbl_mrtgrb";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 18:
                                            statPage = "tdzy_all_gh_ghmp";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 19:
                                            statPage = "tdzy_all_mxbl_xb";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 20:
                                        case 21:
                                            statPage = "tdzy_all_ymlq_all";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 23:
                                            statPage = "tdzy_all_grzy_gtxq";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 24:
                                            statPage = "tdzy_all_wdzy_gtxq";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 25:
                                            statPage = "tdzy_all_wdzy_sbkk";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 27:
                                            statPage = "tdzy_all_wdzy_wdtz";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 28:
                                            statPage = "tdzy_all_tdzy_tdtz";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 29:
                                            statPage = "tdzy_all_grzy_tddt";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 30:
                                            statPage = "tdzy_all_mxbl_mrthyb";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 31:
                                            statPage = "tdzy_all_mxbl_mrtgly";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        case 265:
                                            statPage = "tdzy_all_grzy_sbkk";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        /** 默认每个其他界面的来源 */
                                        default:
                                            statPage = "tdzy_all_qt_all";
                                            StatManager.getInstance().recordEventFull("detail_homepage",
                                                    statPage, String.valueOf(otherUcid), getRelationTag());
                                            break;
                                        }
                                    } else {
                                        // Reached only after a request, which was sent only when
                                        // connected, so the online error form is used.
                                        showLoadError(true);
                                    }
                                }
                            }
                        });
            } else {
                // Offline: isConnected is false here, giving the offline toast on the IM entry and
                // the offline error view elsewhere.
                showLoadError(isConnected);
            }
        }
    }

    // The IM entry keeps its placeholder page and only shows a toast chosen by connectivity; other
    // entries make the bar opaque and switch the state view to error, passing true when offline.
    private void showLoadError(boolean isConnected) {
        if (isImType) {
            int resId = isConnected ? R.string.network_load_err : R.string.more_packet_network_unavailable_notice;
            ToastUtil.showToast(resId);
        } else {
            setHeaderAlpha(1.0f);
            stateView.showError(!isConnected);
        }
    }

    /**
     * 将获取到的所有信息绑定到UI上
     */
    private void bindHomePageInfo(UserHomePageInfo pageInfo) {
        // Binding resets the page to content state with scrolling on and a transparent bar, and
        // shows the action buttons before the spread check at the end may hide them. Sections the
        // user marked closed are hidden first; the photo, game and guild steps below read
        // getVisibility and skip their filling for sections hidden this way.
        isFriend = pageInfo.isFriend;
        setHeaderAlpha(0.0f);
        contentScrollView.enabled = true;
        addFriendContainer.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
        stateView.setState(NGStateView.ViewState.CONTENT);
        /** 隐藏已关闭的相册 */
        if (pageInfo.userPhotoInfo != null && pageInfo.userPhotoInfo.isClosed) {
            photoGridView.setVisibility(View.GONE);
        }
        /** 隐藏语音信息 */
        if (pageInfo.userVoiceInfo != null && pageInfo.userVoiceInfo.isClosed) {
            voiceContainer.setVisibility(View.GONE);
        }
        /** 隐藏签名 */
        if (pageInfo.userBasicInfo != null && pageInfo.userBasicInfo.isSignClosed) {
            signContainer.setVisibility(View.GONE);
        }
        if (pageInfo.userPlayGameInfo != null && pageInfo.userPlayGameInfo.isClosed) {
            playGameContainer.setVisibility(View.GONE);
        }
        if (!spreadLayout || (pageInfo.userGuildInfo != null && pageInfo.userGuildInfo.isClosed)) {
            guildInfoContainer.setVisibility(View.GONE);
        }
        if (pageInfo.userPostInfo != null && pageInfo.userPostInfo.isClosed) {
            postPanel.setVisibility(View.GONE);
        }
        // True only for a non-null, non-empty photo list.
        boolean pagePhotoExisted = pageInfo.userPhotoInfo != null
                && pageInfo.userPhotoInfo.userPhotoList != null
                && pageInfo.userPhotoInfo.userPhotoList.size() > 0;
        boolean showPhotos = photoGridView.getVisibility() != View.GONE;
        if (showPhotos) {
            // The grid is rebuilt from scratch on every bind, and each photo view carries its
            // UserPhoto as tag.
            photoGridView.removeAllViews();
            if (pagePhotoExisted) {
                int size = pageInfo.userPhotoInfo.userPhotoList.size();
                for (int i = 0; i < size; i++) {
                    NGImageView photoView = createPhotoView();
                    String displayImageUrl = pageInfo.userPhotoInfo.userPhotoList.get(i).thumbnailsUrl;
                    photoView.setTag(pageInfo.userPhotoInfo.userPhotoList.get(i));
                    photoGridView.addView(photoView);

                    photoView.setImageUrlWithOptions(displayImageUrl, displayOptions);
                }
                photoInfo = pageInfo.userPhotoInfo;
            } else {
                // Without photos the avatar URL is used as the only photo, wrapped in a new
                // UserPhotoInfo so that the viewer opened by onItemClick still gets one entry.
                // Missing basic info gives an empty URL.
                NGImageView photoView = createPhotoView();
                String displayImageUrl =
                        pageInfo.userBasicInfo == null ? "" : pageInfo.userBasicInfo.customAvatar;
                photoInfo = new UserPhotoInfo();
                UserPhoto picTag = new UserPhoto();
                picTag.photoUrl = displayImageUrl;
                picTag.thumbnailsUrl = displayImageUrl;
                photoInfo.userPhotoList.add(picTag);
                photoView.setTag(picTag);
                photoGridView.addView(photoView);
                photoView.setImageUrlWithOptions(displayImageUrl, displayOptions);
            }
        }

        // A voice clip counts only when the voice section is open and its URL differs from the
        // empty string.
        boolean voiceExist = pageInfo.userVoiceInfo != null
                && !pageInfo.userVoiceInfo.isClosed && !"".equals(pageInfo.userVoiceInfo.url);
        if (voiceExist) {
            // The voice row needs room, so the photo area gets 20dp bottom padding and the spacer
            // 26dp top padding, against 10dp and 12dp without a clip. A show event is recorded and
            // the message is built only with an attached activity.
            photoPadding = ToastUtil.dpToPx(app, 20);
            placeViewPaddingTop = ToastUtil.dpToPx(app, 26);
            voiceContainer.setVisibility(View.VISIBLE);
            StatManager.getInstance().recordEventFull("voiceshow", "grzy_jbzl", "", "");
            voiceUrl = pageInfo.userVoiceInfo.url;
            if (attachedActivity != null) {
                voiceInfo = VoiceMessageFactory.create(attachedActivity, -1, voiceUrl, 0);
            }
        } else {
            photoPadding = ToastUtil.dpToPx(app, 10);
            placeViewPaddingTop = ToastUtil.dpToPx(app, 12);
            voiceContainer.setVisibility(View.GONE);
        }
        // The photo area always keeps the toolbar height as top padding and 10 raw pixels left and
        // right; its bottom padding becomes 0 when the grid is hidden.
        if (showPhotos) {
            photoContainer.setPadding(10, toolbarHeight, 10, photoPadding);
        } else {
            photoPadding = 0;
            photoContainer.setPadding(10, toolbarHeight, 10, photoPadding);
        }
        // Header height is cell height plus bottom padding plus toolbar height. For example 239px
        // cells, 60px padding and a 150px toolbar give 449px, which is also the pull distance and
        // the cap for maxScrollOffset.
        int containerHeight = photoGridView.itemHeight + photoPadding + toolbarHeight;
        photoContainer.getLayoutParams().height = containerHeight;
        photoGridView.getLayoutParams().height = photoGridView.itemHeight;
        headerHeight = containerHeight;
        contentScrollView.pullDistance = containerHeight;
        // Shifts the background up so that only headerHeight pixels of a 460dp span remain below
        // the top edge. At density 3, 460dp is 1380px; with headerHeight 449 the margin is -931px.
        topOffset = -(ToastUtil.dpToPx(app, 460) - headerHeight);
        RelativeLayout.LayoutParams bgParams =
                (RelativeLayout.LayoutParams) titleBackground.getLayoutParams();
        bgParams.topMargin = topOffset;
        titleBackground.setLayoutParams(bgParams);
        // The spacer height is reduced from its current value, so each call of this method takes
        // off another 15dp.
        placeView.setPadding(0, placeViewPaddingTop, 0, ToastUtil.dpToPx(app, 12));
        placeView.getLayoutParams().height =
                placeView.getLayoutParams().height - ToastUtil.dpToPx(app, 15);
        // 刷新昵称以及性别等,如果用户设置了备注，优先展示
        try {
            // Missing basic info passes 2, which hides the gender icon.
            setGenderIcon(pageInfo.userBasicInfo == null ? 2 : pageInfo.userBasicInfo.gender);
        } catch (OutOfMemoryError error) {
            Logger.logError(error);
        }
        if (pageInfo != null) {
            UserInfo userBasicInfo = pageInfo.userBasicInfo;
            UserMemberInfo userMemberInfo = pageInfo.userMemberInfo;
            UserLevelInfo levelInfo = pageInfo.userLevelInfo;
            if (userBasicInfo != null) {
                String name = "";
                // A non-empty remark on the stored homePageInfo, not on the argument, wins over
                // the user name for the shown name and bar title; the title field still takes the
                // plain user name.
                if (!TextUtils.isEmpty(getRemark())) {
                    name = homePageInfo.userRemarkInfo.remark;
                } else {
                    name = userBasicInfo.userName;
                }
                nameText.setText(name);
                headerBar.setTitle(name);
                /** 保存昵称 */
                title = userBasicInfo.userName;
                // A non-empty qualifier shows the badge block, its divider and icon and records a
                // show event; otherwise all three are hidden.
                if (!TextUtils.isEmpty(pageInfo.userBasicInfo.biggieQualifier)) {
                    biggieNumberText.setText(pageInfo.userBasicInfo.biggieQualifier);
                    biggieContainer.setVisibility(View.VISIBLE);
                    ucDivider.setVisibility(View.VISIBLE);
                    biggieIcon.setVisibility(View.VISIBLE);
                    StatManager.getInstance().recordEvent("vninegameshow", "grzy_all");
                } else {
                    biggieContainer.setVisibility(View.GONE);
                    ucDivider.setVisibility(View.GONE);
                    biggieIcon.setVisibility(View.GONE);
                }
                String ageText = userBasicInfo.birthday;
                String provinceText = userBasicInfo.province;
                String cityText = userBasicInfo.city;

                // Joins age and location with " | ". With an age part of 25 plus the age suffix,
                // province A and city B the text is 25<suffix> | AB; with an empty birthday the
                // text starts directly with province and city.
                String baseInfo = "";
                if (!TextUtils.isEmpty(ageText)) {
                    baseInfo = DateUtil.getAgeFromBirthday(ageText) + app.getString(R.string.txt_age);
                }
                if (!TextUtils.isEmpty(provinceText) || !TextUtils.isEmpty(cityText)) {
                    baseInfo = TextUtils.isEmpty(baseInfo) ? baseInfo : baseInfo + " | ";
                    baseInfo = baseInfo + provinceText + cityText;
                }

                //设置用户名字距离头像之间的间距：昵称没有年龄城市信息时的情况
                RelativeLayout.LayoutParams userNameLayoutParams =
                        (RelativeLayout.LayoutParams) userNameContainer.getLayoutParams();
                // With base info the name block is no longer centred and gets a 15dp top margin;
                // without it the block is centred in its parent with no margins.
                if (!TextUtils.isEmpty(baseInfo)) {
                    baseInfoText.setText(baseInfo);
                    baseInfoText.setVisibility(View.VISIBLE);
                    userNameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    userNameLayoutParams.setMargins(0, (int) app.getResources().getDimension(R.dimen.margin_15dp), 0, 0);
                } else {
                    baseInfoText.setVisibility(View.GONE);
                    userNameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    userNameLayoutParams.setMargins(0, 0, 0, 0);
                }
                userNameContainer.setLayoutParams(userNameLayoutParams);

                // A non-empty sign shows the row and divider with the title text colour and no
                // click; an empty sign hides both.
                if (!TextUtils.isEmpty(userBasicInfo.sign)) {
                    signText.setText(userBasicInfo.sign);
                    signText.setTextColor(app.getResources().getColor(R.color.nav_title_text_color));
                    signText.setClickable(false);
                    signContainer.setVisibility(View.VISIBLE);
                    topicDivider.setVisibility(View.VISIBLE);
                } else {
                    signContainer.setVisibility(View.GONE);
                    topicDivider.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(pageInfo.userBasicInfo.ucidRegTime)) {
                    String regDate = pageInfo.userBasicInfo.ucidRegTime;
                    // The registration time is cut at the first space to keep only the date. If
                    // the string has no space, it is shown as it is.
                    int spaceIndex = regDate.indexOf(" ");
                    if (spaceIndex >= 0) {
                        regDate = regDate.substring(0, spaceIndex);
                    }
                    memberDateText.setText(regDate + " " + app.getResources().getString(R.string.register));
                }
            }
            // Status 1 shows the member icon and any other status hides it; without member info
            // the icon keeps its previous state.
            if (userMemberInfo != null) {
                // 会员显示会员图标，否则隐藏
                if (userMemberInfo.status == 1) {
                    memberIcon.setVisibility(View.VISIBLE);
                } else {
                    memberIcon.setVisibility(View.GONE);
                }
            }
            ucNumberText.setText(String.valueOf(otherUcid));
            // 设置玩家等级信息
            if (levelInfo != null && !TextUtils.isEmpty(levelInfo.levelName)) {
                // The level is shown only when a level name exists. The number goes through the
                // user_level_info format string, and every match of the user_home_lv_rule string,
                // taken by replaceAll as a regular expression, is removed from the name.
                String levelText =
                        String.format(app.getResources().getString(R.string.user_level_info), levelInfo.level);
                ucLevelText.setText(levelText);
                levelText = levelInfo.levelName.replaceAll(app.getString(R.string.user_home_lv_rule), "");
                ucLevelDesText.setText(levelText);
                ucLevelText.setVisibility(View.VISIBLE);
                ucLevelDesText.setVisibility(View.VISIBLE);
            } else {
                ucLevelText.setText("");
                ucLevelDesText.setText("");
                ucLevelText.setVisibility(View.GONE);
                ucLevelDesText.setVisibility(View.GONE);
            }
            // A fans count of -1 or missing relation info makes the label invisible while it still
            // takes its space.
            if (pageInfo.userRelationInfo != null) {
                fansCount = pageInfo.userRelationInfo.fansCount;
                if (fansCount != -1) {
                    setFansCount(fansCount);
                } else {
                    fansCountText.setVisibility(View.INVISIBLE);
                }
            } else {
                fansCountText.setVisibility(View.INVISIBLE);
            }
            refreshTextViews();
        }

        /** 名称最大宽度 = 容器宽度 - 性别图标及间距 - 会员图标及间距 */
        int maxNameTextWidth =
                nameContainer.getWidth()
                        - (genderIcon.getWidth() + ToastUtil.dpToPx(app, 5))
                        - (memberIcon.getWidth() + ToastUtil.dpToPx(app, 5));

        // Width left for the name. With a 600px container, 40px icons and 5dp of 15px, the limit
        // is 600 - 55 - 55 = 490px. The widths are those of the last layout pass.
        nameText.setMaxWidth(maxNameTextWidth);
        /** 游戏列表刷新 */
        if (playGameContainer.getVisibility() != View.GONE) {
            // The game module is filled only while its container is still showing; without game
            // info it is hidden.
            if (pageInfo != null && pageInfo.userPlayGameInfo != null) {
                // The adapter is built even without an activity to learn the item count; it is
                // attached to the pager only when an activity is present.
                PlayGameAdapter playGameAdapter =
                        new PlayGameAdapter(attachedActivity, pageInfo.userPlayGameInfo.userPlayGameList, 0);
                if (playGameAdapter.getCount() > 0) {
                    if (attachedActivity != null) {
                        StatManager.getInstance().recordEventFull("gameshow", "grzy_tzw", "y", "");
                        playGameDefaultText.setVisibility(View.GONE);
                        gameListPager.setVisibility(View.VISIBLE);
                        gamePageIndicator.setVisibility(View.VISIBLE);
                        gameListPager.setAdapter(playGameAdapter);
                        final ViewGroup.LayoutParams lp = gameListPager.getLayoutParams();
                        // The pager height is one inflated item measured with unspecified specs (a
                        // spec of 0 means unspecified with size 0), plus 20dp.
                        View child = LayoutInflater.from(app).inflate(R.layout.play_game_item, null);
                        child.measure(0,0);
                        lp.height = child.getMeasuredHeight() + ToastUtil.dpToPx(app, 20f);
                        gameListPager.setLayoutParams(lp);
                    }
                    // A single game gets page count 0; more games get one page per item, so 3
                    // games give 3.
                    int pageSize = 0;
                    if(playGameAdapter.getCount() == 1){
                        pageSize = 0;
                    }else{
                        pageSize = playGameAdapter.getCount();
                    }
                    gamePageIndicator.setPageCount(pageSize);
                } else {
                    StatManager.getInstance().recordEventFull("gameshow", "grzy_tzw", "n", "");
                    playGameContainer.setVisibility(View.GONE);
                }
            } else {
                playGameContainer.setVisibility(View.GONE);// 无数据时直接隐藏这个模块
            }
        }

        /** 公会模块刷新 */
        if (guildInfoContainer.getVisibility() != View.GONE) {
            // setGuildVisible(false) also sets the whole card GONE, so the default texts set below
            // stay hidden; the card shows again only through setGuildVisible(true) when a guild
            // name exists.
            setGuildVisible(false);
            if (pageInfo != null && pageInfo.userGuildInfo != null) {
                // An empty guild name sets the no-guild text and records a negative show event; a
                // name fills icon, level and name and records a positive one.
                if (TextUtils.isEmpty(pageInfo.userGuildInfo.name)) {
                    guildDefaultText.setText(app.getString(R.string.txt_default_guild));
                    StatManager.getInstance().recordEventFull("guildshow", "grzy_tdgh", "n", "");
                } else {
                    StatManager.getInstance().recordEventFull("guildshow", "grzy_tdgh", "y", "");
                    String iconUrl = pageInfo.userGuildInfo.iconUrl;
                    guildIcon.setImageUrlWithOptions(iconUrl, displayOptions);
                    String levelStr =
                            String.format(app.getResources().getString(R.string.user_level_info),
                                    pageInfo.userGuildInfo.level);
                    guildLevelText.setText(app.getResources().getString(R.string.txt_guild_level_title) + levelStr);
                    guildNameText.setText(pageInfo.userGuildInfo.name);
                    setGuildVisible(true);
                    // The designation line prefers the guild title with its prefix, then the
                    // spokesman label, then the designation with its prefix; when none applies the
                    // text view keeps what it showed before.
                    String designationTitle = "";
                    if (TextUtils.isEmpty(pageInfo.userGuildInfo.title)) {
                        if (pageInfo.userGuildInfo.isSpokesman) {
                            designationTitle = app.getString(R.string.txt_guild_title1);
                        } else if (!TextUtils.isEmpty(pageInfo.userGuildInfo.designation)) {
                            designationTitle =
                                    app.getString(R.string.txt_user_guild_title1)
                                            + pageInfo.userGuildInfo.designation;
                        }
                    } else {
                        designationTitle = app.getString(R.string.txt_guild_title_prefix) + pageInfo.userGuildInfo.title;
                    }
                    if (!TextUtils.isEmpty(designationTitle)) {
                        guildAnotherNameText.setText(designationTitle);
                    }
                }
            } else {
                // Missing guild info sets the load-failure text instead of the no-guild text.
                guildDefaultText.setText(app.getString(R.string.txt_network_guild_fail));
            }
        }

        /** 帖子模块刷新 */
        if (pageInfo != null && pageInfo.userPostInfo != null) {
            // Post content is set only for a non-empty title, formatted into the published string
            // through the attached activity.
            if (!TextUtils.isEmpty(pageInfo.userPostInfo.title)) {
                postPanel.setContent(attachedActivity.getString(R.string.published, pageInfo.userPostInfo.title));
            }
        }

        /** 关注按钮状态 刷新 */
        if (pageInfo != null && pageInfo.userRelationInfo != null) {
            // Both states are stored before the button update, because updateFollowButton resets
            // blacklistStatus to 0 for states 1 and 3.
            followStatusPlaceholder = pageInfo.userRelationInfo.followStatus;
            blacklistStatus = pageInfo.userRelationInfo.blacklistStatus;
            updateFollowButton(followStatusPlaceholder);
        }
        /** 动态信息刷新 */
        if (pageInfo != null && pageInfo.userTopicPhotoListInfo != null && attachedActivity != null) {
            // Needs an attached activity. The count is placed on its own line only when positive,
            // so 7 gives "7<br/>" before the caption and 0 gives the caption alone.
            int count = pageInfo.userTopicPhotoListInfo.count;
            String showHtml = count > 0 ? count + "<br/>" : "";
            showHtml +=
                    "<font color=\"#999999\"><small><small>TA\u7684\u52a8\u6001</small></small></font>";
            recentTopicDesText.setText(Html.fromHtml(showHtml));

            topicAdapter = new RecentTopicAdapter(attachedActivity, pageInfo.userTopicPhotoListInfo.list);
            // Columns are capped at 4. The grid width is count*60dp + (count-1)*12dp; for 3 topics
            // at density 2 that is 3*120 + 2*24 = 408px.
            if (pageInfo.userTopicPhotoListInfo.list != null && pageInfo.userTopicPhotoListInfo.list.size() > 0) {
                recentTopicList.setAdapter(topicAdapter);
                final ViewGroup.LayoutParams gridParams = recentTopicList.getLayoutParams();
                int temp = 0;
                final GridView gridView = recentTopicList;
                if (gridView != null && gridView.getAdapter() != null) {
                    gridView.setNumColumns(gridView.getAdapter().getCount() > 4 ? 4 : gridView.getAdapter().getCount());
                    int iconWidth = ToastUtil.dpToPx(app, 60);
                    int itemSpacing = ToastUtil.dpToPx(app, 12);
                    temp = gridView.getAdapter().getCount() * iconWidth + (gridView.getAdapter().getCount() - 1)
                            * itemSpacing;
                }
                gridParams.width = temp;
                recentTopicList.setLayoutParams(gridParams);
                recentTopicList.setVisibility(View.VISIBLE);
                topicContainer.setVisibility(View.VISIBLE);
                topicDivider.setVisibility(View.VISIBLE);
                StatManager.getInstance().recordEvent("hismovingshow", "grzy_all",
                        String.valueOf(topicAdapter.getCount()));
            } else if (pageInfo.userTopicPhotoListInfo.count > 0) {
                // A positive count without thumbnails keeps the module as a tappable row without
                // the grid.
                recentTopicList.setVisibility(View.GONE);
                topicContainer.setVisibility(View.VISIBLE);
                topicDivider.setVisibility(View.VISIBLE);
            } else {
                // No topics: records a zero show count and hides the module and its divider.
                StatManager.getInstance().recordEvent("hismovingshow", "grzy_all", "0");
                topicContainer.setVisibility(View.GONE);
                topicDivider.setVisibility(View.GONE);
            }
        } else {
            StatManager.getInstance().recordEvent("hismovingshow", "grzy_all", "0");
            topicContainer.setVisibility(View.GONE);
            topicDivider.setVisibility(View.GONE);
        }
        /** 标签信息的刷新 */
        bindHobbyTags(pageInfo);
        // Applied last so the spread setting overrides the buttons made visible at the start of
        // this method.
        if (!spreadLayout) {
            headerBar.setMoreVisible(false);
            addFriendContainer.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
            stateView.getEmptyView().findViewById(R.id.empty_button).setVisibility(View.GONE);
        }
    }

    /**
     * bind hobby tag list to ui
     */
    private void bindHobbyTags(UserHomePageInfo pageInfo) {
        // Rebuilds the tag area only while attached. Each category with at least one tag adds a
        // block with its type icon, a NormalTagLayout of its tags and a trailing divider; the edit
        // button is hidden. count sums the tags of all categories and decides whether the area
        // shows.
        if (getActivity() != null) {
            int count = 0;
            if (pageInfo != null && pageInfo.userHobbyCategories != null) {
                // Old rows are removed only when a category list exists; with no list the area is
                // just hidden with count 0.
                tagContainer.removeAllViews();
                Activity activity = getActivity();
                LayoutInflater inflater = LayoutInflater.from(activity);
                ArrayList<UserHobbyCategory> hobbyCategoryList = pageInfo.userHobbyCategories;
                if (hobbyCategoryList.size() > 0) {
                    for (int i = 0, size = hobbyCategoryList.size(); i < size; i++) {
                        UserHobbyCategory category = hobbyCategoryList.get(i);
                        LinearLayout tagViews =
                                (LinearLayout) inflater.inflate(R.layout.homepage_tag_container, null);
                        ImageView tagCategoryIcon = (ImageView) tagViews.findViewById(R.id.iv_tag_category_icon);
                        View editBtn = tagViews.findViewById(R.id.ll_tag_category_edit_btn);
                        editBtn.setVisibility(View.GONE);
                        int padding = (int) getResources().getDimension(R.dimen.size_9);
                        LinearLayout tagContentContainer =
                                (LinearLayout) tagViews.findViewById(R.id.ll_tag_category_container);
                        tagCategoryIcon.setImageResource(CommonViewHelper.getHomepageTabIcon(category.type));
                        // A category without tags adds nothing, not even a divider, and leaves
                        // count unchanged.
                        if (category.categoryTags.size() > 0) {
                            count += category.categoryTags.size();
                            LinearLayout.LayoutParams lp =
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                            NormalTagLayout infoLayout = new NormalTagLayout(activity, category.type);
                            infoLayout.setLayoutParams(lp);
                            infoLayout.setPadding(0, padding, 0, padding);
                            infoLayout.setTags(category.categoryTags);
                            infoLayout.clickListener = new OtherHomePageTagClickListener(this);
                            tagContentContainer.addView(infoLayout);
                            tagViews.setLayoutParams(lp);
                            tagContainer.addView(tagViews);
                            tagContainer.addView(CommonViewHelper.createDivider(activity));
                        }
                    }
                    if (tagContainer.getChildCount() > 0) {
                        // remove the last divider
                        tagContainer.removeViewAt(tagContainer.getChildCount() - 1);
                    }
                }
                // Records the total tag count, 0 included, whenever a category list was present.
                StatManager.getInstance().recordEvent("interestshow", "grzy_tdxq", String.valueOf(count));
            }
            tagInfoView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);// 没有数据时隐藏
        }
    }

    // New thumbnail view on the application context with the default icon as background until its
    // image loads.
    private NGImageView createPhotoView() {
        NGImageView photoView = new NGImageView(app);
        photoView.setBackgroundResource(R.drawable.default_icon_9u);
        return photoView;
    }

    // Switches the guild detail views and the card together, with the default text opposite; false
    // therefore hides the whole card as well.
    private void setGuildVisible(boolean visible) {
        int guildVisibility = visible ? View.VISIBLE : View.GONE;
        int defaultVisibility = visible ? View.GONE : View.VISIBLE;
        guildIcon.setVisibility(guildVisibility);
        guildLevelText.setVisibility(guildVisibility);
        guildNameText.setVisibility(guildVisibility);
        guildAnotherNameText.setVisibility(guildVisibility);
        guildEnterIcon.setVisibility(guildVisibility);
        guildDefaultText.setVisibility(defaultVisibility);
        guildInfoContainer.setVisibility(guildVisibility);
    }

    // Views found in onCreateView. voiceText's icon and label follow the playback callbacks, and
    // the name block's layout rules change with the base info on bind.
    private LinearLayout voiceContainer;
    private TextView voiceText;
    // Shown through setFansCount, or made invisible when no count is known.
    private TextView fansCountText;
    private TextView memberDateText;
    private LinearLayout userNameContainer;
    private RelativeLayout nameContainer;

    // Gender 0 shows the women icon and 1 the men icon; any other value hides it, as -1 does on
    // the IM entry and 2 for missing info.
    private void setGenderIcon(int gender) {
        switch (gender) {
        case 0:
            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.icon_women);
            break;
        case 1:
            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.icon_men);
            break;
        default:
            genderIcon.setVisibility(View.GONE);
            break;
        }
    }

    // Returns the stored remark, or an empty string when the record, its remark info or the remark
    // is missing.
    private String getRemark() {
        return homePageInfo != null && homePageInfo.userRemarkInfo != null
                && !TextUtils.isEmpty(homePageInfo.userRemarkInfo.remark) ? homePageInfo.userRemarkInfo.remark : "";
    }

    // Re-attaches the copy menu to the name, number and sign texts after their content changes.
    private void refreshTextViews() {
        CopyMenuHelper.setupTextMenu(nameText);
        CopyMenuHelper.setupTextMenu(ucNumberText);
        CopyMenuHelper.setupTextMenu(signText);
    }

    @Override
    public final void onScrolled(int offset) {
        // Fading happens only with a loaded record that has a non-empty avatar; otherwise the bar
        // keeps its current alpha.
        if (homePageInfo == null || homePageInfo.userBasicInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(homePageInfo.userBasicInfo.customAvatar)) {
            return;
        }
        float start = 0.0f;
        if (!scrollLimitMeasured) {// 滚动范围只计算一次
            // The range is the gap between viewport and content height, capped at headerHeight.
            // With viewport 1200, content 1800 and header 449 it is 449; an offset of 224 then
            // gives alpha about 0.5, and any offset above 449 gives 1.
            int childHeight = contentScrollView.getMeasuredHeight();
            int contentHeight = contentScrollView.getChildAt(0).getHeight();
            int difference = Math.abs(childHeight - contentHeight);
            maxScrollOffset = difference > headerHeight ? headerHeight : difference;
            scrollLimitMeasured = true;
        }
        if (offset > maxScrollOffset) {
            start = 1.0f;
        } else {
            start = offset / (maxScrollOffset * 1.0f);
        }
        setHeaderAlpha(start);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Photo taps open the viewer only after a response arrived and a photo list exists,
        // passing the whole list and the tapped position in view mode.
        if (dataLoaded && photoInfo != null) {
            StatManager.getInstance().recordEventFull("btn_photo", "grzy_gd", "", "");
            Bundle b = new Bundle();
            b.putParcelable("param_photo_info", photoInfo);
            b.putBoolean("param_is_edit_mode", false);
            b.putInt("param_photo_index", position);
            startFragment(PhotoViewFragment.class, b);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean goBack() {
        return super.goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The action value is n while the button shows the follow label and y otherwise. statPage
        // is the one chosen after loading and stays null for types 3 and 5.
        case R.id.btn_follow:
            String statPage = this.statPage;
            String action = followButton.getText().toString().equals(getString(R.string.text_follow)) ? "n" : "y";
            String relation = getRelationTag();
            StatManager.getInstance().recordEventFull("btn_attention", statPage, action, relation);

            Bundle b = new Bundle();
            final long tagetId = otherUcid;
            b.putLong("targetUcid", tagetId);
            b.putString("param_stat_a1", "grzy_all");
            String sendMessage;
            // States 1 and 3 send a cancel request, anything else an add request. The button is
            // not changed here; onNotify updates it when a follow state change notification
            // arrives.
            switch (followStatusPlaceholder) {
            case 1: // 已关注
                sendMessage = "sns_relationship_follow_user_cancel";
                break;
            case 3: // 相互关注
                sendMessage = "sns_relationship_follow_user_cancel";
                break;
            default: // 其它状态都是默认关注状态
                sendMessage = "sns_relationship_follow_user_add";
                break;
            }
            sendMessageForResult(sendMessage, b, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    FollowUserResult followUserResult =
                            (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
                    // States 1 or 3 in the result count as success; a result with a code other
                    // than -1 that is not a success records a failure with that code.
                    if (null != followUserResult
                            && (followUserResult.state == 1 || followUserResult.state == 3)) {
                        /** 点击关注 成功 */
                        StatManager.getInstance().recordEvent("attentionsuccess", OtherHomePageFragment.this.statPage);
                    } else if (null != followUserResult && followUserResult.code != -1
                            && !followUserResult.isSuccess()) {
                        StatManager.getInstance().recordEvent("attentionfail", OtherHomePageFragment.this.statPage,
                                String.valueOf(followUserResult.code));
                    }
                }
            });
            BehaviorStat.getInstance().addBehavior("other_home", "dowhat_follow");
            break;
        case R.id.info_biggie_container:
            StatManager.getInstance().recordEventFull("btn_vninegame", "grzy_all", "", "");
            // The click is always recorded; the biggie link opens only when present, with a JSON
            // holding the qualifier and target id.
            if (homePageInfo != null && homePageInfo.userBasicInfo != null
                    && !TextUtils.isEmpty(homePageInfo.userBasicInfo.biggieGotoUrl)) {
                JSONObject testInfo = new JSONObject();
                ToastUtil.put(testInfo, "biggieQualifier", homePageInfo.userBasicInfo.biggieQualifier);
                ToastUtil.put(testInfo, "targetUcid", otherUcid);
                AppUtils.switchToPage(null, testInfo, homePageInfo.userBasicInfo.biggieGotoUrl);
            }
            break;

        case R.id.info_topic_container:
            StatManager.getInstance().recordEvent("list_hismoving", "grzy_all");
            Bundle bundle = new Bundle();
            // Opens the feed list of the viewed user by sending its id to the framework.
            bundle.putLong("ucid", otherUcid);
            FrameworkFacade.getInstance().getEnvironment()
                    .sendMessage("sns_feed_enter_user_feed_list_fragment", bundle);
            break;
        case R.id.user_guild_info_container:
            if (homePageInfo != null && homePageInfo.userGuildInfo != null) {
                String.valueOf(homePageInfo.userGuildInfo.guildId);
                // Opens the guild home path with the bound guild id appended as query value.
                AppUtils.switchToPage("guild_home", null,
                        "/guild/home.html?guildId=" + homePageInfo.userGuildInfo.guildId);
            }
            break;
        case R.id.btn_voice:
            StatManager.getInstance().recordEventFull("btn_voice", "grzy_jbzl", "", "");
            // Playback needs a network connection; offline it shows a toast instead.
            if (NetworkUtils.isConnected(app)) {
                playVoice();
            } else {
                ToastUtil.showToast(R.string.txt_network_fail_1);
            }
            break;
        case R.id.btn_add_as_friend_or_send_message:
            BehaviorStat.getInstance().addBehavior("other_home", "dowhat_chat");
            startChat();
            break;
        }
    }

    // Records two chat events, one under a fixed page and one with getStatPage and the target id,
    // then opens a single chat with otherUcid through a synchronous framework message.
    private void startChat() {
        StatManager
                .getInstance()
                .recordEvent("btn_chat", "wdzy_wdxq-gtxqtx",
                        getRelationTag());
        StatManager.getInstance().recordEventFull("btn_chat", getStatPage(), "" + otherUcid, getRelationTag());

        Bundle b = new Bundle();
        b.putInt("biz_type", ChatConstants.ChatType.SingleChat.value);
        b.putLong("target_id", otherUcid);
        b.putBoolean("back_to_home", false);
        b.putString("refer", "grzy_all");
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", b);
    }

    // Builds the prompt handed to the login flow from the menu: the login string as display name,
    // an empty avatar, the summary "floatview" and a stat a1 of "grzy_all".
    private LoginInfo createLoginTip() {
        LoginInfo accountInfo = new LoginInfo(1);
        accountInfo.displayName = app.getString(R.string.login);
        accountInfo.avatarUrl = "";
        accountInfo.summary = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "grzy_all";
        accountInfo.statInfo = statInfo;
        return accountInfo;
    }

    // Fetches the account info, dropping the result, and then reports whether the session is
    // valid.
    private static boolean isLoggedIn() {
        AccountState.getInstance().getAccountInfo();
        return UserSession.isSessionValid();
    }

    private void playVoice() {
        // A new VoicePlayButton is created for each call and handed to the controller with the
        // message; this fragment receives the play callbacks.
        if (voiceInfo != null) {
            VoicePlayButton voicePlayButton = new VoicePlayButton(getActivity());
            VoicePlayController
                .getInstance(app)
                .play(voicePlayButton,
                        voiceInfo, this);
        }
    }

    @Override
    public final void onSuccess() {
        // Starts playback again when this callback reports success.
        playVoice();
    }

    @Override
    public final void onFailure() {
        ToastUtil.showToast(R.string.txt_net_work_fail_2);
    }

    @Override
    public final void onPlayStarted() {
        // Playback started: the voice row switches to the stop icon and the playing label.
        Drawable drawableStoped = app.getResources().getDrawable(R.drawable.icon_stop_press);
        drawableStoped.setBounds(0, 0, drawableStoped.getIntrinsicWidth(), drawableStoped.getIntrinsicHeight());
        voiceText.setCompoundDrawables(drawableStoped, null, null, null);
        voiceText.setText(app.getResources().getString(R.string.txt_user_voice_play_title));
    }

    @Override
    public final void onError() {
        // do nothing
    }

    @Override
    public final void onPlayStopped() {
        // Stopped and completed playback both restore the play icon and the idle label.
        Drawable drawableStoped = app.getResources().getDrawable(R.drawable.icon_play_press);
        drawableStoped.setBounds(0, 0, drawableStoped.getIntrinsicWidth(), drawableStoped.getIntrinsicHeight());
        voiceText.setCompoundDrawables(drawableStoped, null, null, null);
        voiceText.setText(app.getResources().getString(R.string.txt_user_voice_stop_title));
    }

    @Override
    public final void onCompletion(int duration, String path) {
        // 重置
        Drawable drawableStoped = app.getResources().getDrawable(R.drawable.icon_play_press);
        drawableStoped.setBounds(0, 0, drawableStoped.getIntrinsicWidth(), drawableStoped.getIntrinsicHeight());
        voiceText.setCompoundDrawables(drawableStoped, null, null, null);
        voiceText.setText(app.getResources().getString(R.string.txt_user_voice_stop_title));
    }

    @Override
    public final void onResult(boolean t) {
        // The boolean argument is ignored; a friend deletion request for otherUcid is sent.
        Bundle b = new Bundle();
        b.putLong("ucid", otherUcid);
        FrameworkFacade.getInstance().getEnvironment()
                .sendMessageForResult("im_friend_delete_friend", b, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // On success the page reloads with a forced refresh before the toast; a
                        // request failure appends the server message to the failure text.
                        if (bundle.getBoolean("result")) {
                            boolean resultData = bundle.getBoolean("resultData");
                            if (resultData) {
                            	loadUserInfoFor(OtherHomePageFragment.this, true);
                                ToastUtil.showToast(R.string.txt_delete_friend_success);
                            } else {
                                ToastUtil.showToast(R.string.txt_delete_friend_fail);
                            }
                        } else {
                            String message = bundle.getString("error_message");
                            ToastUtil.showToastText(app.getString(R.string.txt_delete_friend_fail) + message);
                        }
                    }
                });
    }

    @Override
    public final void onPositiveClick() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = activity;
    }

    // Item 0 edits the remark, 1 toggles the blacklist and 2 files a report; remark and report
    // first start the login flow when the session is not valid.
    @Override
    public final void onMenuItemClick(MoreMenuPopup.MenuItem item) {
        Bundle bundle = new Bundle();
        switch (item.id) {
        case 0:
            // The remark event is recorded whether the dialog opened or login was started.
            if (isLoggedIn()) {
                startRemarkDialog(bundle);
            } else {
            	OtherHomePageResponseCallback loginTipCallback =new OtherHomePageResponseCallback(this, createLoginTip(), bundle);
                AccountManager.getInstance().login(loginTipCallback);
            }
            StatManager.getInstance().recordEvent("btn_remark", "grzy_all", getRelationTag());
            break;
        case 1:
            bundle.putLong("targetUcid", otherUcid);
            bundle.putString("param_stat_a1", getStatPage());
            bundle.putString("relation", getRelationTag());
            String message = null;
            // States 1 and 3 send a cancel request and record the cancel event; any other state
            // sends an add request.
            if (blacklistStatus == 1 || blacklistStatus == 3) {
                message = "sns_relationship_blacklist_cancel";
                StatManager.getInstance().recordEvent("btn_cancelblack", getStatPage(), getRelationTag());
            } else {
                message = "sns_relationship_blacklist_add";
                StatManager.getInstance().recordEvent("btn_black", getStatPage(), getRelationTag());
            }
            sendMessage(message, bundle);
            break;
        case 2:
            if (isLoggedIn()) {
                StatManager.getInstance().recordEventFull("btn_report", "grzy_all", getRelationTag(), "");
                if (getActivity() != null) {
                    bundle.putInt("complain_type", 2);
                    bundle.putInt("reportType", 1);
                    // 被举报对象UCID
                    bundle.putString("targetId", "" + otherUcid);
                    // Scene type 8 when the arguments carry both a comment id and extParam, 7 when
                    // they carry a topic id, otherwise 4 for the user.
                    if (getBundleArguments() != null && !TextUtils.isEmpty(getBundleArguments().getString("commentId"))
                            && !TextUtils.isEmpty(getBundleArguments().getString("extParam"))) {
                        // 举报评论
                        bundle.putInt("sceneType", 8);
                        bundle.putString("extParam", getBundleArguments().getString("extParam"));
                        bundle.putString("sceneObjectId", getBundleArguments().getString("commentId"));
                    } else if (getBundleArguments() != null
                            && !TextUtils.isEmpty(getBundleArguments().getString("topicId"))) {
                        bundle.putInt("sceneType", 7);
                        bundle.putString("sceneObjectId", getBundleArguments().getString("topicId"));
                    } else {
                        bundle.putInt("sceneType", 4);
                    }
                    sendMessage("im_complain_start_edit", bundle);
                }
            } else {
                LoginInfo loginTip = createLoginTip();
                OtherHomePageFollowCallback loginTipCallback =new OtherHomePageFollowCallback(OtherHomePageFragment.this, loginTip);
                AccountManager.getInstance().login(loginTipCallback);
            }
            break;
        }
    }

    /**
     * 发送请求启动备注界面
     */
    private void startRemarkDialog(Bundle bundle) {
        // Prefills the dialog with the current remark, or the user name when no remark exists; an
        // empty string is sent when the name is unknown.
        bundle.putLong("targetUcid", otherUcid);
        String remark = getRemark();
        String title = "";
        if (homePageInfo != null && homePageInfo.userBasicInfo != null
                && !TextUtils.isEmpty(homePageInfo.userBasicInfo.userName)) {
            title = homePageInfo.userBasicInfo.userName;
        }
        bundle.putString("remark", TextUtils.isEmpty(remark) ? title : remark);
        bundle.putString("nick_name", title);
        bundle.putString("relation", getRelationTag());
        FrameworkFacade.getInstance().getEnvironment()
                .startDialogFragment(ChangeRemarkFragment.class.getName(), bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // After the dialog returns, the window's soft input mode is set to resize,
                        // when the fragment is still added.
                        if (isAdded()) {
                            getActivity().getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        }
                        // A returned bundle replaces the remark info on the stored record even
                        // when the fragment is gone; views change only while it is added, and the
                        // notification is sent either way with the dialog's bundle.
                        if (bundle != null && getHomePageInfo(OtherHomePageFragment.this) != null) {
                            final String remark = bundle.getString("remark");
                            getHomePageInfo(OtherHomePageFragment.this).userRemarkInfo = new UserRemarkInfo();
                            getHomePageInfo(OtherHomePageFragment.this).userRemarkInfo.remark = remark;
                            if (isAdded()) {
                                ToastUtil.showToast(R.string.modify_success);
                                nameText.setText(remark);
                                headerBar.setTitle(remark);
                            }
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendNotification(Notification.obtain("base_biz_user_remark_changed", bundle));
                        }
                    }
                });
    }

    @Override
    public final void onPageScrolled(int position, float off, int offp) {

    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // The indicator is synced only when a swipe settles, reading the pager's current item.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            gamePageIndicator.setCurrentPage(gameListPager.getCurrentItem());
        }
    }

    // States 1 and 3 show the followed or mutual labels with their icons and reset blacklistStatus
    // to 0; other states show the follow label. The button is always re-enabled first.
    private void updateFollowButton(int followStatus) {
        followButton.setEnabled(true);
        if (followStatus == 1) {
            followButton.setText(app.getString(R.string.text_has_followed));
            blacklistStatus = 0;// 关注用户时，将状态重置为“未被添加到黑名单状态”
            Drawable drawable = app.getResources().getDrawable(R.drawable.more_btn_attention_normal);
            followButton.setCompoundDrawables(drawable, null, null, null);
            followButton.setTextColor(app.getResources().getColorStateList(R.color.cpb_error_state_text_color_selector));
        } else if (followStatus == 3) {
            followButton.setText(app.getString(R.string.each_follow));
            blacklistStatus = 0;
            Drawable drawable = app.getResources().getDrawable(R.drawable.im_remark_follow_each_other);
            followButton.setCompoundDrawables(drawable, null, null, null);
            followButton.setTextColor(app.getResources().getColorStateList(R.color.cpb_error_state_text_color_selector));
        } else {
            followButton.setText(app.getString(R.string.text_follow));
            Drawable drawable = app.getResources().getDrawable(R.drawable.im_icon_add_friend);
            followButton.setCompoundDrawables(drawable, null, null, null);
            followButton.setTextColor(app.getResources().getColor(R.color.color_fb7217));

        }
        // State 9 hides the button; every other state shows it.
        if (followStatus == 9) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Follow changes update the stored state and the button; blacklist changes update only the
        // stored state.
        if (notification.mId.equals("sns_relationship_follow_user_state_change")) {
            FollowUserResult result = notification.mBundleData.getParcelable("key_bundle_relationship_result");
            if (result != null) {
                followStatusPlaceholder = result.getFollowStatus();
                updateFollowButton(followStatusPlaceholder);
            }
        } else if (notification.mId.equals("sns_relationship_blacklist_state_change")) {
            BlacklistResult result = notification.mBundleData.getParcelable("key_bundle_relationship_result");
            if (result != null) {
                blacklistStatus = result.state;
            }
        } else if (notification.mId.equals("sns_relationship_follow_unfollow_user_state_change")) {
            // The fans count moves by one: up when the stored follow state is 1 or 3, down
            // otherwise, and the label is redrawn.
            if (followStatusPlaceholder == 1
                    || followStatusPlaceholder == 3) {
                setFansCount(++fansCount);
            } else {
                setFansCount(--fansCount);
            }
        }
    }

    // Builds the count label through SpannedCountBuilder and makes the label visible.
    private void setFansCount(int count) {
        fansCountText.setText(SpannedCountBuilder.buildCountLabel(count,
                app.getString(R.string.user_home_fans_text)));
        fansCountText.setVisibility(View.VISIBLE);
    }

    /**
     * 根据进入页面的类型得到统计来源
     */
    private String getStatPage() {
        // Stat page used by chat and blacklist events. This table differs from the one in
        // loadUserInfo, for example for type 7, and types 3, and 0 without statInfo, give null.
        String statPage = null;
        switch (pageType) {
        case 0:
            if (statInfo != null) {
                statPage = statInfo.a1;
            }
            break;
        case 3:
            break;
        case 4:
            statPage = "imltxqy_all";
            break;
        case 5:
            statPage = "tdzy_all_grzx_fk";
            break;
        case 6:
            statPage = "tdzy_all_grzx_fk";
            break;
        case 7:
            statPage = "wdtz_sc";
            break;
        case 8:
            statPage = "bksy_all";
            break;
        case 9:
            statPage = "tzxq_all";
            break;
        case 11:
            statPage = "imxx_hy";
            break;
        case 13:
            statPage = "fslb_all";
            break;
        case 14:
            statPage = "gzlb_all";
            break;
        case 16:
            statPage = "tdzy_all_mxbl_all";
            break;
        case 17:
            statPage = "tdzy_all_mxbl_mrtgrb";
            break;
        default:
            statPage = "tdzy_all_qt_all";
            break;
        }
        return statPage;
    }

    /**
     * 获取用户与聊天对象的之间关系的描述 msr普通关系 gz关注 hxgz互相关注 lh拉黑 blh被拉黑
     */
    final String getRelationTag() {
        // Blacklist values 1 and 2 win over the follow state; other blacklist values fall through
        // to the follow switch, where values outside 0 to 3 give an empty string.
        String temp = "";
        if (blacklistStatus == 1) {
            temp = "lh";
        } else if (blacklistStatus == 2) {
            temp = "blh";
        } else {
            switch (followStatusPlaceholder) {
            case 0:
                temp = "msr";
                break;
            case 1:
            case 2:
                temp = "gz";
                break;
            case 3:
                temp = "hxgz";
                break;
            }
        }
        return temp;
    }
}
