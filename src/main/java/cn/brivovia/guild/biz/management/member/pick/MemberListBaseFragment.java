/*
 * Shows a paged list of guild members that the user can tick and submit; subclasses supply the
 * adapter, title, button text and what submitting does. onCreateContent reads the pick count from
 * the arguments, then onActivityCreated configures the adapter, wires the buttons and asks
 * GuildInfoManager for the guild id through a MemberPickCallback. reloadMembers picks the loader:
 * a new search loader while searching with a keyword, otherwise one default loader that is kept
 * and reused. Entering search mode stashes the current rows, and the back key restores them. Each
 * selection change from the adapter passes through onSelectChanged to the subclass hooks before
 * the base updates the submit button.
 */
package cn.brivovia.guild.biz.management.member.pick;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapper;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.GuildInfoManager;
import unnamed.GuildMemberListAdapter;
import unnamed.ListDataAdapter;
import unnamed.MemberPickCallback;
import unnamed.PagedRequestLoader;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * Base for guild member pickers. The adapter built by createPicker is both the list adapter and
 * pickPresenter, and it reports selection changes back through onSelectChanged.
 */
public abstract class MemberListBaseFragment<T extends GuildMemberListAdapter> extends GuildListFragmentWrapper<GuildMemberInfo>
        implements GuildMemberListAdapter.OnSelectListener {
    /**
     * Guild id used by both loaders; it keeps its default of zero until setGuildId stores the
     * loaded value.
     */
    private long guildId;
    private EditText searchInput;
    /**
     * True while search results are shown; only switchSearchMode changes it.
     */
    private boolean searchMode;
    private Button submitButton;
    public T pickPresenter;
    /**
     * Read from the "member_pick_remain_count" argument, -1 when absent; passed through
     * clampPageSize before it reaches the button text and the subclass hooks.
     */
    public int pickRemainCount;
    /**
     * Rows that were in the adapter when search mode opened, put back when it closes.
     */
    private List<GuildMemberInfo> savedMembers;

    // Used by the guild id callback to store the loaded guild id.
    public static long setGuildId(MemberListBaseFragment fragment, long guildId) {
        // Returns the stored value so the caller can use the assignment as an expression.
        fragment.guildId = guildId;
        return guildId;
    }

    protected abstract T createPicker(Context context);

    protected abstract String getSubmitText(int countChecked, int countRemain);

    protected abstract String getTitle();

    protected abstract boolean isSingleSelect();

    protected abstract void submitMembers(List<GuildMemberInfo> list);

    protected abstract boolean updateSelectionCount(int countChecked, int countRemain, Button button);

    protected abstract void updateSubmitState(int countChecked, int countRemain, Button button);

    @Override
    protected ListDataAdapter<GuildMemberInfo> createAdapter(Context context) {
        return createPicker(context);
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_member_list_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter from createPicker doubles as the picker, so it is cast back to T and
        // configured here before any data loads.
        this.pickPresenter = (T) ensureAdapter();
        this.pickPresenter.setOrderType(this.pickRemainCount);
        this.pickPresenter.setSingleChoice(isSingleSelect());
        this.pickPresenter.setSelectListener(this);
        this.searchInput = (EditText) findViewSafe(R.id.et_search);
        this.submitButton = (Button) findViewSafe(R.id.btn_submit);
        // Stays disabled until at least one member is checked (see updateSubmitButton).
        this.submitButton.setEnabled(false);
        findViewSafe(R.id.ib_search).setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        // An empty subclass title selects the generic title here and the title with a member count
        // in onListReady.
        if (TextUtils.isEmpty(getTitle())) {
            this.headerBar.setTitle(this.app.getString(R.string.member_list_title));
        } else {
            this.headerBar.setTitle(getTitle());
        }
        // Initial label: nothing checked, with the clamped pick count as remaining.
        this.submitButton.setText(getSubmitText(0, GuildMemberListAdapter.clampPageSize(this.pickRemainCount)));
        GuildInfoManager.getInstance().getGuildId(new MemberPickCallback(this));
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContent(inflater, container, savedInstanceState);
        // Runs before onActivityCreated, so pickRemainCount is set by the time it reaches
        // setOrderType and the button label.
        this.pickRemainCount = getBundleArguments().getInt("member_pick_remain_count", -1);
    }

    @Override
    public final boolean onSelectChanged(int countChecked, int countRemain) {
        // The subclass decides first; the boolean is returned to the adapter. When it is false the
        // base skips its own button update, leaving the button as the subclass set it.
        boolean canKeepGoing = updateSelectionCount(countChecked, countRemain, this.submitButton);
        if (canKeepGoing) {
            updateSubmitButton(countChecked, countRemain);
        }
        return canKeepGoing;
    }

    private void updateSubmitButton(int countChecked, int countRemain) {
        boolean enabled;
        Button button = this.submitButton;
        // Enabled only when something is checked, so 0 checked means a disabled button whatever
        // the remaining count is.
        if (countChecked > 0) {
            enabled = true;
        } else {
            enabled = false;
        }
        button.setEnabled(enabled);
        this.submitButton.setText(getSubmitText(countChecked, countRemain));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_search:
                // An empty keyword is rejected with a toast, leaving mode and list unchanged.
                if (StringUtil.isEmpty(this.searchInput.getText().toString())) {
                    ToastUtil.showToast(R.string.please_input_member_name);
                    return;
                }
                // Order matters: the switch sets searchMode before reloadMembers reads it. If
                // search mode is already open, the switch does nothing but the reload still runs
                // with the new keyword.
                switchSearchMode(true);
                reloadMembers();
                ToastUtil.hideSoftInput(getActivity(), this.searchInput.getWindowToken());
                return;
            case R.id.btn_submit:
                // Hands over whatever the adapter reports as checked; the button is disabled while
                // that count is zero.
                submitMembers(this.pickPresenter.getCheckedList());
                return;
            default:
                return;
        }
    }

    /**
     * Created on the first reload outside search mode and reused afterwards, so its totalCount and
     * paging survive a search round trip.
     */
    private MemberListLoader defaultLoader = null;

    @Override
    public final void onListReady() {
        findViewSafe(R.id.rl_search_noting).setVisibility(View.GONE);
        // In list mode with no subclass title, the header shows the count from the default loader,
        // e.g. 37 paged members plus 3 managers shows 40.
        if (!this.searchMode && TextUtils.isEmpty(getTitle())) {
            this.headerBar.setTitle(String.format(this.app.getString(R.string.guild_member_list_with_count), new Object[]{Integer.valueOf(this.defaultLoader.totalCount)}));
        }
        // A fresh first page resets the button to zero checked.
        if (this.dataLoader.getCurrPage() == 1) {
            updateSubmitButton(0, GuildMemberListAdapter.clampPageSize(this.pickRemainCount));
        }
    }

    @Override
    public final void onListClear() {
        super.onListClear();
        // Shows the no-results view and sets the state view to CONTENT so that view is visible
        // instead of a loading or error state.
        findViewSafe(R.id.rl_search_noting).setVisibility(View.VISIBLE);
        this.submitButton.setEnabled(false);
        this.stateView.setState(NGStateView.ViewState.CONTENT);
    }

    @Override
    public final void onLoadStateChanged(int reason, int error, String message) {
        super.onLoadStateChanged(reason, error, message);
        // Any load state change leaves the state view showing ERROR after the parent's handling.
        updateStateView(NGStateView.ViewState.ERROR, null, 0);
    }

    @Override
    public boolean goBack() {
        // Leaving search mode consumes the back press; only a second press reaches the parent.
        if (switchSearchMode(false)) {
            return true;
        }
        return super.goBack();
    }

    /**
     * Returns true only when the mode actually changed; a call with the current mode does nothing.
     */
    private boolean switchSearchMode(boolean open) {
        boolean changed = true;
        if (this.searchMode != open) {
            this.searchMode = open;
            if (open) {
                // Snapshot of the current rows before the adapter is emptied; search results will
                // then replace them.
                this.savedMembers = new ArrayList(this.pickPresenter.items);
                this.pickPresenter.clearItems();
                this.pickPresenter.notifyDataSetChanged();
            } else {
                this.searchInput.setText("");
                if (this.defaultLoader != null) {
                    // Puts the list loader back; savedMembers restores the rows without a reload.
                    setDataLoader(this.defaultLoader, true);
                }
                this.pickPresenter.setItems(this.savedMembers);
            }
            int countChecked = 0;
            int countRemain = GuildMemberListAdapter.clampPageSize(this.pickRemainCount);
            // Opening search counts zero checked, while closing counts what the adapter reports as
            // checked after the rows are restored.
            if (!open) {
                countChecked = this.pickPresenter.getCheckedList().size();
            }
            updateSubmitButton(countChecked, countRemain);
            updateSubmitState(countChecked, countRemain, this.submitButton);
        } else {
            changed = false;
        }
        return changed;
    }

    public final void reloadMembers() {
        PagedRequestLoader pagedRequestLoader = null;
        if (this.searchMode) {
            String key = this.searchInput.getText().toString();
            // A blank keyword in search mode leaves the loader null, so nothing reloads.
            if (!TextUtils.isEmpty(key)) {
                pagedRequestLoader = new MemberSearchLoader(this.guildId, key);
            }
        } else {
            if (this.defaultLoader == null) {
                this.defaultLoader = new MemberListLoader(this.guildId, "default:asc");
            }
            pagedRequestLoader = this.defaultLoader;
        }
        // The new or cached loader is installed, then loading restarts.
        if (pagedRequestLoader != null) {
            setDataLoader(pagedRequestLoader, false);
            reloadData();
        }
    }

    /**
     * Loads guild members with role 0, 20 per page, listing the management members before the
     * common members.
     */
    public final class MemberListLoader extends PagedRequestLoader {
        private long guildId;
        private String sortOrder;
        private int role;
        /**
         * Set only from the first page: the paged total plus the number of management members.
         */
        int totalCount;

        public MemberListLoader(long guildId, String sortOrder) {
            this.guildId = guildId;
            this.role = 0;
            this.sortOrder = sortOrder;
        }

        @Override
        protected final Object parseResponse(Bundle bundle) {
            Object griefUsers;
            bundle.setClassLoader(GuildMemberInfo.class.getClassLoader());
            List<GuildMemberInfo> hosts = bundle.getParcelableArrayList("managementList");
            List<GuildMemberInfo> users = bundle.getParcelableArrayList("commonUserList");
            if (isFirstPage()) {
                // E.g. pageInfo total 37 and 3 managers gives 40; later pages leave the value
                // unchanged.
                this.totalCount = getPageInfo().total + (hosts != null ? hosts.size() : 0);
            }
            // Merges by appending the common list into the management list, so managers come
            // first; if either list is null the other is returned as is, possibly null.
            if (hosts == null) {
                griefUsers = users;
            } else if (users != null) {
                hosts.addAll(users);
                griefUsers = hosts;
            } else {
                griefUsers = hosts;
            }
            return griefUsers;
        }

        @Override
        protected final Request buildRequest(int page) {
            return ApiRequestFactory.createGuildMemberListRequest(this.guildId, this.role, page, 20);
        }
    }

    /**
     * Loads members matching a keyword, 20 per page; a new one is built for each search reload.
     */
    public final class MemberSearchLoader extends PagedRequestLoader {
        private long guildId;
        private String keyword;

        public MemberSearchLoader(long id, String keyword) {
            this.guildId = id;
            this.keyword = keyword;
        }

        @Override
        protected final Object parseResponse(Bundle bundle) {
            bundle.setClassLoader(GuildMemberInfo.class.getClassLoader());
            // Search results come under "memberList" and no total count is kept.
            return bundle.getParcelableArrayList("memberList");
        }

        @Override
        protected final Request buildRequest(int page) {
            return ApiRequestFactory.createGuildMemberSearchRequest(this.guildId, this.keyword, page, 20);
        }
    }
}
