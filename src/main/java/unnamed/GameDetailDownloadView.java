/*
 * A drawer content view for game detail that holds a recycler list and keeps the list's
 * recommendation rows in step with download, install, follow, upgrade and network events. The
 * constructor subscribes it to those notifications. onNotify then walks dataList, finds the bound
 * holder for each LikeGameInfo row and dispatches the event through a DownloadCallbackAdapter.
 * Scroll reports reach updateDrawerState, which decides whether the bound SlidingDrawer may be
 * dragged. dataList and recyclerView are public and set from outside, and must be assigned before
 * the first notification arrives.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.LikeGameInfo;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GameDetailDownloadView extends RelativeLayout implements INotify, SlidingDrawer.DrawerContent, WebPageHost {
    public GameDetailAdapter adapter;
    /**
     * Mirrors the touch mode last set by updateDrawerState: true after mode 2, false after mode 0.
     * It stays false until a call is made with a drawer attached.
     */
    private boolean drawerOpen;
    private String title;
    public String url;
    /**
     * Last position passed to updateDrawerState. It is -1 until the first call, so
     * restoreDrawerPosition before any scroll treats the list as at the top, because -1 is not
     * above 5.
     */
    private int scrollPosition = -1;
    public CommonRecyclerView recyclerView;
    public SlidingDrawer drawer = null;
    public List<GameDetailData> dataList;
    private Fragment parentFragment;

    public GameDetailDownloadView(Context context) {
        super(context);
        // One listener covers every event; onNotify does not tell them apart and hands each one to
        // DownloadNotificationHelper.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_prepare", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_receive_file_length", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pause", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_resume", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_cancel", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_complete", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_error", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_progress_update", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pending", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_delete_download_record_complete", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_installed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_uninstalled", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_silent_install", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_retry", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_queue", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_stop", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_has_upgrade_app_list", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final void setTitleText(String title) {
        this.title = title;
    }

    @Override
    public final String getOriginalUrl() {
        return this.url;
    }

    /**
     * This view shows no web page, so it has no current URL or web view to return. getOriginalUrl
     * still returns the public url field.
     */
    @Override
    public final String getCurrentUrl() {
        return null;
    }

    @Override
    public final void attachTabFragment(BaseTabFragment baseTabFragment) {
        parentFragment = baseTabFragment;
    }

    @Override
    public final WebViewEx getWebView() {
        return null;
    }

    @Override
    public final void reloadPage() {
    }

    @Override
    public final boolean refreshEmptyLayout() {
        return false;
    }

    @Override
    public final void bindDrawer(SlidingDrawer slidingDrawer) {
        this.drawer = slidingDrawer;
    }

    @Override
    public final void restoreDrawerPosition() {
        // Replays the stored position, so the drawer's touch mode again matches the last reported
        // scroll state.
        updateDrawerState(this.scrollPosition);
    }

    @Override
    public final boolean isExpanded() {
        // Asking for the state also re-applies touch mode 0 when the drawer is not open, so a
        // closed drawer stays locked.
        if (!drawerOpen && this.drawer != null) {
            this.drawer.setTouchMode(0);
        }
        return drawerOpen;
    }

    // the drawer may only be dragged while the list is scrolled to its top
    final void updateDrawerState(int position) {
        this.scrollPosition = position;
        if (this.drawer != null) {
            if (position > 5) {
                this.drawer.setTouchMode(0);
                drawerOpen = false;
            } else {
                this.drawer.setTouchMode(2);
                drawerOpen = true;
            }
        }
    }

    @Override
    public final void onNotify(Notification notification) {
        // Each notification causes a full pass over dataList; rows whose data is not LikeGameInfo
        // are skipped.
        Iterator iterator = this.dataList.iterator();
        while (iterator.hasNext()) {
            GameDetailData gameDetailData = (GameDetailData) iterator.next();
            Object rowData = gameDetailData.data;
            if (!(rowData instanceof LikeGameInfo)) {
                continue;
            }

            ArrayList<DownLoadItemDataWrapper> dataWrapperList = ((LikeGameInfo) rowData).dataWrapperList;
            gameDetailData.itemType.ordinal();
            // The adapter position is taken to be the row's index in dataList. indexOf finds the
            // first equal entry, so duplicate rows map to the first one's position.
            RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForAdapterPosition(this.dataList.indexOf(gameDetailData));
            // A row with no bound holder, such as one scrolled off screen, ends the whole pass, so
            // later LikeGameInfo rows get no update for this event.
            if (viewHolder == null) {
                return;
            }

            // Only GuessLikeHolder rows get the event, which matches the cast inside
            // DownloadCallbackAdapter.
            if (viewHolder instanceof GuessLikeHolder) {
                DownloadNotificationHelper.getInstance();
                DownloadNotificationHelper.dispatchNotification(notification, dataWrapperList, new DownloadCallbackAdapter(this, viewHolder));
            }
        }
    }
}
