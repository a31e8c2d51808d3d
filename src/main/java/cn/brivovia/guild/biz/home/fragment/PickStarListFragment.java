/*
 * Lets the user pick several guild members to exhibit in a module and submits their ids with the
 * module id taken from the fragment arguments. It mirrors the spokesman picker: a lazily created
 * PickStarMemberAdapter serves as both list adapter and picker, and the button texts cap the count
 * at max. A successful request shows a tips dialog and records a statistics event with the picked
 * count. An empty selection sends nothing.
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
import unnamed.PickStarDismissListener;
import unnamed.PickStarMemberAdapter;
import unnamed.StatManager;
import unnamed.ToastUtil;

/**
 * 选择明星
 */
public class PickStarListFragment extends MemberListBaseFragment implements RequestManager.RequestListener {

    /**
     * Set only when a non-empty selection is submitted, and read by the success statistics event.
     */
    private int pickedCount;

    @Override
    protected final ListDataAdapter createAdapter(Context context) {
        return getStarAdapter(context);
    }

    @Override
    protected final GuildMemberListAdapter createPicker(Context context) {
        return getStarAdapter(context);
    }

    private PickStarMemberAdapter getStarAdapter(Context context) {
        // Created once. The STAR_ADDED_UCID argument string is stored in the adapter's keyword
        // field at that moment, and it is not read again afterwards.
        if (pickPresenter == null) {
            pickPresenter = new PickStarMemberAdapter(context);
            ((PickStarMemberAdapter) pickPresenter).keyword = getBundleArguments().getString("STAR_ADDED_UCID");
        }
        return (PickStarMemberAdapter) pickPresenter;
    }

    @Override
    protected final String getTitle() {
        return app.getString(R.string.member_list_title);
    }

    @Override
    protected final String getSubmitText(int size, int max) {
        return (app.getString(R.string.confirm) + "(" + size + "/" + max + ")");
    }

    @Override
    protected final boolean isSingleSelect() {
        return false;
    }

    @Override
    protected final void submitMembers(List members) {
        // 请求接口 发送数据
        if (members.size() > 0) {
            int[] ucId = new int[members.size()];
            for (int i = 0; i < members.size(); i++) {
                GuildMemberInfo info = (GuildMemberInfo) members.get(i);
                ucId[i] = (int) info.ucId;
            }

            pickedCount = members.size();
            // Bundle.getLong returns 0 when the moduleId argument is absent, and that 0 is then
            // sent as the module id.
            long moduleId = getBundleArguments().getLong("moduleId");
            Request request = ApiRequestFactory.createSetExhibitMemberRequest(moduleId, ucId, 1);
            GameRequestManager.getInstance().sendRequest(request, this);
        }

    }

    @Override
    protected final boolean updateSelectionCount(int size, int max, Button button) {
        // The displayed count is capped at max. Selecting 4 with a max of 3 shows 3 and 3, toasts
        // the star limit and returns false.
        button.setText(String.format(app.getString(R.string.guild_confirm_pick_spoke), size > max ? max : size, max));
        if (size > max) {
            ToastUtil.showToast(R.string.star_number_limit);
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

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // The loading indicator is dismissed before the isAdded check, so it clears even after
        // detachment. The statistics event and the dialog run only while the fragment is added.
        dismissLoading();
        if (isAdded()) {
            final long guildId = getBundleArguments().getLong("guildId");
            StatManager.getInstance().recordEventFull("addidolsuccess", "ghdyr_all", String.valueOf(guildId), String.valueOf(pickedCount));
            MessageBoxDialog dialog = new MessageBoxDialog(getActivity());
            dialog.setTitle(app.getString(R.string.label_gallery_tips));
            dialog.setNegativeText(app.getString(R.string.known));
            dialog.setMessageHtml(app.getString(R.string.user_his_picture_for_star));
            // PickStarDismissListener, built with this fragment, handles the dialog's callback.
            dialog.callback = new PickStarDismissListener(PickStarListFragment.this);
            dialog.showNegativeOnly();
        }

    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int msgCode, String errorMsg) {
        // The server's error message is toasted as given, and no other state changes.
        ToastUtil.showToast(errorMsg);// 提示错误信息
    }
}
