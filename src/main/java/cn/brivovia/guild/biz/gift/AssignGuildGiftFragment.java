/*
 * Lets the user pick several guild members and send one gift or voucher to all of them in a single
 * server request. submitMembers gathers each picked member's ucId into a JSON array and shows a
 * confirmation dialog whose right button is an AssignGuildGiftCallback holding this fragment and
 * that array; the static assignGift and confirmAssignGift helpers send the array with the sceneId
 * from the fragment arguments, with this fragment as request listener. onRequestFinished and
 * onRequestError then dismiss loading, report the outcome, pass a remaining pick count to
 * pickPresenter and, after a finished request, reload the member list. onCreateContent must run
 * before any submit, since it sets sceneId, giftName and assignType.
 */
package cn.brivovia.guild.biz.gift;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftFailureInfo;
import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.member.pick.MemberListBaseFragment;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;

import unnamed.AssignGuildGiftCallback;
import unnamed.AssignGuildGiftEmptyCallback;
import unnamed.GuildGiftRequests;
import unnamed.GuildMemberListAdapter;
import unnamed.ListDataAdapter;
import unnamed.MessageDialog;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.ErrorMessages;
import unnamed.SpinnerStringAdapter;
import unnamed.ToastUtil;

public class AssignGuildGiftFragment extends MemberListBaseFragment<GuildMemberListAdapter> implements RequestManager.RequestListener {

    private int assignType;
    /**
     * Size of the last submitted selection; the 60007 result branch subtracts it from
     * pickRemainCount.
     */
    private int memberCount;
    private String sceneId;
    private String giftName;

    @Override
    protected final boolean isSingleSelect() {
        return false;
    }

    @Override
    protected final void submitMembers(List<GuildMemberInfo> members) {
        memberCount = members.size();
        int selectedCount = members.size();
        JSONArray ucIds = new JSONArray();
        String firstOne = "";
        // firstOne takes the userName of the first member in list order, and keeps being replaced
        // while it is still empty, so it ends up as the first non-empty name, or empty/null if
        // every name is empty.
        for (GuildMemberInfo member : members) {
            ucIds.put(member.ucId);
            if (TextUtils.isEmpty(firstOne)) {
                firstOne = member.userName;
            }
        }
        String submitTitle;
        String submitMessage;
        // assign type 3 is a voucher, everything else is a gift
        if (assignType == 3) {
            submitTitle = app.getString(R.string.guild_voucher_artificial);
            // One member uses the two-argument text; more members also pass the count, e.g. three
            // picks give the first name plus 3.
            if (selectedCount == 1) {
                submitMessage = String.format(app.getString(R.string.guild_voucher_artificial_spe_confirm), giftName, firstOne);
            } else {
                submitMessage = String.format(app.getString(R.string.guild_voucher_artificial_confirm), giftName, firstOne, selectedCount);
            }
        } else {
            submitTitle = app.getString(R.string.guild_gift_artificial);
            if (selectedCount == 1) {
                submitMessage = String.format(app.getString(R.string.guild_gift_artificial_spe_confirm), giftName, firstOne);
            } else {
                submitMessage = String.format(app.getString(R.string.guild_gift_artificial_confirm), giftName, firstOne, selectedCount);
            }
        }
        // The left button only dismisses the dialog, so nothing is sent on cancel; the right
        // button's callback gets this fragment and the collected ucIds.
        new MessageDialog.Builder(getActivity()).setTitle(submitTitle).setCloseVisible(true)
                .setContent(submitMessage)
                .setLeftButtonText(app.getString(R.string.cancel))
                .setLeftButtonDismiss()
                .setRightButtonText(app.getString(R.string.confirm))
                .setRightButtonAction(new AssignGuildGiftCallback(this, ucIds))
                .create().show();
    }

    @Override
    protected final String getTitle() {
        return app.getString(R.string.guild_gift_select_member);
    }

    @Override
    protected final String getSubmitText(int selectedCount, int pickRemainCount) {
        // Only the selected count is formatted in; pickRemainCount does not change the text.
        return String.format(app.getString(R.string.guild_confirm_assign_gift), selectedCount);
    }

    @Override
    protected final void updateSubmitState(int selectedCount, int pickRemainCount, Button submitButton) {

    }

    @Override
    public final boolean updateSelectionCount(int selectedCount, int pickRemainCount,
                                        Button submitButton) {
        // Selection is allowed only while selectedCount <= pickRemainCount. On overflow, fewer
        // than 20 remaining shows the gift or voucher hint toast, otherwise the max-select toast;
        // e.g. 5 remaining and 6 picked shows the hint and returns false, 25 remaining and 26
        // picked shows the max-select toast.
        if (selectedCount > pickRemainCount) {
            if (pickRemainCount < 20) {
                if (assignType == 3) {
                    ToastUtil.showToast(R.string.guild_voucher_toast_info);
                } else {
                    ToastUtil.showToast(R.string.guild_gift_toast_info);
                }
            } else {
                ToastUtil.showToast(R.string.guild_max_select_fail_text);
            }
        }
        return selectedCount <= pickRemainCount;
    }

    @Override
    protected final GuildMemberListAdapter createPicker(Context context) {
        return new GuildMemberListAdapter(context);
    }

