/*
 * Profile-completion page where the user sets an avatar, a nickname and a gender, starting from
 * values passed in the arguments. Three flags (avatar, nickname, gender) decide whether the save
 * button is enabled, and a gender that arrives already set locks the gender choice. Saving
 * validates locally, then sends a combined content-check request for the nickname; static helpers
 * let that listener and the others read dialog, app, type and guide info, and continue with
 * uploadAvatarOrSave and sendProfileRequest. A newly cropped avatar is uploaded first and its
 * sizes come from the crop result. goBack returns whether the profile changed.
 */
package cn.brivovia.sns.user.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountState;
import unnamed.ImageUrlBuilder;
import unnamed.UploadImageRequest;
import unnamed.CameraUtil;
import unnamed.ImageOptionsRegistry;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.UserSession;
import unnamed.Logger;
import unnamed.SpinningDialog;
import unnamed.AppUtils;
import unnamed.CombineRequestBuilder;
import unnamed.UiHelper;
import unnamed.ProfileGuideHelper;
import unnamed.ProfileStatReporter;
import unnamed.UserProfileBackAction;
import unnamed.UserProfileTextWatcher;
import unnamed.UserProfileCheckListener;
import unnamed.UserProfileUploadListener;
import unnamed.UserProfileSaveListener;
import unnamed.ToastAndAssetUtil;

/**
 * 完善用户资料页面
 *
 */
public class UserProfileFillFragment extends BrivoviaBizFragment implements View.OnClickListener {

    /*标准头像的尺寸*/
    private int avatarWidth = 200;
    /**
     * Avatar size passed to the upload, 200 by 200 by default; onActivityResult can replace both
     * with the width returned from cropping.
     */
    private int avatarHeight = 200;

    /*用户结果是否发生变化*/
    private boolean resultChanged;
    /*昵称是否可用*/
    private boolean nickNameValid = true;
    /*头像是否可用*/
    private boolean avatarValid = false;
    /*性别是否可用*/
    private boolean genderValid = false;

    /*用户可以选择性别*/
    private boolean canSelectGender = true;

    /*跳过*/
    private TextView skipView;
    /**
     * Header shown when type is not 3; for type 3 it is hidden and the toolbar is used instead.
     */
    private View headerLayout;

    /*顶部title*/
    private SubToolBar toolBar;
    /*用户头像*/
    private NGImageView avatarView;
    /*内容容器*/
    private View contentContainer;
    /*昵称编辑框*/
    private ClearEditText nickNameEdit;
    /*男性布局*/
    private LinearLayout manLayout;
    /*男性图标*/
    private ImageView manIcon;
    /*男性文字*/
    private TextView manText;
    /*女性布局*/
    private LinearLayout femaleLayout;
    /*女性图标*/
    private ImageView femaleIcon;
    /*女性文字*/
    private TextView femaleText;

    /*保存按钮*/
    private Button saveButton;
    /*加载dialog*/
    private SpinningDialog saveDialog;
    /*图片上传URI*/
    private Uri avatarUri;

    /*新手引导设置信息*/
    private UserProfileGuideInfo guideInfo;
    /*中间框类型*/
    private int type;

    /**
     * A nickname that is blank or only whitespace counts as invalid. This only updates the flag;
     * the button is refreshed separately through refreshSaveButton.
     */
    public static void refreshNickNameValid(UserProfileFillFragment fragment) {
        if (fragment.nickNameEdit != null) {
            fragment.nickNameValid = !TextUtils.isEmpty(fragment.nickNameEdit.getText().toString().trim());
        }
    }

    public static void refreshSaveButton(UserProfileFillFragment fragment) {
        fragment.updateSaveButton();
    }

    /*已有头像且未选新头像时直接保存，否则先上传头像*/
    public static void uploadAvatarOrSave(UserProfileFillFragment fragment) {
        // An existing server avatar with no new crop goes straight to saving; a new crop is
        // uploaded first. With neither present, nothing is sent.
        if (!TextUtils.isEmpty(fragment.guideInfo.getCustomAvatar()) && fragment.avatarUri == null) {
            fragment.sendProfileRequest();
        } else if (fragment.avatarUri != null) {
            // The upload uses the cropped file and the current avatar dimensions; its result goes
            // to a listener constructed with this fragment.
            new UploadImageRequest(new UserProfileUploadListener(fragment)).uploadImage(fragment.avatarUri, 6, fragment.avatarWidth, fragment.avatarHeight, "120,360", "jpg");
        }
    }

