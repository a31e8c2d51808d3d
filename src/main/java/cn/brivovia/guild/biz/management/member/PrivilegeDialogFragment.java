/*
 * Dialog that lets the user choose which privileges a member gets when being made vice president,
 * then sends that request. Its arguments bundle, as MemberUnActivateFragment passes it, supplies
 * the member's ucid, the server's current Privilege and an isFirstSet flag. onCreateView merges
 * the server entries into the full resource-defined list shown in the grid. Confirm collects the
 * enabled entries' privilegeIds, fetches the guild id and sends request 50003. Success posts
 * refresh notifications and closes the dialog; failure shows the server message and leaves the
 * dialog open.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import jiuyou.gx.R;

import unnamed.GameRequestManager;
import unnamed.PrivilegeDialogAdapter;
import unnamed.SpinningDialog;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.UiHelper;

public class PrivilegeDialogFragment extends BaseDialogFragment implements View.OnClickListener, RequestManager.RequestListener {

    private GridView privilegeGrid;
    /**
     * Package-private so the anonymous result listener in onClick can read it when it builds the
     * request.
     */
    long memberUcid;
    private PrivilegeDialogAdapter privilegeAdapter;
    private SpinningDialog loadingDialog;
    private boolean isFirstSet;

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
        setupDialogWindow();
        View contentView = layoutinflater.inflate(R.layout.privilege_dialog_page, null);
        privilegeGrid = (GridView) contentView.findViewById(R.id.gv_privilege_dialog);
        contentView.findViewById(R.id.account_dialog_close).setOnClickListener(this);
        contentView.findViewById(R.id.btn_messagebox1).setOnClickListener(this);
        contentView.findViewById(R.id.btn_messagebox2).setOnClickListener(this);

        // Built once per view creation. It is shown on confirm and dismissed when request 50003
        // succeeds or fails.
        loadingDialog = UiHelper.createLoadingDialog(getActivity(), application.getString(R.string.updating_privilege));

        // 创建权限列表
        Bundle args = getArguments();
        // Null when the bundle carries no privilege; every grid entry is then created fresh from
        // resources.
        Privilege privilege = args.getParcelable("privilege");
        this.memberUcid = args.getLong("ucid");
        this.isFirstSet = args.getBoolean("isFirstSet", false);

        // 首次设定与之后变更副战长权限时标题不同
        if (isFirstSet) {
            ((TextView) contentView.findViewById(R.id.account_dialog_title)).setText(getString(R.string.first_manage_privielge));
        } else {
            ((TextView) contentView.findViewById(R.id.account_dialog_title)).setText(getString(R.string.manage_privielge));
        }

        List<PrivilegeInfo> serverPrivilegeList = null;
        if (privilege != null) {
            serverPrivilegeList = privilege.privilegeInfoList;
        }

        // The two arrays are read in parallel by index. They must share the same order, and menus
        // must be at least as long as ids, or the loop throws ArrayIndexOutOfBoundsException.
        String[] menus = getResources().getStringArray(R.array.max_guild_privilege_dialog_menu_names);
        String[] ids = getResources().getStringArray(R.array.max_guild_privilege_dialog_menu);

        // Grid order follows the resource ids array, not the server list; server entries whose
        // code is not in ids never appear.
        List<PrivilegeInfo> privileges = new ArrayList<PrivilegeInfo>(ids.length);
        PrivilegeInfo info;
        for (int i = 0; i < ids.length; i++) {
            info = findOrCreatePrivilege(serverPrivilegeList, ids[i], menus[i]);
            privileges.add(info);
        }

        privilegeAdapter = new PrivilegeDialogAdapter(getActivity(), privileges);

        privilegeGrid.setAdapter(privilegeAdapter);
        return contentView;
    }

    public static PrivilegeDialogFragment newInstance(Bundle args) {
        PrivilegeDialogFragment PrivilegeDialogFragment = new PrivilegeDialogFragment();
        PrivilegeDialogFragment.setArguments(args);
        return PrivilegeDialogFragment;
    }

    // ************************************ inner *************************************
    /**
     * @param serverPrivilegeList 来自服务器的（nullable）
     * @param id                  权限唯一标识
     * @param privilegeName       权限的显示名称
     */
    private static PrivilegeInfo findOrCreatePrivilege(List<PrivilegeInfo> serverPrivilegeList, String id, String privilegeName) {

        PrivilegeInfo info = null;
        if (serverPrivilegeList != null) {
            // Returns the server's own PrivilegeInfo for the first code match, so its existing
            // state carries into the grid; otherwise it builds a new entry with only code and
            // name. For example, ids a and b with a server list holding only b give a new a entry
            // and the server's b object.
            for (PrivilegeInfo i : serverPrivilegeList) {
                if (StringUtil.equalsSafe(id, i.code)) {
                    return i;
                }
            }
        }

        if (info == null) {
            info = new PrivilegeInfo();
            info.code = id;
            info.name = privilegeName;
        }

        return info;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_dialog_close:
            case R.id.btn_messagebox1:
                // Just dialog close...
                dismiss();
                break;

            case R.id.btn_messagebox2: {
                // Choices are collected before the asynchronous guild-id lookup, so the request
                // uses the selection at click time.
                final List<Long> privilegeIds = new ArrayList<>();
                for (PrivilegeInfo info : privilegeAdapter.privileges) {
                    if (info.isEnabled) {
                        privilegeIds.add(Long.valueOf(info.privilegeId));
                    }
                }
                getEnvironment().sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    public final void onResult(Bundle b) {
                        if (b != null) {
                            long guildId = b.getLong("guildId");
                            // Both cache layers are off so each confirm reaches the server. The
                            // enabled ids are sent as a JSON array string, for example [3,7],
                            // together with guildId, ucid and isVicePresident 1.
                            Request request = new Request(50003);
                            request.setRequestPath("/api/guild.member.mng.setVicePresident");
                            request.setMemoryCacheEnabled(false);
                            request.setDataCacheEnabled(false);
                            request.put("guildId", guildId);
                            request.put("ucid", memberUcid);
                            request.put("isVicePresident", 1);
                            JSONArray array = new JSONArray();
                            if (privilegeIds != null) {
                                for (Long privilegeId : privilegeIds) {
                                    array.put(privilegeId);
                                }
                            }
                            request.put("privilegeIdList", array.toString());
                            // This dialog is the listener, so results of request type 50003 come
                            // to its own onRequestFinished and onRequestError.
                            GameRequestManager.getInstance().sendRequest(request, PrivilegeDialogFragment.this);
                        }
                    }

                });
                // The loading dialog is shown as soon as confirm is clicked, before the guild id
                // arrives.
                loadingDialog.show();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 50003: {
                loadingDialog.dismissWithAnimation();

                // 设置成功后，关闭当前窗，发送通知，通知成员列表刷新数据

                // post '设置战队副战长' notification to member list fragment
                getEnvironment().sendNotification(Notification.obtain("guild_privilege_set_vice_prisident", null));
                // post refresh event to all member list page
                FrameworkFacade.getInstance().getEnvironment()
                        .sendNotification(Notification.obtain("guild_member_manage_event"));

                dismiss();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorData, int errorCode, int errorType, String errorMsg) {
        switch (request.getRequestType()) {
            case 50003: {
                loadingDialog.dismissWithAnimation();
                // On failure the dialog stays open with the same choices, so the user can confirm
                // again.
                ToastUtil.showMessage(errorMsg);
            }
            break;

            default:
                break;
        }
    }
}
