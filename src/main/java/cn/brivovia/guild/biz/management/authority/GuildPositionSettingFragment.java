/*
 * Edits an existing guild position or creates a new one, using a name field, a grid of privileges
 * and a confirm button. initData picks the mode from the arguments: a passed PositionInfo fills
 * the name and privilege list at once, while no position switches to create mode and requests the
 * initial privilege set. Confirming checks the name and the network, then shows a confirmation
 * dialog. submit turns the enabled privileges into a JSON array and sends a create or an update
 * request depending on the mode. setResultSuccess prepares the -1 and refresh-flag bundle that the
 * positions list screen checks before reloading.
 */
package cn.brivovia.guild.biz.management.authority;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CreatePositionCallback;
import unnamed.CreatePositionRequest;
import unnamed.ExitConfirmCallback;
import unnamed.MessageDialog;
import unnamed.NameEditTouchListener;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.ErrorMessages;
import unnamed.PositionInitPrivilegeRequest;
import unnamed.PositionNameWatcher;
import unnamed.PrivilegeAdapter;
import unnamed.PrivilegeLoadListener;
import unnamed.RichTextBuilder;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.UpdatePositionCallback;
import unnamed.UpdatePositionRequest;
import unnamed.ViewHolderAdapter;

public class GuildPositionSettingFragment extends GuildFragmentWrapper implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private View titleBar = null;

    private ClearEditText nameEdit;

    private PositionInfo position;

    private GridView privilegeGrid;

    /**
     * False when editing an existing position; set to true right after the initial privilege
     * request is sent for a new one.
     */
    private boolean isCreateMode;

    private String positionName;

    /**
     * The position's level when editing; it stays 0 in create mode. Levels 1 and 3 block privilege
     * toggling in onItemClick, and level 3 also allows submitting with no privileges.
     */
    private int level;

    private long guildId;

    /**
     * Privileges shown in the grid and edited in place; the isEnabled flags toggled here are what
     * submit later reads.
     */
    private List<PrivilegeInfo> privileges = new ArrayList<>();

    private ViewHolderAdapter adapter;

    private TextView confirmButton;

    /**
     * Maps a privilege name to its home icon by comparing it with each localized string in turn;
     * an unmatched or null name yields null.
     */
    public static Drawable getIconForValue(GuildPositionSettingFragment guildPositionSettingFragment, String privilegeName) {
        Drawable drawable = null;
        if (guildPositionSettingFragment.app.getString(R.string.value_member).equals(privilegeName)) {
            drawable = guildPositionSettingFragment.app.getResources().getDrawable(R.drawable.guild_icon_home_members);
        } else if (guildPositionSettingFragment.app.getString(R.string.value_group).equals(privilegeName)) {
            drawable = guildPositionSettingFragment.app.getResources().getDrawable(R.drawable.guild_icon_home_legion);
        } else if (guildPositionSettingFragment.app.getString(R.string.value_storage).equals(privilegeName)) {
            drawable = guildPositionSettingFragment.app.getResources().getDrawable(R.drawable.guild_icon_home_warehouse);
        } else if (guildPositionSettingFragment.app.getString(R.string.value_announcement).equals(privilegeName)) {
            drawable = guildPositionSettingFragment.app.getResources().getDrawable(R.drawable.guild_icon_home_notice);
        } else if (guildPositionSettingFragment.app.getString(R.string.value_trumpet).equals(privilegeName)) {
            drawable = guildPositionSettingFragment.app.getResources().getDrawable(R.drawable.guild_icon_home_horn);
        } else if (guildPositionSettingFragment.app.getString(R.string.value_settle).equals(privilegeName)) {
            drawable = guildPositionSettingFragment.app.getResources().getDrawable(R.drawable.guild_icon_home_game);
        } else if (guildPositionSettingFragment.app.getString(R.string.value_bind_star).equals(privilegeName)) {
            drawable = guildPositionSettingFragment.app.getResources().getDrawable(R.drawable.guild_icon_home_bindstar);
        } else if (guildPositionSettingFragment.app.getString(R.string.value_todo).equals(privilegeName)) {
            drawable = guildPositionSettingFragment.app.getResources().getDrawable(R.drawable.guild_icon_home_backlog);
        } else if (guildPositionSettingFragment.app.getString(R.string.value_decoration).equals(privilegeName)) {
            drawable = guildPositionSettingFragment.app.getResources().getDrawable(R.drawable.guild_icon_home_beautify);
        } else if (guildPositionSettingFragment.app.getString(R.string.value_setting).equals(privilegeName)) {
            drawable = guildPositionSettingFragment.app.getResources().getDrawable(R.drawable.guild_icon_home_set);
        }
        return drawable;
    }

    /**
     * Toasts the error without touching the state view, unlike showErrorState.
     */
    public static void showError(int code, String message) {
        showRequestError(code, message);
    }

    /**
     * Toasts the error and also switches the state view to its error state.
     */
    public static void showErrorState(GuildPositionSettingFragment guildPositionSettingFragment, int code, String message) {
        showRequestError(code, message);
        guildPositionSettingFragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
    }

    public static boolean isCreateMode(GuildPositionSettingFragment fragment) {
        return fragment.isCreateMode;
    }

    public static String getPositionName(GuildPositionSettingFragment fragment) {
        return fragment.positionName;
    }

    public static TextView getConfirmButton(GuildPositionSettingFragment fragment) {
        return fragment.confirmButton;
    }

    public static long getGuildId(GuildPositionSettingFragment fragment) {
        return fragment.guildId;
    }

    public static List getPrivileges(GuildPositionSettingFragment fragment) {
        return fragment.privileges;
    }

    /**
     * Rebuilds the grid adapter from the current privileges list.
     */
    public static void refreshGrid(GuildPositionSettingFragment fragment) {
        fragment.bindAdapter();
    }

    public static int getLevel(GuildPositionSettingFragment fragment) {
        return fragment.level;
    }

    public static BrivoViaClientApplication getAppContext(GuildPositionSettingFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getAppInstance(GuildPositionSettingFragment fragment) {
        return fragment.app;
    }

    /**
     * Builds the privilege array first; an empty array blocks submission except at level 3.
     * Example: level 2 with every privilege disabled only shows the empty-privilege toast and
     * sends nothing.
     */
    public static void submit(GuildPositionSettingFragment fragment) {
        JSONArray buildPrivilegeArray = fragment.buildPrivilegeArray();
        if (fragment.level != 3 && buildPrivilegeArray.length() == 0) {
            ToastUtil.show(R.string.guild_positions_privilege_empty_tips);
        } else if (fragment.isCreateMode) {
            fragment.showLoading(R.string.create_position, true);
            // Create mode sends no level, while update also sends the current level; each path
            // shows its own loading message first.
            new CreatePositionRequest(fragment.guildId, fragment.positionName, buildPrivilegeArray).executeWithCallback(new CreatePositionCallback(fragment));
        } else {
            fragment.showLoading(R.string.update_position, true);
            new UpdatePositionRequest(fragment.guildId, fragment.positionName, fragment.level, buildPrivilegeArray).executeWithCallback(new UpdatePositionCallback(fragment));
        }
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_position_setting;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.privilegeGrid = (GridView) findViewSafe(R.id.gv_positions);
        this.privilegeGrid.setOnItemClickListener(this);
        this.privilegeGrid.setOnTouchListener(this);
        this.confirmButton = (TextView) findViewSafe(R.id.tv_confirm);
        this.confirmButton.setOnClickListener(this);
        // The confirm button starts disabled; onItemClick enables it once a toggle leaves at least
        // one privilege enabled.
        this.confirmButton.setEnabled(false);
        initHeaderBar();
        this.nameEdit = (ClearEditText) findViewSafe(R.id.guild_position_name_edit);
        this.nameEdit.setHint(this.app.getString(R.string.guild_position_name_hint));
        // Position names are capped at six characters.
        this.nameEdit.setMaxLength(6);
        this.nameEdit.setOnClickListener(this);
        this.nameEdit.addTextChangedListener(new PositionNameWatcher(this));
        this.nameEdit.setOnTouchListener(new NameEditTouchListener(this));
        this.titleBar = findViewSafe(R.id.title_bar_layout);
        // initData must run last, since it writes into nameEdit and relies on privilegeGrid, both
        // set up above.
        initData();
    }

    private void initData() {
        Bundle params = getBundleArguments();
        // The arguments bundle must be non-null here; a missing guildId reads as 0.
        this.guildId = params.getLong("guildId");
        this.position = (PositionInfo) params.getParcelable("key_bundle_result");
        if (this.position != null) {
            Privilege privilege = this.position.getPrivilege();
            if (!(privilege == null || privilege.privilegeInfoList == null)) {
                // Clearing first keeps a repeated initData, as from onReload, from duplicating
                // entries.
                this.privileges.clear();
                this.privileges.addAll(privilege.clone().privilegeInfoList);
            }
            this.positionName = this.position.getPositionName();
            this.level = this.position.getLevel();
            this.nameEdit.setText(this.positionName);
            this.isCreateMode = false;
            // Edit mode binds the grid right away and returns, skipping the privilege request
            // below.
            bindAdapter();
            return;
        }
        // Create mode shows the loading state and forces a fresh request for the default
        // privileges before setting the mode flag.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        new PositionInitPrivilegeRequest().setForceRequest(true).executeWithCallback(new PrivilegeLoadListener(this));
        this.isCreateMode = true;
    }

    @Override
    public final void initHeaderBar() {
        super.initHeaderBar();
        this.headerBar.setTitle(this.app.getString(R.string.guild_position_settings));
        this.headerBar.showBackButton();
        this.headerBar.setTextRightVisible(false);
    }

    private void bindAdapter() {
        // A new adapter is built on each call, and onItemClick counts enabled items through
        // whichever adapter was bound last.
        this.adapter = new PrivilegeAdapter(this, getActivity(), this.privileges);
        this.privilegeGrid.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onReload() {
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the confirm view is handled; every other click, including one on the name
            // field, does nothing here.
            case R.id.tv_confirm:
                StatManager.getInstance().recordEvent("btn_cfmmngpost", "ghsz_zwsz", String.valueOf(this.guildId));
                if (isAdded()) {
                    // The trimmed text becomes the name that submit sends, so a name made only of
                    // spaces counts as empty.
                    this.positionName = this.nameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(this.positionName)) {
                        ToastUtil.show(R.string.guild_positions_empty_tips);
                    } else if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                        ToastUtil.show(R.string.network_fail);
                    } else {
                        FragmentActivity activity = getActivity();
                        // The dialog text is built as three colored runs, with the name in orange
                        // and padded by spaces between the two fixed phrases.
                        RichTextBuilder richTextBuilder = new RichTextBuilder(activity);
                        richTextBuilder.setColor(R.color.nav_title_text_color_3);
                        richTextBuilder.append((CharSequence) this.app.getString(R.string.confirm_save));
                        richTextBuilder.setColor(R.color.orange_text);
                        richTextBuilder.append(TextUtils.isEmpty(this.positionName) ? "" : (CharSequence) (" " + this.positionName + " "));
                        richTextBuilder.setColor(R.color.nav_title_text_color_3);
                        richTextBuilder.append((CharSequence) this.app.getString(R.string.this_position));
                        // The left button only dismisses; the right button runs
                        // ExitConfirmCallback with this fragment.
                        new MessageDialog.Builder(activity).setTitle(this.app.getString(R.string.tips_status)).setLeftButtonText(this.app.getString(R.string.tips_reconsider)).setRightButtonText(this.app.getString(R.string.confirm)).setContent(richTextBuilder.text).setLeftButtonDismiss().setRightButtonAction(new ExitConfirmCallback(this)).create().show();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    private static void showRequestError(int code, String message) {
        // Prefers the message resolved for the code; an empty result falls back to the generic
        // timeout text.
        String errorMessage = ErrorMessages.getErrorMessage(code, message);
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showText(errorMessage);
        } else {
            ToastUtil.show(R.string.request_timeout_msg);
        }
    }

    /**
     * Writes the -1 code and refresh flag that the list screen's result handlers both require
     * before reloading.
     */
    public final void setResultSuccess() {
        Bundle bundle = new Bundle();
        bundle.putInt("callBackResultCode", -1);
        bundle.putBoolean("need_refresh", true);
        setResultBundle(bundle);
    }

    /**
     * Collects only enabled privileges, each as an object holding just privilegeId. Example: three
     * privileges with the first and third enabled give a two-element array.
     */
    private JSONArray buildPrivilegeArray() {
        JSONArray privilegeArray = new JSONArray();
        try {
            for (PrivilegeInfo privilegeInfo : this.privileges) {
                if (privilegeInfo.isEnabled) {
                    JSONObject privilegeObject = new JSONObject();
                    privilegeObject.put("privilegeId", privilegeInfo.privilegeId);
                    privilegeArray.put(privilegeObject);
                }
            }
        } catch (JSONException e) {
        }
        // A JSONException ends collection early, and the entries added before it are still
        // returned.
        return privilegeArray;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        StatManager.getInstance().recordEvent("btn_modifymnglimit", "ghsz_zwsz", String.valueOf(this.guildId));
        // The click index is applied to the fragment's list directly; it matches the adapter's
        // rows because bindAdapter builds the adapter from this list.
        PrivilegeInfo privilegeInfo = this.privileges.get(i);
        // Levels 1 and 3 cannot change privileges, but the grid is still redrawn below.
        if (!(this.level == 1 || this.level == 3)) {
            if (privilegeInfo.isEnabled) {
                privilegeInfo.isEnabled = false;
            } else {
                privilegeInfo.isEnabled = true;
            }
            int index = 0;
            int enabledCount = 0;
            // Counts enabled items through the adapter after the toggle. Example: turning off the
            // only enabled privilege gives a count of 0 and disables confirm.
            while (index < this.adapter.getCount()) {
                if (((PrivilegeInfo) this.adapter.getItem(index)).isEnabled) {
                    enabledCount++;
                }
                index++;
            }
            if (enabledCount != 0) {
                this.confirmButton.setEnabled(true);
            } else {
                this.confirmButton.setEnabled(false);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        hideKeyboard();
        return false;
    }
}
