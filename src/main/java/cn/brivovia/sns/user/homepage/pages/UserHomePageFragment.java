/*
 * Shows the signed-in user's own home page. onCreateView binds the views once and requests the
 * page info. HomePageInfoListener stores the reply and calls showHomePage. refreshInfo redraws the
 * name, base info, signature, post, photo wall, recent topics and hobby categories from
 * homePageInfo. Edit pages return bundles that handleResult uses to replace homePageInfo, while
 * other callbacks update one part and redraw. showHomePage also starts follow-up requests for
 * topic photos, the hobby guide and location.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.location.pojo.LocationInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.homepage.widget.PullScrollView;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.DateUtil;
import unnamed.EditModeClickListener;
import unnamed.HobbyStatePrefs;
import unnamed.HomePageActionListener;
import unnamed.ImageLoader;
import unnamed.ImageOptionsRegistry;
import unnamed.LocationRequestListener;
import unnamed.MaskDismissListener;
import unnamed.UserHomePhotoClickListener;
import unnamed.RecentTopicAdapter;
import unnamed.ScrollToViewRunnable;
import unnamed.StatManager;
import unnamed.TextInfoPanelListener;
import unnamed.ToastUtil;
import unnamed.UpdateUserInfoRequest;
import unnamed.UserHomeEditClickListener;
import unnamed.UserHomeHobbyClickListener;
import unnamed.UserHomeRefreshTask;
import unnamed.UserHomeTagClickListener;
import unnamed.UserSession;
import unnamed.CommonViewHelper;

/**
 * 我的主页
 */
public class UserHomePageFragment extends BrivoviaBizFragment {

    /** 照片墙最多张数，不满时末尾放一个上传入口 */
    private static final int MAX_PHOTO_COUNT = 8;

    private PullScrollView contentScrollView;
    private MaskFrameLayout maskLayout;
    private SubToolBar headerBar;
    private ImageView titleBackground;
    private DraggableGridView photoGridView;
    private TextView nameText;
    private TextView baseInfoText;
    private LinearLayout signContainer;
    private TextView signText;
    private TextInfoPanel postPanel;
    private View topicContainer;
    private GridView recentTopicList;
    private LinearLayout tagContainer;
    /**
     * Set once in onCreateView and used for every image on the photo wall.
     */
    private ImageLoader.DisplayOptions displayOptions;

    /** 用户首页信息 */
    UserHomePageInfo homePageInfo;
    /** 没有相册时由头像拼出的相册 */
    private UserPhotoInfo photoInfo;

    /**
     * The signed-in user's id from UserSession; every request sent from here targets it.
     */
    private long ucid;
    /** 加载失败后，状态视图显示错误而不是加载中 */
    private boolean reloading;
    /**
     * True once showHomePage has run; onResume refreshes only then, and clearLoaded resets it.
     */
    private boolean dataLoaded;
    /** 兴趣引导的遮罩正在显示 */
    private boolean editMode;
    /**
     * Makes the view lookup and the first request run on the first onCreateView call only.
     */
    private boolean initialized;

    private String provinceName;
    private String cityName;
    /**
     * In fetchLocation's callback, provinceId and cityId are copied from the existing basic info,
     * not from the location.
     */
    private int provinceId;
    private int cityId;

