/*
 * Shows the download settings page. It has five toggles backed by SettingsManager preferences, a
 * line showing the current download storage path, and a dialog for choosing internal or external
 * storage. onCreateView restores the toggles once and refreshes the path line on every call.
 * onCheckedChanged writes each user change and records a stat key; turning silent install on is
 * handed to a background task instead. Tapping the directory row opens an ActionDialog whose list
 * adapter, DirectoryAdapter, also receives item clicks and sets a dismiss callback for the chosen
 * storage.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.HashMap;
import java.util.Map;

import jiuyou.gx.R;

import unnamed.ActionDialog;
import unnamed.AdManager;
import unnamed.DirectoryAdapterCallback;
import unnamed.ListDialogView;
import unnamed.DownloadSettingsBackListener;
import unnamed.DownloadStatReporter;
import unnamed.ExternalDirCallback;
import unnamed.StorageInfo;
import unnamed.InternalDirCallback;
import unnamed.SettingsManager;
import unnamed.SilentInstallEnableTask;
import unnamed.SimpleDataManager;
import unnamed.StatManager;
import unnamed.StorageHelper;
import unnamed.ThreadPools;

public class DownloadSettingsFragment extends BrivoviaBizFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ScrollView settingScrollView;

    private SubToolBar toolBar;
    /**
     * Holds the storage path line that showStoragePath sets.
     */
    private TextView subContentText;

    /**
     * Lets code outside the fragment redraw the path line. It takes the same two-element array
     * that showStoragePath expects.
     */
    public static void updateStoragePath(DownloadSettingsFragment fragment, String[] info) {
        fragment.showStoragePath(info);
    }

    /**
     * getApp and getApplication return the same field.
     */
    public static BrivoViaClientApplication getApp(DownloadSettingsFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getApplication(DownloadSettingsFragment fragment) {
        return fragment.app;
    }

    public static SubToolBar getToolBar(DownloadSettingsFragment fragment) {
        return fragment.toolBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and toggles are set up only on the first call, while contentView is still
        // null. Listeners are attached before setChecked, and the isPressed test in
        // onCheckedChanged keeps these restores from being saved.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.settings_download, null);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.setTitle(app.getString(R.string.settings_download));
            toolBar.listener = new DownloadSettingsBackListener(this);

            findViewSafe(R.id.llDownloadDirectory).setOnClickListener(this);
            settingScrollView = (ScrollView) findViewSafe(R.id.settingScrollViewID);
            subContentText = (TextView) findViewSafe(R.id.tv_sub_content);
            ((ToggleButton) findViewSafe(R.id.cbWifiTips)).setOnCheckedChangeListener(this);
            ((ToggleButton) findViewSafe(R.id.cbSilentInstall)).setOnCheckedChangeListener(this);
            ((ToggleButton) findViewSafe(R.id.cbAutoInstall)).setOnCheckedChangeListener(this);
            ((ToggleButton) findViewSafe(R.id.cbAutoDeletePkg)).setOnCheckedChangeListener(this);
            ((ToggleButton) findViewSafe(R.id.cbUninstallAutoDeletePkg)).setOnCheckedChangeListener(this);

            SimpleDataManager simpleDataManager = SettingsManager.getInstance().getPreferences();
            ((ToggleButton) findViewSafe(R.id.cbWifiTips)).setChecked(simpleDataManager.getBoolean("is_show_wifi_tips_dialog", true));
            ((ToggleButton) findViewSafe(R.id.cbSilentInstall)).setChecked(simpleDataManager.getBoolean("silent_install", false));
            ((ToggleButton) findViewSafe(R.id.cbAutoInstall)).setChecked(simpleDataManager.getBoolean("auto_install", true));
            ((ToggleButton) findViewSafe(R.id.cbAutoDeletePkg)).setChecked(simpleDataManager.getBoolean("auto_delete_pkg", true));
            ((ToggleButton) findViewSafe(R.id.cbUninstallAutoDeletePkg)).setChecked(simpleDataManager.getBoolean("pref_uninstall_auto_delete_pkg", true));
        }
        // This sits outside the null check, so the storage line is re-read from AdManager each
        // time the view is created, even when the cached view is reused.
        showStoragePath(AdManager.getDownloadDirs(BrivoViaClientApplication.getInstance()));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void showStoragePath(String[] info) {
        String text = null;
        // Needs at least two entries with a non-empty path in the second. An index 0 of "0" picks
        // the internal label; any other value picks the external one. For example, {"0", "/dl"}
        // gives the internal label followed by /dl, and {"1", "/sd/dl"} gives the external label.
        // null, a one-element array or an empty path give the not-available text.
        if (info != null && info.length >= 2 && !TextUtils.isEmpty(info[1])) {
            if ("0".equals(info[0])) {
                text = app.getString(R.string.txt_internal_storage) + info[1];
            } else {
                text = app.getString(R.string.txt_external_storage) + info[1];
            }
        } else {
            text = app.getString(R.string.txt_download_info_storage_not_available);
        }
        subContentText.setText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnHeaderBarBack:
                onBackPressed();
                break;
            // Title clicks call reloadPage, which also scrolls back to the top.
            case R.id.tvHeaderBarTitle:
                reloadPage();
                break;
            case R.id.llDownloadDirectory: {
                // A new adapter is made each time the dialog opens, so storage info is read fresh
                // for each opening.
                DirectoryAdapter directoryAdapter = new DirectoryAdapter(getActivity());
                ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder<>(getActivity());
                builder.contentView = new ListDialogView();
                ActionDialog.ActionDialogBuilder adapterBuilder = builder.setAdapter(directoryAdapter);
                // The adapter doubles as the item-click callback, so onItemClick receives the
                // dialog and can set its dismiss listener.
                adapterBuilder.itemClickCallback = directoryAdapter;
                adapterBuilder.autoDismiss = true;
                adapterBuilder.buttonStyle = ActionDialog.ButtonStyle.LIST;
                adapterBuilder.backgroundColorRes = R.color.transparent_00;
                adapterBuilder.build().show();
                StatManager.getInstance().recordEventFull("btn_downpath", "xzaz_xzwz", "", "");
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user touches count; programmatic setChecked calls are ignored.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.cbWifiTips:
                    SettingsManager.getInstance().getPreferences().putBoolean(
                            "is_show_wifi_tips_dialog", isChecked);

                    // Re-reads the toggle, which matches isChecked here.
                    if (((ToggleButton) findViewSafe(R.id.cbWifiTips)).isChecked()) {
                        StatManager.getInstance().recordEventFull("btn_turnon", "xzaz_fwts", "", "");
                    } else {
                        StatManager.getInstance().recordEventFull("btn_turnoff", "xzaz_fwts", "", "");
                    }

                    break;
                case R.id.cbSilentInstall:
                    if (isChecked) {
                        // Enabling silent install runs SilentInstallEnableTask off the main thread with
                        // the button passed in. The preference is not written here when it is
                        // turned on. Disabling writes false immediately.
                        ThreadPools.execute(new SilentInstallEnableTask(this, buttonView));
                    } else {
                        SettingsManager.getInstance().getPreferences().putBoolean(
                                "silent_install", false);
                        StatManager.getInstance().recordStatKey("btn_turnoff`xzaz_jmaz``");
                    }
                    break;
                case R.id.cbAutoInstall: {
                    SettingsManager.getInstance().getPreferences().putBoolean(
                            "auto_install", isChecked);
                    if (isChecked) {
                        StatManager.getInstance().recordStatKey("btn_turnon`xzaz_zdaz``");
                    } else {
                        StatManager.getInstance().recordStatKey("btn_turnoff`xzaz_zdaz``");
                    }
                }
                break;
                case R.id.cbAutoDeletePkg: {
                    SettingsManager.getInstance().getPreferences().putBoolean(
                            "auto_delete_pkg", isChecked);
                    if (isChecked) {
                        StatManager.getInstance().recordStatKey("btn_turnon`xzaz_azscazb``");
                    } else {
                        StatManager.getInstance().recordStatKey("btn_turnoff`xzaz_azscazb``");
                    }
                }
                break;
                case R.id.cbUninstallAutoDeletePkg: {
                    SettingsManager.getInstance().getPreferences().putBoolean(
                            "pref_uninstall_auto_delete_pkg", isChecked);
                    if (isChecked) {
                        StatManager.getInstance().recordStatKey("btn_turnon`xzaz_xzscazb``");
                    } else {
                        StatManager.getInstance().recordStatKey("btn_turnoff`xzaz_xzscazb``");
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void reloadPage() {
        super.reloadPage();
        settingScrollView.scrollTo(0, 0);
    }

    /**
     * Holds the row's views in the row's tag, so recycled rows skip findViewById.
     */
    final class DirectoryViewHolder {
        View itemView;
        TextView title;
        TextView subTitle;
        ImageView storageIcon;
        ImageView checkIcon;
    }

    /**
     * Per-row data built in getView. The constructor's state of 1 is always replaced there before
     * use.
     */
    final class DirectoryItem {
        public int state; // 3 states: 0 : none ; 1 : internal ; 2 : external.
        public boolean external = false; // true: External dir; false: Internal
        // dir
        public String path;

        public DirectoryItem() {
            state = 1;
        }
    }

    /**
     * Supplies the two rows of the storage dialog and handles clicks on them.
     */
    public final class DirectoryAdapter extends BaseAdapter implements
            DirectoryAdapterCallback {
        // 存储目录选择的回调经由它访问页面
        public final DownloadSettingsFragment fragment = DownloadSettingsFragment.this;
        LayoutInflater inflater;
        /**
         * Read once when the adapter is created. isEnabled uses its urls list for the internal row
         * and its labels list for the external row.
         */
        StorageInfo storageInfo;

        public DirectoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            storageInfo = StorageHelper.getStorageInfo(app);
        }

        @Override
        public final int getCount() {
            // Fixed at two rows: position 0 is internal storage and position 1 is external.
            return 2;
        }

        @Override
        public final Object getItem(int arg0) {
            // There are no item objects; getItem returns null and every id is 0, so callers work
            // from the position.
            return null;
        }

        @Override
        public final long getItemId(int arg0) {
            return 0;
        }

        @Override
        public final boolean isEnabled(int position) {
            // Row 0 is clickable when urls holds anything, and row 1 when labels does; an empty
            // list disables that row.
            if (position == 0) { // Internal
                return storageInfo.urls.size() > 0;
            } else { // External
                return storageInfo.labels.size() > 0;
            }
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            DirectoryViewHolder holder;
            DirectoryItem info;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ng_dialog_download_directory_list_item, null);
                holder = new DirectoryViewHolder();
                holder.itemView = convertView;
                holder.title = (TextView) convertView.findViewById(R.id.txt_content);
                holder.subTitle = (TextView) convertView.findViewById(R.id.txt_sub_content);
                holder.storageIcon = (ImageView) convertView.findViewById(R.id.icon_storage);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_check);
                convertView.setTag(holder);
            } else {
                holder = (DirectoryViewHolder) convertView.getTag();
            }

            info = new DirectoryItem();

            // The current download location comes from AdManager and is fetched again for every
            // row bound. null maps to state 0 (none), a first entry of "0" maps to 1 (internal),
            // and anything else maps to 2 (external).
            String[] temp = AdManager.getRootDownloadDirs(app);
            int result;
            if (temp == null) {
                result = 0;
            } else if ("0".equals(temp[0])) {
                result = 1;
            } else {
                result = 2;
            }
            info.state = result;

            if (position == 0) {
                info.external = false;
                info.path = AdManager.getStoragePath(app, info.external);
                bindItem(info, holder);
            } else if (position == getCount() - 1) {
                info.external = true;
                info.path = AdManager.getStoragePath(app, info.external);
                bindItem(info, holder);
            }
            return convertView;
        }

        private void bindItem(DirectoryItem directoryItem, DirectoryViewHolder holder) {
            String hint = app.getString(directoryItem.external ? R.string.external_store
                    : R.string.inner_store);
            holder.itemView
                    .setBackgroundResource(directoryItem.external ? R.drawable.system_bg_down_selector
                            : R.drawable.system_bg_up_selector);

            // An empty or null path marks the storage as unavailable: grey texts, the
            // not-available subtitle and the unused icon.
            if (TextUtils.isEmpty(directoryItem.path)) {
                holder.title.setText(hint + app.getString(R.string.tips_unused));
                holder.title.setTextColor(app.getResources().getColor(R.color.disable_txt_color));
                holder.subTitle.setText(app.getResources().getString(
                        R.string.txt_download_info_storage_not_available));
                holder.subTitle.setTextColor(app.getResources().getColor(
                        R.color.disable_small_txt_color));
                holder.storageIcon.setImageResource(directoryItem.external ? R.drawable.sdcard_unused_icon
                        : R.drawable.storage_unused_icon);
            } else {
                holder.title.setText(hint);
                holder.title.setTextColor(app.getResources().getColor(
                        R.color.home_page_list_item_text));
                // The subtitle is the default-path label followed by the path.
                holder.subTitle.setText(app.getResources().getString(
                        R.string.default_store_path)
                        + directoryItem.path);
                holder.subTitle.setTextColor(app.getResources().getColor(
                        R.color.black_disabled));
                holder.storageIcon.setImageResource(directoryItem.external ? R.drawable.sdcard_icon
                        : R.drawable.storage_icon);
            }

            // 选择项处理
            if ((!directoryItem.external && 1 == directoryItem.state)
                    || (directoryItem.external && 2 == directoryItem.state)) {
                // The check is visible on the row that matches the state. With state 0 it is
                // removed from the layout on both rows. Otherwise the non-matching row gets
                // INVISIBLE, which keeps its space. For example, state 2 leaves the internal row
                // INVISIBLE and ticks the external row.
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else if (directoryItem.state == 0) {
                holder.checkIcon.setVisibility(View.GONE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public final void onItemClick(ActionDialog dialog, Object item, View view, int position) {
            // 0: Internal; 1: External;
            if (position == 0) {
                // Position 0 gives the dialog an InternalDirCallback as its dismiss listener, and
                // position 1 an ExternalDirCallback. Both are built with this adapter, which
                // exposes the fragment through its fragment field. Other positions do nothing.
                dialog.dismissListener = new InternalDirCallback(this);
                StorageInfo info = StorageHelper.getStorageInfo(app);
                if (info != null) {
                    Map<String, String> attribute = new HashMap<String, String>();
                    // The report pairs the urls count with InternalStorageCount and the labels
                    // count with ExternalStorageCount, and sets UsingExternalSDCard to 0. It is
                    // skipped when no storage info is returned, while the stat event below is
                    // recorded either way.
                    attribute.put("InternalStorageCount", String.valueOf(info.urls.size()));
                    attribute.put("ExternalStorageCount", String.valueOf(info.labels.size()));
                    attribute.put("UsingExternalSDCard", "0");
                    DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.SETTING, attribute);
                }
                StatManager.getInstance().recordEventFull("btn_selectdownpath", "xzaz_xzwz", "NZ", "");
            } else if (position == 1) {
                dialog.dismissListener = new ExternalDirCallback(this);
                StorageInfo info = StorageHelper.getStorageInfo(app);
                if (info != null) {
                    Map<String, String> attribute = new HashMap<String, String>();
                    attribute.put("InternalStorageCount", String.valueOf(info.urls.size()));
                    attribute.put("ExternalStorageCount", String.valueOf(info.labels.size()));
                    // Same report as the internal branch, but UsingExternalSDCard is 1 and the
                    // event below is labelled SD instead of NZ.
                    attribute.put("UsingExternalSDCard", "1");
                    DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.SETTING, attribute);
                }
                StatManager.getInstance().recordEventFull("btn_selectdownpath", "xzaz_xzwz", "SD", "");
            }
        }

    }

}
