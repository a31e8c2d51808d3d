/*
 * Shows a single-choice list built from the arguments and returns the chosen value as the page
 * result. onCreateView pairs the "OptionLabels" and "OptionValues" arrays by index into
 * OptionEntity items, held in a lazily created OptionListHolder. The holder's tag stores the
 * selected value and is passed to the adapter to preselect it. When the adapter reports a
 * selection, onSelected stores the value, puts it under "result" and goes back.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.settings.model.OptionEntity;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.GuildOptionBackListener;
import unnamed.OptionListHolder;
import unnamed.OptionListAdapter;
import unnamed.SelectionCallbacks;

public class GuildOptionFragment extends GuildBaseFragment implements View.OnClickListener,
        SelectionCallbacks.SelectListener {

    private static final String TAG = GuildOptionFragment.class.getSimpleName();

    private SubToolBar toolBar;

    private ListView listView = null;
    private OptionListAdapter adapter = null;
    private OptionListHolder optionData = null;

    /**
     * Created on first use so that the options and tag always have a holder to go into.
     */
    private OptionListHolder getOptionData() {
        if (optionData == null) {
            optionData = new OptionListHolder();
        }

        return optionData;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (contentView == null) {
            contentView = layoutInflater.inflate(R.layout.guild_option_page, viewGroup, false);
            listView = (ListView) findViewSafe(R.id.lv_guild_option);
            String pageTitle = getBundleArguments().getString("PageTitle");
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.hideImMessage();
            toolBar.listener = new GuildOptionBackListener(this);
            toolBar.setTitle(pageTitle == null ? "" : pageTitle);
            String[] labels = getBundleArguments().getStringArray("OptionLabels");
            String[] values = getBundleArguments().getStringArray("OptionValues");
            if(labels != null && values != null) {
                // Options are paired by index up to the length of the shorter array, e.g. three
                // labels and two values give two options and the third label is dropped.
                int length = labels.length < values.length ? labels.length : values.length;
                OptionListHolder holder;
                for(int i = 0; i < length; ++i) {
                    holder = getOptionData();
                    holder.getOptions().add(new OptionEntity(labels[i], values[i]));
                }

                // The preselected value comes from "SelectedValue" and is read only when both
                // arrays are present.
                getOptionData().tag = getBundleArguments().getString("SelectedValue");
            }

            // With no options, no adapter is set and the list stays empty.
            if(getOptionData().getOptions().size() != 0) {
                if(adapter == null) {
                    adapter = new OptionListAdapter(getOptionData().getOptions(), getActivity());
                    adapter.selectValue(getOptionData().tag);
                    listView.setAdapter(adapter);
                    adapter.listener = this;
                } else {
                    adapter.setItemList(getOptionData().getOptions());
                    adapter.selectValue(getOptionData().tag);
                }
            }
        }

        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public final void onSelected(View view, int i, boolean b) {
        // Only calls with b true close the page; other calls change nothing.
        if(b) {
            getOptionData().tag = ((OptionEntity) adapter.getSelectedItem()).getValue();
            Bundle bundle = new Bundle();
            bundle.putString("result", (String)getOptionData().tag);
            setResultBundle(bundle);
            onBackPressed();
        }
    }
}