    /**
     * 统计用的标签键，如 "wdzy_wdxq-3"
     */
    public static String buildTagKey(String prefix, int type) {
        // Plain concatenation with no separator: buildTagKey("wdzy_wdxq-", 3) gives "wdzy_wdxq-3",
        // so the prefix must supply its own dash.
        return prefix + type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView across calls, and dataLoaded is reset only when
        // a new view is inflated.
        if (contentView == null) {
            dataLoaded = false;
            contentView = inflater.inflate(R.layout.homepage_user_homepage, container, false);
        }
        if (!initialized) {
            AccountState.getInstance().getAccountInfo();
            ucid = UserSession.getUcid();
            displayOptions = ImageOptionsRegistry.getPicOptions(6);

            stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new EditModeClickListener(this));

            headerBar = (SubToolBar) findViewSafe(R.id.header_bar);
            headerBar.listener = new HomePageActionListener(this);
            headerBar.showShareButton();

            titleBackground = (ImageView) findViewSafe(R.id.homepage_title_background);
            contentScrollView = (PullScrollView) findViewSafe(R.id.homepage_content);
            contentScrollView.headerView = titleBackground;

            maskLayout = (MaskFrameLayout) findViewSafe(R.id.mask_layout);
            maskLayout.listener = new MaskDismissListener(this);

            photoGridView = (DraggableGridView) findViewSafe(R.id.homepage_photo_gridview);
            photoGridView.editable = false;
            photoGridView.dragEnabled = false;

            nameText = (TextView) findViewSafe(R.id.info_name);
            baseInfoText = (TextView) findViewSafe(R.id.info_base_text);
            signContainer = (LinearLayout) findViewSafe(R.id.user_sign_container);
            signText = (TextView) findViewSafe(R.id.info_sign);
            signContainer.setOnClickListener(this);

            postPanel = (TextInfoPanel) findViewSafe(R.id.user_post_panel);
            postPanel.setTitle(getString(R.string.my_post));
            postPanel.setContentHint(getString(R.string.txt_user_post_default_content));
            postPanel.listener = new TextInfoPanelListener(this);

            topicContainer = findViewSafe(R.id.info_topic_container);
            recentTopicList = (GridView) findViewSafe(R.id.recent_topic_list);
            topicContainer.setOnClickListener(this);

            tagContainer = (LinearLayout) findViewSafe(R.id.ll_tag_container);

            // The request goes out before setLoadState(true). When offline, requestUserInfoOf has
            // already set reloading, so the state view opens on the error view instead of the
            // loading view.
            requestUserInfoOf();
            setLoadState(true);
            initialized = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == signContainer) {
            // The sign page needs both the page info and its basic info, which
            // SignChangeResultListener later writes into.
            if (homePageInfo == null || homePageInfo.userBasicInfo == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("source_sign", homePageInfo.userBasicInfo.sign);
            bundle.putParcelable("user_homepage_info", homePageInfo);
            startFragmentForResult(ChangeSignFragment.class, bundle, new SignChangeResultListener(this));
            // The sign page must not resize this page under it; the result callback sets resize
            // mode back.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else if (v == topicContainer) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", ucid);
            sendMessage("sns_feed_enter_user_feed_list_fragment", bundle);
        } else {
            // Any other clicked view is passed to the base fragment.
            super.onClick(v);
        }
    }

