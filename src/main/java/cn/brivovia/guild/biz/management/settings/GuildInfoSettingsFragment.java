/*
 * Shows and edits a guild's settings page: name, declaration, introduction, logo and background.
 * Guild data comes from the "guild_info_get_info" message and the rename limit from request 50069,
 * and both loads are started again whenever an IM "gh-guild-info-updated-behave" item arrives.
 * Taps open the crop screen or edit fragments, and edited text is written back into the views.
 * Logo and background change notifications update the image and then persist it through
 * "guild_info_save_info". The IM listener is added once in onCreateView and removed in onDestroy
 * with the same type array.
 */
package cn.brivovia.guild.biz.management.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.CommonDataListener;
import unnamed.CopyMenuHelper;
import unnamed.GameRequestManager;
import unnamed.GuildInfoSettingsBackListener;
import unnamed.GuildInfoSettingsClickListener;
import unnamed.GuildMenuBuilder;
import unnamed.ImManager;
import unnamed.ImageOptionsRegistry;
import unnamed.ImageUrlBuilder;
import unnamed.ToastUtil;

/**
 * Lists the three notification ids that onNotify branches on; any other id falls through there
 * without effect.
 */
@RegisterNotifications(
        {"guild_info_background_change", "guild_info_change", "guild_info_logo_change"})
