/*
 * Lists guild join records and shows today's join count above the list. onCreateContent creates
 * the InOutRecordAdapter and then calls ensureAdapter, which shows the loading state and asks
 * GuildInfoManager for the guild id through InRecordListItemListener; onReload repeats that
 * lookup. The static setDataListener, setPageLoader and getAdapter let outside code install the
 * record task and loader and reach the adapter. onListLoaded reads todayCount from the installed
 * task, so dataListener must be set before a list finishes loading; onListClear inflates an
 * empty-state view instead.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapperEx;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.GuildInfoManager;
import unnamed.GuildRecordTasks;
import unnamed.InOutRecordAdapter;
import unnamed.InRecordListItemListener;
import unnamed.ListDataAdapter;
import unnamed.PagedTask;
import unnamed.RichTextBuilder;

/**
 * 入群记录列表
 */
public class InRecordListFragment extends GuildListFragmentWrapperEx<InRecordInfo> {

    private TextView countView;
    private InOutRecordAdapter<InRecordInfo> adapter;
    /**
     * Only assigned through setDataListener; onListLoaded reads its todayCount.
     */
    private GuildRecordTasks.InRecordTask dataListener;

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_in_record_fragment;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContent(inflater, container, savedInstanceState);

        countView = (TextView) contentView.findViewById(R.id.tv_in_count);
        // Built before ensureAdapter runs, because createAdapter hands this field to the base
        // class.
        adapter = new InOutRecordAdapter<>(getActivity());

        ensureAdapter();
    }

    @Override
    public final void initHeaderBar() {
        super.initHeaderBar();
        // Hidden because InOutRecordFragment, which hosts this list as tab 0, shows its own
        // toolbar title.
        headerBar.setVisibility(View.GONE);
    }

    @Override
    public final void onListReady() {
    }

    @Override
    protected final ListDataAdapter<InRecordInfo> createAdapter() {
        return adapter;
    }

    @Override
    public final void onListLoaded() {
        // Stops when not attached, since getActivity below would give no activity for
        // RichTextBuilder.
        if (!isAdded()) {
            return;
        }

        super.onListLoaded();

        FragmentActivity activity = getActivity();
        int count = dataListener.todayCount;//今日入群人数
        RichTextBuilder builder = new RichTextBuilder(activity);
        // Builds the in_guild_today label, the count and "人", giving the label and the number
        // their own color resources; with todayCount 3 the line reads the label, then 3, then 人.
        builder.appendResource(R.string.in_guild_today).setColor(R.color.in_out_record_name_color)
                .append((CharSequence) String.valueOf(count)).setColor(R.color.im_chat_minor_color)
                .append((CharSequence) "人");
        countView.setText(builder.text);
    }

    @Override
    public final void onListClear() {

        View emptyView;
        // A stub that has been inflated has left the view tree, so a later clear normally finds
        // nothing here and leaves the empty view already shown.
        ViewStub emptyViewStub = (ViewStub) findViewSafe(R.id.empty_view_stub);
        if (emptyViewStub != null) {
            emptyView = emptyViewStub.inflate();
            emptyView.setVisibility(View.VISIBLE);

            TextView emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty_prompt);
            emptyTextView.setText(R.string.in_record_empty_text1);

            TextView descriptionTextView = (TextView) emptyView.findViewById(R.id.tv_empty_prom_descr);
            descriptionTextView.setText(R.string.in_record_empty_text2);
        }
    }

    @Override
    public final void onReload() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        ensureAdapter();
    }

    /**
     * Shows the loading state and starts the guild id lookup; it runs at creation and on every
     * reload.
     */
    private void ensureAdapter() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);

        GuildInfoManager m = GuildInfoManager.getInstance();
        m.getGuildId(new InRecordListItemListener(this));
    }

    public static GuildRecordTasks.InRecordTask getDataListener(InRecordListFragment fragment) {
        return fragment.dataListener;
    }

    /**
     * Returns the task it stored so the assignment can be used inline.
     */
    public static GuildRecordTasks.InRecordTask setDataListener(InRecordListFragment fragment,
            GuildRecordTasks.InRecordTask dataListener) {
        fragment.dataListener = dataListener;
        return dataListener;
    }

    public static void setPageLoader(InRecordListFragment fragment, PagedTask loader) {
        // Replaces the base class's dataLoader with the given paged task.
        fragment.dataLoader = loader;
    }

    public static InOutRecordAdapter getAdapter(InRecordListFragment fragment) {
        return fragment.adapter;
    }
}
