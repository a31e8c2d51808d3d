/*
 * Runs the screen for posting a topic. onCreateView inflates the layout once, reads the arguments
 * for the sync flag and publish type, wires listeners, fills either a share preview or a saved
 * draft, and starts an asynchronous location request. The static methods expose private state such
 * as publishType, imageAdapter, the location flags and syncChecked to listener and helper classes
 * in other packages. refreshToolBar enables the send button only while isContentEmpty is false.
 * submitPost copies all that state into a TopicDraft, hands it to TopicDraftPoster, sets a result
 * bundle and pops the fragment, while goBack chooses between saving a text-only draft, asking
 * through a dialog, or leaving.
 */
package cn.brivovia.sns.publish;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.roms.RomUtil;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.settlegame.widget.TouchableGridView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.location.model.NGLocationInfo;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ActionDialog;
import unnamed.ActionMenuListener;
import unnamed.ActionSheetAdapter;
import unnamed.AlertDialogView;
import unnamed.CheckBoxToggleClickListener;
import unnamed.TopicPostEditHelper;
import unnamed.GuildInfoManager;
import unnamed.ImageInfo;
import unnamed.ImageItemClickListener;
import unnamed.ImageLoader;
import unnamed.ImageOptionsRegistry;
import unnamed.ListDialogView;
import unnamed.LocationFetcher;
import unnamed.LocationToggleClickListener;
import unnamed.LocationUtils;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.ImagePickerHelper;
import unnamed.PostMenuItemClickListener;
import unnamed.PostCheckedChangeListener;
import unnamed.PostCountVisibilityListener;
import unnamed.PostTextChangeWatcher;
import unnamed.PublishTypes;
import unnamed.SettingsManager;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.TopicDraftPoster;
import unnamed.TopicImageAdapter;
import unnamed.TopicModel.TopicDraft;
import unnamed.TopicPostSubmitCallback;
import unnamed.Check;

/**
 * 发表动态
 */
@RegisterNotifications({
        "guild_home_pick_album_picture",
        "guild_home_pick_album_picture_back",
        "album_preview_picture_pick",
        "album_preview_picture_delete"
})
public class TopicPostFragment extends BaseFragmentWrapper implements INotify {

    // Created in onCreateView; onActivityResult dereferences it, so results must not arrive before
    // the view has been built.
    public ImagePickerHelper photoPicker;

    private SubToolBar toolBar;
    private RelativeLayout sendLayout;
    private CheckBox checkBox;

    // Seeded from the "from" argument or a draft's type of 2, shown in the checkbox, and mapped by
    // submitPost to draft.type 2 when true and 1 when false.
    private boolean syncChecked = false;

    /**
     * 记录是否需要附带位置信息的按钮状态
     */
    private boolean locationAttached = false;

    // Set only by the location callback in onCreateView. After a failure exactly one of
    // locationPermitted and locationDenied is true, and after a success both keep their previous
    // values.
    boolean locationPermitted = false;
    boolean locationFound = false;
    boolean locationDenied = false;

    // Starts from the "feed_publish_type" argument, and fillFromDraft may switch it to share or
    // text-photo. Share type alone makes isContentEmpty false.
    private int publishType;

    private TouchableGridView imageGrid = null;
    private LinearLayout shareLayout = null;

    // Non-null only when a draft with share info was restored; submitPost then posts it instead of
    // rebuilding share info from the arguments.
    private TopicShareInfo restoredShareInfo = null;

    private EditText contentEdit;
    public TopicPostEditHelper editHelper;

    ImageView locIcon;
    private ImageView airBubblesIcon;
    private LinearLayout locTipsLayout;

    // Null until onCreateView, and isContentEmpty, goBack and submitPost all dereference it, so
    // they assume the view exists.
    public TopicImageAdapter imageAdapter = null;

    /**
     * 经度
     */
    double longitude = 100000;

    /**
     * 纬度
     */
    double latitude = 100000;

