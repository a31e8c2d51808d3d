/*
 * Shows the members of one group in a searchable list and lets the user open a member's card, or,
 * in selection mode, pick a member and return that member's names to the caller. onCreateView
 * reads the group id, type and mode from the arguments, builds the comparators and starts a load
 * through loadMembers. Typing in the search box narrows the list to matching members, and the
 * header menu's SortCallback switches between role order and level order. The members list, the
 * search hits and sortMode are shared by the fragment, MemberAdapter and SortCallback, so each
 * change to them is followed by a list refresh.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ApiRequestFactory;
import unnamed.DefaultSortHandler;
import unnamed.GameRequestManager;
import unnamed.GroupMemberListRequestCallback;
import unnamed.GroupTitleHelper;
import unnamed.GroupMemberListLevelComparator;
import unnamed.GroupMemberListRoleComparator;
import unnamed.PageConfig;
import unnamed.GroupMemberRetryClickListener;
import unnamed.ShareHelper;
import unnamed.StatManager;
import unnamed.LevelSortHandler;
import unnamed.UserSession;

/**
 * The three registered notification ids are the ones onNotify branches on: leaving the group, a
 * changed member list and a changed user remark.
 */
@RegisterNotifications({"im_group_quit_group_success", "group_member_list_changed", "base_biz_user_remark_changed"})
public class GroupMemberListFragment extends IMFragmentWrapper implements TextWatcher, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, INotify {
    private static final String KEY_USER_REMARK = "remark";
    private static final String KEY_USER_UCID = "targetUcid";
    private static final String STAT_NAME = "btn_searchgrpmbr";
    private static final String STAT_SPM_PAGE = "qcylb_all";
    protected ListView memberListView;
    public MemberAdapter adapter;
    // Row the user last opened a member card from, or -1 when none; the card's result removes the
    // member opened from this row.
    int clickedPosition = -1;
    public Comparator<GroupMemberInfo> levelComparator;
    protected long groupId;
    public Comparator<GroupMemberInfo> orderComparator;
    protected int memberType;
    public List<GroupMemberInfo> members = Collections.emptyList();
    protected List<GroupMemberInfo> filteredMembers = new ArrayList();
    private PageConfig menuConfig;
    // 0 sorts members by role, 1 groups them by level
    public int sortMode = 0;
    public boolean selectedMode;
    protected EditText searchEditText;

    // Static entry point for helpers that only hold the fragment; it always passes 0 as the third
    // state argument.
    public static void showState(GroupMemberListFragment self, NGStateView.ViewState state, String message) {
        self.updateStateView(state, message, 0);
    }