    /**
     * 请求自己的主页信息，结果交给 HomePageInfoListener
     */
    public void requestUserInfoOf() {
        // When offline, no request is sent and no listener will fire, so only the next
        // setLoadState call decides what the state view shows.
        if (!NetworkUtils.isConnected(app)) {
            setReloading(true);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", ucid);
        bundle.putInt("needRecommendList", 0);
        sendMessageForResult("get_user_info_request", bundle, new HomePageInfoListener(this));
    }

    /**
     * 主页信息到达：显示内容，再拉取动态相册、兴趣引导和所在地
     */
    void showHomePage() {
        // Clearing reloading means a later setLoadState(true) shows the loading view, not the
        // error view.
        dataLoaded = true;
        setReloading(false);
        setLoadState(false);
        refreshInfo(homePageInfo);

        Bundle photoBundle = new Bundle();
        photoBundle.putLong("ucid", ucid);
        photoBundle.putInt("show_count", 4);
        // The follow-up requests start only after a successful load, and each result comes back
        // through its own listener.
        sendMessageForResult("sns_feed_get_topic_photo_list", photoBundle, new TopicPhotoListListener(this));

        HobbyStatePrefs.getInstance();
        // The guide opens only while the hobby feature is on and no category holds a tag;
        // getTagCount also returns 0 when there are no categories.
        if (HobbyStatePrefs.hobbyEnabled && getTagCount() == 0) {
            startFragmentForResult(HobbyGuideFragment.class, new Bundle(), new HobbyGuideResultListener(this));
        }

        // homePageInfo is non-null here, because HomePageInfoListener checks it before calling
        // showHomePage.
        UserInfo basicInfo = homePageInfo.userBasicInfo;
        // The location is fetched only when both province and city are empty; either one being set
        // skips the fetch.
        if (basicInfo != null && TextUtils.isEmpty(basicInfo.province) && TextUtils.isEmpty(basicInfo.city)) {
            fetchLocation(basicInfo);
        }
    }

    /**
     * 没有所在地时定位一次，并把定位到的省市存到资料里
     */
    private void fetchLocation(final UserInfo basicInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", -1);
        sendMessageForResult("sns_feed_location_fetch", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                LocationInfo location = result == null ? null : (LocationInfo) result.getParcelable("location_info");
                // The callback can arrive after the fragment is detached, in which case nothing is
                // stored or sent.
                if (location == null || !isAdded()) {
                    return;
                }
                provinceName = location.getProvince();
                cityName = location.getCity();
                provinceId = basicInfo.provinceId;
                cityId = basicInfo.cityId;
                // Gender and birthday are sent unchanged along with the ids, and
                // LocationRequestListener receives the reply.
                new UpdateUserInfoRequest(basicInfo.gender, basicInfo.birthday, provinceId, cityId)
                        .executeAsync(new LocationRequestListener(UserHomePageFragment.this));
            }
        });
    }

    /**
     * 编辑页、标签页等返回的主页信息替换当前信息
     */
    public void handleResult(Bundle resultData) {
        // A null bundle changes nothing, and neither does a bundle without page info.
        if (resultData == null) {
            return;
        }
        // The class loader must be set before getParcelable, so the page info class can be found
        // while unparcelling.
        resultData.setClassLoader(UserHomePageInfo.class.getClassLoader());
        UserHomePageInfo info = resultData.getParcelable("user_homepage_info");
        if (info != null) {
            homePageInfo = info;
            refreshInfo(homePageInfo);
        }
    }

    public UserHomePageInfo getHomePageInfo() {
        return homePageInfo;
    }

    public long getUcid() {
        return ucid;
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    public void clearLoaded() {
        dataLoaded = false;
    }

    /**
     * true 显示状态视图（加载中，或加载失败后的错误），false 显示内容
     */
    public void setLoadState(boolean show) {
        // false always shows content. true shows the error view after a failure, with the argument
        // telling whether the network is down, and shows the loading view otherwise.
        if (!show) {
            stateView.setState(NGStateView.ViewState.CONTENT);
        } else if (reloading) {
            stateView.showError(!NetworkUtils.isConnected(app));
        } else {
            stateView.setState(NGStateView.ViewState.LOADING);
        }
    }

    void setUserTags(List hobbyTags) {
        // The tags are copied into a new list, so later changes to the caller's list do not reach
        // the page info; elements of the raw list are treated as UserHobbyTag.
        homePageInfo.userHobbyTags = new ArrayList<UserHobbyTag>(hobbyTags);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 兴趣引导：进入时显示遮罩，退出时收起
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The mask is shown exactly while editMode is true.
        maskLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    public MaskFrameLayout getMaskLayout() {
        return maskLayout;
    }

    public PullScrollView getScrollView() {
        return contentScrollView;
    }

    public TextView getBaseText() {
        return baseInfoText;
    }

    public UserPhotoInfo getUserPhotoInfo() {
        return photoInfo;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * v 在滚动内容里的顶端，减去标题栏高度，使 v 滚到标题栏下面
     */
    public int calcTopOffset(View v) {
        // Adds up each view's top while walking up the parents to the scroll view. Example: v at
        // 40 inside a row at 600 gives 640, and with a 120 px header bar the result is 520.
        // Negative results become 0, and if the scroll view is not an ancestor the walk goes all
        // the way to the root.
        int top = 0;
        View view = v;
        while (view != null && view != contentScrollView) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return Math.max(0, top - headerBar.getHeight());
    }

    public int getTagCount() {
        // Sums the tags of every category; a null category list or tag list adds 0.
        int count = 0;
        if (homePageInfo != null && homePageInfo.userHobbyCategories != null) {
            for (UserHobbyCategory category : homePageInfo.userHobbyCategories) {
                if (category.categoryTags != null) {
                    count += category.categoryTags.size();
                }
            }
        }
        return count;
    }

    public void startEditTag(UserHobbyCategory category) {
        // The tag page gets the category to edit and the whole page info, and its result comes
        // back through handleResult.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", category);
        bundle.putParcelable("user_homepage_info", homePageInfo);
        startFragmentForResult(UserInfoEditTagFragment.class, bundle, new EditTagResultListener(this));
    }

    public void openEditPage() {
        // Does nothing until the page info has loaded.
        if (homePageInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_homepage_info", homePageInfo);
            bundle.putBoolean("from_USER_HOME_PAGE", true);
            startFragmentForResult(UserInfoEditFragment.class, bundle, new EditInfoResultListener(this));
        }
    }

    public void openMyThreads() {
        // Only a positive ucid opens the thread list, and the int cast keeps only the low 32 bits
        // of the id.
        if (ucid > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("ucid", (int) ucid);
            bundle.putInt("index", 0);
            StatManager.getInstance().recordEventFull("btn_activities", "wdzy_wdtz", "", "");
            startFragment(MyThreadsFragment.class, bundle);
        }
    }

    /**
     * 把主页信息绑定到界面
     */
    public void refreshInfo(UserHomePageInfo pageInfo) {
        // Skipped when there is no info or when the fragment has no activity.
        if (pageInfo == null || getActivity() == null) {
            return;
        }
        UserInfo basicInfo = pageInfo.userBasicInfo;
        if (basicInfo != null) {
            nameText.setText(basicInfo.userName);
            headerBar.setTitle(basicInfo.userName);
            // The age text comes first, then " | " only if there is an age, then province and city
            // with no space between them: with no birthday, province "A" and city "B" give "AB".
            String baseInfo = "";
            if (!TextUtils.isEmpty(basicInfo.birthday)) {
                baseInfo = DateUtil.getAgeFromBirthday(basicInfo.birthday) + app.getString(R.string.txt_age);
            }
            String province = basicInfo.province == null ? "" : basicInfo.province;
            String city = basicInfo.city == null ? "" : basicInfo.city;
            if (!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city)) {
                baseInfo = TextUtils.isEmpty(baseInfo) ? baseInfo : baseInfo + " | ";
                baseInfo = baseInfo + province + city;
            }
            baseInfoText.setText(baseInfo);
            // An empty line hides the view instead of leaving a blank row.
            baseInfoText.setVisibility(TextUtils.isEmpty(baseInfo) ? View.GONE : View.VISIBLE);
            signText.setText(basicInfo.sign);
        }
        // Without a post title, the panel keeps its previous content, which is the hint on first
        // load.
        if (pageInfo.userPostInfo != null && !TextUtils.isEmpty(pageInfo.userPostInfo.title)) {
            postPanel.setContent(getString(R.string.published, pageInfo.userPostInfo.title));
        }
        // The three sections are rebuilt in this order on every refresh.
        bindPhotos(pageInfo);
        refreshPhotos(pageInfo);
        bindHobbyCategories(pageInfo);
    }

    /**
     * 照片墙：相册为空时用头像；不满时末尾放上传入口
     */
    private void bindPhotos(UserHomePageInfo pageInfo) {
        // The wall is rebuilt from scratch on every call.
        photoGridView.removeAllViews();
        Activity activity = getActivity();
        int count = 0;
        // Real photos take priority, and all of them are shown with no cap at MAX_PHOTO_COUNT. The
        // avatar is used only when the album is empty, and userPhotoList must be non-null whenever
        // userPhotoInfo is set.
        if (pageInfo.userPhotoInfo != null && pageInfo.userPhotoInfo.userPhotoList.size() > 0) {
            for (UserPhoto photo : pageInfo.userPhotoInfo.userPhotoList) {
                addPhotoView(activity, photo.thumbnailsUrl, count++);
            }
        } else if (pageInfo.userBasicInfo != null && !TextUtils.isEmpty(pageInfo.userBasicInfo.customAvatar)) {
            // This branch rebuilds the avatar album each time it runs, and getUserPhotoInfo
            // returns it; the real-photo branch leaves photoInfo untouched.
            photoInfo = new UserPhotoInfo();
            UserPhoto avatar = new UserPhoto();
            avatar.photoUrl = pageInfo.userBasicInfo.customAvatar;
            avatar.thumbnailsUrl = pageInfo.userBasicInfo.customAvatar;
            photoInfo.userPhotoList.add(avatar);
            addPhotoView(activity, avatar.thumbnailsUrl, count++);
        }
        // 3 photos give 3 images plus the add tile, while 8 or more give no tile.
        if (count < MAX_PHOTO_COUNT) {
            ImageView addView = new ImageView(activity);
            addView.setImageResource(R.drawable.btn_add_pic_selector);
            addView.setOnClickListener(new UserHomeEditClickListener(this));
            photoGridView.addView(addView);
        }
    }

    private void addPhotoView(Activity activity, String url, int index) {
        NGImageView photoView = new NGImageView(activity);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // UserHomePhotoClickListener reads the photo's index from the tag.
        photoView.setTag(String.valueOf(index));
        photoView.setOnClickListener(new UserHomePhotoClickListener(this));
        photoGridView.addView(photoView);
        // The URL is set after the view has joined the grid.
        photoView.setImageUrlWithOptions(url, displayOptions);
    }

    /**
     * 最近动态的相册
     */
    void refreshPhotos(UserHomePageInfo pageInfo) {
        if (pageInfo.userTopicPhotoListInfo != null && pageInfo.userTopicPhotoListInfo.list != null
                && pageInfo.userTopicPhotoListInfo.list.size() > 0) {
            RecentTopicAdapter adapter = new RecentTopicAdapter(getActivity(), pageInfo.userTopicPhotoListInfo.list);
            // One row of up to 4 columns: 2 photos give 2 columns and 6 give 4.
            recentTopicList.setNumColumns(Math.min(4, adapter.getCount()));
            recentTopicList.setAdapter(adapter);
            recentTopicList.setVisibility(View.VISIBLE);
            topicContainer.setVisibility(View.VISIBLE);
        } else {
            recentTopicList.setVisibility(View.GONE);
            // Without photos, the section stays visible only when the info reports a count above
            // 0.
            topicContainer.setVisibility(pageInfo.userTopicPhotoListInfo != null
                    && pageInfo.userTopicPhotoListInfo.count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 兴趣分类：每类一行标签和一个编辑入口；还没有标签时用遮罩提示第一个编辑入口
     */
    private void bindHobbyCategories(UserHomePageInfo pageInfo) {
        tagContainer.removeAllViews();
        if (pageInfo.userHobbyCategories == null) {
            return;
        }
        Activity activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // True only when no category has a tag, and every edit button's listener receives the same
        // value.
        boolean selectable = getTagCount() < 1;
        View firstEditButton = null;
        for (UserHobbyCategory category : pageInfo.userHobbyCategories) {
            // Inflating with a null parent drops the layout attributes on the inflated root.
            LinearLayout tagViews = (LinearLayout) inflater.inflate(R.layout.homepage_tag_container, null);
            ImageView categoryIcon = (ImageView) tagViews.findViewById(R.id.iv_tag_category_icon);
            categoryIcon.setImageResource(CommonViewHelper.getHomepageTabIcon(category.type));
            View editButton = tagViews.findViewById(R.id.ll_tag_category_edit_btn);
            editButton.setOnClickListener(new UserHomeHobbyClickListener(this, category, selectable));
            if (firstEditButton == null) {
                firstEditButton = editButton;
            }
            // A category without tags shows only its icon and edit button.
            if (category.categoryTags != null && category.categoryTags.size() > 0) {
                LinearLayout tagContentContainer = (LinearLayout) tagViews.findViewById(R.id.ll_tag_category_container);
                NormalTagLayout tagLayout = new NormalTagLayout(activity, category.type);
                tagLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                tagLayout.setTags(category.categoryTags);
                tagLayout.clickListener = new UserHomeTagClickListener(this);
                tagContentContainer.addView(tagLayout);
            }
            tagContainer.addView(tagViews);
        }
        // Scrolls to the first edit button only while there are no tags, the mask has not been
        // dismissed and edit mode is off. Posting delays the scroll until after the current pass.
        if (selectable && firstEditButton != null && !contentScrollView.maskDismissed && !editMode) {
            contentScrollView.post(new ScrollToViewRunnable(this, firstEditButton));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the page, the refresh is posted to the content view only after data has
        // been shown once.
        if (dataLoaded && homePageInfo != null) {
            contentView.post(new UserHomeRefreshTask(this));
        }
    }
}