    // ---- ---- 供其他类访问的静态方法 ---- ---- //

    public static void addPictures(TopicPostFragment fragment, List list) {
        // A null list is ignored. Every element must be a Uri because of the unchecked cast,
        // otherwise the loop throws ClassCastException. The new images are appended after the
        // existing ones before the send button is re-evaluated.
        if (list != null) {
            List<ImageInfo> images = new ArrayList<ImageInfo>();
            for (Uri uri : (List<Uri>) list) {
                images.add(new ImageInfo(uri));
            }
            fragment.imageAdapter.addItems(images);
            fragment.refreshToolBar();
        }
    }

    // Guards asynchronous callbacks so they stop touching views or getActivity() once the fragment
    // is detached.
    public static boolean hasActivity(TopicPostFragment fragment) {
        return fragment.isAdded() && fragment.getActivity() != null;
    }

    // Returns its argument so callers can assign and test the new state in one expression.
    public static boolean setLocationAttached(TopicPostFragment fragment, boolean attached) {
        fragment.locationAttached = attached;
        return attached;
    }

    public static TopicImageAdapter getImageAdapter(TopicPostFragment fragment) {
        return fragment.imageAdapter;
    }

    public static int getPublishType(TopicPostFragment fragment) {
        return fragment.publishType;
    }

    // Like setLocationAttached, returns the stored value for use in the caller's expression.
    public static boolean setSyncChecked(TopicPostFragment fragment, boolean checked) {
        fragment.syncChecked = checked;
        return checked;
    }

    public static EditText getContentEdit(TopicPostFragment fragment) {
        return fragment.contentEdit;
    }

    public static TopicPostEditHelper getEditHelper(TopicPostFragment fragment) {
        return fragment.editHelper;
    }

    public static void openGiveUpDialog(TopicPostFragment fragment) {
        fragment.showGiveUpDialog();
    }

    public static boolean checkContentEmpty(TopicPostFragment fragment) {
        return fragment.isContentEmpty();
    }

    public static RelativeLayout getSendLayout(TopicPostFragment fragment) {
        return fragment.sendLayout;
    }

    public static boolean isLocationAttached(TopicPostFragment fragment) {
        return fragment.locationAttached;
    }

    public static ImageView getLocIcon(TopicPostFragment fragment) {
        return fragment.locIcon;
    }

    public static LinearLayout getLocTipsLayout(TopicPostFragment fragment) {
        return fragment.locTipsLayout;
    }

    public static boolean isLocationFound(TopicPostFragment fragment) {
        return fragment.locationFound;
    }

    public static boolean isLocationDenied(TopicPostFragment fragment) {
        return fragment.locationDenied;
    }

    public static boolean isLocationPermitted(TopicPostFragment fragment) {
        return fragment.locationPermitted;
    }

    public static void updateToolBar(TopicPostFragment fragment) {
        fragment.refreshToolBar();
    }

    public static CheckBox getCheckBox(TopicPostFragment fragment) {
        return fragment.checkBox;
    }

    public static BrivoViaClientApplication getApp(TopicPostFragment fragment) {
        return fragment.app;
    }

    /**
     * 弹出选择图片的列表对话框
     */
    public static void showPickPictureDialog(TopicPostFragment fragment) {
        // Builds a cancelable list-style dialog over an ActionSheetAdapter; item clicks go to
        // PostMenuItemClickListener, which receives this fragment.
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder<>(fragment.getActivity());
        builder.contentView = new ListDialogView();
        builder.layoutRes = R.layout.ng_dialog_common_line;
        builder.cancelable = true;
        builder.buttonStyle = ActionDialog.ButtonStyle.LIST;
        ActionDialog.ActionDialogBuilder listBuilder = builder.setAdapter(new ActionSheetAdapter(fragment.getActivity()));
        listBuilder.itemClickCallback = new PostMenuItemClickListener(fragment);
        listBuilder.build().show();
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, listeners, draft fill and location request are created only on the first
        // call; later calls reuse contentView, so none of this setup runs twice for one instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_base_fragment, container, false);
            inflater.inflate(R.layout.guild_topic_post_fragment, (ViewGroup) contentView.findViewById(R.id.fragment_content));

            Bundle bundle = getBundleArguments();
            if (bundle != null) {
                // An int of 2 under "from" presets the sync checkbox as checked; any other value,
                // including a missing key read as 0, leaves it unchecked.
                syncChecked = bundle.getInt("from") == 2;
                publishType = bundle.getInt("feed_publish_type");
            }

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);