    public static SpinningDialog getLoadingDialog(UserProfileFillFragment fragment) {
        return fragment.saveDialog;
    }

    public static BrivoViaClientApplication getApp(UserProfileFillFragment fragment) {
        return fragment.app;
    }

    public static int getType(UserProfileFillFragment fragment) {
        return fragment.type;
    }

    public static UserProfileGuideInfo getGuideInfo(UserProfileFillFragment fragment) {
        return fragment.guideInfo;
    }

    public static void saveProfile(UserProfileFillFragment fragment) {
        fragment.sendProfileRequest();
    }

    /**
     * Always returns true; goBack later passes the flag back as "result".
     */
    public static boolean markResultChanged(UserProfileFillFragment fragment) {
        fragment.resultChanged = true;
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls reuse contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.user_profile_fill_fragment, container, false);
            Bundle bundle = getBundleArguments();
            if (bundle != null) {
                // The class loader must be set so the Bundle can rebuild the custom
                // UserProfileGuideInfo parcelable.
                bundle.setClassLoader(UserProfileGuideInfo.class.getClassLoader());
                guideInfo = bundle.getParcelable("user_guide_profile");
                type = bundle.getInt("type");
            }

            // Missing arguments give an empty profile with gender 2, the value treated below as
            // "not chosen".
            if (guideInfo == null) {
                guideInfo = new UserProfileGuideInfo();
                guideInfo.setGender(2);
            }

            AccountState.getInstance().getAccountInfo();
            // Records that the guide was shown for the current user's ucid.
            ProfileGuideHelper.markGuideShown(UserSession.getUcid());

            // True when any field is already set. For example, a name with no avatar and gender 2
            // gives "y"; empty avatar, empty name and gender 2 gives "n".
            boolean filledProfile = !(TextUtils.isEmpty(guideInfo.getCustomAvatar())
                    && TextUtils.isEmpty(guideInfo.getUserName())
                    && guideInfo.getGender() == 2);
            ProfileStatReporter.reportStatWithExtra("pg_basicinformation", type, filledProfile ? "y" : "n");

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.setTitle(app.getString(R.string.user_center_profile_guide_title));
            toolBar.listener = new UserProfileBackAction(this);

            /*隐藏是跳转*/
            headerLayout = findViewSafe(R.id.user_profile_fill_header_layout);
            // Type 3 hides the custom header layout and keeps the toolbar; every other type hides
            // the toolbar.
            if (type == 3) {
                headerLayout.setVisibility(View.GONE);
            } else {
                toolBar.setVisibility(View.GONE);
            }

            skipView = (TextView) findViewSafe(R.id.tv_skip);
            avatarView = (NGImageView) findViewSafe(R.id.iv_avatar);
            contentContainer = findViewSafe(R.id.content_view_container);
            nickNameEdit = (ClearEditText) findViewSafe(R.id.cet_nick_name);
            manLayout = (LinearLayout) findViewSafe(R.id.ll_man);
            manIcon = (ImageView) findViewSafe(R.id.iv_man);
            manText = (TextView) findViewSafe(R.id.tv_man);
            femaleLayout = (LinearLayout) findViewSafe(R.id.ll_female);
            femaleIcon = (ImageView) findViewSafe(R.id.iv_female);
            femaleText = (TextView) findViewSafe(R.id.tv_female);
            saveButton = (Button) findViewSafe(R.id.btn_save);

            // Loading dialog shown while the nickname check runs.
            saveDialog = UiHelper.createLoadingDialog(getActivity(), getString(R.string.wait_check_post));

