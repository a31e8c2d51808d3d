/*
 * Robolectric tests that store download records in DownloadDatabase, open DownloadUpgradeFragment
 * through PageHost and check its downloaded list against those records. Each test builds its
 * record with storedRecord and then drives the page in one of two ways: with framework
 * notifications (cancel, progress update, new download task) sent through the Environment, or with
 * taps on a row and on the title. The tests then pass to PageHost.idleUntil a condition on the
 * adapter count, the child count or the latest popup window, and assert once it holds. One test
 * holds back the page's AsyncTask work in a list so that a progress notification arrives before
 * the list load runs.
 */
package cn.brivovia.gamemanager.download;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.download.fragment.DownloadUpgradeFragment;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;
import unnamed.DownloadDatabase;
import unnamed.SingletonRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download page lists the stored downloads (also when a progress event comes before its list has loaded) and drops one when it is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListPageTest {

    private static void idleUntil(ListView list, int count) throws Exception {
        // The adapter is checked for null first because the list may have no adapter until the
        // page's load ends, so a count of 0 matches only once an adapter exists.
        PageHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** Stores a download of 1000 bytes, 400 of them downloaded. */
    private static DownloadRecord storedRecord(int gameId, String pkgName, String appName, int state) {
        DownloadRecord record = new DownloadRecord();
        record.gameId = gameId;
        record.pkgName = pkgName;
        record.appName = appName;
        // Every stored record gets the same 1000-byte length and 400 downloaded bytes; the
        // progress test later reports 500 of 1000 for its record.
        record.fileLength = 1000;
        record.downloadedBytes = 400;
        record.downloadState = state;
        // The save result is asserted, so a failed store stops the test here instead of showing up
        // later as a wrong row count.
        assertTrue(SingletonRegistry.getInstance(DownloadDatabase.class).saveRecord(record));
        return record;
    }

    @Test
    public void storedDownloadIsListedAndCancelEmptiesTheList() throws Exception {
        // The record is paused rather than finished, so it is one of the unfinished downloads the
        // tab label counts below.
        DownloadRecord record = storedRecord(31, "com.example.run", "Run Away", DownloadRecord.STATE_PAUSE);

        Environment env = FrameworkFacade.getInstance().getEnvironment();
        BrivoviaBizActivity host = PageHost.open(DownloadUpgradeFragment.class.getName(), new Bundle());
        ListView list = host.findViewById(R.id.lvDownloaded);
        idleUntil(list, 1);

        assertEquals(1, list.getAdapter().getCount());
        // The download tab counts the unfinished downloads.
        TabLayout tabs = ((DownloadUpgradeFragment) host.getCurrentFragment()).tabLayout;
        // String.valueOf turns a null tab text into "null", so a missing label fails the endsWith
        // check instead of throwing.
        assertTrue(String.valueOf(tabs.getTabAt(0).getText()).endsWith("(1)"));

        Bundle data = new Bundle();
        data.putParcelable("download_record", record);
        // The cancel notification carries the same record object that was stored, under
        // "download_record", and the page must drop the matching row.
        env.sendNotification(Notification.obtain("base_biz_download_event_cancel", data));
        idleUntil(list, 0);

        assertEquals(0, list.getAdapter().getCount());
        NGStateView state = host.findViewById(R.id.special_container);
        // Once no rows are left, the special_container state view must switch to EMPTY.
        assertEquals(NGStateView.ViewState.EMPTY, state.getState());
    }

    /** A tap on the page's title, on the download tab, redraws the list on screen: its open row closes. */
    @Test
    public void titleTapRefreshesTheShownList() throws Exception {
        storedRecord(34, "com.example.sky", "Sky Road", DownloadRecord.STATE_PAUSE);
        BrivoviaBizActivity host = PageHost.open(DownloadUpgradeFragment.class.getName(), new Bundle());
        ListView list = host.findViewById(R.id.lvDownloaded);
        // Waiting on the child count rather than the adapter count makes sure a row view exists
        // before it is clicked.
        PageHost.idleUntil(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The click must open the row's expandable part; this VISIBLE state is what the title tap
        // is expected to reset.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.expandable).getVisibility());

        ((DownloadUpgradeFragment) host.getCurrentFragment()).toolBar.findViewById(R.id.tv_title).performClick();
        // Idling the main looper runs the work the title click posted before the row is checked
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.expandable).getVisibility());
    }

    @Test
    public void progressArrivingBeforeTheListHasLoadedIsTaken() throws Exception {
        DownloadRecord record = storedRecord(32, "com.example.fort", "Moon Fort", DownloadRecord.STATE_DOWNLOADING);

        // The page loads its list in the background; the running download's next progress comes before that load ends.
        List<Runnable> loads = new ArrayList<Runnable>();
        // overrideExecutor swaps the AsyncTask executor for loads::add, so each task the page
        // starts is kept rather than run; reset after opening restores the default, and
        // assertFalse proves at least one load was held.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        BrivoviaBizActivity host = PageHost.open(DownloadUpgradeFragment.class.getName(), new Bundle());
        ShadowPausedAsyncTask.reset();
        assertFalse(loads.isEmpty());
        Bundle data = new Bundle();
        // The event reports 500 of 1000 bytes for the stored record, which holds 400.
        data.putParcelable("download_event_data", new DownloadEventData(record, 500, 1000, 10));
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_download_event_progress_update", data));

        // The held loads run only after the progress notification, and the list must still end up
        // with its one row.
        for (Runnable load : loads) {
            load.run();
        }
        ListView list = host.findViewById(R.id.lvDownloaded);
        idleUntil(list, 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A download that has just been created shows its popup over the page the user is on. */
    @Test
    public void aNewDownloadShowsItsPopupOverThePage() throws Exception {
        PageHost.open(DownloadUpgradeFragment.class.getName(), new Bundle());
        // The record is stored after the page is open, so the page is already showing when the
        // new-download notification arrives.
        DownloadRecord record = storedRecord(33, "com.example.owl", "Owl Night", DownloadRecord.STATE_DOWNLOADING);

        Bundle data = new Bundle();
        data.putParcelable("download_record", record);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_download_event_new_download_task", data));
        PageHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must be both present and showing; a popup that was created and then dismissed
        // fails this check.
        assertTrue(popup != null && popup.isShowing());
    }
}