            toolBar.hideImMessage();
            toolBar.listener = new TopicPostSubmitCallback(this);
            toolBar.setTitle(app.getString(R.string.post_dynamic));
            toolBar.setTextRightText(app.getString(R.string.post));
            toolBar.setTextRightVisible(true);
            // Send starts disabled; refreshToolBar enables it once text, images or share content
            // exist.
            toolBar.setTextRightEnabled(false);
            sendLayout = (RelativeLayout) findViewSafe(R.id.layout_send_guild);
            imageGrid = (TouchableGridView) findViewSafe(R.id.tgv_image_select);
            shareLayout = (LinearLayout) findViewSafe(R.id.layout_post_topic_share_layout);
            contentEdit = (EditText) findViewSafe(R.id.et_content);
            checkBox = (CheckBox) findViewSafe(R.id.checkbox);
            locIcon = (ImageView) findViewSafe(R.id.iv_loc_coordinate);
            locTipsLayout = (LinearLayout) findViewSafe(R.id.loc_open_close_tips);
            airBubblesIcon = (ImageView) findViewSafe(R.id.iv_air_bubbles);
            checkBox.setChecked(syncChecked);
            editHelper = new TopicPostEditHelper(this, contentEdit);


            // Fails early if the layout lacks the edit box, before reflection and listeners use
            // it.
            Check.checkNotNull(contentEdit, "EditText == null");
            // 通过反射设置编辑框的光标样式
            Field field;
            // Reflection writes TextView's private mCursorDrawableRes field; any exception is
            // swallowed, so on platforms without that field the default cursor simply stays.
            try {
                field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(contentEdit, R.drawable.forum_edit_cursor);
            } catch (Exception e) {
            }

            // Share posts show the preview card instead of the image grid, and every other type
            // shows the grid.
            if (publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
                imageGrid.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                imageGrid.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
            }

            // The guild id is fetched asynchronously; PostCountVisibilityListener receives it with
            // this fragment as its target.
            GuildInfoManager.getInstance().getGuildId(new PostCountVisibilityListener(this));

            //给定位按钮加监听
            locIcon.setOnClickListener(new LocationToggleClickListener(this));

            //给编辑框添加监听
            contentEdit.addTextChangedListener(new PostTextChangeWatcher(this));

            //给复选框添加监听
            checkBox.setOnCheckedChangeListener(new PostCheckedChangeListener(this));

            //点击布局监听
            sendLayout.setOnClickListener(new CheckBoxToggleClickListener(this));

            //配置图片选择框
            imageAdapter = new TopicImageAdapter(getActivity());

            // The transparent selector removes the grid's default pressed highlight.
            imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // The adapter must be attached before fillFromDraft runs, because the draft path adds
            // images through it.
            imageGrid.setAdapter(imageAdapter);
            imageGrid.setOnItemClickListener(new ImageItemClickListener(this));

            //相册
            photoPicker = new ImagePickerHelper(this, getActivity());


