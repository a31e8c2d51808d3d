/*
 * Shows a guild's out records as a paged list, with a header line giving today's out count.
 * Loading starts through ensureAdapter, both on creation and on reload: it fetches the guild id
 * from GuildInfoManager and passes it to an OutRecordCallback. Static accessors expose the task,
 * the data loader and the adapter to code outside the class. When loading ends, onListLoaded reads
 * todayCount from the stored task; an empty result inflates a stubbed empty view with two prompts.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapperEx;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.GuildInfoManager;
import unnamed.GuildRecordTasks;
import unnamed.ListDataAdapter;
import unnamed.OutRecordAdapter;
import unnamed.OutRecordCallback;
import unnamed.PagedTask;
import unnamed.RichTextBuilder;

public class OutRecordListFragment extends GuildListFragmentWrapperEx<OutRecordInfo> {

    /**
     * Set from outside through setDataCallback; onListLoaded reads its todayCount for the header
     * text.
     */
    private GuildRecordTasks.OutRecordTask outRecordTask;
    private TextView outCountView;
    private OutRecordAdapter<OutRecordInfo> outRecordAdapter;

    public static GuildRecordTasks.OutRecordTask getDataCallback(OutRecordListFragment fragment) {
        return fragment.outRecordTask;
    }

    public static GuildRecordTasks.OutRecordTask setDataCallback(OutRecordListFragment fragment, GuildRecordTasks.OutRecordTask task) {
        return fragment.outRecordTask = task;
    }

    public static void setDataSource(OutRecordListFragment fragment, PagedTask pagedtask) {
        fragment.dataLoader = pagedtask;
    }

    public static OutRecordAdapter getOutRecordAdapter(OutRecordListFragment fragment) {
        return fragment.outRecordAdapter;
    }

    @Override
    public final void onCreateContent(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
        super.onCreateContent(layoutinflater, container, bundle);
        outCountView = (TextView) contentView.findViewById(R.id.tv_out_count);
        // createAdapter returns this field, so it is assigned before ensureAdapter starts loading.
        outRecordAdapter = new OutRecordAdapter<OutRecordInfo>(getActivity());
        ensureAdapter();
    }

    @Override
    public final void initHeaderBar() {
        super.initHeaderBar();
        // The wrapper's header bar is built by the superclass and then hidden.
        headerBar.setVisibility(View.GONE);
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_out_record_fragment;
    }

    @Override
    protected final ListDataAdapter<OutRecordInfo> createAdapter() {
        return outRecordAdapter;
    }

    @Override
    public final void onReload() {
        // A reload repeats the whole guild-id lookup rather than reusing an earlier id.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        ensureAdapter();
    }

    /**
     * Despite the name, no adapter is built here. It shows loading and starts an asynchronous
     * guild-id lookup that OutRecordCallback answers.
     */
    private void ensureAdapter() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        GuildInfoManager guildinfomanager = GuildInfoManager.getInstance();
        guildinfomanager.getGuildId(new OutRecordCallback(this));
    }

    @Override
    public final void onListClear() {
        // An inflated ViewStub removes itself from the hierarchy, so this block fills the empty
        // view only while the stub is still found.
        ViewStub emptyView = (ViewStub) findViewSafe(R.id.empty_view_stub);
        if (emptyView != null) {
            View layout = emptyView.inflate();
            layout.setVisibility(View.VISIBLE);
            TextView emptyPrompt1 = (TextView) layout.findViewById(R.id.tv_empty_prompt);
            emptyPrompt1.setText(R.string.out_record_empty_text1);
            TextView emptyPrompt2 = (TextView) layout.findViewById(R.id.tv_empty_prom_descr);
            emptyPrompt2.setText(R.string.out_record_empty_text2);
        }
    }

    @Override
    public final void onListReady() {

    }

    @Override
    public final void onListLoaded() {
        // Results that arrive after the fragment is detached are ignored, since getActivity is
        // needed below.
        if (isAdded()) {
            super.onListLoaded();

            RichTextBuilder textBuilder = new RichTextBuilder(getActivity());
            // Assumes outRecordTask has been set before loading ends; otherwise this throws.
            int guildOutCount = outRecordTask.todayCount;
            // Builds a colored label, the count and the unit suffix. For example, todayCount 3
            // gives the label text, then "3" in the minor color, then "人".
            textBuilder.appendResource(R.string.out_guild_today).setColor(R.color.in_out_record_name_color)
                    .append(String.valueOf(guildOutCount)).setColor(R.color.im_chat_minor_color)
                    .append("人");
            outCountView.setText(textBuilder.text);
        }
    }
}
