/*
 * Shows a paged, multi-select list of gift-package applications awaiting approval, and loads it
 * only when the fragment's "privilege" argument holds the storage privilege code. loadData checks
 * that privilege, asks for the guild id with the "guild_info_get_id" message, then requests page
 * `page` with a GiftApproveCallback bound to this fragment. loadNextPage requests
 * pageInfo.currPage + 1 in the same way, but with a GiftApproveDataCallback. onPageDataLoaded
 * merges a received page into the adapter and updates pageInfo and the footer flags, which
 * loadNextPage then reads. onNotify handles approval results and batch-mode requests for page type
 * 1, by showing dialogs or toasts, reloading, or opening the batch list.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ApproveDialogs;
import unnamed.ApproveGiftListRequester;
import unnamed.ErrorMessages;
import unnamed.GiftApproveAdapter;
import unnamed.GiftApproveCallback;
import unnamed.GiftApproveClickListener;
import unnamed.GiftApproveDataCallback;
import unnamed.GiftApproveDialogListener;
import unnamed.MessageDialog;
import unnamed.SpinnerStringAdapter;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;

/**
 * 礼包审批界面
 *
 */
@RegisterNotifications({"guild_approve_batch_mode", "guild_approve_join_guild_success"})
public class GiftApproveFragment extends GuildBaseFragment implements View.OnClickListener, INotify {
    // Page number used for the request in loadData; this class never changes it, so every loadData
    // call asks for this page, while later pages are derived from pageInfo.
    int page = 1;
    // Paging state of the last loaded page; loadNextPage does nothing while it is null, which
    // holds before the first page arrives and again after an empty last page.
    PageInfo pageInfo;
    private BottomLoadListView listView;
    private GiftApproveAdapter adapter;
    private Privilege privilege;
    private View loadingView;
    // Starts as the same ArrayList handed to adapter.items, but each onPageDataLoaded call points
    // it at the received list, while the adapter keeps its original list and rows are copied into
    // that.
    private List<GiftApproveInfo> dataList = Collections.emptyList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while contentView is null, so when the view is recreated the existing
        // list and adapter are reused and no second initial load is triggered.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_todo_approve, container, false);
            listView = (BottomLoadListView) findViewSafe(android.R.id.list);
            listView.setFooterVisible(true);
            listView.loadMoreOnScroll = true;
            listView.keepFooter = true;
            listView.noMoreText = app.getString(R.string.add_settled_game_search_no_more);
            listView.setFooterClickListener(new GiftApproveClickListener(this));
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // This ArrayList is also adapter.items, which batch mode later casts to ArrayList when
            // it puts the rows into a Bundle.
            dataList = new ArrayList<GiftApproveInfo>();
            loadingView = findViewSafe(R.id.loading);
            loadingView.setOnClickListener(this);
            adapter = new GiftApproveAdapter(getActivity(), getEnvironment(), 1);
            adapter.items = dataList;
            listView.setAdapter(adapter);
            // hasMore starts false, loadData sets it to true at once, and onPageDataLoaded clears
            // it again when the server reports nextPage -1.
            listView.hasMore = false;
            loadData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    // Fills the empty-state stub with the no-gift texts and hides the divider and list. The null
    // check lets this act only while the stub is still found, and an inflated ViewStub removes
    // itself from the hierarchy, so normally only the first call has any effect.
    private void showEmptyView() {
        ViewStub emptyViewStub = (ViewStub) findViewSafe(R.id.empty_view_stub);
        if (emptyViewStub != null) {
            emptyViewStub.inflate().setVisibility(View.VISIBLE);
            ((TextView) findViewSafe(R.id.tv_empty_prompt)).setText(app.getString(R.string.guild_approve_no_gift_records));
            ((TextView) findViewSafe(R.id.tv_empty_prom_descr)).setText(app.getString(R.string.guild_approve_no_gift));
            findViewSafe(R.id.view_divider).setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    // Reloads from the first page. The footer flags are reset, the privilege is read again from
    // the fragment arguments on every call, and a request is sent only if some PrivilegeInfo.code
    // equals the value_storage string. A null privilege, a null list or an empty list all count as
    // missing, as does a list that holds only other codes, and each of these shows the
    // no-storage-privilege empty state.
    private void loadData() {
        listView.hasMore = true;
        listView.keepFooter = false;
        privilege = getBundleArguments().getParcelable("privilege");
        boolean hasData = privilege != null && privilege.privilegeInfoList != null && privilege.privilegeInfoList.size() > 0;
        boolean hasPrivilege = false;
        if (hasData) {
            List<PrivilegeInfo> privileges = privilege.privilegeInfoList;
            String valueStorage = app.getString(R.string.value_storage);
            for (PrivilegeInfo priv : privileges) {
                if (valueStorage.equals(priv.code)) {
                    hasPrivilege = true;
                    break;
                }
            }
        }
        if (hasPrivilege) {
            CommonViewHelper.toggleLoadingView(loadingView, true);
            // The guild id arrives asynchronously: a null result bundle is ignored, -1 only shows
            // a toast, and any other id triggers the list request.
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle resultBundle) {
                    if (resultBundle != null) {
                        final Long mGuildId = resultBundle.getLong("guildId");
                        // The loading view is hidden when the id arrives and shown again just
                        // before the list request, so the -1 path leaves it hidden.
                        CommonViewHelper.toggleLoadingView(loadingView, false);
                        if (-1 == mGuildId) {
                            ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
                        } else {
                            CommonViewHelper.toggleLoadingView(loadingView, true);
                            ApproveGiftListRequester.getInstance().requestGiftApplyList(mGuildId, page, new GiftApproveCallback(GiftApproveFragment.this));
                        }
                    }
                }
            });
        } else {
            // Without the privilege the empty stub gets the no-storage-privilege title, its
            // description line is hidden, and the list and divider are hidden too.
            final ViewStub emptyViewStub = (ViewStub) findViewSafe(R.id.empty_view_stub);
            if (emptyViewStub != null) {
                View emptyView = emptyViewStub.inflate();
                emptyView.setVisibility(View.VISIBLE);
                TextView title = (TextView) emptyView.findViewById(R.id.tv_empty_prompt);
                title.setText(R.string.guild_approve_no_storage_privilege);
                emptyView.findViewById(R.id.tv_empty_prom_descr).setVisibility(View.GONE);
                findViewSafe(R.id.view_divider).setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loading://发生错误后点击屏幕刷新
                loadData();
                break;
        }
    }

