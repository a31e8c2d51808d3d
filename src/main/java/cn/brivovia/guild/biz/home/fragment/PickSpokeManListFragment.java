/*
 * Lets the user pick several guild members as spokesmen and submits their ids in one request. The
 * base class drives the list and selection, while this subclass supplies a single
 * PickSpokesmanMemberAdapter for both list and picker, plus the button texts and the count-limit
 * check. submitMembers records how many were picked, shows a loading indicator and sends the
 * request. On success, a tips dialog appears and the count is logged as a statistics event; on
 * error, the server message is toasted.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.member.pick.MemberListBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.GuildMemberListAdapter;
import unnamed.ListDataAdapter;
import unnamed.MessageBoxDialog;
import unnamed.PickSpokeManDismissListener;
import unnamed.PickSpokesmanMemberAdapter;
import unnamed.StatManager;
import unnamed.ToastUtil;

/**
 * 公会个性化编辑-选择发言人
 */
public class PickSpokeManListFragment extends MemberListBaseFragment implements RequestManager.RequestListener {

    /**
     * Number of members sent in the last submit, kept so the success statistics event can report
     * it.
     */
    private int pickedCount;

    @Override
    protected final ListDataAdapter createAdapter(Context context) {
        return getSpokeAdapter(context);
    }

    @Override
    protected final GuildMemberListAdapter createPicker(Context context) {
        return getSpokeAdapter(context);
    }

    /**
     * pickPresenter is created lazily, so createAdapter and createPicker return the same instance
     * whichever is called first.
     */
    private PickSpokesmanMemberAdapter getSpokeAdapter(Context context) {
        if (pickPresenter == null) {
            pickPresenter = new PickSpokesmanMemberAdapter(context);
        }
        return (PickSpokesmanMemberAdapter) pickPresenter;
    }

    @Override
    protected final String getTitle() {
        return app.getString(R.string.member_list_title);
    }

    @Override
    protected final String getSubmitText(int size, int max) {
        // The confirm string followed by the counts in brackets, for example (3/5) when 3 of at
        // most 5 are picked.
        return (app.getString(R.string.confirm) + "(" + size + "/" + max + ")");
    }

    @Override
    protected final boolean isSingleSelect() {
        return false;
    }

    @Override
    protected final void submitMembers(List members) {
        pickedCount = members.size();

        // Each element must be a GuildMemberInfo, or the cast throws. Its ucId is cast to int to
        // fill the array sent to the server.
        int[] ucId = new int[members.size()];
        for (int i = 0; i < members.size(); i++) {
            GuildMemberInfo info = (GuildMemberInfo) members.get(i);
            ucId[i] = (int) info.ucId;
        }
        showLoading(R.string.loading, true);

        // 请求接口 发送数据
        Request request = ApiRequestFactory.createSetSpokesmanRequest(ucId, 1);
        // This fragment is the listener, so the result returns to onRequestFinished or
        // onRequestError.
        GameRequestManager.getInstance().sendRequest(request, this);

    }

    @Override
    protected final boolean updateSelectionCount(int size, int max, Button button) {

        // The displayed count is capped at max. Picking 6 with a max of 5 shows 5 and 5, toasts
        // the spokesman limit and returns false to the caller.
        button.setText(String.format(app.getString(R.string.guild_confirm_pick_spoke), size > max ? max : size, max));
        if (size > max) {
            ToastUtil.showToast(R.string.spoke_number_limit);
            return false;
        }
        return true;
    }

    @Override
    protected final void updateSubmitState(int size, int max, Button button) {
        // Same capped button text as updateSelectionCount, without the limit toast or a return
        // value.
        button.setText(String.format(app.getString(R.string.guild_confirm_pick_spoke), size > max ? max : size, max));
    }

    /**
     * Returns early when the fragment is no longer added, before getActivity and the arguments are used.
     */
    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        if (!isAdded()) {
            return;
        }
        dismissLoading();
        // guildId comes from the fragment arguments, not from the response bundle, and is logged
        // with the picked count.
        final long guildId = getBundleArguments().getLong("guildId");
        StatManager.getInstance().recordEventFull("addidolsuccess", "ghdyr_all", String.valueOf(guildId), String.valueOf(pickedCount));
        MessageBoxDialog dialog = new MessageBoxDialog(getActivity());
        dialog.setTitle(app.getString(R.string.label_gallery_tips));
        dialog.setNegativeText(app.getString(R.string.known));
        dialog.setMessageHtml(app.getString(R.string.user_his_picture));
        // PickSpokeManDismissListener, built with this fragment, handles the dialog's callback.
        dialog.callback = new PickSpokeManDismissListener(PickSpokeManListFragment.this);
        dialog.showNegativeOnly();
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int msgCode, String errorMsg) {
        // The loading indicator from submitMembers is dismissed on this path too.
        dismissLoading();
        ToastUtil.showToast(errorMsg);// 提示错误信息
    }
}
