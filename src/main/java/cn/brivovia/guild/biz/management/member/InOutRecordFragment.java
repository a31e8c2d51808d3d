/*
 * Hosts two tabs, join records and leave records, in a view pager, creating each list fragment on
 * first use and handing it this fragment's arguments. onCreate builds the two titles and one
 * fragment slot per title, then asks GuildInfoManager for the guild id through
 * InOutRecordItemListener. guildId is only assigned through the static setGuildId; until that is
 * called it stays 0, and onTabSelected attaches it to the statistics event sent for the chosen
 * tab.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

import jiuyou.gx.R;

import unnamed.GuildInfoManager;
import unnamed.InOutRecordItemListener;
import unnamed.StatManager;

/**
 * 入群/离群记录列表
 */
public class InOutRecordFragment extends BaseViewPagerFragmentWrapper {

    /**
     * One slot per tab, filled the first time createFragment asks for that position and reused
     * afterwards.
     */
    private GuildBaseFragment[] fragments;
    private long guildId;

    /**
     * Returns the id it stored so callers can use the assignment inline.
     */
    public static long setGuildId(InOutRecordFragment fragment, long guildId) {
        fragment.guildId = guildId;
        return guildId;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.titles = new String[]{app.getString(R.string.in_record), app.getString(R.string.out_record)};
        // Sized from titles so positions 0 and 1 line up with the join and leave titles.
        this.fragments = new GuildBaseFragment[titles.length];

        GuildInfoManager m = GuildInfoManager.getInstance();
        m.getGuildId(new InOutRecordItemListener(this));
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Position 0 records "rhjl" and any other position "thjl", both tagged with guildId as a
        // string.
        if (tab.position == 0) {
            StatManager.getInstance().recordEvent("tab_guild", "rhjl", String.valueOf(guildId));
        } else {
            StatManager.getInstance().recordEvent("tab_guild", "thjl", String.valueOf(guildId));
        }
    }

    @Override
    public boolean goBack() {
        return super.goBack();
    }

    @Override
    public final BaseFragment createFragment(int position) {
        switch (position) {
            case 0:
                if (fragments[0] == null) {
                    fragments[0] = new InRecordListFragment();
                }
                // Arguments are applied again even to a reused instance, so the child always gets
                // this fragment's current arguments.
                fragments[0].setBundleArguments(getBundleArguments());
                return fragments[0];
            case 1:
                if (fragments[1] == null) {
                    fragments[1] = new OutRecordListFragment();
                }
                fragments[1].setBundleArguments(getBundleArguments());
                return fragments[1];
            default:
                // Any position other than 0 or 1 yields no fragment.
                return null;
        }
    }

    @Override
    public final void addToolBar(LinearLayout toolBarContainer) {
        super.addToolBar(toolBarContainer);
        toolBar.setTitle(app.getString(R.string.in_out_record));
        toolBar.showBackButton();
    }
}