            // Share content comes from the same arguments bundle; the share branch calls getString
            // on it directly, so share-type arguments must be present.
            Bundle arguments = getBundleArguments();
            if (publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
                ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
                options.imageResOnFail = R.drawable.ic_default_attachment;
                options.imageResEmpty = R.drawable.ic_default_attachment;
                options.cacheInMemory = true;
                options.resetViewBeforeLoading = true;
                // setBitmapConfig returns the options to use, so its result is reassigned; RGB_565
                // stores 2 bytes per pixel instead of 4 for ARGB_8888.
                options = options.setBitmapConfig(Bitmap.Config.RGB_565);

                String shareTitle = arguments.getString("title");
                String shareContent = arguments.getString("summary");
                String shareImage = arguments.getString("thumb_url");
                String shareUrl = arguments.getString("url");

                NGImageView imageView = (NGImageView) shareLayout.findViewById(R.id.iv_topic_item_share_icon);
                ImageView playIcon = (ImageView) shareLayout.findViewById(R.id.iv_topic_item_share_play_icon);
                playIcon.setVisibility(View.GONE);
                TextView tvShareTitle = (TextView) shareLayout.findViewById(R.id.tv_topic_item_share_title);
                TextView tvShareContent = (TextView) shareLayout.findViewById(R.id.tv_topic_item_share_content);

                imageView.setImageUrlWithOptions(shareImage, options);
                tvShareTitle.setText(shareTitle);
                tvShareContent.setText(shareContent);

                // Share type makes isContentEmpty false, so this enables send even while the text
                // is empty.
                refreshToolBar();
            }

            // Runs after the adapter and views exist; it skips itself when the arguments already
            // request a share post.
            fillFromDraft();

            // The location result arrives later through this listener, so the flags and
            // coordinates may still hold their defaults if the user submits first.
            sendMessageForResult("initiative_fetch_force_location_msg", null, new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    if (hasActivity(TopicPostFragment.this)) {
                        // 获取经纬度信息。
                        result.setClassLoader(NGLocationInfo.class.getClassLoader());
                        NGLocationInfo locationInfo = (NGLocationInfo) result.getParcelable("location_info");
                        // A present state code counts as failure even when location info is also
                        // present; a missing info object with no code is a failure too.
                        if (result.containsKey("location_state_code") || locationInfo == null) {
                            // 获取经纬度失败。
                            setLocationAttached(TopicPostFragment.this, false);
                            locationFound = false;
                            // The coordinate tip bubble appears only the first time this
                            // preference key is unset.
                            showLocationTips(TopicPostFragment.this, "prefs_has_shown_coordinate_mask", R.drawable.loc_coordinate_open_tips);
                            FragmentActivity aty = getActivity();
                            // Either the ROM-level permission or an enabled location service
                            // counts as permitted; only when both are false is the user treated as
                            // denied.
                            boolean hasLocationPermission = RomUtil.hasLocationPermission(aty) || LocationUtils.isLocationEnabled(aty);
                            if (hasLocationPermission) {
                                locationPermitted = true;
                                locationDenied = false;
                            } else {
                                // 没有打开位置信息服务。
                                locationDenied = true;
                                locationPermitted = false;
                            }
                            locIcon.setVisibility(View.VISIBLE);
                            locIcon.setImageResource(R.drawable.loc_coordinate_default);
                            // Bundle.getInt returns 0 when the key is absent, so a failure caused
                            // only by missing info is recorded with state code 0.
                            int stateCode = result.getInt("location_state_code");
                            StatManager.getInstance().recordEvent("lbsrequestfail", "all_dtfb",
                                    String.valueOf(stateCode));

                        } else {// 成功获取到经纬度。
                            locationFound = true;
                            setLocationAttached(TopicPostFragment.this, true);
                            locIcon.setVisibility(View.VISIBLE);
                            locIcon.setImageResource(R.drawable.loc_coordinate_press);
                            if (locationInfo != null) {
                                // These coordinates replace the initial field values and are what
                                // submitPost copies into the draft.
                                longitude = locationInfo.longitude;
                                latitude = locationInfo.latitude;
                                StatManager.getInstance().recordEvent("lbsrequestsuccess", "all_dtfb",
                                        String.valueOf(longitude) + "_" + String.valueOf(latitude));
                            }
                        }
                    }
                }
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 非分享类型时，用草稿填充内容，草稿是图文还是分享
     */
    private void fillFromDraft() {
        // A share passed in through the arguments always wins, so a saved draft is never loaded
        // over it.
        if (publishType != PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
            TopicDraftPoster installer = TopicDraftPoster.getInstance();
            TopicDraft draft = installer.loadDraft();
            if (draft != null) {
                TopicShareInfo shareInfo = draft.shareInfo;
                // A draft that holds share info turns this screen into a share post, and
                // restoredShareInfo keeps it so submitPost reuses it unchanged.
                if (shareInfo != null) {
                    // 填充草稿中的分享内容
                    publishType = PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value;
                    restoredShareInfo = shareInfo;

                    //配置view
                    NGImageView imageView = (NGImageView) shareLayout.findViewById(R.id.iv_topic_item_share_icon);
                    ImageView playIcon = (ImageView) shareLayout.findViewById(R.id.iv_topic_item_share_play_icon);
                    playIcon.setVisibility(View.GONE);
                    TextView tvShareTitle = (TextView) shareLayout.findViewById(R.id.tv_topic_item_share_title);
                    TextView tvShareContent = (TextView) shareLayout.findViewById(R.id.tv_topic_item_share_content);

                    shareLayout.setVisibility(View.VISIBLE);
                    imageGrid.setVisibility(View.GONE);

                    //填充分享文本内容
                    imageView.setImageUrlWithOptions(shareInfo.getShareImageUrl(), ImageOptionsRegistry.getPlainOptions());
                    tvShareTitle.setText(shareInfo.getShareTitle());
                    tvShareContent.setText(shareInfo.getShareContent());
                } else {
                    // 填充上一个图文的图片
                    publishType = PublishTypes.PublishType.PUBLISH_TYPE_TEXT_PHOTO.value;
                    List<String> photos = draft.photos;
                    List<ImageInfo> list = new ArrayList<ImageInfo>();
                    for (String uriText : photos) {
                        list.add(new ImageInfo(Uri.parse(uriText)));
                    }
                    shareLayout.setVisibility(View.GONE);
                    imageGrid.setVisibility(View.VISIBLE);
                    imageAdapter.addItems(list);
                }

                // Setting the text fires PostTextChangeWatcher like user typing does.
                contentEdit.setText(draft.text);
                // Mirrors submitPost, which stores type 2 for a checked sync box and 1 otherwise.
                syncChecked = draft.type == 2;

                checkBox.setChecked(syncChecked);

                refreshToolBar();
            }
        }
    }