    @Override
    public void onNotify(Notification msg) {
        // Returns early while the fragment is detached, because the branches below use getActivity
        // and start fragments.
        if (!isAdded()) {
            return;
        }
        final Bundle bundle = msg.mBundleData;
        if (bundle == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // The join approval screen registers the same two notifications, so each branch here first
        // requires approve_page_type 1 before it acts.
        if ("guild_approve_batch_mode".equals(msg.mId)) { //批量操作
            int mApprovePageType = bundle.getInt("approve_page_type");
            if (mApprovePageType == 1) {
                // The current adapter rows are added to the incoming bundle and passed to
                // GiftApproveBatchListFragment; whatever that fragment returns, the list is
                // reloaded from the first page.
                bundle.putParcelableArrayList("approve_batch_data", (ArrayList) adapter.items);
                startFragmentForResult(GiftApproveBatchListFragment.class, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultBundle) {
                        reloadData(GiftApproveFragment.this);
                    }
                });
            }
        } else if ("guild_approve_join_guild_success".equals(msg.mId)) { //礼包审批操作结果
            int type = bundle.getInt("approve_page_type");
            if (type == 1) {
                boolean result = bundle.getBoolean("result");
                Bundle dataBundle = bundle.getBundle("bundle_data");
                if (result) {
                    int opinion = bundle.getInt("approve_opinion");
                    int mGiftType = bundle.getInt("approve_gift_type");
                    ArrayList<ApplyGiftApproveInfo> applyGiftDataList = dataBundle.getParcelableArrayList("dataList");
                    // A null dataList in bundle_data means a plain approval: gift type 1 shows the
                    // opinion toast, and the list is reloaded for every gift type.
                    if (applyGiftDataList == null) {
                        if (mGiftType == 1) {
                            ApproveDialogs.showApproveToast(getActivity(), opinion);
                        }
                        loadData();
                    } else {
                        // With a dataList and gift type 1, a failure dialog names only the first
                        // entry's user, so two entries still list just one name; this branch does
                        // not reload the list itself.
                        if (mGiftType == 1) {
                            List<String> userNames = new ArrayList<String>();
                            String mMemberName = applyGiftDataList.get(0).userName;
                            userNames.add(mMemberName);
                            MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
                            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                            View itemView = layoutInflater.inflate(R.layout.assign_error_data_item, null);
                            builder.setContentView(itemView);
                            TextView tipsInfo = (TextView) itemView.findViewById(R.id.tv_prompt_info);
                            tipsInfo.setText(String.format(app.getString(R.string.guild_approve_fail_member_name_tips), mMemberName));
                            TextView tvTipsInfo = (TextView) itemView.findViewById(R.id.tv_prompt_infos);
                            tvTipsInfo.setVisibility(View.VISIBLE);
                            tvTipsInfo.setText(app.getString(R.string.guild_approve_fail_name));
                            ListView lvListName = (ListView) itemView.findViewById(R.id.lv_error_name);
                            // This local adapter only feeds the name ListView inside the dialog,
                            // and within this block it hides the fragment's list adapter field.
                            SpinnerStringAdapter adapter = new SpinnerStringAdapter(getActivity());
                            adapter.items = userNames;
                            lvListName.setAdapter(adapter);
                            String title = app.getString(R.string.friendly_tips);
                            builder.setTitle(title).setCloseVisible(true).clearLeftButton()
                                    .setRightButtonText(app.getString(R.string.know)).setRightButtonAction(new GiftApproveDialogListener(this))
                                    .create().show();
                        }
                    }
                } else {
                    // ErrorMessages turns the code and message into text. Non-empty text is
                    // toasted and the list reloaded, while empty text gives the timeout toast and
                    // no reload.
                    int errorCode = bundle.getInt("result_failed_error_code");
                    String errorMsg = bundle.getString("result_failed_error_msg");
                    String error = ErrorMessages.getErrorMessage(errorCode, errorMsg);
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtil.showToastMessage(error);
                        loadData();
                    } else {
                        ToastUtil.showToast(R.string.request_timeout_msg);
                    }
                }
            }
        }
    }


    // Static helpers like this one take the fragment as a parameter and reach its private members
    // through it.
    public static void reloadData(GiftApproveFragment fragment) {
        fragment.loadData();
    }

    // Requests the page after pageInfo.currPage; for example, currPage 2 asks for page 3. Unlike
    // loadData, it never touches the loading view.
    public static void loadNextPage(final GiftApproveFragment fragment) {
        if (fragment.pageInfo != null) {
            fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle resultBundle) {
                    if (resultBundle != null) {
                        final Long mGuildId = resultBundle.getLong("guildId");
                        if (-1L == mGuildId) {
                            ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
                        } else {
                            ApproveGiftListRequester.getInstance().requestGiftApplyList(mGuildId, fragment.pageInfo.currPage + 1, new GiftApproveDataCallback(fragment));
                        }
                    }
                }
            });
        }
    }

    // Handles one received page. A null dataList shows the empty view only when the page is
    // missing or is page 1. Otherwise a page with nextPage -1 stops further loading, and if its
    // list is also empty it clears pageInfo and returns; when that empty last page is page 1, the
    // rows are cleared and the empty view is shown first.
    public static void onPageDataLoaded(GiftApproveFragment fragment, Bundle bundle) {
        PageInfo page = bundle.getParcelable("page"); //待审批礼包单据分页数据
        fragment.dataList = bundle.getParcelableArrayList("dataList"); //待审批礼包数据
        if (fragment.dataList == null) {
            if (page == null) {
                fragment.showEmptyView();
            } else {
                int pageNum = page.currPage;
                if (pageNum == 1) {
                    fragment.showEmptyView();
                }
            }
        } else {
            List<GiftApproveInfo> newList = fragment.dataList;
            if (page != null) {
                fragment.pageInfo = page;
                int nextPage = page.nextPage;
                if (-1 == nextPage) {
                    fragment.listView.hasMore = false;
                    if (newList == null || newList.size() == 0) {
                        // Clearing pageInfo keeps loadNextPage idle until loadData fetches the
                        // first page again.
                        fragment.pageInfo = null;
                        fragment.listView.keepFooter = false;
                        if (1 == page.currPage && fragment.adapter.items != null) {
                            fragment.adapter.items.clear();
                            fragment.adapter.notifyDataSetChanged();
                            fragment.showEmptyView();
                        }
                        fragment.listView.onLoadComplete();
                        return;
                    } else {
                        fragment.listView.keepFooter = false;
                    }
                }
            }
            if (fragment.adapter.items == null) {
                fragment.adapter.items = new ArrayList<GiftApproveInfo>();
            }
            // Page 1 comes from a fresh loadData, so the old rows are dropped and replaced; any
            // other page is appended after them.
            if (page != null && 1 == page.currPage) {
                fragment.adapter.items.clear();
            }
            fragment.adapter.items.addAll(newList);
            fragment.adapter.notifyDataSetChanged();
            fragment.pageInfo = page;
            fragment.listView.onLoadComplete();
        }
    }

    // Gives code that holds only the fragment access to its private loading view.
    public static View getLoadingView(GiftApproveFragment fragment) {
        return fragment.loadingView;
    }


}
