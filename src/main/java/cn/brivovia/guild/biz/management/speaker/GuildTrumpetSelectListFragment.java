/*
 * Lists the guild's selectable target groups, lets the user toggle them, and returns the checked
 * ones to the caller under "targets_selected". Each onCreateView reads the caller's "target_list",
 * shows a loading state and asks for the guild id. The nested listener then registers a
 * TrumpetSelectListCallback and requests the members from the shared GuildTrumpetManager.
 * setTargetList, applyAdapter and markPreselectedTargets are public hooks for filling the list and
 * restoring earlier choices. selectedCount must stay in step with the items' hasItemSelected
 * flags, since it drives the button.
 */
package cn.brivovia.guild.biz.management.speaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ViewHolderAdapter;
import unnamed.TrumpetSelectListAdapter;
import unnamed.TrumpetSelectClickListener;
import unnamed.TrumpetSelectListPageCallback;
import unnamed.GuildTrumpetManager;
import unnamed.TrumpetSelectListCallback;

public class GuildTrumpetSelectListFragment extends GuildBaseFragment implements
        View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView targetListView;
    private ViewHolderAdapter adapter;

    /**
     * Filled only when the select button is pressed. A new list is created each time before items
     * are appended.
     */
    private List<TrumpetSelectListInfo> selectedList = new ArrayList<TrumpetSelectListInfo>();
    private List<TrumpetSelectListInfo> targetList = new ArrayList<TrumpetSelectListInfo>();
    private SubToolBar toolBar;
    private List<TrumpetSelectListInfo> preselectedTargets;
    private TextView selectButton;
    /**
     * Number of items flagged as selected. markPreselectedTargets resets it, and each row click
     * changes it by one.
     */
    private int selectedCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built once, but the steps after this block run on every call, so each
        // recreated view reloads the targets.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_trumpet_select_page, null);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new TrumpetSelectListPageCallback(this);
            toolBar.setTitle(app.getString(R.string.send_all));

            selectButton = (TextView) contentView.findViewById(R.id.bt_select_target);
            selectButton.setOnClickListener(this);

            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new TrumpetSelectClickListener(this));
            setStateView(stateView);
            targetListView = (ListView) contentView.findViewById(R.id.lv_target_select_list);
            targetListView.setOnItemClickListener(this);
        }

        // Null when the caller passed no list, and markPreselectedTargets then treats it as empty.
        preselectedTargets = getBundleArguments().getParcelableArrayList("target_list");
        loadTargets();
        updateSelectButton();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Puts the state view in LOADING before the asynchronous guild-id request. reload runs the
     * same path.
     */
    private void loadTargets() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        sendMessageForResult("guild_info_get_id", null, new GuildIdResultListener(this));
    }

    /** Receives the guild id and requests the selectable targets of that guild. */
    public static class GuildIdResultListener extends IResultListener {
        /**
         * Held so the callback created in onResult can reach the fragment.
         */
        public final GuildTrumpetSelectListFragment fragment;

        GuildIdResultListener(GuildTrumpetSelectListFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * A null bundle or a non-positive id leaves the loading state as it is and sends no
         * request.
         */
        @Override
        public void onResult(Bundle bundle) {
            if (bundle != null) {
                long guildId = bundle.getLong("guildId");
                GuildTrumpetManager manager = GuildTrumpetManager.getInstance();
                TrumpetSelectListCallback callback = new TrumpetSelectListCallback(fragment);
                if (guildId > 0L) {
                    manager.addCallback(callback);
                    GuildTrumpetManager.requestGuildMembers(guildId, manager);
                }
            }
        }
    }

    public void reload() {
        loadTargets();
    }

    public ListView getTargetListView() {
        return targetListView;
    }

    public SubToolBar getToolBar() {
        return toolBar;
    }

    /**
     * Each call creates a new adapter that replaces the previous one.
     */
    public void applyAdapter(List<TrumpetSelectListInfo> datas) {
        adapter = new TrumpetSelectListAdapter(this, getActivity(), datas);
        targetListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Copies only flagged items into a fresh list and then closes the page. For example,
            // with targets 1, 3 and 5 where 3 and 5 are flagged, the caller receives those two in
            // list order.
            case R.id.bt_select_target: {
                selectedList = new ArrayList<TrumpetSelectListInfo>();
                int size = targetList != null ? targetList.size() : 0;
                for (int i = 0; i < size; i++) {
                    TrumpetSelectListInfo info = targetList.get(i);
                    if (info.hasItemSelected) {
                        selectedList.add(info);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("targets_selected", (ArrayList) selectedList);
                setResultBundle(bundle);
                onBackPressed();
            }
            break;
        }
    }

    /**
     * position is used directly as an index into targetList, so the rows must be in targetList's
     * order. The toggle flips the flag and moves selectedCount by one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrumpetSelectListInfo item = targetList.get(position);
        if (item.hasItemSelected) {
            item.hasItemSelected = false;
            selectedCount--;
        } else {
            item.hasItemSelected = true;
            selectedCount++;
        }
        adapter.notifyDataSetChanged();
        updateSelectButton();
    }

    /**
     * With 2 selected, the button is enabled and shows the formatted count. With 0, it is disabled
     * and shows the plain confirm text, so an empty selection cannot be returned through it.
     */
    private void updateSelectButton() {
        if (selectedCount > 0) {
            selectButton.setEnabled(true);
            selectButton.setText(String.format(app.getString(R.string.guild_select_target_text), selectedCount));
        } else {
            selectButton.setEnabled(false);
            selectButton.setText(app.getString(R.string.confirm));
        }
    }

    public List<TrumpetSelectListInfo> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<TrumpetSelectListInfo> targetList) {
        this.targetList = targetList;
    }

    /**
     * Matches by groupId. For example, preselected ids 3 and 7 against targets 1, 3, 5 and 7 flag
     * the items with ids 3 and 7 and set selectedCount to 2. Flags that are already set are not
     * cleared; only matches are set.
     */
    public void markPreselectedTargets() {
        selectedCount = 0;
        int preselectedSize = preselectedTargets != null ? preselectedTargets.size() : 0;
        int targetSize = targetList != null ? targetList.size() : 0;
        for (int i = 0; i < preselectedSize; i++) {
            long preselectedTargetId = preselectedTargets.get(i).groupId;
            for (int j = 0; j < targetSize; j++) {
                TrumpetSelectListInfo item = targetList.get(j);
                if (preselectedTargetId == item.groupId) {
                    item.hasItemSelected = true;
                    selectedCount++;
                }
            }
        }
        updateSelectButton();
    }

    /**
     * Clears the shared manager's callbacks, including the one registered by the guild-id
     * listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GuildTrumpetManager.getInstance().clearCallbacks();
    }
}
