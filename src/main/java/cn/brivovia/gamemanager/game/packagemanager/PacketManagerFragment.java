/*
 * Shows the game data packages found under the directories listed in a resource array, and lets
 * the user delete them. onCreateView builds the views once and starts scanPackets, which reads
 * cached packets from PacketDatabase. Offline, it hands those packets to PacketScanTask; online,
 * it sends the storage listing to the server as request 2601, whose result LoadPacketsTask handles
 * on a pool thread. The items list is shared by reference with PacketAdapter, and totalSize
 * together with updateTips drives the summary line. Static methods taking a fragment argument give
 * outside code access to private fields and helpers.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.LoadingView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;
import cn.brivovia.library.util.NativeUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jiuyou.gx.R;

import org.apache.http.client.methods.HttpPost;

import unnamed.AppUtils;
import unnamed.BitmapUtils;
import unnamed.PacketDeleteConfirmCallback;
import unnamed.LockedFileUtils;
import unnamed.GameRequestManager;
import unnamed.GzipHttpUtil;
import unnamed.LoadPacketsTask;
import unnamed.Logger;
import unnamed.MessageBoxDialog;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PacketClickListener;
import unnamed.PacketDatabase;
import unnamed.PacketItem;
import unnamed.PacketScanTask;
import unnamed.SettingsManager;
import unnamed.ShowEmptyTipsTask;
import unnamed.SingletonRegistry;
import unnamed.SpinningDialog;
import unnamed.StopScanCancelListener;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

/**
 * 无用数据包管理页面
 */
@RegisterNotifications({"base_biz_start_scanning_packet", "base_biz_stop_scanning_packet"})
public class PacketManagerFragment extends BrivoviaBizFragment implements View.OnClickListener, INotify, RequestManager.RequestListener {

    // Static, so every instance shares one lock; this class never synchronizes on it and only
    // hands it out through getLock.
    private static final Object lock = new Object();

    private ListView listView;

    private PacketAdapter adapter;

    // The adapter receives this same list, so changes made here show up on screen once
    // notifyDataSetChanged runs.
    private List<PacketItem> items = new ArrayList<>();

    private NGStateView stateView;

    private PacketDatabase packetService;

    // Cached packets read at the start of each scan; cleared in onDestroy.
    private List<Packet> packets;

    private MessageBoxDialog confirmDialog;

    private SpinningDialog loadingDialog;

    private HttpPost scanRequest;

    private int iconSize;

    private Resources resources;

    private View scanningView;

    private LoadingView loadingView;

    private TextView tipsView;

    // Set by the first start notification and never reset, so later start notifications do not
    // rescan.
    private boolean scanStarted = false;

    // Combined size of the listed packages shown in the tips line; addTotalSize grows it,
    // onSpaceFreed lowers it and resetTotalSize zeroes it.
    private long totalSize = 0l;

    // Returns the new total; for example, a total of 100 plus 50 returns 150.
    public static long addTotalSize(PacketManagerFragment fragment, long size) {
        return (fragment.totalSize += size);
    }

    public static Object getLock() {
        return lock;
    }

    public static List getItems(PacketManagerFragment fragment) {
        return fragment.items;
    }

    public static boolean isPackageInstalled(PacketManagerFragment fragment, String packageName) {
        return fragment.isPackageInstalled(packageName);
    }

    // whether the game's data package was extracted by the download flow
    public static boolean isExtracted(PacketManagerFragment fragment, String packageName) {
        // The preference key is a fixed prefix plus the package name, and the result is false when
        // that key was never written.
        return SettingsManager.getInstance().getPreferences().getBoolean("pref_extracted_data_package_" + packageName, false);
    }

    public static NGStateView getStateView(PacketManagerFragment fragment) {
        return fragment.stateView;
    }

    // Shows the saved-space toast only for a positive amount, but always subtracts and redraws the
    // tips; for example, a total of 500 with 200 freed leaves 300.
    public static void onSpaceFreed(PacketManagerFragment fragment, long flush) {
        if (flush > 0) {
            ToastUtil.showToast("删除成功，已为您节省" + ToastUtil.formatSize(flush) + "空间");
        }
        fragment.totalSize = fragment.totalSize - flush;
        fragment.updateTips();
    }

