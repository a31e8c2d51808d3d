/*
 * Shows gift approval records passed in the fragment arguments as a multi-select list, lets the
 * user check up to 100 of them, and sends the checked ids for approval or refusal. The ListView's
 * multiple choice mode holds the real checked state, while selectedCount mirrors it for the
 * counter tip and the enabled state of the two action buttons, so every selection path resyncs it.
 * showApproveDialog gathers the checked ids into selectedIds before confirming; startApprove sends
 * a request and, on success, removes the records whose ids are in selectedIds. Once any request
 * returns, hasChanged makes goBack and onPageShown report a result to the caller.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ApproveDialogs;
import unnamed.ErrorMessages;
import unnamed.GiftApproveCancelListener;
import unnamed.GiftApproveConfirmListener;
import unnamed.GiftApproveListAdapter;
import unnamed.MessageDialog;
import unnamed.SpinnerStringAdapter;
import unnamed.ToastUtil;
import unnamed.ViewHolderAdapter;

public class GiftApproveBatchListFragment extends GuildFragmentWrapper implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    ListView listView;
    public ViewHolderAdapter adapter;
    /**
     * Replaced in onCreateContent by the list from the arguments; startApprove removes approved
     * records from this same list.
     */
    List<GiftApproveInfo> approveInfos = Collections.emptyList();
    /**
     * Rebuilt by every collectApproveData call; startApprove reads it after the request to know
     * which records to drop and how many were sent.
     */
    JSONArray selectedIds;
    private TextView approveAllButton;
    private TextView refuseButton;
    private TextView approveButton;
    /**
     * Flipped by the select-all button and recomputed by updateSelectAllState, so the next click
     * either selects or clears.
     */
    private boolean allSelected = false;
    /**
     * Set when any approve request returns, even one with no result bundle.
     */
    boolean hasChanged = false;
    /**
     * Mirrors the ListView's checked count and is kept at most 100 by the selection paths.
     */
    int selectedCount = 0;
    private TextView chooseCountTips;
    private LinearLayout approveLayout;
    private LayoutInflater layoutInflater;
    /**
     * Added only when there are records, and removed once the last record is approved.
     */
    View footerView;

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_approve_batch;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        approveInfos = new ArrayList<GiftApproveInfo>();
        Bundle arguments = getBundleArguments();
        // This list becomes the adapter's backing data and is the one startApprove removes records
        // from.
        approveInfos = arguments.getParcelableArrayList("approve_batch_data");
        approveAllButton = findViewSafe(R.id.tv_approve_all);
        approveAllButton.setOnClickListener(this);
        approveLayout = findViewSafe(R.id.ll_approve_layout);
        approveLayout.setVisibility(View.VISIBLE);
        listView = (ListView) contentView.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // Multiple choice mode makes the ListView track checks in getCheckedItemPositions, which
        // every selection method reads.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        refuseButton = findViewSafe(R.id.tv_refuse);
        refuseButton.setOnClickListener(this);
        approveButton = findViewSafe(R.id.tv_approve);
        approveButton.setOnClickListener(this);
        chooseCountTips = (TextView) contentView.findViewById(R.id.tv_choose_count_tips);
        // Drawable alpha runs from 0 to 255, so 178 leaves the tip background about 70 percent
        // opaque.
        chooseCountTips.getBackground().setAlpha(178);

        if (approveInfos.isEmpty()) {
            showEmptyView();
        } else if(footerView == null){
            footerView = layoutInflater.inflate(R.layout.guild_approve_list_footer_view, listView, false);
            listView.addFooterView(footerView);
        }
        adapter = new GiftApproveListAdapter(this,getActivity(), approveInfos);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void initHeaderBar() {
        super.initHeaderBar();
        headerBar.setTitle(app.getString(R.string.batch_title_text));
        headerBar.setTextRightText(app.getString(R.string.complete));
        headerBar.setTextRightVisible(true);
        headerBar.refresh();
    }

    /**
     * Swaps the list and action bar for an empty-state prompt; it acts only while the stub lookup
     * returns a view.
     */
    final void showEmptyView() {
        ViewStub stub = findViewSafe(R.id.empty_view_stub); // 加载empty view
        if (stub != null) {
            View emptyView = stub.inflate();
            emptyView.setVisibility(View.VISIBLE);
            TextView promptTv = (TextView) emptyView.findViewById(R.id.tv_empty_prompt);
            promptTv.setText(R.string.guild_approve_no_batch_tips);

            TextView promptDescrTv = (TextView) emptyView.findViewById(R.id.tv_empty_prom_descr);
            promptDescrTv.setVisibility(View.VISIBLE);
            promptDescrTv.setText(R.string.guild_approve_no_batch_descr_tips);

            findViewSafe(R.id.ll_approve_layout).setVisibility(View.GONE);
            findViewSafe(R.id.view_divider).setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Like goBack, reports a result when a request has completed before leaving the page.
     */
    @Override
    public final void onPageShown() {
        if (hasChanged) {
            setResultBundle(null);
        }
        onBackPressed();
    }

    /**
     * Selecting checks the first min(total, 100) rows; for example, 150 rows give 100 and 30 rows
     * give 30.
     */
    private void setSelectAll(boolean selectAll) {
        int total = adapter.getCount();
        if (selectAll) {
            selectedCount = total > 100 ? 100 : total;
            approveAllButton.setText(R.string.un_selectAll);
            chooseCountTips.setVisibility(View.VISIBLE);
            chooseCountTips.setText(String.format(app.getString(R.string.approve_choice_counter), selectedCount));

            // Saved because checkItems and checkFirstItems overwrite selectedCount with the live
            // checked count.
            int count = selectedCount;
            // Clears every row checked now so that only the top rows end up checked, even if the
            // user had picked rows further down.
            checkItems(getCheckedCount(), false);
            checkFirstItems(count, selectAll);
            selectedCount = getCheckedCount();
            refuseButton.setEnabled(true);
            approveButton.setEnabled(true);
            listView.smoothScrollToPosition(0);
        } else {
            // Unchecks up to selectedCount rows from the top; with selectedCount 0 the limit is
            // never reached, so every checked row is cleared.
            checkItems(selectedCount, selectAll);
            approveAllButton.setText(R.string.selectAll);
            chooseCountTips.setVisibility(View.GONE);
            selectedCount = 0;
            refuseButton.setEnabled(false);
            approveButton.setEnabled(false);
        }
    }

    /**
     * Sets positions 0 to count-1 to the given state, touching only rows whose state differs, then
     * resyncs selectedCount and redraws the list.
     */
    final void checkFirstItems(int count, boolean checked) {
        SparseBooleanArray checkedArray;
        checkedArray = listView.getCheckedItemPositions();
        if (checkedArray == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // SparseBooleanArray.get returns false for positions never stored, so unseen rows
            // count as unchecked.
            if (checkedArray.get(i) != checked) {
                listView.setItemChecked(i, checked);
            }
        }
        selectedCount = getCheckedCount();
        notifyAdapterChanged();
    }

    /**
     * Before API 11 the checked array can keep entries stored as false after unchecking, so only
     * true values are counted.
     */
    private int getCheckedCount() {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            result = listView.getCheckedItemCount();
        } else {
            SparseBooleanArray checkedArray = listView.getCheckedItemPositions();
            int size = checkedArray.size();
            result = 0;
            for (int i = 0; i < size; i++) {
                if (checkedArray.valueAt(i)) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Flips at most count rows whose state differs, scanning from the top; unchecking 3 with rows
     * 2, 5, 9 and 12 checked clears 2, 5 and 9 and leaves 12.
     */
    final void checkItems(int count, boolean checked) {
        SparseBooleanArray checkedArray;
        checkedArray = listView.getCheckedItemPositions();
        if (checkedArray == null) {
            return;
        }
        int totalCount = adapter.getCount();
        int mark = 0;
        for (int i = 0; i < totalCount; i++) {
            if (checkedArray.get(i) != checked) {
                listView.setItemChecked(i, checked);
                mark++;
                // mark is at least 1 here, so a count of 0 or less never stops the loop and all
                // differing rows flip.
                if (mark == count) {
                    break;
                }
            }
        }
        selectedCount = getCheckedCount();
        notifyAdapterChanged();
    }

    private void notifyAdapterChanged() {
        if (adapter != null) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * mark 1 builds the approve prompt and mark 2 the refuse prompt; the prompt text is prefix,
     * then the first non-empty user name, then a target suffix.
     */
    private void showApproveDialog(int mark) {
        final MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.check_box_item, null);
        builder.setContentView(contentView);
        TextView promptInfoTv = (TextView) contentView.findViewById(R.id.tv_prompt_info);
        Pair<String, JSONArray> pair = collectApproveData();
        StringBuffer buffer = new StringBuffer(pair.first);
        // One collected id uses the single-target wording; otherwise the suffix shows
        // selectedCount rather than the number of collected ids.
        if(pair.second.length() == 1){
            buffer.append(String.format(app.getString(R.string.guild_gift_approve_select_target_one)));
        }else {
            buffer.append(String.format(app.getString(R.string.guild_gift_approve_select_target), selectedCount));
        }
        String content = buffer.toString();
        if (mark == 1) {
            promptInfoTv.setText(getString(R.string.guild_approve_approval_prompt_info) + content);
        } else if (mark == 2) {
            promptInfoTv.setText(getString(R.string.guild_approve_refuse_prompt_info)+ content);
        }
        // With no checked rows only a toast is shown and no dialog is opened.
        if(pair.second.length() == 0){
            ToastUtil.showToast(R.string.guild_approve_no_records);
        }else {
            builder.setTitle(app.getString(R.string.dialog_title_brivovia_office))
                    .setCloseVisible(true)
                    .setLeftButtonText(app.getString(R.string.cancel))
                    .setLeftButtonDismiss()
                    .setRightButtonText(app.getString(R.string.confirm))
                    .setRightButtonAction(new GiftApproveConfirmListener(this, pair, mark))
                    .create().show();
        }

    }

    /**
     * Walks every adapter row and collects the ids of the checked ones in row order, paired with
     * the first non-empty user name among them.
     */
    private Pair<String, JSONArray> collectApproveData() {
        String firstItem = "";
        // A fresh array each time, so startApprove sees only the ids from the latest dialog.
        selectedIds = new JSONArray();
        int count = adapter == null ? 0 : adapter.getCount();
        int indexId = 0;
        for (int i = 0; i < count; i++) {
            try {
                GiftApproveInfo data = (GiftApproveInfo) adapter.getItem(i);
                if (listView.isItemChecked(i)) {
                    selectedIds.put(indexId++, data.id);
                    if (!TextUtils.isEmpty(data.userName) && TextUtils.isEmpty(firstItem)) {
                        firstItem = data.userName;
                    }
                }
            } catch (JSONException e) {
                // A JSONException from put ends the scan but keeps the ids gathered so far.
                break;
            }
        }
        return Pair.create(firstItem, selectedIds);
    }

    /**
     * Reloading only scrolls back to the top; the data is not fetched again.
     */
    @Override
    public final void reloadPage() {
        listView.smoothScrollToPosition(0);
    }

    /**
     * Counts checked rows and treats the list as all selected at the 100 cap or when every row is
     * checked, so an empty list also counts as all selected.
     */
    final void updateSelectAllState() {
        SparseBooleanArray checkedArray;
        checkedArray = listView.getCheckedItemPositions();
        int total;
        int count = 0;
        if (checkedArray == null) {
            total = 0;
        } else {
            total = adapter.getCount();
            for (int i = 0; i < total; i++) {
                if (checkedArray.get(i)) {
                    count++;
                    if(i == 100){
                        break;
                    }
                }
            }
        }
        if (100 == count || adapter.getCount() == count) {
            allSelected = true;
        } else {
            allSelected = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_approve_all://批量选择
                // The flag is flipped first, so the new value decides whether setSelectAll checks
                // or clears.
                allSelected = !allSelected;
                setSelectAll(allSelected);
                break;
            case R.id.tv_refuse:
                // 显示拒绝对话框
                showApproveDialog(2);
                break;
            case R.id.tv_approve:// 显示同意对话框
                showApproveDialog(1);
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    @Override
    public boolean goBack() {
        if (hasChanged) {
            setResultBundle(null);
        }
        return super.goBack();
    }

    /**
     * Static, so the callback reaches the fragment through the parameter; the callback reads
     * selectedIds as collected when the dialog was built.
     */
    public static void startApprove(final GiftApproveBatchListFragment fragment, String id, final int approveType) {
        Bundle bundle = new Bundle();
        bundle.putInt("approve_page_type", 1);
        bundle.putString("approveId", id);
        bundle.putInt("approveType", approveType);
        fragment.sendMessageForResult("guild_approve", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // Set before the null check, so even a request with no reply bundle makes the page
                // report a change.
                fragment.hasChanged = true;
                if (bundle == null) {
                    return;
                }
                if (bundle.getBoolean("result")) {//处理成功
                    Bundle data = bundle.getBundle("bundle_data");
                    // Clears all checks before the list shrinks, so check positions do not point
                    // at shifted rows.
                    fragment.checkFirstItems(fragment.adapter.getCount(),false);
                    if(fragment.isAdded()){
                        // Records that failed; a null list means every selected record succeeded.
                        ArrayList<ApplyGiftApproveInfo> faileList1 = data.getParcelableArrayList("dataList");
                        int length = fragment.selectedIds == null ? 0 : fragment.selectedIds.length();
                        for(int i = 0; i < length; i++){
                            try {
                                for (GiftApproveInfo info : fragment.approveInfos) {
                                    if (fragment.selectedIds.get(i).equals(info.id)) {
                                        fragment.approveInfos.remove(info);
                                        // Leaving the for-each right after remove avoids iterating
                                        // a list that was just modified, which would throw
                                        // ConcurrentModificationException.
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                break;
                            }
                        }
                        fragment.adapter.setItems(fragment.approveInfos);
                        fragment.adapter.notifyDataSetChanged();
                        if(fragment.approveInfos != null && fragment.approveInfos.size() == 0){
                            fragment.showEmptyView();
                            fragment.listView.removeFooterView(fragment.footerView);
                        }
                        if(faileList1 == null){
                            ApproveDialogs.showApproveToast(fragment.getActivity(), approveType);
                        }else {
                            int size = faileList1.size();
                            List<String> stringList = new ArrayList<String>();
                            for (int i = 0; i < size; i++) {
                                stringList.add(faileList1.get(i).userName);
                            }
                            String permissionName = fragment.app.getString(R.string.guild_approve_fail_name);

                            final MessageDialog.Builder errorBuilder = new MessageDialog.Builder(fragment.getActivity());
                            View errorContentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.assign_error_data_item, null);
                            errorBuilder.setContentView(errorContentView);
                            TextView promptInfoTv = (TextView) errorContentView.findViewById(R.id.tv_prompt_info);
                            // Succeeded count is sent minus failed; for example, 5 sent and 2
                            // failed format the message with 3 and 2.
                            int count = fragment.selectedIds.length() - size;

                            // With one record sent, the message names that record's user instead
                            // of showing counts.
                            promptInfoTv.setText(fragment.selectedIds.length() == 1 ? String.format(fragment.app.getString(R.string.guild_approve_fail_member_name_tips),faileList1.get(0).userName)
                                    : String.format(fragment.app.getString(R.string.guild_approve_fail_member_name), count, size));
                            TextView promptInfoTvs = (TextView) errorContentView.findViewById(R.id.tv_prompt_infos);
                            promptInfoTvs.setVisibility(View.VISIBLE);
                            promptInfoTvs.setText(permissionName);
                            ListView listView = (ListView) errorContentView.findViewById(R.id.lv_error_name);
                            SpinnerStringAdapter listAdapter = new SpinnerStringAdapter(fragment.getActivity());
                            listAdapter.items = stringList;
                            listView.setAdapter(listAdapter);
                            errorBuilder.setTitle(fragment.app.getString(R.string.friendly_tips)).setCloseVisible(true).
                                    clearLeftButton().setRightButtonText(fragment.app.getString(R.string.know)).
                                    setRightButtonAction(new GiftApproveCancelListener(fragment)).create().show();
                        }
                    }

                    // Resets the counter, buttons and select-all label after the list has changed.
                    fragment.setSelectAll(false);
                } else {
                    // On failure the rows stay in the list; checks are cleared and allSelected is
                    // recomputed so the button state matches.
                    fragment.checkItems(fragment.selectedCount, false);
                    fragment.setSelectAll(false);
                    fragment.updateSelectAllState();
                    String msg = ErrorMessages.getErrorMessage(bundle.getInt("result_failed_error_code"), bundle.getString("result_failed_error_msg"));
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    } else {
                        // Falls back to the timeout text when the error code and message map to
                        // nothing.
                        ToastUtil.showToast(R.string.request_timeout_msg);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> l, View vv, int position, long id) {
        boolean isChecked = listView.isItemChecked(position);
        // At 100 already selected, a newly checked row is reverted, so the 101st pick never
        // counts.
        if(selectedCount >= 100 && isChecked){
            listView.setItemChecked(position, !isChecked);
            ToastUtil.showToast(R.string.guild_approve_select_over_flow);
        }else {
            if(isChecked){
                selectedCount++;
                chooseCountTips.setVisibility(View.VISIBLE);
                chooseCountTips.setText(String.format(app.getString(R.string.approve_choice_counter), selectedCount));
                refuseButton.setEnabled(true);
                approveButton.setEnabled(true);
            }else {
                selectedCount--;
                if(selectedCount != 0){
                    chooseCountTips.setVisibility(View.VISIBLE);
                    chooseCountTips.setText(String.format(app.getString(R.string.approve_choice_counter), selectedCount));
                }else {
                    chooseCountTips.setVisibility(View.GONE);
                    refuseButton.setEnabled(false);
                    approveButton.setEnabled(false);
                }
            }
            // Compared with the full record count, not the 100 cap, so the label changes only when
            // every record is checked.
            if(selectedCount == approveInfos.size()){
                approveAllButton.setText(app.getString(R.string.un_selectAll));
            }else{
                approveAllButton.setText(app.getString(R.string.selectAll));
            }
            listView.setItemChecked(position, isChecked);
            // Keeps allSelected in step with manual picks so the next select-all click does the
            // expected toggle.
            updateSelectAllState();
        }
    }
}