    // ---- ---- 生命周期：用户点退出按钮 ---- ---- //

    @Override
    public boolean goBack() {
        boolean back;
        // While the edit helper is visible, back is consumed and the fragment stays.
        if (editHelper.visible) {
            editHelper.showDelayed();
            back = true;
        } else {
            if (!isContentEmpty()) {
                hideKeyboard();
                editHelper.showDelayed();
                // Only text with no images outside share mode is saved quietly as a draft before
                // leaving. For example, text "hi" with 0 images saves a draft with an empty photo
                // list and exits, while the same text with 1 image opens the give-up dialog and
                // stays.
                if (imageAdapter.getItems().size() == 0 && publishType != PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
                    // 保存图文的草稿
                    TopicDraft draft = new TopicDraft();
                    draft.text = contentEdit.getText().toString();
                    draft.publishType = PublishTypes.PublishType.PUBLISH_TYPE_TEXT_PHOTO.value;
                    draft.photos = new ArrayList<String>();
                    TopicDraftPoster installer = TopicDraftPoster.getInstance();
                    installer.saveDraft(draft);
                    back = super.goBack();
                } else {
                    // 弹出询问对话框
                    showGiveUpDialog();
                    back = true;
                }
            } else {
                // With nothing to keep, the helper is hidden and the base class handles back.
                editHelper.hide();
                back = super.goBack();
            }
        }
        return back;
    }