    // The dialog is created once and reused; cancelling it runs StopScanCancelListener, and errors
    // while showing it are logged rather than thrown.
    public static void showLoadingDialog(PacketManagerFragment fragment, String message) {
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = new SpinningDialog(fragment.getActivity());
        }
        try {
            fragment.loadingDialog.setMessage(message);
            fragment.loadingDialog.setOnCancelListener(new StopScanCancelListener(fragment));
            fragment.loadingDialog.showWithAnimation();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static View getScanningView(PacketManagerFragment fragment) {
        return fragment.scanningView;
    }

    // Uses only a logo already in the packet image cache and never touches the network. The cache
    // file name keeps the leading slash from lastIndexOf: a logo path of /img/a/logo.png yields
    // /logo.png, which is appended to the images directory.
    public static void addPacketItem(PacketManagerFragment fragment, Packet packet, List list) {
        Bitmap logo = null;
        if (packet.logoImagePath != null && !"".equals(packet.logoImagePath)) {
            URI packetLogoUri = URI.create(packet.logoImagePath);
            String pkgLogoPath = packetLogoUri.getPath();
            String fileName = pkgLogoPath.substring(pkgLogoPath.lastIndexOf('/'));
            String cachePath = AppUtils.getPacketImagesDir(fragment.app) + fileName;
            if (NativeUtil.checkFileExists(cachePath)) {
                logo = BitmapUtils.decodeSampledBitmapFromFile(cachePath, fragment.iconSize, fragment.iconSize);
            }

        }
        // The last PacketItem argument is 1 when PacketDatabase holds a record for the APK package
        // name, and 0 otherwise.
        if (fragment.packetService.queryPacket(packet.apkpkgName) != null) {
            list.add(new PacketItem(packet, logo, 0, 1));
        } else {
            list.add(new PacketItem(packet, logo, 0, 0));
        }
    }

    // Looks for the logo in three places in turn: the packet image cache, then the web image cache
    // (whose file is first copied into the packet cache), and finally a download into the packet
    // cache. If the download fails, the logo stays null and getView shows the default icon.
    public static void addPacketItemWithLogoDownload(PacketManagerFragment fragment, Packet packet, List list) {
        Bitmap logo = null;
        if (packet.logoImagePath != null && !"".equals(packet.logoImagePath)) {
            URI packetLogoUri = URI.create(packet.logoImagePath);
            String pkgLogoPath = packetLogoUri.getPath();
            String fileName = pkgLogoPath.substring(pkgLogoPath.lastIndexOf('/'));
            String cachePath = AppUtils.getPacketImagesDir(fragment.app) + fileName;
            if (NativeUtil.checkFileExists(cachePath)) {
                logo = BitmapUtils.decodeSampledBitmapFromFile(cachePath, fragment.iconSize, fragment.iconSize);
            } else {// 尝试从网络图片缓存文件夹
                String webImageCachePath = AppUtils.getWebImagesDir(fragment.app).getAbsolutePath() + fileName;
                if (NativeUtil.checkFileExists(webImageCachePath)) {
                    ToastUtil.copyFile(webImageCachePath, cachePath);
                    logo = BitmapUtils.decodeSampledBitmapFromFile(cachePath, fragment.iconSize, fragment.iconSize);
                } else {// 下载图片文件
                    if (GzipHttpUtil.downloadToFile(packet.logoImagePath, new File(cachePath), null)) {
                        logo = BitmapUtils.decodeSampledBitmapFromFile(cachePath, fragment.iconSize, fragment.iconSize);
                    }
                }
            }

        }
        if (fragment.packetService.queryPacket(packet.apkpkgName) != null) {
            list.add(new PacketItem(packet, logo, 0, 1));
        } else {
            list.add(new PacketItem(packet, logo, 0, 0));
        }
    }

    public static PacketAdapter getAdapter(PacketManagerFragment fragment) {
        return fragment.adapter;
    }

    public static void refreshTips(PacketManagerFragment fragment) {
        fragment.updateTips();
    }

    public static PacketDatabase getPacketService(PacketManagerFragment fragment) {
        return fragment.packetService;
    }

    public static SpinningDialog getLoadingDialog(PacketManagerFragment fragment) {
        return fragment.loadingDialog;
    }

    public static long resetTotalSize(PacketManagerFragment fragment) {
        return (fragment.totalSize = 0l);
    }

    public static ListView getListView(PacketManagerFragment fragment) {
        return fragment.listView;
    }

    public static BrivoViaClientApplication getApplication(PacketManagerFragment fragment) {
        return fragment.app;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated only once; when it already exists, the fragment keeps its
        // views and list and does not rescan.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.packet_manager_page, container, false);

            packetService = SingletonRegistry.getInstance(PacketDatabase.class);

            resources = app.getResources();

            listView = (ListView) findViewSafe(R.id.lvDataPacket);
            // The adapter must exist before scanPackets runs, because that method clears the
            // shared list and notifies the adapter; iconSize and the scanning views set below are
            // also read during the scan and by addPacketItem.
            adapter = new PacketManagerFragment.PacketAdapter(items);
            listView.setAdapter(adapter);

            stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new PacketClickListener(this));

            iconSize = app.getResources().getDimensionPixelSize(R.dimen.game_icon_width_height);

            scanningView = findViewSafe(R.id.llScanning);
            loadingView = (LoadingView) findViewSafe(R.id.loadingView);
            tipsView = (TextView) findViewSafe(R.id.tvTips);

            scanPackets();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Empties the cached packet list from the last scan before the base class tears down.
    @Override
    public void onDestroy() {
        if (packets != null) {
            packets.clear();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private void scanPackets() {
        // Clearing and notifying first empties the list on screen before new results arrive.
        items.clear();
        adapter.notifyDataSetChanged();

        NetworkType networkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());

        scanningView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        tipsView.setText(resources.getText(R.string.space_manager_scanning));

        // 加载本地缓存文件
        packets = packetService.queryCachedPackets();

        // The cached packets read just above are used only by the offline branch; when online, the
        // storage listing goes to the server instead.
        boolean noNetwork = networkState == NetworkType.UNAVAILABLE;

        // Offline with cached packets, those packets are processed on a pool thread; offline with
        // none, the page shows its error state and the tips hide the empty list.
        if (noNetwork) {
            if (packets.size() > 0) {
                ThreadPools.execute(new PacketScanTask(this, packets));
            } else {
                stateView.setState(NGStateView.ViewState.ERROR);
                updateTips();
            }
        } else {
            // Lists only the direct children of each configured directory, skipping directories
            // that are missing or whose listing returns null. For a directory /x/data holding a
            // and b, the builder gets /x/data:a;/x/data:b;.
            String[] packetDirs = resources.getStringArray(R.array.packet_sdcard_files);
            StringBuilder builder = new StringBuilder();
            if (packetDirs.length > 0) {
                for (String dir : packetDirs) {

                    File file = new File(dir);
                    if (file.exists()) {
                        String parent = file.getAbsolutePath();

                        File files[] = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (File f : files) {
                                builder.append(parent).append(":").append(f.getName()).append(";");
                            }
                        }
                    }
                }
            }

            String installPaths = builder.toString();

            // When nothing was found, no request is sent and the empty tips are posted to the main
            // thread.
            if (installPaths != null && !"".equals(installPaths)) {
                GameRequestManager requestManager = GameRequestManager.getInstance();
                // Type 2601 is the value onRequestFinished switches on to route this response.
                Request request = new Request(2601);
                request.setRequestPath("/tclient/getdatapkginfo.html");
                request.setCacheTime(300);
                request.setMemoryCacheEnabled(true);
                request.put("datapkgInstallPaths", installPaths);
                requestManager.execute(request, this);
            } else {
                ThreadPools.postToMain(new ShowEmptyTipsTask(this));
            }

        }
    }

    // Hides the spinner, then either fills the count and formatted total into the tips string, or
    // hides the summary and list when the adapter is empty. The size text is located with indexOf
    // and colored: with a count of 3 and a size rendered as 1.2 MB, only that substring in the
    // formatted line gets the highlight color.
    private void updateTips() {
        loadingView.setVisibility(View.GONE);
        String format = resources.getString(R.string.packet_tips_text);

        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0) {
            String strSize = ToastUtil.formatSize(totalSize);
            String css = String.format(format, count, strSize);
            // 设置"可清理"的颜色
            int start = css.indexOf(strSize);
            SpannableStringBuilder style = new SpannableStringBuilder(css);
            style.setSpan(new ForegroundColorSpan(app.getResources().getColor(R.color.top_nav_tips_num_color)), start, start + strSize.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tipsView.setText(style);
            scanningView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            scanningView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    // 此包是否已安装
    private boolean isPackageInstalled(String packageName) {
        // getPackageInfo throws when the package is absent; the exception is logged and the method
        // returns false.
        PackageInfo packInfo = null;
        try {
            packInfo = this.app.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            Logger.error(e);
        }

        if (packInfo != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry returns the page to the content state; offline it just hides the scanning
            // view, online it rescans.
            case R.id.btnReload:

                stateView.setState(NGStateView.ViewState.CONTENT);
                scanningView.setVisibility(View.VISIBLE);

                NetworkType networkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
                if (networkState == NetworkType.UNAVAILABLE) {// 无网络
                    scanningView.setVisibility(View.GONE);
                } else {
                    scanPackets();
                }

                break;
            case R.id.btnItemDelete:
                // The tag is the Integer position that getView stored on this button, parsed back
                // to find the row's item.
                final Object tag = v.getTag();
                if (confirmDialog == null) {
                    confirmDialog = new MessageBoxDialog(getActivity());
                }

                // The positive button carries the cancel label and the negative button carries the
                // confirm label.
                confirmDialog.setTitle("删除数据包");
                confirmDialog.setPositiveText("取消");
                confirmDialog.setNegativeText("确定");
                final PacketItem item = (PacketItem) adapter.getItem(Integer.parseInt(tag.toString()));
                final Packet curPacket = packetService.queryPacket(item.packet.apkpkgName);
                // The stronger warning appears when the item's state is 1 or PacketDatabase still
                // holds a record for the package.
                if (item.state == 1 || curPacket != null) {
                    confirmDialog.setMessageHtml("删除数据包后游戏不能正常使用,确定删除?");
                } else {
                    confirmDialog.setMessageHtml("确定删除" + item.packet.gameName + "数据包?");
                }

                // The callback receives the item, the database record (which may be null) and the
                // row tag.
                confirmDialog.callback = new PacketDeleteConfirmCallback(this, item, curPacket, tag);
                confirmDialog.showWithOptions(true, false);

                break;

            default:
                break;
        }
    }

    // A start notification triggers a scan only once per fragment; a stop notification aborts the
    // pending scan request when one is set.
    @Override
    public void onNotify(Notification msg) {
        if ("base_biz_start_scanning_packet".equals(msg.mId)) {
            if (!this.scanStarted) {
                this.scanStarted = true;
                scanPackets();
            }
        } else if ("base_biz_stop_scanning_packet".equals(msg.mId)) {
            if (this.scanRequest != null) {
                this.scanRequest.abort();
            }
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 2601:

                // The response bundle goes to LoadPacketsTask on a pool thread; other request
                // types are ignored.
                ThreadPools.execute(new LoadPacketsTask(this, bundle));

                break;

            default:
                break;
        }

    }

    // Errors are not handled, so the page keeps whatever state scanPackets left it in.
    @Override
    public void onRequestError(Request request, Bundle bundle, int errCode, int errMsg, String errorMsg) {
    }

    @Override
    public final void reloadPage() {
        super.reloadPage();
        // After the base reload, the list scrolls back to its first row.
        listView.setSelection(0);
    }

    // Holds a row's child views in the row's tag so that recycled rows skip findViewById.
    public final class ViewHolder {
        public TextView packetNameView;

        public TextView gameNameView;

        public TextView sizeView;

        public TextView stateView;

        public Button deleteButton;

        public RecyclingImageView icon;
    }

    // Sorts by ascending order value, then by datapkgRootEntries compared in lower case; for
    // example, equal orders with entries B and a put a first.
    public final class PacketComparator implements Comparator {
        @Override
        public final int compare(Object object1, Object object2) {
            PacketItem item1 = (PacketItem) object1;
            PacketItem item2 = (PacketItem) object2;

            if (item1.order == item2.order) {
                return item1.packet.datapkgRootEntries.toLowerCase().compareTo(item2.packet.datapkgRootEntries.toLowerCase());
            }

            return (item1.order > item2.order) ? 1 : -1;
        }
    }

    public final class PacketAdapter extends BaseAdapter {
        List<PacketItem> items = new ArrayList<PacketItem>();

        /**
         * Keeps the given list by reference; a null argument leaves the adapter with its own empty
         * list.
         */
        public PacketAdapter(List<PacketItem> items) {
            if (items != null) {
                this.items = items;
            }
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its delete button is wired to the fragment's onClick once;
            // recycled rows reuse the holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.packet_manager_listview_item, null);

                holder = new ViewHolder();
                holder.icon = (RecyclingImageView) convertView.findViewById(R.id.ivAppIcon);
                holder.packetNameView = (TextView) convertView.findViewById(R.id.tvPacketName);
                holder.gameNameView = (TextView) convertView.findViewById(R.id.tvGameName);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tvPacketSize);
                holder.stateView = (TextView) convertView.findViewById(R.id.tvAppState);
                holder.deleteButton = (Button) convertView.findViewById(R.id.btnItemDelete);

                holder.deleteButton.setOnClickListener(PacketManagerFragment.this);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.packetNameView.setText(items.get(position).packet.datapkgRootEntries);
            holder.gameNameView.setText("游戏 : " + items.get(position).packet.gameName);
            holder.sizeView.setText("占用空间 : " + LockedFileUtils.formatSize(items.get(position).packet.datapkgFileSize));

            PackageInfo packInfo = null;
            try {
                packInfo = app.getPackageManager().getPackageInfo(items.get(position).packet.apkpkgName, 0);
            } catch (Exception e) {
                Logger.error(e);
            }

            // An installed game shows its system icon and the careful-delete badge, whatever the
            // database says.
            if (packInfo != null) {
                holder.icon.setImageDrawable(packInfo.applicationInfo.loadIcon(app.getPackageManager()));
                holder.stateView.setText(" 谨慎删除 ");
                holder.stateView.setTextColor(Color.WHITE);
                holder.stateView.setBackgroundResource(R.drawable.textview_bg_color_red);
            } else {
                // 设置logo
                Bitmap logo;
                // Otherwise, the stored logo (or the default icon when none was loaded) is scaled
                // to iconSize, and the badge color depends on whether PacketDatabase has a record
                // for the package.
                if (items.get(position).logo != null) {
                    logo = items.get(position).logo;
                } else {
                    logo = ((BitmapDrawable) resources.getDrawable(R.drawable.default_icon_9u)).getBitmap();
                }

                // 图片缩小处理
                logo = BitmapUtils.scaleBitmap(logo, iconSize, iconSize);
                holder.icon.setImageBitmap(logo);
                holder.stateView.setTextColor(Color.WHITE);
                if (getPacketService(PacketManagerFragment.this).queryPacket(items.get(position).packet.apkpkgName) == null) {
                    holder.stateView.setText(" 可删除 ");
                    holder.stateView.setBackgroundResource(R.drawable.textview_bg_color_green);// 可删除
                } else {
                    holder.stateView.setText(" 谨慎删除 ");
                    holder.stateView.setBackgroundResource(R.drawable.textview_bg_color_red);
                }
            }

            // Rewritten on every bind because rows are recycled, so the tag always matches the
            // position shown.
            holder.deleteButton.setTag(Integer.valueOf(position));

            return convertView;
        }
    }
}
