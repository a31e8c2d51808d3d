/*
 * Page for editing the custom titles of the three guild admin levels 1, 2 and 3, each capped at
 * six characters. On first view creation it reads guildId from the arguments and loads the current
 * titles with request 50032, filling the matching field for each title and keeping the list in
 * adminTitles. Save sends all three fields through ApiRequestFactory, and a 50033 result reports
 * success. goBack compares the fields with adminTitles and shows a confirm dialog before leaving
 * with unsaved changes, unless titleEdited is already set.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.settings.model.AdminTitle;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.ErrorMessages;
import unnamed.GuildAdminTitleConfirmListener;
import unnamed.GameRequestManager;
import unnamed.MessageDialog;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;

/**
 * 帮派管理权限备注编辑
 */
public class GuildAdminTitleSettingFragment extends GuildBaseFragment implements View.OnClickListener,
        RequestManager.RequestListener {

    /**
     * Stays 0 when there are no arguments; it is sent with both the load request and the save
     * request.
     */
    private long guildId;

    private TextView titleView;
    private View loadingView;

    private ScrollView scrollView;

    private ClearEditText deaconTitleEdit;

    private ClearEditText viceDeaconTitleEdit;

    private ClearEditText chiefTitleEdit;
    /**
     * 保存按钮
     */
    private Button saveButton;

    /**
     * Titles from the last successful load. It is null before any load and is set back to null
     * after a successful save; while it is null, goBack treats the page as unedited.
     */
    private ArrayList<AdminTitle> adminTitles;

    /**
     * Never reset once set, so after that goBack stops showing the unsaved-changes dialog for the
     * rest of the fragment's life.
     */
    private boolean titleEdited = false;

    /**
     * Lets the exit confirm dialog leave the page without asking again.
     */
    public static void markTitleEdited(GuildAdminTitleSettingFragment fragment) {
        fragment.titleEdited = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views, listeners and the first load request are set up only on the first inflation.
        if (null == contentView) {

            contentView = inflater.inflate(R.layout.guild_admin_title_edit, null);

            // 标题部分
            findViewSafe(R.id.btnHeaderBarBack).setOnClickListener(this);
            titleView = (TextView) findViewSafe(R.id.tvHeaderBarTitle);
            titleView.setText(app.getString(R.string.guild_setting_edit_admin_title));
            titleView.setOnClickListener(this);

            scrollView = (ScrollView) findViewSafe(R.id.settingScrollViewID);
            View parentContainer = findViewSafe(R.id.parent_container);
            // A tap on the background reaches onClick, which hides the keyboard and moves focus to
            // the title.
            parentContainer.setOnClickListener(this);

            deaconTitleEdit = (ClearEditText) contentView.findViewById(R.id.guild_admin_deacon_title_edit);
            deaconTitleEdit.setHint(R.string.guild_admin_title_edit_text_hits);
            deaconTitleEdit.setMaxLength(6);

            viceDeaconTitleEdit = (ClearEditText) contentView.findViewById(R.id.guild_admin_vice_deacon_title_edit);
            viceDeaconTitleEdit.setHint(R.string.guild_admin_title_edit_text_hits);
            viceDeaconTitleEdit.setMaxLength(6);

            chiefTitleEdit = (ClearEditText) contentView.findViewById(R.id.guild_admin_chief_title_edit);
            chiefTitleEdit.setHint(R.string.guild_admin_title_edit_text_hits);
            chiefTitleEdit.setMaxLength(6);

            // 保存按钮
            saveButton = (Button) contentView.findViewById(R.id.btn_save);
            // Save is enabled from the start, and no input check gates it.
            saveButton.setEnabled(true);
            saveButton.setOnClickListener(this);

            loadingView = findViewSafe(R.id.loading);
            Bundle arguments = getBundleArguments();
            if (arguments != null) {
                guildId = arguments.getLong("guildId");
            }

            // guildId has to be read before this call because the request carries it.
            loadAdminTitles();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the keyboard and moves focus to the title view, taking focus
        // away from the edit fields.
        hideKeyboard();
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();

        switch (v.getId()) {
            // Clicking the loading view retries the load.
            case R.id.loading: {
                loadAdminTitles();
                break;
            }
            case R.id.btnHeaderBarBack: {
                onBackPressed();
                break;
            }
            case R.id.tvHeaderBarTitle: {
                // Tapping the title reloads the page, and reloadPage also scrolls back to the top.
                reloadPage();
                break;
            }
            // 点击保存按钮
            case R.id.btn_save: {
                showLoading(R.string.saving, true);

                ArrayList<AdminTitle> list = new ArrayList<>();
                // Levels 1, 2 and 3 map to deaconTitleEdit, viceDeaconTitleEdit and
                // chiefTitleEdit; loading and goBack use the same mapping.
                list.add(new AdminTitle(1, deaconTitleEdit.getText().toString()));
                list.add(new AdminTitle(2, viceDeaconTitleEdit.getText().toString()));
                list.add(new AdminTitle(3, chiefTitleEdit.getText().toString()));

                GameRequestManager.getInstance().execute(
                        ApiRequestFactory.createSetAdminTitlesRequest(guildId, list),
                        this);
                break;
            }
        }
    }

    /**
     * Returns true to consume the back action while the dialog is shown, and false to let the page
     * close.
     */
    @Override
    public boolean goBack() {
        String deacon = deaconTitleEdit.getText().toString();
        String viceDeacon = viceDeaconTitleEdit.getText().toString();
        String chief = chiefTitleEdit.getText().toString();
        boolean isEdited = false;
        // With a null list nothing counts as edited. With an empty list, any non-empty field
        // counts as an edit. Otherwise the first listed level whose stored name differs from its
        // field marks an edit; for example, a stored level 3 "A" against a chief field "B". Levels
        // outside 1 to 3 are ignored, and a level missing from the list is never compared.
        if (adminTitles != null) {
            if (adminTitles.size() == 0) {
                if (!(TextUtils.isEmpty(deacon) && TextUtils.isEmpty(viceDeacon) && TextUtils.isEmpty(chief))) {
                    isEdited = true;
                }
            } else {
                for (AdminTitle adminTitle : adminTitles) {
                    int level = adminTitle.getLevel();
                    if (level == 1) {
                        if (!adminTitle.getName().equals(deacon)) {
                            isEdited = true;
                            break;
                        }
                    } else if (level == 2) {
                        if (!adminTitle.getName().equals(viceDeacon)) {
                            isEdited = true;
                            break;
                        }
                    } else if (level == 3) {
                        if (!adminTitle.getName().equals(chief)) {
                            isEdited = true;
                            break;
                        }
                    }
                }
            }
        }

        if (isEdited && !titleEdited) {
            new MessageDialog.Builder(getActivity())
                    .setTitle(app.getString(R.string.dialog_title_brivovia_office))
                    .setCloseVisible(true)
                    .setContent(app.getString(R.string.guild_exit_not_save_tips))
                    .setLeftButtonText(app.getString(R.string.guild_exit_not_save_cancle))
                    .setLeftButtonDismiss()
                    .setRightButtonText(app.getString(R.string.guild_exit_not_save_confirm))
                    .setRightButtonAction(new GuildAdminTitleConfirmListener(this))
                    .create()
                    .show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载管理权限的备注
     */
    private void loadAdminTitles() {
        // Shows the loading state before sending. The request type 50032 must match the cases in
        // onRequestFinished and onRequestError.
        CommonViewHelper.toggleLoadingView(loadingView, true);
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(50032);
        request.setRequestPath("/api/guild.basic.getAdminTitles");
        request.put("guildId", guildId);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.setCacheTime(300);
        requestManager.execute(request, this);
    }

    @Override
    public final void reloadPage() {
        super.reloadPage();

        // After the base reload, the scroll view returns to the top.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // 如果当前contentView空了
        if (null == contentView || !isAdded()) {
            // Results that arrive after the view is gone or the fragment is detached are dropped.
            return;
        }

        switch (request.getRequestType()) {
            case 50032: {
                CommonViewHelper.toggleLoadingView(loadingView, false);
                // The class loader has to be set before reading the list so that the Bundle can
                // unparcel AdminTitle objects.
                resultData.setClassLoader(AdminTitle.class.getClassLoader());
                ArrayList<AdminTitle> list = resultData.getParcelableArrayList("adminTitle");
                // A null list leaves adminTitles and the fields unchanged.
                if (list != null) {
                    adminTitles = list;
                    for (AdminTitle adminTitle : list) {
                        if (adminTitle.getLevel() == 1) {
                            if (deaconTitleEdit != null) {
                                deaconTitleEdit.setText(adminTitle.getName());
                            }
                        } else if (adminTitle.getLevel() == 2) {
                            if (viceDeaconTitleEdit != null) {
                                viceDeaconTitleEdit.setText(adminTitle.getName());
                            }
                        } else if (adminTitle.getLevel() == 3) {
                            if (chiefTitleEdit != null) {
                                chiefTitleEdit.setText(adminTitle.getName());
                            }
                        }
                    }
                }
                break;
            }
            case 50033: {
                dismissLoading();
                // 提示保存成功
                ToastUtil.showToast(R.string.guild_setting_operate_success_tips);
                // Clearing the loaded titles lets goBack close the page without the dialog,
                // instead of comparing against titles that are now outdated.
                adminTitles = null;
                sendNotification("guild_info_setting_change", null);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int stateCode, int errorCode, String errorDesc) {
        switch (request.getRequestType()) {
            case 50032: {
                CommonViewHelper.showNetworkError(loadingView, this);
                break;
            }
            case 50033: {
                dismissLoading();
                break;
            }
            default: {
                break;
            }
        }
        // 当前没网，不提示服务器错误
        NetworkType state = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        if (state == NetworkType.UNAVAILABLE) {
            return;
        }
        // 提示错误
        String errMsg = ErrorMessages.getErrorMessage(stateCode, errorDesc);
        ToastUtil.showToastMessage(TextUtils.isEmpty(errMsg) ? app.getString(R.string.guild_setting_operate_fail_tips) : errMsg);
    }
}
