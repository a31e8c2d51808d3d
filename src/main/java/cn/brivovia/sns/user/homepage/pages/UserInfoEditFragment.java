/*
 * Lets the user edit a homepage profile: photos, nickname, sign, gender, birthday, location,
 * voice, played-game visibility and hobby tags. onCreateView reads homePageInfo from the arguments
 * and binds it into the views. From then on the views hold the edited state (text, view tags, grid
 * children), while homePageInfo keeps the last saved values, and the change checks compare the
 * two. Edits are sent through framework messages, request managers and helper listener classes,
 * which call back into the public and static methods here. On success the cache is updated and
 * notifyUserInfoEdit broadcasts it, and leaving through goBack returns the cached info as the page
 * result.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserAddressInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.library.uilib.generic.CustomListView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;
import cn.brivovia.sns.user.homepage.widget.LocationBizFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.homepage.widget.PullScrollView;
import cn.brivovia.sns.user.info.model.pojo.UserDefaultInfo;
import cn.brivovia.sns.user.info.model.pojo.UserEditInfo;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGame;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGameInfo;
import cn.brivovia.sns.user.info.model.pojo.UserVoiceInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogManager;
import unnamed.ApiRequestFactory;
import unnamed.ApiResponse;
import unnamed.AppUtils;
import unnamed.AttributeConfirmListener;
import unnamed.BirthdayPickListener;
import unnamed.UserHomePageDatePickDialog;
import unnamed.BottomLabelImageView;
import unnamed.CameraUtil;
import unnamed.CombineRequestBuilder;
import unnamed.ContextMenuDialog;
import unnamed.EditPageActionListener;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.GameVisibilityListener;
import unnamed.HobbyCategoryClickListener;
import unnamed.UserInfoEditHobbyTagClickListener;
import unnamed.ImageLoader;
import unnamed.ImageOptionsRegistry;
import unnamed.ImageUrlBuilder;
import unnamed.ListConfirmListener;
import unnamed.Logger;
import unnamed.MessageBoxDialog;
import unnamed.NicknameRequestListener;
import unnamed.PendingCallbackHolder;
import unnamed.PhotoAddClickListener;
import unnamed.PhotoArrangeListener;
import unnamed.PhotoDragCallback;
import unnamed.PhotoGridLayoutListener;
import unnamed.PhotoItemClickListener;
import unnamed.PhotoUploadListener;
import unnamed.PlayGameRequestListener;
import unnamed.SexConfirmListener;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.UiHelper;
import unnamed.UpdateGameVisibleRequest;
import unnamed.UpdateNickNameRequest;
import unnamed.UploadImageRequest;
import unnamed.UserInfoUpdateVoiceRequestTask;
import unnamed.CommonViewHelper;
import unnamed.VoiceClearListener;
import unnamed.VoiceDialogBackListener;
import unnamed.VoicePickListener;
import unnamed.VoiceRecordDialog;
import unnamed.VoiceTag;
import unnamed.VoiceUploadListener;

/**
 * Acts as its own click listener for the profile rows, as the request listener for the nickname
 * check, and as the scroll listener that fades in the toolbar. Other edits go through helper
 * listener objects that receive this fragment and call back into its methods.
 */
public class UserInfoEditFragment extends BrivoviaBizFragment implements View.OnClickListener, RequestManager.RequestListener, PullScrollView.OnScrollListener {
    /**
     * 昵称显示
     */
    private TextView nicknameView;

    /**
     * 签名显示
     */
    TextView signView;

    /**
     * 语音显示
     */
    private TextView voiceView;

    /**
     * 昵称区域
     */
    private LinearLayout nickNameLayout;

    /**
     * 性别显示
     */
    private TextView sexView;

    /**
     * 生日显示
     */
    private TextView birthdayView;

    /**
     * 城市显示
     */
    private TextView locationView;

    private ImageView deleteVoiceButton;

    /**
     * 语音删除布局
     */
    private View deleteVoiceLayout;

    /**
     * Activity captured in onCreateView; used as the context for dialogs, the crop intent and list
     * row inflation.
     */
    private Context context;
    private BrivoViaClientApplication application;
    /**
     * Total number of tags across all hobby categories, counted again from zero on each
     * bindHobbies call.
     */
    private int tagCount = 0;

    /**
     * 确认对话框持有者
     */
    private DialogManager dialogManager;
    /**
     * Shared loading dialog, shown before each submit and dismissed by the result handlers here or
     * in the helper listeners.
     */
    private SpinningDialog submitDialog;

    private SubToolBar toolBar;

    private LinearLayout voiceContainer;
    private LinearLayout photoContainer;
    private LinearLayout tagContainer;

    private int navBarHeight;
    /**
     * Scroll distance over which onScrolled fades the toolbar from transparent to opaque.
     */
    private int photoViewHeight;
    private PullScrollView scrollView;
    private ImageView titleBackground;

    private DraggableGridView photoGridView;
    private ImageView nicknameErrorIcon;
    private ImageView signErrorIcon;

    private CustomListView gameListView;

    private LinearLayout playGameContainer;

    /**
     * 用户初始信息
     */
    UserHomePageInfo homePageInfo;
    private ArrayList<UserPlayGame> playGames;
    private PlayGameAdapter playGameAdapter;
    private ImageLoader.DisplayOptions imageOptions;
    /**
     * Set from the edit_type argument: 1 opens the photo crop picker and 2 opens the voice dialog
     * right after the views are bound; other values open nothing.
     */
    private int editType = 0;
    private LinearLayout signContainer;

    /**
     * 照片列表
     */
    ArrayList<UserPhoto> photos = new ArrayList<UserPhoto>();

    /**
     * 当前用户信息是否被修改过
     */
    private boolean dirty = false;

    /**
     * Read from the arguments and exposed through isFromHomePage for the helper listeners.
     */
    private boolean fromHomePage = false;

    /**
     * Assigned in an instance initializer, so it exists before onCreateView hands it to the photo
     * grid as its drag callback.
     */
    PhotoDragCallback dragListener;
    {
        dragListener = new PhotoArrangeListener(this);
    }

    /**
     * One listener shared by every add-photo button that refreshPhotos creates.
     */
    private View.OnClickListener addPhotoClickListener = new PhotoAddClickListener(this);

    /**
     * Assigned in an instance initializer and handed to the grid in onCreateView to handle taps on
     * photo items.
     */
    AdapterView.OnItemClickListener itemClickListener;
    {
        itemClickListener = new PhotoItemClickListener(this);
    }

