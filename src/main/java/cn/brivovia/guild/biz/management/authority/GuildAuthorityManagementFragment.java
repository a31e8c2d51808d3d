/*
 * Shows a guild's positions in a list and lets the user open one for editing or add a new one.
 * onCreateContent wires the list, adapter and add button, reads the guild id from the arguments
 * and starts a non-forced load. The static accessors expose the guild id, the positions list and
 * the adapter to helper classes that hold only the fragment instance. Tapping a row opens the
 * position setting screen for a result, and a -1 result with the refresh flag reloads with a
 * loading overlay. The adapter reads the shared positions list on every call, so changes to that
 * list show once the adapter is notified.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AddPositionClickListener;
import unnamed.AuthorityPositionsListener;
import unnamed.ListPositionRequest;
import unnamed.PositionsLoadListener;
import unnamed.PositionsRefreshListener;
import unnamed.StatManager;

public class GuildAuthorityManagementFragment extends GuildFragmentWrapper implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private Button addButton;
    public long guildId;
    /**
     * Shared backing list for the adapter; it starts empty, so the list shows no rows until it is
     * filled.
     */
    private List<PositionInfo> positions = new ArrayList<>();
    private PositionAdapter adapter;

    public static long getGuildId(GuildAuthorityManagementFragment fragment) {
        return fragment.guildId;
    }

    public static List getPositions(GuildAuthorityManagementFragment fragment) {
        return fragment.positions;
    }

    public static PositionAdapter getAdapter(GuildAuthorityManagementFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Passes true to setForceRequest, unlike the initial load, and shows no loading overlay,
     * unlike reloadWithLoading.
     */
    public static void refreshPositions(GuildAuthorityManagementFragment fragment) {
        new ListPositionRequest(fragment.guildId).setForceRequest(true).executeWithListCallback(new PositionsRefreshListener(fragment));
    }

    // Shows the loading indicator and reloads the positions from the server.
    static void reloadWithLoading(GuildAuthorityManagementFragment fragment) {
        fragment.showLoading(R.string.loading, true);
        new ListPositionRequest(fragment.guildId).setForceRequest(true).executeWithListCallback(new PositionsLoadListener(fragment));
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.guild_authority_management;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initHeaderBar();
        this.adapter = new PositionAdapter();
        this.listView = (ListView) findViewSafe(R.id.lv_target_list);
        this.listView.setOnItemClickListener(this);
        this.listView.setAdapter(this.adapter);
        this.addButton = (Button) this.contentView.findViewById(R.id.btn_add);
        this.addButton.setEnabled(true);
        this.addButton.setOnClickListener(new AddPositionClickListener(this));
        // The guild id stays 0 when no arguments were passed, and every request below is then made
        // for id 0.
        Bundle params = getBundleArguments();
        if (params != null) {
            this.guildId = params.getLong("guildId");
        }
        // Loading must come after the guild id is read, because the request is built with it.
        loadPositions();
    }

    @Override
    public final void initHeaderBar() {
        super.initHeaderBar();
        this.headerBar.setTitle(this.app.getString(R.string.guild_settings));
        this.headerBar.showBackButton();
    }

    @Override
    public final void onReload() {
        // A reload from the state view repeats the initial load, including the non-forced request.
        loadPositions();
    }

    private void loadPositions() {
        // Switches the state view to loading before the request is sent; unlike the two static
        // reload paths, this one passes false to setForceRequest.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        new ListPositionRequest(this.guildId).setForceRequest(false).executeWithListCallback(new AuthorityPositionsListener(this));
    }

    /**
     * Adapter over the fragment's positions list; item ids are just row indices, so an id changes
     * when the list is reordered.
     */
    public final class PositionAdapter extends BaseAdapter {
        PositionAdapter() {
        }

        @Override
        public final int getCount() {
            return GuildAuthorityManagementFragment.getPositions(GuildAuthorityManagementFragment.this).size();
        }

        @Override
        public final Object getItem(int position) {
            return GuildAuthorityManagementFragment.getPositions(GuildAuthorityManagementFragment.this).get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycles row views: a new row is inflated and its title view cached in a holder tag
            // only when no old view is passed in.
            if (view == null) {
                holder = new ViewHolder();
                view = GuildAuthorityManagementFragment.this.getActivity().getLayoutInflater().inflate(R.layout.guild_authority_management_list_item, null, false);
                holder.titleView = (TextView) view.findViewById(android.R.id.title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            PositionInfo positionInfo = (PositionInfo) getItem(position);
            // Each row shows only the position name.
            holder.titleView.setText(positionInfo.getPositionName());
            return view;
        }

        final class ViewHolder {
            TextView titleView;

            ViewHolder() {
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Records a statistics event tagged with the guild id before navigating.
        StatManager.getInstance().recordEvent("btn_mngpost", "ghsz_zwsz", String.valueOf(this.guildId));
        Bundle bundle = new Bundle();
        PositionInfo positionInfo = (PositionInfo) adapterView.getItemAtPosition(i);
        bundle.putLong("guildId", this.guildId);
        // The tapped position goes in under key_bundle_result; GuildPositionSettingFragment treats
        // its presence as edit mode and its absence as create mode.
        bundle.putParcelable("key_bundle_result", positionInfo);
        // This handler applies the same rule as AuthorityResultListener: a -1 code together with
        // the refresh flag reloads with the loading overlay.
        startFragmentForResult(GuildPositionSettingFragment.class, bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    int resultCode = bundle.getInt("callBackResultCode");
                    boolean needRefresh = bundle.getBoolean("need_refresh");
                    if (resultCode == -1 && needRefresh) {
                        GuildAuthorityManagementFragment.reloadWithLoading(GuildAuthorityManagementFragment.this);
                    }
                }
            }
        });
    }
}