            if (guideInfo != null) {
                if (!TextUtils.isEmpty(guideInfo.getCustomAvatar())) {
                    String url = ImageUrlBuilder.toLarge(guideInfo.getCustomAvatar());
                    avatarView.setImageUrlWithOptions(url, ImageOptionsRegistry.getRoundOptions6());
                }
                // Only a server-side avatar counts at first; a cropped image sets the flag later
                // in onActivityResult.
                avatarValid = !TextUtils.isEmpty(guideInfo.getCustomAvatar());
                nickNameEdit.setText(guideInfo.getUserName());
                if (!TextUtils.isEmpty(guideInfo.getUserName())) {
                    // Puts the cursor after the prefilled name.
                    nickNameEdit.setSelection(guideInfo.getUserName().length());
                }
                nickNameValid = !TextUtils.isEmpty(guideInfo.getUserName());
                // A gender of 0 or 1 from the arguments is shown selected and locked, so the user
                // cannot change it.
                if (guideInfo.getGender() == 0) {
                    selectFemale();
                    canSelectGender = false;
                    genderValid = true;
                } else if (guideInfo.getGender() == 1) {
                    selectMale();
                    canSelectGender = false;
                    genderValid = true;
                } else if (guideInfo.getGender() == 2) {
                    manIcon.setImageResource(R.drawable.user_profile_man_default);
                    manText.setTextColor(app.getResources().getColor(R.color.color_99));
                    femaleIcon.setImageResource(R.drawable.user_profile_female_default);
                    femaleText.setTextColor(app.getResources().getColor(R.color.color_99));
                    guideInfo.setGender(2);
                    genderValid = false;
                    updateSaveButton();
                    canSelectGender = true;
                    genderValid = false;
                }
            }
            // Avatar, both gender options, skip, save and the background container are all handled
            // in onClick.
            avatarView.setOnClickListener(this);
            manLayout.setOnClickListener(this);
            femaleLayout.setOnClickListener(this);
            skipView.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            // Watches nickname edits; the watcher is built with this fragment and can use the
            // static helpers above.
            nickNameEdit.addTextChangedListener(new UserProfileTextWatcher(this));
            contentContainer.setOnClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /*验证用户昵称*/
    private boolean validateNickName() {
        // The trimmed name must be non-empty and have a text width from 2 to 20 inclusive; each
        // failure shows its own toast and reports its own code.
        String userName = nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastAndAssetUtil.showToast(app.getString(R.string.txt_nick_is_empty), ToastAndAssetUtil.ToastType.sigh);
            ProfileStatReporter.reportSaveFail(type, 5500000);
        } else if (AppUtils.getTextWidth(userName) < 2) {
            ToastAndAssetUtil.showToast(app.getString(R.string.txt_nickname_too_short), ToastAndAssetUtil.ToastType.sigh);
            ProfileStatReporter.reportSaveFail(type, 5500001);
        } else if (AppUtils.getTextWidth(userName) > 20) {
            ToastAndAssetUtil.showToast(app.getString(R.string.txt_nickname_too_long_tips), ToastAndAssetUtil.ToastType.sigh);
            ProfileStatReporter.reportSaveFail(type, 5500002);
        } else {
            return true;
        }
        return false;
    }

    /*刷新保存按钮*/
    private void updateSaveButton() {
        if (saveButton != null) {
            // Enabled only when nickname, avatar and gender flags are all true.
            saveButton.setEnabled(nickNameValid && avatarValid && genderValid);
        }
    }

    @Override
    public boolean goBack() {
        // 当前用户结果是否有变化
        Bundle bundle = new Bundle();
        // Tells the previous page whether the profile was changed.
        bundle.putBoolean("result", resultChanged);
        setResultBundle(bundle);

        return super.goBack();
    }

    @Override
    public void onClick(View v) {
        boolean avatar = false;
        boolean gender = false;
        switch (v.getId()) {
            case R.id.btn_save:
                // Either a new crop or an existing server avatar satisfies the avatar requirement.
                if (avatarUri != null || !TextUtils.isEmpty(guideInfo.getCustomAvatar())) {
                    avatar = true;
                } else {
                    ToastAndAssetUtil.showToast(app.getString(R.string.txt_avatar_is_empty), ToastAndAssetUtil.ToastType.sigh);
                }

                // Short-circuit order: the nickname is checked only when an avatar is present, so
                // at most one toast from these checks appears per tap.
                if (avatar && validateNickName()) {
                    // Only 0 or 1 counts as chosen; the default 2 shows a toast.
                    if (guideInfo.getGender() == 0 || guideInfo.getGender() == 1) {
                        gender = true;
                    } else {
                        ToastAndAssetUtil.showToast(app.getString(R.string.txt_gender_is_empty), ToastAndAssetUtil.ToastType.sigh);
                    }

                    if (gender) {
                        //先检测用户昵称
                        if (guideInfo != null) {
                            // The trimmed nickname is stored before the request so later save
                            // steps send the same value that was checked.
                            guideInfo.setUserName(nickNameEdit.getText().toString().trim());
                        }
                        UiHelper.showDialog(saveDialog);

                        CombineRequestInfo combineRequestInfo = new CombineRequestInfo();
                        ArrayList<CombineRequest> combineRequests = new ArrayList<CombineRequest>();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("userName", guideInfo == null ? "" : guideInfo.getUserName());
                            data.put("typeId", 1);
                        } catch (JSONException e) {
                            Logger.error(e);
                        }

                        // The nickname is wrapped in a single content-check sub-request; its
                        // response goes to UserProfileCheckListener.
                        CombineRequest r1 = CombineRequestBuilder.build(CombineRequestBuilder.CombineRequestType.CHECK_CONTENT, data.toString(), null);
                        combineRequests.add(r1);
                        combineRequestInfo.combineRequestInfos = combineRequests;
                        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createServerCombineRequest(combineRequestInfo), new UserProfileCheckListener(this));
                    }
                }
                // Reported on every save tap, whether or not validation passed.
                ProfileStatReporter.reportStat("btn_save", type);
                break;

            case R.id.iv_avatar:
                Intent intent = new Intent(getActivity(), CropDialogActivity.class);
                intent.putExtra("type", 1);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
                break;

            case R.id.content_view_container:
                // Tapping the background hides the keyboard.
                UiHelper.hideKeyboard(nickNameEdit);
                break;

            case R.id.ll_man:
                // Taps are ignored when the gender came locked from the arguments.
                if (canSelectGender)
                    selectMale();
                break;

            case R.id.ll_female:
                if (canSelectGender)
                    selectFemale();
                break;

            case R.id.tv_skip:
                ProfileStatReporter.reportStat("btn_closeguild", type);
                // Skipping leaves through the normal back path, so goBack still returns the result
                // flag.
                onBackPressed();
                break;
        }
    }

    /**
     * 提交用户资料保存请求
     */
    private void sendProfileRequest() {
        GameRequestManager gameRequestManager = GameRequestManager.getInstance();
        UserProfileGuideInfo tempInfo = guideInfo;
        // A combined request to /combine built from the current guide info and sent in "serial"
        // mode; the response goes to UserProfileSaveListener.
        Request r = new Request(10018);
        r.setRequestPath("/combine");

        CombineRequestInfo info = CombineRequestBuilder.buildProfileRequestInfo(tempInfo);
        info.combineMode = "serial";
        r.put("server_request_info", info);
        gameRequestManager.sendRequest(r, new UserProfileSaveListener(this));
    }

    /*选中男*/
    private void selectMale() {
        // Highlights male, resets female, stores gender 1 and refreshes the save button.
        manIcon.setImageResource(R.drawable.user_profile_man_select);
        manText.setTextColor(app.getResources().getColor(R.color.ng_toolbar_bg_color));
        femaleIcon.setImageResource(R.drawable.user_profile_female_default);
        femaleText.setTextColor(app.getResources().getColor(R.color.color_99));
        guideInfo.setGender(1);
        genderValid = true;
        updateSaveButton();
    }

    /*选择 女*/
    private void selectFemale() {
        // Highlights female, resets male, stores gender 0 and refreshes the save button.
        manIcon.setImageResource(R.drawable.user_profile_man_default);
        manText.setTextColor(app.getResources().getColor(R.color.color_99));
        femaleIcon.setImageResource(R.drawable.user_profile_female_select);
        femaleText.setTextColor(app.getResources().getColor(R.color.ng_toolbar_bg_color));
        guideInfo.setGender(0);
        genderValid = true;
        updateSaveButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped file is located through CameraUtil, not read from the returned
                    // intent.
                    Uri uri = CameraUtil.getCroppedImageUri(getActivity());
                    if (uri != null) {
                        // Views are updated only while the fragment is still attached; the
                        // no-cache options make sure the new local file is shown.
                        if (isAdded() && uri != null) {
                            avatarValid = true;
                            updateSaveButton();
                            avatarUri = uri;
                            avatarView.setImageUrlWithOptions(avatarUri.toString(), ImageOptionsRegistry.getNoCacheOptions());
                        }

                        if (data != null && data.hasExtra("width")) {
                            // The returned width sets both dimensions, keeping the avatar square;
                            // a missing value falls back to 200.
                            avatarWidth = avatarHeight = data.getIntExtra("width", 200);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the base class tears the fragment down.
        UiHelper.hideKeyboard(nickNameEdit);
        super.onDestroy();
    }
}