    // Must run before any sort request, because SortCallback reads both comparators; onCreateView
    // calls it just before the first load.
    protected void initComparators() {
        this.orderComparator = new GroupMemberListRoleComparator(this);
        this.levelComparator = new GroupMemberListLevelComparator(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once per fragment instance, so returning to this fragment
        // reuses the inflated layout and does not reload the members.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.im_group_member_list, container, false);
            initHeaderBar(R.id.layout_header_bar, getString(R.string.group_member_list));
            setSubTitleResId(R.drawable.sort);
            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new GroupMemberRetryClickListener(this));
            setStateView(stateView);
            this.adapter = new MemberAdapter();
            this.memberListView = (ListView) findViewSafe(R.id.lv_member_list);
            this.memberListView.setAdapter(this.adapter);
            this.memberListView.setOnItemClickListener(this);
            this.groupId = getBundleArguments().getLong("groupId");
            // A missing type defaults to 0 and a missing selected_mode to false; the type is
            // forwarded to the member card.
            this.memberType = getBundleArguments().getInt("type", 0);
            this.selectedMode = getBundleArguments().getBoolean("selected_mode");
            if (this.selectedMode) {
                setTitle(getString(R.string.search_at_member));
            } else {
                setTitle(getString(R.string.group_member_list));
            }
            initComparators();
            loadMembers();
            this.searchEditText = (EditText) findViewById(R.id.et_search);
            this.searchEditText.addTextChangedListener(this);
            this.searchEditText.setOnTouchListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void loadMembers() {
        // Shows the loading state first; the response goes to GroupMemberListRequestCallback,
        // which receives this fragment.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        GameRequestManager.getInstance().sendRequest(buildRequest(), new GroupMemberListRequestCallback(this));
    }

    // Drops the current user from the member list.
    public final void removeSelfFromList() {
        // Compares each member's ucid with the session's and removes only the first match;
        // returning at once means the loop never continues over the list it has just changed.
        AccountState.getInstance().getAccountInfo();
        long ucId = UserSession.getUcid();
        List<GroupMemberInfo> iterator = this.members;
        for (GroupMemberInfo member : iterator) {
            if (member.ucid == ucId) {
                this.members.remove(member);
                return;
            }
        }
    }

    protected Request buildRequest() {
        // The request carries the current sortMode, so a reload asks for the order the user last
        // chose.
        return ApiRequestFactory.createGroupMemberListRequest(this.groupId, this.sortMode);
    }

    @Override
    public void onNotify(Notification notification) {
        if ("im_group_quit_group_success".equals(notification.mId)) {
            // After quitting, this list and every fragment above the chat are dropped by returning
            // to ChatFragment.
            popBackStackTo(ChatFragment.class);
        } else if ("group_member_list_changed".equals(notification.mId)) {
            loadMembers();
        } else if ("base_biz_user_remark_changed".equals(notification.mId)) {
            // A notification without targetUcid yields 0, so it can only match a member whose ucid
            // is 0.
            long ucId = notification.mBundleData.getLong(KEY_USER_UCID, 0L);
            String remark = notification.mBundleData.getString(KEY_USER_REMARK);
            if (this.members != null) {
                for (GroupMemberInfo member : this.members) {
                    if (member != null && member.ucid == ucId) {
                        // Only the first member with that ucid is updated; the list is redrawn
                        // even when no member matches.
                        member.remark = remark;
                        break;
                    }
                }
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final GroupMemberInfo member = (GroupMemberInfo) adapterView.getItemAtPosition(position);
        if (member != null) {
            if (this.selectedMode) {
                Bundle result = new Bundle();
                String atTargetName;
                // The shown name prefers the remark, then the group nickname, then the user name;
                // with remark "Bob", empty nickname and user name "bob123", user_name becomes
                // "Bob".
                result.putString("user_name", !TextUtils.isEmpty(member.remark) ? member.remark : TextUtils.isEmpty(member.groupNickname) ? member.userName : member.groupNickname);
                // The mention target skips the remark, because a remark is private to the current
                // user; in the example above at_target_name is "bob123".
                if (!TextUtils.isEmpty(member.groupNickname)) {
                    atTargetName = member.groupNickname;
                } else {
                    atTargetName = member.userName;
                }
                result.putString("at_target_name", atTargetName);
                result.putLong("uc_id", member.ucid);
                setResultBundle(result);
                // The result bundle reaches the opener only as the fragment leaves, so nothing
                // else runs here after it.
                popIfForeground();
                return;
            }
            StatManager.getInstance().recordStatKey("pg_imgrpcard`ptqcylb_all``");
            // Recorded so the result callback can tell that a card was opened from this list.
            this.clickedPosition = position;
            Bundle args = new Bundle();
            args.putLong("groupId", this.groupId);
            args.putLong("ucid", member.ucid);
            args.putInt("type", this.memberType);
            startFragmentForResult(GroupMemberInfoFragment.class, args, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    // Any non-null result from the member card counts as "remove this member". The
                    // tapped member is removed from both members and the search hits.
                    if (bundle != null && GroupMemberListFragment.this.clickedPosition != -1) {
                        // Removal uses the captured member object rather than the stored row, so
                        // it still works if the list has been filtered or reordered since the tap.
                        GroupMemberListFragment.this.members.remove(member);
                        GroupMemberListFragment.this.filteredMembers.remove(member);
                        GroupMemberListFragment.this.adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public final void onHeaderReady() {
        // The menu config is built once and reused on later header callbacks; the same
        // SortCallback handles both sort entries, and download manager, upgrade, settings and
        // feedback are hidden.
        if (this.menuConfig == null) {
            SortCallback callback = new SortCallback();
            this.menuConfig = new PageConfig();
            this.menuConfig.defaultSortHandler = callback;
            this.menuConfig.levelSortHandler = callback;
            this.menuConfig.showDownloadManager = false;
            this.menuConfig.showGameUpgrade = false;
            this.menuConfig.showSetting = false;
            this.menuConfig.showFeedback = false;
        }
        View headerView = getHeaderView();
        // Without a header view the menu is not shown.
        if (headerView != null) {
            ShareHelper.getInstance().show(getActivity(), headerView, this.menuConfig, getShareItems());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header back button is handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.btnHeaderBarBack:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty query, or no member list, shows the full list again.
        if (this.members == null || TextUtils.isEmpty(s)) {
            this.adapter.setMembers(this.members);
            return;
        }
        // filteredMembers is cleared and refilled in place, and the adapter may still hold this
        // same list, so setMembers below must follow to refresh the rows.
        this.filteredMembers.clear();
        for (GroupMemberInfo info : this.members) {
            // Matching is a case-sensitive substring test on the group nickname or the user name;
            // remarks are not searched, so typing "Bo" does not find a member whose only match is
            // the remark "Bob".
            if ((info.groupNickname != null && info.groupNickname.contains(s)) || info.userName.contains(s)) {
                this.filteredMembers.add(info);
            }
        }
        this.adapter.setMembers(this.filteredMembers);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // One stat is sent per touch. The tag is "jtq" on army guild
        // pages and "ptq" otherwise.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            StatManager.getInstance().recordEvent(STAT_NAME, STAT_SPM_PAGE, this instanceof ArmyGuildGroupMemberListFragment ? "jtq" : "ptq");
        }
        // Returning false leaves the touch to the EditText, so focus and the cursor still work.
        return false;
    }

    // Renders whichever list it was last given; setMembers stores the caller's list as it is, so
    // later changes to that list show up after the next notifyDataSetChanged.
    public final class MemberAdapter extends BaseAdapter {
        private List<GroupMemberInfo> items = Collections.emptyList();

        MemberAdapter() {
        }

        @Override
        public final Object getItem(int position) {
            return getMember(position);
        }

        public final void setMembers(List<GroupMemberInfo> members) {
            this.items = members;
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        private GroupMemberInfo getMember(int position) {
            return this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row position serves as the id, so ids shift when members are removed or the list
            // is filtered.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            GroupMemberInfo previousItem;
            Drawable out;
            // Rows are inflated once and their child views are cached in a ViewHolder tag;
            // recycled rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(GroupMemberListFragment.this.app).inflate(R.layout.im_group_listview_member_item, container, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_group_title);
                holder.logoView = (NGImageView) convertView.findViewById(R.id.iv_member_logo);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_member_nickname);
                holder.identityView = (TextView) convertView.findViewById(R.id.tv_member_identity);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GroupMemberInfo member = getMember(position);
            holder.logoView.setImageUrlWithStyle(member.logoUrl, R.drawable.user_default_avatar);
            // The same remark, then group nickname, then user name order as the selection result,
            // so the shown name matches what the caller receives.
            holder.nicknameView.setText(!TextUtils.isEmpty(member.remark) ? member.remark : TextUtils.isEmpty(member.groupNickname) ? member.userName : member.groupNickname);
            // In role order each row shows a role badge and no section title; in level order the
            // badge is hidden and section titles mark the level groups.
            if (GroupMemberListFragment.this.sortMode == 0) {
                holder.titleView.setVisibility(View.GONE);
                Context context = GroupMemberListFragment.this.app;
                Pair<String, Drawable> pair = new Pair<>(GroupTitleHelper.getGroupTitle(context, BaseGroupInfo.GROUP_TYPE_COMMON, member), null);
                // Owners get a yellow badge, admins and temporary admins green, and ordinary
                // members and any other role gray.
                switch (member.roleType) {
                    case GroupMemberInfo.ROLE_TYPE_OWNER:
                        out = context.getResources().getDrawable(R.drawable.bg_im_chat_title_yellow);
                        break;
                    case GroupMemberInfo.ROLE_TYPE_ADMIN:
                        out = context.getResources().getDrawable(R.drawable.bg_im_chat_title_green);
                        break;
                    case GroupMemberInfo.ROLE_TYPE_MEMBER:
                        out = context.getResources().getDrawable(R.drawable.bg_im_chat_title_gray);
                        break;
                    case GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN:
                        out = context.getResources().getDrawable(R.drawable.bg_im_chat_title_green);
                        break;
                    default:
                        out = context.getResources().getDrawable(R.drawable.bg_im_chat_title_gray);
                        break;
                }
                pair = new Pair<>(pair.first, out);
                // Setting a background drawable replaces the view's padding with the drawable's
                // own, so the padding is saved here and restored after the background is set.
                int left = holder.identityView.getPaddingLeft();
                int top = holder.identityView.getPaddingTop();
                int right = holder.identityView.getPaddingRight();
                int bottom = holder.identityView.getPaddingBottom();
                holder.identityView.setBackgroundDrawable(pair.second);
                holder.identityView.setPadding(left, top, right, bottom);
                // On army guild pages only admins and temporary admins show their role title;
                // everyone else shows their guild level name instead.
                if (!(GroupMemberListFragment.this instanceof ArmyGuildGroupMemberListFragment) || member.roleType == GroupMemberInfo.ROLE_TYPE_ADMIN || member.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                    holder.identityView.setText((CharSequence) pair.first);
                } else {
                    holder.identityView.setText(member.guildLevelName);
                }
                holder.identityView.setVisibility(View.VISIBLE);
            } else {
                holder.identityView.setVisibility(View.GONE);
                // The first row has no previous item, so it always gets a section title.
                if (position == 0) {
                    previousItem = null;
                } else {
                    previousItem = getMember(position - 1);
                }
                if (GroupMemberListFragment.this instanceof ArmyGuildGroupMemberListFragment) {
                    // A title is shown only where the level differs from the row above, which
                    // groups correctly only while the list is sorted by level; with levels 3, 3, 2
                    // the titles appear on rows 0 and 2.
                    if (previousItem == null || previousItem.guildMemberLevel != member.guildMemberLevel) {
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.titleView.setText(GroupMemberListFragment.this.getResources().getString(R.string.group_member_group_level, Integer.valueOf(member.guildMemberLevel), member.guildMemberLevelOriginName));
                    } else {
                        holder.titleView.setVisibility(View.GONE);
                    }
                } else if (previousItem == null || previousItem.memberLevel != member.memberLevel) {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(GroupMemberListFragment.this.getResources().getString(R.string.group_member_group_level, Integer.valueOf(member.memberLevel), member.levelName));
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        final class ViewHolder {
            TextView identityView;
            NGImageView logoView;
            TextView nicknameView;
            TextView titleView;

            ViewHolder() {
            }
        }
    }

    // Supplies the sort menu title. sortByDefault switches to role order (0) and sortByLevel
    // switches to level order (1).
    final class SortCallback implements LevelSortHandler, DefaultSortHandler {
        SortCallback() {
        }

        @Override
        public final String getTitle() {
            if (GroupMemberListFragment.this instanceof ArmyGuildGroupMemberListFragment) {
                return GroupMemberListFragment.this.app.getString(R.string.army_group_member_sort_text);
            }
            return GroupMemberListFragment.this.app.getString(R.string.group_member_sort_text);
        }

        @Override
        public final void sortByDefault() {
            // Choosing the mode already in use does nothing.
            if (GroupMemberListFragment.this.sortMode != 0) {
                GroupMemberListFragment.this.sortMode = 0;
                // Only members is sorted in place; a shown search result keeps its order until the
                // query changes, and no new request is sent.
                Collections.sort(GroupMemberListFragment.this.members, GroupMemberListFragment.this.orderComparator);
                GroupMemberListFragment.this.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public final void sortByLevel() {
            if (GroupMemberListFragment.this.sortMode != 1) {
                GroupMemberListFragment.this.sortMode = 1;
                // Orders by levelComparator so that equal levels sit next to each other, which the
                // section titles in getView depend on.
                Collections.sort(GroupMemberListFragment.this.members, GroupMemberListFragment.this.levelComparator);
                GroupMemberListFragment.this.adapter.notifyDataSetChanged();
            }
        }
    }
}
