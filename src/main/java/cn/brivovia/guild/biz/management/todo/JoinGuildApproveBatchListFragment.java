/*
 * Lets a guild manager tick up to 100 pending join requests in a multiple-choice list and approve
 * or refuse them together. Check state lives in the ListView itself, while selectedCount mirrors
 * it and drives the counter text and the enabled state of the two action buttons. Approve and
 * refuse open a confirm dialog that collects the ids and user ids of the checked rows.
 * approveBatch sends a batch request and, on success, drops the handled rows from approveInfos and
 * refreshes the adapter. Once any request has replied, hasChanged makes goBack and onPageShown
 * report a result to the caller.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ApproveDialogs;
import unnamed.JoinApproveConfirmListener;
import unnamed.JoinGuildApproveAdapter;
import unnamed.MessageDialog;
import unnamed.ToastUtil;
import unnamed.ViewHolderAdapter;

public class JoinGuildApproveBatchListFragment
        extends GuildFragmentWrapper
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout approveLayout;

    public ViewHolderAdapter adapter;
    /**
     * Starts as the shared immutable empty list and is replaced in onCreateContent by the list
     * from the arguments; approveBatch removes handled rows from it in place, so by then it must
     * be a mutable list.
     */
    List<JoinGuildApproveInfo> approveInfos = Collections.EMPTY_LIST;
    private TextView selectAllButton;

    /**
     * Filled by showApproveDialog with the user id of every checked row; approveBatch uses it to
     * find which rows to drop after a successful request.
     */
    List<Long> selectedUserIds = Collections.emptyList();
    /**
     * Flipped by the select-all button and recomputed by updateSelectAllState, so the next tap
     * selects or clears according to the current check state.
     */
    private boolean selectAllFlag = false;

    ListView listView;
    private TextView refuseButton;
    private TextView approveButton;
    private TextView countText;
    boolean hasChanged = false;
    private LayoutInflater inflater;

    /**
     * Mirrors the number of checked rows and is kept in step by setItemsChecked, checkItems and
     * onItemClick; the 100-row cap in onItemClick is tested against it.
     */
    int selectedCount = 0;
    View footerView;

    /**
     * Sends the batch decision as a "guild_approve" message whose bundle carries the comma-joined
     * approveId list, the approve type and the blacklist flag; the reply is handled in the
     * listener below.
     */
    public static void approveBatch(final JoinGuildApproveBatchListFragment fragment, String approveId, int isBlack, final int approveType) {
        Bundle bundle = new Bundle();
        bundle.putInt("approve_page_type", 0);
        bundle.putString("approveId", approveId);
        bundle.putInt("approveType", approveType);
        bundle.putInt("isBlack", isBlack);

        fragment.sendMessageForResult("guild_approve", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // Set before the reply is inspected, so even a failed or null reply makes the page
                // report a result when it is left.
                fragment.hasChanged = true;
                if (bundle != null) {
                    if (bundle.getBoolean("result")) {
                        // Every check is cleared before rows are removed, because checks are kept
                        // by position and positions shift once handled rows leave the list.
                        fragment.setItemsChecked(fragment.adapter.getCount(), false);
                        List<Long> userIds = fragment.selectedUserIds;
                        int count = userIds != null ? userIds.size() : 0;

                        // Each selected user id removes at most one matching row; the break also
                        // leaves the for-each loop right after remove, since its iterator would
                        // throw on the next step.
                        for (int i = 0; i < count; i++) {
                            List<JoinGuildApproveInfo> infos = fragment.approveInfos;
                            for (JoinGuildApproveInfo info : infos) {
                                if (info.userId == userIds.get(i).longValue()) {
                                    infos.remove(info);
                                    break;
                                }
                            }
                        }

                        fragment.adapter.setItems(fragment.approveInfos);
                        fragment.adapter.notifyDataSetChanged();
                        // With no rows left, the empty view replaces the list and the footer is
                        // dropped.
                        if (fragment.approveInfos != null && fragment.approveInfos.size() == 0) {
                            fragment.showEmptyView();
                            fragment.listView.removeFooterView(fragment.footerView);
                        }
                        fragment.updateSelectAllState();
                        fragment.selectAll(false);
                        ApproveDialogs.showApproveToast(fragment.getActivity(), approveType);
                    } else {
                        // On failure the checks are cleared and the error code and message from
                        // the reply go to the shared error handler.
                        fragment.checkItems(fragment.selectedCount, false);
                        fragment.selectAll(false);
                        fragment.updateSelectAllState();

                        int errorCode = bundle.getInt("result_failed_error_code");
                        String errorMsg = bundle.getString("result_failed_error_msg");
                        ApproveDialogs.handleApproveError(fragment.getActivity(), errorCode, errorMsg, null);
                    }
                }
            }
        });
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_approve_batch;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.inflater = inflater;
        Bundle arguments = getBundleArguments();
        approveInfos = new ArrayList<>();
        // Rows come from the "approve_batch_data" parcelable list in the arguments; approveBatch
        // later edits this list in place.
        approveInfos = arguments.getParcelableArrayList("approve_batch_data");

        selectAllButton = findViewSafe(R.id.tv_approve_all);
        selectAllButton.setOnClickListener(this);
        approveLayout = findViewSafe(R.id.ll_approve_layout);
        approveLayout.setVisibility(View.VISIBLE);
        listView = (ListView) contentView.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        // Multiple choice mode makes the ListView own the checked positions that every selection
        // helper here reads.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        refuseButton = findViewSafe(R.id.tv_refuse);
        refuseButton.setOnClickListener(this);
        approveButton = findViewSafe(R.id.tv_approve);
        approveButton.setOnClickListener(this);

        countText = (TextView) contentView.findViewById(R.id.tv_choose_count_tips);
        // An alpha of 178 out of 255 leaves the counter background about 70% opaque.
        countText.getBackground().setAlpha(178);

        if (approveInfos.isEmpty()) {
            showEmptyView();
        } else if (footerView == null) {
            footerView = this.inflater.inflate(R.layout.guild_approve_list_footer_view, listView, false);
            listView.addFooterView(footerView);
        }
        adapter = new JoinGuildApproveAdapter(this, getActivity(), approveInfos );
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void initHeaderBar() {
        super.initHeaderBar();

        headerBar.setTitle(app.getString(R.string.batch_title_text));
        headerBar.setTextRightText(app.getString(R.string.complete));
        headerBar.setTextRightVisible(true);
        headerBar.hideImMessage();
    }

    /**
     * A ViewStub can be inflated only once, so the null check lets the method do nothing when the
     * stub is no longer found. It also hides the action bar, the divider and the list, so only the
     * empty prompt remains.
     */
    final void showEmptyView() {
        ViewStub stub = (ViewStub) findViewSafe(R.id.empty_view_stub);
        if (stub != null) {
            View emptyView = stub.inflate();
            emptyView.setVisibility(View.VISIBLE);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_prompt);
            textView.setText(R.string.guild_approve_no_batch_tips);
            TextView descrView = (TextView) emptyView.findViewById(R.id.tv_empty_prom_descr);
            descrView.setVisibility(View.VISIBLE);
            descrView.setText(R.string.guild_approve_no_batch_descr_tips);
            findViewSafe(R.id.ll_approve_layout).setVisibility(View.GONE);

            findViewSafe(R.id.view_divider).setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageShown() {
        if (hasChanged) {            // 子页处理了数据，通知上级刷新
            setResultBundle(null);
        }
        // Whenever this page becomes visible again it closes itself, after reporting a result if
        // anything changed.
        onBackPressed();
    }

    @Override
    public final void reloadPage() {
        listView.smoothScrollToPosition(0);
    }

    /**
     * Selecting checks the first min(count, 100) rows: with 130 rows any current checks are
     * cleared and positions 0 to 99 are checked, so selectedCount ends at 100; with 40 rows all 40
     * are checked. Clearing unchecks up to selectedCount checked rows and disables both action
     * buttons.
     */
    private void selectAll(boolean pFlag) {
        int maxCount = 100;
        int count = adapter.getCount();
        if (pFlag) {
            selectedCount = count <= maxCount ? count : maxCount;
            selectAllButton.setText(R.string.un_selectAll);
            countText.setVisibility(View.VISIBLE);
            countText.setText(String.format(app.getString(R.string.approve_choice_counter), selectedCount));

            // 先取消已选中的项，再选中前 num 项
            int num = selectedCount;
            checkItems(getCheckedCount(), false);
            setItemsChecked(num, pFlag);

            // Re-read from the ListView so the count matches what was actually checked.
            selectedCount = getCheckedCount();

            refuseButton.setEnabled(true);
            approveButton.setEnabled(true);
            listView.smoothScrollToPosition(0);
        } else {
            checkItems(selectedCount, pFlag);
            selectAllButton.setText(R.string.selectAll);
            countText.setVisibility(View.GONE);
            selectedCount = 0;
            refuseButton.setEnabled(false);
            approveButton.setEnabled(false);
        }
    }

    /**
     * Sets positions 0 to num-1 to pFlag, touching only those that differ, then resyncs
     * selectedCount and redraws the rows; positions from num upward are left as they are.
     */
    final void setItemsChecked(int num, boolean pFlag) {
        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
        if (checkedItems != null) {
            for (int i = 0; i < num; i++) {
                if (checkedItems.get(i) != pFlag) {
                    listView.setItemChecked(i, pFlag);
                }
            }
            selectedCount = getCheckedCount();
            refreshAdapter();
        }
    }

    /**
     * From Honeycomb on, the ListView counts checked rows itself; on older versions the sparse
     * array is walked instead, because it can hold false entries for rows that were unchecked.
     */
    private int getCheckedCount() {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            result = listView.getCheckedItemCount();
        } else {
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            result = 0;
            int count = checkedItems.size();
            for (int i = 0; i < count; i++) {
                if (checkedItems.valueAt(i)) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Walks all rows and sets up to num of those that differ to pFlag, stopping once num have
     * changed. Because index is tested only after it is incremented, a num of 0 or less never
     * matches and every differing row is changed. For example, num 2 with rows 0, 3 and 5 checked
     * clears only rows 0 and 3.
     */
    final void checkItems(int num, boolean pFlag) {
        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();

        if (checkedItems != null) {
            int index = 0;

            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                if (checkedItems.get(i) != pFlag) {
                    listView.setItemChecked(i, pFlag);
                    index++;
                    if (index == num) {
                        break;
                    }
                }
            }
            selectedCount = getCheckedCount();
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 1 approves and type 2 refuses; the refuse dialog also shows a checkbox for the
     * member-delete option. The prompt names the first checked user with a non-empty name,
     * followed by either a single-target phrase or a count of selectedCount targets.
     */
    private void showApproveDialog(final int type) {
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.check_box_item, null);
        builder.setContentView(inflate);

        TextView textView = (TextView) inflate.findViewById(R.id.tv_prompt_info);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkbox);

        String userNames = "";
        String bid = "";
        // Rebuilt on every dialog, so it holds exactly the rows checked at this moment.
        selectedUserIds = new ArrayList<>();

        int count = adapter != null ? adapter.getCount() : 0;

        for (int i = 0; i < count; i++) {
            JoinGuildApproveInfo info = (JoinGuildApproveInfo) adapter.getItem(i);
            if (listView.isItemChecked(i)) {
                selectedUserIds.add(info.userId);
                // bid becomes a comma-joined id list; for example, ids 7 and 9 give "7,9".
                if (TextUtils.isEmpty(bid)) {
                    bid = bid + info.id;
                } else {
                    bid = bid + "," + info.id;
                }
                if (!TextUtils.isEmpty(info.userName) && TextUtils.isEmpty(userNames)) {
                    userNames = info.userName;
                }
            }
        }
        Pair<String, String> data = Pair.create(userNames, bid);

        StringBuffer buffer = new StringBuffer(data.first);

        // Splitting counts the chosen ids: "7" gives one part and the single-target text, while
        // "7,9" gives two parts and the count text. An empty bid also yields one part, but that
        // case is caught below.
        String[] split = data.second.split(",");

        if (split.length == 1) {
            buffer.append(String.format(getResources().getString(R.string.guild_join_approve_select_target_one)));
        } else {
            buffer.append(String.format(getResources().getString(R.string.guild_join_approve_select_target), selectedCount));
        }

        String content = buffer.toString();

        if (type == 1) {
            textView.setText(getString(R.string.guild_approve_approval_prompt_info) + content);
        } else if (type == 2) {
            textView.setText(getString(R.string.guild_approve_refuse_prompt_info) + content);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(getString(R.string.delete_guild_member_checkbox));
        }

        // With nothing checked, only a toast is shown; otherwise the confirm button hands the
        // checkbox, the name and id pair and the type to JoinApproveConfirmListener.
        if (data.second.length() == 0) {
            ToastUtil.showToast(R.string.guild_approve_no_records);
        } else {
            builder.setTitle(getString(R.string.dialog_title_brivovia_office))
                    .setCloseVisible(true)
                    .setLeftButtonText(getString(R.string.cancel))
                    .setLeftButtonDismiss()
                    .setRightButtonText(getString(R.string.confirm))
                    .setRightButtonAction(new JoinApproveConfirmListener(this, checkBox, data, type))
                    .create()
                    .show();
        }
    }

    @Override
    public boolean goBack() {
        if (hasChanged) {            // 子页处理了数据，通知上级刷新
            setResultBundle(null);
        }
        return super.goBack();
    }

    // 更新全选状态
    final void updateSelectAllState() {
        // Counts checked rows and sets selectAllFlag when the count reaches the 100 cap or covers
        // every row, so the next tap on select-all clears instead of selecting; for example, 3
        // rows all checked give true.
        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
        int num = 0;
        if (checkedItems != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                if (checkedItems.get(i)) {
                    num++;
                    if (i == 100) {
                        break;
                    }
                }
            }
        }

        int maxSelectNum = 100;

        if (maxSelectNum == num || adapter.getCount() == num) {
            selectAllFlag = true;
        } else {
            selectAllFlag = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_approve_all:
                // The flag is flipped before use, so a true flag left by updateSelectAllState
                // turns this tap into a clear.
                selectAllFlag = !selectAllFlag;
                selectAll(selectAllFlag);
                break;
            case R.id.tv_refuse:
                showApproveDialog(2);
                break;
            case R.id.tv_approve:
                showApproveDialog(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // In multiple choice mode the ListView has already toggled the row before this callback
        // runs, so this is the row's new state.
        boolean isItemChecked = listView.isItemChecked(position);
        int maxSelectNum = 100;
        // A new check beyond 100 selected rows is undone and a toast is shown; for example, with
        // 100 checked, tapping an unchecked row unchecks it again and the count stays 100.
        if (selectedCount >= maxSelectNum && isItemChecked) {
            listView.setItemChecked(position, !isItemChecked);
            ToastUtil.showToast(R.string.guild_approve_select_over_flow);
        } else {
            if (isItemChecked) {
                selectedCount++;
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.format(app.getString(R.string.approve_choice_counter), selectedCount));
                refuseButton.setEnabled(true);
                approveButton.setEnabled(true);
            } else {
                selectedCount--;
                if (selectedCount != 0) {
                    countText.setVisibility(View.VISIBLE);
                    countText.setText(String.format(app.getString(R.string.approve_choice_counter), selectedCount));
                } else {
                    countText.setVisibility(View.GONE);
                    refuseButton.setEnabled(false);
                    approveButton.setEnabled(false);
                }
            }
            // The button label compares against the full row count, not the 100 cap.
            if (selectedCount == approveInfos.size()) {
                selectAllButton.setText(app.getString(R.string.un_selectAll));
            } else {
                selectAllButton.setText(app.getString(R.string.selectAll));
            }
            listView.setItemChecked(position, isItemChecked);
            updateSelectAllState();
        }
    }
}