public class GuildInfoSettingsFragment
        extends GuildBaseFragment
        implements View.OnClickListener, RequestManager.RequestListener, CommonDataListener {
    private SubToolBar toolBar;

    private ScrollView scrollView;

    private NGImageView backgroundView;

    private NGImageView logoView;

    TextView guildNameView;

    // Zero until the first successful info load, and copied into every GuildInfo built for editing
    // or saving.
    long guildId;

    // Lets code holding the fragment re-run the info load, which first puts the state view back
    // into LOADING.
    public static void refresh(GuildInfoSettingsFragment fragment) {
        fragment.loadGuildInfo();
    }

    // Last logo and background URLs handed to showLogo and showBackground, used to skip repeated
    // loads of the same image and read by saveGuildInfo.
    private String logoUrl;
    private String backgroundUrl;
    TextView guildDeclarationView;
    TextView guildIntroductionView;
    TextView modifyNameView;
    // Comes from the loaded guild info and decides on click whether the rename screen opens or a
    // toast is shown instead.
    int remainRenameTime = 0;
    // Starts as the "is_president" argument (-1 when absent) and becomes 1 or 0 once the privilege
    // reply arrives.
    int isPresident;

    // Rename limit from the threshold config; it stays 0 until request 50069 returns, and 0 keeps
    // the rename button disabled.
    private int maxRenameCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // adjust resize, keep the keyboard state unchanged
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // Views are built and listeners registered only on the first call, so a recreated view
        // reuses contentView and the IM listener is not added twice.
        if (contentView == null) {

            contentView = inflater.inflate(R.layout.guild_info, null);

            // A tap on the root reaches onClick's default branch, so it only hides the keyboard.
            contentView.setOnClickListener(this);

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new GuildInfoSettingsBackListener(this);
            toolBar.setTitle(app.getString(R.string.guild_setting_guild_info_page_title));
            scrollView = (ScrollView) findViewSafe(R.id.settingScrollViewID);

            // Must run before loadRenameThreshold, because loadGuildInfo writes into these views
            // and needs the state view set here.
            backgroundProcess();

            ImManager.SingletonHolder.getInstance().addCommonDataListener(new String[]{"gh-guild-info-updated-behave"}, this);

            loadRenameThreshold();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Enablement depends only on maxRenameCount, while visibility is set separately from the
    // privilege check.
    private void updateModifyNameButton() {
        modifyNameView.setEnabled(maxRenameCount > 0);
    }

    // Reloads the guild info and then asks for the "guildRenameTimeMax" config with data and
    // memory caching on; the reply is matched by type 50069 in onRequestFinished.
    private void loadRenameThreshold() {
        loadGuildInfo();
        String[] configNames = {"guildRenameTimeMax"};
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(50069);
        request.setDataCacheEnabled(true);
        request.setMemoryCacheEnabled(true);
        request.setRequestPath("/api/guild.common.getThresholdConfig");
        request.put("configNameList", configNames);
        requestManager.execute(request, this);
    }

    private void loadGuildInfo() {
        // A null reply bundle changes nothing below, so the view stays in LOADING in that case.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        sendMessageForResult("guild_info_get_info", null, new IResultListener() {
            @Override
            public void onResult(Bundle data) {
                if (data != null) {
                    boolean result = data.getBoolean("result");
                    GuildInfo guildInfo = (GuildInfo) data.getParcelable("guild_info");

                    // A false result moves to ERROR, whose click listener was set in
                    // backgroundProcess.
                    if (result) {
                        updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                        remainRenameTime = guildInfo.remainRenameTime;
                        if (guildNameView != null) {
                            guildNameView.setText(guildInfo.name);
                        }
                        guildId = guildInfo.guildID;

                        if (guildDeclarationView != null) {
                            guildDeclarationView.setText(guildInfo.slogan);
                        }

                        if (guildIntroductionView != null) {
                            guildIntroductionView.setText(guildInfo.summary);
                        }
                        CopyMenuHelper.setupTextMenu(guildNameView);

                        // Both helpers ignore a URL equal to the one already shown, so an
                        // unchanged image is not requested again.
                        showLogo(guildInfo.logoUrl);
                        showBackground(guildInfo.backgroundImageUrl);
                    } else {
                        GuildInfoSettingsFragment.this.updateStateView(NGStateView.ViewState.ERROR, null, 0);
                    }
                }
            }
        });
    }

    // Binds the views and click targets, installs the state view, and starts the privilege query
    // that controls the rename button.
    private void backgroundProcess() {
        findViewSafe(R.id.parent_container).setOnClickListener(this);
        backgroundView = (NGImageView) findViewSafe(R.id.guild_background);
        findViewSafe(R.id.rl_guild_background).setOnClickListener(this);
        logoView = (NGImageView) findViewSafe(R.id.guild_logo);
        findViewSafe(R.id.rl_guild_logo).setOnClickListener(this);
        guildNameView = (TextView) findViewSafe(R.id.guild_name);
        findViewSafe(R.id.ll_guild_declaration).setOnClickListener(this);
        findViewSafe(R.id.rl_guild_info_introduction).setOnClickListener(this);
        guildDeclarationView = (TextView) findViewSafe(R.id.guild_declaration);
        guildDeclarationView.setHint(R.string.guild_info_declaration_hits);
        guildIntroductionView = (TextView) findViewSafe(R.id.guild_info_introduction);
        guildIntroductionView.setHint(R.string.guild_info_introduction_hits);


        NGStateView inflatedStateView = (NGStateView) findViewSafe(R.id.special_container);
        inflatedStateView.setErrorClickListener(new GuildInfoSettingsClickListener(this));
        setStateView(inflatedStateView);
        modifyNameView = (TextView) findViewSafe(R.id.tv_apply_modify_name);
        modifyNameView.setOnClickListener(this);
        isPresident = getBundleArguments().getInt("is_president", -1);
        sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                final boolean ok = bundle.getBoolean("result");
                if (ok) {
                    final int[] myRoleTypes = bundle.getIntArray("myRoleTypes");
                    // The user counts as president only when role type 9 is among myRoleTypes;
                    // INVISIBLE hides the button but keeps its layout space.
                    isPresident = GuildMenuBuilder.containsAny(myRoleTypes, new int[]{9}) ? 1 : 0;
                    modifyNameView.setVisibility(isPresident == 1 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    isPresident = 0;
                    modifyNameView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // On first creation maxRenameCount is still 0 here, so the button starts disabled until
        // the threshold reply enables it.
        updateModifyNameButton();
    }

    @Override
    public void onDestroy() {
        ImManager.SingletonHolder.getInstance().removeCommonDataListener(new String[]{"gh-guild-info-updated-behave"}, this);
        super.onDestroy();
    }

    // An empty new URL is still stored, but no image is requested, so the view keeps whatever it
    // showed before. Example: "a" then "a" loads once; "a" then "" loads nothing new.
    private void showLogo(String logoURL) {
        if (!logoURL.equals(this.logoUrl)) {
            this.logoUrl = logoURL;
            if (!TextUtils.isEmpty(this.logoUrl)) {
                logoView.setImageUrlWithOptions(
                        this.logoUrl,
                        ImageOptionsRegistry.getAvatarRoundOptions(
                                0,
                                R.drawable.default_icon_9u,
                                R.drawable.default_icon_9u
                        )
                );
            }
        }
    }

    private void showBackground(String backgroundURL) {
        if (!backgroundURL.equals(this.backgroundUrl)) {
            this.backgroundUrl = backgroundURL;
            if (!TextUtils.isEmpty(this.backgroundUrl)) {
                // The background is requested through the ImageUrlBuilder.toMiddle form of the
                // URL, with bbs_bg_default as both fallback images.
                backgroundView.setImageUrlWithOptions(
                        ImageUrlBuilder.toMiddle(this.backgroundUrl),
                        ImageOptionsRegistry.getAvatarRoundOptions(
                                0,
                                R.drawable.bbs_bg_default,
                                R.drawable.bbs_bg_default
                        )
                );
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, the root view included, before the id is checked.
        hideKeyboard();

        switch (v.getId()) {
            case R.id.rl_guild_logo: {
                Intent intent4Logo = new Intent(getActivity(), CropDialogActivity.class);
                // The crop screen gets type 2 for the logo and type 3 for the background.
                intent4Logo.putExtra("type", 2);
                startActivity(intent4Logo);
            }
            break;
            case R.id.rl_guild_background: {
                Intent intent4background = new Intent(getActivity(), CropDialogActivity.class);
                intent4background.putExtra("type", 3);
                startActivity(intent4background);
            }
            break;
            case R.id.tv_apply_modify_name: {
                // Opens the rename screen only while renames remain, passing the current name and
                // the limit; otherwise the toast is formatted with maxRenameCount.
                if (remainRenameTime > 0) {
                    Bundle arg = new Bundle();
                    arg.putString("bundle_guild_name", guildNameView.getText().toString());
                    arg.putInt("bundle_max_rename_count", maxRenameCount);
                    startFragment(ApplyModifyGuildNameFragment.class, arg);
                } else {
                    ToastUtil.showToast(app.getString(R.string.guild_apply_modify_name_remain_0, maxRenameCount));
                }
                break;
            }
            case R.id.ll_guild_declaration:
                // Type 1 edits the declaration; the returned "bundle_data" string replaces the
                // shown text.
                startFragmentForResult(GuildModifyFragment.class, buildModifyArguments(1), new IResultListener() {
                    @Override
                    public void onResult(Bundle data) {
                        if (guildDeclarationView != null && data != null) {
                            // A cancelled edit returns null data, so the field is left as it was.
                            String result = data.getString("bundle_data");
                            guildDeclarationView.setText(result);
                        }
                    }
                });
                break;
            case R.id.rl_guild_info_introduction:
                // Type 2 edits the introduction in the same way as the declaration.
                startFragmentForResult(GuildModifyFragment.class, buildModifyArguments(2), new IResultListener() {
                    @Override
                    public void onResult(Bundle data) {
                        if (guildIntroductionView != null && data != null) {
                            String result = data.getString("bundle_data");
                            guildIntroductionView.setText(result);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    // Builds a fresh GuildInfo holding only the guild id and the text of the edited field.
    // Example: type 1 sets slogan only, and any other type leaves both text fields unset.
    private Bundle buildModifyArguments(int type) {

        GuildInfo info = new GuildInfo();
        info.guildID = guildId;

        if (type == 1) {
            info.slogan = guildDeclarationView.getText().toString();
        } else if (type == 2) {
            info.summary = guildIntroductionView.getText().toString();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelable("guild_info", info);

        return bundle;
    }

    @Override
    public boolean goBack() {
        // Always returns false.
        return false;
    }

    /**
     * 保存帮会信息
     */
    private void saveGuildInfo(final int type) {
        showLoading(R.string.saving, true);
        // Sends a minimal GuildInfo: type 1 carries only logoUrl and type 2 only
        // backgroundImageUrl, both taken from the fields set by showLogo or showBackground.
        GuildInfo guildInfo = new GuildInfo();
        guildInfo.guildID = guildId;

        if (type == 1) {
            guildInfo.logoUrl = logoUrl;
        } else if (type == 2) {
            guildInfo.backgroundImageUrl = backgroundUrl;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("guild_info", guildInfo);

        // The loading dialog is dismissed on both outcomes. Success toasts and sends
        // "guild_info_setting_change"; failure shows the server's message or the generic failure
        // text when that message is empty.
        sendMessageForResult("guild_info_save_info", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                boolean result = bundle.getBoolean("result");
                if (result) {
                    dismissLoading();
                    ToastUtil.showToastRes(R.string.guild_setting_operate_success_tips);
                    sendNotification("guild_info_setting_change", null);
                } else {
                    dismissLoading();
                    String errorMsg = bundle.getString("result_failed_error_msg");
                    ToastUtil.showToast(TextUtils.isEmpty(errorMsg) ? app.getString(R.string.guild_setting_operate_fail_tips) : errorMsg);
                }
            }
        });
    }

    @Override
    public void onNotify(Notification notification) {
        // showLogo must run before saveGuildInfo, since it stores the URL that the save reads from
        // logoUrl.
        if (notification.mId.equals("guild_info_logo_change")) {
            if (notification.mBundleData != null) {
                showLogo(notification.mBundleData.getString("generic_url"));
                saveGuildInfo(1);
            }

        } else if (notification.mId.equals("guild_info_background_change")) {
            // The background branch follows the same order as the logo branch, with save type 2.
            if (notification.mBundleData != null) {
                showBackground(notification.mBundleData.getString("generic_url"));
                saveGuildInfo(2);
                sendNotification("guild_info_setting_change", null);
            }
        } else if (notification.mId.equals("guild_info_change")) {
            // Only the name text is changed here, and an empty or missing "guild_name" leaves the
            // current text in place.
            if (notification.mBundleData != null) {
                String guildName = notification.mBundleData.getString("guild_name");
                if (!TextUtils.isEmpty(guildName)) {
                    guildNameView.setText(guildName);
                }
            }
        }
    }

    @Override
    public final void reloadPage() {
        // Only scrolls back to the top; no data is reloaded.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public final boolean onCommonData(CommonDataInfo commonDataInfo) {
        // The type is rechecked even though the listener registered only this one; a matching item
        // reloads both the guild info and the rename limit.
        if ("gh-guild-info-updated-behave".equals(commonDataInfo.getType())) {
            // 刷新页面
            loadRenameThreshold();
        }
        // Returns false for every item, matching or not.
        return false;
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 50069:
                // optInt yields 0 when "guildRenameTimeMax" is missing, which disables the button.
                // If the JSON cannot be parsed, the previous limit is kept.
                JSONObject result = ToastUtil.parseJsonObject(data.getString("threshold_data"));
                if (result != null) {
                    maxRenameCount = result.optInt("guildRenameTimeMax");
                    updateModifyNameButton();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int netWorkErrorCode, int bEnd, String errorContent) {

    }
}
