/*
 * Shows the quit-guild records for the user id passed in, under the name from the arguments, and
 * lets the manager approve or refuse from there. onCreateView builds the views once, keeping
 * contentView for later calls, and starts loadRecords every time it runs. showRecords then fills
 * the logo and the list from a reply bundle. Approve and refuse open a confirm dialog whose
 * confirm button goes to QuitApproveConfirmListener, and approve looks up the current guild id
 * before it sends the decision. The static accessors expose the tool bar, the loading view and the
 * gift id to helper classes that take the fragment as an argument.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.ApproveResultCallback;
import unnamed.CopyMenuHelper;
import unnamed.GenericRequestListener;
import unnamed.GuildTodoApi;
import unnamed.HistoryToolBarListener;
import unnamed.LoadRecordsCallback;
import unnamed.MessageDialog;
import unnamed.QuitApproveConfirmListener;
import unnamed.QuitGuildListAdapter;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;

public class QuitGuildHistoryFragment extends GuildBaseFragment implements View.OnClickListener {
    private String guildName;
    private long giftId;
    private ListView recordList;
    private SubToolBar toolBar;
    private long userId;
    private NGImageView logoImage;
    private TextView nameText;
    private View loadingView;

    public static SubToolBar getToolBar(QuitGuildHistoryFragment fragment) {
        return fragment.toolBar;
    }

    /**
     * Expects a bundle with "logoUrl" and "dataList"; a fresh adapter is built on each call, so
     * earlier rows are replaced rather than appended.
     */
    public static void showRecords(QuitGuildHistoryFragment fragment, Bundle bundle) {
        String logoUrl = bundle.getString("logoUrl");
        fragment.logoImage.setImageUrlWithOptions(logoUrl, null);
        QuitGuildListAdapter listAdapter = new QuitGuildListAdapter(fragment.getActivity());
        listAdapter.quitList = bundle.getParcelableArrayList("dataList");
        fragment.recordList.setAdapter(listAdapter);
    }

    /**
     * Asks for the current guild id through a "guild_info_get_id" message before sending. A guild
     * id of -1 shows an error toast and nothing is sent, and a null reply does nothing. ids,
     * apprOpinion and isBlack go unchanged to approveJoinGuild.
     */
    public static void approve(final QuitGuildHistoryFragment fragment, final String ids, final int isBlack, final int apprOpinion) {
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    long guildId = bundle.getLong("guildId");
                    if (-1L == guildId) {
                        ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
                    } else {
                        GuildTodoApi.getInstance().approveJoinGuild(guildId, ids, apprOpinion, isBlack, new ApproveResultCallback(fragment, apprOpinion));
                    }
                }
            }
        });
    }

    public static View getLoadingView(QuitGuildHistoryFragment fragment) {
        return fragment.loadingView;
    }

    public static long getGiftId(QuitGuildHistoryFragment fragment) {
        return fragment.giftId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are set up only on first creation; later calls reuse contentView but
        // still reload the records below.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.refund_guild_history, container, false);

            // user_id decides whose records are loaded, and name fills both the header text and
            // the confirm prompt.
            guildName = getBundleArguments().getString("name");
            giftId = getBundleArguments().getLong("gift_id");
            userId = getBundleArguments().getLong("user_id");

            logoImage = findViewSafe(R.id.iv_avatar);
            nameText = findViewSafe(R.id.tv_user_name);
            nameText.setText(guildName);
            CopyMenuHelper.setupTextMenu(nameText);

            recordList = findViewSafe(R.id.lv_refund_record_list);

            loadingView = findViewSafe(R.id.loading);
            // Tapping the loading view retries the load.
            loadingView.setOnClickListener(this);

            findViewSafe(R.id.btn_refuse).setOnClickListener(this);
            findViewSafe(R.id.btn_approve).setOnClickListener(this);

            toolBar = findViewSafe(R.id.header_bar);
            toolBar.listener = new HistoryToolBarListener(this);
            toolBar.setTitle(app.getString(R.string.guild_refund_history));
            toolBar.setMoreVisible(true);
        }
        loadRecords();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadRecords() {
        // The loading view is shown first; a request is made only for a positive user id.
        CommonViewHelper.toggleLoadingView(loadingView, true);
        GuildTodoApi api = GuildTodoApi.getInstance();
        long userId = this.userId;
        LoadRecordsCallback callback = new LoadRecordsCallback(this);

        if (userId > 0) {
            GuildTodoApi.requestQuitGuildList(userId, new GenericRequestListener(api, callback));
        }
    }

    private void showConfirmDialog(final int approveType) {
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.check_box_item, null);
        builder.setContentView(inflate);

        TextView textView = (TextView) inflate.findViewById(R.id.tv_prompt_info);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkbox);

        // The prompt is the name followed by the single-target text, prefixed by the approve
        // wording for type 1 or the refuse wording for type 2; only refuse shows the member-delete
        // checkbox.
        StringBuffer buffer = new StringBuffer(guildName);
        buffer.append(String.format(getResources().getString(R.string.guild_join_approve_select_target_one)));

        String content = buffer.toString();

        if (approveType == 1) {
            textView.setText("您将批准" + content);
        } else if (approveType == 2) {
            textView.setText("您将拒绝" + content);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(getString(R.string.delete_guild_member_checkbox));
        }

        builder.setTitle(getString(R.string.dialog_title_brivovia_office))
                .setCloseVisible(true)
                .setLeftButtonText(getString(R.string.cancel))
                .setLeftButtonDismiss()
                .setRightButtonText(getString(R.string.confirm))
                .setRightButtonAction(new QuitApproveConfirmListener(this, checkBox, approveType))
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading:
                loadRecords();
                break;
            case R.id.btn_refuse:
                this.showConfirmDialog(2);
                break;
            case R.id.btn_approve:
                this.showConfirmDialog(1);
                break;
            default:
                break;
        }
    }
}