    @Override
    protected final ListDataAdapter createAdapter(Context context) {
        // Delegates so the list uses the same GuildMemberListAdapter type as the picker.
        return createPicker(context);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstance) {
        super.onCreateContent(inflater, container, savedInstance);
        // Arguments are read after the base content is built; sceneId, giftName and assignType
        // stay unset until this runs.
        Bundle args = getBundleArguments();
        sceneId = args.getString("sceneId");
        giftName = args.getString("giftName");
        assignType = args.getInt("assign_type");
    }

    @Override
    public void onRequestFinished(Request req, Bundle result) {
        dismissLoading();
        switch (req.getRequestType()) {
            case 60003:
                // The class loader must be set before the AssignGiftInfo parcelable is read from
                // the bundle. The result reaches the result listener before the isAdded check, so
                // the caller is told even when this fragment is detached.
                result.setClassLoader(AssignGiftInfo.class.getClassLoader());
                setResultBundle(result);
                getResultListener().onResult(result);
                if (isAdded()) {
                    AssignGiftInfo assignGiftInfo = result.getParcelable("failureList");
                    if (assignGiftInfo != null) {
                        // A zero failureTotalCount means every member got the gift; otherwise a
                        // dialog lists the failed names, while its prompt shows failureTotalCount,
                        // a separate field from the size of failureList.
                        if (assignGiftInfo.failureTotalCount == 0) {
                            ToastUtil.showToastMessage(app.getString(R.string.assign_success));
                        } else {
                            List<AssignGiftFailureInfo> failureInfoList = assignGiftInfo.failureList;
                            int size = failureInfoList.size();
                            List<String> strList = new ArrayList<String>();
                            int failureTotalCount = assignGiftInfo.failureTotalCount;
                            for (int i = 0; i < size; i++) {
                                strList.add(failureInfoList.get(i).name);
                            }
                            final FragmentActivity activity = getActivity();
                            final MessageDialog.Builder builder = new MessageDialog.Builder(activity);
                            View contentView = LayoutInflater.from(activity).inflate(R.layout.assign_error_data_item, null);
                            builder.setContentView(contentView);
                            TextView promptView = (TextView) contentView.findViewById(R.id.tv_prompt_info);
                            promptView.setText(String.format(app.getString(R.string.guild_fail_member_name), failureTotalCount));
                            ListView failureMembers = (ListView) contentView.findViewById(R.id.lv_error_name);
                            SpinnerStringAdapter failNameAdapter = new SpinnerStringAdapter(activity);
                            failNameAdapter.items = strList;
                            failureMembers.setAdapter(failNameAdapter);
                            builder.setTitle(app.getString(R.string.label_gallery_tips))
                                    .setCloseVisible(true)
                                    .clearLeftButton()
                                    .setRightButtonText(app.getString(R.string.know))
                                    .setRightButtonAction(new AssignGuildGiftEmptyCallback(this))
                                    .create().show();
                        }
                        // The server's remainCount becomes the new pick limit, but only when the
                        // parcel was present.
                        pickPresenter.setOrderType(assignGiftInfo.remainCount);
                    }
                    reloadMembers();
                }
                break;
            case 60007:
                result.setClassLoader(AssignGiftInfo.class.getClassLoader());
                setResultBundle(result);
                getResultListener().onResult(result);
                // Here the limit is updated locally instead, e.g. 10 remaining minus 3 just
                // assigned leaves 7; this branch runs without the isAdded check.
                pickRemainCount -= memberCount;
                pickPresenter.setOrderType(pickRemainCount);
                reloadMembers();
                break;
        }
    }

    @Override
    public void onRequestError(Request req, Bundle result, int errorCode, int state, String errorDesc) {
        dismissLoading();
        // Error code 5000029 opens the account check dialog; any other code shows the mapped
        // message, or the timeout text when the mapping is empty.
        if (errorCode == 5000029) {
            BrivoViaClientJSBridge.openAccountCheckDialog(null, null);
        } else {
            String newErroStr = ErrorMessages.getErrorMessage(errorCode, errorDesc);
            if (!TextUtils.isEmpty(newErroStr)) {
                ToastUtil.showToastMessage(newErroStr);
            } else {
                ToastUtil.showToast(R.string.request_timeout_msg);
            }
        }
        // The current pick limit is passed to pickPresenter again after every error.
        pickPresenter.setOrderType(pickRemainCount);
    }

    public static void assignGift(AssignGuildGiftFragment giftFragment, JSONArray ucId) {
        // The ucId array is sent as its JSON text, e.g. ["a","b"], with this fragment as listener,
        // so the reply comes back to onRequestFinished or onRequestError.
        GuildGiftRequests.getInstance().assignGift(giftFragment.sceneId, ucId.toString(), giftFragment);
    }

    public static void confirmAssignGift(AssignGuildGiftFragment giftFragment, JSONArray ucId) {
        // Same as assignGift but goes through assignPrize.
        GuildGiftRequests.getInstance().assignPrize(giftFragment.sceneId, ucId.toString(), giftFragment);
    }

    public static boolean isNetworkAvailable() {
        // Only the UNAVAILABLE state counts as offline; it also shows a toast, and any other
        // network state returns true.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
            return false;
        }
        return true;
    }

    public static int getAssignType(AssignGuildGiftFragment fragment) {
        return fragment.assignType;
    }
}