    /**
     * The views are built and bound only while contentView is null. On later calls the arguments
     * are read again, but nothing is inflated or bound a second time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = BrivoViaClientApplication.getInstance();
        context = getActivity();
        navBarHeight = getResources().getDimensionPixelSize(R.dimen.homepage_nav_bar_height);
        photoViewHeight = getResources().getDimensionPixelSize(R.dimen.homepage_photo_view_height);

        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            homePageInfo = (UserHomePageInfo) bundle.getParcelable("user_homepage_info");
            editType = bundle.getInt("edit_type", 0);
            fromHomePage = bundle.getBoolean("from_USER_HOME_PAGE");
        }
        // Falls back to an empty object, so the bind steps below can read its fields without
        // checking homePageInfo itself for null.
        if (homePageInfo == null) {
            homePageInfo = new UserHomePageInfo();
        }

        imageOptions = ImageOptionsRegistry.getRoundIcon4Options();
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.homepage_userinfo_edit, container, false);

            submitDialog = UiHelper.createLoadingDialog(getActivity(),
                    getString(R.string.wait_check_post));

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.setTitle(getString(R.string.txt_user_info_edit));
            toolBar.setIconRightResource(R.drawable.toolbar_icon_submit);
            toolBar.hideImMessage();
            toolBar.listener = new EditPageActionListener(this);
            // The submit icon starts hidden and the toolbar starts fully transparent; onScrolled
            // raises the alpha as the content scrolls.
            toolBar.setIconRightVisible(false);
            setToolbarAlpha(0f);

            scrollView = (PullScrollView) findViewSafe(R.id.homepage_content);

            titleBackground = (ImageView) findViewSafe(R.id.homepage_title_background);
            // The scroll view gets the title background as its header view and reports scroll
            // offsets back to onScrolled.
            scrollView.headerView = titleBackground;
            scrollView.scrollListener = this;

            // 基本资料
            photoContainer = (LinearLayout) findViewSafe(R.id.user_photo_container);

            photoGridView = (DraggableGridView) findViewSafe(R.id.homepage_photo_gridview);

            // The grid is given the scroll view, plus the drag callback and item click listener
            // created in the initializers.
            photoGridView.scrollView = scrollView;
            photoGridView.setDragCallback(dragListener);
            photoGridView.onItemClickListener = itemClickListener;

            nicknameView = (TextView) findViewSafe(R.id.edit_nickname);
            sexView = (TextView) findViewSafe(R.id.edit_sex);
            birthdayView = (TextView) findViewSafe(R.id.edit_birthday);
            locationView = (TextView) findViewSafe(R.id.edit_location);
            voiceView = (TextView) findViewSafe(R.id.text_voice);
            deleteVoiceButton = (ImageView) findViewSafe(R.id.btn_delete_voice);
            deleteVoiceLayout = findViewSafe(R.id.layout_delete_voice);
            voiceContainer = (LinearLayout) findViewSafe(R.id.layout_voice);
            signView = (TextView) findViewSafe(R.id.edit_sign);
            signContainer = (LinearLayout) findViewSafe(R.id.user_sign_container);


            gameListView = (CustomListView) findViewSafe(R.id.listView_play_game);

            playGameContainer = (LinearLayout) findViewSafe(R.id.play_game_container);

            nicknameErrorIcon = (ImageView) findViewSafe(R.id.image_nickname_error);
            signErrorIcon = (ImageView) findViewSafe(R.id.image_sign_error);

            // 标签
            tagContainer = (LinearLayout) findViewSafe(R.id.tag_info_container);

            nickNameLayout = (LinearLayout) findViewSafe(R.id.layout_nickName);

            // Every row, and the delete-voice button, goes to onClick, which switches on the view
            // id.
            nickNameLayout.setOnClickListener(this);
            findViewSafe(R.id.layout_sex).setOnClickListener(this);
            findViewSafe(R.id.layout_birthday).setOnClickListener(this);
            findViewSafe(R.id.layout_location).setOnClickListener(this);
            findViewSafe(R.id.layout_voice).setOnClickListener(this);

            findViewSafe(R.id.user_sign_container).setOnClickListener(this);
            deleteVoiceButton.setOnClickListener(this);

            TextView t = new TextView(getActivity());
            t.setText("Hello");
            photoGridView.addView(t);


            dialogManager = new DialogManager();

            if (homePageInfo != null) {

                // Server defaults are shown as hints, so they are visible only while a field has
                // no text; the bind calls below then set the real values.
                UserDefaultInfo defInfo = homePageInfo.userDefaultInfo;
                if (defInfo != null) {
                    nicknameView.setHint(defInfo.userName);
                    sexView.setHint(defInfo.gender);
                    birthdayView.setHint(defInfo.birthday);
                    locationView.setHint(defInfo.address);
                    voiceView.setHint(defInfo.voice);
                }

                //关于图片上传的tip
                View gridView = findViewSafe(R.id.photo_tips);
                ViewTreeObserver vto = gridView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new PhotoGridLayoutListener(this, gridView, vto));

                //判断是否需要显示图片或语音或签名或游戏
                if (homePageInfo.userPhotoInfo != null) {
                    // A closed photo section is hidden. The nickname row, which then comes first,
                    // gets a 48 dp top margin and keeps its current width and height.
                    if (homePageInfo.userPhotoInfo.isClosed) {
                        photoContainer.setVisibility(View.GONE);

                        //重置位置
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nickNameLayout.getLayoutParams().width, nickNameLayout.getLayoutParams().height);
                        params.setMargins(0, ToastUtil.dpToPx(application, 48.0F), 0, 0);

                        nickNameLayout.setLayoutParams(params);


                    }
                }
                // The voice, sign and played-games sections are hidden the same way when marked
                // closed; a missing info object leaves its section shown.
                if (homePageInfo.userVoiceInfo != null) {
                    if (homePageInfo.userVoiceInfo.isClosed) {
                        voiceContainer.setVisibility(View.GONE);
                    }
                }
                if (homePageInfo.userBasicInfo != null) {
                    if (homePageInfo.userBasicInfo.isSignClosed) {
                        signContainer.setVisibility(View.GONE);
                    }
                }
                if (homePageInfo.userPlayGameInfo != null) {
                    if (homePageInfo.userPlayGameInfo.isClosed) {
                        playGameContainer.setVisibility(View.GONE);
                    }
                }

                //默认信息设置好了以后，再修改为服务器返回的user信息
                if (homePageInfo.userPhotoInfo != null) {
                    // Copying makes reordering in the grid's list leave the cached list alone,
                    // although both lists still share the same UserPhoto objects.
                    photos = new ArrayList<UserPhoto>(homePageInfo.userPhotoInfo.userPhotoList);
                }
                // photos must be set before refreshPhotos draws the grid. bindBasicInfo also
                // stores the location tag that getLocationInfo reads later.
                refreshPhotos(false);
                bindBasicInfo();

                bindVoice();

                bindPlayGames();

                bindHobbies(homePageInfo);
                switch (editType) {
                    case 1:
                        openCropPicker();
                        break;
                    case 2:
                        showVoiceDialog();
                        break;
                    default:
                        break;
                }
                //防止虚拟键盘遮住显示区域
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                // Scrolls the content back to the top once everything is bound.
                scrollView.smoothScrollTo(0, 0);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Applies the same alpha to the toolbar's title text and to its background layer.
     */
    private void setToolbarAlpha(float alpha) {
        toolBar.titleView.setAlpha(alpha);
        toolBar.backgroundLayer.setAlpha(alpha);
    }

    /**
     * Binds copies of the played games, so toggling visibility in the list changes only the
     * copies, and submitPlayGames later reads them from the adapter. Without a game list no
     * adapter is set, and playGameAdapter stays null.
     */
    private void bindPlayGames() {
        UserPlayGameInfo playGameInfo = homePageInfo.userPlayGameInfo;
        if (playGameInfo != null && playGameInfo.userPlayGameList != null) {
            playGames = clonePlayGames(playGameInfo.userPlayGameList);
            playGameAdapter = new PlayGameAdapter(playGames);
            gameListView.setAdapter(playGameAdapter);
            CustomListView.noOp();
        }
    }

    /**
     * Writes the cached basic info into the views, overwriting whatever the user changed there.
     * When there is no basic info, no view is touched.
     */
    final void bindBasicInfo() {
        UserInfo userInfo = homePageInfo.userBasicInfo;
        if (userInfo != null) {
            nicknameView.setText(userInfo.userName);

            sexView.setText(userInfo.getUserGender(application));

            //set birthday
            birthdayView.setText(userInfo.birthday);

            //set Location
            if (userInfo.getLocationString() != null) {
                locationView.setText(userInfo.getLocationString());
            }

            //set sign
            signView.setText(userInfo.sign);

            // The location is also rebuilt as an address object and stored as the location view's
            // tag, which getLocationInfo and isLocationChanged read. Only the province and city
            // names and ids are copied.
            UserAddressInfo addressInfo = new UserAddressInfo();
            addressInfo.province = userInfo.province;
            addressInfo.provinceId = userInfo.provinceId;
            addressInfo.city = userInfo.city;
            addressInfo.cityId = userInfo.cityId;
            bindLocation(addressInfo);
        }

    }

