/*
 * Shows a paged list of guild members from which one is picked as the target of an @ mention in a
 * group chat, and hands the pick back to the caller as a result bundle. onCreateContent reads
 * guildId from the arguments before it installs MemberPageLoader, whose requests use that id and
 * ask for 15 members per page. parseResponse merges the management and common lists, drops the
 * signed-in user and stores the page info that getPageInfo reports. Tapping search opens
 * MemberSearchFragment in selection mode, and its result is passed back with an added
 * at_target_name before this fragment pops itself.
 */
package cn.brivovia.guild.biz.management.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapper;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ApiRequestFactory;
import unnamed.GuildMemberAtSelectListener;
import unnamed.ListDataAdapter;
import unnamed.LoadCallback;
import unnamed.MemberAtSelectAdapter;
import unnamed.PagedRequestLoader;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 群聊中@群成员选择列表
 */
public class GuildMemberAtSelectFragment extends GuildListFragmentWrapper implements View.OnClickListener {

    /**
     * Set from the "guildId" argument in onCreateContent and read by MemberPageLoader.buildRequest
     * for every page.
     */
    private long guildId;
    private String keyword = "default";

    private ImageButton searchButton;
    private EditText searchInput;

    /**
     * Replaced on each parseResponse by the "page" parcelable of the latest reply; it stays null
     * until the first page arrives, and getPageInfo returns that null meanwhile.
     */
    private PageInfo pageInfo;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.im_guild_group_base_fragment;
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_member_at_select_page;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContent(inflater, container, savedInstanceState);

        guildId = getBundleArguments().getLong("guildId");
        searchButton = (ImageButton) findViewSafe(R.id.ib_search);
        searchInput = (EditText) findViewSafe(R.id.et_search);

        searchButton.setOnClickListener(this);
        // The input gets this listener too, but onClick only acts on ib_search, so a tap on the
        // text field falls through to the default branch.
        searchInput.setOnClickListener(this);

        headerBar.setTitle(getString(R.string.search_at_member));

        // Installed only after guildId has been read, because MemberPageLoader builds its requests
        // from that field.
        setDataLoader(new MemberPageLoader(), false);
    }

    @Override
    protected final ListDataAdapter createAdapter(Context context) {
        MemberAtSelectAdapter adapter = new MemberAtSelectAdapter(getActivity());
        // The listener is attached before the adapter is returned, so it is in place for the first
        // rows shown.
        adapter.listener = new GuildMemberAtSelectListener(this, adapter);
        return adapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_search:// 点击搜索按钮，跳转到成员检索
                ToastUtil.hideSoftInput(app, searchInput.getWindowToken());

                Bundle args = new Bundle();
                // The typed text becomes the search page's first keyword; selected_mode true makes
                // that page drop the current user and use the @ title, and ismanager false turns
                // off expandable rows there.
                args.putString("keyword", searchInput.getText().toString());
                args.putLong("groupId", getBundleArguments().getLong("groupId"));
                args.putBoolean("selected_mode", true);
                args.putBoolean("ismanager", false);
                startFragmentForResult(MemberSearchFragment.class, args, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // On a null bundle nothing happens and this page stays open.
                        if (bundle != null) {
                            // The member's user_name is copied under at_target_name, the same
                            // bundle becomes this fragment's result, and popIfForeground is then
                            // called, so the pick goes straight back to whoever opened this page.
                            bundle.putString("at_target_name", bundle.getString("user_name"));
                            setResultBundle(bundle);
                            popIfForeground();
                        }
                    }
                });
                // Cleared right after the search page is launched, before any result arrives, so
                // coming back here shows an empty box.
                searchInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        ToastUtil.hideSoftInput(app, searchInput.getWindowToken());
        super.onBackPressed();
    }

    /**
     * Removes only the first member whose ucId equals the session ucid; the break stops the
     * for-each right after the list changed. With no match the list is untouched. Example: [A ucId
     * 7, B ucId 9] with session ucid 9 leaves [A].
     */
    private static void removeSelf(List<GuildMemberInfo> members) {
        AccountState.getInstance().getAccountInfo();
        long ucid = UserSession.getUcid();

        for (GuildMemberInfo member : members) {
            if (member.ucId == ucid) {
                members.remove(member);
                break;
            }
        }
    }

    final class MemberPageLoader extends PagedRequestLoader {

        @Override
        protected final Request buildRequest(int page) {
            // Each page asks for 15 members of guildId; the page number comes from
            // PagedRequestLoader and the second argument is always 0.
            return ApiRequestFactory.createGuildMemberListRequest(guildId, 0, page, 15);
        }

        @Override
        protected final Object parseResponse(Bundle bundle) {
            // Once detached, nothing is parsed and pageInfo keeps its previous value.
            if (isDetached()) {
                return null;
            }

            // The class loader is set first so the GuildMemberInfo parcelables in the bundle can
            // be unmarshalled.
            bundle.setClassLoader(GuildMemberInfo.class.getClassLoader());
            // 分页信息
            pageInfo = bundle.getParcelable("page");

            // Managers come first, then common members; a missing list is skipped, and if both are
            // missing an empty list is returned rather than null.
            List<GuildMemberInfo> list = new ArrayList<GuildMemberInfo>();

            // 管理层列表
            List<GuildMemberInfo> managementList = bundle.getParcelableArrayList("managementList");
            // 普通成员列表
            List<GuildMemberInfo> commonUserList = bundle.getParcelableArrayList("commonUserList");

            if (null != managementList) {
                list.addAll(managementList);
            }
            if (null != commonUserList) {
                list.addAll(commonUserList);
            }

            removeSelf(list);//"选择成员"页面没有"自己"这一项

            return list;
        }

        @Override
        public final int loadNextPage(LoadCallback callback) {
            return super.loadNextPage(callback);
        }

        @Override
        public final PageInfo getPageInfo() {
            // Reports the page info from the latest parsed reply, or null before the first one.
            return pageInfo;
        }
    }
}
