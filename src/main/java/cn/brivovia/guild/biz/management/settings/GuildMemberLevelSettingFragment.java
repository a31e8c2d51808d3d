/*
 * Lets a guild manager edit the six member-level titles of one guild and send them to the server.
 * onCreateView builds the six labelled inputs once, reads guildId from the arguments and starts
 * loadMemberTitles. onRequestFinished then fills each input from the returned list and keeps that
 * list in adminTitles, which goBack compares with the inputs to decide whether to show a discard
 * dialog. The save button posts all six titles, and the request callbacks dismiss the loading view
 * and show a toast. The static reloadTitles and markDirty let other classes restart the load or
 * set the flag that suppresses the dialog.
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
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.MessageDialog;
import unnamed.GuildMemberLevelClickListener;
import unnamed.GuildMemberLevelBackListener;
import unnamed.GuildMemberLevelConfirmListener;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.ErrorMessages;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.ToastUtil;

public class GuildMemberLevelSettingFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {
    private SubToolBar toolBar;
    /**
     * Set only by markDirty. Once it is true, goBack returns false and shows no dialog even when
     * the titles differ.
     */
    private boolean dirty;

    public GuildMemberLevelSettingFragment() {
        this.dirty = false;
    }

    /**
     * Titles from the last load that returned a list, in the order received. It is null before
     * such a load and again after a 50035 result, and while it is null goBack finds no change.
     */
    private ArrayList<AdminTitle> adminTitles;
    private Button saveButton;
    private ScrollView scrollView;
    /**
     * Stays 0 when the fragment has no arguments or no guildId entry, since Bundle.getLong
     * defaults to 0; both the load and the save send it as is.
     */
    private long guildId;
    private ClearEditText level1Input;
    private ClearEditText level2Input;
    private ClearEditText level3Input;
    private ClearEditText level4Input;
    private ClearEditText level5Input;
    private ClearEditText level6Input;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is built and the titles requested only on the first call; later calls reuse
        // contentView and start no new load.
        if (contentView == null) {
            contentView = layoutInflater.inflate(R.layout.guild_member_level_title_edit, null);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new GuildMemberLevelBackListener(this);
            toolBar.setTitle(app.getString(R.string.guild_setting_edit_member_level_title));
            toolBar.hideImMessage();
            scrollView = (ScrollView) findViewSafe(R.id.settingScrollViewID);
            findViewSafe(R.id.parent_container).setOnClickListener(this);
            // A format string that becomes each input's hint once it is filled with that input's
            // level label, e.g. "LV3" for the third item.
            String s = app.getString(R.string.guild_member_level_title_edit_text_hints);
            View level1Item = contentView.findViewById(R.id.guild_member_level_1_item);
            ((TextView) level1Item.findViewById(R.id.edit_item_title)).setText(R.string.guild_member_level_title_level_1);
            level1Input = (ClearEditText) level1Item.findViewById(R.id.edit_item_editer);
            level1Input.setHint(String.format(s, "LV1"));
            level1Input.setMaxLength(6);
            View level2Item = contentView.findViewById(R.id.guild_member_level_2_item);
            ((TextView) level2Item.findViewById(R.id.edit_item_title)).setText(R.string.guild_member_level_title_level_2);
            level2Input = (ClearEditText) level2Item.findViewById(R.id.edit_item_editer);
            level2Input.setHint(String.format(s, "LV2"));
            level2Input.setMaxLength(6);
            View level3Item = contentView.findViewById(R.id.guild_member_level_3_item);
            ((TextView) level3Item.findViewById(R.id.edit_item_title)).setText(R.string.guild_member_level_title_level_3);
            level3Input = (ClearEditText) level3Item.findViewById(R.id.edit_item_editer);
            level3Input.setHint(String.format(s, "LV3"));
            level3Input.setMaxLength(6);
            View level4Item = contentView.findViewById(R.id.guild_member_level_4_item);
            ((TextView) level4Item.findViewById(R.id.edit_item_title)).setText(R.string.guild_member_level_title_level_4);
            level4Input = (ClearEditText) level4Item.findViewById(R.id.edit_item_editer);
            level4Input.setHint(String.format(s, "LV4"));
            level4Input.setMaxLength(6);
            View level5Item = contentView.findViewById(R.id.guild_member_level_5_item);
            ((TextView) level5Item.findViewById(R.id.edit_item_title)).setText(R.string.guild_member_level_title_level_5);
            level5Input = (ClearEditText) level5Item.findViewById(R.id.edit_item_editer);
            level5Input.setHint(String.format(s, "LV5"));
            level5Input.setMaxLength(6);
            View level6Item = contentView.findViewById(R.id.guild_member_level_6_item);
            ((TextView) level6Item.findViewById(R.id.edit_item_title)).setText(R.string.guild_member_level_title_level_6);
            level6Input = (ClearEditText) level6Item.findViewById(R.id.edit_item_editer);
            level6Input.setHint(String.format(s, "LV6"));
            level6Input.setMaxLength(6);
            saveButton = (Button) contentView.findViewById(R.id.btn_save);
            saveButton.setEnabled(true);
            saveButton.setOnClickListener(this);
            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new GuildMemberLevelClickListener(this));
            setStateView(stateView);
            Bundle arguments = getBundleArguments();
            if (arguments != null) {
                guildId = arguments.getLong("guildId");
            }
            // Must come after setStateView and the guildId read above, because it shows the
            // loading state and sends guildId.
            loadMemberTitles();
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden for every click, including clicks on the parent container, which
        // has no case of its own.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.btn_save:
                // This loading view is dismissed only by the 50035 branches of onRequestFinished
                // and onRequestError.
                showLoading(R.string.saving, true);
                // All six levels are sent every time, with empty inputs sent as empty strings, so
                // a cleared level goes out with an empty name.
                ArrayList<AdminTitle> memberTitleList = new ArrayList<>();
                memberTitleList.add(new AdminTitle(1, level1Input.getText().toString()));
                memberTitleList.add(new AdminTitle(2, level2Input.getText().toString()));
                memberTitleList.add(new AdminTitle(3, level3Input.getText().toString()));
                memberTitleList.add(new AdminTitle(4, level4Input.getText().toString()));
                memberTitleList.add(new AdminTitle(5, level5Input.getText().toString()));
                memberTitleList.add(new AdminTitle(6, level6Input.getText().toString()));
                GameRequestManager.getInstance().execute(ApiRequestFactory.createSetMemberTitlesRequest(guildId, memberTitleList), this);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirmation dialog and returns true when there are unsaved title changes.
     */
    @Override
    public boolean goBack() {
        // changed holds the result for one title and is reset on each pass of the loop; isChanged
        // is the overall answer.
        boolean changed = false;
        String level1Text = level1Input.getText().toString();
        String level2Text = level2Input.getText().toString();
        String level3Text = level3Input.getText().toString();
        String level4Text = level4Input.getText().toString();
        String level5Text = level5Input.getText().toString();
        String level6Text = level6Input.getText().toString();
        boolean isChanged = false;
        if (adminTitles != null) {
            // An empty list means no titles exist yet, so any non-empty input counts as a change.
            if (adminTitles.size() == 0) {
                isChanged = !TextUtils.isEmpty(level1Text)
                        || !TextUtils.isEmpty(level2Text)
                        || !TextUtils.isEmpty(level3Text)
                        || !TextUtils.isEmpty(level4Text)
                        || !TextUtils.isEmpty(level5Text)
                        || !TextUtils.isEmpty(level6Text);
            } else {
                // Only levels present in the list are compared, and the loop stops at the first
                // mismatch; a level outside 1 to 6 matches no case and leaves changed false. E.g.
                // a stored level 2 "Elder" against an input of "Elders" sets isChanged.
                for (AdminTitle title : adminTitles) {
                    changed = false;
                    switch (title.getLevel()) {
                        case 1:
                            changed = !title.getName().equals(level1Text);
                            break;
                        case 2:
                            changed = !title.getName().equals(level2Text);
                            break;
                        case 3:
                            changed = !title.getName().equals(level3Text);
                            break;
                        case 4:
                            changed = !title.getName().equals(level4Text);
                            break;
                        case 5:
                            changed = !title.getName().equals(level5Text);
                            break;
                        case 6:
                            changed = !title.getName().equals(level6Text);
                            break;
                    }
                    if (changed) {
                        isChanged = true;
                        break;
                    }
                }
            }
        }
        // A dirty fragment skips the dialog and returns false even with pending changes.
        boolean changedSave = isChanged && !dirty;
        if (changedSave) {
            new MessageDialog.Builder(getActivity())
                    .setTitle(app.getString(R.string.dialog_title_brivovia_office))
                    .setCloseVisible(true)
                    .setContent(app.getString(R.string.guild_exit_not_save_tips))
                    .setLeftButtonText(app.getString(R.string.guild_exit_not_save_cancle)).setLeftButtonDismiss()
                    .setRightButtonText(app.getString(R.string.guild_exit_not_save_confirm))
                    .setRightButtonAction(new GuildMemberLevelConfirmListener(this))
                    .create().show();
        }
        return changedSave;
    }

    private void loadMemberTitles() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        GameRequestManager requestManager = GameRequestManager.getInstance();
        long guild_id = guildId;
        // Type 50034 is what onRequestFinished and onRequestError switch on to recognise this
        // load; both the memory and data caches are off for it.
        Request request = new Request(50034);
        request.setRequestPath("/api/guild.basic.getMemberTitles");
        request.put("guildId", guild_id);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.setCacheTime(300);
        requestManager.execute(request, this);
    }

    @Override
    public final void reloadPage() {
        super.reloadPage();
        // Returns the form to the top after the base reload.
        scrollView.scrollTo(0, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Results that arrive after the view is gone or the fragment is detached are dropped, so
        // no input or state view is touched.
        if (contentView != null && isAdded()) {
            switch (request.getRequestType()) {
                case 50034:
                    // The content state is shown even when the response holds no list, in which
                    // case the inputs keep their text.
                    updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    ClassLoader loader = AdminTitle.class.getClassLoader();
                    // A Bundle needs AdminTitle's class loader to unparcel the AdminTitle items in
                    // the list.
                    bundle.setClassLoader(loader);
                    ArrayList albums = bundle.getParcelableArrayList("memberTitle");
                    if (albums != null) {
                        // adminTitles is the same list that fills the inputs, so goBack compares
                        // against what was shown. Levels outside 1 to 6 are stored but not
                        // displayed, and a repeated level leaves the later name in its input.
                        adminTitles = albums;
                        for (AdminTitle adminTitle : (ArrayList<AdminTitle>) albums) {
                            if (adminTitle.getLevel() == 1) {
                                if (level1Input != null) {
                                    level1Input.setText(adminTitle.getName());
                                }
                            } else if (adminTitle.getLevel() == 2) {
                                if (level2Input != null) {
                                    level2Input.setText(adminTitle.getName());
                                }
                            } else if (adminTitle.getLevel() == 3) {
                                if (level3Input != null) {
                                    level3Input.setText(adminTitle.getName());
                                }
                            } else if (adminTitle.getLevel() == 4) {
                                if (level4Input != null) {
                                    level4Input.setText(adminTitle.getName());
                                }
                            } else if (adminTitle.getLevel() == 5) {
                                if (level5Input != null) {
                                    level5Input.setText(adminTitle.getName());
                                }
                            } else if (adminTitle.getLevel() == 6) {
                                if (level6Input != null) {
                                    level6Input.setText(adminTitle.getName());
                                }
                            }
                        }
                    }
                    break;
                case 50035:
                    // With adminTitles cleared, goBack finds no change, so leaving after this
                    // result shows no dialog.
                    adminTitles = null;
                    dismissLoading();
                    ToastUtil.showToast(R.string.guild_setting_operate_success_tips);
                    sendNotification("guild_info_setting_change", null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int code, int remaining, String errorMessage) {
        switch (request.getRequestType()) {
            case 50034:
                updateStateView(NGStateView.ViewState.ERROR, null, 0);
                break;
            case 50035:
                dismissLoading();
                break;
            default:
                break;
        }
        // No toast is shown when there is no network. Otherwise ErrorMessages may replace the
        // message based on the code, and an empty result falls back to the generic failure text.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
            errorMessage = ErrorMessages.getErrorMessage(code, errorMessage);
            ToastUtil.showMessage(TextUtils.isEmpty(errorMessage) ? app.getString(R.string.guild_setting_operate_fail_tips) : errorMessage);
        }
    }

    /**
     * Static access to the private loadMemberTitles for code outside this class.
     */
    public static void reloadTitles(GuildMemberLevelSettingFragment guildMemberLevelSettingFragment) {
        guildMemberLevelSettingFragment.loadMemberTitles();
    }

    /**
     * Sets dirty so that later goBack calls return false without a dialog; it always returns true.
     */
    public static boolean markDirty(GuildMemberLevelSettingFragment guildMemberLevelSettingFragment) {
        guildMemberLevelSettingFragment.dirty = true;
        return true;
    }
}