    /**
     * 显示语音信息
     */
    private void bindVoice() {
        UserVoiceInfo userVoiceInfo = homePageInfo.userVoiceInfo;
        if (userVoiceInfo != null) {
            // With a voice URL, the delete control and the voice icon are shown and the URL is
            // kept in a VoiceTag on the voice view, where buildVoiceInfo reads it. Without one,
            // the default voice text from userDefaultInfo, or an empty hint, is shown instead.
            if (TextUtils.isEmpty(userVoiceInfo.url)) {
                deleteVoiceLayout.setVisibility(View.GONE);
                voiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                voiceView.setHint(homePageInfo.userDefaultInfo == null ? "" : homePageInfo.userDefaultInfo.voice);
            } else {
                deleteVoiceLayout.setVisibility(View.VISIBLE);
                voiceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profiles_icon_voice_press, 0, 0, 0);
                voiceView.setHint("");

                VoiceTag voiceTag = new VoiceTag();
                voiceTag.url = userVoiceInfo.url;
                voiceView.setTag(voiceTag);
            }
        } else {
            deleteVoiceLayout.setVisibility(View.GONE);
            voiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            voiceView.setHint(homePageInfo.userDefaultInfo == null ? "" : homePageInfo.userDefaultInfo.voice);
        }
    }

    /**
     * 显示兴趣标签分类
     */
    private void bindHobbies(UserHomePageInfo userHomePageInfo) {
        // Does nothing once the fragment has lost its activity, because inflation needs it.
        // Otherwise the container is rebuilt from scratch, so calling this again after
        // openTagEditor replaces every category row.
        if (getActivity() != null) {
            tagCount = 0;
            // With no category list, tagCount is still reset to 0 but the existing rows stay.
            if (userHomePageInfo != null && userHomePageInfo.userHobbyCategories != null) {
                tagContainer.removeAllViews();

                View divider = null;
                Activity act = getActivity();
                LayoutInflater inflater = LayoutInflater.from(act);
                ArrayList<UserHobbyCategory> userHobbyCategories = userHomePageInfo.userHobbyCategories;
                if (userHobbyCategories.size() > 0) {
                    int size = userHobbyCategories.size();
                    for (int i = 0; i < size; i++) {
                        UserHobbyCategory category = userHobbyCategories.get(i);
                        // Adds this category's tag count; a category with no tags adds nothing.
                        tagCount += category.categoryTags.size();
                        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.homepage_tag_container, null);
                        ImageView categoryIcon = (ImageView) rootView.findViewById(R.id.iv_tag_category_icon);
                        int defaultMargin = (int) getResources().getDimension(R.dimen.size_9);

                        LinearLayout categoryContainer = (LinearLayout) rootView.findViewById(R.id.ll_tag_category_container);

                        categoryIcon.setImageResource(CommonViewHelper.getHomepageTabIcon(category.type));

                        boolean emptyCategory = false;

                        // An empty category shows its name as a plain text item instead of a tag
                        // layout, and its click listener is told that the category is empty.
                        if (category.categoryTags.size() == 0) {
                            emptyCategory = true;
                            categoryContainer.addView(CommonViewHelper.createTextItem(category.categoryName, act));
                        } else {
                            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            NormalTagLayout normalTagLayout = new NormalTagLayout(act, category.type);
                            normalTagLayout.setLayoutParams(lineLayoutParams);
                            normalTagLayout.setPadding(0, defaultMargin, 0, defaultMargin);
                            normalTagLayout.setTags(category.categoryTags);
                            normalTagLayout.clickListener = new UserInfoEditHobbyTagClickListener(this);
                            categoryContainer.addView(normalTagLayout);
                        }
                        rootView.setOnClickListener(new HobbyCategoryClickListener(this, category, emptyCategory));
                        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        tagContainer.addView(rootView);
                        // Dividers go only between rows: 3 categories give 3 rows and 2 dividers.
                        if (i < size - 1) {
                            divider = CommonViewHelper.createDivider(act);
                            tagContainer.addView(divider);
                        }
                    }
                }

            }
        }
    }

    /**
     * Shows the province, then the city after one space: province "A" and city "B" give "A B".
     * With only a city the text begins with the space, and with neither it is empty. The object
     * becomes the view's tag even when both names are empty.
     */
    private void bindLocation(UserAddressInfo locationInfo) {
        if (locationInfo != null) {
            String location = "";
            if (!TextUtils.isEmpty(locationInfo.province)) {
                location = locationInfo.province;
            }
            if (!TextUtils.isEmpty(locationInfo.city)) {
                location = location + " " + locationInfo.city;
            }
            locationView.setText(location);
            locationView.setTag(locationInfo);

        }
    }

    /**
     * 刷新图片区域显示
     *
     * @param imageChanged 是否先从用户信息重新读取照片列表
     */
    private void refreshPhotos(boolean imageChanged) {
        // With imageChanged true, the list is first copied again from homePageInfo, which discards
        // any order or removal not yet written back there.
        if (imageChanged) {
            if (homePageInfo.userPhotoInfo != null) {
                photos = new ArrayList<UserPhoto>(homePageInfo.userPhotoInfo.userPhotoList);
            }
        }
        // Rebuilding from scratch also removes the old add button and any other children.
        photoGridView.removeAllViews();
        int count = 0;
        if (photos != null && photos.size() != 0) {
            count = photos.size();
            // At most 8 photos are shown: 10 photos give 8 tiles and no add button, while 3 photos
            // give 3 tiles plus the add button.
            if (count > 8) {
                count = 8;
            }
        }
        for (int i = 0; i < count; i++) {
            UserPhoto photo = photos.get(i);

            BottomLabelImageView view = new BottomLabelImageView(context);

            // The first tile carries the avatar label; updatePhotoAvatarLabel applies it again
            // after the order changes.
            if (i == 0) {
                view.showLabel = true;
                view.labelText = getString(R.string.txt_avatar);
            } else {
                view.showLabel = false;
            }

            // The UserPhoto tag is what buildPhotoInfo and submitPhotoList read back, so the grid
            // order becomes the order that is sent.
            view.setTag(photo);

            photoGridView.addView(view);

            view.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(photo.thumbnailsUrl), imageOptions);
        }

        //当前图库数量小于最大的时候，添加增加按钮
        if (count < 8) {
            // This event is recorded every time the add button is drawn, including on each
            // refresh.
            StatManager.getInstance().recordEventFull("uploadphotoshow", "bjzl_xxz", "", "");
            // The add button is a plain ImageView tagged "Add", so the photo collectors, which
            // read only BottomLabelImageView children, skip it.
            ImageView image = new ImageView(getActivity());
            image.setImageResource(R.drawable.btn_add_pic_selector);
            image.setOnClickListener(addPhotoClickListener);
            image.setTag("Add");
            photoGridView.addView(image);
        }
    }

    /**
     * Request code 3 must match the case in onActivityResult that uploads the cropped image.
     */
    private void openCropPicker() {
        StatManager.getInstance().recordEventFull("btn_uploadphoto", "bjzl_xxz", "", "");
        Intent intent = new Intent(context, CropDialogActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_sign_container: {
                //签名
                StatManager
                        .getInstance()
                        .recordEventFull(
                                "btn_sign",
                                "bjzl_jbzl",
                                homePageInfo.userBasicInfo != null
                                        && !TextUtils
                                        .isEmpty(homePageInfo.userBasicInfo.sign) ? "y"
                                        : "n", "");

                Bundle bundle = new Bundle();
                String nick = getSignText();
                bundle.putString("source_sign", nick);
                bundle.putParcelable("user_homepage_info", homePageInfo);
                // The result only updates the view and the cached sign; nothing is sent to the
                // server here. A null result puts the cached sign back into the view.
                startFragmentForResult(ChangeSignFragment.class, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Without cached basic info the result is ignored, because there is no
                        // sign to write back.
                        if (homePageInfo == null || homePageInfo.userBasicInfo == null) {
                            return;
                        }
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        if (bundle != null) {
                            String sign = bundle.getString("result_sign");
                            signView.setText(sign);
                            homePageInfo.userBasicInfo.sign = getSignText();
                        } else {
                            signView.setText(homePageInfo.userBasicInfo.sign);
                        }
                    }
                });

                // Set after the sign page starts; its result handler switches back to
                // adjust-resize.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
            break;
            case R.id.layout_voice:
                showVoiceDialog();
                break;
            case R.id.btn_delete_voice: {
                DialogManager helper = dialogManager;
                Context dialogContext = context;
                VoiceClearListener deleteListener = new VoiceClearListener(this);
                // Asks for confirmation before deleting the voice. The positive button is labelled
                // cancel and the negative one confirm, and the choice goes to VoiceClearListener.
                helper.messageDialog = new MessageBoxDialog(dialogContext, true);
                helper.messageDialog.setTitle(dialogContext.getString(R.string.label_gallery_tips));
                String message = dialogContext.getString(R.string.txt_delete_voice_tips);
                helper.messageDialog.setMessage(message);
                helper.messageDialog.setPositiveText(dialogContext.getString(R.string.cancel));
                helper.messageDialog.setNegativeText(dialogContext.getString(R.string.confirm));
                helper.messageDialog.callback = deleteListener;
                helper.messageDialog.showWithOptions(true, false);
            }
            break;
            case R.id.layout_nickName:
                //昵称
                StatManager
                        .getInstance()
                        .recordEventFull("btn_name", "bjzl_jbzl", "",
                                "");

                // Stops when the fragment is no longer added, since the dialog and the window
                // below need it.
                if (!isAdded()) {
                    break;
                }
                final Bundle nickBundle = new Bundle();
                nickBundle.putString("source_nick_name", getNickname());
                // The guild prefix goes along, or an empty string when there is no guild info.
                nickBundle.putString("source_vest_name", homePageInfo.userGuildInfo == null ? "" : homePageInfo.userGuildInfo.prefix);

                FrameworkFacade.getInstance().getEnvironment().startDialogFragment(ChangeNickNameFragment.class.getName(), nickBundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultBundle) {
                        // The dialog can return after the fragment is gone; in that case nothing
                        // is touched.
                        if (!isAdded() || getActivity() == null || getActivity().getWindow() == null) {
                            return;
                        }
                        //防止虚拟键盘遮住显示区域
                        getActivity().getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        //防止虚拟键盘遮住显示区域
                        getActivity().getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        // A null result means there is no new nickname. Otherwise the text is
                        // shown at once and saveNickname starts the server check.
                        if (resultBundle != null) {
                            String nick = resultBundle.getString("result_nick_name");
                            nicknameView.setText(nick);
                            saveNickname();
                        }
                    }
                });

                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                break;
            case R.id.layout_sex:
                //性别
                StatManager.getInstance().recordEventFull("btn_sex", "bjzl_jbzl", "", "");
                showGenderPicker();
                break;
            case R.id.layout_birthday:
                //生日
                StatManager
                        .getInstance()
                        .recordEventFull(
                                "btn_birthday",
                                "bjzl_jbzl",
                                homePageInfo.userBasicInfo != null
                                        && !TextUtils
                                        .isEmpty(homePageInfo.userBasicInfo.birthday) ? "y"
                                        : "n", "");
                // Any failure while building or showing the dialog is logged, and no dialog
                // appears.
                try {
                    UserHomePageDatePickDialog birthdayDialog = new UserHomePageDatePickDialog(context, homePageInfo.userBasicInfo, new BirthdayPickListener(this));
                    Calendar calendar = Calendar.getInstance();

                    int year = calendar.get(Calendar.YEAR);
                    // The picker range runs from January 1 a hundred years back up to now: if the
                    // current year is Y, the earliest date is January 1 of Y minus 100.
                    year -= 100;
                    Calendar after100Yrs = Calendar.getInstance();
                    after100Yrs.set(Calendar.YEAR, year);
                    after100Yrs.set(Calendar.MONTH, 0);
                    after100Yrs.set(Calendar.DAY_OF_MONTH, 1);
                    long endDateInMillis = calendar.getTime().getTime();
                    birthdayDialog.datePicker.setMaxDate(endDateInMillis);
                    long startDateInMillis = after100Yrs.getTime().getTime();
                    birthdayDialog.datePicker.setMinDate(startDateInMillis);
                    //设置选择时间，如果为空则默认选中20年前
                    if (!TextUtils.isEmpty(getBirthday())) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // A birthday that does not parse as yyyy-MM-dd is logged, and this code
                        // sets no date on the picker.
                        try {
                            Date selectDate = format.parse(getBirthday());
                            birthdayDialog.setDate(selectDate.getTime());
                        } catch (ParseException e) {

                            Logger.error(e);
                        }
                    } else {
                        // With no birthday, the picker opens on January 1 twenty years before the
                        // current year.
                        Calendar selectCalendar = Calendar.getInstance();
                        selectCalendar.set(Calendar.YEAR,calendar.get(Calendar.YEAR)-20);
                        selectCalendar.set(Calendar.MONTH,0);
                        selectCalendar.set(Calendar.DAY_OF_MONTH,1);
                        birthdayDialog.setDate(selectCalendar.getTimeInMillis());
                    }
                    birthdayDialog.show();

                } catch (Exception e) {
                    Logger.error(e);
                }

                break;
            case R.id.layout_location:
                //地区
                StatManager
                        .getInstance()
                        .recordEventFull(
                                "btn_area",
                                "bjzl_jbzl",
                                homePageInfo.userBasicInfo != null
                                        && !TextUtils
                                        .isEmpty(homePageInfo.userBasicInfo
                                                .getLocationString()) ? "y" : "n", "");

                Bundle locationBundle = new Bundle();
                // The location page gets the cached basic info, not the values in the views.
                locationBundle.putParcelable("base_info",
                        homePageInfo.userBasicInfo);
                startFragmentForResult(LocationBizFragment.class,
                        locationBundle, new IResultListener() {
                            @Override
                            public void onResult(Bundle resultBundle) {
                                // The result is ignored when it is empty or when the fragment has
                                // lost its activity.
                                if (resultBundle != null && getActivity() != null) {
                                    UserAddressInfo locationInfo = resultBundle
                                            .getParcelable("location");
                                    // bindLocation stores the new address as the view tag first,
                                    // so the comparison pits the picked ids against the still
                                    // unchanged cached ids.
                                    bindLocation(locationInfo);
                                    if (homePageInfo.userBasicInfo != null) {
                                        // 先比较旧地区，再写入新地区
                                        boolean locationChanged = isLocationChanged();
                                        // Gender and birthday from the views are also written into
                                        // the cache here, whether or not a request follows.
                                        homePageInfo.userBasicInfo.gender = getGenderCode();
                                        homePageInfo.userBasicInfo.birthday = getBirthday();
                                        homePageInfo.userBasicInfo.province = getLocationInfo().province;
                                        homePageInfo.userBasicInfo.provinceId = getLocationInfo().provinceId;
                                        homePageInfo.userBasicInfo.city = getLocationInfo().city;
                                        homePageInfo.userBasicInfo.cityId = getLocationInfo().cityId;

                                        // Only a changed province or city id triggers a submit;
                                        // picking the same place again sends nothing.
                                        if (locationChanged) {
                                            submitBasicInfo(UserInfoEditFragment.this);
                                        }
                                    }
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when there is nothing to save, meaning the trimmed nickname equals the
     * cached one or there is no basic info. Otherwise it sends a combined name-check request and
     * returns false; onRequestFinished handles the reply and sends the real update when the check
     * passes.
     */
    final boolean saveNickname() {
        boolean ok = false;
        boolean needEdit = homePageInfo.userBasicInfo != null ? !getNickname()
                .equals(homePageInfo.userBasicInfo.userName) : false;
        if (needEdit) {
            //需要检查
            UiHelper.showDialog(submitDialog);

            CombineRequestInfo requestInfo = new CombineRequestInfo();
            ArrayList<CombineRequest> combineRequestList = new ArrayList<CombineRequest>();
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("userName", getNickname());
                // A JSONException while building the body is only logged, and the request is still
                // sent.
                requestBody.put("typeId", 1);
            } catch (JSONException e) {
                Logger.error(e);
            }
            combineRequestList.add(CombineRequestBuilder.build(
                    CombineRequestBuilder.CombineRequestType.NICK_NAME_TYPE,
                    requestBody.toString(), null));
            requestInfo.combineRequestInfos = combineRequestList;
            GameRequestManager.getInstance().sendRequest(
                    ApiRequestFactory
                            .createServerCombineRequest(requestInfo), this);
            StatManager.getInstance().recordEvent("btn_cfmname", "bjzl_jbzl", "y");
        } else {
            StatManager.getInstance().recordEvent("btn_cfmname", "bjzl_jbzl", "n");
            ok = true;
        }

        return ok;
    }

    /**
     * Hands the cached homePageInfo, not the view values, back as the page result, then calls
     * popIfForeground.
     */
    private void saveAndFinish() {
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("user_homepage_info", homePageInfo);
        setResultBundle(resultBundle);
        popIfForeground();
    }

    /**
     * 展示性别选择的菜单
     * 男-1
     * 女-0
     */
    final void showGenderPicker() {
        // Gender can be chosen only once: the menu appears while the cached gender text is empty,
        // and otherwise a toast says it cannot be changed.
        if (homePageInfo != null && homePageInfo.userBasicInfo != null) {

            if (TextUtils.isEmpty(homePageInfo.userBasicInfo.getUserGender(context))) {
                ArrayList<PendingCallbackHolder> sex = new ArrayList<PendingCallbackHolder>();
                PendingCallbackHolder female = new PendingCallbackHolder();
                female.text = application.getString(R.string.txt_gender_girl);
                // Each option carries its own label and callback: the girl option uses
                // ListConfirmListener and the boy option uses AttributeConfirmListener.
                female.callback = new ListConfirmListener(this, female);

                PendingCallbackHolder male = new PendingCallbackHolder();
                male.text = application.getString(R.string.txt_gender_boy);
                male.callback = new AttributeConfirmListener(this, male);

                sex.add(female);
                sex.add(male);

                ContextMenuDialog dialog = new ContextMenuDialog(context, sex);
                // The menu is not shown while the activity is finishing.
                if (!getActivity().isFinishing()) {
                    dialog.show();
                }
            } else {
                ToastUtil.showToastRes(R.string.txt_gender_can_not_change);
            }
        }
    }

    private void showVoiceDialog() {
        // The current VoiceTag, or null when no voice URL has been bound, seeds the recording
        // dialog; the stat records y or n to match.
        VoiceTag tag = (VoiceTag) voiceView.getTag();
        VoiceRecordDialog voiceRecordDialog = new VoiceRecordDialog(context,
                tag);
        voiceRecordDialog.resultCallback = new VoicePickListener(this);
        voiceRecordDialog.dismissCallback = new VoiceDialogBackListener(this);
        StatManager.getInstance().recordEvent("btn_voice", "bjzl_jbzl", tag == null ? "n" : "y");
        voiceRecordDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 from openCropPicker is handled; other codes, and any result other
        // than OK, are ignored.
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    StatManager.getInstance().recordEventFull("photocomplete", "bjzl_xxz", "", "");
                    Uri imageUri = CameraUtil.getCroppedImageUri(context);
                    // Nothing is uploaded when no cropped image URI is available.
                    if (imageUri != null) {
                        UiHelper.showDialog(submitDialog);
                        UploadImageRequest uploadRequest = new UploadImageRequest(new PhotoUploadListener(this));
                        int width, height;
                        // The crop result may carry a width, which is used for both sides: 300
                        // sends 300 by 300. Without it, both sides default to 200.
                        if (data != null && data.hasExtra("width")) {
                            width = height = data.getIntExtra("width", 200);
                        } else {
                            width = height = 200;
                        }
                        // The upload reply goes to PhotoUploadListener, which receives this
                        // fragment.
                        uploadRequest.uploadImage(imageUri, 6,
                                width,
                                height, "120,360",
                                "jpg");
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public final void onScrolled(int scrollY) {
        // Alpha grows linearly with scrolling and caps at 1: with photoViewHeight 400, scrollY 100
        // gives 0.25, and any scrollY above 400 gives 1.
        float alpha = scrollY > photoViewHeight ? 1F : (1.0F * scrollY / photoViewHeight);
        setToolbarAlpha(alpha);
    }

    /**
     * 照片区域与用户信息中的照片是否不同
     */
    private boolean hasPhotoChanges() {
        // Compares the photos now in the grid with the cached list, position by position, on id
        // and thumbnail URL. Different sizes mean a change: 3 grid photos against 2 cached returns
        // true at once. With equal sizes, missing cached info counts as a change, and so does any
        // exception while comparing, such as a null id.
        UserPhotoInfo newPhotoInfo = buildPhotoInfo();
        int cachedSize = 0;
        UserPhotoInfo cachedInfo = homePageInfo.userPhotoInfo;
        if (cachedInfo != null) {
            cachedSize = cachedInfo.userPhotoList.size();
        }
        if (newPhotoInfo.userPhotoList.size() != cachedSize) {
            return true;
        } else {
            if (cachedInfo == null) {
                return true;
            } else {
                for (int i = 0; i < newPhotoInfo.userPhotoList.size(); i++) {
                    UserPhoto cachedPhoto = cachedInfo.userPhotoList.get(i);
                    UserPhoto newPhoto = newPhotoInfo.userPhotoList.get(i);
                    try {
                        if (!cachedPhoto.id.equals(newPhoto.id)
                                || !cachedPhoto.thumbnailsUrl.equals(newPhoto.thumbnailsUrl)) {
                            return true;
                        }
                    } catch (Exception e) {
                        //应该不会有异常情况
                        return true;
                    }

                }
            }
            return false;
        }
    }

    /**
     * Reads photos back from the grid in display order, taking only BottomLabelImageView children
     * that carry a tag; the add button and other children are skipped.
     */
    private UserPhotoInfo buildPhotoInfo() {
        UserPhotoInfo photoInfo = new UserPhotoInfo();
        photoInfo.userPhotoList = new ArrayList<UserPhoto>();
        for (int i = 0; i < photoGridView.getChildCount(); i++) {
            View v = photoGridView.getChildAt(i);
            if (v != null && v instanceof BottomLabelImageView) {
                Object tag = v.getTag();
                if (tag != null) {
                    UserPhoto photo = (UserPhoto) tag;
                    photoInfo.userPhotoList.add(photo);
                }
            }
        }
        return photoInfo;
    }

    /**
     * Trimmed, so leading or trailing spaces never count as a nickname change.
     */
    private String getNickname() {
        return nicknameView.getText().toString().trim();
    }

    /**
     * The URL comes from the voice view's tag and stays unset when there is no tag.
     */
    private UserVoiceInfo buildVoiceInfo() {
        UserVoiceInfo voiceInfo = new UserVoiceInfo();
        if (voiceView.getTag() != null) {
            VoiceTag tag = (VoiceTag) voiceView.getTag();
            voiceInfo.url = tag.url;
        }
        return voiceInfo;
    }

    /**
     * 语音是否被修改
     */
    public boolean isVoiceChanged() {
        // With cached voice info, any URL that differs from the cached one is a change; without
        // cached info, only a non-empty URL is.
        boolean changed = false;
        UserVoiceInfo newVoiceInfo = this.buildVoiceInfo();
        UserVoiceInfo cachedVoiceInfo = this.homePageInfo.userVoiceInfo;
        if (cachedVoiceInfo != null) {
            if (!newVoiceInfo.url
                    .equals(cachedVoiceInfo.url)) {
                changed = true;
            }
        } else {
            if (!TextUtils.isEmpty(newVoiceInfo.url)) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Trimmed view text; the sign result handler writes it back into the cache.
     */
    final String getSignText() {
        return signView.getText().toString().trim();
    }


    /**
     * 获取生日，格式为：yyyy-MM-dd
     */
    public final String getBirthday() {
        return birthdayView.getText().toString().trim();
    }

    /**
     * Maps the shown gender text to a code: empty text gives 2, the girl string gives 0, and any
     * other text gives 1.
     */
    final int getGenderCode() {
        String genderText = sexView.getText().toString().trim();

        if (TextUtils.isEmpty(genderText)) {
            return 2;
        } else if (genderText.equals(getString(R.string.txt_gender_girl))) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns the tag set by bindLocation, or a new empty address when none has been set.
     */
    final UserAddressInfo getLocationInfo() {
        return locationView.getTag() == null ? new UserAddressInfo() : (UserAddressInfo) locationView
                .getTag();
    }

    /**
     * 当前选择的地区与用户信息中的地区是否不同
     */
    private boolean isLocationChanged() {
        // Compares ids only, so a changed name with the same ids is not a change; without cached
        // basic info the result is false.
        UserInfo cached = homePageInfo.userBasicInfo;
        return cached != null
                && (cached.provinceId != getLocationInfo().provinceId || cached.cityId != getLocationInfo().cityId);
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Replies that arrive after the fragment is detached are dropped, and the loading dialog
        // is left as it is.
        if (isAdded() && getActivity() != null) {
            switch (request.getRequestType()) {
                // Only request type 70004 is handled here; its payload is read as a list of
                // combined-request results.
                case 70004: {
                    UiHelper.dismissDialog(submitDialog);
                    // The class loader is set so the Bundle can recreate the CombineRequestResult
                    // objects in the list.
                    bundle.setClassLoader(CombineRequestResult.class.getClassLoader());
                    ArrayList<CombineRequestResult> results = bundle.getParcelableArrayList("result");
                    if (results != null && results.size() != 0) {
                        for (CombineRequestResult result : results) {
                            // Picks the result whose combineEnumOrdinal string equals
                            // NICK_NAME_TYPE minus one; all other results are ignored.
                            if (result.combineEnumOrdinal.equals(String.valueOf(CombineRequestBuilder.CombineRequestType.NICK_NAME_TYPE - 1))) {
                                if (ApiResponse.isSuccessCode(result.requestResult.code)) {
                                    //昵称检查通过，提交修改
                                    UiHelper.showDialog(submitDialog);
                                    // When the check passes, the loading dialog is shown again and
                                    // the real nickname update is sent, with its reply going to
                                    // NicknameRequestListener rather than to this fragment.
                                    GameRequestManager.getInstance().sendRequest(new UpdateNickNameRequest(getNickname()), new NicknameRequestListener(this));
                                } else {
                                    // A known error code maps to a local message; otherwise the
                                    // server's own message is shown.
                                    String errorMessage = ErrorMessages.getErrorMessage(result.requestResult.code, null);
                                    if (TextUtils.isEmpty(errorMessage)) {
                                        ToastUtil.showToast(result.requestResult.msg);
                                    } else {
                                        ToastUtil.showToast(errorMessage);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Reached only when the result list is missing or empty.
                    ToastUtil.showToastRes(R.string.check_nickname_unknow_error);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMessage) {
        if (isAdded() && getActivity() != null) {
            // Both handled request types close the loading dialog and show the same network
            // failure toast; other types are ignored.
            switch (request.getRequestType()) {
                case 50060:
                    UiHelper.dismissDialog(submitDialog);
                    ToastUtil.showToastRes(R.string.txt_net_work_fail_2);
                    break;
                case 70004:
                    UiHelper.dismissDialog(submitDialog);
                    ToastUtil.showToastRes(R.string.txt_net_work_fail_2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交修改到服务器
     */
    public static void submitPhotoList(final UserInfoEditFragment self) {
        // Sends the grid's photos in display order, as a JSON array of id, photoUrl and
        // thumbnailsUrl under photo_list. Children without a UserPhoto tag, such as the add
        // button, are left out, and a JSON error is logged while whatever was collected is still
        // sent.
        JSONObject requestBody = new JSONObject();
        JSONArray photoArray = new JSONArray();
        try {

            for (int i = 0; i < self.photoGridView.getChildCount(); i++) {
                View v = self.photoGridView.getChildAt(i);
                if (v instanceof BottomLabelImageView) {
                    if (v.getTag() instanceof UserPhoto) {
                        UserPhoto photo = (UserPhoto) v.getTag();
                        JSONObject object = new JSONObject();
                        object.put("id", photo.id);
                        object.put("photoUrl", photo.photoUrl);
                        object.put("thumbnailsUrl", photo.thumbnailsUrl);
                        photoArray.put(object);
                    }

                }
            }
            requestBody.put("list", photoArray);
        } catch (Exception e) {
            Logger.error(e);
        }

        Bundle bundle = new Bundle();
        bundle.putString("photo_list", photoArray.toString());
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("update_user_photo_request", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle keyValues) {
                // A reply that arrives after the fragment is detached changes nothing and leaves
                // the loading dialog showing.
                if (!self.isAdded() || self.getActivity() == null) {
                    return;
                }

                // Set before reading the returned photo info so the Bundle can recreate it.
                keyValues.setClassLoader(UserHomePageInfo.class.getClassLoader());
                UserPhotoInfo photoInfo = keyValues.getParcelable("photos");

                // Returned photo info becomes both the cached value and the new photos list, and
                // other modules are notified.
                if (photoInfo != null) {
                    self.homePageInfo.userPhotoInfo = photoInfo;
                    self.photos = photoInfo.userPhotoList;
                    self.notifyUserInfoEdit();
                }

                // The grid is always redrawn from the cached info, so if no photos come back it
                // shows the list that was cached before.
                reloadPhotos(self, true);
                UiHelper.dismissDialog(self.getLoadingDialog());
            }
        });
    }

    /**
     * Runs only when the grid has more than one child: child 0 gets the avatar label if it is a
     * photo tile, and every other photo tile loses it.
     */
    public void updatePhotoAvatarLabel() {
        int count = this.photoGridView.getChildCount();
        if (count > 1) {//第0个位置加头像的label
            for (int i = 0; i < count; i++) {
                View v = this.photoGridView.getChildAt(i);
                if (v instanceof BottomLabelImageView) {
                    BottomLabelImageView image = (BottomLabelImageView) v;
                    if (i == 0) {
                        image.showLabel = true;
                        image.labelText = this.getString(R.string.txt_avatar);
                    } else {
                        image.showLabel = false;
                    }
                }
            }
        }
    }

    /**
     * 提交语音信息到服务器
     *
     * @param fragment
     */
    public void submitVoice() {
        UiHelper.showDialog(this.submitDialog);

        UserVoiceInfo voiceInfo = this.buildVoiceInfo();

        // An empty URL selects type 2 and a non-empty URL selects type 1; VoiceUploadListener
        // handles the reply.
        int type = TextUtils.isEmpty(voiceInfo.url) ? 2 : 1;

        UserInfoUpdateVoiceRequestTask requestTask = new UserInfoUpdateVoiceRequestTask(type, voiceInfo.url);
        requestTask.executeAsync(new VoiceUploadListener(this));
    }

    /**
     * 提交基本信息到服务器
     *
     * @param fragment
     */
    public static void submitBasicInfo(final UserInfoEditFragment fragment) {
        // Sends the gender, the birthday and the picked province and city ids taken from the
        // views; only the ids of the picked place are set on the copy.
        UiHelper.showDialog(fragment.submitDialog);
        Bundle bundle = new Bundle();
        UserAddressInfo info = fragment.getLocationInfo();
        // A copy of userBasicInfo carries the new values, so the cached info keeps the old ones
        // until the request succeeds. A failure calls bindBasicInfo, which shows the cached values.
        UserInfo baseInfo = AppUtils.copyParcelable(fragment.homePageInfo.userBasicInfo, UserInfo.CREATOR);
        baseInfo.cityId = info.cityId;
        baseInfo.provinceId = info.provinceId;

        baseInfo.birthday = fragment.getBirthday();
        baseInfo.gender = fragment.getGenderCode();

        bundle.putParcelable("base_info", baseInfo);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("update_user_basic_info_request", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultBundle) {
                // After the fragment is detached the reply is ignored and the loading dialog
                // stays.
                if (!fragment.isAdded() || fragment.getActivity() == null) {
                    return;
                }

                UiHelper.dismissDialog(fragment.getLoadingDialog());
                ResultState resultState = resultBundle.getParcelable("result_state_info");
                // On success the cache takes the values read again from the views at reply time,
                // and then the change is broadcast.
                if (ApiResponse.isSuccessCode(resultState.code)) {
                    fragment.getHomePageInfo().userBasicInfo.gender = fragment.getGenderCode();
                    fragment.getHomePageInfo().userBasicInfo.birthday = fragment.getBirthday();
                    fragment.getHomePageInfo().userBasicInfo.province = fragment.getLocationInfo().province;
                    fragment.getHomePageInfo().userBasicInfo.provinceId = fragment.getLocationInfo().provinceId;
                    fragment.getHomePageInfo().userBasicInfo.city = fragment.getLocationInfo().city;
                    fragment.getHomePageInfo().userBasicInfo.cityId = fragment.getLocationInfo().cityId;
                    fragment.notifyUserInfoEdit();
                } else {
                    fragment.bindBasicInfo();

                    // After a failure the gender menu is offered again; it appears only while the
                    // cached gender is still empty.
                    fragment.showGenderPicker();
                }
            }
        });
    }

    /**
     * 更新用户游戏的可见性
     *
     * @param fragment
     */
    public static void submitPlayGames(final UserInfoEditFragment fragment) {

        // Sends every game in the adapter as gameId and isVisible, or an empty list when there is
        // no adapter; PlayGameRequestListener handles the reply.
        UiHelper.showDialog(fragment.submitDialog);

        ArrayList<UserPlayGame> games;
        if (fragment.playGameAdapter == null) {
            games = new ArrayList<UserPlayGame>();
        } else {
            games = fragment.playGameAdapter.getGames();
        }

        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < games.size(); i++) {
                JSONObject object1 = new JSONObject();
                UserPlayGame game = games.get(i);
                object1.put("gameId", game.gameId);
                object1.put("isVisible", game.isVisible);
                array.put(object1);
            }
            object.put("list", array);
        } catch (JSONException e) {
            Logger.error(e);
        }
        new UpdateGameVisibleRequest(object).executeAsync(new PlayGameRequestListener(fragment));
    }

    /**
     * 通知其他模块信息有所变化
     */
    public void notifyUserInfoEdit() {
        // Builds the summary from the cached homePageInfo, not from the views, so it carries only
        // what has already been written into the cache. The first cached photo supplies the avatar
        // fields, which stay unset when there are no photos.
        UserEditInfo editInfo = new UserEditInfo();

        if (this.homePageInfo.userPhotoInfo != null && this.homePageInfo.userPhotoInfo.userPhotoList.size() > 0) {
            UserPhoto p = this.homePageInfo.userPhotoInfo.userPhotoList.get(0);
            editInfo.photoId = p.id;
            editInfo.photoUrl = p.photoUrl;
            editInfo.thumbnailsUrl = p.thumbnailsUrl;
        }

        if (this.homePageInfo.userBasicInfo != null) {
            editInfo.userName = this.homePageInfo.userBasicInfo.userName;
            editInfo.userNameAuditStatus = this.homePageInfo.userBasicInfo.userNameAuditStatus;
            editInfo.sign = this.homePageInfo.userBasicInfo.sign;
            editInfo.signAuditStatus = this.homePageInfo.userBasicInfo.signAuditStatus;
            editInfo.gender = this.homePageInfo.userBasicInfo.gender;

            editInfo.birthday = this.homePageInfo.userBasicInfo.birthday;
            editInfo.provinceId = this.homePageInfo.userBasicInfo.provinceId;
            editInfo.province = this.homePageInfo.userBasicInfo.province;
            editInfo.cityId = this.homePageInfo.userBasicInfo.cityId;
            editInfo.city = this.homePageInfo.userBasicInfo.city;
        }

        if (this.homePageInfo.userHomeConfigInfo != null) {
            editInfo.isVisible = this.homePageInfo.userHomeConfigInfo.isVisible;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_user_edit_info", editInfo);
        // Broadcast under im_user_info_edit, with the summary as its only entry.
        this.sendNotification("im_user_info_edit", bundle);
    }

    /**
     * Static bridge for the helper listener classes; imageChanged is passed straight to
     * refreshPhotos.
     */
    public static void reloadPhotos(UserInfoEditFragment fragment, boolean imageChanged) {
        fragment.refreshPhotos(imageChanged);
    }

    /**
     * 打开标签编辑页，返回后刷新兴趣标签
     */
    public static void openTagEditor(final UserInfoEditFragment fragment, UserHobbyCategory category) {
        // The tag page gets the chosen category and the whole cached info. Its result replaces
        // homePageInfo entirely and the hobby rows are rebuilt from it, while a null result leaves
        // everything as it was.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", category);
        bundle.putParcelable("user_homepage_info", fragment.homePageInfo);
        fragment.startFragmentForResult(UserInfoEditTagFragment.class, bundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultBundle) {
                if (resultBundle != null) {
                    fragment.homePageInfo = (UserHomePageInfo) resultBundle.getParcelable("user_homepage_info");
                    fragment.bindHobbies(fragment.getHomePageInfo());
                }
            }
        });
    }

    /**
     * 性别设置后不能修改，设置前再次确认
     */
    public static void showGenderConfirm(UserInfoEditFragment fragment, String gender) {
        // Asks for confirmation before a gender is set, since showGenderPicker offers it only
        // once. The message is HTML with the chosen gender inside a colored font tag, and the
        // reply goes to SexConfirmListener together with that gender.
        StatManager.getInstance().recordEventFull("btn_selectsex", "bjzl_jbzl", "", "");
        DialogManager helper = fragment.dialogManager;
        Context dialogContext = fragment.context;
        SexConfirmListener confirmListener = new SexConfirmListener(fragment, gender);
        helper.messageDialog = new MessageBoxDialog(dialogContext, true);
        helper.messageDialog.setTitle(dialogContext.getString(R.string.label_gallery_tips));
        String message = "\u6027\u522b\u8bbe\u7f6e\u540e\u4e0d\u80fd\u4fee\u6539\u54e6~\u786e\u5b9a\u8bbe\u7f6e\u4e3a<font color='#ff0000'>"
                + gender + "</font>\u5417\uff1f";
        helper.messageDialog.setMessageHtml(message);
        helper.messageDialog.setPositiveText(dialogContext.getString(R.string.cancel));
        helper.messageDialog.setNegativeText(dialogContext.getString(R.string.confirm));
        helper.messageDialog.callback = confirmListener;
        helper.messageDialog.showWithOptions(true, false);
    }

    public UserPhotoInfo getUserPhotoInfo() {
        return this.buildPhotoInfo();
    }

    public UserHomePageInfo getHomePageInfo() {
        return this.homePageInfo;
    }

    /**
     * True only when cached basic info exists and its birthday differs from the view's trimmed
     * text.
     */
    public boolean isBirthdayChanged() {
        UserInfo cached = this.homePageInfo.userBasicInfo;
        if (cached != null && !this.getBirthday().equals(cached.birthday)) {
            return true;
        }
        return false;
    }

    public boolean checkPhotoChanges() {
        return this.hasPhotoChanges();
    }

    /**
     * Reads the result under code. On failure it shows a toast and rebinds the voice row from the
     * cache, replacing the unsaved voice that was shown.
     */
    public boolean checkSaveResult(Bundle bundle) {
        boolean success = true;
        final int resultCode = bundle.getInt("code");
        if (!ApiResponse.isSuccessCode(resultCode)) {
            success = false;
            ToastUtil.showToast(this.getString(R.string.txt_homepage_content_submit_fail));
            this.bindVoice();
        }
        return success;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Always returns true, so callers can use it inside a boolean expression.
     */
    public boolean markDirty() {
        this.dirty = true;
        return true;
    }

    public int getTagCount() {
        return this.tagCount;
    }

    public boolean isFromHomePage() {
        return this.fromHomePage;
    }

    /**
     * Static accessor the adapter uses to inflate rows with the captured activity.
     */
    public static Context getContext(UserInfoEditFragment fragment) {
        return fragment.context;
    }

    public void openPhotoPicker() {
        this.openCropPicker();
    }

    public DraggableGridView getPhotoGridView() {
        return this.photoGridView;
    }

    public LinearLayout getPhotoContainer() {
        return this.photoContainer;
    }

    /**
     * Returns the live list rather than a copy, so callers that change it change what the next
     * refreshPhotos draws.
     */
    public ArrayList getPhotos() {
        return this.photos;
    }

    public PullScrollView getScrollView() {
        return this.scrollView;
    }

    public ImageView getTitleBackground() {
        return this.titleBackground;
    }

    public SpinningDialog getLoadingDialog() {
        return this.submitDialog;
    }

    public UserVoiceInfo getVoiceInfo() {
        return this.buildVoiceInfo();
    }

    public static void rebindVoice(UserInfoEditFragment fragment) {
        fragment.bindVoice();
    }

    public View getDeleteVoiceLayout() {
        return this.deleteVoiceLayout;
    }

    public TextView getVoiceView() {
        return this.voiceView;
    }

    public TextView getBirthdayView() {
        return this.birthdayView;
    }

    public static void rebindPlayGames(UserInfoEditFragment fragment) {
        fragment.bindPlayGames();
    }

    public TextView getSexView() {
        return this.sexView;
    }

    public static void finishWithResult(UserInfoEditFragment fragment) {
        fragment.saveAndFinish();
    }

    public ImageView getNicknameErrorIcon() {
        return this.nicknameErrorIcon;
    }

    public PlayGameAdapter getPlayGameAdapter() {
        return this.playGameAdapter;
    }

    public TextView getNicknameView() {
        return this.nicknameView;
    }

    /**
     * Every back press ends the page with the cached info as its result and reports the event as
     * handled.
     */
    @Override
    public boolean goBack() {
        saveAndFinish();
        return true;
    }

    /**
     * Holds a row's views so a recycled row skips the findViewById lookups.
     */
    public static final class PlayGameViewHolder {
        TextView nameView;
        RecyclingImageView icon;
        public ToggleButton visibleToggle;

        PlayGameViewHolder() {}
    }

    /**
     * Clones each game so that adapter edits stay off the cached list. A game that cannot be
     * cloned is logged and left out, so the copy can be shorter than the original.
     */
    private static ArrayList<UserPlayGame> clonePlayGames(ArrayList<UserPlayGame> gameInfoList) {
        ArrayList<UserPlayGame> copiedGames = new ArrayList<UserPlayGame>(gameInfoList.size());
        for (UserPlayGame game : gameInfoList) {
            try {
                copiedGames.add((UserPlayGame) game.clone());
            } catch (CloneNotSupportedException e) {
                Logger.error(e);
            }
        }
        return copiedGames;
    }

    /**
     * Lists the cloned played games and uses positions as item ids. The games list is never null,
     * because a null constructor argument keeps the empty default.
     */
    public final class PlayGameAdapter extends BaseAdapter {

        public final UserInfoEditFragment fragment = UserInfoEditFragment.this;
        ArrayList<UserPlayGame> games = new ArrayList<UserPlayGame>();

        PlayGameAdapter(ArrayList<UserPlayGame> games) {
            if (games != null) {
                this.games = games;
            }
        }

        public ArrayList<UserPlayGame> getItems() {
            return games;
        }

        public final ArrayList<UserPlayGame> getGames() {
            if (games == null) {
                games = new ArrayList<UserPlayGame>();
            }
            return games;
        }

        @Override
        public final int getCount() {
            return games.size();
        }

        @Override
        public final Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            PlayGameViewHolder holder;
            if (convertView == null) {
                holder = new PlayGameViewHolder();

                // Rows are inflated with the fragment's captured context and no parent.
                convertView = LayoutInflater.from(getContext(UserInfoEditFragment.this)).inflate(R.layout.homepage_user_play_game_list_item, null);
                holder.icon = (RecyclingImageView) convertView.findViewById(R.id.game_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.game_name);
                holder.visibleToggle = (ToggleButton) convertView.findViewById(R.id.game_visible);
                convertView.setTag(holder);
            } else {
                holder = (PlayGameViewHolder) convertView.getTag();
            }

            UserPlayGame game = games.get(position);
            // A null game leaves the recycled row showing its previous content.
            if (game != null) {
                // The listener is replaced before setChecked, so a recycled row's old listener,
                // tied to another game, is not the one notified; setChecked still notifies the new
                // listener when the checked state changes.
                holder.visibleToggle.setOnCheckedChangeListener(new GameVisibilityListener(this, holder, game));
                holder.icon.setImageUrlWithOptions(ImageUrlBuilder.toSmall(game.iconUrl), imageOptions);
                holder.nameView.setText(game.name);
                holder.visibleToggle.setChecked(game.isVisible);
            }
            return convertView;
        }
    }
}