    // Builds a two-button alert ("reconsider" on the left, "give up" on the right) inside a
    // cancelable ActionDialog; button clicks are handled by ActionMenuListener, which holds this
    // fragment.
    private void showGiveUpDialog() {
        FragmentActivity activity = getActivity();
        ActionMenuListener menuListener = new ActionMenuListener(this);

        AlertDialogView.Builder builder = new AlertDialogView.Builder(activity);
        Resources resources = BrivoViaClientApplication.getInstance().getResources();
        builder.setTitle(resources.getString(R.string.tips_status))
                .setContent(resources.getString(R.string.tips_determined_give_up_topic))
                .showLeftButton().setLeftButtonText(resources.getString(R.string.tips_reconsider))
                .showRightButton().setRightButtonText(resources.getString(R.string.tips_give_up));

        ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(activity);
        dialogBuilder.contentView = builder.create();
        dialogBuilder.cancelable = true;
        dialogBuilder.clickListener = menuListener;
        dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
        dialogBuilder.build().show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the shared LocationFetcher singleton when the screen is destroyed.
        LocationFetcher.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker always sees the result first; only for request code 9556 with a non-null Uri
        // is the image appended.
        Uri imageUri = photoPicker.onActivityResult(requestCode, resultCode, data);
        if (imageUri != null && requestCode == 9556) {
            if (imageUri != null) {
                TopicImageAdapter adapter = imageAdapter;
                // Appends straight to the adapter's list, so notifyDataSetChanged is needed for
                // the grid to redraw.
                adapter.getItems().add(new ImageInfo(imageUri));
                adapter.notifyDataSetChanged();
                refreshToolBar();
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        String id = notification.mId;
        // Of the registered notifications only the preview delete is handled here; the others are
        // ignored by this method.
        if ("album_preview_picture_delete".equals(id)) {
            // The position must lie within 0..size-1 of the adapter's list, or remove throws
            // IndexOutOfBoundsException.
            int pos = notification.mBundleData.getInt("position");
            TopicImageAdapter adapter = imageAdapter;
            adapter.getItems().remove(pos);
            adapter.notifyDataSetChanged();
            refreshToolBar();
        }
    }

    private boolean isContentEmpty() {
        // Trimming makes whitespace-only text count as empty, so "   " with no images outside
        // share mode leaves send disabled.
        boolean emptyText = TextUtils.isEmpty(contentEdit.getText().toString().trim());
        boolean emptyAlbum = imageAdapter.getItems().size() == 0;
        boolean notShare = publishType != PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value;
        // Share type is never empty, whatever the text and images are.
        return emptyText && emptyAlbum && notShare;
    }

    private void refreshToolBar() {
        // toolBar is null before onCreateView, so earlier calls do nothing.
        if (toolBar != null) {
            toolBar.setTextRightEnabled(!isContentEmpty());
        }
    }

    /**
     * 显示位置提示图标
     */
    public static void showLocationTips(TopicPostFragment context, String key, int resId) {
        // The preference flag makes the tip one-shot: the first call shows it and stores true, and
        // every later call hides the tips layout.
        boolean showed = SettingsManager.getInstance().getPreferences().getBoolean(key, false);
        if (!showed) {
            context.locTipsLayout.setVisibility(View.VISIBLE);
            context.airBubblesIcon.setImageResource(resId);
            SettingsManager.getInstance().getPreferences().putBoolean(key, true);
        } else {
            context.locTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 提交发帖
     */
    public static void submitPost(TopicPostFragment fragment) {
        // Builds a TopicDraft from the fragment's current state, records a statistics event, hands
        // the draft to TopicDraftPoster, and closes the screen.
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        NetworkType state = NetworkUtil.getNetworkState(application);
        // 网络连接异常
        if (state == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
            return;
        }

        // ---- ---- 网络状态正常，发送帖子 ---- ---- //
        double lng, lat;
        String attChar;
        lng = fragment.longitude;
        lat = fragment.latitude;

        // 构造草稿对象
        TopicDraft draft = new TopicDraft();

        // 1) 填内容文本
        draft.text = TextUtils.isEmpty(fragment.contentEdit.getText().toString()) ? "" : fragment.contentEdit.getText().toString().trim();

        // 2) 填分享信息
        if (fragment.publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
            // Share posts reuse restoredShareInfo when a draft supplied one; otherwise new share
            // info is built from the arguments.
            draft.publishType = PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value;
            // A share restored from a draft is posted as saved; otherwise the share fields are
            // read again from the arguments.
            if (fragment.restoredShareInfo != null) {
                draft.shareInfo = fragment.restoredShareInfo;
            } else {
                Bundle data = fragment.getBundleArguments();
                String shareTitle = data.getString("title");
                String shareContent = data.getString("summary");
                String shareImage = data.getString("thumb_url");
                String shareUrl = data.getString("url");
                TopicShareInfo shareinfo = new TopicShareInfo();
                shareinfo.setShareTitle(shareTitle);
                shareinfo.setShareContent(shareContent);
                shareinfo.setShareImageUrl(shareImage);
                shareinfo.setShareUrl(shareUrl);
                shareinfo.setShareType(2);
                draft.shareInfo = shareinfo;
            }
        } else {
            draft.publishType = PublishTypes.PublishType.PUBLISH_TYPE_TEXT_PHOTO.value;
        }

        // 3）填充图片
        List<ImageInfo> allData = fragment.imageAdapter.getItems();
        List<String> photosDraft = new ArrayList<String>();
        // Each image is stored as its Uri string, in grid order.
        for (int i = 0; i < allData.size(); i++) {
            ImageInfo info = allData.get(i);
            Uri uri = info.source;
            photosDraft.add(uri.toString());
        }
        draft.photos = photosDraft;

        // 4）填充经纬度
        draft.lng = lng;
        // If no location fix arrived, the initial coordinate values are sent unchanged.
        draft.lat = lat;

        // 5）复选框状态
        draft.type = fragment.syncChecked ? 2 : 1;
        // 6）是否显示位置信息
        draft.showCoordinate = fragment.locationAttached;


        // Location flag, then sync flag; for example attached location with sync off gives "y_n".
        attChar = (fragment.locationAttached ? "y" : "n") + "_" + (fragment.syncChecked ? "y" : "n");
        // 统计标签：分享、文字+图片、图片、文字
        String eventLabel = "";
        // The label is chosen in order: share gives "fx", text with 3 photos gives "wztp_3", 2
        // photos alone give "tp_2", and text alone gives "wz". Because draft.text was trimmed,
        // whitespace-only text counts as none.
        if (draft.publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
            eventLabel = "fx";
        } else if (!TextUtils.isEmpty(draft.text) && !draft.photos.isEmpty()) {
            eventLabel = "wztp_" + draft.photos.size();
        } else if (!draft.photos.isEmpty()) {
            eventLabel = "tp_" + draft.photos.size();
        } else if (!TextUtils.isEmpty(draft.text)) {
            eventLabel = "wz";
        }
        StatManager.getInstance().recordEventFull("btn_cfmwritemoving",
                "all_dtfb", eventLabel, attChar);

        // 提交发布
        TopicDraftPoster installer = TopicDraftPoster.getInstance();
        // Posting is handed to the poster singleton, and the fragment then only tidies the UI and
        // returns a result.
        installer.startPost(draft);
        fragment.hideKeyboard();
        if (fragment.editHelper != null) {
            fragment.editHelper.showDelayed();
        }
        Bundle result = new Bundle();
        // The caller learns through "is_post_photo" whether any image was attached.
        if (allData != null && allData.size() > 0) {
            result.putBoolean("is_post_photo", true);
        } else {
            result.putBoolean("is_post_photo", false);
        }
        fragment.setResultBundle(result);

        // The result bundle must be set before popping so the previous screen can receive it.
        fragment.popCurrentFragment();
    }

}
